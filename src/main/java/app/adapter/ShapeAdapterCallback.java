/*
 * Implements AdapterCallback with an empty body, adding no behavior.
 */
package app.adapter;

import lib.adapter.callback.AdapterCallback;

public class ShapeAdapterCallback implements AdapterCallback {

}

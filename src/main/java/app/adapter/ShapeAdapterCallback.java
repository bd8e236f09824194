package app.adapter;

import com.example.adapter.ShapeAdapter;

import lib.adapter.callback.AdapterCallback;

/**
 * Declares no methods of its own and keeps no state.
 */
public class ShapeAdapterCallback implements AdapterCallback {

    public ShapeAdapterCallback(final ShapeAdapter adapter) {
    }

}

/*
 * Holds one process-wide static int that any class may read or set.
 */
package app.core;

/**
 * Values shared across screens. interceptMode is read by ObservableScrollView when it decides on
 * intercepting a touch.
 */
public class AppGlobals {
    public static int interceptMode;
}

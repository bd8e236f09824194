// Stand-in for an undo/redo action of the DrawingView library (not served): own code written from
// DrawingActivity's calls.
package d.j.a;

import android.graphics.Bitmap;

/** The pixels of one region of the drawing, taken at one moment, with the region's top-left corner. */
public class b_2 {
    public final Bitmap bitmap;
    public final int left;
    public final int top;

    public b_2(Bitmap bitmap, int left, int top) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
    }
}

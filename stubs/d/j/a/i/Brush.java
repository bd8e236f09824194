// Stand-in for a brush of the DrawingView library (not served): own code written from
// DrawingActivity's calls.
package d.j.a.i;

/** A round brush whose size b (0 to 1) sets its stroke width between a smallest and a largest width. */
public class Brush {
    public float b;
    public final float minWidth;
    public final float maxWidth;

    public Brush(float minWidth, float maxWidth, float size) {
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        c(size);
    }

    /** Sets the size, kept within 0 to 1. */
    public void c(float size) {
        b = Math.max(0f, Math.min(1f, size));
    }

    public float getStrokeWidth() {
        return minWidth + b * (maxWidth - minWidth);
    }
}

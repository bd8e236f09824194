// Stand-in for the brush set of the DrawingView library (not served): own code written from
// DrawingActivity's calls.
package d.j.a.i;

/** The brushes a DrawingView offers, by index; the stand-in has one round pen at index 0. */
public class Brushes {
    public final Brush[] brushes;

    public Brushes(float minWidth, float maxWidth, float size) {
        brushes = new Brush[]{new Brush(minWidth, maxWidth, size)};
    }

    public Brush a(int index) {
        return brushes[index];
    }
}

// Stand-in for the brush settings of the DrawingView library (not served): own code written from
// DrawingActivity's calls.
package d.j.a.i;

/**
 * Brush settings of one DrawingView: the brushes a, the selected brush b, the size c (0 to 1) and
 * the colour. Every change is handed to the listener, which the view uses for its next stroke.
 */
public class c_2 {
    public interface Listener {
        void onBrushSettingsChanged(c_2 settings);
    }

    public final Brushes a;
    public int b;
    public float c;
    public int color;
    private final Listener listener;

    public c_2(Brushes brushes, float size, int color, Listener listener) {
        this.a = brushes;
        this.c = size;
        this.color = color;
        this.listener = listener;
    }

    /** Hands the current settings to the view. */
    public void a() {
        listener.onBrushSettingsChanged(this);
    }

    /** Sets the brush colour, alpha included. */
    public void b(int color) {
        this.color = color;
        a();
    }

    /** Sets the size (0 to 1) of the selected brush. */
    public void c(float size) {
        a.a(b).c(size);
        c = a.a(b).b;
        a();
    }

    public float getStrokeWidth() {
        return a.a(b).getStrokeWidth();
    }
}

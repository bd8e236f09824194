// Stand-in for the colour picker library's wheel renderer (not served): own code written from the
// callers (b.x.t.M returns one for a wheel type). It places and draws rings of dots, hue by angle
// and saturation by distance from the centre, and remembers where each dot is.
package d.e.a.l;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static class Dot {
        public final float x, y, radius;
        public final int color;

        Dot(float x, float y, float radius, int color) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.color = color;
        }
    }

    /** The dots last placed. */
    public final List<Dot> dots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(d.e.a.c_2.b_2 type) {
    }

    /** Places the dots for a wheel of the given size and number of rings. */
    public void layout(int width, int height, int density) {
        dots.clear();
        float cx = width / 2f;
        float cy = height / 2f;
        float step = Math.min(width, height) / 2f / density;
        for (int i = 0; i < density; i++) {
            float distance = i * step;
            float saturation = i / (float) (density - 1);
            float radius = step / 2 * (0.4f + 0.6f * saturation);
            int count = i == 0 ? 1 : Math.max(6, Math.round((float) (2 * Math.PI * distance / step)));
            for (int j = 0; j < count; j++) {
                double angle = 2 * Math.PI * j / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1f});
                float x = cx + (float) (distance * Math.cos(angle));
                float y = cy + (float) (distance * Math.sin(angle));
                dots.add(new Dot(x, y, radius, color));
            }
        }
    }

    public void draw(Canvas canvas) {
        for (Dot dot : dots) {
            paint.setColor(dot.color);
            canvas.drawCircle(dot.x, dot.y, dot.radius, paint);
        }
    }

    /** The dot nearest to (x, y), or null before the first layout. */
    public Dot nearest(float x, float y) {
        Dot best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Dot dot : dots) {
            float distance = (dot.x - x) * (dot.x - x) + (dot.y - y) * (dot.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = dot;
            }
        }
        return best;
    }

    /** The dot of the given colour, or null when the wheel has none. */
    public Dot find(int color) {
        for (Dot dot : dots) {
            if (dot.color == color) {
                return dot;
            }
        }
        return null;
    }
}

// Stand-in for the colour picker library's wheel view (not served): own code written from the
// callers in DrawingActivity and AddVideoWatermarkActivity. It shows the wheel its renderer draws; a
// touch selects the nearest colour and tells the listeners in B.
package d.e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends View {
    /** The wheel's look: FLOWER grows its dots towards the rim. */
    public enum b_2 {FLOWER}

    public final List<f> B = new ArrayList<>();
    private d.e.a.l.c_2 renderer = new d.e.a.l.c_2(b_2.FLOWER);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(Context context) {
        super(context);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setRenderer(d.e.a.l.c_2 renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** The number of rings of dots from the centre to the rim. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (280 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? fallback : MeasureSpec.getSize(widthMeasureSpec);
        int side = resolveSize(width, heightMeasureSpec);
        setMeasuredDimension(width, Math.min(width, side));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.layout(getWidth(), getHeight(), density);
        renderer.draw(canvas);
        d.e.a.l.c_2.Dot dot = renderer.find(selectedColor);
        if (dot != null) {
            ring.setColor(Color.luminance(selectedColor) > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(dot.x, dot.y, dot.radius, ring);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        renderer.layout(getWidth(), getHeight(), density);
        d.e.a.l.c_2.Dot dot = renderer.nearest(event.getX(), event.getY());
        if (dot == null) {
            return false;
        }
        selectedColor = dot.color;
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (f listener : B) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}

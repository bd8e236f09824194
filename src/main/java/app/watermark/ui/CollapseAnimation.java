/*
 * Collapses a view's height linearly to zero over the animation, then hides it.
 */
package app.watermark.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.example.view.Banner;

public class CollapseAnimation extends Animation {
    public final View view;
    public final int startHeight;
    public final Banner banner;
    public CollapseAnimation(Banner banner,View view, int height) {
        this.banner=banner;
        this.view=view;
        this.startHeight=height;
    }
    @Override
    public void applyTransformation(float rate, Transformation transform) {
        if(rate == 1) {
           view.setVisibility(View.GONE);
		}else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: startHeight 200 at rate 0.25 gives 200 - 50 = 150.
            layoutParams.height=startHeight-(int)(startHeight*rate);
            view.requestLayout();
        }
    }
    @Override
    public boolean willChangeBounds() {
		return true;
	}
}

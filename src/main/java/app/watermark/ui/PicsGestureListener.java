/*
 * Handles taps on a PicsGestureLayout; only onDown acts, and onLongPress does nothing.
 */
package app.watermark.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.view.PicsGestureLayout;

public class PicsGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final PicsGestureLayout layout;

	public PicsGestureListener(PicsGestureLayout layout) {
	this.layout=layout;
	}
	/**长按*/
	@Override
	public void onLongPress(MotionEvent e) {
	}
	/**按下*/
	@Override
	public boolean onDown(MotionEvent e) {
		// Sets the layout's touch state before the selection check, so it changes even when
		// nothing is selected.
		this.layout.touchState = 2;

		// With no selected child image, false is returned and no redraw happens.
		if(this.layout.getSelectedChildImage()==null){
			return false;
		}

		this.layout.invalidate();
		return true;
	}
}

/*
 * Turns raw touch events into edits of the selected PicItems shown by a PicsGestureLayout.
 * DragTouchHandler moves selected items once a finger passes the touch slop. PointerTouchHandler
 * picks which finger's coordinates drive that drag and hands off to another finger when the active
 * one lifts. ScaleTouchHandler first feeds each event to a ScaleGestureDetector, which multiplies
 * selected items' scale, and then runs the drag logic. A VelocityTracker is obtained on down and
 * recycled on up or cancel.
 */
package app.watermark.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.example.view.PicsGestureLayout;

import app.watermark.ui.PicItem;

public abstract class TouchHandler {
	/**
	 * Must hold a PicsGestureLayout before move or scale events arrive, because those paths cast
	 * it and read its fields.
	 */
	public GestureCallback listener;
	/**处理触摸事件*/
	public abstract boolean handleTouch(MotionEvent event);
	public interface GestureCallback{
	}

	/**本类建立针对所有单指触控的touchHandler*/
	public static abstract class DragTouchHandler extends TouchHandler {
		/**
		 * Position of the last applied drag step; each move's delta is measured from here, not
		 * from the previous event.
		 */
		public float lastX;
		public float lastY;
		/**
		 * Becomes true once movement passes the slop and stays true until the next ACTION_DOWN.
		 */
		public boolean dragging;
		public VelocityTracker velocityTracker;
		public final float touchSlop;   //判断最小滑动距离
		public final float minFlingVelocity;  //判断最小滑动速度

		public abstract float getEventX(MotionEvent event);
		public abstract float getEventY(MotionEvent event);

		@Override
		public boolean handleTouch(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
                //获取速度跟踪器，抬起或取消时回收
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
			}
			case MotionEvent.ACTION_MOVE: {
                float x=getEventX(event);
                float y=getEventY(event);
                float dX = x - lastX;
                float dY = y - lastY;
                if (!dragging) {
                    // Example: with touchSlop 8, dX 6 and dY 6 give sqrt(72), about 8.49, so
                    // dragging starts and the full offset from the down point is applied at once.
                    dragging = (float) Math.sqrt(dX*dX+dY*dY) >= touchSlop;
                }
                if (dragging) {
                    PicsGestureLayout xyGestureLayout=(PicsGestureLayout)listener;
                    if(!xyGestureLayout.lockMove && !xyGestureLayout.isImageDrawing && !xyGestureLayout.lockMove){
                        for (PicItem picItem : xyGestureLayout.items) {
                            if (picItem.selected) {
                                // Only selected items move, each by the same delta, so a
                                // multi-selection keeps its relative layout.
                                picItem.origin.x=picItem.origin.x+dX;
                                picItem.origin.y=picItem.origin.y+dY;
                            }
                        }
                        xyGestureLayout.invalidate();
                    }
                    // Updated only while dragging, so small movements below the slop add up until
                    // they cross it.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				if (velocityTracker == null) {
                    return true;
                }
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			}
			case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000); //每1000毫秒滑动的像素数量
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) && ((PicsGestureLayout) this.listener) == null) {
                            throw null;
                        }
                    }
                }
                // Covers an up that arrives after a cancel has already recycled the tracker.
                if (velocityTracker == null) {
                    return true;
                }
                velocityTracker.recycle();
                velocityTracker = null;
			}
			break;
			}
			// Every event is consumed, whatever its action.
			return true;
		}

		public DragTouchHandler(Context context) {
			// Slop and minimum fling velocity come scaled to the screen density.
			final ViewConfiguration configuration = ViewConfiguration.get(context);
			this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			this.touchSlop = configuration.getScaledTouchSlop();
		}

	}

	/**本类建立针对所有多指触控的touchHandler*/
	@TargetApi(5)
	public static class PointerTouchHandler extends DragTouchHandler {
		//手指及手指下标
		public int activePointerId = MotionEvent.INVALID_POINTER_ID;
		/**
		 * Index of the active finger within the current event; it is recomputed for every event
		 * because indices shift as fingers come and go.
		 */
		public int activePointerIndex = 0;

		@Override
		public float getEventX(MotionEvent event) {
			// If the indexed lookup throws, for example with an index of -1, the first pointer's
			// coordinate is used instead.
			try {
				return event.getX(activePointerIndex);
			} catch (Exception e) {
				return event.getX();
			}
		}
		@Override
		public float getEventY(MotionEvent event) {
			try {
				return event.getY(activePointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}
		@Override
		public boolean handleTouch(MotionEvent event) {
			final int action = event.getAction();
			// Masking strips the pointer-index bits so that ACTION_POINTER_UP matches whichever
			// finger lifted.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:{
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// When the active finger lifts, the other of the first two fingers takes over.
					// Index 0 lifting switches to 1, and any other index switches to 0. lastX and
					// lastY are reset so the next delta does not jump.
					int newPointerIndex = 0;
					if(pointerIndex == 0){
						newPointerIndex = 1;
					}
					activePointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
			}
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
			}
			// With no active finger, pointer id 0 is looked up. The drag logic then switches on
			// the unmasked action, so pointer down and up events fall through it with no effect.
			this.activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
			super.handleTouch(event);
			return true;
		}

		public PointerTouchHandler(Context context) {
			super(context);
		}

	}

	/**本类针对所有多指触控的缩放touchHandler*/
	@TargetApi(8)
	public static class ScaleTouchHandler extends PointerTouchHandler {
		public final ScaleGestureDetector detector;

		public final ScaleGestureDetector.OnScaleGestureListener scaleListener=new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                // The factor is the ratio of the current finger span to the previous one. Example:
                // a selected item at scale 0.25 with factor 1.2 becomes 0.3.
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                float fcx=scaleGestureDetector.getFocusX();
                float fcy=scaleGestureDetector.getFocusY();
                final GestureCallback cb=listener;
                PicsGestureLayout xyGestureLayout=(PicsGestureLayout)cb;
                for (PicItem picItem:xyGestureLayout.items){
                    if(!picItem.selected){
                        continue;
                    }
                    picItem.scale=picItem.scale*scaleFactor;
                }
                // Long press on the layout's gesture detector is re-enabled on every scale step.
                xyGestureLayout.gestureDetector.setIsLongpressEnabled(true);
				xyGestureLayout.invalidate();
				return true;
			}
			@Override
			public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
				return true;
			}
			@Override
			public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
			}
		};
		/**初始化时调用双指输入监听*/
		public ScaleTouchHandler (Context context) {
			super(context);
			this.detector = new ScaleGestureDetector(context, this.scaleListener);
		}
		@Override
		public boolean handleTouch(MotionEvent event) {
			// The detector sees each event before the drag logic does, so a pinch can both resize
			// and move the selected items in the same gesture.
			this.detector.onTouchEvent(event);
			super.handleTouch(event);
			return true;
		}
	}
}

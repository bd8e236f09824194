/*
 * Horizontal scroll view that reports each scroll position change to one listener, tracks whether
 * a finger is down and slows flings.
 */
package com.example.view.videotimeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.core.AppGlobals;

public class ObservableScrollView extends HorizontalScrollView {

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it is updated before the event is
     * passed on to the base class.
     */
    public boolean isTouching = false;
    public OnScrollListener scrollListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public void fling (int velocityX){
        // Integer division: a velocity of 4500 becomes 4, and any velocity between -999 and 999
        // becomes 0, so no fling happens.
        super.fling(velocityX/1000);//减慢惯性滑动
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int interceptMode = AppGlobals.interceptMode;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the base class has recorded the new position, so the listener sees the
        // updated offsets; l is the new horizontal offset and oldl the previous one.
        if(scrollListener != null){
            scrollListener.onScroll(this,l,t,oldl,oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent te){

        if(te.getAction() == MotionEvent.ACTION_DOWN){
            isTouching = true;
        }else if(te.getAction() == MotionEvent.ACTION_UP
                || te.getAction() == MotionEvent.ACTION_CANCEL){
            isTouching = false;

        }
        return super.onTouchEvent(te);
    }


    public interface OnScrollListener{
        void onScroll(ObservableScrollView scrollView,int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.scrollListener = onScrollListener;
    }
}

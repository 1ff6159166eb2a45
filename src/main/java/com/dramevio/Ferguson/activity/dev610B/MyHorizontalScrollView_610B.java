/*
 * Horizontal scroll view that reports every scroll change to one listener and stops scrolling or
 * intercepting touches while the static MyView_610B.isClick flag is true.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView_610B extends HorizontalScrollView{


    private OnScrollListener1 onScrollListener;

    public MyHorizontalScrollView_610B(Context context) {
        super(context, null);
    }

    public MyHorizontalScrollView_610B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollListener != null) {
            // Sends the current getScrollX value before the superclass handles the change.
            onScrollListener.onScroll(getScrollX());
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void setOnScrollListener(OnScrollListener1 onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the child views instead of starting a scroll.
        if (MyView_610B.isClick){

            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the touch, so the view does not scroll while the flag is true.
        if (MyView_610B.isClick){

            return false;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener1 {
        void onScroll(int scrollX);
    }
}

/*
 * A HorizontalScrollView that passes its horizontal scroll offset to one listener on each scroll
 * change. While the static MyView_919.isClick flag is true, it neither intercepts nor handles
 * touches, so a gesture meant for a child is not taken as a scroll.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.dramevio.Ferguson.util.LogUtil;

public class MyHorizontalScrollView_919 extends HorizontalScrollView {
	

	private static final String TAG = "MyHorizontalScrollView_919";
	private OnScrollListener1 onScrollListener;
	
	public MyHorizontalScrollView_919(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyHorizontalScrollView_919(Context context) {
		super(context, null);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener gets getScrollX() before the superclass handles the change; with no
		// listener set, only the superclass runs.
		if (onScrollListener != null ) {
			onScrollListener.onScroll(getScrollX());
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setOnScrollListener(OnScrollListener1 listener) {
		onScrollListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While isClick is true, touches are never intercepted, so a child view keeps receiving
		// the gesture.
		if (MyView_919.isClick == true) {
			return false;
		}else {
		return super.onInterceptTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.i(TAG, "horizondownX:"+ev.getX()+"===downY:"+ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:	
			LogUtil.i(TAG, "horizonmoveX:"+ev.getX()+"*** moveY:"+ev.getY());
			break;
		default:
			break;
		}
		
		// Returning false here means the event is not consumed, so no scrolling happens while
		// isClick is true.
		if (MyView_919.isClick == true) {
			return false;
		}else {
		return super.onTouchEvent(ev);
		}
	}

	/**
	 * 监听器接口
	 *
	 */
	public static interface OnScrollListener1 {
		public void onScroll(int scrollX);
	}

}

/*
 * A HorizontalScrollView that reports its horizontal scroll offset to an optional listener on
 * every scroll change. While the static flag MyView.isClick is set, it neither intercepts nor
 * handles touches.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private OnScrollListener1 onScrollListener;

	public MyHorizontalScrollView(Context context) {
		super(context, null);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (onScrollListener != null) {
			// The listener receives the absolute scrollX, not the difference from the previous
			// offset.
			onScrollListener.onScroll(getScrollX());
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollListener(OnScrollListener1 onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener1 {
		public void onScroll(int scrollX);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here lets touches go to the child views instead of starting a scroll.
		if (MyView.isClick) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (MyView.isClick) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}

	}
}

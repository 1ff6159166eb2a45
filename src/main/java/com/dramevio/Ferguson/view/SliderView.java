/*
 * A list row that scrolls itself horizontally to show a red delete button placed just past its
 * right edge. The scroll runs from 0 (closed) to mDeleteWidth (open). onInterceptTouchEvent takes
 * a gesture from the children once it becomes a mostly horizontal move. onTouchEvent then follows
 * the drag, and on release a Scroller settles the row, stepped frame by frame in computeScroll.
 * Tapping the button closes the row and calls the Delete callback. Until setContentView is called
 * the row measures to height 0.
 */
package com.dramevio.Ferguson.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dramevio.Ferguson.R;

/**
 * 左滑显示删除按钮的列表行：内容铺满宽度，删除按钮在内容右边，向左滑动时露出
 */
public class SliderView extends ViewGroup {

    /**
     * The content is kept at child index 0, with the delete button after it.
     */
    private View mContentView;
    private final TextView mDeleteView;
    private final int mDeleteWidth;
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Shared by intercept and touch handling. mLastX is the previous move's x, so scrolling
     * follows each step of the move.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mIsDragging = false;
    private Delete mDelete;

    public SliderView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80dp, e.g. 240px at density 3. This is both the button's width and the largest scroll.
        mDeleteWidth = (int) (80 * getResources().getDisplayMetrics().density);
        mDeleteView = new TextView(context);
        mDeleteView.setText(R.string.Delete);
        mDeleteView.setTextColor(Color.WHITE);
        mDeleteView.setGravity(Gravity.CENTER);
        mDeleteView.setBackgroundColor(Color.RED);
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close animation starts before the callback, which may then remove or rebind
                // the row.
                smoothScrollTo(0);
                if (mDelete != null) {
                    mDelete.DeleteClick();
                }
            }
        });
        // The button is a child from construction on; content is inserted in front of it later.
        addView(mDeleteView);
    }

    /** 设置行内容，替换之前的内容 */
    public void setContentView(View view) {
        if (mContentView != null) {
            // Only one content child is kept; a new one replaces the old.
            removeView(mContentView);
        }
        mContentView = view;
        addView(view, 0);
    }

    public void setDelete(Delete delete) {
        mDelete = delete;
    }

    /**
     * The content takes the full given width and its own height; the delete button takes that
     * height and a fixed width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContentView != null) {
            LayoutParams lp = mContentView.getLayoutParams();
            // addView supplies default layout params when the view has none, so lp is not null;
            // the width is forced to the row's width.
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = mContentView.getMeasuredHeight();
        }
        mDeleteView.measure(MeasureSpec.makeMeasureSpec(mDeleteWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The height is the content's height, or 0 with no content.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        }
        // Placed at x = width, the button is off-screen until scrollX becomes greater than 0.
        mDeleteView.layout(width, 0, width + mDeleteWidth, b - t);
    }

    /** A horizontal drag past the touch slop is taken from the children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // The move must be wider than the slop and more horizontal than vertical, so a
                // vertical list scroll is left to the parent.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the children
        // get a CANCEL.
        return mIsDragging;
    }

    /**
     * Drags move the row between closed (0) and open (the delete width). On release it settles
     * open when more than half the button shows. A tap closes an open row, otherwise it is a
     * click on the row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaches this method only when no child consumed it.
                mDownX = mLastX = x;
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsDragging) {
                    // Moving left increases scrollX. With scrollX 0, mLastX 300 and x 260 the
                    // result is 40, then clamped to 0..mDeleteWidth.
                    int scrollX = (int) (getScrollX() + mLastX - x);
                    scrollTo(Math.max(0, Math.min(mDeleteWidth, scrollX)), 0);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // The row opens only past half: with a width of 240, 130 opens to 240, while
                    // 120 closes to 0.
                    smoothScrollTo(getScrollX() > mDeleteWidth / 2 ? mDeleteWidth : 0);
                } else if (getScrollX() != 0) {
                    // A tap while the row is open only closes it; no click is sent.
                    smoothScrollTo(0);
                } else if (getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    int position = list.getPositionForView(this);
                    // Because this group consumed the DOWN, the list's own item click would not
                    // fire, so it is raised here for this row's position.
                    list.performItemClick(this, position, list.getItemIdAtPosition(position));
                } else {
                    performClick();
                }
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel settles the row like a released drag but never clicks.
                smoothScrollTo(getScrollX() > mDeleteWidth / 2 ? mDeleteWidth : 0);
                mIsDragging = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here after DOWN.
        return true;
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scroll to x over 200 ms; invalidate leads to computeScroll.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns false once the scroll is done, which ends the postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /** 删除按钮点击回调 */
    public interface Delete {
        void DeleteClick();
    }
}

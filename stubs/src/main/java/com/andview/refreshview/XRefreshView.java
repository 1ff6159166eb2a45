// Stand-in for the XRefreshView library: a vertical layout around a list that refreshes when the
// list is pulled down from its top and asks for more when it is pushed up at its bottom.
package com.andview.refreshview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final TextView mHeader;
    private final int mRefreshHeight;
    private final int mTouchSlop;
    private View mContent;
    private XRefreshViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mMoveForHorizontal;
    private boolean mHideFooterWhenComplete;
    private int mPinnedTime = 1000;
    private long mLastRefreshTime;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mLoadComplete;
    private boolean mFooterHidden;
    private boolean mPulling;
    private float mDownX;
    private float mDownY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header is a plain TextView with fixed English captions and no arrow or progress
        // animation, unlike the XRefreshView library, whose header is its own header view.
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The view added after the header is the list it wraps. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == mHeader || mContent != null) {
            return;
        }
        mContent = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooter();
    }

    /** How long, in ms, the header stays showing the result after stopRefresh. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /** When set, a mostly sideways move is left to the list (e.g. to slide its rows). */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /** Shows the refreshing header and calls onRefresh, as a completed pull does. */
    public void startRefresh() {
        if (mRefreshing || !mPullRefreshEnable) {
            return;
        }
        mRefreshing = true;
        mHeader.setText("Refreshing...");
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.setText("Refresh complete");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing && !mPulling) {
                    setHeaderHeight(0);
                }
            }
        }, mPinnedTime);
    }

    /** The time (ms since the epoch) the header names as the last refresh. */
    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    /** Ends a load; the footer goes back to its idle state. */
    public void stopLoadMore() {
        stopLoadMore(false);
    }

    /** Ends a load; with hideFooter the footer stays hidden until the next load starts. */
    public void stopLoadMore(boolean hideFooter) {
        mLoading = false;
        mFooterHidden = hideFooter;
        updateFooter();
    }

    /** With complete set, no more loads are asked for and the footer says so. */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        mLoading = false;
        updateFooter();
    }

    public void setHideFooterWhenComplete(boolean hide) {
        mHideFooterWhenComplete = hide;
        updateFooter();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a gesture; returns true while it pulls the header down. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mPulling) {
                    setHeaderHeight((int) (dy / 2));
                    mHeader.setText(dy / 2 >= mRefreshHeight ? "Release to refresh" : pullHint());
                } else if (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    break;
                } else if (dy > mTouchSlop && mPullRefreshEnable && !mRefreshing && !canContentScroll(-1)) {
                    mPulling = true;
                    mDownY = ev.getY();
                } else if (dy < -mTouchSlop && !canContentScroll(1)) {
                    checkLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mHeader.getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return mPulling;
    }

    private String pullHint() {
        if (mLastRefreshTime == 0) {
            return "Pull down to refresh";
        }
        return "Pull down to refresh\nLast refreshed " + DateFormat.getTimeFormat(getContext()).format(mLastRefreshTime);
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private void checkLoadMore() {
        if (mPullLoadEnable && !mLoading && !mLoadComplete && !mRefreshing) {
            mLoading = true;
            mFooterHidden = false;
            updateFooter();
            if (mListener != null) {
                mListener.onLoadMore(false);
            }
        }
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = Math.max(0, height);
        mHeader.requestLayout();
    }

    private void updateFooter() {
        if (mContent instanceof RecyclerView && ((RecyclerView) mContent).getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter<?>) ((RecyclerView) mContent).getAdapter()).getCustomLoadMoreView();
            if (footer instanceof XRefreshViewFooter) {
                boolean complete = mLoadComplete || !mPullLoadEnable;
                ((XRefreshViewFooter) footer).showState(mLoading, complete,
                        mFooterHidden || !mPullLoadEnable || (complete && mHideFooterWhenComplete));
                footer.requestLayout();
            }
        }
    }
}

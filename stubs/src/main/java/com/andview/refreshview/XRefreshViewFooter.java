// Stand-in for the XRefreshView library: the load-more footer shown as the last row of a
// BaseRecyclerAdapter list (a spinner and a line of text).
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final TextView mHint;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHint = new TextView(context);
        mHint.setPadding(padding, 0, 0, 0);
        addView(mProgressBar);
        addView(mHint);
        showState(false, false, false);
    }

    /**
     * Loading shows the spinner, complete tells there is nothing more, otherwise it invites a
     * pull; hidden takes the footer out of sight.
     */
    void showState(boolean loading, boolean complete, boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mHint.setText(loading ? "Loading..." : complete ? "No more data" : "Pull up to load more");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVisibility() == View.GONE) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

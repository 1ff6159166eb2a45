package com.dramevio.Ferguson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 温度调节条：背景色条上一个滑块，按下时滑块跟随手指
 * 点击、长按、拖动分别回调对应的监听，参数为按下/当前位置和控件宽度
 */
public class MyToggleView extends View {

    private Drawable mToggle;//滑块
    private Drawable mToggleBackground;//背景
    private boolean mEnable = true;
    /**
     * True while no finger is on the bar. The screens step the temperature only while it is
     * false and send the value only while it is true; they also set it to true themselves.
     */
    public boolean isUp = true;
    private float mDownX;//按下的位置
    private float mCurrentX = -1;//滑块当前位置，-1 表示居中
    private boolean mIsMoving = false;
    private boolean mIsLongClick = false;
    private final int mTouchSlop;
    private OnClickChangelistener mOnClickChangelistener;
    private OnLongClickChangelistener mOnLongClickChangelistener;
    private OnMoveChangelistener mOnMoveChangelistener;

    /** Fires once when the finger stays down, unmoved, for the long-press time. */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mIsLongClick = true;
            if (mOnLongClickChangelistener != null) {
                mOnLongClickChangelistener.onLongClick(mDownX, getWidth());
            }
        }
    };

    public MyToggleView(Context context) {
        this(context, null);
    }

    public MyToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setToggle(int resId) {
        mToggle = getResources().getDrawable(resId);
        requestLayout();
        invalidate();
    }

    public void setToggleBackground(int resId) {
        mToggleBackground = getResources().getDrawable(resId);
        requestLayout();
        invalidate();
    }

    /**
     * Separate from setEnabled; new presses are ignored while either one is off.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean getIsUp() {
        return isUp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mToggleBackground != null ? mToggleBackground.getIntrinsicWidth() : 0;
        int h = 0;
        if (mToggleBackground != null) h = mToggleBackground.getIntrinsicHeight();
        if (mToggle != null) h = Math.max(h, mToggle.getIntrinsicHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mToggleBackground != null) {
            // The colour bar fills the width at its own height, centred vertically.
            int bh = Math.min(mToggleBackground.getIntrinsicHeight(), getHeight());
            if (bh <= 0) bh = getHeight();
            int top = (getHeight() - bh) / 2;
            mToggleBackground.setBounds(0, top, getWidth(), top + bh);
            mToggleBackground.draw(canvas);
        }
        if (mToggle != null) {
            int tw = mToggle.getIntrinsicWidth(), th = Math.min(mToggle.getIntrinsicHeight(), getHeight());
            float x = mCurrentX < 0 ? getWidth() / 2f : mCurrentX;
            // Kept fully inside the bar at both ends.
            int left = (int) Math.max(0, Math.min(getWidth() - tw, x - tw / 2f));
            int top = (getHeight() - th) / 2;
            mToggle.setBounds(left, top, left + tw, top + th);
            mToggle.draw(canvas);
        }
    }

    /**
     * DOWN marks the bar pressed and arms the long press. A move past the touch slop turns the
     * gesture into a drag, which reports every move. UP reports a click only when the gesture
     * was neither a drag nor a long press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a new press is refused while disabled, so a press already under way still gets its
        // UP and isUp goes back to true.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (!mEnable || !isEnabled())) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                isUp = false;
                mIsMoving = false;
                mIsLongClick = false;
                mDownX = x;
                mCurrentX = x;
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsMoving && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsMoving = true;
                    removeCallbacks(mLongPress);
                }
                if (mIsMoving) {
                    mCurrentX = x;
                    invalidate();
                    if (mOnMoveChangelistener != null) {
                        mOnMoveChangelistener.onMoveChange(mDownX, x, getWidth());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                isUp = true;
                mCurrentX = -1;
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP && !mIsMoving && !mIsLongClick
                        && mOnClickChangelistener != null) {
                    mOnClickChangelistener.onClick(mDownX, getWidth());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** 点击回调：按下位置和控件宽度 */
    public interface OnClickChangelistener {
        void onClick(float downX, float maxX);
    }

    /** 长按回调（只回调一次，持续调节由界面完成） */
    public interface OnLongClickChangelistener {
        void onLongClick(float downX, float maxX);
    }

    /** 拖动回调：按下位置、当前位置和控件宽度 */
    public interface OnMoveChangelistener {
        void onMoveChange(float startX, float moveX, float maxX);
    }

    public void setOnClickChangelistener(OnClickChangelistener listener) {
        mOnClickChangelistener = listener;
    }

    public void setOnLongClickChangelistener(OnLongClickChangelistener listener) {
        mOnLongClickChangelistener = listener;
    }

    public void setOnMoveChangelistener(OnMoveChangelistener listener) {
        mOnMoveChangelistener = listener;
    }
}

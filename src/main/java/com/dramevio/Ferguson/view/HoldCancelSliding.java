/*
 * Drives a horizontal slider whose button is dragged or tapped toward a hold end at the left edge
 * or a cancel end at the right end of the background, and reports each end to a listener.
 * onFinishInflate picks up the children by index and onLayout caches their sizes, so both must run
 * before the other methods use the children. Touches go through onInterceptTouchEvent and
 * onTouchEvent into a ViewDragHelper, whose callback clamps the button and fires the hold or
 * cancel callback. The smoothTo methods start settle animations that computeScroll advances frame
 * by frame. The isHold and isCancel flags make each end fire once, and only setMode clears them.
 */
package com.dramevio.Ferguson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class HoldCancelSliding extends RelativeLayout {
    private static final String TAG = "Sliding";
    private ViewDragHelper mHelper;
    private RelativeLayout mChildButton;
    private View mChildButtonBack;        //按钮内的第一个子view
    private View mChildLock;
    private View mChildUnlock;
    private View mChildCancel;
    private View mChildBack;            //背景
    private int mBackWidth;                //child背景的宽度
    private int mBackHeight;            //child背景的高度

    private int mButtonWidth;            //按钮的宽度

    private int mChildUnlockheight;        //child unlock 的高度
    private int mChildButtonLeft;
    private int mChildButtonTop;
    private int mChildButtonBottom;
    private int mUnlockWidth;
    private int mChildUnlockTop;
    private int mChildUnlockBottom;

    private int mChildLockLeft;
    private int mChildLockRight;
    private float mDownX;
    private float mDownY;
    private int mChildCancelWidth;
    private int mChildLockWidth;

    private OnHoldlistener mOnHoldlistener;
    private OnCancellistener mOnCancellistener;
    private int mChildWidth;

    /**
     * Each flag is set the first time the button reaches its end, and only setMode clears it, so a
     * second arrival at the same end sends no callback until setMode runs.
     */
    private boolean isHold = false;
    private boolean isCancel = false;
    /**
     * Read by tryCaptureView, so disabling the view also stops drags, not just clicks.
     */
    private boolean mIsCapture = true;

    private float mX;
    /**
     * The values match the literal 0, 1 and 2 that setMode checks.
     */
    public final int MODE_INVISI = 0;
    public final int MODE_HOLD = 1;
    public final int MODE_LOCK = 2;


    public HoldCancelSliding(Context context) {
        super(context);
        init(context);
    }


    public HoldCancelSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public HoldCancelSliding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 是否有效, 设置按钮是否能点击或者滑动 */
    @Override
    public void setEnabled(boolean isCapture) {
        // Also sets mIsCapture and the child buttons, so it needs the children from
        // onFinishInflate.
        super.setEnabled(isCapture);
        mIsCapture = isCapture;
        mChildButton.setEnabled(isCapture);
        mChildLock.setEnabled(isCapture);
        mChildUnlock.setEnabled(isCapture);
        mChildCancel.setEnabled(isCapture);
    }

    private void init(Context context) {
        mHelper = ViewDragHelper.create(this, new MyCallBack());
    }

    /**是否需要拦截   false: 到时触摸事件可以传到子view 进行处理;   true: 就自己处理*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper is fed every event here as well, so it sees ACTION_DOWN even when a clickable
        // child later takes the touch, and can still start a drag.
        mHelper.processTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                // Intercepts only when horizontal travel is strictly greater than vertical: a down
                // at (10,10) and a move to (30,15) gives 20 > 5, so later events come to
                // onTouchEvent; equal travel is not intercepted.
                if ((Math.abs(moveX - mDownX)) > (Math.abs(moveY - mDownY))) {
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private class MyCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            /** 1._.判断当前要拖拽的view是不是mChildButton */
            return mIsCapture && child == mChildButton;

        }
        /**
         *    将拖动view的left限制在 0 到 (mBackWidth - mButtonWidth) 之间
         * @param child 移动的view
         * @param left	将要移动到的left
         * @param dx	偏移量
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within 0 to mBackWidth - mButtonWidth; with a background of 300 and a
            // button of 100, a left of 250 becomes 200 and -20 becomes 0.
            if (child == mChildButton) {
                if (left > (mBackWidth - mButtonWidth)) {
                    left = mBackWidth - mButtonWidth;
                } else if (left < 0) {
                    left = 0;
                }
            }
            return left;
        }
        /**
         * view的位置变化时执行此方法
         * @param changedView	拖动view
         * @param left			拖动view当前的left
         * @param top			拖动view当前的top
         * @param dx			水平偏移量
         * @param dy			竖直偏移量
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            if (changedView == mChildButton) {
                // The clamp lets left reach exactly 0, which counts as hold; the lock icon is
                // hidden and the unlock icon inside the button is shown.
                if (!isHold && left == 0) {
                    isHold = true;
                    mChildLock.setVisibility(View.INVISIBLE);
                    mChildUnlock.setVisibility(View.VISIBLE);
                    if (mOnHoldlistener != null) {
                        mOnHoldlistener.Hold(isHold);
                    }
                }else if(!isCancel && (left == mBackWidth - mButtonWidth)){
                    isCancel = true;
                    mChildLock.setVisibility(View.VISIBLE);
                    mChildUnlock.setVisibility(View.INVISIBLE);
                    if (mOnCancellistener != null) {
                        mOnCancellistener.Cancel(isCancel);
                    }
                }
            }
        }
        //手指释放的时候回调
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Nothing moves when the button is released at 0 or at its laid-out left. Otherwise
            // the lock view's right edge decides: with mChildLockRight 80, a release at 60 slides
            // left and one at 150 slides right. Release velocity is not used.
            if (mChildButton.getLeft() != 0 && mChildButton.getLeft() != mChildButtonLeft){
                if (mChildButton.getLeft() != 0 && mChildButton.getLeft() <= mChildLockRight){
                    smoothToLeft();
                }else if (mChildButton.getLeft() > mChildLockRight) {
                    smoothToRight();
                }else {
                    smoothToMiddle();
                }
            }
        }
        /**
         * View水平方向的拖拽范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat the drag as a horizontal capture even when the
            // touch started on a clickable child.
            return HoldCancelSliding.this.getMeasuredWidth() - child.getMeasuredWidth();
        }
        /**
         * View竖直方向的拖拽范围
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            return HoldCancelSliding.this.getMeasuredHeight() - child.getMeasuredHeight();
        }
    }

    /** 点击事件 */
    private void initListener() {
        mChildButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the button at its resting left goes to the hold end, and at 0 goes to
                // the cancel end; at any other position a tap does nothing.
                if (mChildButton.getLeft() == mChildButtonLeft) {
                    smoothToLeft();
                } else if (mChildButton.getLeft() == 0) {
                    smoothToRight();
                }
            }
        });
        mChildLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // smoothSlideViewTo returns false when the button is already at the target, so no
                // position change would fire Hold; it is sent here directly instead.
                if (!smoothToLeft()) {
                    if (mOnHoldlistener != null) {
                        mOnHoldlistener.Hold(true);
                    }
                }
            }
        });
        mChildCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the lock click, Cancel is sent directly only when the button already
                // sits at the right end.
                if (!smoothToRight()) {
                    if (mOnCancellistener != null) {
                        mOnCancellistener.Cancel(true);
                    }
                }
            }
        });
    }

    public boolean smoothToLeft(){
        // The button settles with top 0; the return is true while an animation still has to run.
        boolean result = mHelper.smoothSlideViewTo(mChildButton, 0, 0);
        // Schedules a redraw so computeScroll runs and steps the animation.
        ViewCompat.postInvalidateOnAnimation(this); // 刷新
        return result;
    }

    public boolean smoothToRight(){
        int finalLeft = mBackWidth - mButtonWidth;
        boolean result = mHelper.smoothSlideViewTo(mChildButton, finalLeft, 0);
        ViewCompat.postInvalidateOnAnimation(this); // 刷新
        return result;
    }

    public boolean smoothToMiddle(){
        // Integer halves, so a background of 300 and a button of 100 give a left of 150 - 50 =
        // 100.
        int finalLeft = mBackWidth/2 - mButtonWidth/2;
        boolean result = mHelper.smoothSlideViewTo(mChildButton, finalLeft, 0);
        // The lock icon is shown as soon as the slide starts, not when it ends.
        mChildLock.setVisibility(View.VISIBLE);
        mChildUnlock.setVisibility(View.INVISIBLE);
        ViewCompat.postInvalidateOnAnimation(this); // 刷新
        return result;

    }

    /**
     * 此方法用来： 获取所有的子view
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取第一个child
        mChildBack = getChildAt(0);
        //获取第二个child
        mChildLock = getChildAt(1);
        //获取第三个child
        mChildCancel = getChildAt(2);
        mChildButton = (RelativeLayout) getChildAt(3);
        mChildButtonBack = mChildButton.getChildAt(0);
        mChildUnlock = mChildButton.getChildAt(1);
        // Listeners are attached only after all children are found, since each handler uses them.
        initListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed on every layout pass; mChildButtonLeft is the button's laid-out left, which
        // the release and click handlers treat as its resting place.
        mBackWidth = mChildBack.getMeasuredWidth();
        mBackHeight = mChildBack.getMeasuredHeight();
        mButtonWidth = mChildButton.getMeasuredWidth();
        mChildButtonLeft = mChildButton.getLeft();
        mChildButtonTop = mChildButton.getTop();
        mChildButtonBottom = mChildButton.getBottom();
        mUnlockWidth = mChildUnlock.getMeasuredWidth();
        mChildUnlockTop = mChildUnlock.getTop();
        mChildUnlockheight = mChildUnlock.getMeasuredHeight();
        mChildUnlockBottom = mChildUnlock.getBottom();
        mChildLockLeft = mChildLock.getLeft();
        mChildLockRight = mChildLock.getRight();
        mChildLockWidth = mChildLock.getMeasuredWidth();
        mChildCancelWidth = mChildCancel.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true so this view keeps getting the rest of the gesture.
        mHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances one animation step and returns true while the slide is
        // unfinished, so a redraw is posted again each frame.
        if(mHelper.continueSettling(true)){
            ViewCompat.postInvalidateOnAnimation(this); // 刷新
        }
    }

    /** MODE_INVISI = 0;
     MODE_HOLD = 1;
     MODE_LOCK = 2;*/
    public void setMode(int status){

        // Mode 0 clears both flags and shows the lock icon before sliding to the middle, so either
        // end can fire again.
        if (status == 0){
            isHold = false;
            isCancel = false;
            mChildLock.setVisibility(VISIBLE);
            mChildUnlock.setVisibility(INVISIBLE);
            smoothToMiddle();
        } else if (status == 1){
            // Mode 1 clears the flags too; smoothToMiddle shows the lock icon as well.
            isHold = false;
            isCancel = false;
            smoothToMiddle();
        } else if (status == 2){
            // isHold is set first, so reaching 0 in this slide does not fire Hold again; the icons
            // switch only if a slide started, and values other than 0, 1 and 2 change nothing.
            isHold = true;
            isCancel = false;
            boolean ismovel = smoothToLeft();
            if (ismovel) {
                mChildLock.setVisibility(INVISIBLE);
                mChildUnlock.setVisibility(VISIBLE);
            }
        }
    }

    /** 按钮滑到左边 (hold) 时的回调 */
    public interface OnHoldlistener{
        /**
         * In this class the argument is always true.
         */
        void Hold(boolean right);
    }
    /**提供给外界用来设置监听的方法*/
    public void setOnHoldlistener(OnHoldlistener holdlistener){
        mOnHoldlistener = holdlistener;
    }
    /** 按钮滑到右边 (cancel) 时的回调 */
    public interface OnCancellistener{
        /**
         * In this class the argument is always true.
         */
        void Cancel(boolean left);
    }
    /**提供给外界用来设置监听的方法*/
    public void setOnCancellistener(OnCancellistener cancellistener){
        mOnCancellistener = cancellistener;
    }
}

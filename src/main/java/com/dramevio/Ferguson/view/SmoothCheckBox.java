/*
 * A round checkbox whose picture depends only on mProgress from 0 to 1. At 0 it shows the
 * unchecked circle and its ring. Above 0 a checked circle grows from the centre and the tick fades
 * in. mChecked holds the logical state and changes at once. setChecked either sets the progress
 * directly or animates from the current progress to the target, cancelling any running animation
 * first. A click toggles the state with animation.
 */
package com.dramevio.Ferguson.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dramevio.Ferguson.R;

/**
 * 圆形复选框：选中时彩色圆填满并显示对勾，可带动画切换
 */
public class SmoothCheckBox extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    /**
     * Read from attributes with defaults in the constructor and not changed afterwards.
     */
    private int mCheckedColor, mTickColor, mUncheckedColor, mStrokeColor, mDuration;
    private float mStrokeWidth;
    private boolean mChecked = false;
    /**
     * During an animation this can lag behind mChecked.
     */
    private float mProgress = 0f;//0 未选中 ~ 1 选中
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        mCheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_checked, 0xFF2E9AE8);
        mTickColor = a.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE);
        mUncheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE);
        mStrokeColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, 0xFFDFDFDF);
        mDuration = a.getInt(R.styleable.SmoothCheckBox_duration, 300);
        mStrokeWidth = a.getDimension(R.styleable.SmoothCheckBox_stroke_width, 2 * density);
        a.recycle();
        // Being clickable lets a touch reach performClick even when no click listener is set.
        setClickable(true);
    }

    /** A click flips the state with the animation. */
    @Override
    public boolean performClick() {
        // Toggling before super means an OnClickListener already sees the new state.
        setChecked(!mChecked, true);
        return super.performClick();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * The listener is told only when the state really changes.
     *
     * @param animate true 时用 duration 毫秒渐变到新状态
     */
    public void setChecked(boolean checked, boolean animate) {
        if (mAnimator != null) {
            // Cancelling stops an older animator from overwriting mProgress. The new one starts
            // from the current value, so reversing at 0.4 runs 0.4→0 with no jump.
            mAnimator.cancel();
        }
        boolean changed = mChecked != checked;
        mChecked = checked;
        float target = checked ? 1f : 0f;
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mProgress, target);
            mAnimator.setDuration(mDuration);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Every animation frame redraws.
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
        // The listener hears the change at once, even while the animation is still running.
        if (changed && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 25dp, e.g. 75px at density 3.
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Room is left for the stroke: 75px with a 6px stroke gives cx 37.5 and r 31.5.
        float r = Math.min(cx, cy) - mStrokeWidth;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mUncheckedColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        if (mProgress <= 0f) {
            return;
        }
        // The checked circle grows from the centre; the tick fades in with it.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCheckedColor);
        // At progress 1 the radius r + stroke/2 reaches the outer edge of the centred ring, so the
        // ring is covered.
        canvas.drawCircle(cx, cy, (r + mStrokeWidth / 2) * mProgress, mPaint);
        mTick.reset();
        // Tick points are fractions of r, so the tick scales with the view.
        mTick.moveTo(cx - r * 0.5f, cy);
        mTick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
        mTick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth * 1.5f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mTickColor);
        // setColor also sets the alpha, so the fade comes after it: a colour alpha of 255 at
        // progress 0.5 gives 127.
        mPaint.setAlpha((int) (Color.alpha(mTickColor) * mProgress));
        canvas.drawPath(mTick, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}

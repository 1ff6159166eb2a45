/*
 * Draws an analog clock for one time zone. The dial and hands come from layout drawables, or are
 * painted with mPaint when a drawable is absent. While the view is attached, mTicker runs every
 * second: it invalidates the view and, if a listener is set, sends it the zone's time as
 * "HH:mm:ss". Each onDraw reads the time again from a Calendar in mTimeZone, so the hands always
 * show the time at the moment of drawing. setTimeZone takes effect at once, without waiting for
 * the next tick.
 */
package com.dramevio.Ferguson.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dramevio.Ferguson.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 指针时钟：显示指定时区的当前时间，每秒走一次
 */
public class ClockView extends View {

    /**
     * Each of these may be null; onDraw and drawHand then paint a ring, marks or lines instead.
     */
    private Drawable mDial, mHourHand, mMinuteHand, mSecondHand;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TimeZone mTimeZone = TimeZone.getDefault();
    private OnTimeChangedlistener mOnTimeChangedlistener;

    /** Redraws and reports the time once a second while the view is attached. */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            onTimeChanged();
            // The runnable reposts itself, so the chain keeps going until removeCallbacks in
            // onDetachedFromWindow stops it.
            postDelayed(this, 1000);
        }
    };

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The dial and hands come from the layout attributes; any that is missing is drawn with the
     * paint instead.
     */
    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes left unset give null drawables here, which switches on the painted fallback.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClockView);
        mDial = a.getDrawable(R.styleable.ClockView_dialogDrawable);
        mHourHand = a.getDrawable(R.styleable.ClockView_hourHandDrawable);
        mMinuteHand = a.getDrawable(R.styleable.ClockView_minuteHandDrawable);
        mSecondHand = a.getDrawable(R.styleable.ClockView_secondHandDrawable);
        a.recycle();
        // Round caps apply to the painted hour marks and to the painted hands.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param zone 时区，如 "GMT+8"、"GMT-3"
     */
    public void setTimeZone(String zone) {
        // TimeZone.getTimeZone returns GMT for an ID it cannot parse, so a mistyped zone shows GMT
        // rather than failing.
        mTimeZone = TimeZone.getTimeZone(zone);
        // Redraws and reports the new zone's time now instead of up to a second later.
        onTimeChanged();
    }

    private void onTimeChanged() {
        invalidate();
        if (mOnTimeChangedlistener != null) {
            // HOUR_OF_DAY gives 0–23, so 9:05:03 pm is reported as "21:05:09"-style text such as
            // "21:05:03"; Locale.ENGLISH keeps the digits ASCII.
            Calendar c = Calendar.getInstance(mTimeZone);
            mOnTimeChangedlistener.TimeChange(String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means a second attach cannot start a second chain that would tick twice a
        // second.
        removeCallbacks(mTicker);
        post(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a dial the size is 200dp, e.g. 400px at density 2; resolveSize keeps an EXACTLY
        // size and caps this at an AT_MOST limit.
        int size = mDial != null ? mDial.getIntrinsicWidth() : (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius fits the smaller side, e.g. 300×200 gives cx 150, cy 100, r 100.
        float r = Math.min(cx, cy);
        if (mDial != null) {
            mDial.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
            mDial.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(r / 30);
            // The stroke is centred on the path, so insetting by r/30 keeps the whole ring inside
            // the view.
            canvas.drawCircle(cx, cy, r - r / 30, mPaint);
            // 12 hour marks
            for (int i = 0; i < 12; i++) {
                canvas.save();
                // Twelve steps of 30° make 360°; each mark runs from 0.9r to 0.8r from the centre,
                // and save/restore undoes each rotation.
                canvas.rotate(i * 30, cx, cy);
                canvas.drawLine(cx, cy - r * 0.9f, cx, cy - r * 0.8f, mPaint);
                canvas.restore();
            }
        }
        Calendar c = Calendar.getInstance(mTimeZone);
        int second = c.get(Calendar.SECOND);
        float minute = c.get(Calendar.MINUTE) + second / 60f;
        // Calendar.HOUR is 0–11. At 10:15:30 the minute is 15.5, the hour is 10.258 and the hour
        // hand sits at 307.75°.
        float hour = c.get(Calendar.HOUR) + minute / 60f;
        // Angles run clockwise from 12: 30° per hour, and 6° per minute or second. The second hand
        // steps in whole seconds.
        drawHand(canvas, mHourHand, hour * 30, r * 0.5f, r / 15, cx, cy);
        drawHand(canvas, mMinuteHand, minute * 6, r * 0.7f, r / 22, cx, cy);
        drawHand(canvas, mSecondHand, second * 6, r * 0.8f, r / 50, cx, cy);
    }

    /**
     * A hand drawable (an image pointing at 12) is centred on the dial at its own size and rotated
     * by the angle.
     * Without one, a line of the given length and width is drawn from the centre.
     */
    private void drawHand(Canvas canvas, Drawable hand, float degrees, float length, float width, float cx, float cy) {
        canvas.save();
        // Rotating about the centre turns a hand drawn pointing up to its angle; the restore below
        // stops the rotation reaching the next hand.
        canvas.rotate(degrees, cx, cy);
        if (hand != null) {
            // The image's centre is placed on the dial centre, so the image must have its pivot in
            // its middle.
            int w = hand.getIntrinsicWidth() / 2, h = hand.getIntrinsicHeight() / 2;
            hand.setBounds((int) cx - w, (int) cy - h, (int) cx + w, (int) cy + h);
            hand.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(width);
            // The line is drawn straight up toward 12, and the canvas rotation turns it.
            canvas.drawLine(cx, cy, cx, cy - length, mPaint);
        }
        canvas.restore();
    }

    /** 时间变化（每秒）的回调，value 为该时区的 "HH:mm:ss" */
    public interface OnTimeChangedlistener {
        void TimeChange(String value);
    }

    public void setOnTimeChangedlistener(OnTimeChangedlistener listener) {
        mOnTimeChangedlistener = listener;
    }
}

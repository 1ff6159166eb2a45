/*
 * Draws the current time as 24-hour HH:mm in white, centred in the view. It schedules no redraws
 * itself, so the time shown changes only when something invalidates it.
 */
package com.dramevio.Ferguson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示当前时间 (HH:mm) 的文字控件
 */
public class TimeView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text fills about half the height and is centred in the view.
        mPaint.setTextSize(getHeight() / 2f);
        // Locale.ENGLISH keeps the digits ASCII.
        String time = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        // ascent is negative, so (h − ascent − descent)/2 puts the middle of the glyphs at the
        // middle of the view.
        canvas.drawText(time, getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}

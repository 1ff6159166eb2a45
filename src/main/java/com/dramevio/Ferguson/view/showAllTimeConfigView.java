package com.dramevio.Ferguson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramevio.Ferguson.activity.dev610.DayTimeConfig;
import com.dramevio.Ferguson.activity.dev610.TimeConfigSeeModel;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.util.TimeFormatUtils;

import java.util.List;

/**
 * 一天的全部时段总览：0 点到 24 点的横条，每个时段按温度着色，
 * 上方写温度，下方写开始时间
 */
public class showAllTimeConfigView extends View {

    private static final int COLOR_LOW = 0xFF2E9AE8;//最低温的颜色
    private static final int COLOR_HIGH = 0xFFE8482E;//最高温的颜色
    private static final int COLOR_DISABLE = 0xFFA5A5A5;//禁用时段
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private DayTimeConfig mDayTimeConfig;
    private int mTempHigh, mTempLow;

    public showAllTimeConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
    }

    /**
     * Shows the day's periods; the device's temp_low and temp_high set the ends of the colour
     * scale. Making the view visible puts it over the schedule image until it is tapped.
     */
    public void setData(DayTimeConfig config, DeviceEntry entry) {
        mDayTimeConfig = config;
        mTempHigh = Integer.parseInt(entry.getTemp_high());
        mTempLow = Integer.parseInt(entry.getTemp_low());
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize((int) (70 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDayTimeConfig == null) {
            return;
        }
        float w = getWidth(), h = getHeight();
        // Three rows: temperature text, the bar, start time text.
        float barTop = h / 3, barBottom = h * 2 / 3;
        boolean is24 = TimeFormatUtils.is24();
        List<TimeConfigSeeModel> times = mDayTimeConfig.getTimes();
        for (int i = 0; i < times.size(); i++) {
            TimeConfigSeeModel model = times.get(i);
            int start = model.getHour() * 60 + model.getMinute();
            int end = model.getHour2() * 60 + model.getMinute2();
            float left = w * start / 1440, right = w * end / 1440;
            mPaint.setColor(model.isDisable() ? COLOR_DISABLE : tempColor(model.getTemp()));
            canvas.drawRect(left, barTop, right, barBottom, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(model.isDisable() ? "--" : model.getTemp() + "°", (left + right) / 2,
                    barTop - mPaint.descent() - 2 * mDensity, mPaint);
            // The first label is moved right so it is not cut off at the left edge.
            String startText = TimeFormatUtils.formatTimeToHour(start, is24);
            float x = Math.max(left, mPaint.measureText(startText) / 2);
            canvas.drawText(startText, x, barBottom - mPaint.ascent() + 2 * mDensity, mPaint);
            // 时段分隔线
            canvas.drawLine(left, barTop, left, barBottom, mPaint);
        }
    }

    /**
     * Blends from COLOR_LOW at temp_low to COLOR_HIGH at temp_high; temperatures outside the
     * range take the nearer end.
     */
    private int tempColor(int temp) {
        float f = mTempHigh == mTempLow ? 0.5f : (float) (temp - mTempLow) / (mTempHigh - mTempLow);
        f = Math.max(0f, Math.min(1f, f));
        return Color.rgb((int) (Color.red(COLOR_LOW) + (Color.red(COLOR_HIGH) - Color.red(COLOR_LOW)) * f),
                (int) (Color.green(COLOR_LOW) + (Color.green(COLOR_HIGH) - Color.green(COLOR_LOW)) * f),
                (int) (Color.blue(COLOR_LOW) + (Color.blue(COLOR_HIGH) - Color.blue(COLOR_LOW)) * f));
    }
}

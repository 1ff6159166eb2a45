/*
 * A draggable TextView marker for one slot on a vertical temperature track. Its top coordinate
 * maps linearly to a temperature through the static scaleSize, lowTemp and vesselHeight, so those
 * must be set before any temperature is applied. Head markers show a label and carry their value
 * to the non-head markers after them. All instances are reached through MyViewPage.mvs, with an
 * instance's number as its index. A static Handler and a static listener report head changes, long
 * presses and slides to the owning screen. Most timing, paint and bitmap state is static and
 * shared by every marker.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Utils;

public class MyView extends TextView {

    private static final String TAG = "MyView";
    private int number = 0;
    private int mRectWidth;
    private int mWidth;
    private int mHeight, mDpi;
    private int location = 0;
    public static ImageView image = null;
    public static int lowTemp;
    public static int HightTemp;
    public static boolean isClick = false;
    public static int count = 48;
    public static int headCount = 48;
    public static int realcount;
    private static int vesselHeight;
    public static int weight;
    private boolean isHead;
    private int currentTemp;
    private static UpdataSetListener updataListener;
    public static float scaleSize;
    private boolean isNumberOne = false;
    private boolean isDisable = false;
    /**
     * Forwards each message's what and arg1 to the listener. A what of 0 also queues a what of 2
     * after 200 ms. That follow-up comes from Message.obtain, so its arg1 is 0.
     */
    static Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (updataListener != null) {
                updataListener.upDataSetEventListener(msg.what, msg.arg1);
            }
            if (msg.what == 0) {
                Message message = Message.obtain();
                message.what = 2;
                h.sendMessageDelayed(message, 200);
            }
        }
    };

    /**
     * Pixel range of the track: a top of vesselHeight is lowTemp, and smaller tops mean higher
     * temperatures.
     */
    public static void setVesselHeight(int vesselHeight) {
        MyView.vesselHeight = vesselHeight;
    }

    public static int getVesselHeight() {
        return vesselHeight;
    }

    public MyView(Context context) {
        super(context);
        init();
    }

    public MyView(Context context, int number) {
        super(context);
        init();
        this.number = number;
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean getIsNumberOne() {
        return this.isNumberOne;
    }

    public void setIsNumberOne(boolean isNumberOne) {
        this.isNumberOne = isNumberOne;
        invalidate();
    }

    /**
     * Head is set first so that setCurrentTemp can write the label. Disabling comes last because
     * it may replace the temperature with the midpoint.
     */
    public void initControl(boolean isHead, int currentTemp, boolean isDisable) {
        setHead(isHead);
        setCurrentTemp(currentTemp);
        setisDisable(isDisable);
    }

    /**
     * A disabled marker snaps to the midpoint of lowTemp and HightTemp, using integer division
     * before rounding. For example, low 30 and high 45 give 75/2 = 37.
     */
    private void setisDisable(boolean isDisable) {
        this.isDisable = isDisable;
        if (isDisable) {
            int center = Math.round((HightTemp + lowTemp) / 2);
            setCurrentTemp(center);
        } else {
            invalidate();
        }
    }

    public boolean IsDisable() {
        return this.isDisable;
    }

    /**
     * Acts only on a real change. Clearing head blanks the label.
     */
    public void setHead(boolean isHead) {
        if (this.isHead != isHead) {
            this.isHead = isHead;
            if (!isHead) {
                setText("");
            }
            invalidate();
        }
    }

    /**
     * Any pending what 0 message is always cancelled. A new one carrying this number is queued
     * 1000 ms later only when the marker was not already a head.
     */
    public void setHead() {
        h.removeMessages(0);
        if (!this.isHead) {
            this.isHead = true;
            invalidate();
            Message message = new Message();
            message.what = 0;
            message.arg1 = number;
            h.sendMessageDelayed(message, 1000);
        }
    }

    public boolean getHead() {
        return isHead;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    /**
     * The label changes only for heads. The position is always recomputed, even for an unchanged
     * value, so a repeated call re-lays out the marker after the scale changes.
     */
    public void setCurrentTemp(int currentTemp) {
        if (this.currentTemp != currentTemp) {
            this.currentTemp = currentTemp;
            if (isHead) {
                setText(this.currentTemp + "°");
            }
        }
        tempUpdataLocation();
    }

    /**
     * Sets the label whatever the head state, and does not move the view.
     */
    public void setCurrentTemp2(int currentTemp) {
        if (this.currentTemp != currentTemp) {
            this.currentTemp = currentTemp;
            setText(this.currentTemp + "°");
        }
    }

    /**
     * Inverse of tempUpdataLocation. With vesselHeight 400, scaleSize 4, lowTemp 30 and top 200,
     * the result is round(200/4)+30 = 80.
     */
    public void locationUpdataTemp() {
        int currentTemp = Math.round((vesselHeight - gteLocation()) / scaleSize) + lowTemp;
        this.currentTemp = currentTemp;
    }

    /**
     * top = vesselHeight − (int)(scaleSize × (temp − lowTemp)). With the same numbers, 80 gives
     * 400 − 200 = 200. The int cast truncates, so a non-integer scaleSize can shift a round trip
     * by a pixel.
     */
    public void tempUpdataLocation() {
        int temp = this.currentTemp - lowTemp;
        location = (int) (scaleSize * temp);
        location = vesselHeight - location;
        setTopLocation(location);
    }

    /**
     * 得到当前View的坐标位置
     */
    public int gteLocation() {
        return getTop();
    }

    /**
     * 设置View的坐标位置
     */
    private void setTopLocation(int top) {
        // Keeps the measured height mHeight and moves the view directly through layout.
        layout(getLeft(), top, getRight(), mHeight + top);
        invalidate();
    }

    /**
     * 设置View的坐标位置
     */
    private void setLocation(int top) {
        // Moves the view, then derives the temperature from its new top without redrawing.
        layout(getLeft(), top, getRight(), mHeight + top);
        locationUpdataTemp();
    }

    private void init() {
        // The stored dpi picks one of the three drawing branches in onDraw.
        mDpi = Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setTextSize(15);
        this.getPaint().setFakeBoldText(true);  //课设置加粗效果
    }

    public static void setUpdataSetListener(UpdataSetListener listener) {
        updataListener = listener;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Cancels only pending what 0 messages.
     */
    public static void removeMessages() {
        h.removeMessages(0);
    }

    private int startx = 0;
    private int starty = 0;
    public static int operationNum = 0;
    /**
     * Static and shared by all markers: set to the press timestamp on down, then replaced by the
     * press duration on up.
     */
    private static long time = 0;
    /**
     * timeH and timeE hold the first and end slot indices of the range moved by the latest slide.
     */
    private static int timeH = 0;
    private static int timeE = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching a disabled marker re-enables its whole run of disabled neighbours. The backward
        // walk starts at this marker, which is disabled, so it is always enabled. The walk stops
        // at the first enabled slot and makes the slot after it a head, or makes slot 0 the head.
        // The forward loop then enables the following disabled slots. After that, the touch is
        // handled normally.
        if (isDisable) {  //禁用状态
            for (int j = number; j >= 0; j--) {
                if (MyViewPage.mvs[j].IsDisable() == false) {
                    MyViewPage.mvs[j + 1].setHead(true);
                    break;
                } else {
                    MyViewPage.mvs[j].setisDisable(false);
                    LogUtil.i("MyView", "merge919======33333");
                    MyViewPage.mvs[j].setHead(false);
                    if (j == 0) {
                        MyViewPage.mvs[0].setHead(true);
                    }
                }
            }
            for (int j = number + 1; j < MyView.count; j++) {
                if (MyViewPage.mvs[j].IsDisable()) {
                    LogUtil.i("MyView", "merge919======4444");
                    MyViewPage.mvs[j].setisDisable(false);
                    MyViewPage.mvs[j].setHead(false);
                } else {
                    break;
                }
            }

        }
        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();

        // Down cancels pending what 0 and what 2 messages, records the start point and time, and
        // queues a what 1 message after 500 ms. It also snapshots the current head count into
        // realcount.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                h.removeMessages(0);
                h.removeMessages(2);

                MyView.isClick = true;
                startx = rawx;
                starty = rawy;
                //记录当前时间
                time = System.currentTimeMillis();

                Message mess = new Message();
                mess.what = 1;
                mess.arg1 = number;
                h.sendMessageDelayed(mess, 500);  //长按

                realcount = getTimeTrameCount();

                break;
            case MotionEvent.ACTION_MOVE:
                // calcY is the movement since the last event. Tops are clamped to the range 2 to
                // vesselHeight.
                int calcY = rawy - starty;
                MyView.operationNum = 0;

                //限制在一定范围内
                if (getTop() + calcY < 2) {
                    setTopLocation(2);
                } else if (getTop() + calcY > vesselHeight) {
                    setTopLocation(vesselHeight);
                } else {
                    layout(getLeft(), getTop() + calcY, getRight(), getBottom() + calcY);
                }
                invalidate();
                startx = (int) event.getRawX();
                starty = (int) event.getRawY();
                locationUpdataTemp();
                setText(currentTemp + "°");

                /////////////////滑动一个点后面跟着改变//////////////
                for (int i = number + 1; i <= count; i++) {
                    if (i == count) {
                        timeE = count;
                    } else {
                        if (MyViewPage.mvs[i].getHead() || MyViewPage.mvs[i].isDisable) {
                            timeE = i;
                            break;
                        } else {
                            MyViewPage.mvs[i].setTopLocation(getTop());
                            timeE = i;
                        }
                    }
                }
                // A non-head marker drags its predecessors back to and including the nearest head,
                // which takes the label. timeH becomes that head's index. A head is its own start.
                if (number > 0 && getHead() == false) {
                    for (int i = number - 1; i >= 0; i--) {
                        MyViewPage.mvs[i].setTopLocation(getTop());
                        if (MyViewPage.mvs[i].getHead()) {
                            MyViewPage.mvs[i].setCurrentTemp2(currentTemp);
                            timeH = i;
                            break;
                        }
                    }
                } else {
                    timeH = number;
                }
                // operationNum is 1 when the slid range starts at slot 0, or 2 when it runs to the
                // end. Otherwise it stays 0, as reset at the start of the move.
                if (timeH == 0) {
                    operationNum = 1;
                } else if (timeE == count) {
                    operationNum = 2;
                }
                if (updataListener != null) {
                    updataListener.slideViewEventListener(this, currentTemp, timeH, timeE);
                }

                break;
            case MotionEvent.ACTION_UP:
                MyView.isClick = false;
                // A press longer than 300 ms counts as a drag end, anything shorter as a tap. A
                // tap makes this marker a head and notifies the listener.
                time = System.currentTimeMillis() - time;
                if (time > 300) {
                    // The round trip snaps the position to a whole degree. For example, top 203
                    // becomes round(197/4) = 49, giving 79°, and then top 400 − 196 = 204.
                    locationUpdataTemp();  //根据进程更新温度
                    tempUpdataLocation(); //根据温度更新进程
                    setText(currentTemp + "°");
                    //设置温度框自动填写
                    for (int i = number + 1; i <= count - 1; i++) {  //向下赋值
                        if (MyViewPage.mvs[i].getHead() || MyViewPage.mvs[i].isDisable) {  //判断是不是头或已被禁用
                            break;
                        } else {
                            MyViewPage.mvs[i].setCurrentTemp(currentTemp);
                        }
                    }
                    if (number > 0 && getHead() == false) {
                        // Unlike the forward pass, this pass also assigns the value to the
                        // stopping head or disabled slot.
                        for (int i = number - 1; i >= 0; i--) {  //向上赋值
                            MyViewPage.mvs[i].setCurrentTemp(currentTemp);
                            if (MyViewPage.mvs[i].getHead() || MyViewPage.mvs[i].isDisable) {
                                break;
                            }
                        }
                    }
                } else {
                    setHead(true);
                    if (updataListener != null) {
                        updataListener.setViewHeadEventListener(MyView.this);
                    }
                }
                // Reports this marker as the latest head 1000 ms after release, unless the next
                // press cancels it first.
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = number;
                h.sendMessageDelayed(message, 1000);

                // Only when the head count taken at press exceeds headCount, the segment at the
                // opposite end also moves. For case 1, slots walk back from the last one to the
                // nearest head. For case 2, slots walk forward from slot 0 to the first head. Each
                // moved slot takes this marker's top, and the head it reaches takes the label.
                if (realcount > headCount) {
                    if (operationNum == 1) {
                        for (int i = count - 1; i > 0; i--) {
                            MyViewPage.mvs[i].setTopLocation(getTop());
                            if (MyViewPage.mvs[i].getHead()) {
                                MyViewPage.mvs[i].setCurrentTemp2(currentTemp);
                                break;
                            }
                        }
                    } else if (operationNum == 2) {
                        for (int i = 0; i < count; i++) {
                            MyViewPage.mvs[i].setTopLocation(getTop());
                            if (MyViewPage.mvs[i].getHead()) {
                                MyViewPage.mvs[i].setCurrentTemp2(currentTemp);
                                break;
                            }
                        }
                    }

                }

                if (updataListener != null) {
                    updataListener.slideViewEventListener(this, currentTemp, timeH, timeE);
                }
                break;
        }
        return true;
    }

    /**
     * 统计当前为Head的View数量
     */
    private int getTimeTrameCount() {
        // Counts heads in slots 0 to count − 1.
        int count2 = 0;
        for (int j = 0; j < count; j++) {
            if (MyViewPage.mvs[j].getHead()) {
                count2++;
            }
        }
        return count2;
    }

    /*
     *	测量View的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the mode. These cached sizes set the layout
        // height and every drawing coordinate.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Shared by all markers and created lazily. Its color is reset on each draw.
     */
    static Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        paint.setColor(colorte());
        if (isDisable) {
            paint.setColor(0xFFA5A5A5);
        }
        if (mDpi < 300) {
            canvas.drawRect(0, 25, mWidth, 55, paint);//绘制矩形
            if (isHead == false && isNumberOne) {
                paint.setColor(0xFF95BCFF);
            }
            if (isDisable == false && (isHead || isNumberOne)) {
                //绘制当前点
                int r = mHeight;
                if (mWidth > mHeight) {
                    r = mHeight;
                } else {
                    r = mWidth;
                }
                canvas.drawCircle(mWidth / 2, mHeight / 2, r / 2, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(mWidth / 2, mHeight / 2, (r / 2) - 12, paint);
                if (currentTemp <= 120) {
                    this.setTextSize(14);
                } else {
                    this.setTextSize(12);
                }
                setText(currentTemp + "°");
                super.onDraw(canvas);
            }
        } else if (mDpi >= 300 && mDpi <= 480) {
            canvas.drawRect(0, 40, mWidth, 80, paint);//绘制矩形
            if (isHead == false && isNumberOne) {
                paint.setColor(0xFF95BCFF);
            }
            if (isDisable == false && (isHead || isNumberOne)) {
                //绘制当前点
                int r = mHeight;
                if (mWidth > mHeight) {
                    r = mHeight;
                } else {
                    r = mWidth;
                }
                canvas.drawCircle(mWidth / 2, mHeight / 2, r / 2, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(mWidth / 2, mHeight / 2, (r / 2) - 16, paint);
                if (currentTemp <= 120) {
                    this.setTextSize(14);
                } else {
                    this.setTextSize(12);
                }
                setText(currentTemp + "°");
                super.onDraw(canvas);
            }
        } else if (mDpi > 480) {
            canvas.drawRect(0, 56, mWidth, 96, paint);//绘制矩形
            if (isHead == false && isNumberOne) {
                paint.setColor(0xFF95BCFF);
            }
            if (isDisable == false && (isHead || isNumberOne)) {
                //绘制当前点
                int r = mHeight;
                if (mWidth > mHeight) {
                    r = mHeight;
                } else {
                    r = mWidth;
                }
                canvas.drawCircle(mWidth / 2, mHeight / 2, r / 2, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(mWidth / 2, mHeight / 2, (r / 2) - 16, paint);
                if (currentTemp <= 120) {
                    this.setTextSize(14);
                } else {
                    this.setTextSize(12);
                }
                // Above 580 dpi, the label is always 12.
                if (mDpi > 580) {
                    this.setTextSize(12);
                }
                setText(currentTemp + "°");
                super.onDraw(canvas);
            }
        }
    }


    /**
     * Captured once from the image's drawing cache and reused by all markers, because nothing here
     * clears it.
     */
    private static Bitmap bitmap;

    /**
     * 取背景图在当前高度处的像素颜色
     */
    private int colorte() {
        // Opaque blue is returned when no background image is set.
        if (image == null) {
            return 0xFF0000FF;
        }
        if (bitmap == null) {
            image.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(image.getDrawingCache());
            image.setDrawingCacheEnabled(false);
        }
        // Samples column 1 at top+50, clamped to 25 when at or below zero and to height − 25 at
        // the bottom. For example, top 300 reads row 350.
        int temp = getTop() + 50;
        if (temp <= 0) {
            temp = 25;
        }
        if (temp >= bitmap.getHeight()) {
            temp = bitmap.getHeight() - 25;
        }
        int pixel = bitmap.getPixel(1, temp);
        return pixel;
    }

    /**
     * upDataSetEventListener receives the Handler's what and arg1, which is the marker number for
     * what 0 and 1 and 0 for what 2. slideViewEventListener receives the moved range timeH to
     * timeE.
     */
    public interface UpdataSetListener {
        public void upDataSetEventListener(int id, int currentTemp);

        public void slideViewEventListener(View view, int currentTemp, int startTime, int endTime);

        public void setViewHeadEventListener(View view);
    }
}

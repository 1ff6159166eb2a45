package com.dramevio.Ferguson.activity.dev919;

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

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Utils;

/**
 * 自定义进度控件
 */
public class MyView_919 extends TextView {
    private static final String TAG = "MyView";
    private int mWidth;// 自定义进度控件宽度

    private boolean isHead;
    private int currentCir;
    private double currentTemp;
    /**
     * Temperature shown by this marker. It is set directly by the setters, or derived from the
     * view's top by locationUpdataTemp and locationUpdataTemp2.
     */
    public static boolean isClick;
    /**
     * Number of markers walked by the loops over MyViewPage_919.mvs. An index equal to count marks
     * the end of the row, not a real view.
     */
    public static int count = 48;
    public static int headCount = 48;
    /**
     * Pixels per degree. A position is vesselHeight minus (temperature minus lowTemp) times
     * scaleSize, so higher temperatures sit higher on screen.
     */
    public static float scaleSize;
    /**
     * Recomputed on every move: 1 when the dragged group reaches index 0, 2 when it reaches the
     * end of the row, otherwise 0.
     */
    public static int operationNum;
    public static ImageView image;
    public static double HightTemp, lowTemp;

    /**
     * Bottom limit for a marker's top edge. It is the top of the lowTemp position and is shared by
     * all markers.
     */
    private static int vesselHeight;   //容器高度

    public static void setVesselHeight(int vesselheight) {
        vesselHeight = vesselheight;
    }

    public static int getVesselHeight() {
        return vesselHeight;
    }

    private int mHeight;// 自定义进度控件高度
    /**
     * Strip sampled once from image and shared by every marker. colorte fills it on first use and
     * never refreshes it.
     */
    private static Bitmap bitmap;

    /**
     * Index of this marker in MyViewPage_919.mvs. It is sent as arg1 in handler messages and used
     * as the start point of the neighbour walks.
     */
    private int number = 0;//本身view 的位置number（0~47）
    private int location = 0;
    private boolean isNumberOne = false;

    public MyView_919(Context context) {
        super(context);
        init();
    }

    public MyView_919(Context context, int numberview) {
        super(context);
        init();
        this.number = numberview;
    }

    public MyView_919(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean getIsNumberOne() {
        return this.isNumberOne;
    }

    public void setIsNumberOne(boolean value) {
        this.isNumberOne = value;
        invalidate();
    }

    //isHead:是否是起始点
    //currentTemp:刻度数字一温度
    //isDisable:是否禁用某个刻度数字模块
    //currentCir:滑动轴(刻度数字模块)颜色主题资源loction
    public void initControl(boolean isHead, double currentTemp, boolean isdisable, int currentCir) {
        setHead(isHead);
        setCurrentTemp(currentTemp);
        setCurrentCir(currentCir);
        setisDisable(isdisable);
    }

    /**
     * The disabled state is kept together with a colour slot. Disabling forces currentCir to 3 and
     * enabling forces it to 0, and both trigger a redraw.
     */
    public void setisDisable(boolean isDisable) {
        this.isDisable = isDisable;
        if (isDisable) {
            LogUtil.i("MyView", "invalidate1");
            setCurrentCir(3);
            invalidate();
        } else {
            LogUtil.i("MyView", "invalidate2");

            setCurrentCir(0);
            invalidate();

        }

    }

    private boolean isDisable = false;

    public boolean IsDisable() {
        return isDisable;
    }

    /**
     * Only acts when the flag actually changes. Turning head off clears the label, because only
     * heads and the isNumberOne marker draw text.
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
     * Any pending state-0 message is cancelled first, so repeated calls restart the one-second
     * wait. A new message is only queued when this marker was not a head already.
     */
    public void setHead() {
        h.removeMessages(0);
        if (!this.isHead) {
            this.isHead = true;
            invalidate();
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = number;
            h.sendMessageDelayed(msg, 1000);
        }
    }

    public boolean getHead() {
        return isHead;
    }

    public int getCurrentCir() {
        return currentCir;
    }

    /**
     * Stores the value without redrawing. Callers that need the new colour invalidate on their
     * own.
     */
    public void setCurrentCir(int currentCir) {
        if (this.currentCir != currentCir) {
            this.currentCir = currentCir;

        }
    }

    public double getCurrentTemp() {
        return currentTemp;
    }

    //设置数字温度同时更新位置
    public void setCurrentTemp(double currentTemp) {
        if (this.currentTemp != currentTemp) {
            this.currentTemp = currentTemp;
            if (isHead) {
                setText(this.currentTemp + "°");
            }
        }
        //根据温度更新view位置
        tempUpdataLocation();
    }

    //只是设置数字文本显示
    public void setCurrentTemp2(double currentTemp) {
        if (this.currentTemp != currentTemp) {
            this.currentTemp = currentTemp;
            setText(this.currentTemp + "°");

        }
    }

    //设置完位置计算出对应的温度不更新位置
    public void locationUpdataTemp() {
        LogUtil.i("MyView", "locationUpdataTemp");
        int loc = gteLocation();
        double temp = (vesselHeight - loc) / scaleSize + lowTemp;
        LogUtil.i("MyView", "计算的温度结果：" + temp);
        if (temp == lowTemp) {
            currentTemp = Math.round(temp);
        } else if (temp >= HightTemp) {
            currentTemp = HightTemp;
        } else {
            // Takes the first decimal digit of temp, for example 50.7 × 10 = 507 and 507 % 10 = 7.
            int data = (int) ((temp * 10) % 10);
            Integer integer = data;
            if (integer.intValue() >= 5) {
                currentTemp = Math.round(temp);
            } else {
                currentTemp = Math.round(temp) + 0.5;
            }
        }
    }

    //设置完位置计算出温度,不改变数字文本内容
    public void locationUpdataTemp2() {
        LogUtil.i("MyView", "locationUpdataTemp2");
        int loc = gteLocation();
        double temp = (vesselHeight - loc) / scaleSize + lowTemp;
        LogUtil.i("MyView", "计算的温度结果：" + temp);
        if (temp == lowTemp) {
            currentTemp = Math.round(temp);
        } else if (temp >= HightTemp) {
            currentTemp = HightTemp;
        } else {
            int data = (int) ((temp * 10) % 10);
            Integer integer = data;
            if (integer.intValue() >= 5) {
                currentTemp = Math.round(temp);
            } else {
                currentTemp = Math.round(temp) + 0.5;
            }
        }
    }

    //根据温度更新位置
    public void tempUpdataLocation() {
        double temp = currentTemp - lowTemp;
        location = vesselHeight - (int) (temp * scaleSize);
        setTopLocation(location);
    }

    public int gteLocation() {
        return getTop();
    }

    //设置view位置
    private void setTopLocation(int i) {
        // Keeps the measured height and current horizontal extent, moving only vertically.
        layout(getLeft(), i, getRight(), i + mHeight);
        invalidate();
    }

    //设置view位置同时更新温度
    private void setLocation(int i) {
        layout(getLeft(), i, getRight(), i + mHeight);
        locationUpdataTemp();
    }

    private void init() {
        // The stored dpi is read once per instance. Text is centred, black and bold, which is how
        // labels look when onDraw does not resize them.
        mDpi = Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setTextSize(15f);
        getPaint().setFakeBoldText(true);
    }

    private int mRectWidth;
    private int mDpi;

    // 刷新页面
    static Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (updataListener != null) {
                updataListener.upDataSetEventListener(msg.what, msg.arg1);
            }
            if (msg.what == 0) {
                Message m = Message.obtain();
                m.what = 2;
                h.sendMessageDelayed(m, 200);
            }

        }
    };

    private float mDownX;

    private float mDownY;

    public interface UpdataSetListener {
        void upDataSetEventListener(int state, int index);

        void slideViewEventListener(View v, double temp, int timeH, int timeE, int cir);

        void setViewHeadEventListener(View view);

        void popAppear(float x, float rx, float y, float ry);

        void popDisappear();

        void viewGone();
    }

    /**
     * One static listener receives events from all markers. Every call site checks it for null
     * first.
     */
    private static UpdataSetListener updataListener;

    public static void setUpdataSetListener(UpdataSetListener updatasetlistener) {
        updataListener = updatasetlistener;
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * Cancels pending state-0 messages only; messages 1 and 2 stay queued. It then tells the
     * listener via viewGone.
     */
    public static void removeMessages() {
        h.removeMessages(0);

        if (updataListener != null) {
            updataListener.viewGone();
        }

    }

    /**
     * On ACTION_DOWN this holds the press time. On ACTION_UP it is turned into the press duration
     * used to tell a tap from a drag.
     */
    private static long time = 0;
    private int startx = 0;
    private int starty = 0;
    /**
     * Head index and end index of the group moved by the last drag or release. They are static, so
     * all markers share them.
     */
    private static int timeH = 0, timeE = 0;
    public static int realcount = 0;
    public static int weight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //view不可用情况之一
        if (isDisable) {
            for (int i = number; i >= 0; i--) {
                LogUtil.i("MyView", "number1111:" + number);
                LogUtil.i("MyView", "number2222:i:" + i + "===" + MyViewPage_919.mvs[i].IsDisable());

                if (i == 0) {
                    MyViewPage_919.mvs[0].setHead(true);
                    MyViewPage_919.mvs[0].setisDisable(false);
                    MyViewPage_919.mvs[i].setCurrentCir(0);
                    break;
                }

                // Each branch reads index i − 1, which exists here because i == 0 has already
                // broken out of the loop.
                if (MyViewPage_919.mvs[i].IsDisable() && !MyViewPage_919.mvs[i - 1].IsDisable()) {
                    MyViewPage_919.mvs[i].setisDisable(false);
                    MyViewPage_919.mvs[i].setCurrentCir(0);
                    MyViewPage_919.mvs[i].setHead(true);
                    LogUtil.i("MyView", "number3333=$1:");
                } else if (MyViewPage_919.mvs[i].IsDisable() && MyViewPage_919.mvs[i - 1].IsDisable() && MyViewPage_919.mvs[i].getCurrentTemp() != MyViewPage_919.mvs[i - 1].getCurrentTemp()) {

                    MyViewPage_919.mvs[i].setisDisable(false);
                    MyViewPage_919.mvs[i].setCurrentCir(0);
                    MyViewPage_919.mvs[i].setHead(true);
                    LogUtil.i("MyView", "number3333=$2:");
                    break;

                } else if (MyViewPage_919.mvs[i].IsDisable() && MyViewPage_919.mvs[i - 1].IsDisable() && MyViewPage_919.mvs[i].getCurrentTemp() == MyViewPage_919.mvs[i - 1].getCurrentTemp()) {
                    MyViewPage_919.mvs[i].setisDisable(false);
                    MyViewPage_919.mvs[i].setCurrentCir(0);
                    MyViewPage_919.mvs[i].setHead(false);
                    LogUtil.i("MyView", "number3333=$3:");
                } else if (MyViewPage_919.mvs[i].IsDisable() && MyViewPage_919.mvs[i + 1].IsDisable() && MyViewPage_919.mvs[i].getCurrentTemp() == MyViewPage_919.mvs[i + 1].getCurrentTemp()) {
                    MyViewPage_919.mvs[i].setisDisable(false);
                    MyViewPage_919.mvs[i].setCurrentCir(0);
                    MyViewPage_919.mvs[i].setHead(false);
                    MyViewPage_919.mvs[i + 1].setisDisable(false);
                    MyViewPage_919.mvs[i + 1].setCurrentCir(0);
                    MyViewPage_919.mvs[i + 1].setHead(false);
                    LogUtil.i("MyView", "number3333=$4:");
                }

                if (i == 0) {
                    MyViewPage_919.mvs[0].setHead(true);
                    LogUtil.i("MyView", "number5555:");
                }
            }


            // Forward walk: following markers that are disabled and match their predecessor's
            // temperature are re-enabled as non-heads. The walk stops at the first one that breaks
            // the run.
            for (int i = number + 1; i < count; i++) {
                LogUtil.i("MyView", "number6666:::i:" + i + "===" + MyViewPage_919.mvs[i].IsDisable());
                double currentTemptext = MyViewPage_919.mvs[i].getCurrentTemp();
                double currentTemptext2 = MyViewPage_919.mvs[i - 1].getCurrentTemp();
                LogUtil.i("MyView", "number7777:i:" + i + "&&&" + currentTemptext + "&&&" + currentTemptext2);

                if (MyViewPage_919.mvs[i].IsDisable() && MyViewPage_919.mvs[i].getCurrentTemp() == MyViewPage_919.mvs[i - 1].getCurrentTemp()) {
                    LogUtil.i("MyView", "number88888:");
                    MyViewPage_919.mvs[i].setisDisable(false);
                    MyViewPage_919.mvs[i].setCurrentCir(0);
                    MyViewPage_919.mvs[i].setHead(false);
                } else {
                    LogUtil.i("MyView", "number99999:");
                    break;
                }
            }
        }

        // Raw screen coordinates are used for drag deltas. They keep working while the view moves
        // under the finger, unlike event.getY().
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.i("MyView", "myview点击down1：" + event.getX());
                LogUtil.i("MyView", "myview点击down2：" + event.getRawX());
                LogUtil.i("MyView", "myview点击down3：" + event.getY());
                LogUtil.i("MyView", "myview点击down4：" + event.getRawY());
                LogUtil.i("MyView", "myview点击down-：" + getLeft());
                LogUtil.i("MyView", "myview点击down-：" + getTop());
                LogUtil.i("MyView", "myview点击down-：" + getRight());
                LogUtil.i("MyView", "myview点击down-：" + getBottom());
                mDownX = event.getX();
                mDownY = event.getY();
                if (updataListener != null) {
                    updataListener.popAppear(event.getX(), event.getRawX(), event.getY(), event.getRawY());
                }
                // A new press cancels pending refresh messages 0 and 2. It then queues message 1
                // for 500 ms later with this index. The number of heads at press time is stored in
                // realcount.
                h.removeMessages(0);
                h.removeMessages(2);
                isClick = true;
                startx = x;
                starty = y;
                time = System.currentTimeMillis();

                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = number;
                h.sendMessageDelayed(msg, 500);
                realcount = getTimeTrameCount();


                break;

            case MotionEvent.ACTION_MOVE:
                LogUtil.i("MyView", "myview点击move");
                LogUtil.i("MyView", "myview点击move:" + event.getX());
                LogUtil.i("MyView", "myview点击move" + event.getY());

                // The popup is dismissed once the finger has moved more than 5 px vertically from
                // the press point.
                if (Math.abs(event.getY() - mDownY) > 5) {
                    if (updataListener != null) {
                        updataListener.popDisappear();
                    }
                }
                // Delta since the previous event. startx and starty are reset each time, so each
                // move adds only the new step.
                int offy = y - starty;
                startx = (int) event.getRawX();
                starty = (int) event.getRawY();
                operationNum = 0;
                // 处理行并移位
                if (getTop() + offy < 2) {
                    setTopLocation(2);
                } else if (getTop() + offy >= vesselHeight) {
                    setTopLocation(vesselHeight);
                } else {
                    layout(getLeft(), getTop() + offy, getRight(), getBottom() + offy);
                }

                invalidate();
                // Converts the new position to a rounded temperature for the label without
                // snapping the view, so dragging stays smooth.
                locationUpdataTemp2();
                setText(currentTemp + "°");
                // Drags following non-head, enabled markers to the same height. timeE ends on the
                // first marker that stops the walk, or on count when the walk runs off the row.
                for (int i = number + 1; i <= count; i++) {
                    if (i == count) {
                        timeE = i;
                    } else if (!MyViewPage_919.mvs[i].getHead() && !MyViewPage_919.mvs[i].isDisable) {
                        MyViewPage_919.mvs[i].setTopLocation(getTop());
                        timeE = i;
                    } else {
                        timeE = i;
                        break;
                    }
                }
                // A non-head drags its predecessors up to and including the nearest head. That
                // head's label is updated and timeH becomes its index. If no head is met, timeH
                // keeps its earlier value. A head only moves its own group, so timeH is its own
                // index.
                if (number > 0 && !getHead()) {
                    for (int i = number - 1; i >= 0; i--) {
                        MyViewPage_919.mvs[i].setTopLocation(getTop());
                        if (MyViewPage_919.mvs[i].getHead()) {
                            MyViewPage_919.mvs[i].setCurrentTemp2(currentTemp);
                            timeH = i;
                            break;
                        }
                    }
                } else {
                    timeH = number;
                }

                if (timeH == 0) {
                    operationNum = 1;
                } else if (timeE == count) {
                    operationNum = 2;
                }

                if (updataListener != null) {
                    updataListener.slideViewEventListener(this, currentTemp, timeH, timeE, currentCir);
                }
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.i("MyView", "myview点击up1：" + event.getX());
                LogUtil.i("MyView", "myview点击up2：" + event.getRawX());
                isClick = false;
                time = System.currentTimeMillis() - time;
                // A release within 300 ms of the press counts as a tap. The marker becomes a head
                // and a new group starts here.
                if (time <= 300) {
                    setHead(true);
                    if (updataListener != null) {
                        updataListener.setViewHeadEventListener(this);
                    }
                } else {


                    // Snaps to a half degree, then moves the view to the exact slot for that
                    // value, so the bar lines up with its label.
                    locationUpdataTemp();
                    tempUpdataLocation();
                    setText(currentTemp + "°");

                    // Copies the final temperature and colour slot to the following markers of
                    // this group. It stops at the next head or disabled marker.
                    for (int i = number + 1; i <= count - 1; i++) {
                        if (!MyViewPage_919.mvs[i].getHead() && !MyViewPage_919.mvs[i].isDisable) {
                            MyViewPage_919.mvs[i].setCurrentTemp(currentTemp);
                            MyViewPage_919.mvs[i].setCurrentCir(currentCir);
                        } else {
                            break;
                        }

                    }
                    if (number > 0 && !getHead()) {
                        // The walk back updates predecessors including the head, because the head
                        // check comes after the update. It stops there, or at a disabled marker.
                        for (int i = number - 1; i >= 0; i--) {
                            MyViewPage_919.mvs[i].setCurrentTemp(currentTemp);
                            MyViewPage_919.mvs[i].setCurrentCir(currentCir);
                            if (MyViewPage_919.mvs[i].getHead())
                                break;
                            if (MyViewPage_919.mvs[i].isDisable)
                                break;
                        }
                    }
                }
                // Releases always queue state 0 for one second later. setHead() and ACTION_DOWN
                // cancel it if another interaction follows in time.
                Message msg1 = Message.obtain();
                msg1.what = 0;
                msg1.arg1 = number;
                h.sendMessageDelayed(msg1, 1000);

                // Repeats the drag-time group walk so the heights and the timeH/timeE sent to the
                // listener match the final snapped position.
                for (int i = number + 1; i <= count; i++) {
                    if (i == count) {
                        timeE = i;
                    } else if (!MyViewPage_919.mvs[i].getHead() && !MyViewPage_919.mvs[i].isDisable) {
                        MyViewPage_919.mvs[i].setTopLocation(getTop());
                        timeE = i;
                    } else {
                        timeE = i;
                        break;
                    }
                }
                if (number > 0 && !getHead()) {
                    for (int i = number - 1; i >= 0; i--) {
                        MyViewPage_919.mvs[i].setTopLocation(getTop());
                        if (MyViewPage_919.mvs[i].getHead()) {
                            timeH = i;
                            break;
                        }

                    }
                } else {
                    timeH = number;
                }
                if (updataListener != null) {
                    updataListener.slideViewEventListener(this, currentTemp, timeH, timeE, currentCir);
                }
                break;
        }
        // Every event is consumed, disabled or not, so the parent never receives the gesture.
        return true;
    }

    /**
     * Counts heads among the first count markers. The local count hides the static field, hence
     * the qualified name in the loop bound.
     */
    private int getTimeTrameCount() {
        int count = 0;
        for (int i = 0; i < MyView_919.count; i++) {
            if (MyViewPage_919.mvs[i].getHead()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given for every measure mode. mHeight is later reused as the
        // layout height in setTopLocation.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        LogUtil.i("MyView", "宽高：" + mWidth + ":" + mHeight);
        LogUtil.i("MyView",
                "宽高：" + Utils.dp2px(Utils.getContext(), mWidth) + ":"
                        + Utils.dp2px(Utils.getContext(), mHeight));


        setMeasuredDimension(mWidth, mHeight);
    }

    static Paint paint;
    private static Paint paint2;

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            // 设置抗锯齿
            paint.setAntiAlias(true);
        }
        // The bar colour follows the background strip at this marker's height. Disabled markers
        // use pro_disable instead.
        paint.setColor(colorte());
        if (isDisable) {
            paint.setColor(Utils.getColor(R.color.pro_disable));
        }
        // Draws a horizontal band across the full width, centred vertically. Its half-thickness is
        // the fggraph919_top resource value.
        canvas.drawRect(0, mHeight / 2 - Utils.getInteger(R.integer.fggraph919_top), mWidth, mHeight / 2 + Utils.getInteger(R.integer.fggraph919_top), paint);
        if (!isHead) {
            if (isNumberOne) {
                paint.setColor(Utils.getColor(R.color.pro_run));
            }
        }

        // Only heads and the isNumberOne marker draw a ring: a filled circle, then a white circle
        // inset by the margin resource. For a non-head isNumberOne marker the ring uses pro_run.
        // Temperatures above 120 switch to the second text size.
        if (!isDisable && (isHead || isNumberOne)) {
            int min = mWidth > mHeight ? mHeight : mWidth;
            canvas.drawCircle(mWidth / 2, mHeight / 2, min / 2, paint);
            paint.setColor(Utils.getColor(R.color.white));
            canvas.drawCircle(mWidth / 2, mHeight / 2, min / 2 - Utils.getInteger(R.integer.fggraph919_temp_margin), paint);
            if (currentTemp <= 120) {
                setTextSize(Utils.getInteger(R.integer.fggraph919_temp_textsize1));

            } else {
                setTextSize(Utils.getInteger(R.integer.fggraph919_temp_textsize2));
            }
            setText(currentTemp + "°");
            super.onDraw(canvas);
        } else if (isDisable && (isHead || isNumberOne)) {

            int min = mWidth > mHeight ? mHeight : mWidth;
            canvas.drawCircle(mWidth / 2, mHeight / 2, min / 2, paint);
            paint.setColor(Utils.getColor(R.color.white));
            canvas.drawCircle(mWidth / 2, mHeight / 2, min / 2 - Utils.getInteger(R.integer.fggraph919_temp_margin), paint);
            setTextSize(Utils.getInteger(R.integer.fggraph919_temp_textsize1));

            setText("S");
            super.onDraw(canvas);
        }
    }


    /**
     * 获取颜色
     */
    private int colorte() {
        if (image == null) {
            return Color.BLUE;
        }
        if (bitmap == null) {
            image.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(image.getDrawingCache());
            image.setDrawingCacheEnabled(false);
        }


        return colorbi();
    }

    private int colorbi() {
        // Samples column 1 of the strip 50 px below this view's top. Out-of-range rows are pulled
        // in: example with top −60 gives −10 and becomes 25; with a 400 px strip and top 380, 430
        // becomes 375.
        int location = gteLocation() + 50;

        if (location <= 0) {
            location = 25;
        }

        if (location >= bitmap.getHeight()) {
            location = bitmap.getHeight() - 25;
        }

        return bitmap.getPixel(1, location);
    }

}

/*
 * A draggable point on a vertical temperature graph: each view's top edge encodes a temperature
 * through the static scale fields (lowTemp at vesselHeight, scaleSize pixels per degree). Views
 * cooperate through the shared array MyViewPage_610B.mvs, indexed by each view's number. Dragging
 * a point moves it and the non-head neighbours between the nearest head or disabled points on
 * either side. The affected index range is then reported through the static UpdataSetListener, and
 * a static Handler delivers delayed press and release messages to the same listener. Because the
 * listener, handler, scale, bitmap and timing fields are static, all instances share them, and
 * positions depend on setVesselHeight, scaleSize and lowTemp having been set.
 */
package com.dramevio.Ferguson.activity.dev610B;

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

public class MyView_610B extends TextView {
    /**
     * Index of this view in MyViewPage_610B.mvs; the forward and backward walks in onTouchEvent
     * start from it, and handler messages carry it as arg1.
     */
    private int                  number       = 0;
    /**
     * Pixels per degree, shared by all views; tempUpdataLocation multiplies by it and
     * locationUpdataTemp divides by it.
     */
    public static float          scaleSize;
    /**
     * Temperature at the bottom of the vessel, where top equals vesselHeight; every conversion
     * offsets by it.
     */
    public static int            lowTemp;
    public static int            HightTemp;
    private int                  currentTemp;
    /**
     * Value passed on to neighbours and to the listener; setisDisable sets it to 3 when disabled
     * and to 0 when enabled.
     */
    private int                  currentCir;
    private int                  location     = 0;
    private boolean              isHead;
    private boolean              isNumberOne  = false;
    private int                  mWidth;
    private int                  mHeight;
    private int                  mRectWidth;

    /**
     * Number of mvs entries that the touch walks and getTimeTrameCount visit; a forward walk that
     * reaches it reports timeE equal to count, meaning the segment runs to the end.
     */
    public static int            count        = 48;
    private static final String  TAG          = "MyView";
    private static UpdataSetListener updataListener;
    private static int           vesselHeight;
    public static int            headCount = 48;
    private boolean              isDisable          = false;
    private int                  startx             = 0, starty = 0;
    /**
     * True from ACTION_DOWN until ACTION_UP; being static, it reflects the last touched view.
     */
    public static boolean        isClick            = false;
    /**
     * Number of head points at the moment of the last press, from getTimeTrameCount.
     */
    public static int            realcount;
    /**
     * Set on every move: 1 when the dragged segment starts at index 0, 2 when it ends at count,
     * else 0; the 1 case wins if both hold.
     */
    public static int            operationNum;
    public static int            weight;

    /**
     * Pixel height of the drawing area: a top equal to this is lowTemp, and dragging clamps tops
     * to at most this value.
     */
    public static void setVesselHeight(int vesselHeight0) {
        vesselHeight = vesselHeight0;
    }

    public static int getVesselHeight() {
        return vesselHeight;
    }

    public MyView_610B(Context context) {
        super(context);
        init();
    }

    public MyView_610B(Context context, int number) {
        super(context);
        init();
        this.number = number;
    }

    public MyView_610B(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean getIsNumberOne() {
        return isNumberOne;
    }

    public void setIsNumberOne(boolean NumberOne) {
        this.isNumberOne = NumberOne;
        invalidate();
    }

    /**
     * Applies head, temperature, cir and disabled state in that order; setisDisable runs last and
     * sets currentCir to 3 or 0, replacing the value set just before it.
     */
    public void initControl(boolean ishead, int tennp, boolean isdisabled, int currentCir) {
        setHead(ishead);
        setCurrentTemp(tennp);
        setCurrentCir(currentCir);
        setisDisable(isdisabled);
    }

    /**
     * Besides the flag, sets currentCir to 3 for disabled and 0 for enabled; both branches redraw
     * so onDraw switches between the gray or S look and the normal one.
     */
    public void setisDisable(boolean isDisable) {
        this.isDisable = isDisable;
        if (isDisable) {
        	LogUtil.i(TAG, "invalidate1");
            setCurrentCir(3);
            invalidate();
        } else {
        	LogUtil.i(TAG, "invalidate2");
            setCurrentCir(0);
            invalidate();
        }
    }

    public boolean IsDisable() {
        return isDisable;
    }

    /**
     * Acts only on a real change; dropping head status blanks the text so the plain point shows no
     * label, and the redraw lets onDraw pick the ring or bar style.
     */
    public void setHead(boolean head) {
        if (isHead != head) {
            isHead = head;
            if (!head) {
                setText("");
            }
            invalidate();
        }
    }

	/**
	 * Cancels any pending what-0 message, then, only if this view was not already a head, marks it
	 * as one and schedules a what-0 message carrying number after 1000 ms, which the handler
	 * forwards to upDataSetEventListener.
	 */
	public void setHead(){
        handler.removeMessages(0);
        if(isHead==false){
        	isHead=true;
            invalidate();
            Message msg = new Message();
            msg.what = 0;
            msg.arg1=number;
            handler.sendMessageDelayed(msg,1000);
        }
    }
	
    public boolean getHead() {
        return isHead;
    }

    public int getCurrentCir() {
        return currentCir;
    }

    public void setCurrentCir(int currentCir) {
        if (this.currentCir != currentCir) {
            this.currentCir = currentCir;
        }
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    /**
     * The text changes only for heads and only when the value changes, but tempUpdataLocation
     * always runs, so passing the same temperature still snaps the top onto the scale.
     */
    public void setCurrentTemp(int currentTemp) {
        if (this.currentTemp != currentTemp) {
            this.currentTemp = currentTemp;
            
            if (isHead) {
                this.setText(this.currentTemp + "" + "\u00B0");
            }
        }

        tempUpdataLocation();
    }

    /**
     * Updates the label whatever the head status and leaves the position alone; onTouchEvent uses
     * it on the head whose segment a non-head point is dragging.
     */
    public void setCurrentTemp2(int currentTemp) {
        if (this.currentTemp != currentTemp) {
            this.currentTemp = currentTemp;
            this.setText(this.currentTemp + "" + "\u00B0");
        }
    }

    /**
     * Inverse of tempUpdataLocation: temperature = round((vesselHeight - top) / scaleSize) +
     * lowTemp. With vesselHeight 400, scaleSize 2, lowTemp 30 and top 300: (400 - 300) / 2 = 50,
     * so the result is 80.
     */
    public void locationUpdataTemp() {
        currentTemp = Math.round((vesselHeight - gteLocation()) / scaleSize) + lowTemp;
        LogUtil.i(TAG, "locationUpdataTemp:" + currentTemp);
    }

    public void locationUpdataTemp2() {
        currentTemp = Math.round((vesselHeight - gteLocation()) / scaleSize) + lowTemp;
    }

    /**
     * Places the top edge for currentTemp: top = vesselHeight - (int)(scaleSize * (currentTemp -
     * lowTemp)). With the same numbers, 80 gives 400 - (int)(2 * 50) = 300; temperatures below
     * lowTemp place the view below vesselHeight.
     */
    public void tempUpdataLocation() {
        int input = currentTemp - lowTemp;
        int l = vesselHeight - (int) (scaleSize * input);
        location = l;
        setTopLocation(l);
    }

    public int gteLocation() {
        return this.getTop();
    }

    /**
     * Moves the view vertically while keeping mHeight from the last onMeasure; before measurement
     * mHeight is 0 and the view gets zero height.
     */
    private void setTopLocation(int location1) {
        layout(getLeft(), location1, getRight(), mHeight + location1);
        invalidate();
    }

    private void setLocation(int location1) {
        layout(getLeft(), location1, getRight(), mHeight + location1);
        locationUpdataTemp();
    }

    private int mDpi;

    /**
     * Reads the stored dpi preference into mDpi and styles the label: centred, black, size 15,
     * fake bold.
     */
    private void init() {
        mDpi = Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi");
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.setTextColor(Color.BLACK);
        this.setTextSize(15);      

        this.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置监听
     */
    public static void setUpdataSetListener(UpdataSetListener listener) {
        updataListener = listener;
    }

    /**
     * Callbacks raised by the touch handling and the static handler; one listener is shared by all
     * views.
     */
    public interface UpdataSetListener {
        /**
         * 触屏点击监听
         */
        void slideViewEventListener(View v, int move, int timeH, int timeE, int currentCir);

        /**
         * Receives every handler message as (what, arg1): 0 about a second after a release or
         * setHead(), 1 half a second after a press, and 2 200 ms after each 0.
         */
        void upDataSetEventListener(int num, int timeflame);
        
        /**
         * Given the local X, raw X, local Y and raw Y of the press, in that order.
         */
        void popAppear(float mDownX, float x, float mDownY, float y);

        void popDisappear();

		void setViewHeadEventListener(View view);

		void viewGone();
    }

    public int getNumber() {
        return number;
    }

    /**
     * Drops only the pending what-0 messages, leaving 1 and 2 queued, then notifies viewGone.
     */
    public static void removeMessages() {
    	LogUtil.i(TAG, "handler消息移除：");
        handler.removeMessages(0);
        if(updataListener!=null){
        	updataListener.viewGone();
        }
       
    }
    

	
    private float mDownY;
    private float mDownX;

    /**
     * Press timestamp; ACTION_UP replaces it with the press duration.
     */
    private static long time       = 0;

    /**
     * Static bounds of the segment last dragged: timeH is the head index at or before it, and
     * timeE is the first later index that is a head or disabled, or count.
     */
    private static int timeH = 0;
    private static int timeE = 0;

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Touching a disabled point first re-enables points around it, walking back from number. A
    	// point whose predecessor is enabled becomes a head and the walk goes on. One whose
    	// disabled predecessor has another temperature becomes a head and ends the walk. One that
    	// shares its predecessor's temperature becomes a plain point, and reaching index 0 makes
    	// mvs[0] an enabled head.
    	if (isDisable) {
            for (int i = number; i >= 0; i--) {
            	LogUtil.i(TAG,"number1111:" + number);
                LogUtil.i(TAG,"number2222:i:" + i + "===" + MyViewPage_610B.mvs[i].IsDisable());
                if (i == 0) {
                    MyViewPage_610B.mvs[0].setHead(true);
                    MyViewPage_610B.mvs[0].setisDisable(false);
                    MyViewPage_610B.mvs[i].setCurrentCir(0);
                    break;
                } else if (MyViewPage_610B.mvs[i].IsDisable() && !MyViewPage_610B.mvs[i - 1].IsDisable()) {
                    MyViewPage_610B.mvs[i].setisDisable(false);
                    MyViewPage_610B.mvs[i].setCurrentCir(0);
                    MyViewPage_610B.mvs[i].setHead(true);
                    LogUtil.i(TAG,"number3333=$1:");
                } else if (MyViewPage_610B.mvs[i].IsDisable() && MyViewPage_610B.mvs[i - 1].IsDisable()
                        && MyViewPage_610B.mvs[i].getCurrentTemp() != MyViewPage_610B.mvs[i - 1].getCurrentTemp()) {
                    MyViewPage_610B.mvs[i].setisDisable(false);
                    MyViewPage_610B.mvs[i].setCurrentCir(0);
                    MyViewPage_610B.mvs[i].setHead(true);
                    LogUtil.i(TAG,"number3333=$2:");
                    break;
                } else if (MyViewPage_610B.mvs[i].IsDisable() && MyViewPage_610B.mvs[i - 1].IsDisable()
                        && MyViewPage_610B.mvs[i].getCurrentTemp() == MyViewPage_610B.mvs[i - 1].getCurrentTemp()) {
                    MyViewPage_610B.mvs[i].setisDisable(false);
                    MyViewPage_610B.mvs[i].setCurrentCir(0);
                    MyViewPage_610B.mvs[i].setHead(false);
                    LogUtil.i(TAG,"number3333=$3:");
                } else if (MyViewPage_610B.mvs[i].IsDisable() && MyViewPage_610B.mvs[i + 1].IsDisable()
                        && MyViewPage_610B.mvs[i].getCurrentTemp() == MyViewPage_610B.mvs[i + 1].getCurrentTemp()) {
                    MyViewPage_610B.mvs[i].setisDisable(false);
                    MyViewPage_610B.mvs[i].setCurrentCir(0);
                    MyViewPage_610B.mvs[i].setHead(false);

                    MyViewPage_610B.mvs[i + 1].setisDisable(false);
                    MyViewPage_610B.mvs[i + 1].setCurrentCir(0);
                    MyViewPage_610B.mvs[i + 1].setHead(false);
                    LogUtil.i(TAG,"number3333=$4:");
                }
                if (i == 0) {
                    MyViewPage_610B.mvs[0].setHead(true);
                    LogUtil.i(TAG,"number5555:");
                }
            }

            // Forward walk: following disabled points are re-enabled as plain points while each
            // has the same temperature as its predecessor; the walk stops at the first that
            // differs or is enabled.
            for (int i = number + 1; i < count; i++) {
            	LogUtil.i(TAG,"number6666:::i:" + i + "===" + MyViewPage_610B.mvs[i].IsDisable());
                int currentTemp = MyViewPage_610B.mvs[i].getCurrentTemp();
                LogUtil.i(TAG,"number7777:i:" + i + "&&&" + currentTemp + "&&&" + MyViewPage_610B.mvs[i - 1].getCurrentTemp());
                if (MyViewPage_610B.mvs[i].IsDisable() && MyViewPage_610B.mvs[i].getCurrentTemp() == MyViewPage_610B.mvs[i - 1].getCurrentTemp()) {
                	LogUtil.i(TAG,"number88888:");
                    MyViewPage_610B.mvs[i].setisDisable(false);
                    MyViewPage_610B.mvs[i].setCurrentCir(0);
                    MyViewPage_610B.mvs[i].setHead(false);
                } else {
                	LogUtil.i(TAG,"number99999:");
                    break;
                }
            }
        }
        // Movement uses raw screen coordinates, so the delta is unaffected by the view being laid
        // out again under the finger.
        int EX = (int) event.getRawX();
        int EY = (int) event.getRawY();
        int left, top, right, bottom;
        switch (event.getAction()) {
            // Cancels pending release messages (0 and 2) so a new press interrupts the previous
            // release sequence. It records the start point and time, then schedules what 1 with
            // number after 500 ms; ACTION_UP does not remove that message.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if(updataListener!=null){
                	updataListener.popAppear(event.getX(),event.getRawX(),event.getY(),event.getRawY());
                }
                
                handler.removeMessages(0);
                handler.removeMessages(2);
                isClick = true;
                startx = EX;
                starty = EY;
                time = System.currentTimeMillis();

                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = number;
                handler.sendMessageDelayed(msg, 500);
                realcount = getTimeTrameCount();
                break;
            case MotionEvent.ACTION_MOVE:
            	float y = event.getY();
                float dy = y - mDownY;
                // A vertical drift of more than 5 px from the press point hides the popup shown on
                // press.
                if ((Math.abs(dy) > 5)) {
                	if(updataListener!=null){
                    	updataListener.popDisappear();
                    }
                }
                operationNum = 0;// 移动
                // moveY is the raw delta since the previous event, because startx and starty are
                // reset below. Tops are clamped to the range 2 to vesselHeight: with top 10 and
                // moveY -20 the view snaps to 2, and otherwise it shifts while keeping its height.
                int moveY = EY - starty;
                if ((getTop() + moveY) < 2) {
                    setTopLocation(2);
                } else if ((getTop() + moveY) >= vesselHeight) {
                    setTopLocation(vesselHeight);
                } else {
                    left = getLeft();
                    top = getTop() + moveY;
                    right = getRight();
                    bottom = getBottom() + moveY;
                    layout(left, top, right, bottom);
                }
                invalidate();

                startx = (int) event.getRawX();
                starty = (int) event.getRawY();

                // While dragging, temperature follows position, and the label shows it even on a
                // non-head point.
                locationUpdataTemp();
                this.setText(currentTemp + "" + "\u00B0");
                // Drags following plain points to the same top until the first head or disabled
                // point, whose index becomes timeE; running off the end gives timeE = count. With
                // number 5, plain points 6 and 7 and a head at 8, points 6 and 7 move and timeE is
                // 8.
                for (int i = number + 1; i <= count; i++) {

                    if (i == count) {
                        timeE = count;
                        break;
                    } else if (MyViewPage_610B.mvs[i].getHead() || MyViewPage_610B.mvs[i].isDisable) {
                        timeE = i;
                        break;
                    } else {
                        MyViewPage_610B.mvs[i].setTopLocation(getTop());
                        timeE = i;
                    }
                }

                // A non-head point drags its preceding points down to and including the nearest
                // head, which also gets the new label, and timeH is that head. A head starts its
                // own segment, so timeH is number.
                if (number > 0 && !getHead()) {

                    for (int i = number - 1; i >= 0; i--) {
                        MyViewPage_610B.mvs[i].setTopLocation(getTop());
                        if (MyViewPage_610B.mvs[i].getHead()) {
                            MyViewPage_610B.mvs[i].setCurrentTemp2(currentTemp);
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
                	LogUtil.i(TAG, "slideViewEvent:move:" + currentTemp +
                    "==timeH:" + timeH + "==timeE:" + timeE);
                    updataListener.slideViewEventListener(this, currentTemp, timeH, timeE, currentCir);
                }
                break;

            case MotionEvent.ACTION_CANCEL:

                break;
            // Press length decides: over 300 ms counts as a drag to commit, otherwise as a tap
            // that makes this point a head.
            case MotionEvent.ACTION_UP:
                isClick = false;
                long duration = System.currentTimeMillis() - time;
                time = duration;

                if (duration > 300) {
                	LogUtil.i(TAG, "走了2");
                    // Converting top to temperature and back rounds the position onto the scale
                    // grid: with vesselHeight 400 and scaleSize 2, top 301 gives round(49.5) = 50,
                    // so 80, and then top 300.
                    locationUpdataTemp();
                    tempUpdataLocation();
                    this.setText(currentTemp + "" + "\u00B0");

                    // Commits temperature and cir to following plain points up to the last index,
                    // and, for a non-head, backwards down to and including the first head or
                    // disabled point; setCurrentTemp also moves each one.
                    for (int i = number + 1; i <= count - 1; i++) {
                        if (MyViewPage_610B.mvs[i].getHead() || MyViewPage_610B.mvs[i].isDisable) {
                        	LogUtil.i(TAG, "走了4");
                            timeE = i;
                            break;
                        } else {
                        	LogUtil.i(TAG, "走了3");
                            MyViewPage_610B.mvs[i].setCurrentTemp(currentTemp);
                            MyViewPage_610B.mvs[i].setCurrentCir(currentCir);
                            timeE = i;
                        }
                    }
                    if (number > 0 && !getHead()) {
                    	LogUtil.i(TAG, "走了5");
                        for (int i = number - 1; i >= 0; i--) {
                        	LogUtil.i(TAG, "走了6");
                            MyViewPage_610B.mvs[i].setCurrentTemp(currentTemp);
                            MyViewPage_610B.mvs[i].setCurrentCir(currentCir);
                            if (MyViewPage_610B.mvs[i].getHead() || MyViewPage_610B.mvs[i].isDisable) {
                            	LogUtil.i(TAG, "走了7");
                                timeH = i;
                                break;
                            }
                        }
                    } else {
                        timeH = number;
                    }

                } else {
                	LogUtil.i(TAG, "走了1");
                    setHead(true);
                    if(updataListener!=null){
                    	updataListener.setViewHeadEventListener(this);
                    }
                }
                // Both drag and tap schedule what 0 a second later; a new press within that time
                // removes it in ACTION_DOWN.
                Message msg3 = Message.obtain();
                msg3.what = 0;
                msg3.arg1 = number;
                LogUtil.i(TAG, "走了8");
                handler.sendMessageDelayed(msg3, 1000);

                // Aligns the segment's tops again and recomputes timeH and timeE as during a move,
                // then reports the final state. After a tap the view is a head, so timeH becomes
                // number.
                for (int j = number + 1; j <= count; j++) {
                	LogUtil.i(TAG, "走了9");
                    if (j == count) {
                    	LogUtil.i(TAG, "走了10");
                        timeE = count;
                    } else if (MyViewPage_610B.mvs[j].getHead() || MyViewPage_610B.mvs[j].isDisable) {
                    	LogUtil.i(TAG, "走了1");
                        timeE = j;
                        break;
                    } else {
                    	LogUtil.i(TAG, "走了11");
                        MyViewPage_610B.mvs[j].setTopLocation(getTop());
                        timeE = j;
                    }
                }


                if (number > 0 && !getHead()) {
                    for (int i = number - 1; i >= 0; i--) {
                        MyViewPage_610B.mvs[i].setTopLocation(getTop());
                        if (MyViewPage_610B.mvs[i].getHead()) {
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
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Counts the head points among the first count entries of mvs.
     */
    private int getTimeTrameCount() {
        int count = 0;
        for (int i = 0; i < MyView_610B.count; i++) {
            if (MyViewPage_610B.mvs[i].getHead()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Static handler shared by all views: it forwards every message to the listener and chains a
     * what-2 message 200 ms after each what 0; what 1 triggers nothing further.
     */
    static Handler    handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
        	LogUtil.i(TAG,"handler消息接收：" + msg.what);

            if (updataListener != null) {
                updataListener.upDataSetEventListener(msg.what, msg.arg1);
            }

            if (msg.what == 0) {
                Message msg3 = Message.obtain();
                msg3.what = 2;
                handler.sendMessageDelayed(msg3, 200);
            }
        };
    };

    /**
     * Uses the spec sizes directly whatever the mode, so the parent's limits decide the size;
     * setTopLocation later uses mHeight to keep the view's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        LogUtil.i(TAG, "宽高：" + mWidth + ":" + mHeight);

        LogUtil.i(TAG, "宽高：" + Utils.dp2px(Utils.getContext(), mWidth) + ":" + Utils.dp2px(Utils.getContext(), mHeight));

        setMeasuredDimension(mWidth, mHeight);

    }

    static Paint  paint;

    /**
     * Every point draws a horizontal bar centred vertically, 2 × fggraph919_top thick, in the
     * sampled colour, or gray when disabled. Heads and the isNumberOne point add a ring: a filled
     * circle of diameter min(width, height), then a white circle smaller by the margin. Only those
     * call super.onDraw, so plain points never show text.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // One Paint is shared by all instances; each draw sets its colour before use.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        paint.setColor(colorte());

        if (isDisable) {
            paint.setColor(0XFFA5A5A5);
        }

        canvas.drawRect(0, mHeight / 2 - Utils.getInteger(R.integer.fggraph919_top), mWidth, mHeight / 2 + Utils.getInteger(R.integer.fggraph919_top), paint);

        // A non-head isNumberOne point uses the pro_run colour for its ring; its bar was already
        // drawn in the sampled colour.
        if (!isHead && isNumberOne) {
            paint.setColor(Utils.getColor(R.color.pro_run));
        }
        if (!isDisable && (isHead || isNumberOne)) {
            int radius;
            radius = mWidth > mHeight ? mHeight : mWidth;
            canvas.drawCircle(mWidth / 2, mHeight / 2, radius / 2, paint);

            paint.setColor(Utils.getColor(R.color.white));
            canvas.drawCircle(mWidth / 2, mHeight / 2, radius / 2 - Utils.getInteger(R.integer.fggraph919_temp_margin), paint);

            // Temperatures of 120 and below use textsize1, higher ones textsize2.
            if(currentTemp<=120){
            	this.setTextSize(Utils.getInteger(R.integer.fggraph610b_temp_textsize1));
            }else{
            	this.setTextSize(Utils.getInteger(R.integer.fggraph610b_temp_textsize2));
            }
            

            this.setText(currentTemp + "" + "\u00B0");
            super.onDraw(canvas);

        } else if (isDisable && (isHead || isNumberOne)) {
            int radius;
            radius = mWidth > mHeight ? mHeight : mWidth;
            canvas.drawCircle(mWidth / 2, mHeight / 2, radius / 2, paint);

            paint.setColor(Utils.getColor(R.color.white));
            canvas.drawCircle(mWidth / 2, mHeight / 2, radius / 2 - Utils.getInteger(R.integer.fggraph919_temp_margin), paint);
            this.setTextSize(Utils.getInteger(R.integer.fggraph610b_temp_textsize1));

            // A disabled head shows S instead of a temperature.
            this.setText("S");
            super.onDraw(canvas);
        }
    }

    /**
     * When set, supplies the colours that colorte samples; while it is null every point uses blue.
     */
    public static ImageView image;

    private static Bitmap bitmap;
    /**
     * The drawing cache of image is copied once into the static bitmap, and all views reuse that
     * copy afterwards. The colour is the pixel at x = 1 and y = top + 50, clamped: y ≤ 0 becomes
     * 25, and y at or past the height becomes height - 25. For example, top 300 on a 340-pixel
     * bitmap gives 350, clamped to 315.
     */
    private int colorte(){
    	if(null==image){
    		return Color.BLUE;
    	}
        if(bitmap==null){
            image.setDrawingCacheEnabled(true);
            bitmap=Bitmap.createBitmap(image.getDrawingCache());
            image.setDrawingCacheEnabled(false);
        }

        int locatey=getTop()+50;
        if(locatey<=0){
            locatey=25;
        }
        if(locatey>=bitmap.getHeight()){
            locatey=bitmap.getHeight()-25;
        }
        int RGB=bitmap.getPixel(1,locatey);
        return RGB;
    }
}

/*
 * A FrameLayout that shows one day of a weekly temperature schedule as a row of MyView_610B
 * children, one per time slot of timeSection minutes, drawn over a grid of vertical lines. The
 * first draw after setWidth gives a width builds the children and stores them in the static mvs
 * array. It places each child vertically by its slot temperature and horizontally by its slot
 * number, then posts a handler message that loads the day's MomentState_610B values into them.
 * Edits made on the children return through MyViewListener. Before the shown day changes,
 * mergeTimeTrame folds the slots into runs and myViewUpdataTime writes them back to
 * DeviceTimeConfig_610B.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Utils;

public class MyViewPage_610B extends FrameLayout {
    private static final String TAG = "MyViewPage";

    /**
     * Static flag: when set, the next draw after the children exist makes every child recompute
     * its location, then clears it.
     */
    public static boolean isUpdata = false;
    private int HeadNumberMax = 8;
    private int showNum;
    private int width;
    private DayTimeConfig_610B mDayTimeConfig_610B;
    /**
     * Shared by all instances; null until the first build and reset on detach by the page that
     * owns it. Index i holds slot i.
     */
    public static MyView_610B[] mvs;
    /**
     * Slots per day, 1440 minutes divided by timeSection; 96 for the default 15 minutes. It
     * changes only through setTimeSection.
     */
    private int DaytimeCount = 96;
    private int timeSection = 15;
    /**
     * Pixel width of one slot, set in dispatchDraw and also handed to MyView_610B.weight.
     */
    private int size = 0;
    /**
     * True once the children exist; it stops the build from repeating on every draw and decides
     * whether a day change saves and reloads.
     */
    public boolean isAdd = false;
    private int showDay = 1;

    /**
     * Message 0 is posted 100 ms after the children are added, so their first state is loaded
     * after they are attached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i(TAG, "handler更新时段数据");
            timeTrameUpdataMyView();
        }
    };

    public MyViewPage_610B(Context context) {
        super(context);
        this.init();
    }

    public MyViewPage_610B(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public MyViewPage_610B(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
        // Integer division: 30 gives 48 slots, while 7 gives 205 with 5 minutes left over. Call
        // this before the first draw, because the children array is sized from this count only
        // once.
        DaytimeCount = 1440 / timeSection;
    }

    public int getTimeSection() {
        return timeSection;
    }

    public void setHeadNumber(int HeadNumberMax) {
        this.HeadNumberMax = HeadNumberMax;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        // Needs mvs built; clearing the old slot before marking the new one leaves exactly one
        // child flagged.
        mvs[this.showNum].setIsNumberOne(false);
        this.showNum = showNum;
        mvs[showNum].setIsNumberOne(true);
    }

    private void init() {
        this.setWillNotDraw(false);
        // Registration is static on MyView_610B, so the page initialised or attached most recently
        // gets every child event.
        MyView_610B.setUpdataSetListener(new MyViewListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyView_610B.setUpdataSetListener(new MyViewListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the page whose children fill the shared array tears it down; detaching any other
        // page leaves the array in place.
        if (mvs != null && mvs.length > 0 && mvs[0] != null && mvs[0].getParent() == this) {
            // Drops a pending load so it cannot run after mvs is cleared.
            handler.removeMessages(0);
            MyView_610B.setUpdataSetListener(null);
            mvs = null;
            isAdd = false;
        }
    }

    public int getMHeight() {
        return this.getHeight();
    }

    public int getMWidth() {
        return this.getWidth();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSize() {
        return this.size;
    }

    public void setHead(int numberclick) {
        mvs[numberclick].setHead();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(3f);
        if (width != 0) {
            // Example: width 960 with 96 slots gives 10 px per slot. Width must be at least
            // DaytimeCount so the step is above zero and the loop below advances.
            size = width / DaytimeCount;
            LogUtil.i(TAG, size + "::" + this.getWidth() + "======DaytimeCount:" + DaytimeCount);
            // One grey line per slot boundary, from x = 0 up to the right edge when it falls on a
            // multiple of size.
            for (int i = 0; i <= this.getWidth(); i += size) {
                canvas.drawLine(i, 0, i, this.getHeight(), mPaint);
            }
            LogUtil.i(TAG, "MYVIEWPAGE=======1");
            // The children are built from the draw pass, so the height used for scaling is the
            // laid-out height.
            this.addMyViews();
        }
        // Children are drawn after the grid, so they sit on top of the lines.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof MyView_610B) {
                MyView_610B vv = (MyView_610B) v;
                // Slot n spans n to n + 1 times its measured width; top and bottom stay where the
                // frame layout's margins put them, so the vertical position still reflects
                // temperature. Only MyView_610B children are positioned here.
                v.layout(vv.getNumber() * v.getMeasuredWidth(), v.getTop(),
                        (1 + vv.getNumber()) * v.getMeasuredWidth(), v.getBottom());
            }
        }
    }

    public void setShowDay(int showDay) {
        // The current day's slots are merged and written back first, and showDay changes only
        // afterwards, so edits are stored in the day being left, not the new one.
        if (isAdd) {
            if (this.showDay != showDay) {
                LogUtil.i(TAG, "设置显示星期几的数据1");
                LogUtil.i(TAG, "移除消息调用1");
                // Cancels pending child messages before the slots are read and rewritten.
                MyView_610B.removeMessages();
                mergeTimeTrame();
                myViewUpdataTime();
                this.showDay = showDay;
                timeTrameUpdataMyView();
            }
        } else {
            this.showDay = showDay;
            LogUtil.i(TAG, "设置显示星期几的数据2++showDay：" + this.showDay);
        }

    }

    /**
     * Unlike setShowDay, this reloads the children and merges again even when the day is
     * unchanged; the save step runs only on a change.
     */
    public void DataChage(int showDay) {
        if (isAdd) {
            if (this.showDay != showDay) {
                LogUtil.i(TAG, "移除消息调用2");
                MyView_610B.removeMessages();
                mergeTimeTrame();
                myViewUpdataTime();
            }
            this.showDay = showDay;
            timeTrameUpdataMyView();
            mergeTimeTrame();
        } else {
            this.showDay = showDay;
        }

    }


    private void timeTrameUpdataMyView() {
        // Loads the selected day at the current slot length; the returned array must have at least
        // DaytimeCount entries.
        mDayTimeConfig_610B = DeviceTimeConfig_610B.getInstance().getWeek(showDay);
        MomentState_610B[] mms = mDayTimeConfig_610B.getMomentStates(timeSection);
        for (int i = 0; i < DaytimeCount; i++) {
            mvs[i].initControl(mms[i].isHead, mms[i].temp, mms[i].isDisable, mms[i].cir);
        }

    }


    private void myViewUpdataTime() {
        // Returns early while slot 0 is unset; mvs itself must already be non-null.
        if (mvs[0] == null)
            return;
        DayTimeConfig_610B dc = DeviceTimeConfig_610B.getInstance().getWeek(showDay);

        MomentState_610B mms[] = dc.getMomentStates(timeSection);
        for (int i = 0; i < DaytimeCount; i++) {
            LogUtil.i(TAG, "mvs==getIsDisable***11**" + mvs[i].IsDisable() + "==showDay:" + showDay);
            // Copies each child's head flag, disabled flag, temperature and cir into its slot
            // state.
            mms[i].isHead = mvs[i].getHead();
            mms[i].isDisable = mvs[i].IsDisable();
            mms[i].temp = mvs[i].getCurrentTemp();
            mms[i].cir = mvs[i].getCurrentCir();
            LogUtil.i(TAG, "mvs==gettemp***11**" + mms[i].temp + "====@@@i=" + i);
            // A disabled slot always stores cir 3, whatever the child reports.
            if (mms[i].isDisable)
                mms[i].cir = 3;
        }
        // Hands the edited slot states back to the day config at the same slot length.
        dc.momentStatesUpdataTimes(mms, timeSection);
    }


    /**
     * Walks left to right, so each slot is compared with a predecessor that is already merged. A
     * non-head slot takes the previous temperature, so a run lasts until the next head; a head
     * that matches its predecessor's temperature loses its head flag. Example: temperatures 20, 20
     * (head), 25 (head), 18 (no head) become a run at 20, then a run at 25 in which the last slot
     * is set to 25.
     */
    private void mergeTimeTrame() {
        LogUtil.i(TAG, "mergeTimeTrame====1111");
        // Slot 0 has no predecessor, so it only refreshes its location.
        mvs[0].tempUpdataLocation();
        for (int i = 1; i < DaytimeCount; i++) {
            LogUtil.i(TAG, "mergeTimeTrame====2222");

            MyView_610B kk = mvs[i];
            MyView_610B lastview = mvs[i - 1];
            if (lastview.IsDisable() || kk.IsDisable()) {
                LogUtil.i(TAG, "lastview.IsDisable1()::::" + i);
                LogUtil.i(TAG, "lastview.IsDisable1()::::" + lastview.IsDisable() + "====view.IsDisable():::" + kk.IsDisable());

                LogUtil.i(TAG, "mergeTimeTrame====3333");
                // When only one of the pair is disabled and both temperatures match, the later
                // slot takes the earlier slot's disabled state, so the flag alone does not split a
                // run.
                if (lastview.IsDisable() && !kk.IsDisable()) {
                    if (lastview.getCurrentTemp() == kk.getCurrentTemp()) {
                        LogUtil.i(TAG, "mergeTimeTrame====88888888888888888888888888");
                        kk.setisDisable(true);
                    }
                }
                if (!lastview.IsDisable() && kk.IsDisable()) {
                    if (lastview.getCurrentTemp() == kk.getCurrentTemp()) {
                        LogUtil.i(TAG, "mergeTimeTrame====999999999999999999999999999");
                        kk.setisDisable(false);
                    }
                }
            }


            if (kk.getHead()) {
                LogUtil.i(TAG, "mergeTimeTrame====5555");
                LogUtil.i(TAG, "mergeTimeTrame====0000**" + lastview.getCurrentTemp() + "==" + kk.getCurrentTemp());
                LogUtil.i(TAG, "mergeTimeTrame====0000**" + lastview.getCurrentCir() + "==" + kk.getCurrentCir());


                if (kk.getCurrentTemp() == lastview.getCurrentTemp()) {
                    LogUtil.i(TAG, "mergeTimeTrame====6666");
                    kk.setHead(false);
                }
                LogUtil.i(TAG, "mergeTimeTrame====7777");
                // The location is refreshed after the head flag may have changed.
                mvs[i].tempUpdataLocation();
            } else {
                LogUtil.i(TAG, "MyViewPage_getCurrentTemp()*22**" + mvs[i - 1].getCurrentTemp());
                LogUtil.i(TAG, "MyViewPage_getCurrentCir()*22**" + mvs[i - 1].getCurrentCir());
                LogUtil.i(TAG, "mergeTimeTrame====8888");

                // Continues the run: a slot without a head takes the previous slot's temperature.
                mvs[i].setCurrentTemp(mvs[i - 1].getCurrentTemp());
            }
        }
    }


    /**
     * Same walk as mergeTimeTrame, but any pair with a disabled slot is left untouched, so
     * disabled slots neither take temperatures nor lose head flags.
     */
    private void mergeTimeTrame2() {
        mvs[0].tempUpdataLocation();
        for (int i = 1; i < DaytimeCount; i++) {

            MyView_610B kk = mvs[i];
            MyView_610B lastview = mvs[i - 1];
            if (lastview.IsDisable() ||
                    kk.IsDisable()) {
                LogUtil.i(TAG, "lastview.IsDisable2()::::" + i);
                LogUtil.i(TAG, "lastview.IsDisable2()::::" + lastview.IsDisable() + "====view.IsDisable():::" + kk.IsDisable());

                continue;
            }
            if (kk.getHead() && !kk.IsDisable()) {
                if (kk.getCurrentTemp() == lastview.getCurrentTemp()) {
                    kk.setHead(false);
                }
                mvs[i].tempUpdataLocation();
            } else {
                LogUtil.i(TAG, "MyViewPage_getCurrentTemp()*22**" + mvs[i - 1].getCurrentTemp());
                LogUtil.i(TAG, "MyViewPage_getCurrentCir()*22**" + mvs[i - 1].getCurrentCir());

                mvs[i].setCurrentTemp(mvs[i - 1].getCurrentTemp());
            }
        }
    }

    /**
     * Counts the heads; a single head is returned as it is.
     */
    public int getTimeTrameCount() {
        int count = 0;
        for (int i = 0; i < DaytimeCount; i++) {
            if (mvs[i].getHead()) {
                count++;
            }
        }

        if (count == 1) {
            return count;
        } else {
            // When the schedule wraps, the last and first slots count as one segment if both are
            // disabled, or if either is enabled and their temperatures match, so the count drops
            // by one. Example: heads at 0, 32 and 64 with slots 95 and 0 both at 20 gives 2.
            if (Programming_610B_Activity.isMergeStartAndEnd) {
                if ((mvs[DaytimeCount - 1].IsDisable() && mvs[0].IsDisable()) ||
                        ((!mvs[DaytimeCount - 1].IsDisable() || !mvs[0].IsDisable())
                                && mvs[DaytimeCount - 1].getCurrentTemp() == mvs[0].getCurrentTemp())) {
                    count = count - 1;
                }
            }
        }

        return count;
    }

    private void addMyViews() {
        if (isAdd) {
            LogUtil.i(TAG, "MYVIEWPAGE=======4");
            // Once the children exist, drawing only answers a pending isUpdata request.
            if (isUpdata) {
                for (int i = 0; i <= DaytimeCount - 1; i++) {
                    LogUtil.i(TAG, "MYVIEWPAGE=======5");
                    mvs[i].tempUpdataLocation();
                }
                isUpdata = false;
            }
        } else {
            LogUtil.i(TAG, "MYVIEWPAGE=======2");
            // The array is sized from DaytimeCount at this moment, and removeAllViews clears any
            // earlier children before the rebuild.
            mvs = new MyView_610B[DaytimeCount];
            this.removeAllViews();

            // Screen density picks the band height: below 300 uses 80 px, 300 to 480 uses 120,
            // above 480 uses 148. The three branches are otherwise alike.
            Integer dpi = Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi");
            LogUtil.i(TAG, "dpi：：：：" + dpi + "");
            if (dpi < 300) {
                // The vessel height is the page height minus the band; 78 here, while the scale
                // below subtracts 80.
                MyView_610B.setVesselHeight(this.getHeight() - 78);
                DeviceEntry table = Utils.getDatabaseEntry();
                int th = Integer.parseInt(table.getTemp_high());
                int tl = Integer.parseInt(table.getTemp_low());
                LogUtil.i(TAG, "300temph" + th);

                // Pixels per degree across the device's temperature range. Example: height 680,
                // high 35, low 5 gives 600 / 30 = 20 px per degree.
                MyView_610B.scaleSize = (this.getHeight() - 80f) / (th - tl);
                MyView_610B.lowTemp = tl;
                MyView_610B.HightTemp = th;
                MyView_610B.weight = size;
                MyView_610B.count = DaytimeCount;
                MyView_610B.headCount = HeadNumberMax;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, 80);
                MomentState_610B[] mms = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getMomentStates(timeSection);
                int num = DaytimeCount - 1;
                for (int i = 0; i < DaytimeCount; i++) {
                    layoutParams = new FrameLayout.LayoutParams(size, 80);
                    double mm = mms[num - i].temp - tl;
                    // Hotter slots sit higher: with vessel height 602 and scale 20, a slot at 20
                    // degrees (15 above low) gets a top margin of 602 - 300 = 302.
                    layoutParams.setMargins(0, MyView_610B.getVesselHeight() - (int) (MyView_610B.scaleSize * mm), 0, 0);

                    mvs[num - i] = new MyView_610B(this.getContext(), num - i);
                    // Inserting at index 0 while counting down leaves the children in ascending
                    // slot order, 0 to n-1.
                    this.addView(mvs[num - i], 0, layoutParams);// 添加用于控制的的view对象

                }
                // The children get only their position here; their state is loaded when this
                // message arrives.
                handler.sendEmptyMessageDelayed(0, 100);
                isAdd = true;
            } else if (dpi >= 300 && dpi <= 480) {

                // Same build as the low-density branch, with a 120 px band for both vessel height
                // and scale.
                MyView_610B.setVesselHeight(this.getHeight() - 120);
                DeviceEntry table = Utils.getDatabaseEntry();
                int th = Integer.parseInt(table.getTemp_high());
                int tl = Integer.parseInt(table.getTemp_low());
                LogUtil.i(TAG, "480temph" + th);

                MyView_610B.scaleSize = (this.getHeight() - 120f) / (th - tl);
                MyView_610B.lowTemp = tl;
                MyView_610B.HightTemp = th;
                MyView_610B.weight = size;
                MyView_610B.count = DaytimeCount;
                MyView_610B.headCount = HeadNumberMax;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, 120);
                MomentState_610B[] mms = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getMomentStates(timeSection);
                int num = DaytimeCount - 1;
                for (int i = 0; i < DaytimeCount; i++) {
                    layoutParams = new FrameLayout.LayoutParams(size, 120);
                    double mm = mms[num - i].temp - tl;
                    layoutParams.setMargins(0, MyView_610B.getVesselHeight() - (int) (MyView_610B.scaleSize * mm), 0, 0);

                    mvs[num - i] = new MyView_610B(this.getContext(), num - i);
                    this.addView(mvs[num - i], 0, layoutParams);// 添加用于控制的的view对象

                }
                handler.sendEmptyMessageDelayed(0, 100);
                isAdd = true;
            } else if (dpi > 480) {

                // Same build again, with a 148 px band for the highest densities.
                MyView_610B.setVesselHeight(this.getHeight() - 148);
                DeviceEntry table = Utils.getDatabaseEntry();
                int th = Integer.parseInt(table.getTemp_high());
                int tl = Integer.parseInt(table.getTemp_low());
                LogUtil.i(TAG, "480_temph" + th);

                MyView_610B.scaleSize = (this.getHeight() - 148f) / (th - tl);
                MyView_610B.lowTemp = tl;
                MyView_610B.HightTemp = th;
                MyView_610B.weight = size;
                MyView_610B.count = DaytimeCount;
                MyView_610B.headCount = HeadNumberMax;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, 148);
                MomentState_610B[] mms = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getMomentStates(timeSection);
                int num = DaytimeCount - 1;
                for (int i = 0; i < DaytimeCount; i++) {
                    layoutParams = new FrameLayout.LayoutParams(size, 148);
                    double mm = mms[num - i].temp - tl;
                    layoutParams.setMargins(0, MyView_610B.getVesselHeight() - (int) (MyView_610B.scaleSize * mm), 0, 0);

                    mvs[num - i] = new MyView_610B(this.getContext(), num - i);
                    this.addView(mvs[num - i], 0, layoutParams);// 添加用于控制的的view对象

                }
                handler.sendEmptyMessageDelayed(0, 100);
                isAdd = true;
            }
        }
    }


    /**
     * Callbacks the host screen registers to hear about slot edits, sliding, head changes and the
     * popup.
     */
    public interface DataUpdateListener {
        void dataUpdateEvent(int datamax, int depth);

        void SlideViewEvent(View v, int x, int y, int size);

        void SetViewHeadEvent(View v, boolean isHead);

        void popDisappear();

        void popAppear(float cx1, float cx2, float cy1, float cy2);

        void viewGone();
    }

    /**
     * Null until set; every forward below checks it first.
     */
    private DataUpdateListener listener;

    public void setDataUpdateListener(DataUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the static MyView_610B callbacks and passes them to the page listener; two of them
     * add merge or limit logic first.
     */
    private class MyViewListener implements MyView_610B.UpdataSetListener {


        @Override
        public void popAppear(float cx1, float cx2, float cy1, float cy2) {
            if (listener != null)
                listener.popAppear(cx1, cx2, cy1, cy2);
        }

        @Override
        public void popDisappear() {
            if (listener != null)
                listener.popDisappear();
        }

        @Override
        public void viewGone() {
            if (listener != null)
                listener.viewGone();
        }

        @Override
        public void upDataSetEventListener(int datamax, int msg) {
            // A datamax of 0 makes the page merge and save the slots before the host is told.
            if (datamax == 0) {
                mergeTimeTrame();
                myViewUpdataTime();
            }

            if (listener != null)
                listener.dataUpdateEvent(datamax, msg);
        }

        @Override
        public void slideViewEventListener(View v, int x, int y, int size, int direction) {
            // The direction argument is not passed on to the host.
            if (listener != null)
                listener.SlideViewEvent(v, x, y, size);
        }

        @Override
        public void setViewHeadEventListener(View v) {
            // If the new head pushes the segment count past HeadNumberMax, the head just set is
            // cleared and the host gets false. Example: with a limit of 8, a ninth segment is
            // rejected.
            boolean max = HeadNumberMax < getTimeTrameCount();
            if (max) {
                MyView_610B myView = (MyView_610B) v;
                myView.setHead(false);
            }
            if (listener != null)
                listener.SetViewHeadEvent(v, !max);
        }

    }
}

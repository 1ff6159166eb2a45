/*
 * Draws a day-long timeline of temperature slots as a row of MyView children, one per time slice,
 * and syncs their head, temperature and disabled state with the DayTimeConfig of the selected day.
 * On the first draw after setWidth gives a non-zero width, dispatchDraw draws grid lines, creates
 * the children and starts a short timer; when the timer fires, the children are filled from the
 * stored MomentStates. Edits made in the children come back through MyViewListener, which merges
 * neighbouring slots and writes them back to the config. The child array and most MyView sizing
 * values are static, so they are shared by every page instance.
 */
package com.dramevio.Ferguson.activity.dev610;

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
import com.dramevio.Ferguson.model.MomentState;
import com.dramevio.Ferguson.util.Utils;

public class MyViewPage extends FrameLayout {
    private static final String TAG = MyViewPage.class.getSimpleName();
    /**
     * Static child array indexed by slot number; it is null until the first draw and is cleared on
     * detach, so any public method that indexes it needs the children to be added first.
     */
    public static MyView[] mvs;
    private int HeadNumberMax = 48;//头总数
    private int showNum;//第几个是第一个
    private int width;//总宽度
    /**
     * Slot count for one day, kept equal to 1440 divided by timeSection by setTimeSection.
     */
    private int DaytimeCount = 48;//切分数
    private int timeSection = 30;//切分时间间隔
    /**
     * Pixel width of one slot, only known after dispatchDraw has run with a non-zero width.
     */
    private int size = 0;//切分宽度
    /**
     * One-shot flag read by addMyViews once the children exist: when set, every child re-positions
     * by its temperature on the next draw, and the flag is then cleared.
     */
    public static boolean isUpdata;
    public boolean isAdd = false;
    private int showDay = 1;//显示天
    private DataUpdateListener listener;

    public MyViewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyViewPage(Context context) {
        super(context);
        init();
    }

    /**
     * 设置时间戳范围
     */
    public void setTimeSection(int TimeSection) {
        timeSection = TimeSection;
        // For example, a section of 30 minutes gives 1440 / 30 = 48 slots; a section that does not
        // divide 1440 drops the remainder.
        DaytimeCount = 1440 / TimeSection;
    }

    /**
     * 获取时间戳范围
     */
    public int getTimeSection() {
        return timeSection;
    }

    /**
     * 头最大数量
     */
    public void setHeadNumber(int headNumber) {
        HeadNumberMax = headNumber;
    }

    /**
     * 获取显示编号
     */
    public int getShowNum() {
        return showNum;
    }

    /**
     * 设置显示编号
     */
    public void setShowNum(int showNum) {
        // Clears the flag on the old slot before moving the index, so at most one child is marked
        // as first at a time.
        mvs[this.showNum].setIsNumberOne(false);
        this.showNum = showNum;
        mvs[showNum].setIsNumberOne(true);
    }

    private void init() {
        setWillNotDraw(false);
        // The listener is static on MyView, so the page that set it last receives every child
        // event.
        MyView.setUpdataSetListener(new MyViewListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on re-attach because onDetachedFromWindow clears the static listener.
        MyView.setUpdataSetListener(new MyViewListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The array is static and shared, so only the page that owns the children, found through
        // the first child's parent, stops its timer and clears the shared state.
        if (mvs != null && mvs.length > 0 && mvs[0] != null && mvs[0].getParent() == this) {
            updateHandler.removeMessages(UPDATE_MSG);
            MyView.setUpdataSetListener(null);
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

    /**
     * 设置总宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getSize() {
        return size;
    }

    public void setHead(int NowHead) {
        mvs[NowHead].setHead();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
        // With no width set yet, neither grid lines nor children are made.
        if (width != 0) {
            // Example: width 960 over 48 slots gives size 20, so lines are drawn at x = 0, 20, 40
            // and so on up to the view's real width.
            int size1 = width / DaytimeCount;
            size = size1;
            for (int i = 0; i <= getWidth(); i += size1) {
                canvas.drawLine(i, 0, i, getHeight(), paint);
            }
            // Runs on every draw but only builds the children once; later calls only apply a
            // pending isUpdata re-position.
            addMyViews();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MyView myView = null;
        int sumNumberTmp = getChildCount();
        for (int i = 0; i < sumNumberTmp; i++) {
            View localView = getChildAt(i);
            if (localView instanceof MyView) {
                myView = (MyView) localView;
                // Each slot is placed horizontally by its number times its measured width, keeping
                // its current vertical bounds; super.onLayout is not called, so children that are
                // not MyView are not laid out here.
                localView.layout(myView.getNumber() * localView.getMeasuredWidth(), localView.getTop(), (myView.getNumber() + 1) * localView.getMeasuredWidth(), localView.getBottom());
            }
        }
    }

    /**
     * 设置显示天
     */
    public void setShowDay(int showDay) {
        if (isAdd) {
            // Before switching days, the current day's slots are merged and saved back, so edits
            // are kept; then the new day is loaded.
            if (this.showDay != showDay) {//更改显示的时间戳
                MyView.removeMessages();
                mergeTimeTrame();//合并时间戳
                myViewUpdataTime();
                this.showDay = showDay;
                timeTrameUpdataMyView();
            }
        } else {
            this.showDay = showDay;
        }
    }

    /**
     * 数据改变
     */
    public void DataChage(int showDay) {
        // Unlike setShowDay, this reloads and merges even when the day is unchanged, so a changed
        // config for the same day still reaches the children.
        if (isAdd) {
            if (this.showDay != showDay) {//更改显示的时间戳
                MyView.removeMessages();
                mergeTimeTrame();//合并时间戳
                myViewUpdataTime();
            }
            this.showDay = showDay;
            timeTrameUpdataMyView();
            mergeTimeTrame();
        } else {
            this.showDay = showDay;
        }
    }

    /**
     * 无合并更新
     */
    private void timeTrameUpdataMyView() {
        // Copies the stored states into the children without merging; it expects the config to
        // return at least DaytimeCount states.
        DayTimeConfig dayTimeConfig = DeviceTimeConfig.getInstance().getWeek(showDay);
        MomentState[] momentStates = dayTimeConfig.getMomentStates(timeSection);//时间戳更新
        for (int i = 0; i < DaytimeCount; i++) {
            mvs[i].initControl(momentStates[i].isHead, momentStates[i].temp, momentStates[i].isDisable);
        }
    }

    public void Updata() {
        myViewUpdataTime();
    }

    /**
     * 时间戳更新
     */
    private void myViewUpdataTime() {
        // Returns early if the children have not been created yet.
        if (mvs[0] == null) {
            return;
        }
        DayTimeConfig dayTimeConfig = DeviceTimeConfig.getInstance().getWeek(showDay);
        MomentState[] momentStates = dayTimeConfig.getMomentStates(timeSection);//时间戳更新
        for (int i = 0; i < DaytimeCount; i++) {
            momentStates[i].isHead = mvs[i].getHead();
            momentStates[i].isDisable = mvs[i].IsDisable();
            momentStates[i].temp = mvs[i].getCurrentTemp();
            if (momentStates[i].isDisable) {
                // A disabled slot is always saved with temp 255, whatever temperature its child
                // shows.
                momentStates[i].temp = 255;
            }
        }
        dayTimeConfig.momentStatesUpdataTimes(momentStates, timeSection);
    }

    /**
     * 时间戳合并
     */
    private void mergeTimeTrame() {
        // Slot 0 has no previous slot, so it only re-positions.
        mvs[0].tempUpdataLocation();
        for (int i = 1; i < DaytimeCount; i++) {
            MyView myView1 = mvs[i];//后一个
            MyView myView = mvs[i - 1];//前一个
            // Pairs that include a disabled slot are skipped, so their values are not carried
            // across the gap.
            if (myView.IsDisable() || myView1.IsDisable()) {
                continue;
            }
            if (myView1.getHead() && !myView1.IsDisable()) {//是头不是置空
                int currentTemp1 = myView1.getCurrentTemp();//后一个温度
                int currentTemp = myView.getCurrentTemp();//前一个温度
                // A head with the same temperature as the slot before it starts no new segment, so
                // it loses head status; for example, a head at 22 after a 22 slot becomes a plain
                // slot.
                if (currentTemp1 == currentTemp) {//前后一样
                    myView1.setHead(false);
                }
                myView1.tempUpdataLocation();
            } else {
                // A non-head slot always takes the previous slot's temperature, so each segment
                // carries its head's value forward.
                myView1.setCurrentTemp(myView.getCurrentTemp());
            }
        }
    }


    /**
     * 时间戳有几个(设置处理用)
     */
    public int getTimeTrameCount() {
        int j = 0;
        for (int i = 0; i < DaytimeCount; i++) {
            if (mvs[i].getHead()) {
                j++;
            }
        }
        // The day wraps around: if the first and last slots are both disabled, or both enabled
        // with the same temperature, the last segment joins the first and is counted once. For
        // example, 3 heads with slot 0 and slot 47 both at 20 give 2. A single head is never
        // reduced.
        boolean singleHead = j == 1;
        boolean lastDisabled = mvs[DaytimeCount - 1].IsDisable();
        boolean firstDisabled = mvs[0].IsDisable();
        boolean bothDisabled = lastDisabled && firstDisabled;//首尾
        boolean bothEnabled = !mvs[DaytimeCount - 1].IsDisable() && !mvs[0].IsDisable();
        int temp1 = mvs[DaytimeCount - 1].getCurrentTemp();
        int temp2 = mvs[0].getCurrentTemp();
        boolean sameTemp = bothEnabled && temp1 == temp2;//首尾
        if (!singleHead && (bothDisabled || sameTemp)) {
            return j - 1;
        } else {
            return j;
        }
    }

    /**
     * 添加自定义组件
     */
    private void addMyViews() {
        if (!isAdd) {
            // Builds a fresh array and drops all old children, so the children are only built
            // while isAdd is false.
            mvs = new MyView[DaytimeCount];
            removeAllViews();
        } else {
            if (isUpdata) {
                for (int i = 0; i <= DaytimeCount - 1; i++) {
                    mvs[i].tempUpdataLocation();
                }
                isUpdata = false;
            }
            return;
        }
        // The dpi read from the app's settings picks a child height of 80, 120 or 148 pixels; the
        // vessel height is the view height minus that amount.
        int dpi = Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi");
        if (dpi < 300) {
            MyView.setVesselHeight(getHeight() - 78);
            DeviceEntry selectDatabaseEntry = Utils.getSelectDatabaseEntry("temp_high", "temp_low");
            int TotleTemp = Integer.parseInt(selectDatabaseEntry.getTemp_high());
            int BaseTemp = Integer.parseInt(selectDatabaseEntry.getTemp_low());
            // Pixels per degree. Example: height 620, high 30, low 5 in the 120 branch gives (620
            // - 120) / 25 = 20, so a slot at 15 gets top margin 500 - 10 * 20 = 300.
            MyView.scaleSize = (float) (getHeight() - 80) / (float) (TotleTemp - BaseTemp);
            MyView.lowTemp = BaseTemp;
            MyView.HightTemp = TotleTemp;
            MyView.weight = size;
            MyView.count = DaytimeCount;
            MyView.headCount = HeadNumberMax;

            LayoutParams MyViewLayout = new FrameLayout.LayoutParams(size, 80);
            DayTimeConfig dayTimeConfig = DeviceTimeConfig.getInstance().getWeek(showDay);
            MomentState[] momentStates = dayTimeConfig.getMomentStates(timeSection);
            //开始添加
            for (int i = 0; i < DaytimeCount; i++) {
                MyViewLayout = new FrameLayout.LayoutParams(size, 80);
                int temp = momentStates[DaytimeCount - 1 - i].temp - BaseTemp;
                MyViewLayout.setMargins(0, MyView.getVesselHeight() - (int) (MyView.scaleSize * temp), 0, 0);
                mvs[DaytimeCount - 1 - i] = new MyView(getContext(), DaytimeCount - 1 - i);
                // Slots are added from last to first, each at index 0, so the final child order is
                // ascending by slot number.
                this.addView(mvs[DaytimeCount - 1 - i], 0, MyViewLayout);
            }
            // One delayed message fills the children from the config after 100 ms.
            updateHandler.sendEmptyMessageDelayed(UPDATE_MSG, MSG_TIME);//定时器启动
            isAdd = true;
        } else if (dpi >= 300 && dpi <= 480) {
            MyView.setVesselHeight(getHeight() - 120);
            DeviceEntry selectDatabaseEntry = Utils.getSelectDatabaseEntry("temp_high", "temp_low");
            int TotleTemp = Integer.parseInt(selectDatabaseEntry.getTemp_high());
            int BaseTemp = Integer.parseInt(selectDatabaseEntry.getTemp_low());
            MyView.scaleSize = (float) (getHeight() - 120) / (float) (TotleTemp - BaseTemp);
            MyView.lowTemp = BaseTemp;
            MyView.HightTemp = TotleTemp;
            MyView.weight = size;
            MyView.count = DaytimeCount;
            MyView.headCount = HeadNumberMax;

            LayoutParams MyViewLayout = new FrameLayout.LayoutParams(size, 120);
            DayTimeConfig dayTimeConfig = DeviceTimeConfig.getInstance().getWeek(showDay);
            MomentState[] momentStates = dayTimeConfig.getMomentStates(timeSection);
            //开始添加
            for (int i = 0; i < DaytimeCount; i++) {
                MyViewLayout = new FrameLayout.LayoutParams(size, 120);
                int temp = momentStates[DaytimeCount - 1 - i].temp - BaseTemp;
                MyViewLayout.setMargins(0, MyView.getVesselHeight() - (int) (MyView.scaleSize * temp), 0, 0);
                mvs[DaytimeCount - 1 - i] = new MyView(getContext(), DaytimeCount - 1 - i);
                this.addView(mvs[DaytimeCount - 1 - i], 0, MyViewLayout);
            }
            updateHandler.sendEmptyMessageDelayed(UPDATE_MSG, MSG_TIME);//定时器启动
            isAdd = true;
        } else if (dpi > 480) {
            MyView.setVesselHeight(getHeight() - 148);
            DeviceEntry selectDatabaseEntry = Utils.getSelectDatabaseEntry("temp_high", "temp_low");
            int TotleTemp = Integer.parseInt(selectDatabaseEntry.getTemp_high());
            int BaseTemp = Integer.parseInt(selectDatabaseEntry.getTemp_low());
            MyView.scaleSize = (float) (getHeight() - 148) / (float) (TotleTemp - BaseTemp);
            MyView.lowTemp = BaseTemp;
            MyView.HightTemp = TotleTemp;
            MyView.weight = size;
            MyView.count = DaytimeCount;
            MyView.headCount = HeadNumberMax;

            LayoutParams MyViewLayout = new FrameLayout.LayoutParams(size, 148);
            DayTimeConfig dayTimeConfig = DeviceTimeConfig.getInstance().getWeek(showDay);
            MomentState[] momentStates = dayTimeConfig.getMomentStates(timeSection);
            //开始添加
            for (int i = 0; i < DaytimeCount; i++) {
                MyViewLayout = new FrameLayout.LayoutParams(size, 148);
                int temp = momentStates[DaytimeCount - 1 - i].temp - BaseTemp;
                MyViewLayout.setMargins(0, MyView.getVesselHeight() - (int) (MyView.scaleSize * temp), 0, 0);
                mvs[DaytimeCount - 1 - i] = new MyView(getContext(), DaytimeCount - 1 - i);
                this.addView(mvs[DaytimeCount - 1 - i], 0, MyViewLayout);
            }
            updateHandler.sendEmptyMessageDelayed(UPDATE_MSG, MSG_TIME);//定时器启动
            isAdd = true;
        }
    }

    private static final int UPDATE_MSG = 0;
    private static final int MSG_TIME = 100;

    /**
     * The default constructor binds to the looper of the thread that builds this view; every
     * message, whatever its code, reloads the children without merging.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timeTrameUpdataMyView();
        }
    };

    public interface DataUpdateListener {
        public void dataUpdateEvent(int backType, int currentTemp);

        public void SlideViewEvent(View v, int Num, int AllTime, int CurrentTime);

        public void SetViewHeadEvent(View v, boolean isHead);
    }

    public void setDataUpdateListener(DataUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Handles child events, updating the timeline first and then passing each event on to the
     * outside listener when one is set.
     */
    private class MyViewListener implements MyView.UpdataSetListener {
        /**
         * 数据更改
         */
        @Override
        public void upDataSetEventListener(int backType, int currentTemp) {
            // Only backType 0 triggers a merge and a save; other types are only passed on.
            if (backType == 0) {
                mergeTimeTrame();//合并时间戳
                myViewUpdataTime();
            }
            if (listener != null) {
                listener.dataUpdateEvent(backType, currentTemp);
            }
        }

        /**
         * 滑动监听
         */
        @Override
        public void slideViewEventListener(View v, int Num, int AllTime, int CurrentTime) {
            if (listener != null) {
                listener.SlideViewEvent(v, Num, AllTime, CurrentTime);
            }
        }

        /**
         * 单击设置头
         */
        @Override
        public void setViewHeadEventListener(View v) {
            //添加时有几个
            boolean tempCount = HeadNumberMax < getTimeTrameCount();
            // When the head count after this click is above HeadNumberMax, the click is undone and
            // the listener is told the head was not set.
            if (tempCount) {
                ((MyView) v).setHead(false);
            }
            if (listener != null) {
                listener.SetViewHeadEvent(v, !tempCount);
            }
        }
    }
}

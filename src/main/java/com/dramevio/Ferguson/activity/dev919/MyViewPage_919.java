/*
 * A horizontal day-timeline container: it builds one MyView_919 child per time slot (1440 /
 * timeSection, 96 by default), draws grey vertical grid lines between them and places each child
 * by its slot number. On the first draw with a nonzero width it creates the children into the
 * static mvs array. It sets their vertical position from temperature, then, about 100 ms later
 * through the handler, loads the shown day's MomentState_919 data into them from
 * DeviceTimeConfig_919. Child edits come back through MyViewListener. Those edits merge adjacent
 * slots, write the children's state back into the week configuration and pass the event on to the
 * outer DataUpdateListener. Call setWidth, setTimeSection and setHeadNumber before the first draw,
 * because the children are sized and counted then.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.annotation.SuppressLint;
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

/**
 * dev919滑动帧布局
 */

public class MyViewPage_919 extends FrameLayout {
    private static final String TAG = "MyViewPage";
    /**
     * Upper limit on segment heads; setViewHeadEventListener rejects a new head once the merged
     * count returned by getTimeTrameCount exceeds it.
     */
    private int HeadNumberMax = 8;
    /**
     * Derived as 1440 / timeSection by setTimeSection; it is the length of mvs and of every slot
     * loop here.
     */
    private int DaytimeCount = 96;//一天的时间段的数量:96
    private int timeSection = 15;//时间段值
    /**
     * Total width supplied from outside; while it stays 0, dispatchDraw neither draws grid lines
     * nor creates children.
     */
    private int width;
    /**
     * Pixel width of one slot, recomputed on each draw as width / DaytimeCount, e.g. 960 / 96 =
     * 10.
     */
    private int size = 0;//宽度
    /**
     * Static flag read in addMyViews: when set after the children exist, the next draw repositions
     * every child once and clears it.
     */
    public static boolean isUpdata;//是否跟新
    /**
     * Static, so every instance shares one child array; only the instance that is the children's
     * parent releases it on detach.
     */
    public static MyView_919[] mvs;
    /**
     * True once the children have been created; most data operations only touch mvs while it is
     * set.
     */
    public boolean isAdd = false;
    private DataUpdateListener listener;
    /**
     * Index of the child currently flagged with setIsNumberOne; starts at 0.
     */
    private int showNum;//显示的竞技段目
    /**
     * Day index passed to DeviceTimeConfig_919.getWeek when loading or saving slot data.
     */
    private int showDay = 1;//显示的数据时间数
    private DayTimeConfig_919 mDayTimeConfig_919;

    /**
     * 竞技段目
     *
     * @return
     */
    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        // Moves the flag from the old child to the new one, so mvs must already be built and
        // showNum must be below DaytimeCount.
        mvs[this.showNum].setIsNumberOne(false);
        this.showNum = showNum;
        mvs[showNum].setIsNumberOne(true);
    }

    public MyViewPage_919(Context context) {
        super(context);
        init();
    }

    public MyViewPage_919(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyViewPage_919(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //注册子控件的事件监听
    private void init() {
        setWillNotDraw(false);
        // The child listener is static, so the most recently registered container receives the
        // events of all MyView_919 instances.
        MyView_919.setUpdataSetListener(new MyViewListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again because detaching clears the static listener.
        MyView_919.setUpdataSetListener(new MyViewListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs teardown only if this instance owns the shared children. It cancels the pending
        // data load, drops the listener and the array, and resets isAdd, so the next draw after
        // reattaching rebuilds everything.
        if (mvs != null && mvs.length > 0 && mvs[0] != null && mvs[0].getParent() == this) {
            handler.removeMessages(0);
            MyView_919.setUpdataSetListener(null);
            mvs = null;
            isAdd = false;
        }
    }

    public int getMHeight() {
        return getHeight();
    }

    public int getMWidth() {
        return getWidth();
    }

    //设置宽度
    public void setWidth(int width) {
        this.width = width;
    }

    public int getSize() {
        return size;
    }

    public void setHead(int num) {
        mvs[num].setHead();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //画笔
        Paint p = new Paint();
        p.setAntiAlias(true);
        //设置线的颜色
        p.setColor(Color.GRAY);
        //设置线的宽度
        p.setStrokeWidth(3);
        if (width != 0) {
            // Integer division; e.g. width 960 with 96 slots gives size 10, and lines are drawn at
            // x = 0, 10, 20 … up to getWidth().
            size = width / DaytimeCount;
            LogUtil.i(TAG, size + "::" + getWidth() + "======DaytimeCount:" + DaytimeCount);
            //画线
            for (int i = 0; i <= getWidth(); i += size) {
                canvas.drawLine(i, 0, i, getHeight(), p);
            }
            LogUtil.i(TAG, "MYVIEWPAGE=======1");
            // Children are created during drawing rather than in a constructor because their
            // placement needs the laid-out height and the computed slot size.
            addMyViews();
        }
        // The grid is drawn onto the canvas before the children, so the children appear above the
        // lines.
        super.dispatchDraw(canvas);
    }

    //是我请求布局的方法用来摆放子view
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //得到子view的个数
        int childCount = this.getChildCount();
        // super.onLayout is not called. Each child keeps its current top and bottom and is only
        // moved horizontally. Children that are not MyView_919 are not laid out here.
        for (int i = 0; i < childCount; i++) {
            //得到子view
            View childView = this.getChildAt(i);
            if (childView instanceof MyView_919) {
                MyView_919 edt = (MyView_919) childView;
                //遍历所有子view,然后根据自己的规则将其摆放
                int ii = childView.getMeasuredWidth();
                // Slot n spans [n*w, (n+1)*w) where w is its measured width; e.g. slot 3 with w =
                // 10 covers x 30 to 40.
                childView.layout(ii * edt.getNumber(), childView.getTop(), ii * (edt.getNumber() + 1), childView.getBottom());
            }
        }
    }

    /**
     * 设置显示星期的数据
     *
     * @param day
     */
    public void setShowDay(int day) {
        // When switching to a different day with children present, pending child messages are
        // cancelled and the current slots are merged. The slots are then saved into the old day
        // before showDay changes and the new day's data is loaded. Without children, only the
        // index is stored for the first build.
        if (isAdd) {
            if (showDay != day) {
                LogUtil.i(TAG, "设置显示星期几的数据1");
                MyView_919.removeMessages();
                mergeTimeTrame();//合并温度相同的时间段
                myViewUpdataTime();
                showDay = day;//设置显示的数据
                timeTrameUpdataMyView();//更新子控件
            }
        } else {
            LogUtil.i(TAG, "设置显示星期几的数据2++showDay：" + showDay);
            showDay = day;//设置显示的数据
        }
    }

    public void DataChage(int showDay) {
        if (isAdd) {
            // Unlike setShowDay, this reloads the children and merges them again even when the day
            // is unchanged. The save to the old day happens only when the day differs.
            if (this.showDay != showDay) {
                MyView_919.removeMessages();
                mergeTimeTrame();//合并温度相同的时间段
                myViewUpdataTime();
            }
            this.showDay = showDay;//设置显示的数据
            timeTrameUpdataMyView();//更新子控件
            mergeTimeTrame();//合并温度相同的时间段
        } else {
            this.showDay = showDay;//设置显示的数据
        }
    }

    /**
     * 时间段对应的视图更新
     */
    private void timeTrameUpdataMyView() {
        //根据显示的周时间数值,获得周实体类
        mDayTimeConfig_919 = DeviceTimeConfig_919.getInstance().getWeek(showDay);
        //获得时间段
        MomentState_919[] data = mDayTimeConfig_919.getMomentStates(timeSection);
        // Copies head, temperature, disabled state and cir from each stored slot into the child
        // with the same index; the data array is read for DaytimeCount entries.
        for (int i = 0; i < DaytimeCount; ++i) {
            mvs[i].initControl(data[i].isHead, data[i].temp, data[i].isDisable, data[i].cir);
        }

    }

    public void Updata() {
        myViewUpdataTime();
    }

    /**
     * 自定义控件的事件更新,到时间段
     */
    private void myViewUpdataTime() {
        // Nothing is saved until the children exist.
        if (mvs[0] == null)
            return;
        //根据显示的周时间数值,获得周记录实体类
        DayTimeConfig_919 week = DeviceTimeConfig_919.getInstance().getWeek(showDay);
        //周记录的时间段4/15----->96
        MomentState_919[] times = week.getMomentStates(timeSection);
        for (int i = 0; i < DaytimeCount; i++) {
            LogUtil.i(TAG, "mvs==getIsDisable***11**" + mvs[i].IsDisable() + "==showDay:" + showDay);
            //更新时间段的集合
            times[i].isHead = mvs[i].getHead();
            times[i].isDisable = mvs[i].IsDisable();
            times[i].temp = mvs[i].getCurrentTemp();
            times[i].cir = mvs[i].getCurrentCir();
            // A disabled slot is always stored with cir 3, whatever the child reports.
            if (times[i].isDisable) times[i].cir = 3;
        }

        //更新时间段的集合数据到全局变量周集合里
        week.momentStatesUpdataTimes(times, timeSection);
    }

    /**
     * 时间段合并优化
     */
    private void mergeTimeTrame() {
        LogUtil.i(TAG, "mergeTimeTrame====1111");
        //得到第0个控件,然后调整y的位置
        mvs[0].tempUpdataLocation();
        MyView_919 lastview;//上一个控件
        MyView_919 view;//对应的view
        for (int i = 1; i < DaytimeCount; i++) {
            LogUtil.i(TAG, "mergeTimeTrame====2222");
            view = mvs[i];
            lastview = mvs[i - 1];
            if (lastview.IsDisable() || view.IsDisable()) {
                LogUtil.i(TAG, "lastview.IsDisable1()::::" + i);
                LogUtil.i(TAG, "lastview.IsDisable1()::::" + lastview.IsDisable() + "====view.IsDisable():::" + view.IsDisable());
                LogUtil.i(TAG, "mergeTimeTrame====3333");
                // A disabled neighbour with the same temperature pulls this slot into the disabled
                // state, and the next condition does the reverse, so equal-temperature neighbours
                // end up sharing the left slot's state.
                if (lastview.IsDisable() && (!view.IsDisable()) && lastview.getCurrentTemp() == view.getCurrentTemp()) {
                    LogUtil.i(TAG, "mergeTimeTrame====88888888888888888888888888");
                    view.setisDisable(true);
                }
                if (!lastview.IsDisable() && view.IsDisable() && lastview.getCurrentTemp() == view.getCurrentTemp()) {
                    LogUtil.i(TAG, "mergeTimeTrame====999999999999999999999999999");
                    view.setisDisable(false);
                }
            }
            // A head whose temperature equals the previous slot's is not a real segment start, so
            // it is turned into a plain slot; e.g. heads at 20.0 then 20.0 leave only the first.
            if (view.getHead()) {
                LogUtil.i(TAG, "mergeTimeTrame====5555");
                LogUtil.i(TAG, "mergeTimeTrame====0000**" + lastview.getCurrentTemp() + "==" + view.getCurrentTemp());
                LogUtil.i(TAG, "mergeTimeTrame====0000**" + lastview.getCurrentCir() + "==" + view.getCurrentCir());
                if (view.getCurrentTemp() == lastview.getCurrentTemp()) {
                    LogUtil.i(TAG, "mergeTimeTrame====6666");
                    view.setHead(false);
                }//合并一下头
                LogUtil.i(TAG, "mergeTimeTrame====7777");
                view.tempUpdataLocation();//调整一下y
            } else {
                LogUtil.i(TAG, "MyViewPage_getCurrentTemp()*22**" + mvs[i - 1].getCurrentTemp());
                LogUtil.i(TAG, "MyViewPage_getCurrentCir()*22**" + mvs[i - 1].getCurrentCir());
                LogUtil.i(TAG, "mergeTimeTrame====8888");
                // Non-head slots copy the left temperature, so each run takes its head's value;
                // e.g. head 20, then slot 18 → 20.
                view.setCurrentTemp(mvs[i - 1].getCurrentTemp());
            }
        }
    }

    private void mergeTimeTrame2() {
        int i;
        //得到第0个控件,然后调整y的位置
        mvs[0].tempUpdataLocation();
        MyView_919 lastview;//上一个控件
        MyView_919 view;//对应的view
        for (i = 1; i < DaytimeCount; ++i) {
            view = mvs[i];
            lastview = mvs[i - 1];
            // Variant of mergeTimeTrame that skips every pair where either slot is disabled, so
            // disabled state is never changed here and those slots are neither merged nor
            // repositioned.
            if (!lastview.IsDisable() && !view.IsDisable()) {
                if (view.getHead() && (!view.IsDisable())) {
                    if (view.getCurrentTemp() == lastview.getCurrentTemp())
                        view.setHead(false);//合并一下头
                    view.tempUpdataLocation();//调整一下y
                } else {
                    LogUtil.i(TAG, "MyViewPage_getCurrentTemp()*22**" + mvs[i - 1].getCurrentTemp());
                    LogUtil.i(TAG, "MyViewPage_getCurrentCir()*22**" + mvs[i - 1].getCurrentCir());
                    view.setCurrentTemp(mvs[i - 1].getCurrentTemp());
                }
            } else {
                LogUtil.i(TAG, "lastview.IsDisable2()::::" + i);
                LogUtil.i(TAG, "lastview.IsDisable2()::::" + lastview.IsDisable() + "====view.IsDisable():::" + view.IsDisable());
            }
        }
    }


    /**
     * 获得时间段的数量,还是时间轴的个数
     *
     * @return
     */
    public int getTimeTrameCount() {
        int count = 0;
        for (int i = 0; i < DaytimeCount; i++) {
            if (mvs[i].getHead()) {
                ++count;
            }
        }
        // A single head means one segment covering the whole day, so no wrap-around correction
        // applies.
        if (count == 1) {
            // With start/end merging enabled, the last and first slots form one segment across
            // midnight. This holds when both are disabled, or when one is enabled and they share a
            // temperature. Such a segment is counted twice, so one is subtracted; e.g. heads at
            // slots 0, 32 and 64 with equal end temperatures give 2.
            return count;
        } else if (Programming_919_Activity.isMergeStartAndEnd && ((mvs[DaytimeCount - 1].IsDisable() && mvs[0].IsDisable())
                || ((!mvs[DaytimeCount - 1].IsDisable() || !mvs[0].IsDisable())
                && (mvs[DaytimeCount - 1].getCurrentTemp() == mvs[0].getCurrentTemp())))) {
            return count - 1;
        } else {
            return count;
        }
    }

    /**
     * 设置时间段长度(分钟)
     *
     * @param timeSection
     */
    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
        // Integer division, e.g. 15 → 96 slots and 30 → 48; set it before the first draw, since
        // mvs is sized from this count.
        DaytimeCount = 1440 / timeSection;
    }

    /**
     * 获得时间段长度(分钟)
     */
    public int getTimeSection() {
        return timeSection;
    }

    /**
     * 设置时间段头部的最大数量
     *
     * @param headNumber
     */
    public void setHeadNumber(int headNumber) {
        // Only passed to MyView_919.headCount when the children are built, so it must be set
        // before the first draw to reach them.
        HeadNumberMax = headNumber;
    }

    /**
     * 创建子控件并添加到布局中
     */
    private void addMyViews() {
        if (isAdd) {
            LogUtil.i(TAG, "MYVIEWPAGE=======4");

            // After creation, a draw only repositions children when isUpdata was set externally.
            if (isUpdata) {
                //调整控件的位置
                for (int i = 0; i <= DaytimeCount - 1; i++) {
                    LogUtil.i(TAG, "MYVIEWPAGE=======5");
                    mvs[i].tempUpdataLocation();
                }
                isUpdata = false;
            }
        } else {
            LogUtil.i(TAG, "MYVIEWPAGE=======2");
            //初始化帧到帧控件,包含一天的数量;96
            //初始化96个view，并将其添加到容器MyView类
            mvs = new MyView_919[DaytimeCount];
            this.removeAllViews();//移除初始化所有的视图
            // The screen density stored in settings selects the band height in pixels: 80 below
            // 300, 120 from 300 to 480 and 148 above. Each branch is otherwise the same.
            int dpi=Setting_PreferenceUtils.getInt(Utils.getContext(),"dpi");
            if(dpi<300)
            {
                MyView_919.setVesselHeight(getHeight() - 78);
                //从数据库获得温度的范围
                DeviceEntry deviceEntry = Utils.getDatabaseEntry();
                double temph = Double.parseDouble(deviceEntry.getTemp_high());
                double templ = Double.parseDouble(deviceEntry.getTemp_low());
                LogUtil.i(TAG, "temph" + temph);
                // Pixels per degree; e.g. height 580, high 30 and low 5 give 500 / 25 = 20 px per
                // degree. The high and low limits are parsed from the database entry strings, and
                // equal limits would make this a division by zero.
                MyView_919.scaleSize = (getHeight() - 80) / (float) (temph - templ);//缩放大小
                MyView_919.lowTemp = templ;
                MyView_919.HightTemp = temph;
                MyView_919.weight = size;

                MyView_919.count = DaytimeCount;
                MyView_919.headCount = HeadNumberMax;
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, 80);
                int i_ = 0;//最后一个子控件的索引
                // Read only for initial positions; the full slot state is applied later through
                // the handler.
                MomentState_919[] times = DeviceTimeConfig_919.getInstance().getWeek(showDay).getMomentStates(timeSection);
                i_ = DaytimeCount - 1;
                for (int i = 0; i < DaytimeCount; i++) {
                    //设置子控件的位置
                    //设置高度
                    double templs = times[i_ - i].temp - templ;//得到差值
                    // Higher temperatures sit higher: with vessel height 502, scale 20 and temp 20
                    // over a low of 5, the margin is 502 − 300 = 202.
                    int topMargin = MyView_919.getVesselHeight() - (int) (MyView_919.scaleSize * templs);
                    flp = new FrameLayout.LayoutParams(size, 80);
                    flp.setMargins(0, topMargin, 0, 0);//设置距离上面的位置
                    mvs[i_ - i] = new MyView_919(getContext(), i_ - i);
                    // Built from the last slot down, each inserted at index 0, so the final child
                    // order equals the slot order and later slots draw over earlier ones.
                    this.addView(mvs[i_ - i], 0, flp);
                }
                // Deferred load: about 100 ms after creation the handler fills every child from
                // the week configuration.
                handler.sendEmptyMessageDelayed(0, 100);
                isAdd = true;

            }else if(dpi>=300&&dpi<=480)
            {
                    // Same build as the low-density branch, with a 120 px band for both the vessel
                    // offset and the child height.
                    MyView_919.setVesselHeight(getHeight() - 120);
                //从数据库获得温度的范围
                DeviceEntry deviceEntry = Utils.getDatabaseEntry();
                double temph = Double.parseDouble(deviceEntry.getTemp_high());
                double templ = Double.parseDouble(deviceEntry.getTemp_low());
                LogUtil.i(TAG, "temph" + temph);
                MyView_919.scaleSize = (getHeight() - 120) / (float) (temph - templ);//缩放大小
                MyView_919.lowTemp = templ;
                MyView_919.HightTemp = temph;
                MyView_919.weight = size;

                MyView_919.count = DaytimeCount;
                MyView_919.headCount = HeadNumberMax;
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, 120);
                int i_ = 0;//最后一个子控件的索引
                MomentState_919[] times = DeviceTimeConfig_919.getInstance().getWeek(showDay).getMomentStates(timeSection);
                i_ = DaytimeCount - 1;
                for (int i = 0; i < DaytimeCount; i++) {
                    //设置子控件的位置
                    //设置高度
                    double templs = times[i_ - i].temp - templ;//得到差值
                    int topMargin = MyView_919.getVesselHeight() - (int) (MyView_919.scaleSize * templs);
                    flp = new FrameLayout.LayoutParams(size, 120);
                    flp.setMargins(0, topMargin, 0, 0);//设置距离上面的位置
                    mvs[i_ - i] = new MyView_919(getContext(), i_ - i);
                    this.addView(mvs[i_ - i], 0, flp);
                }
                handler.sendEmptyMessageDelayed(0, 100);
                isAdd = true;

            }else if(dpi>480)
            {
                // Same build with a 148 px band.
                MyView_919.setVesselHeight(getHeight() - 148);
                //从数据库获得温度的范围
                DeviceEntry deviceEntry = Utils.getDatabaseEntry();
                double temph = Double.parseDouble(deviceEntry.getTemp_high());
                double templ = Double.parseDouble(deviceEntry.getTemp_low());
                LogUtil.i(TAG, "temph" + temph);
                MyView_919.scaleSize = (getHeight() - 148) / (float) (temph - templ);//缩放大小
                MyView_919.lowTemp = templ;
                MyView_919.HightTemp = temph;
                MyView_919.weight = size;

                MyView_919.count = DaytimeCount;
                MyView_919.headCount = HeadNumberMax;
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, 148);
                int i_ = 0;//最后一个子控件的索引
                MomentState_919[] times = DeviceTimeConfig_919.getInstance().getWeek(showDay).getMomentStates(timeSection);
                i_= DaytimeCount - 1;
                //初始化view
                for (int i = 0; i < DaytimeCount; i++) {
                    //设置子控件的位置
                    //设置高度
                    double templs = times[i_ - i].temp - templ;//得到差值
                    int topMargin = MyView_919.getVesselHeight() - (int) (MyView_919.scaleSize * templs);
                    flp = new FrameLayout.LayoutParams(size, 148);
                    flp.setMargins(0, topMargin, 0, 0);//设置距离上面的位置
                    mvs[i_- i] = new MyView_919(getContext(), i_ - i);
                    this.addView(mvs[i_ - i], 0, flp);
                }
                handler.sendEmptyMessageDelayed(0, 100);
                isAdd = true;
            }
        }

    }

    private void show() {
        int i;
        // Like mergeTimeTrame but lighter: it redraws equal-temperature neighbours next to a
        // disabled slot, re-enables a disabled slot matching an enabled left neighbour and drops
        // duplicate heads. It never copies temperatures or repositions.
        for (i = 1; i < DaytimeCount; ++i) {
            //获得控件
            LogUtil.i(TAG, "滑动的回调====2222");
            MyView_919 view = mvs[i];
            //获得上一个控件
            MyView_919 lastview = mvs[i - 1];


            if (lastview.IsDisable() || view.IsDisable()) {
                LogUtil.i(TAG, "滑动的回调 lastview.IsDisable1()::::" + i);
                LogUtil.i(TAG, "滑动的回调 lastview.IsDisable1()::::" + lastview.IsDisable() + "====view.IsDisable():::" + view.IsDisable());
                LogUtil.i(TAG, "滑动的回调 ====3333");
                //上一个控件的温度和当前控件的温度相同就重绘
                if (lastview.getCurrentTemp() == view.getCurrentTemp()) {
                    LogUtil.i(TAG, "滑动的回调====88888888888888888888888888");
                    view.invalidate();
                }
                if (!lastview.IsDisable() && view.IsDisable() && lastview.getCurrentTemp() == view.getCurrentTemp()) {
                    LogUtil.i(TAG, "滑动的回调====999999999999999999999999999");
                    view.setisDisable(false);
                }
            }

            if (view.getHead()) {
                LogUtil.i(TAG, "mergeTimeTrame====5555");
                LogUtil.i(TAG, "mergeTimeTrame====0000**" + lastview.getCurrentTemp() + "==" + view.getCurrentTemp());
                LogUtil.i(TAG, "mergeTimeTrame====0000**" + lastview.getCurrentCir() + "==" + view.getCurrentCir());
                if (view.getCurrentTemp() == lastview.getCurrentTemp()) {
                    LogUtil.i(TAG, "mergeTimeTrame====6666");
                    view.setHead(false);
                }//合并一下头
                LogUtil.i(TAG, "mergeTimeTrame====7777");
            } else {
                LogUtil.i(TAG, "MyViewPage_getCurrentTemp()*22**" + mvs[i - 1].getCurrentTemp());
                LogUtil.i(TAG, "MyViewPage_getCurrentCir()*22**" + mvs[i - 1].getCurrentCir());
                LogUtil.i(TAG, "mergeTimeTrame====8888");
            }
        }


    }

    public void setDataUpdateListener(DataUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the owning screen; MyViewListener forwards child events to it and does nothing
     * while none is set.
     */
    public interface DataUpdateListener {
        void SetViewHeadEvent(View view, boolean Head);

        void SlideViewEvent(View view, double temp, int temph, int templ);//实时滑动监听回调

        void dataUpdateEvent(int moden,int xy);//手势暂停监听回调

        void popAppear(float x, float y, float temph, float templ);

        void popDisappear();

        void viewGone();
    }

    /**
     * Bridges static MyView_919 events to this container: it applies merge, save or head-limit
     * rules first, then notifies the outer listener.
     */
    private class MyViewListener implements MyView_919.UpdataSetListener {

        @Override
        public void popAppear(float x, float y, float temph, float templ) {
            if (listener != null) {
                listener.popAppear(x, y, temph, templ);
            }
        }

        @Override
        public void popDisappear() {
            if (listener != null) {
                listener.popDisappear();
            }
        }

        @Override
        public void viewGone() {
            if (listener != null) {
                listener.viewGone();
            }
        }

        @Override
        public void upDataSetEventListener(int moden,int y) {//数据更新
            // Mode 0 merges and saves the slots before the outer listener hears of it; other modes
            // are only forwarded.
            if(moden == 0){
                mergeTimeTrame();//合并温度相同的时间段
                myViewUpdataTime();//更新视图控件数据与周配置数据
            }
            if (listener != null) {
                listener.dataUpdateEvent(moden,y);
            }
        }

        @Override
        public void slideViewEventListener(View view, double temp, int temph, int templ, int data) {
            LogUtil.i(this, "temptemptemp:" + temp);
            if (listener != null) {
                listener.SlideViewEvent(view, temp, temph, templ);
            }
        }

        @Override
        public void setViewHeadEventListener(View view) {
            boolean icHeadCheck = false;
            // Head limit check after a child toggles its head: e.g. a maximum of 8 with 9 merged
            // segments clears the new head and reports false to the listener.
            if (HeadNumberMax < getTimeTrameCount()) {
                icHeadCheck = true;
                //取消头的选项
                ((MyView_919) view).setHead(false);
            }
            if (listener != null) {
                listener.SetViewHeadEvent(view, !icHeadCheck);
            }
        }
    }

    /**
     * Handler bound to the thread that built this view. Any message it receives reloads every
     * child from the shown day's configuration.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timeTrameUpdataMyView();//更新子控件
        }
    };


}

/*
 * Runs a screen for editing a seven-day schedule of time periods and temperatures, with one tab
 * per weekday and a graph, list and copy fragment stacked in one container. Setup reads the
 * current mode name and type, builds the fragments, then, 800 ms after onStart, clicks today's
 * weekday so every view shows that day. Edits made in the fragments come back through listener
 * callbacks, which refresh the period count and temperature range shown above them. Submitting
 * turns all seven days held by the DeviceTimeConfig_610B singleton into a ModeInfo.DataBean and
 * sends either an add or an update request. Static flags shared with
 * Programming_modeList610B_Activity and Mode_PopupWindow pick the path and are reset in onDestroy.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.PopupWindow.Mode_PopupWindow;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.ModelInfo_PreferenceUtils;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.activity.dev610.DeviceTimeConfig;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.bean.bean_device.ModeInfo;
import com.dramevio.Ferguson.bean.bean_device.ModeLong;
import com.dramevio.Ferguson.bean.bean_device.PopupMode;
import com.dramevio.Ferguson.bean.bean_eventbus.ModeSetClose;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.Constant;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the weekly schedule editor; it listens to clicks itself and receives the list
 * fragment's item events and the graph fragment's state events, so all three fragments report back
 * through this one object.
 */
public class Programming_610B_Activity extends BaseActivity implements View.OnClickListener, ListFragment_610B.OnItmeClickListener, ListFragment_610B.ItmeClickListener, GraphFragment_610B.StateUpdateListener {

    private final static String TAG = "Programming_610B_Activity";

    /**
     * Tab identifiers kept in mCurrentFragment so that swipes know which tab to move to next; they
     * are separate from the 0, 1 and 2 indexes passed to setTabSelection.
     */
    private static final int mSetFragment = 100;
    private static final int mListFragment = 101;
    private static final int mCopyFragment = 102;
    /**
     * Fed from onTouchEvent; only flings reach GestureListener, which switches tabs.
     */
    private GestureDetector mDetector;
    /**
     * Mode code 0 to 3 last applied by setModeImage; it is sent as the mode on submit and handed
     * to the mode popup as its preselected choice.
     */
    private int currentCheck;
    public ImageView mIvProgramMode;
    public TextView mTvProgramMode;
    public TextView mTvProgramModeName;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mBtHeadRight;
    private RelativeLayout mRlContentModeName;
    private LinearLayout mLlChange;

    /**
     * Read once in onCreate from TimeFormatUtils.is24 and used by SlideViewEvent to format period
     * start and end times.
     */
    private boolean mIs24;
    private Mode_PopupWindow mMode_popupWindow;
    private int mModel_id;
    private DeviceTimeConfig_610B deviceTimeConfig;
    private PopupWindow mPopupWindow;
    private PopupMode mPopupMode;

    /**
     * Static so other classes can read it; it is replaced with a fresh Utils.getDatabaseEntry()
     * after every successful save of a model_id, and its temperature unit chooses the degree sign
     * and the unit sent with each request.
     */
    public static DeviceEntry mDatabaseEntry;

    /**
     * Static flag copied into the DeviceTimeConfig_610B singleton by every getDataN method just
     * before a day is serialized, so it must hold its final value before submit builds the
     * payload.
     */
    public static boolean isMergeStartAndEnd;


    private FragmentManager fragmentManager;
    private FragmentTransaction mTransaction;
    /**
     * Selected weekday, 1 for Monday through 7 for Sunday as produced by getWeek; it indexes
     * DeviceTimeConfig_610B.getWeek and is passed to each fragment.
     */
    private int weekDay = 1;                // 日期
    /**
     * Mirrors the last index given to setTabSelection: 0 graph, 1 list, 2 copy.
     */
    private int fragmentiNum = 0;            // Fragment
    /**
     * Minutes per slot; pushed to the graph fragment in onCreate and used by SlideViewEvent to
     * turn slot numbers into clock times and durations.
     */
    private int timeSection = 15;     // 时间间隔
    /**
     * Period count pushed to the graph fragment as its time frame number on each first init, and
     * substituted for "*" in the time-limit toast.
     */
    private int timeCount = 8;        // 多少个时间段


    private FrameLayout fl_content;
    private LinearLayout ll_program_copy;
    private LinearLayout ll_program_graph;
    private LinearLayout ll_program_list;


    private ImageView iv_program_copy;
    private ImageView iv_program_graph;
    private ImageView iv_program_list;


    private TextView tv_XQ1;
    private TextView tv_XQ2;
    private TextView tv_XQ3;
    private TextView tv_XQ4;
    private TextView tv_XQ5;
    private TextView tv_XQ6;
    private TextView tv_XQ7;
    private TextView tv_temprange;
    private TextView tv_periods;


    /**
     * These fields share their names with their classes, so calls such as
     * GraphFragment_610B.setData in this file go to these instances, not to static methods.
     */
    private GraphFragment_610B GraphFragment_610B;
    private ListFragment_610B ListFragment_610B;
    private CopyFragment_610B copyFragment_610B;

    /**
     * Weekday currently being edited, 1 to 7.
     */
    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * Index of the visible tab, as last set by setTabSelection.
     */
    public int getFragmentiNum() {
        return fragmentiNum;
    }

    public void setFragmentiNum(int fragmentiNum) {
        this.fragmentiNum = fragmentiNum;
    }


    /**
     * Minutes per slot, 15 unless a caller changes it; changing it after onCreate does not reach
     * the graph fragment, which got the value once.
     */
    public int getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    /**
     * Period count, 8 unless changed; the graph fragment receives it only on the first-init pass
     * of onStart.
     */
    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    /**
     * Anchor view for both popups shown by this screen.
     */
    public LinearLayout programming_content;
    private LinearLayout ll_textView;
    private TextView tv_time_interval;
    private TextView tv_temp;
    private TextView tv_time1;
    private TextView tv_time2;
    /**
     * Decides what a plain list item tap does in ItmeClickEvent: true flips the item to show its
     * delete and disable actions, false jumps to the graph at that period.
     */
    private boolean isAllowDeleteOrDisability = true;

    public boolean IsAllowDeleteOrDisability() {
        return isAllowDeleteOrDisability;
    }

    public void setAllowDeleteOrDisability(boolean isAllowDeleteOrDisability) {
        this.isAllowDeleteOrDisability = isAllowDeleteOrDisability;
    }

    /**
     * Tab swipes start from; starts on the graph and is updated by tab clicks, list item jumps and
     * day changes so doPre and doNext move from the tab actually shown.
     */
    private int mCurrentFragment = mSetFragment;
    /**
     * Keeps the delayed first-day selection in onStart from running again once it has run. If the
     * screen stops before that, the next onStart starts it again.
     */
    private boolean isInitOnce = true;
    /**
     * Single Gson instance reused for reading cached mode info and for building every request
     * payload.
     */
    private Gson mGson;
    /**
     * Token for the pending first-day timer; the timer task compares it with its own timer so a
     * task left over after onStop, or from an earlier onStart, does nothing.
     */
    private Timer mInitTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.programming_919);
        // Registering before initView lets a sticky PopupMode already posted reach onNewMode at
        // once on the main thread, so initData can read mPopupMode when a new model is being
        // created.
        EventBusUtils.register(this);
        mIs24 = TimeFormatUtils.is24();
        mGson = new Gson();

        // Swipe detection needs the listener before any touch arrives through onTouchEvent.
        mDetector = new GestureDetector(this, new GestureListener());
        fragmentManager = getFragmentManager();


        // Creates the fragments, so the graph fragment exists before its slot length is set on the
        // next line.
        initView();
        GraphFragment_610B.setTimeSection(timeSection);

        LogUtil.i("Programming_610B_Activity", "初始化界面11 onCreate");
        // Starts on today's weekday; init in onStart and the delayed click both read this value.
        int date = getWeek();
        setWeekDay(date);

        // An intent extra of 1 opens the submit confirmation as soon as the screen is built; any
        // other value, or no extra, leaves it closed.
        int submit = getIntent().getIntExtra("submit", 0);
        if (submit == 1) {
            submit();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // True until the delayed click below has run; after that, returning to the screen keeps
        // the day and tab the user left.
        if (isInitOnce) {
            GraphFragment_610B.setTimeFrameNumber(timeCount);

            LogUtil.i("Programming_610B_Activity", "初始化界面22 onStart");
            // Draws today's data and tab right away, before the delayed click repeats the day
            // selection.
            init();

            // A wait dialog covers the screen until the delayed click has run; onStop clears it if
            // the screen leaves first.
            Utils.showWaitMess(this);
            final Timer timer = new Timer();
            mInitTimer = timer;
            // TimerTask runs on a background thread, so the body hops to the UI thread with
            // runOnUiThread before touching views.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer has one task, so it is cancelled right away to end its thread.
                    timer.cancel();
                    runOnUiThread(() -> {
                        // If onStop cancelled this timer, or a newer onStart replaced it,
                        // mInitTimer no longer points to it and the click is skipped, leaving
                        // isInitOnce true for the next onStart.
                        if (mInitTimer != timer) {
                            return;
                        }
                        mInitTimer = null;
                        isInitOnce = false;
                        // Clicking the day label goes through onClick and setXQState, which
                        // reloads the graph and list fragments for weekDay and redraws the period
                        // and range labels; a value outside 1 to 7 clicks nothing.
                        switch (weekDay) {
                            case 1:
                                tv_XQ1.performClick();
                                break;
                            case 2:
                                tv_XQ2.performClick();
                                break;
                            case 3:
                                tv_XQ3.performClick();
                                break;
                            case 4:
                                tv_XQ4.performClick();
                                break;
                            case 5:
                                tv_XQ5.performClick();
                                break;
                            case 6:
                                tv_XQ6.performClick();
                                break;
                            case 7:
                                tv_XQ7.performClick();
                                break;
                            default:
                                break;
                        }
                        // Dismisses the wait dialog shown by onStart once the day is on screen.
                        Utils.clearDialog();
                    });
                }
            }, 800);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a pending first-day click so it cannot run while the screen is stopped; isInitOnce
        // stays true, so the next onStart sets up again.
        if (mInitTimer != null) {
            mInitTimer.cancel();
            mInitTimer = null;
            Utils.clearDialog();
        }
    }

    /**
     * Chooses where the mode header text comes from: the sticky PopupMode when a new model is
     * being created, otherwise the cached mode info in showCache.
     */
    private void initData() {
        // Refreshes the shared entry before any temperature unit is read from it.
        mDatabaseEntry = Utils.getDatabaseEntry();
        if (Programming_modeList610B_Activity.isNewModel_id) {

            // PopupMode.mode is numeric here and is turned into a string because setModeImage
            // parses it back to an int.
            mTvProgramModeName.setText(mPopupMode.name);
            setModeImage(mIvProgramMode, mTvProgramMode, String.valueOf(mPopupMode.mode));
        } else {
            showCache();
        }

    }

    /**
     * Sticky, so a PopupMode posted before this screen registered is still delivered on register;
     * it only stores the value for initData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewMode(PopupMode popupMode) {
        LogUtil.i(TAG, "onNewMode610B:" + popupMode.name);
        this.mPopupMode = popupMode;
    }

    /**
     * Moves one tab back through the cycle graph, copy, list, graph; it is the reverse of doNext
     * and runs on a rightward fling.
     */
    private void doPre() {
        switch (mCurrentFragment) {
            case mSetFragment:
                setTabSelection(2);
                mCurrentFragment = mCopyFragment;

                //copy
                copyFragment_610B.setDate(weekDay);
                break;
            case mListFragment:
                setTabSelection(0);
                mCurrentFragment = mSetFragment;

                break;
            case mCopyFragment:
                setTabSelection(1);
                mCurrentFragment = mListFragment;
                break;
        }


    }

    /**
     * Moves one tab forward through the cycle graph, list, copy, graph on a leftward fling; the
     * copy tab gets the current weekday as it is entered.
     */
    private void doNext() {
        switch (mCurrentFragment) {
            case mSetFragment:
                setTabSelection(1);
                mCurrentFragment = mListFragment;
                break;
            case mListFragment:
                setTabSelection(2);
                mCurrentFragment = mCopyFragment;

                //copy
                copyFragment_610B.setDate(weekDay);
                break;
            case mCopyFragment:
                setTabSelection(0);
                mCurrentFragment = mSetFragment;
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returns the detector's result, so a touch the detector does not consume is reported as
        // not handled.
        return mDetector.onTouchEvent(event);
    }


    /**
     * 使用手势识别器识别左右滑动，切换Fragment
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling switches tabs only when its horizontal speed exceeds 100 pixels per second and
         * it moved further across than up or down; for example, a fling from x 400 to x 100 with a
         * y change of 30 moves to the next tab.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            float x = e1.getX();// 获取手指按下的坐标
            float x2 = e2.getX();// 获取手指抬起的坐标
            float y = e1.getY();// 获取手指按下的坐标
            float y2 = e2.getY();// 获取手指抬起的坐标

            LogUtil.i(TAG, "velocityX : " + velocityX);
            if (Math.abs(velocityX) > 100f) {
                if (Math.abs(x - x2) > Math.abs(y - y2)) {//** 如果用户左右滑动的距离大于上下滑动的距离，才响应左右滑动事件 **//
                    // The finger ended left of where it started, so the content moves forward.
                    if (x > x2) {//左滑
                        doNext();
                    } else if (x < x2) {//右滑
                        doPre();
                    }
                    LogUtil.i(TAG, "水平方向移动");
                } else {
                    LogUtil.i(TAG, "垂直方向移动");
                }
            }

            // The switch happens as a side effect; the value returned is the base class result.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    // *********************** onDestroy *********************** //

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "destory111111");
        // Resets static flags shared with the mode list screen and the mode popup, so the next
        // time this screen opens it does not reuse a mode change or a new-model state from this
        // visit.
        Mode_PopupWindow.currentChange = false;
        Programming_modeList610B_Activity.isChangeMode = false;
        Programming_modeList610B_Activity.isNewModel_id = false;

        // Unregisters from EventBus to match the register call in onCreate.
        EventBusUtils.unregister(this);
    }

    // *********************** showCache *********************** //

    private void showCache() {

        // Mode_PopupWindow.currentChange set means the header text is not replaced from the cache.
        if (!Mode_PopupWindow.currentChange) {
            // Cached mode info is JSON stored under the device id; an empty or missing value
            // leaves the header untouched and skips the resend below.
            String modeInfo = ModelInfo_PreferenceUtils.getString(Utils.getContext(), SystemBean.getInstance().getDevice_id());

            LogUtil.i(TAG, "showcache" + modeInfo);

            if (modeInfo == null || modeInfo.equals("") || TextUtils.isEmpty(modeInfo)) {
                return;
            }
            // ModeInfo.mode is already a string here and goes straight to setModeImage, which
            // parses it.
            ModeInfo info = mGson.fromJson(modeInfo, ModeInfo.class);
            setModeImage(mIvProgramMode, mTvProgramMode, info.mode);
            mTvProgramModeName.setText(info.name);
        }

        // When the mode list screen flagged a mode change, the cached mode is sent straight back
        // to the server under its existing model_id.
        if (Programming_modeList610B_Activity.isChangeMode) {

            sendSetModeInfo();
        }
    }

    /**
     * Maps mode codes 0 to 3 to an icon, a label and currentCheck; any other number changes
     * nothing, and text that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    private void setModeImage(ImageView iv, TextView tv, String mode) {
        int i = Integer.parseInt(mode);
        switch (i) {
            case 0:
                iv.setImageResource(R.drawable.set_mode_off);
                tv.setText(Utils.getString(R.string.set_mode_off));
                currentCheck = 0;
                break;
            case 1:
                iv.setImageResource(R.drawable.set_mode_cool_off);
                tv.setText(Utils.getString(R.string.set_mode_cool));
                currentCheck = 1;
                break;
            case 2:
                iv.setImageResource(R.drawable.set_mode_heat_off);
                tv.setText(Utils.getString(R.string.set_mode_heat));
                currentCheck = 2;
                break;
            case 3:
                iv.setImageResource(R.drawable.set_mode_auto_off);
                tv.setText(Utils.getString(R.string.set_mode_auto));
                currentCheck = 3;
                break;
        }
    }


    // *********************** 功能函数 *********************** //

    /**
     * 获取星期几（星期一为1，星期日为7）
     */
    private int getWeek() {
        // Calendar counts Sunday as 1 and Saturday as 7; subtracting 1 and turning 0 into 7 gives
        // Monday 1 through Sunday 7, so a Sunday yields 7 and a Wednesday 3.
        Date dt = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w <= 0) {
            w = 7;
        }
        return w;
    }

    /**
     * Draws the screen for weekDay: clears all day highlights, loads the day into both data
     * fragments, shows the graph tab, refreshes the labels, then highlights the chosen day.
     */
    private void init() {
        // Must run before the highlight below, since it resets all seven labels to black and
        // regular weight.
        setRestore();

        LogUtil.i(TAG, "初始化界面 5555====" + weekDay);

        GraphFragment_610B.setData(weekDay);
        ListFragment_610B.setShowDay(weekDay);

        setTabSelection(0);


//*******初始化  星期*************/
        setTvPeriodsAndTemprange();

        LogUtil.i(TAG, "Fragment======================2");
        switch (weekDay) {
            case 1:
                tv_XQ1.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ1, true);
                break;
            case 2:
                tv_XQ2.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ2, true);
                break;
            case 3:
                tv_XQ3.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ3, true);
                break;
            case 4:
                tv_XQ4.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ4, true);
                break;
            case 5:
                tv_XQ5.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ5, true);
                break;
            case 6:
                tv_XQ6.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ6, true);
                break;
            case 7:
                tv_XQ7.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ7, true);
                break;
        }
    }

    private void initView() {

        // Looked up first because the mode popup and the arrow popup both anchor to it.
        programming_content = (LinearLayout) findViewById(R.id.programming_content);
        ll_program_list = (LinearLayout) findViewById(R.id.ll_program_list);
        ll_program_graph = (LinearLayout) findViewById(R.id.ll_program_graph);
        ll_program_copy = (LinearLayout) findViewById(R.id.ll_program_copy);
        iv_program_list = (ImageView) findViewById(R.id.iv_program_list);
        iv_program_graph = (ImageView) findViewById(R.id.iv_program_graph);
        iv_program_copy = (ImageView) findViewById(R.id.iv_program_copy);

        fl_content = (FrameLayout) findViewById(R.id.fl_content);

        ll_program_list.setOnClickListener(this);
        ll_program_graph.setOnClickListener(this);
        ll_program_copy.setOnClickListener(this);

        // All three fragments are created once and kept for the life of the screen; tab changes
        // only hide and show them.
        GraphFragment_610B = new GraphFragment_610B();
        ListFragment_610B = new ListFragment_610B();
        copyFragment_610B = new CopyFragment_610B();

        // The graph fragment reports edits and popup requests here, and the list fragment reports
        // taps, deletes and disables here.
        GraphFragment_610B.setStateUpdateListener(this);
        ListFragment_610B.setOnItmeClickListener(this);
        ListFragment_610B.setItmeClickListener(this);

        // Adding all three fragments hidden and then showing the graph leaves one visible; later
        // tab switches rely on all three already being attached to fl_content.
        mTransaction = fragmentManager.beginTransaction();
        mTransaction.add(R.id.fl_content, GraphFragment_610B);
        mTransaction.hide(GraphFragment_610B);
        mTransaction.add(R.id.fl_content, ListFragment_610B);
        mTransaction.hide(ListFragment_610B);
        mTransaction.add(R.id.fl_content, copyFragment_610B);
        mTransaction.hide(copyFragment_610B);
        mTransaction.show(GraphFragment_610B);

        // 不能忘记提交事务
        mTransaction.commit();



        LogUtil.i(TAG, "Fragment======================1");

        // Seven weekday labels; each click goes through onClick to setXQState with its day number.
        tv_XQ1 = (TextView) findViewById(R.id.tv_XQ1);
        tv_XQ2 = (TextView) findViewById(R.id.tv_XQ2);
        tv_XQ3 = (TextView) findViewById(R.id.tv_XQ3);
        tv_XQ4 = (TextView) findViewById(R.id.tv_XQ4);
        tv_XQ5 = (TextView) findViewById(R.id.tv_XQ5);
        tv_XQ6 = (TextView) findViewById(R.id.tv_XQ6);
        tv_XQ7 = (TextView) findViewById(R.id.tv_XQ7);

        tv_XQ1.setOnClickListener(this);
        tv_XQ2.setOnClickListener(this);
        tv_XQ3.setOnClickListener(this);
        tv_XQ4.setOnClickListener(this);
        tv_XQ5.setOnClickListener(this);
        tv_XQ6.setOnClickListener(this);
        tv_XQ7.setOnClickListener(this);

        tv_periods = (TextView) findViewById(R.id.tv_periods);
        tv_temprange = (TextView) findViewById(R.id.tv_temprange);
        // Strip holding the slide readouts; pageUpdateEvent shows and hides it.
        ll_textView = (LinearLayout) findViewById(R.id.ll_textViews);

        tv_time_interval = (TextView) findViewById(R.id.tv_time_interval);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);


        //头部
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        // Header: the left icon closes the screen and the right button starts submit.
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mBtHeadRight = (AutoResizeTextView) findViewById(R.id.bt_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.Programming));
        mIvHeadLeft.setOnClickListener(this);
        mBtHeadRight.setOnClickListener(this);

        //改变名字的
        mIvProgramMode = (ImageView) findViewById(R.id.iv_program_mode);
        mTvProgramMode = (TextView) findViewById(R.id.tv_program_mode);
        mRlContentModeName = (RelativeLayout) findViewById(R.id.rl_content_mode_name);
        mTvProgramModeName = (TextView) findViewById(R.id.tv_program_mode_name);
        mLlChange = (LinearLayout) findViewById(R.id.rl_change);
        // Needs mIvProgramMode, mTvProgramMode and mTvProgramModeName, so it must follow their
        // lookups; the click listeners are set after it.
        initData();//读取模式信息，并显示到mTvProgramMode和mTvProgramModeName
        mIvProgramMode.setOnClickListener(this);
        mTvProgramMode.setOnClickListener(this);
        mRlContentModeName.setOnClickListener(this);
        mTvProgramModeName.setOnClickListener(this);
        mLlChange.setOnClickListener(this);
    }

    /**
     * 设置 temprange periods 的显示
     */
    private void setTvPeriodsAndTemprange() {

        List<Integer> listHigh = new ArrayList<>();
        List<Integer> listLow = new ArrayList<>();

        int mergetimesConut = 0;

        // Reads the shared singleton, so the labels reflect edits the fragments have already
        // written into it.
        DayTimeConfig_610B day = DeviceTimeConfig_610B.getInstance().getWeek(weekDay);
        List<TimeConfigSeeModel_610B> dayTimes = day.getTimes();

        mergetimesConut = day.getMergetimesConut();
        // The count comes from the day's own merged period count, not from the size of dayTimes.
        tv_periods.setText(Utils.getString(R.string.Periods) + mergetimesConut);

        // Both lists take the same temperatures, one per period whose cir is not 3; max of the
        // first and min of the second give the range.
        for (int i = 0; i < dayTimes.size(); i++) {
            if (dayTimes.get(i).getCir() != 3) {
                listHigh.add(dayTimes.get(i).getTemp());
            }
        }

        for (int i = 0; i < dayTimes.size(); i++) {
            if (dayTimes.get(i).getCir() != 3) {
                listLow.add(dayTimes.get(i).getTemp());
            }
        }

        String unit;
        // Only "F" picks the Fahrenheit sign; any other unit text shows Celsius.
        if (mDatabaseEntry.getTemp_unit().equals("F")) {
            unit = "\u2109";
        } else {
            unit = "\u2103";
        }

        // Builds one character per period from its cir, such as "3313" for four periods; countNum
        // and getNum then read that string, so a character's index matches its period index only
        // while every cir is one digit.
        StringBuilder gCount = new StringBuilder();
        for (int i = 0; i < dayTimes.size(); i++) {
            gCount.append(dayTimes.get(i).getCir());
        }
        String count = gCount.toString();
        // Exactly one period with cir 0, 1 or 2 shows its temperature as both ends; with "3313"
        // getNum gives 2, so the third period's temperature is shown twice.
        if (countNum(count)) {
            int position = getNum(count);
            TimeConfigSeeModel_610B dayTime = dayTimes.get(position);
            LogUtil.i(TAG, "setTvPeriodsAndTemprange111" + dayTime.getTemp() + "");

            tv_temprange.setText(dayTime.getTemp() + unit + "~" + dayTime.getTemp() + unit);
        } else if (count.contains("0") || count.contains("1") || count.contains("2")) {
            LogUtil.i(TAG, "setTvPeriodsAndTemprange222===" + day.getTempL() + "==" + day.getTempH());
            int tempH = Collections.max(listHigh);
            int tempL = Collections.min(listLow);
            tv_temprange.setText(tempL + unit + "~" + tempH + unit);
        } else {
            // 全部关闭时不显示温度范围
            LogUtil.i(TAG, "setTvPeriodsAndTemprange3333");
            tv_temprange.setText("--" + unit + "~--" + unit);
        }
    }


    /**
     * True only when exactly one character of str is '0', '1' or '2'; null and empty strings
     * return false, "3313" gives true and "0313" gives false.
     */
    public static boolean countNum(String str) {
        int count = 0;
        if (str == null || str.equals("")) {

        } else {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '0' || str.charAt(i) == '1' || str.charAt(i) == '2') {
                    count++;
                }
            }
            if (count == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Index of the last '0', '1' or '2' in str, or 0 when there is none or str is null or empty;
     * for "3130" it returns 3.
     */
    public static int getNum(String str) {
        int position = 0;
        if (str == null || str.equals("")) {
        } else {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '0' || str.charAt(i) == '1' || str.charAt(i) == '2') {
                    position = i;
                }
            }
        }

        return position;
    }


    // *********************** onClick *********************** //

    @Override
    public void onClick(View v) {
        int id = v.getId();


        switch (id) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.bt_head_right:
                submit();//提交
                break;
            // All four views in the mode header open the same popup.
            case R.id.iv_program_mode:
            case R.id.tv_program_mode_name:
            case R.id.rl_change:
            case R.id.rl_content_mode_name:
                // A new popup is built on each click, preset with the current name and
                // currentCheck so it opens on the mode now shown.
                mMode_popupWindow = new Mode_PopupWindow(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                //将当前名称和模式传给弹框
                mMode_popupWindow.setName(mTvProgramModeName.getText().toString());
                mMode_popupWindow.setCheck(currentCheck + "");
                //如果名称为NO_MODIFY_NAME_01或NO_MODIFY_NAME_02，则不可以更改
                if(Constant.NO_MODIFY_NAME_01.equalsIgnoreCase(mTvProgramModeName.getText().toString()) || Constant.NO_MODIFY_NAME_02.equalsIgnoreCase(mTvProgramModeName.getText().toString())){
                    mMode_popupWindow.setEditTextEnable(false);
                }
                mMode_popupWindow.show(programming_content);
                mMode_popupWindow.setConfirmListener(new Mode_PopupWindow.ConfirmListener() {
                    @Override
                    public void confirm() {
                        //提示必须输入名字。
                        if (TextUtils.isEmpty(mMode_popupWindow.getName())) {
                            UIUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.missing_name));
                            return;
                        }
                        mTvProgramModeName.setText(mMode_popupWindow.getName());
                        // The chosen mode is read from the static Mode_PopupWindow.CurrentMode,
                        // not from the popup instance.
                        setModeImage(mIvProgramMode, mTvProgramMode, String.valueOf(Mode_PopupWindow.CurrentMode));
                        //关闭popupwindow
                        mMode_popupWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_program_list:
                // Tab clicks also set mCurrentFragment so a later swipe moves on from the tab now
                // shown.
                setTabSelection(1);
                mCurrentFragment = mListFragment;


                break;
            case R.id.ll_program_graph:
                setTabSelection(0);
                mCurrentFragment = mSetFragment;

                break;
            case R.id.ll_program_copy:
                setTabSelection(2);
                mCurrentFragment = mCopyFragment;

                //copy
                copyFragment_610B.setDate(weekDay);

                break;
            case R.id.tv_XQ1:
                // setXQState clears every day highlight first, so the clicked label has to be
                // highlighted after it.
                setXQState(1);
                tv_XQ1.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ1, true);
                break;
            case R.id.tv_XQ2:
                setXQState(2);
                tv_XQ2.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ2, true);
                break;
            case R.id.tv_XQ3:
                setXQState(3);
                tv_XQ3.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ3, true);
                break;
            case R.id.tv_XQ4:
                setXQState(4);
                tv_XQ4.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ4, true);
                break;
            case R.id.tv_XQ5:
                setXQState(5);
                tv_XQ5.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ5, true);
                break;
            case R.id.tv_XQ6:
                setXQState(6);
                tv_XQ6.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ6, true);
                break;
            case R.id.tv_XQ7:
                setXQState(7);
                tv_XQ7.setTextColor(Utils.getColor(R.color.maincolor));
                UIUtils.setBold(tv_XQ7, true);
                break;
        }
    }

    // *********************** 联网请求 *********************** //
    private void sendSetModeInfo() {

        String modeInfo = ModelInfo_PreferenceUtils.getString(Utils.getContext(), SystemBean.getInstance().getDevice_id());
        ModeInfo info = mGson.fromJson(modeInfo, ModeInfo.class);
        ModeInfo.DataBean dataInfo = info.data;
        mModel_id = info.model_id;

        String data = mGson.toJson(dataInfo);
        LogUtil.i(TAG, "=================~~~~~~~~~" + data);
        LogUtil.i(TAG, "=================~~~~~~~~~modeid:" + mModel_id);
        LogUtil.i(TAG, "=================~~~~~~~~~modeInfo.name:" + info.name);
        LogUtil.i(TAG, "=================~~~~~~~~~modeInfo.mode:" + info.mode);
        LogUtil.i(TAG, "=================~~~~~~~~~modeInfo.limit:" + info.limit);

        Utils.showWaitMess(this);
        // The reply goes to SetModeInfoResult, which stores the returned model_id.
        NetRequest.getInstance(this).setModeInfo(SystemBean.getInstance().getDevice_id(),
                String.valueOf(info.model_id),
                info.name, info.mode, getLimit(), dataInfo.unit,
                data, this, new SetModeInfoResult());
    }

    // ********************* 联网请求结果解析 ********************** //

    private class SetModeInfoResult extends BaseResult {
        public SetModeInfoResult() {
            super(Programming_610B_Activity.this);
        }

        @Override
        public void netFailing(String msg) {
            super.netFailing(msg);
        }

        @Override
        public void dataError(int state, String msg) {
            super.dataError(state, msg);

        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            try {
                LogUtil.i(TAG, "^^^^^^^^^^^^SetModeInfoResult:::" + data.toString());
                // 修改成功会返回model_id,在这里存为mode_id

                DeviceEntry entry = Utils.getDatabaseEntry();
                // The reply's model_id is saved as the device's mode_id, and the shared entry is
                // reloaded so later reads see it.
                entry.setMode_id(data.getString("model_id"));
                entry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();

                UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to addSetModeInfo: the new model now exists, so later submits take the
     * update path, and its model_id is saved before the fresh mode info is fetched.
     */
    private class AddSetModeInfoResult extends BaseResult {
        public AddSetModeInfoResult() {
            super(Programming_610B_Activity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "22222222222:::" + data);
            try {
                // Clearing this shared flag makes the next submit call updateSetModeInfo instead
                // of adding the model again.
                Programming_modeList610B_Activity.isNewModel_id = false;


                DeviceEntry entry = Utils.getDatabaseEntry();
                entry.setMode_id(data.getString("model_id"));
                entry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                // Fetches the saved mode so the preference cache matches the server;
                // ModelInfoResult then posts the close event.
                sendGetModelInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles the reply to updateSetModeInfo: it shows success and posts ModeSetClose(true) on
     * EventBus for whatever listens to it.
     */
    private class NewSetModeInfoResult extends BaseResult {
        public NewSetModeInfoResult() {
            super(Programming_610B_Activity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "result:::::" + data.toString());
            UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
            EventBusUtils.post(new ModeSetClose(true));

        }
    }


    /**
     * Handles the reply to period_advs with a success toast.
     */
    private class PeriodAdvsResult extends BaseResult {
        public PeriodAdvsResult() {
            super(Programming_610B_Activity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
        }
    }

    /**
     * 发送请求，获取机器参数
     */
    private void sendGetModelInfo() {
        // An empty unit is sent if no database entry is found.
        String temp_unit = "";
        DeviceEntry entry = Utils.getDatabaseEntry();
        mDatabaseEntry = entry;

        if (entry != null) {
            temp_unit = entry.getTemp_unit();
        }

        LogUtil.i("Programming_610B_Activity", "temp_unit::1:::" + temp_unit);
        NetRequest.getInstance(this).getModelInfoNoID(SystemBean.getInstance().getDevice_id(), temp_unit,
                Programming_610B_Activity.this, new ModelInfoResult());

    }

    // ********************* 联网请求结果解析 ********************** //
    private class ModelInfoResult extends BaseResult {
        public ModelInfoResult() {
            super(Programming_610B_Activity.this);
        }

        @Override
        public void dataError(int state, String msg) {
            super.dataError(state, msg);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);

            try {

                LogUtil.i("Programming_610B_Activity", "+这个是给添加新模式后，又当场改变后用的" + data);
                //得到新的信息后存到preferences 中
                ModelInfo_PreferenceUtils.putString(Utils.getContext(), SystemBean.getInstance().getDevice_id(), data.toString());
                UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
                EventBusUtils.post(new ModeSetClose(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks for confirmation first; on Submit it adds a new model when
     * Programming_modeList610B_Activity.isNewModel_id is set and otherwise updates the cached one,
     * and Cancel just closes the dialog.
     */
    public void submit() {
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Warning), Utils.getString(R.string.cautious_operation), Utils.getString(R.string.Submit), Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (Programming_modeList610B_Activity.isNewModel_id) {
                    //新模式，进行的是添加操作；
                    addSetModeInfo();
                } else {
                    //已有模式，进行的是更新操作；
                    updateSetModeInfo();
                }

                dialog.dismiss();

            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * 添加新模式
     */

    private void addSetModeInfo() {
        Utils.showWaitMess(this);

        ModeInfo.DataBean dataInfo = new ModeInfo.DataBean();
        // The unit comes from the shared mDatabaseEntry and is sent both inside the payload and as
        // its own argument.
        dataInfo.unit = mDatabaseEntry.getTemp_unit();
        dataInfo.items1 = getData1();
        dataInfo.items2 = getData2();
        dataInfo.items3 = getData3();
        dataInfo.items4 = getData4();
        dataInfo.items5 = getData5();
        dataInfo.items6 = getData6();
        dataInfo.items7 = getData7();
        String data = mGson.toJson(dataInfo);
        LogUtil.i(TAG, "data--------------------add-" + data);

        NetRequest.getInstance(this).setModeInfoForNew(SystemBean.getInstance().getDevice_id(), mTvProgramModeName.getText().toString(),
                String.valueOf(currentCheck), getLimit(), dataInfo.unit, data, Programming_610B_Activity.this, new AddSetModeInfoResult());
    }


    /**
     * 更新参数
     */
    private void updateSetModeInfo() {
        Utils.showWaitMess(this);
        //本地取参数，一会往服务器发
        //得到本模式的参数info
        String modeInfoString = ModelInfo_PreferenceUtils.getString(Utils.getContext(), SystemBean.getInstance().getDevice_id());
        ModeInfo modeInfo = mGson.fromJson(modeInfoString, ModeInfo.class);
        // A new DataBean is built from the editor's current state rather than from the cached
        // data, so only the model_id is taken from the cache.
        ModeInfo.DataBean dataBean = new ModeInfo.DataBean();

        dataBean.unit = Utils.getDatabaseEntry().getTemp_unit();
        dataBean.items1 = getData1();
        dataBean.items2 = getData2();
        dataBean.items3 = getData3();
        dataBean.items4 = getData4();
        dataBean.items5 = getData5();
        dataBean.items6 = getData6();
        dataBean.items7 = getData7();
        String data = mGson.toJson(dataBean);

        LogUtil.i(TAG, "data--------------------update-" + data);
        LogUtil.i(TAG, "data--------------------update--getMode_id:" + modeInfo.model_id);
        LogUtil.i(TAG, "data--------------------update--getLimit():" + getLimit());
        NetRequest.getInstance(this).setModeInfo(SystemBean.getInstance().getDevice_id(),
                String.valueOf(modeInfo.model_id),
                mTvProgramModeName.getText().toString(), String.valueOf(currentCheck), getLimit(), dataBean.unit,
                data, Programming_610B_Activity.this, new NewSetModeInfoResult());

    }


    /**
     * 计算一周的温度范围，格式为 "低-高"，全部为0时返回 "255-255"
     */
    private String getLimit() {

        DayTimeConfig_610B day1 = DeviceTimeConfig_610B.getInstance().getWeek(1);
        DayTimeConfig_610B day2 = DeviceTimeConfig_610B.getInstance().getWeek(2);
        DayTimeConfig_610B day3 = DeviceTimeConfig_610B.getInstance().getWeek(3);
        DayTimeConfig_610B day4 = DeviceTimeConfig_610B.getInstance().getWeek(4);
        DayTimeConfig_610B day5 = DeviceTimeConfig_610B.getInstance().getWeek(5);
        DayTimeConfig_610B day6 = DeviceTimeConfig_610B.getInstance().getWeek(6);
        DayTimeConfig_610B day7 = DeviceTimeConfig_610B.getInstance().getWeek(7);

        List<Integer> listHigh = new ArrayList<>();
        List<Integer> listLow = new ArrayList<>();

        LogUtil.i(TAG, "hhhhh=high::" + day1.getTempH() + "==" + day2.getTempH() +
                "==" + day3.getTempH() + "==" + day4.getTempH() + "==" + day5.getTempH()
                + "==" + day6.getTempH() + "==" + day7.getTempH());
        LogUtil.i(TAG, "hhhhh=low::" + day1.getTempL() + "==" + day2.getTempL() +
                "==" + day3.getTempL() + "==" + day4.getTempL() + "==" + day5.getTempL()
                + "==" + day6.getTempL() + "==" + day7.getTempL());


        listHigh.add(day1.getTempH());
        listHigh.add(day2.getTempH());
        listHigh.add(day3.getTempH());
        listHigh.add(day4.getTempH());
        listHigh.add(day5.getTempH());
        listHigh.add(day6.getTempH());
        listHigh.add(day7.getTempH());


        listLow.add(day1.getTempL());
        listLow.add(day2.getTempL());
        listLow.add(day3.getTempL());
        listLow.add(day4.getTempL());
        listLow.add(day5.getTempL());
        listLow.add(day6.getTempL());
        listLow.add(day7.getTempL());

        Iterator<Integer> it;
        Iterator<Integer> it2;
        it = listHigh.iterator();
        it2 = listLow.iterator();

        // Removing zero entries keeps unset days from pulling the minimum down to 0.
        while (it.hasNext()) {
            if (it.next() == 0) {
                it.remove();
            }
        }
        while (it2.hasNext()) {
            if (it2.next() == 0) {
                it2.remove();
            }
        }

        // With every high and every low zero the literal "255-255" is returned; when only the lows
        // are all zero, the smallest high stands in, so highs of 28 and 0 give "28-28".
        if (listHigh.size() == 0 && listLow.size() == 0) {
            return "255-255";
        } else if (listLow.size() == 0) {
            listLow.add(Collections.min(listHigh));
        }

        int selectHigh = Collections.max(listHigh);
        int selectLow = Collections.min(listLow);

        String limit = selectLow + "-" + selectHigh;
        return limit + "";

    }


    /**
     * True only when at least one period exists across the seven days and every period has cir 3;
     * any other cir returns false at once, and seven empty days also give false.
     */
    public static boolean getAllDisable(DayTimeConfig_610B day1, DayTimeConfig_610B day2, DayTimeConfig_610B day3, DayTimeConfig_610B day4, DayTimeConfig_610B day5, DayTimeConfig_610B day6, DayTimeConfig_610B day7) {

        List<TimeConfigSeeModel_610B> dayTimes1 = day1.getTimes();
        List<TimeConfigSeeModel_610B> dayTimes2 = day2.getTimes();
        List<TimeConfigSeeModel_610B> dayTimes3 = day3.getTimes();
        List<TimeConfigSeeModel_610B> dayTimes4 = day4.getTimes();
        List<TimeConfigSeeModel_610B> dayTimes5 = day5.getTimes();
        List<TimeConfigSeeModel_610B> dayTimes6 = day6.getTimes();
        List<TimeConfigSeeModel_610B> dayTimes7 = day7.getTimes();

        //有任一时间段未关闭，则返回false；
        boolean isShowTempRange = false;
        for (int i = 0; i < dayTimes1.size(); i++) {
            if (dayTimes1.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        for (int i = 0; i < dayTimes2.size(); i++) {
            if (dayTimes2.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        for (int i = 0; i < dayTimes3.size(); i++) {
            if (dayTimes3.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        for (int i = 0; i < dayTimes4.size(); i++) {
            if (dayTimes4.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        for (int i = 0; i < dayTimes5.size(); i++) {
            if (dayTimes5.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        for (int i = 0; i < dayTimes6.size(); i++) {
            if (dayTimes6.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        for (int i = 0; i < dayTimes7.size(); i++) {
            if (dayTimes7.get(i).getCir() != 3) {
                return false;
            }
            isShowTempRange = true;
        }

        //当全周都关闭，则返回true
        if (isShowTempRange) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Turns Monday's periods into payload items: the day's toString output is parsed as a JSON
     * array of ModeLong, and each entry keeps its temperature and cir while h and m become one
     * saved time string.
     */
    private List<ModeInfo.DataBean.Items1Bean> getData1() {
        DeviceTimeConfig_610B deviceTimeConfig1 = DeviceTimeConfig_610B.getInstance();
        // The merge flag is set on the singleton before toString, since the same instance serves
        // every day and getDataN call.
        deviceTimeConfig1.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items1Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig1.getWeek(1).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            // The item stores only the start time of each period.
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items1Bean order = new ModeInfo.DataBean.Items1Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);


        }
        return orders;
    }

    /**
     * Same conversion as getData1 for Tuesday, day 2, producing Items2Bean entries in the same
     * order as the day's periods.
     */
    private List<ModeInfo.DataBean.Items2Bean> getData2() {
        DeviceTimeConfig_610B deviceTimeConfig2 = DeviceTimeConfig_610B.getInstance();
        deviceTimeConfig2.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items2Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig2.getWeek(2).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items2Bean order = new ModeInfo.DataBean.Items2Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);
        }
        return orders;
    }


    /**
     * Same conversion for Wednesday, day 3, into Items3Bean.
     */
    private List<ModeInfo.DataBean.Items3Bean> getData3() {
        DeviceTimeConfig_610B deviceTimeConfig3 = DeviceTimeConfig_610B.getInstance();
        deviceTimeConfig3.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items3Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig3.getWeek(3).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items3Bean order = new ModeInfo.DataBean.Items3Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);
        }
        return orders;
    }


    /**
     * Same conversion for Thursday, day 4, into Items4Bean.
     */
    private List<ModeInfo.DataBean.Items4Bean> getData4() {
        DeviceTimeConfig_610B deviceTimeConfig4 = DeviceTimeConfig_610B.getInstance();
        deviceTimeConfig4.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items4Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig4.getWeek(4).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items4Bean order = new ModeInfo.DataBean.Items4Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);
        }
        return orders;
    }


    /**
     * Same conversion for Friday, day 5, into Items5Bean.
     */
    private List<ModeInfo.DataBean.Items5Bean> getData5() {
        DeviceTimeConfig_610B deviceTimeConfig5 = DeviceTimeConfig_610B.getInstance();
        deviceTimeConfig5.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items5Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig5.getWeek(5).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items5Bean order = new ModeInfo.DataBean.Items5Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);
        }
        return orders;
    }


    /**
     * Same conversion for Saturday, day 6, into Items6Bean.
     */
    private List<ModeInfo.DataBean.Items6Bean> getData6() {
        DeviceTimeConfig_610B deviceTimeConfig6 = DeviceTimeConfig_610B.getInstance();
        deviceTimeConfig6.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items6Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig6.getWeek(6).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items6Bean order = new ModeInfo.DataBean.Items6Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);
        }
        return orders;
    }


    /**
     * Same conversion for Sunday, day 7, into Items7Bean.
     */
    private List<ModeInfo.DataBean.Items7Bean> getData7() {
        DeviceTimeConfig_610B deviceTimeConfig7 = DeviceTimeConfig_610B.getInstance();
        deviceTimeConfig7.setIsMergeStartAndEnd(isMergeStartAndEnd);
        List<ModeInfo.DataBean.Items7Bean> orders = new ArrayList<>();

        String data = deviceTimeConfig7.getWeek(7).toString();

        List<ModeLong> modeLongs = mGson.fromJson(data, new TypeToken<List<ModeLong>>() {
        }.getType());

        for (int i = 0; i < modeLongs.size(); i++) {
            ModeLong modeLong = modeLongs.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(modeLong.h, modeLong.m);//即获取 时间段的开始时间
            String startTemp = modeLong.t;
            String stage = modeLong.c;

            ModeInfo.DataBean.Items7Bean order = new ModeInfo.DataBean.Items7Bean();

            order.h = hour;
            order.t = startTemp;
            order.c = stage;

            orders.add(order);
        }
        return orders;
    }


    /**
     * 切换星期
     *
     * @param i
     */
    private void setXQState(int i) {
        // A day change always returns to the graph tab, so mCurrentFragment is reset to match
        // before setTabSelection(0) runs.
        weekDay = i;
        mCurrentFragment = mSetFragment;
        setRestore();

        // Both data fragments are reloaded for the new day before the tab is shown; the copy
        // fragment only gets the day when its tab is entered.
        GraphFragment_610B.setData(weekDay);
        ListFragment_610B.setShowDay(weekDay);
        setTabSelection(0);

//*******初始化  星期*************/
        setTvPeriodsAndTemprange();

    }

    /**
     * 重置所有星期的显示状态
     */
    private void setRestore() {
        tv_XQ1.setTextColor(Utils.getColor(R.color.black));
        tv_XQ2.setTextColor(Utils.getColor(R.color.black));
        tv_XQ3.setTextColor(Utils.getColor(R.color.black));
        tv_XQ4.setTextColor(Utils.getColor(R.color.black));
        tv_XQ5.setTextColor(Utils.getColor(R.color.black));
        tv_XQ6.setTextColor(Utils.getColor(R.color.black));
        tv_XQ7.setTextColor(Utils.getColor(R.color.black));

        UIUtils.setBold(tv_XQ1, false);
        UIUtils.setBold(tv_XQ2, false);
        UIUtils.setBold(tv_XQ3, false);
        UIUtils.setBold(tv_XQ4, false);
        UIUtils.setBold(tv_XQ5, false);
        UIUtils.setBold(tv_XQ6, false);
        UIUtils.setBold(tv_XQ7, false);

    }

    /**
     * Fragment
     *
     * @param index 每个tab页对应的下标。
     */
    private void setTabSelection(int index) {
        // Index 0 shows the graph, 1 the list and 2 the copy tab; any other value falls back to
        // the graph, but fragmentiNum still keeps the raw index.
        fragmentiNum = index;
        if (fragmentiNum == 1) {
            // The list is reloaded for weekDay each time its tab is shown.
            ListFragment_610B.setShowDay(weekDay);
        }
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction, index);
        switch (index) {
            case 0:
                // 当点击了图形tab时，改变控件的图片
                iv_program_graph.setImageResource(R.drawable.pro_graph2);
                transaction.show(GraphFragment_610B);
                break;
            case 1:
                // 当点击了列表tab时，改变控件的图片
                iv_program_list.setImageResource(R.drawable.pro_list2);
                transaction.show(ListFragment_610B);
                break;

            case 2:
                // 当点击了复制tab时，改变控件的图片
                iv_program_copy.setImageResource(R.drawable.pro_copy2);

                transaction.show(copyFragment_610B);
                // Sets the static MyViewPage_610B.isUpdata flag each time the copy tab is shown.
                MyViewPage_610B.isUpdata = true;
                break;
            default:
                iv_program_graph.setImageResource(R.drawable.pro_graph2);
                transaction.show(GraphFragment_610B);
                break;
        }
        // 不要忘记提交事务
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction, int i) {
        if (GraphFragment_610B != null) {
            transaction.hide(GraphFragment_610B);
        }
        if (ListFragment_610B != null) {
            transaction.hide(ListFragment_610B);
        }
        if (copyFragment_610B != null) {
            transaction.hide(copyFragment_610B);
        }
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        iv_program_list.setImageResource(R.drawable.pro_list1);
        iv_program_graph.setImageResource(R.drawable.pro_graph1);
        iv_program_copy.setImageResource(R.drawable.pro_copy1);
    }

    /**
     * 上传设置
     */

    private void period_advs() {

        Utils.showWaitMess(this);
        DeviceEntry deviceEntry = Utils.getDatabaseEntry();
        DeviceTimeConfig instance = DeviceTimeConfig.getInstance();
        instance.setIsMergeStartAndEnd(isMergeStartAndEnd);
        NetRequest.getInstance(this).period_advs(SystemBean.getInstance().getDevice_id(), deviceEntry.getTemp_unit(),
                instance.getWeek(1).toString(), instance.getWeek(2).toString(),
                instance.getWeek(3).toString(), instance.getWeek(4).toString(),
                instance.getWeek(5).toString(), instance.getWeek(6).toString(),
                instance.getWeek(7).toString(), this, new PeriodAdvsResult());
    }

    /**
     * 显示模式注释
     */

    protected void showOptionPopupWindow(int x, int y) {
        if (mPopupWindow == null) {
            // 参数2,3：指的是PopupWindow的宽度和高度
            mPopupWindow = new PopupWindow(View.inflate(this, R.layout.popup_arrow, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置触摸外面时消失
            mPopupWindow.setOutsideTouchable(true);
            // 设置焦点
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(false);
        }
        //gravity（位置） ，x（x方向偏移量）px，y（y方向偏移量）px
        mPopupWindow.showAtLocation(programming_content, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Places the arrow popup from the graph's measurements; with width 100, height 60, center 200,
     * x 300, y 400 and viewRect 1000, a1 is 250, X is 210 and Y is 540.
     */
    @Override
    public void popAppear(int width, int height, float center, float x, float y, float viewRect) {
        // 窗口的宽度
        int windowsWeight = width;
        // 窗口的高度
        int windowsHeight = height;
        // 视图的中心位置
        float management = center;
        // 窗口的位置
        float current = x;
        // 控件的位置
        float control = y;

        float screenSize = viewRect;

        // 计算控件比图的移动位置
        double a1 = current + windowsWeight - (management - windowsWeight / 2);

        int X = (int) (a1 - (windowsWeight / 2.5));
        int Y = (int) (screenSize - windowsHeight - control);
        //设置popupWindow箭头的位置

        if (Utils.getScreenWidth() - x <= 1.5 * windowsWeight) {
            X = (int) (a1 - (windowsWeight * 2.4));
        }

        // A stored "dpi" setting below 300 nudges the popup by a quarter width and half height,
        // turning 210 and 540 into 235 and 570 in the example.
        if (Setting_PreferenceUtils.getInt(this, "dpi") < 300) {
            X = X + windowsWeight / 4;
            Y = Y + windowsHeight / 2;
        }


        LogUtil.i(TAG, "show::X:" + X);
        LogUtil.i(TAG, "show::Y:" + Y);
        showOptionPopupWindow(X, Y);
    }

    @Override
    public void popDisappear() {

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void viewGone() {
        setViewGone();
    }

    /**
     * State 0 refreshes the period and range labels, 1 shows the slide readout strip and locks the
     * tabs, 2 hides the strip, unlocks the tabs and closes the arrow popup; other states do
     * nothing, and time is not read.
     */
    @Override
    public void pageUpdateEvent(int state, int time) {

        LogUtil.i(TAG, "用户操作完毕状态：" + state);
        if (state == 0) {
            setTvPeriodsAndTemprange();
        } else if (state == 1) {
            setViewVisi();
        } else if (state == 2) {
            setViewGone();
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            LogUtil.i(TAG, "用户操作完毕后调用");
        }
    }

    private void setViewVisi() {

        // The grow animation plays only when the strip was hidden, so repeated state 1 events do
        // not replay it.
        if (ll_textView.getVisibility() == View.GONE) {
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(500);//设置动画持续时间
            ll_textView.startAnimation(animation);
        }
        ll_textView.setVisibility(View.VISIBLE);

        // Tab buttons are disabled while a slide is in progress so the tab cannot change under it.
        setViewEnable(false);

    }


    private void setViewGone() {

        // The shrink animation plays only when the strip was visible, so repeated state 2 events
        // do not replay it.
        if (ll_textView.getVisibility() == View.VISIBLE) {
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0);
            animation.setDuration(500);//设置动画持续时间
            ll_textView.startAnimation(animation);
        }
        ll_textView.setVisibility(View.GONE);


        setViewEnable(true);
    }

    /**
     * @param isEnabled true 生效
     */
    private void setViewEnable(boolean isEnabled) {

        ll_program_list.setEnabled(isEnabled);
        ll_program_graph.setEnabled(isEnabled);
        ll_program_copy.setEnabled(isEnabled);
    }

    /**
     * Last start and end slots drawn by SlideViewEvent, kept so the time labels are rebuilt only
     * when a slot changes.
     */
    private int temph = 0;
    private int tempe = 0;

    @Override
    public void ItmeClickEvent(int position, View view, int startCount, int stopCunt, int temp) {
        // The list fragment shows its delete and disable actions when allowed; otherwise the
        // screen jumps to the graph tab with that period's start and stop slots selected.
        if (isAllowDeleteOrDisability) {
            ListFragment_610B.FlipOperatingView(view, position, temp);//显示删除和禁用的部分。
        } else {
            setTabSelection(0);//进入 绘图界面；
            mCurrentFragment = mSetFragment;
            GraphFragment_610B.setLotion(startCount, stopCunt);
        }

    }

    @Override
    public void ItmeEnterClickEvent(int position, int startCount, int stopCunt) {
        // Opens the graph tab on the tapped period and keeps mCurrentFragment in step for swipes.
        setTabSelection(0);//进入 绘图界面；
        mCurrentFragment = mSetFragment;
        GraphFragment_610B.setLotion(startCount, stopCunt);

    }

    @Override
    public void ItmeDeleteClickEvent(int position, View view, int startCount, int stopCunt) {
        // After a delete the graph reloads weekDay and the labels are recomputed, since the period
        // count and range may have changed.
        GraphFragment_610B.DataChage(weekDay);
        setTvPeriodsAndTemprange();
    }

    @Override
    public void ItmeDisableClickEvent(int position, int startCount, int stopCunt) {
        // Same refresh as a delete, because a disabled period changes which temperatures the range
        // includes.
        GraphFragment_610B.DataChage(weekDay);
        setTvPeriodsAndTemprange();
    }

    @Override
    public void SlideViewEvent(View rootView, int temp, int h, int e) {

        // h and e are slot numbers; the times and duration are rebuilt only when either changed
        // since the last event, and s counts slots, so h 8 and e 12 give 4 slots of timeSection
        // minutes each.
        if (temph != h || tempe != e) {
            int s = e - h;
            String time1 = TimeFormatUtils.getTimeUnit3(mIs24, h, timeSection);
            String time2 = TimeFormatUtils.getTimeUnit3(mIs24, e, timeSection);
            tv_time1.setText(time1);
            tv_time2.setText(time2);

            String timeH = TimeFormatUtils.getTimeH(s, timeSection) + Utils.getString(R.string.HR);
            String timeH1 = TimeFormatUtils.getTimeM(s, timeSection) + Utils.getString(R.string.MIN);

            tv_time_interval.setText(timeH + " " + timeH1);


        }

        // The temperature readout is updated on every event, even when the slots did not move.
        tv_temp.setText(temp + "°");

        // Stored last so the next event can compare against this one.
        temph = h;
        tempe = e;
    }

    @Override
    public void SetViewHeadEvent(View rootView, boolean isEnabled) {

        // A false flag shows the time-limit message with "*" replaced by timeCount, so with the
        // default of 8 the text shows 8; true shows nothing.
        if (!isEnabled) {
            UIUtils.showToast(this, getString(R.string.time_limit).replace("*", timeCount + ""));
        }

    }
}

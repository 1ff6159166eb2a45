/*
 * Edits one device's weekly schedule of timed temperature periods on a screen that holds a graph,
 * a list and a copy fragment in one container. onCreate builds the views and fragments and picks
 * today's weekday. The first onStart loads that day into the graph, then after 800 ms clicks the
 * day's tab, which runs setXQState to refresh both fragments and the summary of period count and
 * temperature range. The fragments call back through listener methods to redraw that summary, show
 * a live drag readout or place a small popup. Submitting builds seven day lists from the shared
 * DeviceTimeConfig_919 instance and sends them either as a new mode or as an update to the cached
 * one, chosen by the static flag Programming_modeList919_Activity.isNewModel_id.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import java.lang.reflect.Type;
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
 * Programming
 */
public class Programming_919_Activity extends BaseActivity implements View.OnClickListener, ListFragment_919.OnItmeClickListener, ListFragment_919.ItmeClickListener, GraphFragment_919.StateUpdateListener {
    private static final String TAG = "Programming_919_Activity";
    /**
     * Reused to parse the cached mode JSON, to read each day's config text as ModeLong lists and
     * to write request bodies.
     */
    private Gson mGson;
    /**
     * Read once in onCreate and passed to the time label formatting in SlideViewEvent, so a change
     * of clock format while this screen is open is not picked up.
     */
    private boolean mIs24;
    /**
     * Fed each touch event that reaches onTouchEvent; its GestureListener turns horizontal flings
     * into doNext or doPre.
     */
    private GestureDetector mDetector;
    /**
     * tv_XQn is the tab for weekDay n; getWeek gives 1 for Monday through 7 for Sunday, so tv_XQ1
     * is Monday and tv_XQ7 is Sunday.
     */
    private TextView tv_XQ1;
    private TextView tv_XQ2;
    private TextView tv_XQ3;
    private TextView tv_XQ4;
    private TextView tv_XQ5;
    private TextView tv_XQ6;
    private TextView tv_XQ7;

    /**
     * Bottom tab buttons; setViewEnable disables all three while the graph reports an active edit,
     * so the shown fragment cannot change mid-drag.
     */
    private LinearLayout ll_program_list;
    private LinearLayout ll_program_graph;
    private LinearLayout ll_program_copy;
    /**
     * Tab icons; clearSelection sets every one to its "1" drawable and setTabSelection sets the
     * chosen tab to its "2" drawable.
     */
    private ImageView iv_program_list;
    private ImageView iv_program_graph;
    private ImageView iv_program_copy;
    private FrameLayout fl_content;
    /**
     * Platform android.app FragmentManager, so the three fragments are platform fragments, not
     * support-library ones.
     */
    private FragmentManager fragmentManager;

    /**
     * Each field has the same name as its class. In this class a bare GraphFragment_919,
     * ListFragment_919 or CopyFragment_919 therefore means the field, since a variable obscures a
     * type of the same name, and every call such as GraphFragment_919.setData goes to the instance
     * created in initView.
     */
    private GraphFragment_919 GraphFragment_919;
    private ListFragment_919 ListFragment_919;
    private CopyFragment_919 CopyFragment_919;
    private DeviceTimeConfig_919 deviceTimeConfig;

    /**
     * Day shown, 1 to 7; every day lookup on this screen (graph, list, copy, summary) is keyed by
     * it.
     */
    private int weekDay = 1;//对应星期
    /**
     * Set by setTabSelection to 0 for graph, 1 for list and 2 for copy; exposed through the public
     * getter.
     */
    private int fragmentiNum = 0;//当前的View序号0,1,2
    /**
     * Minutes per time slot. The graph receives it once in onCreate, and SlideViewEvent uses it to
     * turn slot indexes into clock times.
     */
    private int timeSection = 15;//当前时间单位（默认为15分钟）
    /**
     * Periods allowed per day; passed to the graph in onStart and inserted into the time limit
     * toast in place of '*'.
     */
    private int timeCount = 8;//时间数量(单天的数量)
    /**
     * Anchor view that the mode popup is shown against.
     */
    public LinearLayout programming_content;
    private AutoResizeTextView mTvHeadDesc;
    //模式
    public ImageView mIvProgramMode;
    private ImageView mIvHeadLeft;
    public TextView mTvProgramMode;
    public TextView mTvProgramModeName;
    private RelativeLayout mRlContentModeName;
    private LinearLayout mLlChange;
    private FragmentTransaction mTransaction;
    private Mode_PopupWindow mMode_popupWindow;
    private AutoResizeTextView mBtHeadRight;
    /**
     * Mode number 0 to 3 last applied by setModeImage; preselected in the mode popup and sent as
     * the mode value on submit.
     */
    private int currentCheck;
    /**
     * Arrow popup created on first use in showOptionPopupWindow and reused after that.
     */
    private PopupWindow mPopupWindow;

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getFragmentiNum() {
        return fragmentiNum;
    }

    public void setFragmentiNum(int fragmentiNum) {
        this.fragmentiNum = fragmentiNum;
    }

    public int getTimeSection() {
        return timeSection;
    }

    /**
     * Updates only this field; the graph was handed the value once in onCreate and does not see
     * later changes made here.
     */
    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    /**
     * Holds the live readout of start time, end time, interval and temperature; pageUpdateEvent
     * shows and hides it.
     */
    private LinearLayout ll_textView;
    private TextView tv_periods;
    private TextView tv_temprange;
    private TextView tv_time_interval;

    private TextView tv_temp;
    private TextView tv_time1;
    private TextView tv_time2;

    /**
     * Read in ItmeClickEvent: when true a list tap flips that row's operating view; when false the
     * tap jumps to that period on the graph.
     */
    private boolean isAllowDeleteOrDisability = true;
    /**
     * Static, so one value is shared by all instances and outlives this activity; each getDataN
     * copies it onto the shared config before serializing a day.
     */
    public static boolean isMergeStartAndEnd;

    public boolean IsAllowDeleteOrDisability() {
        return isAllowDeleteOrDisability;
    }

    public void setAllowDeleteOrDisability(boolean allowDeleteOrDisability) {
        isAllowDeleteOrDisability = allowDeleteOrDisability;
    }

    public boolean IsMergeStartAndEnd() {
        return isMergeStartAndEnd;
    }

    public void setMergeStartAndEnd(boolean mergeStartAndEnd) {
        isMergeStartAndEnd = mergeStartAndEnd;
    }

    /**
     * mSetFragment is a compile-time constant, so this forward reference is legal and the screen
     * starts on the graph (100). Swipes move through graph, list, copy and back around by this
     * value.
     */
    private int mCurrentFragment = mSetFragment;//记录当前Fragment
    private static final int mSetFragment = 100;
    private static final int mListFragment = 101;
    private static final int mCopyFragment = 102;
    /**
     * Filled by the sticky onNewMode event; initData reads its name and mode when a new mode is
     * being created.
     */
    private PopupMode mPopupMode;
    /**
     * Static copy of the device's database entry, reloaded in initData and after every response
     * that saves a mode id.
     */
    public static DeviceEntry mDatabaseEntry;
    private int mModel_id;
    /**
     * Stays true until the delayed first day selection in onStart has run.
     */
    private boolean isInitOnce = true;
    /**
     * Timer currently waiting to make the first day selection; its callback compares against this
     * so a cancelled or replaced timer does nothing.
     */
    private Timer mInitTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programming_919);
        // Registering before initView lets a sticky PopupMode that was already posted reach
        // onNewMode before initData reads mPopupMode; in the other order mPopupMode would still be
        // null on a new mode.
        EventBusUtils.register(this);
        mIs24 = TimeFormatUtils.is24();
        mGson = new Gson();
        mDetector = new GestureDetector(this, new GestureListener());//左右滑动切换页面
        fragmentManager = getFragmentManager();
        initView();
        // The graph must have the slot length before any day data is given to it in onStart.
        GraphFragment_919.setTimeSection(timeSection);
        LogUtil.i(TAG, "初始化界面11 onCreate");
        // Only the field is set here; the tabs, graph and list are driven from it later in
        // onStart.
        setWeekDay(getWeek());//初始化周几
        // A caller that passes "submit" = 1 gets the confirm dialog as soon as the screen is
        // built; a missing extra reads as 0.
        int submit = getIntent().getIntExtra("submit", 0);
        if (submit == 1) {
            submit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
            // isInitOnce limits this to onStart calls until the day has first been selected.
            // Returning from another screen after that does not rebuild the graph or re-select the day.
            if (isInitOnce) {
                // Sets the per-day period limit before init() loads the day into the graph.
                GraphFragment_919.setTimeFrameNumber(timeCount);
                LogUtil.i(TAG, "初始化界面22 onStart");
                init();//初始化曲线界面
                // The wait message is closed by Utils.clearDialog, either in the timer callback
                // below or in onStop when the timer is cancelled.
                Utils.showWaitMess(this);
                // Kept in a final local as well as the field so the callback can tell whether it
                // is still the current timer.
                final Timer timer = new Timer();
                mInitTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // One-shot task: cancelling ends the Timer's background thread once it has
                        // fired.
                        timer.cancel();
                        // TimerTask runs on the Timer's own thread, while performClick and the
                        // view updates it leads to must run on the UI thread.
                        Programming_919_Activity.this.runOnUiThread(() -> {
                            // onStop sets the field to null and a later onStart replaces it, so a
                            // stale run returns here without clearing isInitOnce, and the next
                            // onStart repeats the whole start-up.
                            if (mInitTimer != timer) {
                                return;
                            }
                            mInitTimer = null;
                            isInitOnce = false;
                            // performClick goes through onClick to setXQState and the tab
                            // highlight; a weekDay outside 1 to 7 would select no tab.
                            switch (weekDay) {//对应星期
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
                            }
                            Utils.clearDialog();
                        });
                    }
                }, 800);
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInitTimer != null) {
            // Cancelling and clearing the field makes any callback already queued on the UI thread
            // return early. isInitOnce stays true, so the next onStart starts again, and the
            // dialog is closed here because that callback no longer will.
            mInitTimer.cancel();
            mInitTimer = null;
            Utils.clearDialog();
        }
    }

    private void initData() {
        // Reloads the static entry so later steps see the current mode id and temperature unit.
        mDatabaseEntry = Utils.getDatabaseEntry();
        // On a new mode the name and mode come from the sticky PopupMode; its int mode goes
        // through String.valueOf because setModeImage parses a string.
        if (Programming_modeList919_Activity.isNewModel_id) {//新设置
            mTvProgramModeName.setText(mPopupMode.name);
            setModeImage(mIvProgramMode, mTvProgramMode, String.valueOf(mPopupMode.mode));
        } else {//缓存
            showCache();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewMode(PopupMode mode803) {
        LogUtil.i(TAG, "onNewMode919:" + mode803.name);
        this.mPopupMode = mode803;
    }

    /**
     * 上一页
     */
    private void doPre() {
        // Moves one tab backwards: graph goes to copy, list to graph and copy to list. The copy
        // fragment is told the current day each time it is entered.
        switch (mCurrentFragment) {
            case mSetFragment:
                setTabSelection(2);
                mCurrentFragment = mCopyFragment;
                CopyFragment_919.setDate(weekDay);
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
     * 下一页
     */
    private void doNext() {
        // Moves one tab forwards: graph to list, list to copy, copy to graph, again passing the
        // day to the copy fragment when it is entered.
        switch (mCurrentFragment) {
            case mSetFragment:
                setTabSelection(1);
                mCurrentFragment = mListFragment;
                break;
            case mListFragment:
                setTabSelection(2);
                mCurrentFragment = mCopyFragment;
                CopyFragment_919.setDate(weekDay);
                break;
            case mCopyFragment:
                setTabSelection(0);
                mCurrentFragment = mSetFragment;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The platform only sends touches that no child view consumed to the activity's
        // onTouchEvent, so swipes over views that handle touches themselves never reach the
        // detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://记录按下的坐标
                LogUtil.i(TAG, "919downX:" + event.getX() + "===" + "downY:" + event.getY());
                break;
            case MotionEvent.ACTION_MOVE://记录移动的坐标
                LogUtil.i(TAG, "919moveX:" + event.getX() + "*** moveY:" + event.getY());
                break;
        }
        // Whether the event counts as consumed is decided by the gesture detector alone.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "destory111111");
        // These static flags are shared with the mode list screen and the mode popup. Clearing
        // them means the next opening of this screen shows the cached mode and does not upload
        // anything on its own.
        Mode_PopupWindow.currentChange = false;
        Programming_modeList919_Activity.isChangeMode = false;
        Programming_modeList919_Activity.isNewModel_id = false;
        EventBusUtils.unregister(this);
    }

    private void showCache() {
        // While the popup reports no change of its own, the mode name and type are restored from
        // the JSON cached under the device id; otherwise the views keep what the popup set.
        if (!Mode_PopupWindow.currentChange) {
            String modeJson = ModelInfo_PreferenceUtils.getString(Utils.getContext(), SystemBean.getInstance().getDevice_id());
            LogUtil.i(TAG, "showcache" + modeJson);
            // A missing or empty cache returns at once, which also skips the upload below even
            // when isChangeMode is set.
            if (modeJson == null || modeJson.equals("") || TextUtils.isEmpty(modeJson)) {
                return;
            }
            ModeInfo modeInfo = mGson.fromJson(modeJson, ModeInfo.class);
            setModeImage(mIvProgramMode, mTvProgramMode, modeInfo.mode);
            mTvProgramModeName.setText(modeInfo.name);
        }
        // A mode changed on the list screen is uploaded from the cache right away through
        // sendSetModeInfo.
        if (Programming_modeList919_Activity.isChangeMode) {
            sendSetModeInfo();
        }
    }

    private void setModeImage(ImageView ivProgramMode, TextView tvProgramMode, String modeStr) {
        // parseInt throws on a string that is not a number. A number outside 0 to 3 leaves the
        // image, the text and currentCheck as they were. For example "2" picks the heat image and
        // label and sets currentCheck to 2.
        int mode = Integer.parseInt(modeStr);
        switch (mode) {
            case 0:
                ivProgramMode.setImageResource(R.drawable.set_mode_off);
                tvProgramMode.setText(Utils.getString(R.string.set_mode_off));
                currentCheck = 0;
                break;
            case 1:
                ivProgramMode.setImageResource(R.drawable.set_mode_cool_off);
                tvProgramMode.setText(Utils.getString(R.string.set_mode_cool));
                currentCheck = 1;
                break;
            case 2:
                ivProgramMode.setImageResource(R.drawable.set_mode_heat_off);
                tvProgramMode.setText(Utils.getString(R.string.set_mode_heat));
                currentCheck = 2;
                break;
            case 3:
                ivProgramMode.setImageResource(R.drawable.set_mode_auto_off);
                tvProgramMode.setText(Utils.getString(R.string.set_mode_auto));
                currentCheck = 3;
                break;
        }
    }

    /**
     * 接口响应滑动事件
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Horizontal flings faster than 100 px/s switch tabs. For example a fling from x=500 to
         * x=200 with a vertical change of 40 has |dx| 300 > |dy| 40 and oldX > newX, so doNext
         * runs. Equal x values or a mostly vertical fling change nothing.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float oldX = e1.getX(),//起始坐标
                    newX = e2.getX(),
                    oldY = e1.getY(),
                    newY = e2.getY();
            LogUtil.i(TAG, "velocityX : " + velocityX);
            if (Math.abs(velocityX) > 100) {
                if (Math.abs(oldX - newX) > Math.abs(oldY - newY)) {
                    if (oldX > newX) {//向左滑动，下一页
                        doNext();
                    } else if (oldX < newX) {//向右滑动，上一页
                        doPre();
                    }
                    // 水平方向移动
                    LogUtil.i(TAG, "水平方向移动");
                } else {
                    // 垂直方向移动
                    LogUtil.i(TAG, "垂直方向移动");
                }
            }
            // The default SimpleOnGestureListener returns false, so the fling is never reported as
            // consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * 获取星期几
     */
    private int getWeek() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; subtracting 1 gives 0 for Sunday,
        // which is mapped to 7. For example Wednesday gives 4 - 1 = 3.
        Date date = new Date(System.currentTimeMillis());//System.currentTimeMillis(),获取系统的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;//获取星期几
        return week > 0 ? week : 7;
    }

    private void init() {
        // Same steps as setXQState except that mCurrentFragment is left alone; it clears every tab
        // highlight before the current day's tab is made bold and coloured.
        setRestore();//重置
        LogUtil.i(TAG, "初始化界面 5555====" + weekDay);
        GraphFragment_919.setData(weekDay);
        ListFragment_919.setShowDay(weekDay);
        setTabSelection(0);
        // Must come after the graph and list have the day, since it reads the same day from the
        // shared config.
        setTvPeriodsAndTemprange();
        LogUtil.i(TAG, "Fragment======================2");
        switch (weekDay) {// 对应星期几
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

        // Created once per activity; later tab changes only hide and show them, so each fragment
        // keeps its state.
        GraphFragment_919 = new GraphFragment_919();//曲线界面
        ListFragment_919 = new ListFragment_919();//列表界面
        CopyFragment_919 = new CopyFragment_919();//复制界面

        // The activity is the callback target for both fragments, which is how graph edits and
        // list taps reach the summary, popup and tab logic below.
        GraphFragment_919.setStateUpdateListener(this);//Fragment传递状态接口
        ListFragment_919.setOnItmeClickListener(this);//list界面Fragment传递事件接口
        ListFragment_919.setItmeClickListener(this);//list界面Fragment传递事件接口


        // All three fragments are added hidden in one transaction and then only the graph is
        // shown; setTabSelection relies on all three already being added.
        mTransaction = fragmentManager.beginTransaction();//开启设置曲线Fragment
        mTransaction.add(R.id.fl_content, GraphFragment_919);
        mTransaction.hide(GraphFragment_919);
        mTransaction.add(R.id.fl_content, ListFragment_919);
        mTransaction.hide(ListFragment_919);
        mTransaction.add(R.id.fl_content, CopyFragment_919);
        mTransaction.hide(CopyFragment_919);
        mTransaction.show(GraphFragment_919);
        mTransaction.commit();
        LogUtil.i(TAG, "Fragment======================1");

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
        ll_textView = (LinearLayout) findViewById(R.id.ll_textViews);
        tv_time_interval = (TextView) findViewById(R.id.tv_time_interval);

        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mBtHeadRight = (AutoResizeTextView) findViewById(R.id.bt_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.Programming));
        mIvHeadLeft.setOnClickListener(this);
        mBtHeadRight.setOnClickListener(this);

        //模式
        mIvProgramMode = (ImageView) findViewById(R.id.iv_program_mode);
        mTvProgramMode = (TextView) findViewById(R.id.tv_program_mode);
        mRlContentModeName = (RelativeLayout) findViewById(R.id.rl_content_mode_name);
        mTvProgramModeName = (TextView) findViewById(R.id.tv_program_mode_name);
        mLlChange = (LinearLayout) findViewById(R.id.rl_change);
        // initData needs the mode views looked up just above; their click listeners are attached
        // only afterwards.
        initData();

        mIvProgramMode.setOnClickListener(this);
        mTvProgramMode.setOnClickListener(this);
        mRlContentModeName.setOnClickListener(this);
        mTvProgramModeName.setOnClickListener(this);
        mLlChange.setOnClickListener(this);
    }

    private void setTvPeriodsAndTemprange() {
        // Builds the summary for weekDay: the period count from getMergetimesConut, then a
        // temperature range from every period whose cir is not 3.
        List<Double> list = new ArrayList<>();
        List<Double> list1 = new ArrayList<>();
        DeviceTimeConfig_919 instance = DeviceTimeConfig_919.getInstance();
        DayTimeConfig_919 week = instance.getWeek(weekDay);
        List<TimeConfigSeeModel_919> times = week.getTimes();
        tv_periods.setText(Utils.getString(R.string.Periods) + week.getMergetimesConut());
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i).getCir() != 3) {//3为关闭
                list.add(Double.valueOf(times.get(i).getTemp()));
            }
        }
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i).getCir() != 3) {//3为关闭
                list1.add(Double.valueOf(times.get(i).getTemp()));
            }
        }
        String tempUnit = Utils.getSelectDatabaseEntry("temp_unit").getTemp_unit();
        String unit = tempUnit.equals("F") ? "℉" : "℃";
        StringBuilder sb = new StringBuilder();
        // Concatenates each period's cir, so cir values 0, 3, 3, 1 give "0331"; the checks below
        // work on this string.
        for (int i = 0; i < times.size(); i++) {
            sb.append(times.get(i).getCir());
        }
        String s = sb.toString();
        // Exactly one active period: that period's temperature is shown as both ends of the range.
        if (countNum(s)) {
            int num = getNum(s);
            TimeConfigSeeModel_919 timeConfigModel = times.get(num);
            LogUtil.i(TAG, "setTvPeriodsAndTemprange111" + timeConfigModel.getTemp());
            tv_temprange.setText(timeConfigModel.getTemp() + unit + "~" + timeConfigModel.getTemp() + unit);
        } else {
            // No 0, 1 or 2 digit, which includes an empty day, shows dashes for both ends.
            if (!s.contains("0") && !s.contains("1") && !s.contains("2")) {
                LogUtil.i(TAG, "setTvPeriodsAndTemprange3333");
                tv_temprange.setText("--" + unit + "~" + "--" + unit);//全关
            } else {
                LogUtil.i(TAG, "setTvPeriodsAndTemprange222===" + week.getTempL() + "==" + week.getTempH());
                // The list is not empty here, because any 0, 1 or 2 digit comes from an entry
                // whose cir is not 3, and every such entry was added.
                double max = (double) Collections.max(list);
                double min = (double) Collections.min(list1);
                tv_temprange.setText(min + unit + "~" + max + unit);//最小和最大值
            }
        }
    }

    /**
     * True only when the string has exactly one character that is '0', '1' or '2'. For example
     * "331" gives true and "3130" counts two and gives false. Null or empty gives false.
     */
    public static boolean countNum(String str) {
        int num = 0;
        if (str != null && !str.equals("")) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '0' || str.charAt(i) == '1' || str.charAt(i) == '2') {
                    num++;
                }
            }
            if (num == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the last '0', '1' or '2' character, or 0 when there is none or the string is null
     * or empty. For example "331" gives 2. The caller uses it as an index into times, which lines
     * up while each cir prints as a single character.
     */
    public static int getNum(String str) {
        int num = 0;
        if (str != null && !str.equals("")) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '0' || str.charAt(i) == '1' || str.charAt(i) == '2') {
                    num = i;
                }
            }
        }
        return num;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // Head back button closes the screen without submitting.
                finish();
                break;
            case R.id.bt_head_right:
                submit();//改模式
                break;
            case R.id.iv_program_mode://模式弹窗
            case R.id.tv_program_mode:
            case R.id.rl_content_mode_name:
            case R.id.tv_program_mode_name:
            case R.id.rl_change:
                // A new popup is built on each click and preloaded with the shown name and
                // currentCheck; a name equal to either constant, ignoring case, cannot be edited.
                mMode_popupWindow = new Mode_PopupWindow(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mMode_popupWindow.setName(mTvProgramModeName.getText().toString());
                mMode_popupWindow.setCheck(currentCheck + "");
                if (Constant.NO_MODIFY_NAME_01.equalsIgnoreCase(mTvProgramModeName.getText().toString())||Constant.NO_MODIFY_NAME_02.equalsIgnoreCase(mTvProgramModeName.getText().toString())) {
                    mMode_popupWindow.setEditTextEnable(false);
                }
                mMode_popupWindow.show(programming_content);
                // The confirm listener is attached after show, on the popup just created.
                mMode_popupWindow.setConfirmListener(new Mode_PopupWindow.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // An empty name only shows a toast and leaves the popup open; otherwise
                        // the name and the popup's static CurrentMode are applied and it closes.
                        if (TextUtils.isEmpty(mMode_popupWindow.getName())) {
                            UIUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.missing_name));
                        } else {
                            mTvProgramModeName.setText(mMode_popupWindow.getName());
                            setModeImage(mIvProgramMode, mTvProgramMode, String.valueOf(Mode_PopupWindow.CurrentMode));
                            mMode_popupWindow.dismiss();
                        }
                    }
                });
                break;
            // Tab buttons also set mCurrentFragment so a later swipe continues from the chosen
            // tab.
            case R.id.ll_program_list:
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
                CopyFragment_919.setDate(weekDay);//复制Fragment的指定星期
                break;
            // setXQState clears every highlight first, so only the tapped day ends up bold and
            // coloured.
            case R.id.tv_XQ1:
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

    /**
     * 发送请求数据弹窗信息
     */
    private void sendSetModeInfo() {
        // Re-sends the cached mode: model id, name, mode, unit and schedule data come from the
        // cache, while the limit is computed from the current in-memory schedule.
        String modeJson = ModelInfo_PreferenceUtils.getString(Utils.getContext(), SystemBean.getInstance().getDevice_id());
        ModeInfo modeInfo = mGson.fromJson(modeJson, ModeInfo.class);
        ModeInfo.DataBean dataBean = modeInfo.data;
        // Kept in mModel_id; the request below reads model_id from modeInfo directly.
        mModel_id = modeInfo.model_id;
        String data = mGson.toJson(dataBean);
        LogUtil.i(TAG, "=================~~~~~~~~~" + data);
        LogUtil.i(TAG, "=================~~~~~~~~~modeid:" + mModel_id);
        LogUtil.i(TAG, "=================~~~~~~~~~modeInfo.name:" + modeInfo.name);
        LogUtil.i(TAG, "=================~~~~~~~~~modeInfo.mode:" + modeInfo.mode);
        LogUtil.i(TAG, "=================~~~~~~~~~modeInfo.limit:" + modeInfo.limit);
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).setModeInfo(SystemBean.getInstance().getDevice_id(),
                String.valueOf(modeInfo.model_id), modeInfo.name, modeInfo.mode,
                getLimit(), dataBean.unit, data, this, new SetModeInfoResult());
    }

    /**
     * Response handler for sendSetModeInfo; failures and data errors are left to BaseResult.
     */
    private class SetModeInfoResult extends BaseResult {
        public SetModeInfoResult() {
            super(Programming_919_Activity.this);
        }

        @Override
        public void netFailing(String errorMsg) {
            super.netFailing(errorMsg);
        }

        @Override
        public void dataError(int code, String type) {
            super.dataError(code, type);
        }

        @Override
        public void succeed(JSONObject obj) {
            // Stores the returned model_id on the device's database entry and reloads the static
            // copy. If the key is missing the JSONException is printed and no success toast
            // appears.
            super.succeed(obj);
            try {
                LogUtil.i(TAG, "^^^^^^^^^^^^SetModeInfoResult:::" + obj.toString());
                DeviceEntry datebaseEntry = Utils.getDatabaseEntry();
                datebaseEntry.setMode_id(obj.getString("model_id"));
                datebaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirm dialog for submitting; on confirm isNewModel_id decides between adding a new mode
     * and updating the cached one, and the dialog closes once the request has been started.
     */
    public void submit() {
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Warning), Utils.getString(R.string.cautious_operation), Utils.getString(R.string.Submit), Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (Programming_modeList919_Activity.isNewModel_id) {
                    addSetModeInfo();
                } else {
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

    private void addSetModeInfo() {
        // Sends a new mode: name from the name view, mode from currentCheck, limit from getLimit
        // and the seven days from the shared config, with the unit from the database entry.
        Utils.showWaitMess(this);
        DeviceEntry dbe = Utils.getDatabaseEntry();
        ModeInfo.DataBean data = new ModeInfo.DataBean();
        data.unit = dbe.getTemp_unit();
        data.items1 = getData1();
        data.items2 = getData2();
        data.items3 = getData3();
        data.items4 = getData4();
        data.items5 = getData5();
        data.items6 = getData6();
        data.items7 = getData7();
        String str = mGson.toJson(data);
        LogUtil.i(TAG, "data--------------------add-" + str);
        NetRequest.getInstance(this).setModeInfoForNew(SystemBean.getInstance().getDevice_id(),
                mTvProgramModeName.getText().toString(), String.valueOf(currentCheck),
                getLimit(), data.unit, str, this, new AddSetModeInfoResult());
    }

    /**
     * Response handler for a new mode; only success is handled here, everything else is left to
     * BaseResult.
     */
    private class AddSetModeInfoResult extends BaseResult {
        public AddSetModeInfoResult() {
            super(Programming_919_Activity.this);
        }
        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            LogUtil.i(TAG, "22222222222:::" + obj);
            try {
                // Clearing the flag makes the next submit from this screen an update rather than a
                // second add.
                Programming_modeList919_Activity.isNewModel_id = false;
                DeviceEntry dbe = Utils.getDatabaseEntry();
                dbe.setMode_id(obj.getString("model_id"));
                dbe.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                // Fetches the mode back so the cache that showCache and updateSetModeInfo read
                // holds it.
                sendGetModelInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendGetModelInfo() {
        // When no database entry exists the request is sent with an empty unit string.
        String temp_unit = "";
        mDatabaseEntry = Utils.getDatabaseEntry();
        if (mDatabaseEntry != null) {
            temp_unit = mDatabaseEntry.getTemp_unit();
        }
        LogUtil.i(TAG, "temp_unit::1:::" + temp_unit);
        NetRequest.getInstance(this).getModelInfoNoID(SystemBean.getInstance().getDevice_id(),
                temp_unit, this, new ModelInfoResult());
    }

    private class ModelInfoResult extends BaseResult {
        public ModelInfoResult() {
            super(Programming_919_Activity.this);
        }

        @Override
        public void dataError(int code, String reason) {
            super.dataError(code, reason);
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            try {
                LogUtil.i(TAG, "+这个是给添加新模式后，又当场改变后用的" + obj);
                // The whole response is cached under the device id, the same key showCache,
                // sendSetModeInfo and updateSetModeInfo read from.
                ModelInfo_PreferenceUtils.putString(Utils.getContext(), SystemBean.getInstance().getDevice_id(), obj.toString());
                UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
                // Posts ModeSetClose(true) only after the cache has been written.
                EventBusUtils.post(new ModeSetClose(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateSetModeInfo() {
        Utils.showWaitMess(this);//弹窗框
        // Only model_id is taken from the cache; the name, mode, limit and schedule sent come from
        // this screen's current state.
        String modeJson = ModelInfo_PreferenceUtils.getString(Utils.getContext(), SystemBean.getInstance().getDevice_id());
        ModeInfo modeInfo = mGson.fromJson(modeJson, ModeInfo.class);
        ModeInfo.DataBean data = new ModeInfo.DataBean();
        data.unit = Utils.getDatabaseEntry().getTemp_unit();
        data.items1 = getData1();
        data.items2 = getData2();
        data.items3 = getData3();
        data.items4 = getData4();
        data.items5 = getData5();
        data.items6 = getData6();
        data.items7 = getData7();
        String s = mGson.toJson(data);
        LogUtil.i(TAG, "data--------------------update-" + s);
        LogUtil.i(TAG, "data--------------------update--getMode_id:" + modeInfo.model_id);
        LogUtil.i(TAG, "data--------------------update--getLimit():" + getLimit());
        NetRequest.getInstance(this).setModeInfo(SystemBean.getInstance().getDevice_id(),
                String.valueOf(modeInfo.model_id), mTvProgramModeName.getText().toString(),
                String.valueOf(currentCheck), getLimit(), data.unit, s, this, new NewSetModeInfoResult());
    }

    /**
     * Response handler for updates; unlike the add path it does not refresh the cache, it only
     * shows a toast and posts ModeSetClose(true).
     */
    private class NewSetModeInfoResult extends BaseResult {
        public NewSetModeInfoResult() {
            super(Programming_919_Activity.this);
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
            EventBusUtils.post(new ModeSetClose(true));
        }
    }

    private String getLimit() {
        // Builds a "low-high" limit from the high and low of all seven days, ignoring zero values.
        DeviceTimeConfig_919 instance = DeviceTimeConfig_919.getInstance();
        DayTimeConfig_919 week1 = instance.getWeek(1);
        DayTimeConfig_919 week2 = instance.getWeek(2);
        DayTimeConfig_919 week3 = instance.getWeek(3);
        DayTimeConfig_919 week4 = instance.getWeek(4);
        DayTimeConfig_919 week5 = instance.getWeek(5);
        DayTimeConfig_919 week6 = instance.getWeek(6);
        DayTimeConfig_919 week7 = instance.getWeek(7);
        List<Double> list = new ArrayList<>();
        List<Double> list1 = new ArrayList<>();
        LogUtil.i(TAG, "hhhhh=high::" + week1.getTempH() + "==" + week2.getTempH() + "==" + week3.getTempH() + "==" + week4.getTempH() + "==" + week5.getTempH() + "==" + week6.getTempH() + "==" + week7.getTempH());
        LogUtil.i(TAG, "hhhhh=low::" + week1.getTempL() + "==" + week2.getTempL() + "==" + week3.getTempL() + "==" + week4.getTempL() + "==" + week5.getTempL() + "==" + week6.getTempL() + "==" + week7.getTempL());
        list.add(Double.valueOf(week1.getTempH()));
        list.add(Double.valueOf(week2.getTempH()));
        list.add(Double.valueOf(week3.getTempH()));
        list.add(Double.valueOf(week4.getTempH()));
        list.add(Double.valueOf(week5.getTempH()));
        list.add(Double.valueOf(week6.getTempH()));
        list.add(Double.valueOf(week7.getTempH()));
        list1.add(Double.valueOf(week1.getTempL()));
        list1.add(Double.valueOf(week2.getTempL()));
        list1.add(Double.valueOf(week3.getTempL()));
        list1.add(Double.valueOf(week4.getTempL()));
        list1.add(Double.valueOf(week5.getTempL()));
        list1.add(Double.valueOf(week6.getTempL()));
        list1.add(Double.valueOf(week7.getTempL()));
        // Removal goes through the iterators; removing from the lists directly while looping over
        // them would throw ConcurrentModificationException.
        Iterator<Double> iterator = list.iterator();
        Iterator<Double> iterator1 = list1.iterator();
        while (iterator.hasNext()) {//清0数据
            double aDouble = iterator.next();
            // The unboxed value is compared with 0, so both 0.0 and -0.0 are dropped.
            if (aDouble == 0) {
                iterator.remove();
            }
        }
        while (iterator1.hasNext()) {//清0数据
            double aDouble = iterator1.next();
            if (aDouble == 0) {
                iterator1.remove();
            }
        }
        // When every high and every low is zero the limit is the fixed string "255-255".
        if (list.size() == 0 && list1.size() == 0) {
            return "255" + "-" + "255";
        }
        // When every low is zero, the smallest high stands in as the low. For example highs 26.0
        // and 24.0 with all lows zero give "24.0-26.0", since concatenating a double writes its
        // ".0".
        if (list1.size() == 0) {//全是0
            list1.add((Double) Collections.min(list));
        }
        double max = (double) Collections.max(list);
        double min = (double) Collections.min(list1);
        String limit = min + "-" + max;
        return limit + "";
    }

    /**
     * True only when every period of all seven days has cir 3 and at least one period exists
     * across the week. The first period with any other cir returns false at once, and a week with
     * no periods at all returns false.
     */
    public static boolean getAllDisable(DayTimeConfig_919 xq1, DayTimeConfig_919 xq2, DayTimeConfig_919 xq3, DayTimeConfig_919 xq4, DayTimeConfig_919 xq5, DayTimeConfig_919 xq6, DayTimeConfig_919 xq7) {
        List<TimeConfigSeeModel_919> list1 = xq1.getTimes();
        List<TimeConfigSeeModel_919> list2 = xq2.getTimes();
        List<TimeConfigSeeModel_919> list3 = xq3.getTimes();
        List<TimeConfigSeeModel_919> list4 = xq4.getTimes();
        List<TimeConfigSeeModel_919> list5 = xq5.getTimes();
        List<TimeConfigSeeModel_919> list6 = xq6.getTimes();
        List<TimeConfigSeeModel_919> list7 = xq7.getTimes();
        boolean flags = false;
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        for (int i = 0; i < list3.size(); i++) {
            if (list3.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        for (int i = 0; i < list4.size(); i++) {
            if (list4.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        for (int i = 0; i < list5.size(); i++) {
            if (list5.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        for (int i = 0; i < list6.size(); i++) {
            if (list6.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        for (int i = 0; i < list7.size(); i++) {
            if (list7.get(i).getCir() != 3) {
                return false;
            }
            flags = true;
        }
        return flags;
    }

    /**
     * Copies this screen's merge flag onto the shared config before Monday's text is taken. That
     * text is parsed as a JSON list of ModeLong; each entry's h and m are joined by
     * formatTimeForSave, and t and c are copied as they are.
     */
    private List<ModeInfo.DataBean.Items1Bean> getData1() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items1Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(1).toString(), type);//周一
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items1Bean bean = new ModeInfo.DataBean.Items1Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }


    /**
     * Same conversion as getData1 for day 2.
     */
    private List<ModeInfo.DataBean.Items2Bean> getData2() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items2Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(2).toString(), type);//周二
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items2Bean bean = new ModeInfo.DataBean.Items2Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }

    /**
     * Same conversion for day 3.
     */
    private List<ModeInfo.DataBean.Items3Bean> getData3() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items3Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(3).toString(), type);//周三
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items3Bean bean = new ModeInfo.DataBean.Items3Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }

    /**
     * Same conversion for day 4.
     */
    private List<ModeInfo.DataBean.Items4Bean> getData4() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items4Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(4).toString(), type);//周四
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items4Bean bean = new ModeInfo.DataBean.Items4Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }

    /**
     * Same conversion for day 5.
     */
    private List<ModeInfo.DataBean.Items5Bean> getData5() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items5Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(5).toString(), type);//周五
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items5Bean bean = new ModeInfo.DataBean.Items5Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }

    /**
     * Same conversion for day 6.
     */
    private List<ModeInfo.DataBean.Items6Bean> getData6() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items6Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(6).toString(), type);//周六
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items6Bean bean = new ModeInfo.DataBean.Items6Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }

    /**
     * Same conversion for day 7, which getWeek maps from Sunday.
     */
    private List<ModeInfo.DataBean.Items7Bean> getData7() {
        DeviceTimeConfig_919 instance_day = DeviceTimeConfig_919.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        List<ModeInfo.DataBean.Items7Bean> list = new ArrayList();
        Type type = new TypeToken<List<ModeLong>>() {
        }.getType();
        List<ModeLong> list_day = mGson.fromJson(instance_day.getWeek(7).toString(), type);//周日
        for (int i = 0; i < list_day.size(); i++) {
            ModeLong itme = list_day.get(i);
            String hour = TimeFormatUtils.formatTimeForSave(itme.h, itme.m);
            String time = itme.t;
            String cycle = itme.c;
            ModeInfo.DataBean.Items7Bean bean = new ModeInfo.DataBean.Items7Bean();
            bean.h = hour;
            bean.t = time;
            bean.c = cycle;
            list.add(bean);
        }
        return list;
    }

    /**
     * 星期切换
     */
    private void setXQState(int day) {
        // Selecting a day always returns to the graph tab, resets the swipe position to it and
        // reloads the graph, list and summary for that day.
        weekDay = day;
        mCurrentFragment = mSetFragment;
        setRestore();//初始化
        GraphFragment_919.setData(weekDay);
        ListFragment_919.setShowDay(weekDay);
        setTabSelection(0);
        setTvPeriodsAndTemprange();
    }

    /**
     * 复位
     */
    private void setRestore() {
        // Resets all seven tabs to black and normal weight; callers then highlight only the chosen
        // day.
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

    private void setTabSelection(int index) {
        // Records the tab index; unknown values fall to the graph case through default.
        fragmentiNum = index;
        if (index == 1) {
            // The list is given the current day before it becomes visible, so it never shows
            // another day's periods.
            ListFragment_919.setShowDay(weekDay);
        }
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Everything is hidden and one fragment shown in a single transaction, so exactly one is
        // visible after commit.
        hideFragments(transaction, index);//先隐藏
        switch (index) {
            case 0:
            default:
                iv_program_graph.setImageResource(R.drawable.pro_graph2);
                transaction.show(GraphFragment_919);
                break;
            case 1:
                iv_program_list.setImageResource(R.drawable.pro_list2);
                transaction.show(ListFragment_919);
                break;
            case 2:
                iv_program_copy.setImageResource(R.drawable.pro_copy2);
                transaction.show(CopyFragment_919);
                // Static flag that tells the copy pager its list needs refreshing each time the
                // copy tab is shown.
                MyViewPage_919.isUpdata = true;//需要更新list
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction, int index) {
        // Null checks guard calls made before initView has created the fragments.
        if (GraphFragment_919 != null) {
            transaction.hide(GraphFragment_919);
        }
        if (ListFragment_919 != null) {
            transaction.hide(ListFragment_919);
        }
        if (CopyFragment_919 != null) {
            transaction.hide(CopyFragment_919);
        }
    }

    private void clearSelection() {
        iv_program_list.setImageResource(R.drawable.pro_list1);
        iv_program_graph.setImageResource(R.drawable.pro_graph1);
        iv_program_copy.setImageResource(R.drawable.pro_copy1);
    }

    /**
     * Sends the seven day texts and the temperature unit, taking the days from the
     * DeviceTimeConfig singleton with this screen's merge flag applied.
     */
    private void period_advs() {
        Utils.showWaitMess(this);
        DeviceTimeConfig instance_day = DeviceTimeConfig.getInstance();//获取所有的数据
        instance_day.setIsMergeStartAndEnd(IsMergeStartAndEnd());
        DeviceEntry databaseEntry = Utils.getDatabaseEntry();
        NetRequest.getInstance(this).period_advs(SystemBean.getInstance().getDevice_id(), databaseEntry.getTemp_unit(), instance_day.getWeek(1).toString(), instance_day.getWeek(2).toString(), instance_day.getWeek(3).toString(), instance_day.getWeek(4).toString(), instance_day.getWeek(5).toString(), instance_day.getWeek(6).toString(), instance_day.getWeek(7).toString(), this, new PeriodAdvsResult());
    }

    /**
     * period_advs请求结果
     */
    private class PeriodAdvsResult extends BaseResult {

        public PeriodAdvsResult() {
            super(Programming_919_Activity.this);
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
        }
    }

    protected void showOptionPopupWindow(int x, int y) {
        // Built once and then only moved. It cannot take focus or touches, so touches under it
        // still reach the graph.
        View parent = getWindow().getDecorView();
        if (mPopupWindow == null) {
            View contentView = View.inflate(this, R.layout.popup_arrow, null);
            mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 触摸窗口外的地方可以消失
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(false);//不能获取焦点
            mPopupWindow.setTouchable(false);//不可触摸
            mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        } else {
            mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    public void viewGone() {
    }

    @Override
    public void popAppear(int width, int height, float startX, float startY, float taskBarY, float leftButtonBottom) {
        // Positions the arrow popup. For example width 100, height 60, startX 300, startY 400,
        // taskBarY 50 and leftButtonBottom 900 give baseX (100+400)-(300-50) = 250, showX 250-40 =
        // 210 and showY 900-60-50 = 790.
        int popUpViewWidth = width;
        int popUpViewHeight = height;
        double baseX = (width + startY) - (startX - popUpViewWidth / 2);
        int showX = (int) (baseX - popUpViewWidth / 2.5);//偏移
        int showY = (int) (leftButtonBottom - popUpViewHeight - taskBarY);
        int ScreenWidth = Utils.getScreenWidth();
        // Near the right edge the popup moves further left: with a screen 1080 wide and startY
        // 400, 680 is above 150, so this case does not apply to the example.
        if (ScreenWidth - startY <= popUpViewWidth * 1.5) {//指点很靠右
            showX = (int) (baseX - popUpViewWidth * 2.4);
        }
        // A stored "dpi" below 300 nudges the popup by a quarter width and a half height; in the
        // example that gives 235, 820.
        if (Setting_PreferenceUtils.getInt(this, "dpi") < 300) {
            showX += popUpViewWidth / 4;
            showY += popUpViewHeight / 2;
        }
        LogUtil.i(TAG, "show::X:" + showX);
        LogUtil.i(TAG, "show::Y:" + showY);
        showOptionPopupWindow(showX, showY);
    }

    @Override
    public void popDisappear() {
        // Safe to call before any popup exists; it dismisses only one already created.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void pageUpdateEvent(int page, int index) {
        // Page 0 recomputes the summary, page 1 shows the readout and locks the tabs, and page 2
        // hides the readout, unlocks the tabs and dismisses the popup; other values do nothing.
        if (page == 0) {
            setTvPeriodsAndTemprange();
        } else if (page == 1) {//显示左右数据
            setViewVisi();
        } else if (page == 2) {//隐藏左右数据
            setViewGone();
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            LogUtil.i(TAG, "用户操作完毕后调用");
        }
    }

    private void setViewVisi() {
        // The animation runs only when the state actually changes, so repeated page 1 calls do not
        // restart it.
        if (ll_textView.getVisibility() == View.GONE) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
            anim.setDuration(500);//设置动画持续时间
            ll_textView.startAnimation(anim);
        }
        ll_textView.setVisibility(View.VISIBLE);
        setViewEnable(false);//不能有按钮事件
    }

    private void setViewGone() {
        // Same guard for hiding: only a visible readout animates out.
        if (ll_textView.getVisibility() == View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
            anim.setDuration(500);//设置动画持续时间
            ll_textView.startAnimation(anim);
        }
        ll_textView.setVisibility(View.GONE);
        setViewEnable(true);
    }

    /**
     * 设置底部切换按钮是否可用
     *
     * @param enable 是否可用
     */
    private void setViewEnable(boolean enable) {
        ll_program_list.setEnabled(enable);
        ll_program_graph.setEnabled(enable);
        ll_program_copy.setEnabled(enable);
    }

    private int temph = 0;
    private int tempe = 0;

    @Override
    public void SlideViewEvent(View view, double temp, int start, int end) {
        // Time labels are rebuilt only when the start or end slot changes. For example start 8 and
        // end 14 give a span of 6 slots, turned into hours and minutes with timeSection. The
        // initial 0, 0 means a first call with 0, 0 skips the time labels.
        if (temph != start || tempe != end) {
            int time = end - start;
            String timeStart = TimeFormatUtils.getTimeUnit3(mIs24, start, timeSection);
            String timeEnd = TimeFormatUtils.getTimeUnit3(mIs24, end, timeSection);
            tv_time1.setText(timeStart);
            tv_time2.setText(timeEnd);
            String h = TimeFormatUtils.getTimeH(time, timeSection) + Utils.getString(R.string.HR);
            String m = TimeFormatUtils.getTimeM(time, timeSection) + Utils.getString(R.string.MIN);
            tv_time_interval.setText(h + " " + m);
        }
        // The temperature label is updated on every call, even when the slots are unchanged.
        tv_temp.setText(temp + "°");//设置温度
        temph = start;
        tempe = end;
    }

    @Override
    public void SetViewHeadEvent(View view, boolean falg) {
        // False means the period count limit was reached; with timeCount 8 the '*' in the message
        // becomes "8".
        if (!falg) {
            UIUtils.showToast(this, getString(R.string.time_limit).replace("*", "" + timeCount));//超过时间范围
        }
    }

    @Override
    public void ItmeDeleteClickEvent(int index, View view, int dayType, int dateType) {//删除
        // The graph redraws the day from the changed data, then the summary is recomputed from the
        // same day.
        GraphFragment_919.DataChage(weekDay);
        setTvPeriodsAndTemprange();
    }

    @Override
    public void ItmeDisableClickEvent(int index, int dayType, int dateType) {//禁用
        GraphFragment_919.DataChage(weekDay);
        setTvPeriodsAndTemprange();
    }

    @Override
    public void ItmeClickEvent(int index,View itmeView, int dayType, int dateType, int mddfy) {
        // In delete or disable mode the tapped row flips its operating view; otherwise the graph
        // tab opens at that period.
        if (isAllowDeleteOrDisability) {//允许删除，禁用操作
            ListFragment_919.FlipOperatingView(itmeView,index, mddfy);
        } else {
            setTabSelection(0);//切换到曲线图Fragment
            mCurrentFragment = mSetFragment;
            GraphFragment_919.setLotion(dayType, dateType);
        }
    }

    @Override
    public void ItmeEnterClickEvent(int index, int dayType, int dateType) {
        // Always switches to the graph at the given period, whatever isAllowDeleteOrDisability
        // holds.
        setTabSelection(0);//切换到曲线图Fragment
        mCurrentFragment = mSetFragment;
        GraphFragment_919.setLotion(dayType, dateType);
    }
}

/*
 * Runs a screen for editing a seven-day heating schedule, in which each day has periods and a
 * temperature range held by the DeviceTimeConfig singleton. Three fragments (graph, list and copy)
 * share one container and are switched with show/hide. The day selector shows either the weekday
 * rows (1–5) or the weekend rows (6–7). The weekDay field is the selected day and is pushed into
 * the fragments and the summary labels whenever it changes. onCreate builds the views and
 * fragments first, then onStart applies the starting day once; submitting asks for confirmation
 * and sends all seven days to the server in one request.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Receives callbacks from the graph fragment (slides, page changes) and from the list fragment
 * (item taps, delete, disable), and routes them back into the fragments and labels.
 */
public class ProgrammingBaseActivity extends BaseActivity implements View.OnClickListener, GraphFragment.StateUpdateListener, ListFragment.OnItmeClickListener, ListFragment.ItmeClickListener {
    private static final String TAG = "ProgrammingBaseActivity";
    private LinearLayout ll_XQ1;
    private LinearLayout ll_XQ2;
    private LinearLayout ll_XQ3;
    private LinearLayout ll_XQ4;
    private LinearLayout ll_XQ5;
    private LinearLayout ll_XQ6;
    private LinearLayout ll_XQ7;
    private RelativeLayout rl_XQ1;
    private RelativeLayout rl_XQ2;
    private RelativeLayout rl_XQ3;
    private RelativeLayout rl_XQ4;
    private RelativeLayout rl_XQ5;
    private ImageButton ib_weekday;
    private ImageButton ib_weekend;
    private TextView tv_periods;
    private TextView tv_temprange;
    private LinearLayout ll_textView;
    private TextView tv_time_interval;
    private TextView tv_temp;
    private TextView tv_time;
    private TextView bt_list;
    private TextView bt_set;
    private TextView bt_copy;
    /**
     * header view
     **/
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;

    /**
     * weekDay runs from 1 to 7, where 7 is Sunday, following getWeek. fragmentiNum is the visible
     * tab: 0 is graph, 1 is list, 2 is copy. It starts at 0 to match the graph fragment shown in
     * initView. timeSection is handed to the graph fragment and to TimeFormatUtils as the slot
     * size, and timeCount is the slot count given to the graph and quoted in the time-limit toast.
     */
    private int weekDay = 1, fragmentiNum = 0, timeSection = 30, timeCount = 48;

    public int getWeekDay() {
        return weekDay;
    }

    /**
     * Only stores the value. Unlike setXQState, it does not reload the fragments, highlights or
     * labels.
     */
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

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    private GraphFragment setFragment;
    private ListFragment listFragment;
    private CopyFragment copyFragment;
    private FragmentManager fragmentManager;
    private FrameLayout fl_content;
    //是否允许删除或者禁用
    private boolean isAllowDeleteOrDisability = false, isMergeStartAndEnd = false, isInitOnce = true;
    //是否使用24小时制
    private boolean mIs24;
    private DeviceEntry mDatabaseEntry;
    /**
     * Start and end slot indices from the last SlideViewEvent, kept so the time labels are
     * reformatted only when the slider range actually changes.
     */
    private int temph = 0, tempe = 0;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programming_610);
        // Read before any time text is formatted, so every label drawn here follows the device's
        // 12/24-hour setting.
        mIs24 = TimeFormatUtils.is24();
        // Must be assigned before initView, which opens a fragment transaction with it.
        fragmentManager = getFragmentManager();
        initView();
        mDatabaseEntry = Utils.getDatabaseEntry();
        // Placed after initView because setFragment is created there.
        setFragment.setTimeSection(timeSection);
        // Only the field is set here; the rows, fragments and labels are updated for this day
        // later, in init from onStart.
        setWeekDay(getWeek());
    }

    /*
    * 获取今天是星期几（1-7，周日为7）
    */
    private int getWeek() {
        java.util.Date d = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Calendar numbers days from Sunday = 1 to Saturday = 7, so subtracting 1 gives Monday = 1
        // to Saturday = 6 and Sunday = 0. The return maps 0 to 7. Example: Wednesday is 4, which
        // becomes 3; Sunday is 1, which becomes 0 and is returned as 7.
        int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekday > 0 ? weekday : 7;
    }

    /**
     * Lays out the selector for the current weekDay: it clears every highlight, shows the weekday
     * or weekend group that contains the day, loads that day into the graph and list, updates the
     * summary and highlights the day's row.
     */
    private void init() {
        ll_XQ1.setBackgroundResource(R.color.white);
        ll_XQ2.setBackgroundResource(R.color.white);
        ll_XQ3.setBackgroundResource(R.color.white);
        ll_XQ4.setBackgroundResource(R.color.white);
        ll_XQ5.setBackgroundResource(R.color.white);
        ll_XQ6.setBackgroundResource(R.color.white);
        ll_XQ7.setBackgroundResource(R.color.white);
        // Any value below 6 gets the weekday group and the rest get the weekend group. The two
        // image buttons swap backgrounds to show which group is active.
        if (weekDay < 6) {
            ib_weekday.setBackgroundResource(R.drawable.weekdays);
            ib_weekend.setBackgroundResource(R.drawable.week);
            ll_XQ1.setVisibility(View.VISIBLE);
            ll_XQ2.setVisibility(View.VISIBLE);
            ll_XQ3.setVisibility(View.VISIBLE);
            ll_XQ4.setVisibility(View.VISIBLE);
            ll_XQ5.setVisibility(View.VISIBLE);
            rl_XQ1.setVisibility(View.VISIBLE);
            rl_XQ2.setVisibility(View.VISIBLE);
            rl_XQ3.setVisibility(View.VISIBLE);
            rl_XQ4.setVisibility(View.VISIBLE);
            rl_XQ5.setVisibility(View.VISIBLE);
            ll_XQ6.setVisibility(View.GONE);
            ll_XQ7.setVisibility(View.GONE);
        } else if (weekDay >= 6) {
            ib_weekday.setBackgroundResource(R.drawable.week3);
            ib_weekend.setBackgroundResource(R.drawable.weekend);
            ll_XQ1.setVisibility(View.GONE);
            ll_XQ2.setVisibility(View.GONE);
            ll_XQ3.setVisibility(View.GONE);
            ll_XQ4.setVisibility(View.GONE);
            ll_XQ5.setVisibility(View.GONE);
            rl_XQ1.setVisibility(View.GONE);
            rl_XQ2.setVisibility(View.GONE);
            rl_XQ3.setVisibility(View.GONE);
            rl_XQ4.setVisibility(View.GONE);
            rl_XQ5.setVisibility(View.GONE);
            ll_XQ6.setVisibility(View.VISIBLE);
            ll_XQ7.setVisibility(View.VISIBLE);
        }
        setFragment.setData(weekDay);
        listFragment.setShowDay(weekDay);
        // On the first run fragmentiNum is already 0, so this returns early and the graph shown in
        // initView stays up.
        setTabSelection(0);
        setTvPeriodsAndTemprange();
        // Placed after the reset to white above, so exactly one row of 1–7 ends up highlighted.
        switch (weekDay) {
            case 1:
                ll_XQ1.setBackgroundResource(R.color.mf_test);
                break;
            case 2:
                ll_XQ2.setBackgroundResource(R.color.mf_test);
                break;
            case 3:
                ll_XQ3.setBackgroundResource(R.color.mf_test);
                break;
            case 4:
                ll_XQ4.setBackgroundResource(R.color.mf_test);
                break;
            case 5:
                ll_XQ5.setBackgroundResource(R.color.mf_test);
                break;
            case 6:
                ll_XQ6.setBackgroundResource(R.color.mf_test);
                break;
            case 7:
                ll_XQ7.setBackgroundResource(R.color.mf_test);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity comes back to the foreground. Without the flag,
        // init would run again and its setTabSelection(0) would throw the user back to the graph
        // tab.
        if (isInitOnce) {
            // Given before init so the graph knows its slot count before setData loads a day into
            // it.
            setFragment.setTimeFrameNumber(timeCount);
            init();
            isInitOnce = false;
        }
    }

    //初始化控件的
    private void initView() {
        bt_list = (TextView) findViewById(R.id.bt_list);
        bt_set = (TextView) findViewById(R.id.bt_set);
        bt_copy = (TextView) findViewById(R.id.bt_copy);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        bt_list.setOnClickListener(this);
        bt_set.setOnClickListener(this);
        bt_copy.setOnClickListener(this);

        // All three fragments are created once and kept for the life of the activity. The tabs
        // later only hide and show them, so each keeps its state between switches.
        setFragment = new GraphFragment();
        listFragment = new ListFragment();
        copyFragment = new CopyFragment();
        setFragment.setStateUpdateListener(this);
        listFragment.setOnItmeClickListener(this);
        listFragment.setItmeClickListener(this);
        // Adds all three to the same container, hides each, then shows the graph in the same
        // transaction. The graph is therefore the one visible fragment, matching fragmentiNum = 0.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, setFragment);
        transaction.hide(setFragment);
        transaction.add(R.id.fl_content, listFragment);
        transaction.hide(listFragment);
        transaction.add(R.id.fl_content, copyFragment);
        transaction.hide(copyFragment);
        transaction.show(setFragment);
        transaction.commit();

        ll_XQ1 = (LinearLayout) findViewById(R.id.ll_XQ1);
        ll_XQ2 = (LinearLayout) findViewById(R.id.ll_XQ2);
        ll_XQ3 = (LinearLayout) findViewById(R.id.ll_XQ3);
        ll_XQ4 = (LinearLayout) findViewById(R.id.ll_XQ4);
        ll_XQ5 = (LinearLayout) findViewById(R.id.ll_XQ5);
        ll_XQ6 = (LinearLayout) findViewById(R.id.ll_XQ6);
        ll_XQ7 = (LinearLayout) findViewById(R.id.ll_XQ7);
        // The five rl_XQ views only change visibility, hidden and shown together with weekday rows
        // 1–5.
        rl_XQ1 = (RelativeLayout) findViewById(R.id.rl_XQ1);
        rl_XQ2 = (RelativeLayout) findViewById(R.id.rl_XQ2);
        rl_XQ3 = (RelativeLayout) findViewById(R.id.rl_XQ3);
        rl_XQ4 = (RelativeLayout) findViewById(R.id.rl_XQ4);
        rl_XQ5 = (RelativeLayout) findViewById(R.id.rl_XQ5);
        ll_XQ1.setOnClickListener(this);
        ll_XQ2.setOnClickListener(this);
        ll_XQ3.setOnClickListener(this);
        ll_XQ4.setOnClickListener(this);
        ll_XQ5.setOnClickListener(this);
        ll_XQ6.setOnClickListener(this);
        ll_XQ7.setOnClickListener(this);

        ib_weekday = (ImageButton) findViewById(R.id.ib_weekday);
        ib_weekend = (ImageButton) findViewById(R.id.ib_weekend);
        ib_weekday.setOnClickListener(this);
        ib_weekend.setOnClickListener(this);

        tv_periods = (TextView) findViewById(R.id.tv_periods);
        tv_temprange = (TextView) findViewById(R.id.tv_temprange);

        ll_textView = (LinearLayout) findViewById(R.id.ll_textViews);
        tv_time_interval = (TextView) findViewById(R.id.tv_time_interval);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // 初始化 view--头
        mIvHeadLeft = ((ImageView) findViewById(R.id.iv_head_left));
        mTvHeadDesc = ((AutoResizeTextView) findViewById(R.id.tv_head_desc));
        mIvHeadRight = ((ImageView) findViewById(R.id.iv_head_right));
        mTvHeadDesc.setText(R.string.Advance_Setting);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
    }

    /**
     * Fills the summary labels from the selected day's entry in DeviceTimeConfig. A temp unit of
     * "F" shows ℉, and any other value shows ℃. Example: tempL 18, tempH 24 and unit "C" give
     * "18℃-24℃".
     */
    private void setTvPeriodsAndTemprange() {
        DayTimeConfig day = DeviceTimeConfig.getInstance().getWeek(weekDay);
        tv_periods.setText("Periods:" + day.getMergetimesConut());
        String str = "";
        if (mDatabaseEntry.getTemp_unit().equals("F")) {
            str = "℉";
        } else {
            str = "℃";
        }
        tv_temprange.setText(day.getTempL() + str + "-" + day.getTempH() + str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // 返回
                finish();
                break;
            case R.id.iv_head_right:
                // 提交
                submit();
                break;
            // Switches to the weekday group only when a weekend day is selected; otherwise the tap
            // does nothing. Day 1 becomes the selection. setXQState runs before the highlight
            // because it whitens every row.
            case R.id.ib_weekday:
                if (weekDay >= 6) {
                    ib_weekday.setBackgroundResource(R.drawable.weekdays);
                    ib_weekend.setBackgroundResource(R.drawable.week);
                    ll_XQ1.setVisibility(View.VISIBLE);
                    ll_XQ2.setVisibility(View.VISIBLE);
                    ll_XQ3.setVisibility(View.VISIBLE);
                    ll_XQ4.setVisibility(View.VISIBLE);
                    ll_XQ5.setVisibility(View.VISIBLE);
                    rl_XQ1.setVisibility(View.VISIBLE);
                    rl_XQ2.setVisibility(View.VISIBLE);
                    rl_XQ3.setVisibility(View.VISIBLE);
                    rl_XQ4.setVisibility(View.VISIBLE);
                    rl_XQ5.setVisibility(View.VISIBLE);
                    ll_XQ6.setVisibility(View.GONE);
                    ll_XQ7.setVisibility(View.GONE);
                    setXQState(1);
                    ll_XQ1.setBackgroundResource(R.color.mf_test);
                }

                break;
            // The mirror of the weekday button: it acts only from a weekday and selects day 6.
            case R.id.ib_weekend:
                if (weekDay <= 5) {
                    ib_weekday.setBackgroundResource(R.drawable.week3);
                    ib_weekend.setBackgroundResource(R.drawable.weekend);
                    ll_XQ1.setVisibility(View.GONE);
                    ll_XQ2.setVisibility(View.GONE);
                    ll_XQ3.setVisibility(View.GONE);
                    ll_XQ4.setVisibility(View.GONE);
                    ll_XQ5.setVisibility(View.GONE);
                    rl_XQ1.setVisibility(View.GONE);
                    rl_XQ2.setVisibility(View.GONE);
                    rl_XQ3.setVisibility(View.GONE);
                    rl_XQ4.setVisibility(View.GONE);
                    rl_XQ5.setVisibility(View.GONE);
                    ll_XQ6.setVisibility(View.VISIBLE);
                    ll_XQ7.setVisibility(View.VISIBLE);
                    setXQState(6);
                    ll_XQ6.setBackgroundResource(R.color.mf_test);
                }
                break;
            case R.id.bt_list:
                setTabSelection(1);
                break;
            case R.id.bt_set:
                setTabSelection(0);
                break;
            case R.id.bt_copy:
                setTabSelection(2);
                // Called on every tap, even when the copy tab is already showing, so the copy
                // fragment always has the currently selected day.
                copyFragment.setDate(weekDay);
                break;
            // setXQState clears every row, then this row is highlighted. If the day was already
            // selected, setXQState returns early and only the highlight is reapplied.
            case R.id.ll_XQ1:
                setXQState(1);
                ll_XQ1.setBackgroundResource(R.color.mf_test);
                break;
            case R.id.ll_XQ2:
                setXQState(2);
                ll_XQ2.setBackgroundResource(R.color.mf_test);
                break;
            case R.id.ll_XQ3:
                setXQState(3);
                ll_XQ3.setBackgroundResource(R.color.mf_test);
                break;
            case R.id.ll_XQ4:
                setXQState(4);
                ll_XQ4.setBackgroundResource(R.color.mf_test);
                break;
            case R.id.ll_XQ5:
                setXQState(5);
                ll_XQ5.setBackgroundResource(R.color.mf_test);
                break;
            case R.id.ll_XQ6:
                setXQState(6);
                ll_XQ6.setBackgroundResource(R.color.mf_test);
                break;
            case R.id.ll_XQ7:
                setXQState(7);
                ll_XQ7.setBackgroundResource(R.color.mf_test);
                break;
        }
    }

    /**
     * Nothing is sent until the user confirms. The positive button starts the upload and then
     * closes the dialog; the negative button only closes it.
     */
    public void submit() {
        // 显示warn弹框
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this,
                Utils.getString(R.string.Warning),
                Utils.getString(R.string.cautious_operation),
                Utils.getString(R.string.Submit), Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                period_advs();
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
     * Selecting the already selected day returns at once, so the fragments are not reloaded and
     * the tab is not reset. Otherwise every row is whitened, and the caller must highlight the new
     * row afterwards.
     */
    private void setXQState(int xq) {
        if (weekDay == xq) {
            return;
        }
        weekDay = xq;
        ll_XQ1.setBackgroundResource(R.color.white);
        ll_XQ2.setBackgroundResource(R.color.white);
        ll_XQ3.setBackgroundResource(R.color.white);
        ll_XQ4.setBackgroundResource(R.color.white);
        ll_XQ5.setBackgroundResource(R.color.white);
        ll_XQ6.setBackgroundResource(R.color.white);
        ll_XQ7.setBackgroundResource(R.color.white);
        // 选择回调
        setFragment.setData(weekDay);
        listFragment.setShowDay(weekDay);
        // A day change always returns to the graph tab, which then shows the newly loaded day.
        setTabSelection(0);
        setTvPeriodsAndTemprange();
    }

    /**
     * Switches the visible fragment and its tab icon, doing nothing when the index is already
     * showing. The list is given the current day before it is shown, so it never shows a stale
     * day.
     */
    private void setTabSelection(final int index) {
        if (fragmentiNum == index) {
            return;
        }
        fragmentiNum = index;
        if (index == 1) {
            listFragment.setShowDay(weekDay);
        }
        // Resets all three tab icons to their unselected drawables, so that only the case below
        // sets a selected one.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All three are hidden and exactly one is shown in the same transaction, so only one
        // fragment is visible after the commit.
        hideFragments(transaction, index);
        switch (index) {
            case 0:
                bt_set.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_graph2, 0, 0);
                transaction.show(setFragment);
                break;
            case 1:
                bt_list.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_list2, 0, 0);
                transaction.show(listFragment);
                break;
            case 2:
                bt_copy.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_copy2, 0, 0);
                transaction.show(copyFragment);
                // Sets a static flag on MyViewPage each time the copy tab is opened.
                MyViewPage.isUpdata = true;
                break;
            // Any other index shows the graph, but fragmentiNum keeps the index that was passed
            // in.
            default:
                bt_set.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_graph2, 0, 0);
                transaction.show(setFragment);
                break;
        }
        transaction.commit();

    }

    /**
     * Hides whichever of the three fragments exist. The null checks let it run before initView has
     * created them.
     */
    private void hideFragments(FragmentTransaction transaction, int index) {
        if (setFragment != null) {
            transaction.hide(setFragment);
        }
        if (listFragment != null) {
            transaction.hide(listFragment);
        }
        if (copyFragment != null) {
            transaction.hide(copyFragment);
        }

    }

    private void clearSelection() {
        bt_list.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_list1, 0, 0);
        bt_copy.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_copy1, 0, 0);
        bt_set.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_graph1, 0, 0);
    }

    /**
     * Shows a wait message, then sends the device id, the temperature unit and the string form of
     * every day, in order from 1 to 7, in one request. The merge flag is pushed into the singleton
     * first, before the days are turned into strings.
     */
    private void period_advs() {
        Utils.showWaitMess(this);
        DeviceTimeConfig devTimeCon = DeviceTimeConfig.getInstance();
        devTimeCon.setIsMergeStartAndEnd(isMergeStartAndEnd);
        LogUtil.i(TAG, "devTimeCon.getWeek(1).toString():" + devTimeCon.getWeek(1).toString());
        NetRequest.getInstance(this).period_advs(SystemBean.getInstance().getDevice_id(), mDatabaseEntry.getTemp_unit(), devTimeCon.getWeek(1).toString()
                , devTimeCon.getWeek(2).toString(), devTimeCon.getWeek(3).toString(), devTimeCon.getWeek(4).toString()
                , devTimeCon.getWeek(5).toString(), devTimeCon.getWeek(6).toString(), devTimeCon.getWeek(7).toString()
                , this, new PeriodAdvsResult());
    }

    /**
     * Handles the upload's reply and is tied to this activity through the base constructor. Only
     * success is handled here: it runs the base handling and then shows a success toast.
     */
    private class PeriodAdvsResult extends BaseResult {

        public PeriodAdvsResult() {
            super(ProgrammingBaseActivity.this);
        }

        @Override
        public void succeed(JSONObject jsonObject) {
            super.succeed(jsonObject);
            UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
        }
    }

    /**
     * Reacts to the graph fragment's page changes. Position 0 refreshes the summary labels, 1
     * reveals the time and temperature panel, and 2 hides it.
     */
    @Override
    public void pageUpdateEvent(int position, int state) {
        if (position == 0) {
            setTvPeriodsAndTemprange();
        } else if (position == 1) {
            // The grow animation plays only when the panel was hidden, so repeated page-1 events
            // do not replay it. ScaleAnimation with four arguments scales from the view's top-left
            // corner over 500 ms.
            if (ll_textView.getVisibility() == View.GONE) {
                ScaleAnimation animation = new ScaleAnimation(0, 1,
                        0, 1);
                animation.setDuration(500);
                ll_textView.startAnimation(animation);
            }
            ll_textView.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            // The shrink animation likewise plays only when the panel is visible.
            if (ll_textView.getVisibility() == View.VISIBLE) {
                ScaleAnimation animation = new ScaleAnimation(1, 0,
                        1, 0);
                animation.setDuration(500);
                ll_textView.startAnimation(animation);
            }
            ll_textView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the slider readout. temph_time and tempe_time are the start and end slot indices,
     * and their difference is the length in slots. Example: start 16 and end 20 give ageTime 4,
     * which TimeFormatUtils splits into hours and minutes using timeSection.
     */
    @Override
    public void SlideViewEvent(View view, int temp, int temph_time, int tempe_time) {
        // The time strings are rebuilt only when the start or end slot changed. The temperature
        // below is redrawn on every event.
        if (this.temph != temph_time || this.tempe != tempe_time) {
            int ageTime = tempe_time - temph_time;
            String begTime = TimeFormatUtils.getTimeUnit3(mIs24, temph_time, timeSection);
            String endTime = TimeFormatUtils.getTimeUnit3(mIs24, tempe_time, timeSection);
            tv_time.setText(begTime + "\n" + endTime);
            String timeH = TimeFormatUtils.getTimeH(ageTime, timeSection) + "HR ";
            String timeM = TimeFormatUtils.getTimeM(ageTime, timeSection) + "MIN";
            tv_time_interval.setText(timeH + timeM);
        }
        tv_temp.setText(temp + "°");
        // Stored after the comparison so the next event is compared against this one.
        temph = temph_time;
        tempe = tempe_time;
    }

    /**
     * When the graph reports that the slide was refused, a toast shows the time_limit text with
     * its "*" replaced by timeCount, for example "48".
     */
    @Override
    public void SetViewHeadEvent(View view, boolean isSlide) {
        if (!isSlide) {
            UIUtils.showToast(this, getString(R.string.time_limit).replace("*", timeCount + ""));
        }
    }

    @Override
    public void ItmeClickEvent(int poistion, View v, int starT, int end) {
        // In delete/disable mode a tap opens that row's operation view in the list. Otherwise it
        // switches to the graph and moves it to the period's start and end slots.
        if (isAllowDeleteOrDisability) {
            listFragment.FlipOperatingView(v, poistion);
        } else {
            setTabSelection(0);
            setFragment.setLotion(starT, end);
        }
    }

    /**
     * Jumps to the graph at the period's start and end whatever the delete/disable mode is.
     */
    @Override
    public void ItmeEnterClickEvent(int poistion, int starT, int end) {
        setTabSelection(0);
        setFragment.setLotion(starT, end);
    }

    @Override
    public void ItmeDeleteClickEvent(int poistion, int starT, int end) {
        // After a period is deleted in the list, the graph reloads the selected day and the period
        // count and temperature range are read again from DeviceTimeConfig.
        setFragment.DataChage(weekDay);
        setTvPeriodsAndTemprange();
    }

    @Override
    public void ItmeDisableClickEvent(int poistion, int starT, int end) {
        // Handled the same way as a delete: the graph reloads the day and the summary labels are
        // refreshed.
        setFragment.DataChage(weekDay);
        setTvPeriodsAndTemprange();
    }
}

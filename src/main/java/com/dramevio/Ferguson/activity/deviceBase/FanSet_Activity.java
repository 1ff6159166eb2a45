/*
 * Lets the user pick a fan mode (auto, on or circulate) and, for circulate, a schedule: run all
 * day or between a start and end time, with on-for and off-for durations. onCreate binds the
 * views, then initData reads the stored device entry, builds the picker lists and restores the
 * mode and schedule from it. Tapping a mode updates the icons, animates the schedule panel in or
 * out, and sends the mode at once; the head-right button sends the schedule. Success callbacks
 * write the server's fields back into the stored entry, and failure callbacks redraw the screen
 * from the stored entry. mCurrentFan, the static mDatabaseEntry, isRunAllDay and the two animator
 * sets are shared across these steps.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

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

import java.util.ArrayList;

import org.json.JSONObject;

//风扇设置

public class FanSet_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Selection codes passed to setSelected and mirrored into Current; RUN_ALL_DAY and BETWEEN
     * choose the run mode, and the other four only highlight a schedule row.
     */
    public static final int RUN_ALL_DAY = 1;
    public static final int BETWEEN = 2;
    public static final int START_TIME = 3;
    public static final int END_TIME = 4;
    public static final int ON_TIME = 5;
    public static final int OFF_TIME = 6;
    /**
     * Set in onClick to the same code that is passed to setSelected. Being static, it is shared by
     * every instance of this activity.
     */
    public static int Current;
    /**
     * Fan mode codes match the stored fan string after Integer.parseInt, so a stored "2" selects
     * Fan_CIR. The same codes are sent to the server as strings.
     */
    private static final int Fan_Auto = 0;
    private static final int Fan_On = 1;
    private static final int Fan_CIR = 2;
    /**
     * Static, so it outlives a single instance. It is reloaded from Utils.getDatabaseEntry after
     * each successful save and in resetFanSetup, and the failure paths read it as the last
     * confirmed state.
     */
    private static DeviceEntry mDatabaseEntry;
    private static final String TAG="FanSet_Activity";
    @BindView(R.id.iv_head_left)
    ImageView mIvHeadLeft;
    @BindView(R.id.tv_head_desc)
    AutoResizeTextView mTvHeadDesc;
    @BindView(R.id.iv_head_right)
    ImageView mIvHeadRight;
    @BindView(R.id.rl_head_content)
    RelativeLayout mRlHeadContent;
    @BindView(R.id.ll_fanset_top_content)
    LinearLayout mLlFansetTopContent;
    @BindView(R.id.ll_fanset_auto)
    LinearLayout mLlFansetAuto;
    @BindView(R.id.iv_fanset_auto)
    ImageView mIvFansetAuto;
    @BindView(R.id.setup_line1)
    ImageView mSetupLine1;
    @BindView(R.id.ll_fanset_on)
    LinearLayout mLlFansetOn;
    @BindView(R.id.iv_fanset_on)
    ImageView mIvFansetOn;
    @BindView(R.id.setup_line2)
    ImageView mSetupLine2;
    @BindView(R.id.ll_fanset_cir)
    LinearLayout mLlFansetCir;
    @BindView(R.id.iv_fanset_cir)
    ImageView mIvFansetCir;
    @BindView(R.id.ll_fanset_mid_content)
    LinearLayout mLlFansetMidContent;
    @BindView(R.id.rl_fanset_start_time)
    RelativeLayout mRlFansetStartTime;
    @BindView(R.id.rl_fanset_end_time)
    RelativeLayout mRlFansetEndTime;
    @BindView(R.id.rl_fanset_onfor)
    RelativeLayout mRlFansetOnfor;
    @BindView(R.id.rl_fanset_offfor)
    RelativeLayout mRlFansetOfffor;
    @BindView(R.id.ll_content1)
    LinearLayout mLlContent1;
    @BindView(R.id.ll_fanset_bot_content)
    RelativeLayout mLlFansetBotContent;
    @BindView(R.id.ll_fanset_run)
    LinearLayout mLlFansetRun;
    @BindView(R.id.iv_fanset_run)
    ImageView mIvFansetRun;
    @BindView(R.id.ll_fanset_between)
    LinearLayout mLlFansetBetween;
    @BindView(R.id.iv_fanset_between)
    ImageView mIvFansetBetween;
    @BindView(R.id.ll_between)
    LinearLayout mLlBetween;
    @BindView(R.id.tv_fanset_run)
    TextView mTvFansetRun;
    @BindView(R.id.iv_time)
    ImageView mIvTime;
    @BindView(R.id.tv_fanset_between)
    TextView mTvFansetBetween;
    @BindView(R.id.tv_fanset_start_time)
    TextView mTvFansetStartTime;
    @BindView(R.id.tv_fanset_end_time)
    TextView mTvFansetEndTime;
    @BindView(R.id.tv_fanset_onfor)
    TextView mTvFansetOnfor;
    @BindView(R.id.tv_fanset_offfor)
    TextView mTvFansetOfffor;
    private ArrayList<String> mSETimeList;
    private ArrayList<String> mOnoffList;
    /**
     * Starts at -1 so the first tap on any mode passes the "not already selected" guard in
     * onClick. At -1, the auto and on branches run no panel animation.
     */
    private int mCurrentFan = -1;
    /**
     * Suffix shared by the on/off list, setFanTime and sendTimeSetup, which strips it to recover
     * the number. All three must use the same text, or a shown value will not match a list entry
     * or parse back.
     */
    private String MIN = " Min";
    /**
     * Decides whether sendTimeSetup sends run mode "1" (all day) or "0" (between). Only the first
     * four setSelected codes change it.
     */
    private boolean isRunAllDay;
    /**
     * Read in initData before creatSETime, because the start and end list and the conversions in
     * both directions use this 12/24-hour choice.
     */
    private boolean mIs24;
    /**
     * Held so that FanResult can cancel a running collapse or expand before it redraws the stored
     * mode.
     */
    private AnimatorSet mGoneSet;
    private AnimatorSet mVisiSet;
    /**
     * Start and end are minute-of-day values from the stored entry, in the same units creatSETime
     * feeds to formatTimeToHour.
     */
    private int mStart_time;
    private int mEnd_time;
    private int mOn_time;
    private int mOff_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanset);
        // Views must be bound before initView and initData, because both write to bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvHeadDesc.setText(Utils.getString(R.string.fanset));
        // The head-right button sends the schedule. setEnable hides it while the schedule panel is
        // collapsed.
        mIvHeadRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_head_left, R.id.iv_head_right, R.id.ll_fanset_auto, R.id.ll_fanset_on,
            R.id.ll_fanset_cir, R.id.rl_fanset_start_time, R.id.rl_fanset_end_time,
            R.id.ll_fanset_run, R.id.ll_fanset_between, R.id.rl_fanset_onfor, R.id.rl_fanset_offfor})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                sendTimeSetup();
                break;
            case R.id.ll_fanset_auto:
                // Tapping the mode that is already selected does nothing, so no repeat request is
                // sent.
                if (mCurrentFan != Fan_Auto) {
                    mIvFansetAuto.setImageResource(R.drawable.mode_check_big_610b);
                    mIvFansetOn.setImageResource(R.drawable.mode_discheck_big_610b);
                    mIvFansetCir.setImageResource(R.drawable.mode_discheck_big_610b);
                    // Auto and on both keep the panel hidden. Moving between them uses a 0 ms set,
                    // because the panel is already collapsed. Leaving circulate collapses it over
                    // 1000 ms per step.
                    if (mCurrentFan == Fan_On) {
                        setGone(mLlFansetTopContent, mLlFansetMidContent, 0);
                    } else if (mCurrentFan == Fan_CIR) {
                        setGone(mLlFansetTopContent, mLlFansetMidContent, 1000);
                    }
                    // The new mode is recorded before the reply arrives. FanResult puts the screen
                    // back to the stored mode if the request fails.
                    mCurrentFan = Fan_Auto;
                    sendFanMode(Fan_Auto);
                }
                break;
            case R.id.ll_fanset_on:
                if (mCurrentFan != Fan_On) {
                    mIvFansetAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                    mIvFansetOn.setImageResource(R.drawable.mode_check_big_610b);
                    mIvFansetCir.setImageResource(R.drawable.mode_discheck_big_610b);
                    if (mCurrentFan == Fan_Auto) {
                        setGone(mLlFansetTopContent, mLlFansetMidContent, 0);
                    } else if (mCurrentFan == Fan_CIR) {
                        setGone(mLlFansetTopContent, mLlFansetMidContent, 1000);
                    }
                    mCurrentFan = Fan_On;
                    sendFanMode(Fan_On);
                }
                break;
            case R.id.ll_fanset_cir:
                if (mCurrentFan != Fan_CIR) {
                    mIvFansetAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                    mIvFansetOn.setImageResource(R.drawable.mode_discheck_big_610b);
                    mIvFansetCir.setImageResource(R.drawable.mode_check_big_610b);
                    // Circulate always expands the panel with 1000 ms per step, whatever mode was
                    // selected before.
                    setVisible(mLlFansetTopContent, mLlFansetMidContent, 1000);
                    mCurrentFan = Fan_CIR;
                    sendFanMode(Fan_CIR);
                }
                break;
            case R.id.ll_fanset_run:
                Current = 1;
                setSelected(RUN_ALL_DAY);
                break;
            case R.id.ll_fanset_between:
                Current = 2;
                setSelected(BETWEEN);
                // Choosing "between" opens the start-time picker straight away.
                showNpDialog(mSETimeList, mTvFansetStartTime.getText().toString().trim(), mTvFansetStartTime, Utils.getString(R.string.fanset_upper_start));
                break;
            case R.id.rl_fanset_start_time:
                Current = 3;
                setSelected(START_TIME);
                mIvFansetRun.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetBetween.setImageResource(R.drawable.mode_check_big_610b);
                showNpDialog(mSETimeList, mTvFansetStartTime.getText().toString().trim(), mTvFansetStartTime, Utils.getString(R.string.fanset_upper_start));
                break;
            case R.id.rl_fanset_end_time:
                Current = 4;
                setSelected(END_TIME);
                mIvFansetRun.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetBetween.setImageResource(R.drawable.mode_check_big_610b);
                showNpDialog(mSETimeList, mTvFansetEndTime.getText().toString().trim(), mTvFansetEndTime, Utils.getString(R.string.fanset_upper_end));
                break;
            case R.id.rl_fanset_onfor:
                Current = 5;
                setSelected(ON_TIME);
                // The on/off rows use the 10-120 minute list and do not change isRunAllDay.
                showNpDialog(mOnoffList, mTvFansetOnfor.getText().toString().trim(), mTvFansetOnfor, Utils.getString(R.string.fanset_upper_on));
                break;
            case R.id.rl_fanset_offfor:
                Current = 6;
                setSelected(OFF_TIME);
                showNpDialog(mOnoffList, mTvFansetOfffor.getText().toString().trim(), mTvFansetOfffor, Utils.getString(R.string.fanset_upper_off));
                break;

            default:
                break;
        }
    }

    /**
     * Shows a picker dialog over timeList, starting at the entry equal to getValue. On OK it
     * writes the chosen entry into textView. Nothing is sent until the head-right button is
     * pressed.
     */
    private void showNpDialog(ArrayList<String> timeList, String getValue, final TextView textView, String title) {

        // 声明对象；actualValues存储用于选择器显示的数据的值；
        final String[] actualValues;
        final MaterialDialog.Builder builder;
        // The picker takes an array, so the list is copied into one of the same length.
        actualValues = timeList.toArray(new String[timeList.size()]);

        // 创建NumberPickerView，关联布局
        builder = UIUtils.createCustomDialog(FanSet_Activity.this,
                title,
                Utils.getString(R.string.OK),
                Utils.getString(R.string.cancel));
        final MaterialDialog dialog = builder.customView(R.layout.dialog_fanset, false).build();
        final NumberPickerView pickerView = (NumberPickerView) dialog.getCustomView().findViewById(R.id.picker_fanset);
        pickerView.refreshByNewDisplayedValues(actualValues);
        // The picker is positioned by the index of the shown text. Text that matches no list
        // entry, such as the default text, starts the picker at the first entry.
        int currentValue = timeList.indexOf(getValue);
        pickerView.setValue(Math.max(currentValue, 0));

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog p1, DialogAction p2) {
                String[] is =  pickerView.getDisplayedValues();
                if( is!=null){
                    // The picker value is offset by its minimum, so subtracting getMinValue gives
                    // the array index. For example, with minimum 0 and value 3, the fourth entry
                    // is shown.
                    String s = is[pickerView.getValue() - pickerView.getMinValue()];
                    textView.setText(s);
                }
                p1.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog p1, DialogAction p2) {
                p1.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * 初始化数据
     */
    private void initData() {

        // A missing entry, or an empty or non-numeric fan string, throws. Integer.parseInt("")
        // fails, the catch takes over, and the rest of the restore is skipped, leaving the layout
        // defaults.
        try {
            mDatabaseEntry = Utils.getDatabaseEntry();
            mIs24 = TimeFormatUtils.is24();
            // The lists are built before anything is restored. creatSETime depends on mIs24, which
            // was just read.
            creatONOFF();
            creatSETime();
            String fan = mDatabaseEntry.getFan();
            LogUtil.i(TAG,"fan=======2========"+fan);
            int fan_status = Integer.parseInt(fan);
            // A delay of 0 makes the first layout snap into place without a visible animation.
            checkFanMode(fan_status, 0);
            //判断运行模式
            if (!mDatabaseEntry.getStart_t().equals("") || !mDatabaseEntry.getEnd_t().equals("")
                    || !mDatabaseEntry.getF_on_t().equals("") || !mDatabaseEntry.getF_off_t().equals("")
                    || !mDatabaseEntry.getF_cir_mode().equals("")) {

                // The run mode is restored whenever any schedule field is non-empty. Times are
                // applied only in pairs, so a stored start without an end leaves the default
                // texts.
                setCirMode(mDatabaseEntry.getF_cir_mode());
                if (!mDatabaseEntry.getStart_t().equals("") && !mDatabaseEntry.getEnd_t().equals("")) {
                    // Stored times are minute-of-day integers, formatted back to text by
                    // setFromTimeAndToTime.
                    mStart_time = Integer.parseInt(mDatabaseEntry.getStart_t());
                    mEnd_time = Integer.parseInt(mDatabaseEntry.getEnd_t());
                    setFromTimeAndToTime(mStart_time, mEnd_time);
                }
                if (!mDatabaseEntry.getF_on_t().equals("") && !mDatabaseEntry.getF_off_t().equals("")) {
                    mOn_time = Integer.parseInt(mDatabaseEntry.getF_on_t());
                    mOff_time = Integer.parseInt(mDatabaseEntry.getF_off_t());
                    setFanTime(mOn_time, mOff_time);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "0" selects between and "1" selects all day. Any other value leaves the current selection as
     * it is.
     */
    private void setCirMode(String cirMode) {
        if ("0".equals(cirMode)) {
            setSelected(BETWEEN);
        } else if ("1".equals(cirMode)) {
            setSelected(RUN_ALL_DAY);
        }
    }

    private void setFromTimeAndToTime(int mStart_time, int mEnd_time) {
        // The same formatter and mIs24 as creatSETime, so a stored value on a 30-minute step
        // matches a list entry and the picker opens on it.
        mTvFansetStartTime.setText(TimeFormatUtils.formatTimeToHour(mStart_time, mIs24));
        mTvFansetEndTime.setText(TimeFormatUtils.formatTimeToHour(mEnd_time, mIs24));
    }

    private void setFanTime(int mOn_time, int mOff_time) {
        // For example, 30 becomes "30 Min", which equals a creatONOFF entry, so the picker opens
        // on it.
        mTvFansetOnfor.setText(mOn_time + MIN);
        mTvFansetOfffor.setText(mOff_time + MIN);
    }

    /**
     * Highlights the chosen row and clears the other three. The first four codes also set
     * isRunAllDay and the run-mode icons. ON_TIME and OFF_TIME leave the run mode untouched.
     */
    private void setSelected(int COMMON_RANDOM_DELAYS) {
        LogUtil.i(TAG,"selector："+COMMON_RANDOM_DELAYS);
        switch (COMMON_RANDOM_DELAYS) {
            case RUN_ALL_DAY:
                isRunAllDay = true;
                mRlFansetStartTime.setSelected(false);
                mRlFansetEndTime.setSelected(false);
                mRlFansetOnfor.setSelected(false);
                mRlFansetOfffor.setSelected(false);

                mIvFansetBetween.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetRun.setImageResource(R.drawable.mode_check_big_610b);
                break;
            case BETWEEN:
                isRunAllDay = false;
                mRlFansetStartTime.setSelected(false);
                mRlFansetEndTime.setSelected(false);
                mRlFansetOnfor.setSelected(false);
                mRlFansetOfffor.setSelected(false);

                mIvFansetBetween.setImageResource(R.drawable.mode_check_big_610b);
                mIvFansetRun.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case START_TIME:
                isRunAllDay = false;
                mRlFansetStartTime.setSelected(true);
                mRlFansetEndTime.setSelected(false);
                mRlFansetOnfor.setSelected(false);
                mRlFansetOfffor.setSelected(false);

                mIvFansetBetween.setImageResource(R.drawable.mode_check_big_610b);
                mIvFansetRun.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case END_TIME:
                isRunAllDay = false;
                mRlFansetStartTime.setSelected(false);
                mRlFansetEndTime.setSelected(true);
                mRlFansetOnfor.setSelected(false);
                mRlFansetOfffor.setSelected(false);

                mIvFansetBetween.setImageResource(R.drawable.mode_check_big_610b);
                mIvFansetRun.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case ON_TIME:
                mRlFansetStartTime.setSelected(false);
                mRlFansetEndTime.setSelected(false);
                mRlFansetOnfor.setSelected(true);
                mRlFansetOfffor.setSelected(false);

                break;
            case OFF_TIME:
                mRlFansetStartTime.setSelected(false);
                mRlFansetEndTime.setSelected(false);
                mRlFansetOnfor.setSelected(false);
                mRlFansetOfffor.setSelected(true);

                break;
        }

    }

    /**
     * Redraws the mode icons and the panel for fan_model, using delay as the per-step animation
     * duration. Values other than 0, 1 and 2 change nothing.
     */
    public void checkFanMode(int fan_model, int delay) {

        // While the stored entry's mode is empty, the mode display is left untouched.
        if (mDatabaseEntry.getMode().equals("")) {
            return;
        }

        switch (fan_model) {
            case Fan_Auto:
                mCurrentFan = Fan_Auto;
                mIvFansetAuto.setImageResource(R.drawable.mode_check_big_610b);
                mIvFansetOn.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetCir.setImageResource(R.drawable.mode_discheck_big_610b);
                // Auto and on collapse the schedule panel; circulate expands it.
                setGone(mLlFansetTopContent, mLlFansetMidContent, delay);
                break;
            case Fan_On:
                mCurrentFan = Fan_On;
                mIvFansetAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetOn.setImageResource(R.drawable.mode_check_big_610b);
                mIvFansetCir.setImageResource(R.drawable.mode_discheck_big_610b);
                setGone(mLlFansetTopContent, mLlFansetMidContent, delay);
                break;
            case Fan_CIR:
                mCurrentFan = Fan_CIR;
                mIvFansetAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetOn.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvFansetCir.setImageResource(R.drawable.mode_check_big_610b);
                setVisible(mLlFansetTopContent, mLlFansetMidContent, delay);
                break;
        }
    }

    //发送风扇时间设置
    private void sendTimeSetup() {
        // The wait message is shown before any check, so it appears even when no request follows.
        Utils.showWaitMess(FanSet_Activity.this);
        String s_startTime = mTvFansetStartTime.getText().toString().trim();
        String s_endTime = mTvFansetEndTime.getText().toString().trim();
        // Removing the suffix turns "30 Min" back into "30", which is sent as the on-for value.
        String s_OnFor = mTvFansetOnfor.getText().toString().replace(MIN, "").trim();
        String s_OffFor = mTvFansetOfffor.getText().toString().replace(MIN, "").trim();
        // The displayed times are converted back to minutes with the same mIs24 used to format
        // them.
        String startTime = String.valueOf(TimeFormatUtils.formatTimeToMinute(s_startTime, mIs24));
        String endTime = String.valueOf(TimeFormatUtils.formatTimeToMinute(s_endTime, mIs24));
        String onFor = s_OnFor;
        String offFor = s_OffFor;
        if (isRunAllDay) {
            // When there is no stored entry, no request is sent. The fan value sent is the stored
            // one, not mCurrentFan.
            if (mDatabaseEntry != null)
                NetRequest.getInstance(FanSet_Activity.this).sendFanSetupTime((SystemBean.getInstance().getDevice_id()), mDatabaseEntry.getFan(),
                        startTime, endTime, onFor, offFor, "1", this, new sendFanSetupTimeResult(FanSet_Activity.this));
        } else {
            if (mDatabaseEntry != null)
                NetRequest.getInstance(FanSet_Activity.this).sendFanSetupTime((SystemBean.getInstance().getDevice_id()), mDatabaseEntry.getFan(),
                        startTime, endTime, onFor, offFor, "0", this, new sendFanSetupTimeResult(FanSet_Activity.this));
        }
    }

    /**
     * On success, copies six fields from the reply into a freshly loaded entry, saves it, reloads
     * mDatabaseEntry and shows the run mode. A missing key makes getString throw before save, so
     * nothing is stored.
     */
    private class sendFanSetupTimeResult extends BaseResult {

        public sendFanSetupTimeResult(Context context) {
            super(context);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            LogUtil.i(TAG,"result:"+result);
            try {
                DeviceEntry deviceEntry = Utils.getDatabaseEntry();
                deviceEntry.setFan(result.getString("fan"));
                deviceEntry.setF_cir_mode(result.getString("f_cir_mode"));
                deviceEntry.setStart_t(result.getString("start_t"));
                deviceEntry.setEnd_t(result.getString("end_t"));
                deviceEntry.setF_on_t(result.getString("f_on_t"));
                deviceEntry.setF_off_t(result.getString("f_off_t"));
                deviceEntry.save();

                mDatabaseEntry = Utils.getDatabaseEntry();
                if ("0".equals(mDatabaseEntry.getF_cir_mode())) {
                    setSelected(BETWEEN);
                } else if ("1".equals(mDatabaseEntry.getF_cir_mode())) {
                    setSelected(RUN_ALL_DAY);
                }
                UIUtils.showToast(Utils.getContext(), Utils.getString(R.string.Operation_successfully));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void dataError(int resultCode, String message) {
            super.dataError(resultCode, message);
            // A rejected or failed send puts the schedule rows back to the stored values.
            resetFanSetup();
        }

        @Override
        public void netFailing(String desc) {
            super.netFailing(desc);
            resetFanSetup();
        }
    }

    //更改时间设置未生效 还原时间设置
    private void resetFanSetup() {
        // Reloads the stored entry and reapplies its run mode and times, undoing edits that were
        // not confirmed. Times and durations are restored only when both values of a pair are
        // non-empty.
        mDatabaseEntry = Utils.getDatabaseEntry();
        LogUtil.i(TAG,"errorCode:::" + mDatabaseEntry.getF_cir_mode() );
        if ("0".equals(mDatabaseEntry.getF_cir_mode())) {
            //运行模式:按时间段运行
            setSelected(BETWEEN);
        } else if ("1".equals(mDatabaseEntry.getF_cir_mode())) {
            //运行模式:全天运行
            setSelected(RUN_ALL_DAY);
        }
        if (!mDatabaseEntry.getStart_t().equals("") && !mDatabaseEntry.getEnd_t().equals("")) {
            setFromTimeAndToTime(Integer.parseInt(mDatabaseEntry.getStart_t()), Integer.parseInt(mDatabaseEntry.getEnd_t()));
        }
        if (!mDatabaseEntry.getF_on_t().equals("") && !mDatabaseEntry.getF_off_t().equals("")) {
            setFanTime(Integer.parseInt(mDatabaseEntry.getF_on_t()), Integer.parseInt(mDatabaseEntry.getF_off_t()));
        }
    }

    // 设置开关时间列表数据============================================================
    private ArrayList<String> creatONOFF() {
        // Builds 12 entries, "10 Min" through "120 Min" in steps of 10. Callers rely on the field,
        // not the return value.
        mOnoffList = new ArrayList<String>();

        for (int i = 10; i <= 120; i += 10) {
            mOnoffList.add(i + MIN);
        }
        return mOnoffList;
    }

    private ArrayList<String> creatSETime() {
        // Builds 48 entries, one every 30 minutes from minute 0 to minute 1410, formatted for the
        // current 12/24-hour setting.
        mSETimeList = new ArrayList<String>();
        for (int min = 0; min < 1440; min += 30) {
            String timeStr = String.valueOf(TimeFormatUtils.formatTimeToHour(min, mIs24));
            mSETimeList.add(timeStr);
        }
        return mSETimeList;
    }




    //设置风扇状态
    private void sendFanMode(int fanMode) {
        // Circulate sends the stored schedule along with the mode, loading the entry first if
        // there is none. Auto and on send only the mode.
        if (fanMode == Fan_CIR) {
            if (mDatabaseEntry == null) {
                mDatabaseEntry = Utils.getDatabaseEntry();
            }
            Utils.showWaitMess(this);
            NetRequest.getInstance(this).fanModeForTWO(SystemBean.getInstance().getDevice_id(), "" + fanMode,
                    mDatabaseEntry.getStart_t(), mDatabaseEntry.getEnd_t(),
                    mDatabaseEntry.getF_on_t(), mDatabaseEntry.getF_off_t(), mDatabaseEntry.getF_cir_mode(), this, new FanResult());
        } else {
            Utils.showWaitMess(this);
            NetRequest.getInstance(this).fan(SystemBean.getInstance().getDevice_id(), "" + fanMode,
                    this, new FanResult());
        }
    }

    //切换风扇失败 还原风扇状态
    private void resetFan() {
        // Uses mCurrentFan, the mode just attempted, and the stored fan value to choose the
        // redraw. If an attempt at circulate failed and the stored value is "0" or "1", the panel
        // collapses over 1000 ms. Otherwise "0" and "1" snap into place, and any other value
        // expands the panel as circulate.
        if(mDatabaseEntry==null){
            return;
        }
        String fan = mDatabaseEntry.getFan();
        if (mCurrentFan == Fan_CIR) {
            if (fan.equals("0")) {
                checkFanMode(Fan_Auto, 1000);
            } else if (fan.equals("1")) {
                checkFanMode(1, 1000);
            }
        } else {
            if (fan.equals("0")) {
                checkFanMode(Fan_Auto, 0);
            } else if (fan.equals("1")) {
                checkFanMode(Fan_On, 0);
            } else {
                checkFanMode(Fan_CIR, 1000);
            }

        }
    }

    /**
     * Reply handler for mode changes. Each failure path first cancels any running panel animation,
     * so the redraw is not overridden.
     */
    private class FanResult extends BaseResult {

        public FanResult() {
            super(FanSet_Activity.this);
        }

        @Override
        public void netFailing(String desc) {
            super.netFailing(desc);
            if (mGoneSet != null) mGoneSet.cancel();
            if (mVisiSet != null) mVisiSet.cancel();
            // Redraws the stored mode with no animation. An empty stored fan value skips the
            // redraw.
            String fan = mDatabaseEntry.getFan();
            if (!"".equals(fan)) {
                int fan_status = Integer.parseInt(fan);
                checkFanMode(fan_status, 0);
            }
        }

        @Override
        public void dataError(int resultCode, String message) {
            super.dataError(resultCode, message);
            // Result code 200 is handled like a network failure and snaps to the stored mode.
            // Other codes go through resetFan, which may animate.
            if (resultCode == 200) {
                if (mGoneSet != null) mGoneSet.cancel();
                if (mVisiSet != null) mVisiSet.cancel();
                String fan = mDatabaseEntry.getFan();
                if (!"".equals(fan)) {
                    int fan_status = Integer.parseInt(fan);
                    checkFanMode(fan_status, 0);
                }
            } else {
                if (mGoneSet != null) mGoneSet.cancel();
                if (mVisiSet != null) mVisiSet.cancel();
                resetFan();
            }
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            LogUtil.i(TAG,"fan result:"+result.toString());

            DeviceEntry deviceEntry = null;
            try {
                // mCurrentFan takes the server's fan value, and only the fan field is saved. A
                // missing or non-numeric value throws before anything is saved.
                mCurrentFan = Integer.parseInt(result.getString("fan"));
                deviceEntry = Utils.getDatabaseEntry();
                deviceEntry.setFan(result.getString("fan"));
                deviceEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Slides put from its current translation back to 0, then fades content in. The set duration
     * applies to each step and they run one after another, so a delay of 1000 takes about 2 s in
     * total.
     */
    public void setVisible(View put, View content, int delay) {
        LogUtil.i(TAG,"duration:visi:"+delay);
        // measure(0, 0) measures each view at its natural size, without parent limits.
        put.measure(0, 0);
        content.measure(0, 0);
        int measureHeight = put.getMeasuredHeight();//put的测量高度
        int measureHeight2 = content.getMeasuredHeight();//content的测量高度
        float translationY1 = put.getTranslationY();
        LogUtil.i(TAG,"12v33 translationY1="+translationY1);
        ObjectAnimator put_y = ObjectAnimator.ofFloat(put,
                "translationY",translationY1,0);
        ObjectAnimator content_alpha = ObjectAnimator.ofFloat(content,
                "alpha", 0.0F, 1.0F);

        mVisiSet = new AnimatorSet();
        mVisiSet.setDuration(delay);
        mVisiSet.playSequentially(put_y,content_alpha);
        mVisiSet.start();
        // When the fade-in ends, the schedule rows and the send button are enabled again.
        content_alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                setEnable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Fades content out, then slides put down by half the sum of the content and bottom heights.
     * The heights are ints, so the division truncates: 300 and 201 give 250.
     */
    public void setGone(View put, View content, int delay) {
        LogUtil.i(TAG,"duration:gone:"+delay);
        put.measure(0, 0);
        content.measure(0, 0);
        mLlFansetBotContent.measure(0, 0);
        int putHeight = put.getMeasuredHeight();//put的测量高度
        int contentHeight = content.getMeasuredHeight();//content的测量高度
        int mlfHeignt = mLlFansetBotContent.getMeasuredHeight();
        float translationY1 = put.getTranslationY();
        int Ytrans = ( contentHeight + mlfHeignt)/2 ;
        LogUtil.i(TAG,"12g33 translationY1："+translationY1);
        LogUtil.i(TAG,"12g33 Ytrans："+Ytrans);
        ObjectAnimator put_y = ObjectAnimator.ofFloat(put,
                "translationY", translationY1, Ytrans);
        ObjectAnimator content_alpha;
        // If put already sits at that positive offset, the panel is already hidden, so the fade
        // runs from 0 to 0 and the panel does not flash back into view.
        if (translationY1 > 0 && translationY1 == Ytrans)
            content_alpha = ObjectAnimator.ofFloat(content,
                "alpha", 0.0F, 0.0F);
        else
            content_alpha = ObjectAnimator.ofFloat(content,
                "alpha", 1F, 0.0F);
        mGoneSet = new AnimatorSet();
        mGoneSet.setDuration(delay);
        mGoneSet.playSequentially(content_alpha, put_y);
        mGoneSet.start();
        // When the whole set ends, the schedule rows and the send button are disabled.
        mGoneSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                setEnable(false);
            }

            @Override
                public void onAnimationCancel(Animator animator) {
    
            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }

    /**
     * Enables or disables the schedule rows and shows or hides the send button, so the schedule
     * can be edited and sent only while the panel is expanded.
     */
    public void setEnable(boolean input) {
        mRlFansetStartTime.setEnabled(input);
        mRlFansetEndTime.setEnabled(input);
        mRlFansetOnfor.setEnabled(input);
        mRlFansetOfffor.setEnabled(input);
        mLlBetween.setEnabled(input);
        mLlFansetRun.setEnabled(input);
        mIvHeadRight.setVisibility(input?View.VISIBLE:View.GONE);
    }

    private void initListener() {
    }

}

/*
 * Controls a night light from one screen: an on/off switch, four brightness levels, a schedule
 * checkbox and scheduled on/off times. initData loads the stored DeviceEntry from
 * Utils.getDatabaseEntry into the views, and sendLight gathers each change from the current view
 * state and sends it with NetRequest.light. A successful reply is written back into the
 * DeviceEntry and reloaded into the static mDatabaseEntry; a failed or rejected reply makes
 * resetLight restore the views from the stored entry. The LinkNet flag keeps switch changes made
 * in code from sending a second request. The stored entry, not the views, decides whether a switch
 * change or a checkbox tap needs sending.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.kyleduo.switchbutton.SwitchButton;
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

/**
 * @Description:   <p> 夜灯
 */
public class Nightlight_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Nightlight_Activity";
    @BindView(R.id.iv_head_left)
    ImageView mIvHeadLeft;
    @BindView(R.id.tv_head_desc)
    AutoResizeTextView mTvHeadDesc;
    @BindView(R.id.iv_head_right)
    ImageView mIvHeadRight;
    @BindView(R.id.rl_head_content)
    RelativeLayout mRlHeadContent;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.btn_light_onoff)
    SwitchButton mBtnLightOnoff;
    @BindView(R.id.iv_light_dim)
    ImageView mIvLightDim;
    @BindView(R.id.ll_light_dim)
    LinearLayout mLlLightDim;
    @BindView(R.id.iv_light_low)
    ImageView mIvLightLow;
    @BindView(R.id.ll_light_low)
    LinearLayout mLlLightLow;
    @BindView(R.id.iv_light_med)
    ImageView mIvLightMed;
    @BindView(R.id.ll_light_med)
    LinearLayout mLlLightMed;
    @BindView(R.id.iv_light_high)
    ImageView mIvLightHigh;
    @BindView(R.id.ll_light_high)
    LinearLayout mLlLightHigh;
    @BindView(R.id.cb_light)
    ImageView mCbLight;
    @BindView(R.id.btn_light_on_time)
    Button mBtnLightOnTime;
    @BindView(R.id.btn_light_off_time)
    Button mBtnLightOffTime;
    
    /**
     * Static, so it is shared across instances. The switch listener and the schedule checkbox
     * compare against it, so it must hold the last saved state; succeed and resetLight reload it.
     */
    private static DeviceEntry mDatabaseEntry;   //记录最新的数据
    private boolean mIs24;      //是否是24小时制
    private boolean isRunSchedule;     //是否用计划模式
    /**
     * The 48 display strings built by creatTime, one per half hour, used as the choices of the
     * time picker.
     */
    private ArrayList<String> mTimeList;
    /**
     * Scheduled off and on times as minutes counts, parsed from the stored entry.
     */
    private int mL_off_t;
    private int mL_on_t;
    /**
     * Current level, 1 to 4, matching the strings "1" to "4" used by setBrightness and setImage.
     * It stays 0 if the stored light value is outside that range, and sendLight then sends "0".
     */
    private int mCurrenLight = 0;                //当前的档位

    /**
     * Level codes; checkCurrentLight compares the parsed stored light value against them.
     */
    private final int DIM = 0x01;
    private final int LOW = 0x02;
    private final int MED = 0x03;
    private final int HIGH = 0x04;
    /**
     * While false, switch changes never call sendLight. Level taps and resetLight clear it before
     * setting the switch in code. A successful response, or resetLight once the switch is restored,
     * sets it back to true.
     */
    private boolean LinkNet = true;       //控制灯泡


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightlight);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mTvHeadDesc.setText(Utils.getString(R.string.nightlight));
    }


    /**
     * @Description: 初始化数据
     */
    private void initData() {
        // Any exception, such as a non-numeric time string, is caught below and stops the
        // remaining view setup, leaving the later views at their layout state.
        try {
            mDatabaseEntry = Utils.getDatabaseEntry();
            // Read before creatTime, because the time list is formatted with this 12/24-hour
            // choice.
            mIs24 = TimeFormatUtils.is24();
            creatTime();
            String l_state = mDatabaseEntry.getL_state();
            String light = mDatabaseEntry.getLight();
            String l_cir = mDatabaseEntry.getL_cir();
            mL_on_t = Integer.parseInt(mDatabaseEntry.getL_on_t());
            mL_off_t = Integer.parseInt(mDatabaseEntry.getL_off_t());

            // Runs before initListener registers the switch listener, so setting the switch here
            // cannot trigger a request.
            setCheck(l_state, false);   //LED灯是否打开
            setBrightness(light);   //哪个亮度是相应的
            checkCurrentLight(light);
            setImage(light);   //根据亮度改变对应的图标
            setSchedule(l_cir);   //计划模式是否勾选

            setOnOffTime(mL_on_t, mL_off_t);   //设置计划时间


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description: 查找当前灯泡的亮度
     */
    private void checkCurrentLight(String light) {
        // Integer.parseInt throws on non-numeric text; numbers other than 1 to 4 leave
        // mCurrenLight unchanged.
        switch (Integer.parseInt(light)) {
            case DIM:
                mCurrenLight = DIM;
                break;
            case LOW:
                mCurrenLight = LOW;
                break;
            case MED:
                mCurrenLight = MED;
                break;
            case HIGH:
                mCurrenLight = HIGH;
                break;
        }
    }


    /**
     * Maps "0" to off and "1" to on; any other value leaves the switch as it is. isImmediate
     * chooses setCheckedImmediately over setChecked; both callers here pass false.
     */
    private void setCheck(String l_state, boolean isImmediate) {
        if (isImmediate) {
            if ("0".equals(l_state)) {
                mBtnLightOnoff.setCheckedImmediately(false);
            } else if ("1".equals(l_state)) {
                mBtnLightOnoff.setCheckedImmediately(true);
            }
        } else {
            if ("0".equals(l_state)) {
                mBtnLightOnoff.setChecked(false);
            } else if ("1".equals(l_state)) {
                mBtnLightOnoff.setChecked(true);
            }
        }
    }


    /**
     * Linear search that returns the index of the first entry equal to key, or -1 when none
     * matches; key must not be null, since equals is called on it.
     */
    public int getPosition(ArrayList<String> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @Description: 每30分钟一个时间点
     */
    private ArrayList<String> creatTime() {
        mTimeList = new ArrayList<>();
        // Counts from 0 to 1410 in steps of 30, giving 48 entries; for example, entry 5 is built
        // from 150.
        for (int i = 0; i < 1440; i += 30) {
            mTimeList.add(TimeFormatUtils.formatTimeToHour(i, mIs24));
        }
        return mTimeList;
    }


    /**
     * @Description: 设置计划开关时间
     */
    private void setOnOffTime(int on_t, int off_t) {
        // The buttons show the stored minutes as text. sendLight later converts this text back to
        // minutes, so the button text is what gets sent.
        mBtnLightOnTime.setText(TimeFormatUtils.formatTimeToHour(on_t, mIs24));
        mBtnLightOffTime.setText(TimeFormatUtils.formatTimeToHour(off_t, mIs24));
    }


    /**
     * Only "0" and "1" are handled; any other value leaves both isRunSchedule and the checkbox
     * image unchanged.
     */
    private void setSchedule(String l_cir) {
        switch (l_cir) {
            case "0":
                isRunSchedule = false;
                mCbLight.setImageResource(R.drawable.checkbox_discheck);
                break;
            case "1":
                isRunSchedule = true;
                mCbLight.setImageResource(R.drawable.checkbox_check);
                break;
        }
    }


    /**
     * Sets the large light image for levels "1" to "4"; any other value leaves it unchanged.
     */
    private void setImage(String light) {
        switch (light) {
            case "1":
                mIvLight.setImageResource(R.drawable.light_dim);
                break;
            case "2":
                mIvLight.setImageResource(R.drawable.light_low);
                break;
            case "3":
                mIvLight.setImageResource(R.drawable.light_med);
                break;
            case "4":
                mIvLight.setImageResource(R.drawable.light_high);
                break;
        }
    }

    /**
     * Marks exactly one of the four level indicators as selected; values outside "1" to "4" change
     * nothing.
     */
    private void setBrightness(String light) {
        switch (light) {
            case "1":
                mIvLightDim.setImageResource(R.drawable.mode_check_big_610b);
                mIvLightLow.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightMed.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightHigh.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case "2":
                mIvLightDim.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightLow.setImageResource(R.drawable.mode_check_big_610b);
                mIvLightMed.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightHigh.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case "3":
                mIvLightDim.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightLow.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightMed.setImageResource(R.drawable.mode_check_big_610b);
                mIvLightHigh.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case "4":
                mIvLightDim.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightLow.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightMed.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvLightHigh.setImageResource(R.drawable.mode_check_big_610b);
                break;
        }
    }


    private void initListener() {


        mBtnLightOnoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.i(TAG, "change" + isChecked);
                //1、如果从服务器获取到的灯泡的状态与界面的状态相同，那么点击开关不做任何响应
                //2、如果从服务器获取到的灯泡的状态与界面的状态不同，那么点击开关做出响应
                //获取到的灯泡的状态
                LogUtil.i(TAG,"步骤2："+isChecked);
                // The saved state, not the previous switch position, decides what happens. A
                // request is sent only when the new position differs from the saved l_state and
                // LinkNet is true. For example, with saved "0", switching on makes sendLight send
                // l_state "1", while returning the switch to the saved state sends nothing.
                String l_state = mDatabaseEntry.getL_state();
                if ("0".equals(l_state) && isChecked) {
                    if (LinkNet) {
                        LogUtil.i(TAG, "步骤3：" + l_state);
                        sendLight();
                    }
                } else if ("1".equals(l_state) && !isChecked) {
                    if (LinkNet) {
                        LogUtil.i(TAG, "步骤4：" + l_state);
                        sendLight();
                    }
                }
            }
        });
    }







    private void showNpDialog(ArrayList<String> displayedValuesList, String currentValue, final TextView tv, String title) {
        // The picker lists the given values and starts at the index of currentValue in that list.
        String[] displayedValues = displayedValuesList.toArray(new String[]{});
        MaterialDialog.Builder builder = UIUtils.createCustomDialog(Nightlight_Activity.this, title, Utils.getString(R.string.OK), Utils.getString(R.string.cancel));
        MaterialDialog dialog = builder.customView(R.layout.dialog_fanset, false)
                .build();
        View dialogLayoutView = dialog.getCustomView();
        final NumberPickerView pickerView = (NumberPickerView) dialogLayoutView.findViewById(R.id.picker_fanset);
        pickerView.refreshByNewDisplayedValues(displayedValues);
        pickerView.setValue(displayedValuesList.indexOf(currentValue));
        // The OK callback only copies the chosen text onto the given button; nothing is sent until
        // the next sendLight reads that text.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String[] displayedValues = pickerView.getDisplayedValues();
                if (displayedValues != null) {
                    // Subtracting getMinValue from getValue gives the array index; with a minimum
                    // of 0 and a value of 5, the sixth string is chosen.
                    String values = displayedValues[pickerView.getValue() - pickerView.getMinValue()];
                    tv.setText(values);

                }
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void sendLight() {
        LogUtil.i(TAG,"步骤999");
        Utils.showWaitMess(Nightlight_Activity.this);
        // Builds the request from the views and fields, not from mDatabaseEntry: the switch
        // position gives l_state, mCurrenLight gives light, isRunSchedule gives l_cir, and the two
        // button texts are converted back to minutes. For example, switch on, level MED and
        // schedule off give l_state "1", light "3" and l_cir "0".
        String l_state = "0", light, l_cir = "0", l_on_t, l_off_t;
        l_state = mBtnLightOnoff.isChecked() ? "1" : "0";
        light = String.valueOf(mCurrenLight);
        l_cir = isRunSchedule ? "1" : "0";
        l_on_t = String.valueOf(TimeFormatUtils.formatTimeToMinute(mBtnLightOnTime.getText().toString().trim(), mIs24));
        l_off_t = String.valueOf(TimeFormatUtils.formatTimeToMinute(mBtnLightOffTime.getText().toString().trim(), mIs24));

        // The device id comes from SystemBean, and the reply is handled by a new sendLightResult.
        NetRequest.getInstance(Nightlight_Activity.this).light(SystemBean.getInstance().getDevice_id(), l_state, light, l_cir, l_on_t, l_off_t,
                Nightlight_Activity.this, new sendLightResult(Nightlight_Activity.this));

    }


    @Override
    @OnClick({R.id.iv_head_left, R.id.ll_light_dim, R.id.ll_light_low,
            R.id.ll_light_med, R.id.ll_light_high, R.id.cb_light, R.id.btn_light_on_time
            , R.id.btn_light_off_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;


            case R.id.ll_light_dim:   //dim
                // Tapping the level already in use does nothing. Otherwise the indicator and
                // mCurrenLight change at once, and LinkNet is cleared so that switching on in code
                // does not make the listener send its own request. A single sendLight then sends
                // the new level with l_state "1". The large image only changes once the reply
                // succeeds.
                if (mCurrenLight != DIM) {
                    setBrightness("1");
                    LinkNet = false;
                    mCurrenLight = DIM;
                    mBtnLightOnoff.setChecked(true);
                    LogUtil.i(TAG, "sendLight7");
                    sendLight();
                }
                break;

            case R.id.ll_light_low:   //low
                // Same steps as the dim case, for level 2.
                if (mCurrenLight != LOW) {
                    setBrightness("2");
                    LinkNet = false;
                    mCurrenLight = LOW;
                    mBtnLightOnoff.setChecked(true);
                    LogUtil.i(TAG, "sendLight8");
                    sendLight();
                }
                break;

            case R.id.ll_light_med:   //med
                // Same steps as the dim case, for level 3.
                if (mCurrenLight != MED) {
                    setBrightness("3");
                    LinkNet = false;
                    mCurrenLight = MED;
                    mBtnLightOnoff.setChecked(true);
                    LogUtil.i(TAG, "sendLight9");
                    sendLight();
                }
                break;

            case R.id.ll_light_high:   //high
                // Same steps as the dim case, for level 4.
                if (mCurrenLight != HIGH) {
                    setBrightness("4");
                    LinkNet = false;
                    mCurrenLight = HIGH;
                    mBtnLightOnoff.setChecked(true);
                    LogUtil.i(TAG, "sendLight10");
                    sendLight();
                }
                break;

            case R.id.cb_light:   //计划选择框
                // The new schedule value is the opposite of the saved l_cir, not of isRunSchedule,
                // so every tap until a reply is saved sends the same toggled value. Stored values
                // other than "0" and "1" ignore the tap.
                String l_cir = mDatabaseEntry.getL_cir();
                if ("0".equals(l_cir)) {
                    LogUtil.i(TAG, "sendLight4");
                    mCbLight.setImageResource(R.drawable.checkbox_check);
                    isRunSchedule = true;
                    sendLight();
                } else if ("1".equals(l_cir)) {
                    LogUtil.i(TAG, "sendLight3");
                    mCbLight.setImageResource(R.drawable.checkbox_discheck);
                    isRunSchedule = false;
                    sendLight();
                }
                break;

            case R.id.btn_light_on_time:   //计划开时间
                // Opens the picker on the current text; the chosen time only changes the button
                // text.
                showNpDialog(mTimeList, mBtnLightOnTime.getText().toString().trim(), mBtnLightOnTime, Utils.getString(R.string.fanset_upper_on));
                break;

            case R.id.btn_light_off_time:   //计划关时间
                showNpDialog(mTimeList, mBtnLightOffTime.getText().toString().trim(), mBtnLightOffTime, Utils.getString(R.string.fanset_upper_off));
                break;
        }
    }

    private void resetLight() {
        // Cleared before setCheck so that moving the switch back to the saved state cannot send a
        // request, and set true again right after. For example, with saved l_state "0", a MED tap
        // whose request fails turns the switch back off and returns the indicators and
        // mCurrenLight to the saved level.
        LinkNet = false;
        // Reloads the saved entry, which in this class only succeed writes to.
        mDatabaseEntry = Utils.getDatabaseEntry();

        String l_state = mDatabaseEntry.getL_state();
        String light = mDatabaseEntry.getLight();
        String l_cir = mDatabaseEntry.getL_cir();
        int on_t = Integer.parseInt(mDatabaseEntry.getL_on_t());
        int off_t = Integer.parseInt(mDatabaseEntry.getL_off_t());

        LogUtil.i(TAG, "步骤1："+l_state);
        setCheck(l_state, false);   //LED灯是否打开
        LinkNet = true;
        setBrightness(light);   //哪个亮度是相应的
        checkCurrentLight(light);
        setImage(light);   //根据亮度改变对应的图标
        setSchedule(l_cir);   //计划模式是否勾选

        setOnOffTime(on_t, off_t);   //设置计划时间


    }


    private class sendLightResult extends BaseResult {
        public sendLightResult(Context context) {
            super(context);
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            // Re-enabled first, so the switch listener can send again after a level tap had
            // cleared the flag.
            LinkNet = true;
            LogUtil.i(TAG, "result:" + obj);
            try {
                // Copies the five reply fields into the stored entry and saves it. A missing key
                // makes getString throw JSONException, which the catch below absorbs, skipping the
                // save and the view updates that follow.
                DeviceEntry mDatabaseEntry = Utils.getDatabaseEntry();
                mDatabaseEntry.setL_state(obj.getString("l_state"));
                mDatabaseEntry.setLight(obj.getString("light"));
                mDatabaseEntry.setL_cir(obj.getString("l_cir"));
                mDatabaseEntry.setL_on_t(obj.getString("l_on_t"));
                mDatabaseEntry.setL_off_t(obj.getString("l_off_t"));
                mDatabaseEntry.save();


                // Reloads the static entry, so later switch and checkbox comparisons use the saved
                // values. Only mCurrenLight and the large image are refreshed from the reply; the
                // switch, indicators and checkbox stay as the user set them.
                Nightlight_Activity.mDatabaseEntry = Utils.getDatabaseEntry();
                checkCurrentLight(obj.getString("light"));
                setImage(obj.getString("light"));
                LogUtil.i(TAG, "l_cir::" + Nightlight_Activity.mDatabaseEntry.getL_cir());
                Context mContext = Nightlight_Activity.this.getApplicationContext();
                UIUtils.showToast(mContext, mContext.getString(R.string.Operation_successfully));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void netFailing(String volleyError) {
            super.netFailing(volleyError);
            // On a network failure, or on an error reported in the reply, the views are rolled
            // back to the saved entry.
            resetLight();

        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
            resetLight();
        }
    }

}

/*
 * Shows and changes the on/off state and operating mode of one 610B device, using the locally
 * stored DeviceEntry as the last confirmed state. onCreate builds the views, loads that entry to
 * set the switch, the mode icons and the program name, and then wires the listeners. Mode taps
 * only change the local selection until the header confirm button sends it. Each server call shows
 * a wait dialog and hands its reply to an inner BaseResult subclass, which on success saves the
 * reply into the entry and on failure redraws the screen from it. Two further calls fetch the mode
 * list or the weekly program, reshape the data and open the matching editing screen.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.ModelInfo_PreferenceUtils;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.bean.bean_device.ModeShort;
import com.dramevio.Ferguson.bean.bean_device.ModelList;
import com.dramevio.Ferguson.bean.bean_eventbus.ModeSetClose;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Mode610B_SetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Mode610B_SetActivity";
    /**
     * Static, so every instance of this activity shares one cached entry; it is reloaded after
     * each successful save and read back by the failure handlers to restore the screen.
     */
    private static DeviceEntry mDatabaseEntry;
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private SwitchButton mBtnSystemOnoffSet;
    private LinearLayout mLlModeSetV2Content;
    private TextView mTvCurrentProgramSet;
    private ImageView mIvModeEditSet;
    private ImageView mIvModeArrow;
    private LinearLayout mLlModeCool;
    private ImageView mIvModeCool;
    private LinearLayout mLlModeHeat;
    private ImageView mIvModeHeat;
    private LinearLayout mLlModeAuto;
    private ImageView mIvModeAuto;
    private ImageView mIvModeGoSet;
    private RelativeLayout mMiddleContent;
    private RelativeLayout mBottomContent;
    /**
     * Selected mode code, 1 cool, 2 heat, 3 auto; it stays 0 until a stored mode or a tap sets it,
     * and it is the value sendMode transmits.
     */
    private int mCurrentMode = 0;
    /**
     * mSystemOn and mSystemOff are only local tags for mCurrentSystem, not the power values
     * exchanged with the device.
     */
    private int mSystemOn = 1;
    private int mSystemOff = 2;
    /**
     * Last power state the device confirmed; the switch listener compares against it, so moving
     * the switch back to this state, as the failure handlers do, sends no request.
     */
    private int mCurrentSystem = 1;
    private AnimatorSet mVisiSet;
    private AnimatorSet mGoneSet;
    /**
     * Shared program store, fetched lazily on the first weekly-program reply and cleared before
     * each fill.
     */
    private DeviceTimeConfig_610B deviceTimeConfig;
    private boolean isEmpty = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode610b_set);
        // Paired with the unregister in onDestroy so that a destroyed screen receives no events.
        EventBusUtils.register(this);
        initView();
        initData();
        initListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 收到关闭事件时结束界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeSetClose(ModeSetClose close) {
        LogUtil.i(TAG, "onModeSetClose:" + close.isClose());
        // Other screens post ModeSetClose to close this one; a false flag is ignored.
        if (close.isClose()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeList(ModelList modeList) {
        // Because this screen stays registered, it also receives the sticky ModelList it posts in
        // ModeListResult; here that event is only logged.
        LogUtil.i(TAG, "onMode610B:" + modeList.error_code);
    }


    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        // The right header icon serves as the confirm button that sends the selected mode.
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mTvHeadDesc.setText(Utils.getString(R.string.smart));
        mBtnSystemOnoffSet = (SwitchButton) findViewById(R.id.btn_system_onoff_set);
        mLlModeSetV2Content = (LinearLayout) findViewById(R.id.ll_mode_set_v2_content);
        mTvCurrentProgramSet = (TextView) findViewById(R.id.tv_current_program_set);
        mIvModeEditSet = (ImageView) findViewById(R.id.iv_mode_edit_set);
        mIvModeArrow = (ImageView) findViewById(R.id.iv_mode_arrow);
        mLlModeCool = (LinearLayout) findViewById(R.id.ll_mode_cool);
        mIvModeCool = (ImageView) findViewById(R.id.iv_mode_cool);
        mLlModeHeat = (LinearLayout) findViewById(R.id.ll_mode_heat);
        mIvModeHeat = (ImageView) findViewById(R.id.iv_mode_heat);
        mLlModeAuto = (LinearLayout) findViewById(R.id.ll_mode_auto);
        mIvModeAuto = (ImageView) findViewById(R.id.iv_mode_auto);
        mIvModeGoSet = (ImageView) findViewById(R.id.iv_mode_go_set);
        mMiddleContent = (RelativeLayout) findViewById(R.id.rl_middle_content);
        mBottomContent = (RelativeLayout) findViewById(R.id.rl_bottom_content);
    }


    /**
     * 读取设备数据，初始化开关状态、模式和当前程序名
     */
    private void initData() {
        // Any failure here, such as a missing entry or a non-numeric mode, is caught, and the
        // remaining steps are skipped.
        try {
            mDatabaseEntry = Utils.getDatabaseEntry();
            LogUtil.i(TAG, "mDatabaseEntry===============" + mDatabaseEntry.toString());

            String currentMode = mDatabaseEntry.getMode();
            String currentFan = mDatabaseEntry.getPower();
            LogUtil.i(TAG, "mode===============" + currentMode);
            LogUtil.i(TAG, "fan===============" + currentFan);
            // Power is applied first because it also sets mCurrentSystem, which the switch
            // listener checks later.
            setOnOrOff(currentFan);
            // An empty mode leaves all three icons as laid out and mCurrentMode at 0.
            if (!currentMode.equals("")) checkMode(Integer.parseInt(currentMode));
            mTvCurrentProgramSet.setText(mDatabaseEntry.getMode_name());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        mIvModeGoSet.setOnClickListener(this);
        mIvModeEditSet.setOnClickListener(this);
        mLlModeAuto.setOnClickListener(this);
        mLlModeCool.setOnClickListener(this);
        mLlModeHeat.setOnClickListener(this);
        // On a toggle the content fades over 1500 ms before any reply arrives; PowerResult then
        // keeps or corrects that look.
        mBtnSystemOnoffSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtil.i(TAG, "change" + b + "==mCurrentSystem:" + mCurrentSystem);
                if (b) {
                    if (mCurrentSystem != mSystemOn) {
                        LogUtil.i(TAG, "change1:" + "发送打开");
                        setVisible(mMiddleContent, mBottomContent, 1500);
                        // Power is sent as "1" to turn on and "0" to turn off, while a stored
                        // power of "4" is read as off.
                        sendPower("1");
                    }
                } else {
                    if (mCurrentSystem != mSystemOff) {
                        LogUtil.i(TAG, "change1:" + "发送关闭");
                        setGone(mMiddleContent, mBottomContent, 1500);
                        sendPower("0");
                    }
                }
            }
        });
    }


    /**
     * Shows a wait dialog and hands the reply to PowerResult, which either stores the confirmed
     * power or restores the previous look.
     */
    private void sendPower(String power) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).power(SystemBean.getInstance().getDevice_id(), power, this,
                new PowerResult());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                sendMode();
                break;
            case R.id.iv_mode_go_set:
                sendGetModeList();
                break;
            case R.id.iv_mode_edit_set:
                sendGetModelInfo();
                break;
            // Mode taps only update the selection and icons; nothing is sent until the confirm
            // button runs sendMode.
            case R.id.ll_mode_cool:
                //切换到制冷
                mCurrentMode = Mode_Cool;
                mIvModeCool.setImageResource(R.drawable.mode_check_big_610b);
                mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case R.id.ll_mode_heat:
                //切换到制热
                mCurrentMode = Mode_Heat;
                mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeHeat.setImageResource(R.drawable.mode_check_big_610b);
                mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case R.id.ll_mode_auto:
                //切换到自动
                mCurrentMode = Mode_Auto;
                mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeAuto.setImageResource(R.drawable.mode_check_big_610b);
                break;

        }
    }

    /**
     * Requests the weekly program for the current device; ModelInfoResult turns it into
     * DeviceTimeConfig_610B days and opens the programming screen.
     */
    private void sendGetModelInfo() {
        Utils.showWaitMess(this);
        // Reloads the entry and also refreshes the shared static copy.
        DeviceEntry databaseEntry = mDatabaseEntry = Utils.getDatabaseEntry();
        String modeId = "";
        String tempUnit = "";
        // Mode id and temperature unit are taken from the entry only when its error code is
        // non-empty; otherwise both go to the server as empty strings.
        if (!TextUtils.isEmpty(databaseEntry.getError_code())) {
            modeId = databaseEntry.getMode_id();
            tempUnit = databaseEntry.getTemp_unit();
        }
        LogUtil.i(TAG, "getMode_id::1:::" + modeId);
        LogUtil.i(TAG, "temp_unit::1:::" + tempUnit);
        NetRequest.getInstance(this).getModelInfo(SystemBean.getInstance().getDevice_id(), modeId.toString(), tempUnit.toString(), this,
                new ModelInfoResult());
    }

    /**
     * Stored power "4" means off, and any other value counts as on. The zero duration applies the
     * faded or full look without a visible fade.
     */
    public void setOnOrOff(String power) {
        if (power.equals("4")) {
            mBtnSystemOnoffSet.setCheckedImmediately(false);
            setGone(mMiddleContent, mBottomContent, 0);
            mCurrentSystem = mSystemOff;
        } else {
            mBtnSystemOnoffSet.setCheckedImmediately(true);
            setVisible(mMiddleContent, mBottomContent, 0);
            mCurrentSystem = mSystemOn;
        }
    }

    /**
     * Enables or disables the mode controls as a group; the on/off switch and the header buttons
     * are not touched, so the device can still be switched back on.
     */
    public void setEnable(boolean flag) {
        mIvModeEditSet.setEnabled(flag);
        mLlModeCool.setEnabled(flag);
        mLlModeHeat.setEnabled(flag);
        mLlModeAuto.setEnabled(flag);
        mIvModeGoSet.setEnabled(flag);
    }

    /**
     * Fades both views from half to full opacity and enables the mode controls when the fade ends;
     * each call stores a new set in mVisiSet, which PowerResult cancels on failure.
     */
    public void setVisible(View view1, View view2, int time) {
        ObjectAnimator setVisi1 = ObjectAnimator.ofFloat(view1, "alpha", 0.5f, 1f);
        ObjectAnimator setVisi2 = ObjectAnimator.ofFloat(view2, "alpha", 0.5f, 1f);
        mVisiSet = new AnimatorSet();
        mVisiSet.setDuration(time);
        mVisiSet.playTogether(setVisi1, setVisi2);
        mVisiSet.start();
        mVisiSet.addListener(new Animator.AnimatorListener() {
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
     * Mirror of setVisible: fades both views to half opacity and disables the mode controls when
     * the fade ends, keeping the set in mGoneSet.
     */
    public void setGone(View view1, View view2, int time) {
        ObjectAnimator setGone1 = ObjectAnimator.ofFloat(view1, "alpha", 1f, 0.5f);
        ObjectAnimator setGone2 = ObjectAnimator.ofFloat(view2, "alpha", 1f, 0.5f);
        mGoneSet = new AnimatorSet();
        mGoneSet.setDuration(time);
        mGoneSet.playTogether(setGone1, setGone2);
        mGoneSet.start();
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
     * The reply goes to ModeListResult, which converts the limits and opens the mode list screen.
     */
    private void sendGetModeList() {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).getModelList(SystemBean.getInstance().getDevice_id(), this, new ModeListResult(this));
    }

    /**
     * Limits arrive as "low-high" strings that may mix scales: values of 46 or more are read as
     * Fahrenheit and values below 46 as Celsius. All endpoints of all modes are gathered and
     * sorted, and the overall minimum and maximum decide whether any mode needs converting to the
     * stored temp_unit. An empty list makes temp.get(-1) throw, which ModeListResult catches, so
     * no screen opens.
     */
    private ModelList changeUNIT(ModelList modeList) {
        String tempUnit = Utils.getDatabaseEntry().getTemp_unit();
        List<ModelList.DataBean> modeListData = modeList.data;
        List<Integer> temp = new ArrayList<>();
        for (int i = 0; i < modeListData.size(); i++) {
            // A limit with decimals such as "16.5-30" is cut to whole degrees by StringToInt.
            String[] limits = modeListData.get(i).limit.split("-");
            Integer[] limit = StringToInt(limits);
            temp.addAll(Arrays.asList(limit));
        }
        Collections.sort(temp);
        Integer maxTemp = temp.get(temp.size() - 1);
        Integer minTemp = temp.get(0);

        // Under Celsius with every value below 46, or under Fahrenheit with every value at 46 or
        // above, the list is returned unchanged.
        if ("C".equals(tempUnit) && maxTemp < 46) {
            // 全部都是摄氏度，不需要处理

        } else if ("C".equals(tempUnit) && maxTemp >= 46) {

            LogUtil.i(TAG, "显示摄氏度并且有一些显示错误的");
            for (int i = 0; i < modeListData.size(); i++) {
                ModelList.DataBean dataBean = modeListData.get(i);
                Integer[] limits = StringToInt(dataBean.limit.split("-"));
                // Arrays.asList is backed by limits, so this sort also reorders limits, and the
                // rewritten string therefore always puts the lower value first.
                List<Integer> arrayList = Arrays.asList(limits);
                Collections.sort(arrayList);
                // Example with unit C: "86-77" sorts to 77 and 86, and because 77 is at least 46
                // the limit becomes "25-30".
                if (arrayList.get(0) >= 46) {
                    String limitTemp = fahrenheit2Centigrade(limits[0], 0) + "-" + fahrenheit2Centigrade(limits[1], 0);
                    // Both conversions pass 255 through unchanged, so a pair of 255 values turns
                    // into placeholder text.
                    if ("255-255".equals(limitTemp)) {
                        dataBean.limit = " -- - -- ";
                    } else {
                        dataBean.limit = limitTemp;
                    }
                }
            }

        } else if ("F".equals(tempUnit) && minTemp < 46) {
            LogUtil.i(TAG, "显示华氏度并且有一些显示错误的");
            for (int i = 0; i < modeListData.size(); i++) {
                ModelList.DataBean dataBean = modeListData.get(i);
                Integer[] limits = StringToInt(dataBean.limit.split("-"));
                List<Integer> arrayList = Arrays.asList(limits);
                Collections.sort(arrayList);
                // Example with unit F: "30-20" sorts to 20 and 30 and becomes "68-86"; a mode
                // whose lower value is already 46 or more is left alone.
                if (arrayList.get(0) < 46) {
                    String limitTemp = centigrade2Fahrenheit(limits[0], 0) + "-" + centigrade2Fahrenheit(limits[1], 0);
                    if ("255-255".equals(limitTemp)) {
                        dataBean.limit = " -- - -- ";
                    } else {
                        dataBean.limit = limitTemp;
                    }
                }
            }
        }
        return modeList;
    }

    // 摄氏转华氏  温度按四舍五入，结果为100时按99返回
    public static int centigrade2Fahrenheit(double centigrade, int newScale) {
        // 255 passes through unchanged. Example: 38 gives 100.4, which rounds to 100 and is then
        // returned as 99.
        if (centigrade == 255) {
            return 0xff;
        }
        // The rounded value is cast to int, so a newScale above 0 still yields whole degrees only.
        int fahrenheit = (int) ((new BigDecimal(1.8 * centigrade + 32.0))
                .setScale(newScale, BigDecimal.ROUND_HALF_UP)).doubleValue();
        return fahrenheit == 100 ? 99 : fahrenheit;
    }

    // 华氏转摄氏 温度按四舍五入
    public static int fahrenheit2Centigrade(double fahrenheit, int newScale) {
        // 255 passes through unchanged; otherwise, for example, 77 gives 25 and 86 gives 30.
        if (fahrenheit == 255) {
            return 0xff;
        }
        // As in centigrade2Fahrenheit, the int cast drops any decimals kept by newScale.
        return (int) ((new BigDecimal((fahrenheit - 32.0) / 1.8))
                .setScale(newScale, BigDecimal.ROUND_HALF_UP)).doubleValue();
    }

    //将String型数组转成Integer型数组的方法
    public static Integer[] StringToInt(String[] str) {
        // Anything after a dot is dropped without rounding, so "25.9" gives 25; a non-numeric part
        // throws NumberFormatException, which the caller has to handle.
        Integer[] in = new Integer[str.length];
        for (int i = 0; i < str.length; i++) {
            if (str[i].contains(".")) {
                in[i] = Integer.parseInt(str[i].substring(0, str[i].indexOf(".")));
            } else {
                in[i] = Integer.parseInt(str[i]);
            }
        }
        return in;
    }

    /**
     * Mode codes used by the taps, by checkMode and by the value that sendMode transmits.
     */
    private static final int Mode_Cool = 1;
    private static final int Mode_Heat = 2;
    private static final int Mode_Auto = 3;

    /**
     * Marks the icon of the given mode and updates mCurrentMode; any other value changes nothing.
     */
    private void checkMode(int mode) {
        switch (mode) {
            case Mode_Cool:
                mCurrentMode = Mode_Cool;
                mIvModeCool.setImageResource(R.drawable.mode_check_big_610b);
                mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case Mode_Heat:
                mCurrentMode = Mode_Heat;
                mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeHeat.setImageResource(R.drawable.mode_check_big_610b);
                mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case Mode_Auto:
                mCurrentMode = Mode_Auto;
                mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModeAuto.setImageResource(R.drawable.mode_check_big_610b);
                break;
        }
    }

    /**
     * Sends the stored mode_id together with the selected mode code as text, for example "2" for
     * heat; if nothing was ever selected, the code sent is "0".
     */
    private void sendMode() {
        DeviceEntry databaseEntry = Utils.getDatabaseEntry();
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).changeModel(SystemBean.getInstance().getDevice_id(), databaseEntry.getMode_id(),
                mCurrentMode + "", this,
                new ModeResult());
    }


    /**
     * Both failure paths redraw the selection from the stored mode, which undoes any tap the
     * device did not confirm.
     */
    private class ModeResult extends BaseResult {
        public ModeResult() {
            super(Mode610B_SetActivity.this);
        }

        @Override
        public void netFailing(String error) {
            super.netFailing(error);
            String mode_okdata = mDatabaseEntry.getMode();
            LogUtil.i(TAG, "Mode==," + mode_okdata);
            if (!TextUtils.isEmpty(mode_okdata)) checkMode(Integer.parseInt(mode_okdata));
        }

        @Override
        public void dataError(int error_code, String mess) {
            super.dataError(error_code, mess);
            String mode_okdata = mDatabaseEntry.getMode();
            LogUtil.i(TAG, "Mode==," + mode_okdata);
            if (!TextUtils.isEmpty(mode_okdata)) checkMode(Integer.parseInt(mode_okdata));
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "result::" + result);
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                // The entry stores the mode the device reports, not mCurrentMode, so it follows
                // the server's answer.
                databaseEntry.setMode(result.getString("mode"));
                databaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                LogUtil.i(TAG, "modeid::" + mDatabaseEntry.getMode());
                UIUtils.showToast(Mode610B_SetActivity.this, Utils.getString(R.string.Operation_successfully));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures cancel any running fade and restore the switch and content from the stored power.
     * Because mCurrentSystem was not changed, the listener treats the restored position as the
     * current state and sends nothing.
     */
    private class PowerResult extends BaseResult {
        public PowerResult() {
            super(Mode610B_SetActivity.this);
        }

        @Override
        public void netFailing(String error) {
            super.netFailing(error);
            if (mVisiSet != null) {
                mVisiSet.cancel();
            }
            if (mGoneSet != null) {
                mGoneSet.cancel();
            }
            mDatabaseEntry = Utils.getDatabaseEntry();
            String readly_power = mDatabaseEntry.getPower();
            if ("4".equals(readly_power)) {
                mBtnSystemOnoffSet.setChecked(false);
                setGone(mMiddleContent, mBottomContent, 0);
            } else {
                mBtnSystemOnoffSet.setChecked(true);
                setVisible(mMiddleContent, mBottomContent, 0);
            }
        }

        @Override
        public void dataError(int error_code, String mess) {
            super.dataError(error_code, mess);
            if (mVisiSet != null) {
                mVisiSet.cancel();
            }
            if (mGoneSet != null) {
                mGoneSet.cancel();
            }
            mDatabaseEntry = Utils.getDatabaseEntry();
            String readly_power = mDatabaseEntry.getPower();
            if ("4".equals(readly_power)) {
                mBtnSystemOnoffSet.setChecked(false);
                // Here the restore fades over 1500 ms, while netFailing applies it at once.
                setGone(mMiddleContent, mBottomContent, 1500);
            } else {
                mBtnSystemOnoffSet.setChecked(true);
                setVisible(mMiddleContent, mBottomContent, 1500);
            }
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "power=Result::" + result.toString());
                String power = result.getString("power");
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                databaseEntry.setPower(power);
                databaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                // "4" means off, as in setOnOrOff; mCurrentSystem changes only on this confirmed
                // reply.
                if (power.equals("4")) {
                    mCurrentSystem = mSystemOff;
                    setGone(mMiddleContent, mBottomContent, 0);
                } else {
                    mCurrentSystem = mSystemOn;
                    setVisible(mMiddleContent, mBottomContent, 0);
                }
                LogUtil.i(TAG, "操作成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ModelInfoResult extends BaseResult {
        public ModelInfoResult() {
            super(Mode610B_SetActivity.this);
        }

        @Override
        public void dataError(int error_code, String mess) {
            super.dataError(error_code, mess);
            LogUtil.i(TAG, "跳转Programming界面没成功" + error_code);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "+跳转Programming界面" + result);
                // The raw reply is cached under the device id before parsing, so it is kept even
                // if the parsing below fails.
                ModelInfo_PreferenceUtils.putString(Utils.getContext(), SystemBean.getInstance().getDevice_id(), result.toString());
                if (deviceTimeConfig == null) {
                    deviceTimeConfig = DeviceTimeConfig_610B.getInstance();
                }
                // Clearing first stops frames from an earlier reply from mixing into this one.
                deviceTimeConfig.Clear();
                isEmpty = true;
                String data = result.getString("data");
                JSONObject jb = new JSONObject(data);
                LogUtil.i(TAG, "测试json" + data);
                // Days are read from the keys items1 to items7; a missing key throws and ends in
                // the data-error toast.
                for (int i = 1; i <= 7; i++) {
                    String items = jb.getString("items" + i);
                    LogUtil.i(TAG, "items" + i + "====" + items);
                    JSONArray ja = new JSONArray(items);
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject jt = ja.getJSONObject(j);
                        // Each entry is paired with the next one, and the last wraps back to the
                        // first, so the two h values mark where a frame starts and ends; a day
                        // with a single entry pairs it with itself.
                        int nextInt = j + 1;
                        if (nextInt > ja.length() - 1) {
                            nextInt = 0;
                        }
                        JSONObject jt2 = ja.getJSONObject(nextInt);
                        LogUtil.i(TAG, "jt" + j + "====" + jt);
                        LogUtil.i(TAG, "jt" + nextInt + "====" + jt2);
                        ModeShort modeShort = Mode610B_SetActivity.this.mGson.fromJson(jt.toString(), ModeShort.class);
                        ModeShort modeShort2 = Mode610B_SetActivity.this.mGson.fromJson(jt2.toString(), ModeShort.class);
                        LogUtil.i(TAG, "modeShorti" + j + "====" + modeShort.h);
                        LogUtil.i(TAG, "modeShorti" + nextInt + "====" + modeShort2.h);
                        String time = TimeFormatUtils.fromatReturnHM(modeShort.h, modeShort2.h, modeShort.t, modeShort.c);
                        LogUtil.i(TAG, "ChangeResult~~~~~~" + time);
                        JSONObject jsonObject = new JSONObject(time);
                        DayTimeConfig_610B dayTimeConfig = deviceTimeConfig.getWeek(i);
                        dayTimeConfig.AddTimeframe(TimeConfigSeeModel_610B.programmingEntry(jsonObject));
                        // Recomputed after every added frame from that day's count, so it ends
                        // holding the state after the last frame added; if no day has any entry,
                        // it keeps its starting true and the error toast shows.
                        isEmpty = dayTimeConfig.getTimes().size() == 0 ? true : false;
                    }
                }
                if (!isEmpty) {
                    deviceTimeConfig.sort();
                    Intent intent = new Intent(Mode610B_SetActivity.this, Programming_610B_Activity.class);
                    intent.putExtra("count", 8);
                    // This screen finishes, so it does not remain in the back stack behind the
                    // programming screen.
                    finish();
                    startActivity(intent);
                } else {
                    Utils.showToast(Mode610B_SetActivity.this, Utils.getString(R.string.data_error));
                }
            } catch (Exception e) {
                Utils.showToast(Mode610B_SetActivity.this, Utils.getString(R.string.data_error));
                e.printStackTrace();
            }
        }
    }

    private class ModeListResult extends BaseResult {
        public ModeListResult(Context context) {
            super(context);
        }

        @Override
        public void dataError(int error_code, String mess) {
            super.dataError(error_code, mess);

        }

        @Override
        public void netFailing(String error) {
            super.netFailing(error);

        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "result:::::" + result);
                ModelList mModelList = Mode610B_SetActivity.this.mGson.fromJson(result.toString(), ModelList.class);
                // Posted sticky so that the list screen started next can still receive it after it
                // registers; the units are converted before posting.
                EventBusUtils.postSticky(changeUNIT(mModelList));
                Intent intent = new Intent(Mode610B_SetActivity.this, Programming_modeList610B_Activity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

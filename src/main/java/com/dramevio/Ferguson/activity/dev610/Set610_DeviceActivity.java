/*
 * Drives a device control screen that shows a stored device record's temperature, unit, date and
 * time, mode, fan, humidity and current schedule period or hold. The user can step the target
 * temperature, set or cancel a hold, and open the mode, time, temperature, programming and
 * firmware screens. The record shown lives in the static mDatabaseEntry: DataInit loads it from
 * local storage, and each successful status, temperature or period reply replaces it. updateUI and
 * showCache repaint from such a record. onStart requests fresh status each time the screen starts.
 * Temperature taps are debounced through a Handler that sends a hold two seconds after the last
 * tap. The hold value replaced before each send is kept in lastHoldMode, so a failed reply can put
 * it back.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.PopupWindow.DeviceSetTitlePopup_Right;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.SystemUpdateActivity;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.model.ActionItem;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.NetProgressBar;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.dramevio.Ferguson.view.showAllTimeConfigView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as its own click listener, so a single switch in onClick routes taps from the views, the
 * header icons and the schedule areas.
 */
public class Set610_DeviceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Set610_DeviceActivity";
    private RelativeLayout ib_down;
    private RelativeLayout ib_up;
    private Button bt_cancel;
    private Button bt_hold;
    private TextView tv_register_text;
    private TextView tv_tempNumber;
    private TextView tv_tempLog;
    private LinearLayout ll_image;
    /**
     * Weekly schedule built from a period_items reply. It is obtained lazily from
     * DeviceTimeConfig.getInstance and cleared before each refill.
     */
    private DeviceTimeConfig deviceTimeConfig;
    private ProgressBar pb_progress;
    /**
     * Cached 12/24-hour choice, refreshed in updataTiemAndDate. The period-text builders read it,
     * so updataTiemAndDate has to run before them, as it does in updateUI and showCache.
     */
    private boolean mIs24;
    private TextView tv_device_time;
    private TextView tv_device_date;
    private RelativeLayout mRl_update;
    private LinearLayout ll_upordown;
    private LinearLayout ll_button;
    private FrameLayout fl;
    /**
     * Schedule view that a period reply fills when isClickTimeSet is false. Each repaint hides it,
     * and tapping it hides it as well.
     */
    private showAllTimeConfigView flt;
    private LinearLayout ll_bottom;
    private LinearLayout ll_period_text;
    private TextView tv_current_period;
    private TextView tv_period_temp;
    private TextView tv_mode;
    private TextView tv_fan;
    /**
     * Fifteen indicator images. updataImages hides all of them and then setImageShow shows exactly
     * one, picked from the temperature.
     */
    private ImageView iv_huad1;
    private ImageView iv_huad2;
    private ImageView iv_huad3;
    private ImageView iv_huad4;
    private ImageView iv_huad5;
    private ImageView iv_huad6;
    private ImageView iv_huad7;
    private ImageView iv_huad8;
    private ImageView iv_huad9;
    private ImageView iv_huad10;
    private ImageView iv_huad11;
    private ImageView iv_huad12;
    private ImageView iv_huad13;
    private ImageView iv_huad14;
    private ImageView iv_huad15;
    private ImageView iv_mode;
    private ImageView iv_mode_point;
    private ImageView iv_fan;
    private ImageView iv_fan_point;
    private TextView tv_humidity;
    private DeviceSetTitlePopup_Right deviceTitlePopup_Right;
    /**
     * Decides what a period_items reply does: when true it opens the programming screen, otherwise
     * it fills flt. Both the schedule icon and popup entry 0 set it to true before requesting.
     */
    private boolean isClickTimeSet = false;
    /**
     * Static, so it outlives this activity instance and is shared by every instance of this
     * screen. The UI is drawn from it. The hold buttons and the debounced temperature change its
     * fields in place before sending, and successful replies replace it.
     */
    private static DeviceEntry mDatabaseEntry;
    private RelativeLayout mRlHeadContent;
    private ImageView mIvHeadLeft;
    private ImageView mIvHeadRight;
    private AutoResizeTextView mTvHeadDesc;
    /**
     * Hold value as it was before the latest in-place change. TempResult restores it on failure
     * and then sets it to null. Null means there is nothing to roll back.
     */
    private String lastHoldMode;
    /**
     * Carries the debounced temperature hold. Message what 0 is the only one acted on.
     */
    private final MyHandler mhandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so delayed messages still queued do not keep a
     * closed activity reachable. A message that arrives after the activity is collected does
     * nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Set610_DeviceActivity> mActivity;

        private MyHandler(Set610_DeviceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Set610_DeviceActivity activity = mActivity.get();
            if (activity != null) {
                activity.sendHold(msg);
            }
        }
    }

    /**
     * Runs two seconds after the last up/down tap. It copies the shown number into hold_temp,
     * remembers the previous hold, and sets hold to "1" before sending. Stepping the temperature
     * therefore sends hold "1" even when hold "2" was active.
     */
    private void sendHold(Message msg) {
        switch (msg.what) {
            case 0:
                mDatabaseEntry.setHold_temp(tv_tempNumber.getText().toString().trim());
                lastHoldMode = mDatabaseEntry.getHold();
                mDatabaseEntry.setHold("1");
                sendHoldMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set610device);
        EventBusUtils.register(this);
        viewInit();
        DataInit();
        // An empty error_code is this screen's marker for "no status received yet". In that case
        // the controls stay disabled until StatusResult enables them; otherwise the stored record
        // is painted at once.
        if (TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
            LogUtil.i(TAG, "缓存为空");
            setEnable(false);
        } else {
            LogUtil.i(TAG, "缓存不为空");
            showCache();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Drops a pending debounced hold so it is not sent after the screen has closed.
        mhandler.removeCallbacksAndMessages(null);
    }

    /**
     * Same repaint as updateUI, but drawn from a freshly read stored record instead of
     * mDatabaseEntry, and it also refreshes the title text.
     */
    private void showCache() {
        DeviceEntry databaseEntry = Utils.getDatabaseEntry();
        mTvHeadDesc.setText(SystemBean.getInstance().getMemo());
        updataTiemAndDate(databaseEntry);
        updataTemp(databaseEntry);
        updataTempLog(databaseEntry);
        ll_button.setVisibility(View.GONE);
        flt.setVisibility(View.GONE);
        ll_upordown.setVisibility(View.VISIBLE);
        ll_period_text.setVisibility(View.VISIBLE);
        setDevState(databaseEntry);
        updataModeFan(databaseEntry);
        setRegisterState(false);


    }

    /**
     * Covers only the up, down and schedule-indicator views. The hold and cancel buttons are
     * guarded by waitForData instead.
     */
    private void setEnable(boolean b) {
        ib_up.setEnabled(b);
        ib_down.setEnabled(b);
        ll_image.setEnabled(b);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-requests device status each time the activity starts, including when the user comes
        // back from a screen launched here.
        getStatusInfo();
    }

    private void viewInit() {
        tv_device_time = (TextView) findViewById(R.id.tv_device_time);
        tv_device_date = (TextView) findViewById(R.id.tv_device_date);
        mRl_update = (RelativeLayout) findViewById(R.id.rl_update);
        tv_register_text = (TextView) findViewById(R.id.tv_register_text);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        tv_tempNumber = (TextView) findViewById(R.id.tv_tempNumber);
        tv_tempLog = (TextView) findViewById(R.id.tv_tempLog);
        ib_up = (RelativeLayout) findViewById(R.id.ib_up);
        ll_upordown = (LinearLayout) findViewById(R.id.ll_upordown);
        ib_down = (RelativeLayout) findViewById(R.id.ib_down);
        ll_period_text = (LinearLayout) findViewById(R.id.ll_period_text);
        tv_current_period = (TextView) findViewById(R.id.tv_current_period);
        tv_period_temp = (TextView) findViewById(R.id.tv_period_temp);
        fl = (FrameLayout) findViewById(R.id.fl);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        bt_hold = (Button) findViewById(R.id.bt_hold);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        iv_huad1 = (ImageView) findViewById(R.id.iv_huad1);
        iv_huad2 = (ImageView) findViewById(R.id.iv_huad2);
        iv_huad3 = (ImageView) findViewById(R.id.iv_huad3);
        iv_huad4 = (ImageView) findViewById(R.id.iv_huad4);
        iv_huad5 = (ImageView) findViewById(R.id.iv_huad5);
        iv_huad6 = (ImageView) findViewById(R.id.iv_huad6);
        iv_huad7 = (ImageView) findViewById(R.id.iv_huad7);
        iv_huad8 = (ImageView) findViewById(R.id.iv_huad8);
        iv_huad9 = (ImageView) findViewById(R.id.iv_huad9);
        iv_huad10 = (ImageView) findViewById(R.id.iv_huad10);
        iv_huad11 = (ImageView) findViewById(R.id.iv_huad11);
        iv_huad12 = (ImageView) findViewById(R.id.iv_huad12);
        iv_huad13 = (ImageView) findViewById(R.id.iv_huad13);
        iv_huad14 = (ImageView) findViewById(R.id.iv_huad14);
        iv_huad15 = (ImageView) findViewById(R.id.iv_huad15);
        flt = (showAllTimeConfigView) findViewById(R.id.flt);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_mode = (TextView) findViewById(R.id.tv_mode);

        iv_mode = (ImageView) findViewById(R.id.iv_mode);
        iv_mode_point = (ImageView) findViewById(R.id.iv_mode_point);
        tv_fan = (TextView) findViewById(R.id.tv_fan);
        iv_fan = (ImageView) findViewById(R.id.iv_fan);
        iv_fan_point = (ImageView) findViewById(R.id.iv_fan_point);
        tv_humidity = (TextView) findViewById(R.id.tv_humidity);
        // Every view registered here is handled by this activity's onClick switch.
        tv_register_text.setOnClickListener(this);
        ib_up.setOnClickListener(this);
        ib_down.setOnClickListener(this);
        bt_hold.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        flt.setOnClickListener(this);
        ll_image.setOnClickListener(this);
        // The mode area and the fan area both open the same mode screen.
        findViewById(R.id.setdevice_cool_lin).setOnClickListener(this);
        findViewById(R.id.setdevice_on_lin).setOnClickListener(this);
    }

    private void DataInit() {
        // Loaded before onCreate reads its error_code, so Utils.getDatabaseEntry has to return a
        // non-null record at this point.
        mDatabaseEntry = Utils.getDatabaseEntry();
        mRlHeadContent = (RelativeLayout) findViewById(R.id.rl_head_content);
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mIvHeadRight.setImageResource(R.drawable.sele_610_device_head_white_right);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mTvHeadDesc.setText(SystemBean.getInstance().getMemo());
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);


        // Entries are added in this order, and TitlePopupListener switches on positions 0 to 4.
        // Reordering these lines changes which screen each entry opens.
        deviceTitlePopup_Right = new DeviceSetTitlePopup_Right(this, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        deviceTitlePopup_Right.addAction(new ActionItem(this, R.string.Programming, R.drawable.programming_device));
        deviceTitlePopup_Right.addAction(new ActionItem(this, R.string.mode, R.drawable.move_device));
        deviceTitlePopup_Right.addAction(new ActionItem(this, R.string.time, R.drawable.time_device));
        deviceTitlePopup_Right.addAction(new ActionItem(this, R.string.Temperature, R.drawable.temperature_device));
        deviceTitlePopup_Right.addAction(new ActionItem(this, R.string.updates, R.drawable.system_update_device));
        deviceTitlePopup_Right.setItemOnClickListener(new TitlePopupListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_hold:
                // Sends hold "2" and keeps the previous value for rollback. waitForData blocks the
                // send until a status reply has arrived.
                if (waitForData()) {
                    lastHoldMode = mDatabaseEntry.getHold();
                    mDatabaseEntry.setHold("2");
                    sendHoldMode();
                }
                break;
            case R.id.bt_cancel:
                // Same as the hold button, but it sends hold "0".
                if (waitForData()) {
                    lastHoldMode = mDatabaseEntry.getHold();
                    mDatabaseEntry.setHold("0");
                    sendHoldMode();
                }
                break;
            case R.id.setdevice_cool_lin:
            case R.id.setdevice_on_lin:
                startActivity(new Intent(this, Mode610_SetActivity.class));
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                deviceTitlePopup_Right.show(view);
                deviceTitlePopup_Right.showAsDropDown(mRlHeadContent, Utils.getScreenWidth(), 0);
                break;
            case R.id.ib_up:
                // With no status received yet, taps are ignored. setEnable(false) also disables
                // this view.
                if (TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
                    return;
                }
                tv_tempNumber.setTextColor(0xff229bf9);
                tv_tempLog.setTextColor(0xff229bf9);
                String s = tv_tempNumber.getText().toString().trim();
                // The "--" placeholder or an empty field cannot be parsed, so the tap is ignored.
                if (s.equals("--") || s.equals("")) {
                    return;
                }
                int temp = Integer.parseInt(s);

                // temp_high is the upper bound. For example, with temp_high "90", a shown "89"
                // becomes "90", and a further tap leaves "90" while still restarting the debounce.
                if (temp < Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                    temp++;
                    setTextSize("" + temp);
                }
                tv_tempNumber.setText("" + temp);
                // the hold is sent once the buttons have been left alone for 2 seconds
                mhandler.removeMessages(0);
                mhandler.sendEmptyMessageDelayed(0, 2000);
                break;
            case R.id.tv_register_text:
                getStatusInfo();
                break;
            case R.id.ib_down:
                // Mirror of ib_up for lowering the temperature.
                if (TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
                    return;
                }
                tv_tempNumber.setTextColor(0xff229bf9);
                tv_tempLog.setTextColor(0xff229bf9);
                String s1 = tv_tempNumber.getText().toString().trim();
                if (s1.equals("--") || s1.equals("")) {
                    return;
                }
                int temp1 = Integer.parseInt(s1);

                // temp_low is the lower bound. At the bound the number is rewritten unchanged and
                // the debounce still restarts.
                if (temp1 > Integer.parseInt(mDatabaseEntry.getTemp_low())) {
                    temp1--;
                    setTextSize("" + temp1);
                }
                tv_tempNumber.setText("" + temp1);
                // Because the same message is cancelled and re-queued, a run of taps produces a
                // single hold, sent two seconds after the last tap.
                mhandler.removeMessages(0);
                mhandler.sendEmptyMessageDelayed(0, 2000);
                break;
            case R.id.ll_image:
                Utils.showWaitMess(this);
                // Setting the flag makes the period reply open the programming screen instead of
                // filling flt.
                isClickTimeSet = true;
                sendPeriod_items();
                break;
            case R.id.flt:
                // Tapping the schedule view swaps it back for the temperature indicator.
                flt.setVisibility(View.GONE);
                ll_image.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Returns false while error_code is empty, the "no status yet" marker. In that case it cancels
     * any NetProgressBar dialog and shows a "waiting for data" toast.
     */
    private boolean waitForData() {
        if (TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
            NetProgressBar.cancelProgressDialog();
            UIUtils.showToast(this, getString(R.string.Waiting_for_data));
            return false;
        }
        return true;
    }

    /**
     * Repaints from mDatabaseEntry. updataTiemAndDate refreshes mIs24 before setDevState formats
     * the period times. Visibilities are reset to a baseline (buttons and schedule view hidden,
     * arrows and period line shown), then setDevState adjusts them for the mode and hold. The
     * spinner is switched off at the end.
     */
    private void updateUI() {
        LogUtil.i(TAG, "5==============");
        DeviceEntry databaseEntry = mDatabaseEntry;
        if (databaseEntry == null) {
            return;
        }
        updataTiemAndDate(databaseEntry);
        updataTemp(databaseEntry);

        updataTempLog(databaseEntry);
        ll_button.setVisibility(View.GONE);
        flt.setVisibility(View.GONE);
        ll_upordown.setVisibility(View.VISIBLE);
        ll_period_text.setVisibility(View.VISIBLE);
        setDevState(databaseEntry);
        updataModeFan(databaseEntry);
        setRegisterState(false);
    }

    /**
     * Mode "0" hides the arrows, the period line and the indicator. Otherwise the hold value picks
     * the layout: "0" or any unknown value shows the indicator and the scheduled period, "1" shows
     * both the hold and cancel buttons, and "2" shows only cancel.
     */
    private void setDevState(DeviceEntry databaseEntry) {
        if (databaseEntry.getMode().equals("0")) {
            ll_upordown.setVisibility(View.GONE);
            ll_period_text.setVisibility(View.GONE);
            ll_image.setVisibility(View.GONE);
        } else {
            String hold = databaseEntry.getHold();
            if ("0".equals(hold)) {
                showImage(databaseEntry);
                updataPeriodTime(databaseEntry);
            } else if ("1".equals(hold)) {
                ll_image.setVisibility(View.GONE);
                ll_button.setVisibility(View.VISIBLE);
                bt_hold.setVisibility(View.VISIBLE);
                bt_cancel.setVisibility(View.VISIBLE);
                updataPeriodTimeHold(databaseEntry);
            } else if ("2".equals(hold)) {
                ll_image.setVisibility(View.GONE);
                ll_button.setVisibility(View.VISIBLE);
                bt_hold.setVisibility(View.GONE);
                bt_cancel.setVisibility(View.VISIBLE);
                updataPeriodTimeHold(databaseEntry);
            } else {
                showImage(databaseEntry);
                updataPeriodTime(databaseEntry);
            }
        }
    }

    private void showImage(DeviceEntry databaseEntry) {
        ll_image.setVisibility(View.VISIBLE);
        updataImages(databaseEntry);
    }


    /**
     * Picks 24- or 12-hour formatting from TimeFormatUtils.is24 and stores the choice in mIs24.
     * date_format sets the order: "YMD" gives year/month/day, "MDY" gives month/day/year, "DMY"
     * gives day/month/year. Any other value leaves the previous date text. Any exception, such as
     * a null format, is printed and leaves the remaining fields as they were.
     */
    private void updataTiemAndDate(DeviceEntry entry) {
        try {
            mIs24 = TimeFormatUtils.is24();
            String datetime = entry.getDatetime();
            String allTime = mIs24 ? TimeFormatUtils.formatDateTime24(datetime) : TimeFormatUtils.formatDateTimeLC12(datetime);
            tv_device_time.setText(allTime.toLowerCase());

            String dateTimeYear = TimeFormatUtils.getDateTimeYear(datetime);
            String dateTimeMonth = TimeFormatUtils.getDateTimeMonth(datetime);
            String dateTimeDay = TimeFormatUtils.getDateTimeDay(datetime);
            if (entry.getDate_format().equals("YMD")) {
                tv_device_date.setText(dateTimeYear + "/" + dateTimeMonth + "/" + dateTimeDay);
            }
            if (entry.getDate_format().equals("MDY")) {
                tv_device_date.setText(dateTimeMonth + "/" + dateTimeDay + "/" + dateTimeYear);
            }
            if (entry.getDate_format().equals("DMY")) {
                tv_device_date.setText(dateTimeDay + "/" + dateTimeMonth + "/" + dateTimeYear);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Narrows the number to 80% width when it is longer than two characters, for example "100" or
     * "-10"; otherwise it uses full width.
     */
    private void setTextSize(String currenttemp) {
        int temps = currenttemp.length();
        if (temps > 2) {
            tv_tempNumber.setTextScaleX((float) 0.8);

        } else {
            tv_tempNumber.setTextScaleX((float) 1);

        }
    }

    /**
     * Resets the number to its idle color, replacing the color the up/down taps apply.
     */
    private void updataTemp(DeviceEntry entry) {
        setTextSize(entry.getTemp());
        tv_tempNumber.setTextColor(0xff507c8d);
        tv_tempNumber.setText(entry.getTemp());
    }

    private void updataTempLog(DeviceEntry entry) {
        tv_tempLog.setTextColor(0xff507c8d);
        // Only "F" shows Fahrenheit. Anything else, including null, shows Celsius.
        if ("F".equals(entry.getTemp_unit())) {
            tv_tempLog.setText("℉");
        } else {
            tv_tempLog.setText("℃");
        }
    }

    /**
     * Builds "start-end to " from the period start and end hour and minute, formatted per mIs24,
     * followed by the period temperature with a degree sign.
     */
    private void updataPeriodTime(DeviceEntry entry) {
        StringBuffer stringBuffer = new StringBuffer();
        int hour = stringToInt(entry.getPeriod_hour());
        int minite = stringToInt(entry.getPeriod_minute());
        int hour2 = stringToInt(entry.getPeriod_hour2());
        int minite2 = stringToInt(entry.getPeriod_minute2());
        String timeTo12;
        String timeTo22;
        if (mIs24) {
            timeTo12 = TimeFormatUtils.formatTimeTo24(hour, minite);
            timeTo22 = TimeFormatUtils.formatTimeTo24(hour2, minite2);
        } else {
            timeTo12 = TimeFormatUtils.formatTimeTo12(hour, minite);
            timeTo22 = TimeFormatUtils.formatTimeTo12(hour2, minite2);
        }
        stringBuffer.append(timeTo12).append("-").append(timeTo22).append(" to ");
        tv_current_period.setText(stringBuffer.toString());
        tv_period_temp.setText(entry.getPeriod_temp() + "°");
        tv_period_temp.setTextColor(0xff000000);

    }

    /**
     * Hold "1" produces "Until <period end> at ", hold "2" produces "Permanent Hold at ", and any
     * other value gives an empty prefix. The hold temperature follows in every case.
     */
    private void updataPeriodTimeHold(DeviceEntry entry) {
        StringBuffer stringBuffer = new StringBuffer();
        if ("1".equals(entry.getHold())) {
            stringBuffer.append("Until ");
            int hour2 = stringToInt(entry.getPeriod_hour2());
            int minite2 = stringToInt(entry.getPeriod_minute2());
            String timeTo12 = mIs24 ? TimeFormatUtils.formatTimeTo24(hour2, minite2) : TimeFormatUtils.formatTimeTo12(hour2, minite2);
            stringBuffer.append(timeTo12).append(" at ");
        } else if ("2".equals(entry.getHold())) {
            stringBuffer.append("Permanent Hold at ");
        }
        tv_current_period.setText(stringBuffer.toString());
        tv_period_temp.setText(entry.getHold_temp() + "°");
        tv_period_temp.setTextColor(0xff229bf9);

    }

    /**
     * Hides all fifteen images, then shows one. The index is temp/2.8 for "C", or (temp-32)/4.8
     * otherwise, truncated toward zero. For example, 22 C gives 7.86, so index 7 lights iv_huad8;
     * 72 F gives 40/4.8 = 8.33, so index 8 lights iv_huad9; 10 F gives -4.58, so index -4 falls to
     * iv_huad15.
     */
    private void updataImages(DeviceEntry entry) {
        iv_huad1.setVisibility(View.GONE);
        iv_huad2.setVisibility(View.GONE);
        iv_huad3.setVisibility(View.GONE);
        iv_huad4.setVisibility(View.GONE);
        iv_huad5.setVisibility(View.GONE);
        iv_huad6.setVisibility(View.GONE);
        iv_huad7.setVisibility(View.GONE);
        iv_huad8.setVisibility(View.GONE);
        iv_huad9.setVisibility(View.GONE);
        iv_huad10.setVisibility(View.GONE);
        iv_huad11.setVisibility(View.GONE);
        iv_huad12.setVisibility(View.GONE);
        iv_huad13.setVisibility(View.GONE);
        iv_huad14.setVisibility(View.GONE);
        iv_huad15.setVisibility(View.GONE);
        if (entry.getTemp_unit().equals("C")) {
            int i = (int) (Integer.parseInt(entry.getTemp()) / 2.8);
            setImageShow(i);
        } else {
            int i = (int) ((Integer.parseInt(entry.getTemp()) - 32) / 4.8);
            setImageShow(i);
        }


    }

    /**
     * fanstatus "1" and power "2" each show the green dot, and any other value shows grey. fan "1"
     * shows On, anything else shows Auto, with the same icon either way.
     */
    private void updataModeFan(DeviceEntry entry) {
        if (entry.getFanstatus().equals("1")) {
            iv_fan_point.setImageResource(R.drawable.set_device_img_greed);
        } else {
            iv_fan_point.setImageResource(R.drawable.set_device_img_hui);
        }
        if (entry.getFan().equals("1")) {
            iv_fan.setImageResource(R.drawable.set_device_img_two);
            tv_fan.setText(R.string.On);
        } else {
            iv_fan.setImageResource(R.drawable.set_device_img_two);
            tv_fan.setText(R.string.Auto);
        }
        if (entry.getPower().equals("2")) {
            iv_mode_point.setImageResource(R.drawable.set_device_img_greed);
        } else {
            iv_mode_point.setImageResource(R.drawable.set_device_img_hui);
        }
        // Mode "1" shows cool and mode "2" shows heat. Mode "0" hides the mode icons and shows
        // system off. Any other mode leaves the previous mode text and icons.
        if (entry.getMode().equals("1")) {
            iv_mode.setVisibility(View.VISIBLE);
            iv_mode_point.setVisibility(View.VISIBLE);
            iv_mode.setImageResource(R.drawable.set_device_img_one);
            tv_mode.setText(R.string.cool);
        } else if (entry.getMode().equals("2")) {
            iv_mode.setVisibility(View.VISIBLE);
            iv_mode_point.setVisibility(View.VISIBLE);
            iv_mode.setImageResource(R.drawable.set_device_img_heat);
            tv_mode.setText(R.string.Heat);
        } else if (entry.getMode().equals("0")) {
            iv_mode.setVisibility(View.GONE);
            iv_mode_point.setVisibility(View.GONE);
            tv_mode.setText(Utils.getString(R.string.systemoff));
        }
        tv_humidity.setText(entry.getHumidity() + "%");

    }

    /**
     * Index i lights iv_huad(i+1) for 0 to 13; 14 and every other value light iv_huad15. It only
     * sets views visible, so updataImages has to hide the rest first.
     */
    private void setImageShow(int i) {
        switch (i) {
            case 0:
                iv_huad1.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_huad2.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_huad3.setVisibility(View.VISIBLE);
                break;

            case 3:

                iv_huad4.setVisibility(View.VISIBLE);
                break;

            case 4:

                iv_huad5.setVisibility(View.VISIBLE);
                break;

            case 5:

                iv_huad6.setVisibility(View.VISIBLE);
                break;

            case 6:

                iv_huad7.setVisibility(View.VISIBLE);
                break;

            case 7:

                iv_huad8.setVisibility(View.VISIBLE);
                break;

            case 8:

                iv_huad9.setVisibility(View.VISIBLE);
                break;

            case 9:

                iv_huad10.setVisibility(View.VISIBLE);
                break;

            case 10:

                iv_huad11.setVisibility(View.VISIBLE);
                break;

            case 11:

                iv_huad12.setVisibility(View.VISIBLE);
                break;

            case 12:

                iv_huad13.setVisibility(View.VISIBLE);
                break;

            case 13:

                iv_huad14.setVisibility(View.VISIBLE);
                break;

            case 14:

                iv_huad15.setVisibility(View.VISIBLE);
                break;
            default:
                iv_huad15.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * true swaps the refresh text for the spinner while a request runs; false restores the text.
     */
    private void setRegisterState(boolean b) {
        if (b) {
            tv_register_text.setVisibility(View.GONE);
            pb_progress.setVisibility(View.VISIBLE);
        } else {
            pb_progress.setVisibility(View.GONE);
            tv_register_text.setVisibility(View.VISIBLE);
        }
    }

    private void getStatusInfo() {
        // The reply goes to StatusResult. Its implicit no-arg Result constructor turns the spinner
        // on.
        NetRequest.getInstance(this).status(SystemBean.getInstance().getDevice_id(), this, new StatusResult());
    }

    /**
     * Base for this screen's reply handlers. Each outcome turns the spinner off. The no-arg
     * constructor turns it on, so StatusResult, TempResult and FirewareResult show it for the life
     * of their requests. The Context constructor leaves it off.
     */
    private class Result extends BaseResult {

        public Result() {
            super(Set610_DeviceActivity.this);
            setRegisterState(true);
        }

        public Result(Context context) {
            super(context);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            setRegisterState(false);
        }

        @Override
        public void netFailing(String result) {
            super.netFailing(result);
            setRegisterState(false);
        }

        @Override
        public void dataError(int errorCode, String msg) {
            super.dataError(errorCode, msg);
            setRegisterState(false);
            // A dataError with code 200 also closes the screen.
            if (errorCode == 200) {
                finish();
            }
        }
    }

    private class StatusResult extends Result {
        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "StatusResult=" + result);
                // Parses the whole reply into a new record and stamps it with the current device
                // id. If a row for that id is already stored, the first match is deleted before
                // the new record is saved.
                DeviceEntry deviceEntry = mGson.fromJson(result.toString(), DeviceEntry.class);
                List<DeviceEntry> list = DataSupport.where("device_id=?", SystemBean.getInstance().getDevice_id()).find(DeviceEntry.class);
                if (list.isEmpty()) {
                    deviceEntry.setDevice_id(SystemBean.getInstance().getDevice_id());
                    deviceEntry.save();
                } else {
                    DeviceEntry databaseEntry = list.get(0);
                    deviceEntry.setDevice_id(SystemBean.getInstance().getDevice_id());
                    databaseEntry.delete();
                    deviceEntry.save();
                }
                // The new record becomes the display source and the controls are enabled. A parse
                // or storage failure is printed and keeps the old record and the previous enabled
                // state.
                mDatabaseEntry = deviceEntry;
                updateUI();
                setEnable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends hold_temp, hold and unit from mDatabaseEntry, which the caller has already changed in
     * place. It hides the hold buttons, indicator and schedule view until a reply repaints them.
     */
    private void sendHoldMode() {
        NetRequest.getInstance(this).temp(SystemBean.getInstance().getDevice_id(), mDatabaseEntry.getHold_temp(), mDatabaseEntry.getHold(), mDatabaseEntry.getTemp_unit(),
                this, new TempResult());
        ll_button.setVisibility(View.GONE);
        ll_image.setVisibility(View.GONE);
        flt.setVisibility(View.GONE);
    }

    /**
     * On a network or data failure, puts back the hold from lastHoldMode and repaints, so the
     * button layout returns to how it was before the tap.
     */
    private class TempResult extends Result {
        @Override
        public void netFailing(String result) {
            super.netFailing(result);
            if (lastHoldMode != null) {
                mDatabaseEntry.setHold(lastHoldMode);
                lastHoldMode = null;
            }
            updateUI();
        }

        @Override
        public void dataError(int errorCode, String msg) {
            super.dataError(errorCode, msg);
            if (lastHoldMode != null) {
                mDatabaseEntry.setHold(lastHoldMode);
                lastHoldMode = null;
            }
            updateUI();
        }

        @Override
        public void succeed(JSONObject result) {
            // Copies hold, temp, unit and hold_temp from the reply into the stored record, then
            // reloads mDatabaseEntry from storage so the display matches what was saved.
            super.succeed(result);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                databaseEntry.setHold(result.getString("hold"));
                databaseEntry.setTemp(result.getString("temp"));
                databaseEntry.setTemp_unit(result.getString("unit"));
                databaseEntry.setHold_temp(result.getString("hold_temp"));
                databaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                updateUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Positions follow the add order in DataInit: 0 programming (fetches periods first), 1 mode, 2
     * time, 3 temperature, 4 firmware check. Entries 1 to 3 need status first, and entry 0 checks
     * for it inside sendPeriod_items.
     */
    private class TitlePopupListener implements DeviceSetTitlePopup_Right.OnItemOnClickListener {
        @Override
        public void onItemClick(ActionItem item, int position) {
            switch (position) {
                case 0:
                    Utils.showWaitMess(Set610_DeviceActivity.this);
                    isClickTimeSet = true;
                    sendPeriod_items();
                    break;
                case 1:
                    if (waitForData()) {
                        startActivity(new Intent(Set610_DeviceActivity.this, Mode610_SetActivity.class));
                    }
                    break;
                case 2:
                    if (waitForData()) {
                        startActivity(new Intent(Set610_DeviceActivity.this, Date_Time610_Activity.class));
                    }
                    break;
                case 3:
                    if (waitForData()) {
                        startActivity(new Intent(Set610_DeviceActivity.this, Temperature610_SetActivity.class));
                    }
                    break;
                case 4:
                    Utils.showWaitMess(Set610_DeviceActivity.this);
                    // Sends the device id, the model and the record's firmware value.
                    // FirewareResult opens the update screen on success.
                    NetRequest.getInstance(Set610_DeviceActivity.this).fireware(SystemBean.getInstance().getDevice_id(), SystemBean.getInstance().getModel(),
                            mDatabaseEntry.getFireware(), this, new FirewareResult());
                    break;
            }
        }
    }

    /**
     * Requests the schedule with a fixed "2" argument and the record's unit. With no status
     * received yet, it only shows the toast.
     */
    private void sendPeriod_items() {
        if (waitForData()) {
            NetRequest.getInstance(this).period_items(SystemBean.getInstance().getDevice_id(), "2", mDatabaseEntry.getTemp_unit(), this, new Set610_DeviceActivity.PeriodItemsResult());
        }
    }

    /**
     * Uses the Context constructor, so it does not turn the spinner on, although each outcome
     * still turns it off.
     */
    private class PeriodItemsResult extends Result {
        public PeriodItemsResult() {
            super(Set610_DeviceActivity.this);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "610PeriodItemsResult=====" + result);
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                // Stores period and unit, then reloads mDatabaseEntry. Clear runs before the
                // refill so a repeated reply does not add frames twice.
                databaseEntry.setPeriod(result.getString("period"));
                databaseEntry.setTemp_unit(result.getString("unit"));
                databaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                if (deviceTimeConfig == null) {
                    deviceTimeConfig = DeviceTimeConfig.getInstance();
                }

                deviceTimeConfig.Clear();

                // The reply carries items1 to items7, one JSON-array string per day, mapped to
                // getWeek(1) through getWeek(7). A missing key or a bad array throws
                // JSONException, which ends the loop early and is caught below.
                for (int i = 1; i <= 7; i++) {
                    String dayTime = result.getString("items" + i);
                    LogUtil.i(TAG, "items" + i + "====" + dayTime);
                    JSONArray jsonArray = new JSONArray(dayTime);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jt = jsonArray.getJSONObject(j);
                        LogUtil.i(TAG, "jt" + j + "====" + jt);
                        deviceTimeConfig.getWeek(i).AddTimeframe(TimeConfigSeeModel.programmingEntry(jt));

                    }
                }
                // Sorted once, after all days have been added.
                deviceTimeConfig.sort();
                if (isClickTimeSet) {
                    startActivity(new Intent(Set610_DeviceActivity.this, Dev610ProgrammingActivity.class));
                } else {
                    // The day stored in the period_week record chooses which day's schedule flt
                    // shows.
                    DeviceEntry databaseEntryWeek = Utils.getSelectDatabaseEntry("period_week");
                    DayTimeConfig week = deviceTimeConfig.getWeek(Integer.valueOf(databaseEntryWeek.getPeriod_week()));
                    int high = Integer.valueOf(mDatabaseEntry.getTemp_high()).intValue();
                    int low = Integer.valueOf(mDatabaseEntry.getTemp_low()).intValue();
                    flt.setData(week, mDatabaseEntry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent whose "result" extra is 1 closes this screen as well. A missing extra
        // defaults to 0.
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            if (result == 1) {
                finish();
            }
        }
    }

    private class FirewareResult extends Result {

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                // Stores the reply's version on SystemBean before opening the update screen. A
                // missing key is printed and no screen opens.
                SystemBean.getInstance().setSystemVersion(result.getString("version"));
                Intent intent = new Intent(Set610_DeviceActivity.this, SystemUpdateActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on the main thread while registered, from onCreate until onDestroy. Message "999"
     * closes the screen; any other string is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Set610Bus(String message) {
        LogUtil.i(TAG, "Set610收到消息：" + message);
        if (message.equals("999")) {
            finish();
        }
    }

}

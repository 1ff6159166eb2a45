/*
 * Drives the control screen for one thermostat device. It draws temperature, mode, fan, hold, lock
 * and date views from a cached DeviceEntry row, then asks the server for fresh status, which
 * chains into a firmware check and an unread-message check for the title menu. Taps, long presses
 * and slides on the toggle edit a set point held on screen and in the static mDatabaseEntry; a
 * 2-second delayed handler message then sends hold, hold temperature and unit. Each BaseResult
 * subclass saves the reply to the LitePal table and redraws. Location changes pass a permission
 * check, Google services, a Geocoder lookup and a picker before new coordinates are sent.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.PopupWindow.DeviceSetTitlePopup_Right_610B;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.DateTimeZone_24_Activity;
import com.dramevio.Ferguson.activity.deviceBase.DateTimeZone_Activity;
import com.dramevio.Ferguson.activity.deviceBase.DeviceLogActivity;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.activity.deviceBase.FanSet_Activity;
import com.dramevio.Ferguson.activity.deviceBase.MessageList_Activity;
import com.dramevio.Ferguson.activity.deviceBase.Nightlight_Activity;
import com.dramevio.Ferguson.activity.deviceBase.SystemUpdateActivity;
import com.dramevio.Ferguson.activity.deviceBase.Temperature_SetActivity;
import com.dramevio.Ferguson.activity.deviceBase.location.LocationActivity;
import com.dramevio.Ferguson.activity.deviceBase.location.ShareLocGaoDe_Activity;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.base.MyApplication;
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
import com.dramevio.Ferguson.view.HoldCancelSliding;
import com.dramevio.Ferguson.view.MyToggleView;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Registers itself as the click listener for the header, lock, refresh, step and mode/fan views,
 * and as the GoogleApiClient connection callbacks. onClick, onConnected and onConnectionFailed
 * below are reached through those registrations, not called directly.
 */
public class Set919_DeviceActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "Set919_DeviceActivity";

    /**
     * Shown alone when the device power value is "4"; setDevState swaps it with content_610b_all,
     * so only one of the two panels is visible at a time.
     */
    private RelativeLayout rl_content_only_temp;

    private TextView tv_current_temp_offmode;

    private TextView tv_temp_off_unit;

    private TextView tv_current_temp_off_point;

    private RelativeLayout content_610b_all;

    private TextView tv_device_name;

    private TextView tv_device_date_time;

    private ProgressBar pb_progress;

    private ImageView set610b_lock;

    private ImageView set610b_unlock;

    private ImageView set610b_refresh;

    // 定位权限监听器
    private CompositePermissionListener mLocationPermissionListener;

    private TextView set610b_code;

    private LinearLayout rl_content_image;

    /**
     * Holds the displayed current temperature and, once hold is "1", the set point being edited.
     * The tap, button, long-press and slide handlers parse this text back to an int, so it must
     * hold digits or "--".
     */
    private TextView tv_temp_number;

    private TextView tv_temp_unit;
    private TextView tv_current_temp_point;

    /**
     * Shows the target temperature with a trailing degree sign. sendHold strips the "°" from this
     * text to build hold_temp, so whatever is written here is the value later sent to the device.
     */
    private TextView tv_temporary_temp;

    private TextView tv_mode_txt;

    private LinearLayout ll_include_hold_cancel_b;

    private HoldCancelSliding mHoldCancelSliding;

    private TextView mTv_hold;

    private TextView tv_mode_down_b;

    private ImageButton btn_uptemp_b;

    private ImageButton btn_downtemp_b;

    private MyToggleView toggleview;

    private ImageView iv_modepower_b;

    private TextView tv_modepower_b;

    private ImageView iv_fan_b;

    private TextView tv_fan_b;

    private TextView tv_humidity_b;

    /**
     * Static, so every instance of this screen and AutoTask share one entry. It is loaded in
     * initData and replaced by StatusResult and TempResult. Its hold field ("0", "1" or "2")
     * selects the branch in every temperature handler and in setHoldTemp.
     */
    private static DeviceEntry mDatabaseEntry;

    /**
     * Set only by NewMessageResult from the reply's size field, and read by
     * updateMessageAndVersion to pick the header and menu icons.
     */
    private boolean hasNewMessage = false;

    private DeviceSetTitlePopup_Right_610B deviceTitlePopup_Right;

    private boolean isSystemUpdate;    // 判断是否设备有更新，true有版本更新，false无版本更新

    /**
     * Becomes true once a firmware reply succeeds or fails with code 99. While it is false, each
     * status reply sends getSystemUpdate; afterwards, status replies go straight to
     * getHasNewMessage.
     */
    private boolean isGoSystemUpdate;

    private AutoResizeTextView mTvHeadDesc;

    private ImageView mIvHeadLeft;
    private ImageView mIvHeadRight;

    /**
     * Repeats one temperature step every ms milliseconds during a long press or slide. It is
     * created in onCreate and stopped by ACTION_UP on the toggle and in onDestroy.
     */
    public AutoTask mTask;

    /**
     * Carries message 0, the delayed send of the edited set point. Every poster calls
     * removeMessages(0) first, so only the latest edit stays pending: a burst of taps sends once,
     * 2 seconds after the last tap.
     */
    private final MyHandler mhandler = new MyHandler(this);

    // 为true时由长按/滑动调节，单击调节结束后才延时发送hold
    public static boolean isLongClick;

    /**
     * Remembers which of the six slide zones last started mTask, so onMoveChange restarts the task
     * only when the finger enters a different zone. ACTION_UP resets it to 0, which matches no
     * zone.
     */
    public static int Current_zone;
    public static final int ZONE_ONE = 1;
    public static final int ZONE_TWO = 2;
    public static final int ZONE_THREE = 3;
    public static final int ZONE_FOUR = 4;
    public static final int ZONE_FIVE = 5;
    public static final int ZONE_SIX = 6;

    private GoogleApiClient mGoogleApiClient;       // 谷歌服务连接客户端
    private Dialog mGooglePlayErrorDialog;          // 谷歌服务连接失败对话框
    private int locaFailed;                         // 谷歌定位失败次数
    private String mCountry;                        // 定位后的国家
    private boolean isGoTo24;                       // 是否跳转到24模式

    /**
     * Request code for LocationActivity; onActivityResult reads coordinates only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_PLACE_PICKER = 1;
    /**
     * Request code for the system location settings screen; returning from it runs
     * startGooglePlacePicker again, which rechecks whether location is on.
     */
    private static final int REQUEST_ENABLE_LOC = 888;

    /**
     * True after onConnected and false after onConnectionFailed; startLoc uses it to choose
     * between the picker path and the fused-location path.
     */
    private boolean isGooglePlayEnable;
    /**
     * Refreshed from TimeFormatUtils.is24() in updateTimeAndDate and read by showTimeUntil and
     * showTimePeriod. Before the first date update it is false, so times are formatted in 12-hour
     * form.
     */
    private boolean mIs24;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "mode_919" extra picks which date/time screen menu position 1 opens. "919" sets
        // isGoTo24 false and "919C" (any case) sets it true. A missing or other value leaves it at
        // its default, false.
        String model = getIntent().getStringExtra("mode_919");
        if ("919".equalsIgnoreCase(model)){
            isGoTo24 = false;
        }else if ("919C".equalsIgnoreCase(model)){
            isGoTo24 = true;
        }
        setContentView(R.layout.activity_set919_device);
        EventBusUtils.register(this);
        // The permission listener must exist before Dexter.continuePendingRequestIfPossible, which
        // resumes a request already in progress and reports its outcome to that listener.
        createPermissionListeners();
        Dexter.continuePendingRequestIfPossible(mLocationPermissionListener);
        // initData must run before the error_code check below, because it loads mDatabaseEntry;
        // initView must come first because initData writes the device name into a view.
        initView();
        initData();
        initListener();
        initGooglePlayServices();
        initLocation();
        if (mTask == null) {
            mTask = new AutoTask();
        }
        // An empty error_code marks a row never filled by a status reply. In that case all
        // set-point controls stay disabled until a status reply or failure re-enables them through
        // setNetState; otherwise the cached row is drawn at once.
        if (TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
            LogUtil.i(TAG,"缓存为空");
            setEnable(false);
        }else{

            LogUtil.i(TAG,"缓存不为空");
            showCache();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG,"生命周期 onstart");
        // The client is connected here and again in onResume, and disconnected in onPause and
        // onStop. Status is requested on every start, so coming back to the screen refreshes it.
        if (mGoogleApiClient != null){
            mGoogleApiClient.connect();
        }
        getStatusInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG,"生命周期 onResume");
        if (mGoogleApiClient != null){
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null){
            mGoogleApiClient.disconnect();
        }
        // Dropping pending handler messages discards a set-point send that was still waiting out
        // its 2 seconds when the screen stopped.
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG,"onPause");
        if (mGoogleApiClient != null){
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Also stops the AutoTask chain: its Runnable reposts itself after every step, so it keeps
        // running until it is removed.
        mhandler.removeCallbacksAndMessages(null);
        if (mTask != null) {
            mTask.removeCallbacksAndMessages(null);
            mTask.stop();
        }

    }

    /**
     * the function: 设置控件的enabled
     * <p>
     * @param enabled
     */
    private void setEnable(boolean enabled) {
        // Enables or disables the slider, both lock icons, both step buttons and the toggle
        // together. setNetState and setHoldTemp call it, so a request in flight or a held state
        // blocks all set-point input.
        mHoldCancelSliding.setEnabled(enabled);
        set610b_unlock.setEnabled(enabled);
        set610b_lock.setEnabled(enabled);
        btn_uptemp_b.setEnabled(enabled);
        btn_downtemp_b.setEnabled(enabled);
        toggleview.setEnable(enabled);
    }

    private void setCurrentEnable(boolean enabled) {
        // Touches only the lock icons, so the firmware and message requests can block lock changes
        // without disabling temperature input.
        set610b_unlock.setEnabled(enabled);
        set610b_lock.setEnabled(enabled);
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(R.string.smart);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_nomessage);
        mIvHeadRight.setVisibility(View.VISIBLE);

        rl_content_only_temp = (RelativeLayout) findViewById(R.id.rl_content_only_temp);
        tv_current_temp_offmode = (TextView) findViewById(R.id.tv_current_temp_offmode);
        tv_temp_off_unit = (TextView) findViewById(R.id.tv_temp_off_unit);
        tv_current_temp_off_point = (TextView) findViewById(R.id.tv_current_temp_off_point);

        content_610b_all = (RelativeLayout) findViewById(R.id.content_all);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name_b);
        tv_device_date_time = (TextView) findViewById(R.id.tv_device_date_time_b);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress_b);
        set610b_lock = (ImageView) findViewById(R.id.set610b_lock);
        set610b_unlock = (ImageView) findViewById(R.id.set610b_unlock);
        set610b_refresh = (ImageView) findViewById(R.id.set610b_refresh);

        set610b_code = (TextView) findViewById(R.id.set610b_code);
        rl_content_image = (LinearLayout) findViewById(R.id.rl_content_image);
        tv_temp_number = (TextView) findViewById(R.id.tv_current_temp_b);
        tv_temp_unit = (TextView) findViewById(R.id.tv_temp_unit_b);
        tv_current_temp_point = (TextView) findViewById(R.id.tv_current_temp_point);
        tv_temporary_temp = (TextView) findViewById(R.id.tv_temporary_temp_b);
        tv_mode_txt = (TextView) findViewById(R.id.tv_mode_b);

        ll_include_hold_cancel_b = (LinearLayout) findViewById(R.id.ll_include_hold_cancel_b);
        mHoldCancelSliding = (HoldCancelSliding) findViewById(R.id.sling);
        mTv_hold = (TextView) findViewById(R.id.tv_hold);

        tv_mode_down_b = (TextView) findViewById(R.id.tv_mode_down_b);

        btn_uptemp_b = (ImageButton) findViewById(R.id.btn_uptemp_b);
        btn_downtemp_b = (ImageButton) findViewById(R.id.btn_downtemp_b);

        toggleview = (MyToggleView) findViewById(R.id.toggleview);
        toggleview.setToggle(R.drawable.tempcolor_toggle_919);
        toggleview.setToggleBackground(R.drawable.tempcolor_backgroud_919);

        iv_modepower_b = (ImageView) findViewById(R.id.iv_modepower_b);
        tv_modepower_b = (TextView) findViewById(R.id.tv_modepower_b);
        iv_fan_b = (ImageView) findViewById(R.id.iv_fan_b);
        tv_fan_b = (TextView) findViewById(R.id.tv_fan_b);
        tv_humidity_b = (TextView) findViewById(R.id.tv_humidity_b);

        // The popup's items are addressed by position, both in TitlePopupListener and in
        // updateMessageAndVersion (4 for messages, 6 for updates), so its item order must match
        // those indexes.
        deviceTitlePopup_Right = new DeviceSetTitlePopup_Right_610B(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置标题栏弹出菜单的点击监听
        deviceTitlePopup_Right.setItemOnClickListener(new TitlePopupListener());

    }


    /**
     * 检测是否有设备更新
     */
    private void getSystemUpdate() {
        LogUtil.i(TAG,"寻找设备更新");
        // Lock icons stay disabled until FirewareResult fails on the network or the chained
        // message check answers. The request carries the device id, the model and the firmware
        // stored in the current entry.
        setCurrentEnable(false);
        NetRequest.getInstance(this).fireware(SystemBean.getInstance().getDevice_id(),SystemBean.getInstance().getModel(), mDatabaseEntry.getFireware(), this, new FirewareResult(this));
    }

    /**
     * 检测网络数据是否加载完成
     */
    private boolean waitForData() {
        // Uses the same empty-error_code marker as onCreate. Callers treat false as "ignore this
        // gesture", and the progress dialog is cancelled so no spinner stays up while nothing is
        // sent.
        if (TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
            NetProgressBar.cancelProgressDialog();
            UIUtils.showToast(this, getString(R.string.Waiting_for_data));
            return false;
        }else{
            return true;
        }
    }


    /*
     * 初始化数据
     */
    private void initData() {
        try {
            // If loading throws, the exception is only printed, and the static field keeps
            // whatever it held before, possibly a value from an earlier instance of this screen.
            mDatabaseEntry = Utils.getDatabaseEntry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_device_name.setText(SystemBean.getInstance().getMemo());//设置设备名称
    }

    private void initListener() {

		mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        set610b_refresh.setOnClickListener(this);
        set610b_lock.setOnClickListener(this);
        set610b_unlock.setOnClickListener(this);

        initSlidingListener();

        btn_uptemp_b.setOnClickListener(this);
        btn_downtemp_b.setOnClickListener(this);

        iv_modepower_b.setOnClickListener(this);
        tv_modepower_b.setOnClickListener(this);
        iv_fan_b.setOnClickListener(this);
        tv_fan_b.setOnClickListener(this);

        toggleviewListener();
        toggleview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger ends long-press and slide stepping. The task stops, the zone
                // resets so the next slide re-enters a zone, hold becomes "1", and the send is
                // scheduled 2 seconds later. Returning false lets the event continue to
                // MyToggleView's own handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //取消调节模式（长按、滑动）
                        mTask.stop();
                        Current_zone = 0;
                        if (mDatabaseEntry != null) {
                            mDatabaseEntry.setHold("1");
                        }
                        //延时发送hold
                        mhandler.removeMessages(0);
                        mhandler.sendEmptyMessageDelayed(0, 2000);
                        break;
                }
                return false;
            }
        });

    }


    /**
     * the function: hold和cancel标签
     */
    private void initSlidingListener() {
        // 滑动到hold方法
        mHoldCancelSliding.setOnHoldlistener(new HoldCancelSliding.OnHoldlistener() {
            @Override
            public void Hold(boolean OnHold) {
                try {
                    // Sliding to hold hides the hold label and sets toggleview.isUp, the flag
                    // sendHold checks. It freezes the step controls, stores hold "2" and sends the
                    // current hold_temp and unit at once, without the 2-second delay.
                    mTv_hold.setVisibility(View.INVISIBLE);
                    toggleview.isUp = true;
                    if (waitForData()){
                        tv_mode_txt.setText(Utils.getString(R.string.hold_to));
                        btn_uptemp_b.setEnabled(false);
                        btn_downtemp_b.setEnabled(false);
                        toggleview.setEnabled(false);
                        tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                        mDatabaseEntry.setHold("2");
                        LogUtil.i(TAG,"走了哪个2");
                        sendHoldMode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 滑动到Cancel方法
        mHoldCancelSliding.setOnCancellistener(new HoldCancelSliding.OnCancellistener() {
            @Override
            public void Cancel(boolean OnCancel) {
                // Only a true flag counts as a cancel. The schedule view comes back: mode name,
                // time period, and the period temperature, shown only if it lies between temp_low
                // and temp_high. For example, low 45 and high 90 show a period of 72 as "72°" and
                // 95 as "--°". Hold "0" is then sent immediately.
                if (OnCancel) {
                    try {
                        mTv_hold.setVisibility(View.VISIBLE);
                        toggleview.isUp = true;
                        if (waitForData()){
                            tv_mode_txt.setVisibility(View.VISIBLE);
                            tv_mode_down_b.setText("" + mDatabaseEntry.getMode_name());
                            tv_mode_down_b.setVisibility(View.VISIBLE);
                            ll_include_hold_cancel_b.setVisibility(View.INVISIBLE);
                            showTimePeriod(mDatabaseEntry);
                            if (Double.parseDouble(mDatabaseEntry.getPeriod_temp()) <= Integer.parseInt(mDatabaseEntry.getTemp_high()) && Double.parseDouble(mDatabaseEntry.getPeriod_temp()) >= Integer.parseInt(mDatabaseEntry.getTemp_low())) {
                                tv_temporary_temp.setText(mDatabaseEntry.getPeriod_temp() + "°");
                            } else {
                                tv_temporary_temp.setText("--" + "°");
                            }
                            btn_uptemp_b.setEnabled(true);
                            btn_downtemp_b.setEnabled(true);
                            toggleview.setEnabled(true);
                            mDatabaseEntry.setHold("0");
                            LogUtil.i(TAG,"走了哪个3");
                            sendHoldMode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * the function:调整温度需要
     */
    private void toggleviewListener() {
        // 手动单击调节（单击调节）
        toggleview.setOnClickChangelistener(new MyToggleView.OnClickChangelistener() {
            @Override
            public void onClick(float width_Y, float bg_WIDTH) {
                // Single tap. The start value depends on hold: "0" takes the integer part of the
                // measured temperature and switches hold to "1"; "1" continues from the displayed
                // number and returns early on "--"; any other value starts from 0.
                if (waitForData()){
                    LogUtil.i(TAG,"mDatabaseEntry=null5555:"+(mDatabaseEntry==null));
                    isLongClick = false;
                    tv_mode_down_b.setVisibility(View.GONE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setEnabled(false);
                    int tempNumber = 0;
                    switch (mDatabaseEntry.getHold()) {
                        case "0":
                            tempNumber = Integer.parseInt(Utils.splitTempInte(mDatabaseEntry.getTemp()));
                            LogUtil.i(TAG,"num:"+tempNumber+"==============equlas0");
                            mDatabaseEntry.setHold("1");
                            break;
                        case "1":
                            if (tv_temp_number.getText().equals("--")) {
                                return;
                            }
                            tempNumber = Integer.parseInt(tv_temp_number.getText().toString().trim());
                            break;
                        default:
                            break;
                    }
                    // The tap is measured from the toggle's centre. With bg_WIDTH 600, a tap at
                    // 450 gives 150, so the value drops by one unless it is already at temp_low. A
                    // tap at 150 gives -150 and raises the value by one, up to temp_high. Exactly
                    // at the centre the value is kept but still written and scheduled.
                    float mWidth_Y = width_Y - bg_WIDTH / 2;
                    if (mWidth_Y > 0) {
                        showTimeUntil(mDatabaseEntry);
                        if (tempNumber > Integer.parseInt(mDatabaseEntry.getTemp_low())) {
                            tempNumber--;
                            tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                        } else {
                            tempNumber = Integer.parseInt(mDatabaseEntry.getTemp_low());

                        }
                    } else if (mWidth_Y < 0) {
                        showTimeUntil(mDatabaseEntry);
                        if (tempNumber < Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                            tempNumber++;
                            tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                            // Reaching the upper limit switches the number to the high colour,
                            // both when stepping onto the limit and when the value is already
                            // clamped there.
                            if (tempNumber == Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                            }
                        } else {
                            tempNumber = Integer.parseInt(mDatabaseEntry.getTemp_high());
                            tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                        }
                    }
                    tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                    tv_temporary_temp.setText(tempNumber + "°");
                    tv_temp_number.setText(tempNumber + "");
                    mDatabaseEntry.setHold("1");
                    if (!isLongClick) {
                        mhandler.removeMessages(0);
                        mhandler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            }
        });

        // 长按拖动启动调节模式（长按手松调节）
        toggleview.setOnLongClickChangelistener(new MyToggleView.OnLongClickChangelistener() {
            @Override
            public void onLongClick(float width_Y, float bg_WIDTH) {
                LogUtil.i(TAG,"919测试:长按");
                if (waitForData()) {
                    tv_mode_down_b.setVisibility(View.GONE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setEnabled(false);
                    isLongClick = true;
                    int number = 0;
                    if (mDatabaseEntry.getHold() != null) {
                        switch (mDatabaseEntry.getHold()) {
                            case "0":
                                number = Integer.parseInt(Utils.splitTempInte(mDatabaseEntry.getTemp()));
                                LogUtil.i(TAG,"number:"+number);
                                mDatabaseEntry.setHold("1");
                                break;
                            case "1":
                                if (tv_temp_number.getText().equals("--")) {
                                    return;
                                }
                                number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                                break;
                            default:
                                break;
                        }
                    }
                    // Long press, starting from the same hold-dependent value as a tap. The toggle
                    // is cut into sixths: the left three raise the value, the right three lower
                    // it. The outer zones step every 200 ms, the next ones every 400 ms and the
                    // middle two every 800 ms. With bg_WIDTH 600, a press at 50 gives +1 every 200
                    // ms and one at 350 gives -1 every 800 ms. A press exactly on a boundary such
                    // as 100 starts nothing.
                    if (width_Y > 0 && width_Y < bg_WIDTH / 6) {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(200, 1, number);
                        mTask.start();

                    } else if (width_Y > bg_WIDTH / 6 && width_Y < bg_WIDTH * 2 / 6) {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(400, 2, number);
                        mTask.start();
                    } else if (width_Y > bg_WIDTH * 2 / 6 && width_Y < bg_WIDTH * 3 / 6) {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(800, 3, number);
                        mTask.start();
                    } else if (width_Y > bg_WIDTH * 3 / 6 && width_Y < bg_WIDTH * 4 / 6) {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(800, 4, number);
                        mTask.start();
                    } else if (width_Y > bg_WIDTH * 4 / 6 && width_Y < bg_WIDTH * 5 / 6) {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(400, 5, number);
                        mTask.start();
                    } else if (width_Y > bg_WIDTH * 5 / 6 && width_Y < bg_WIDTH) {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(200, 6, number);
                        mTask.start();
                    }
                }
            }
        });

        // 滑动调节模式
        toggleview.setOnMoveChangelistener(new MyToggleView.OnMoveChangelistener() {
            @Override
            public void onMoveChange(float oldX, float nowX, float bg_WIDTH) {
                LogUtil.i(TAG,"919测试:滑动");
                if (waitForData()) {
                    tv_mode_down_b.setVisibility(View.GONE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setEnabled(false);
                    String temp = tv_temporary_temp.getText().toString().trim();
                    int number = 0;
                    if (mDatabaseEntry.getHold() != null) {
                        switch (mDatabaseEntry.getHold()) {
                            case "0":
                                number = Integer.parseInt(Utils.splitTempInte(mDatabaseEntry.getTemp()));
                                LogUtil.i(TAG,"number:"+number);
                                mDatabaseEntry.setHold("1");
                                break;
                            case "1":
                                if (tv_temp_number.getText().equals("--")) {
                                    return;
                                }
                                number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                                break;
                            default:
                                break;
                        }
                    }
                    // Slide, using the same sixths and rates as a long press, except that the
                    // first zone also requires leftward movement (nowX < oldX). A zone starts
                    // mTask only when it differs from Current_zone, so moving inside one zone does
                    // not restart the timer.
                    if (nowX < oldX && nowX < bg_WIDTH / 6) {
                        if (Current_zone != ZONE_ONE) {
                            LogUtil.i(TAG,"aaaa");
                            Current_zone = ZONE_ONE;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(200, 1, number);
                            mTask.start();
                        }
                    } else if (nowX > bg_WIDTH / 6 && nowX < bg_WIDTH * 2 / 6) {
                        if (Current_zone != ZONE_TWO) {
                            LogUtil.i(TAG,"bbbbb");
                            Current_zone = ZONE_TWO;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(400, 2, number);
                            mTask.start();
                        }
                    } else if (nowX > bg_WIDTH * 2 / 6 && nowX < bg_WIDTH * 3 / 6) {
                        if (Current_zone != ZONE_THREE) {
                            LogUtil.i(TAG,"cccc");
                            Current_zone = ZONE_THREE;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(800, 3, number);
                            mTask.start();
                        }
                    } else if (nowX > bg_WIDTH * 3 / 6 && nowX < bg_WIDTH * 4 / 6) {
                        if (Current_zone != ZONE_FOUR) {
                            LogUtil.i(TAG,"dddd");
                            Current_zone = ZONE_FOUR;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(800, 4, number);
                            mTask.start();
                        }
                    } else if (nowX > bg_WIDTH * 4 / 6 && nowX < bg_WIDTH * 5 / 6) {
                        if (Current_zone != ZONE_FIVE) {
                            LogUtil.i(TAG,"eeeee");
                            Current_zone = ZONE_FIVE;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(400, 5, number);
                            mTask.start();
                        }
                    } else if (nowX > bg_WIDTH * 5 / 6 && nowX < bg_WIDTH) {
                        if (Current_zone != ZONE_SIX) {
                            LogUtil.i(TAG,"fffff");
                            Current_zone = ZONE_SIX;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(200, 6, number);
                            mTask.start();
                        }
                    }
                }
            }


        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_head_left:
                finish();
                break;

            case R.id.iv_head_right:
                //显示右上角菜单
                deviceTitlePopup_Right.show(v);
                break;

            // Step buttons. Hold "0" seeds the value from the measured temperature and "1" from
            // the displayed number. Here "--" is not checked: parseInt then throws into the catch
            // below and nothing changes. Any other hold value leaves number at 0.
            case R.id.btn_uptemp_b:
            case R.id.btn_downtemp_b:
                try {
                    isLongClick = false;
                    toggleview.isUp = true;
                    if (waitForData()) {
                        LogUtil.i(TAG, "mDatabaseEntry == null3" + (mDatabaseEntry == null));
                        String temp = tv_temporary_temp.getText().toString().trim();
                        int number = 0;
                        switch (mDatabaseEntry.getHold()) {
                            case "0":
                                number = Integer.parseInt(Utils.splitTempInte(mDatabaseEntry.getTemp()));
                                LogUtil.i(TAG, "number:" + number);
                                mDatabaseEntry.setHold("1");
                                break;
                            case "1":
                                number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                                break;
                            default:
                                break;
                        }
                        LogUtil.i(TAG, "1111111");
                        tv_mode_down_b.setVisibility(View.GONE);
                        ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                        mHoldCancelSliding.setEnabled(false);
                        // Down clamps at temp_low and up at temp_high. With high 90 and number 89,
                        // up gives 90 and the high colour; another tap keeps 90.
                        if (v.getId() == R.id.btn_downtemp_b) {
                            showTimeUntil(mDatabaseEntry);
                            if (number > Integer.parseInt(mDatabaseEntry.getTemp_low())) {
                                number--;
                                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                            } else {
                                number = Integer.parseInt(mDatabaseEntry.getTemp_low());
                            }
                        } else if (v.getId() == R.id.btn_uptemp_b) {
                            showTimeUntil(mDatabaseEntry);
                            if (number < Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                                number++;
                                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                                if (number == Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                                }
                            } else {
                                number = Integer.parseInt(mDatabaseEntry.getTemp_high());
                                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                            }
                        }
                        tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                        tv_temporary_temp.setText(number + "°");
                        tv_temp_number.setText(number + "");
                        mDatabaseEntry.setHold("1");
                        mhandler.removeMessages(0);
                        LogUtil.i(TAG, "2222222222");
                        mhandler.sendEmptyMessageDelayed(0, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_modepower_b:
            case R.id.tv_modepower_b:
                // The mode screen opens only after the first status data has loaded.
                if (waitForData()) {
                    startActivity(new Intent(Set919_DeviceActivity.this, Mode919_SetActivity.class));
                }
                break;
            case R.id.iv_fan_b:
            case R.id.tv_fan_b:
                if(mDatabaseEntry==null){
                    return;
                }
                if (waitForData()) {
                    // The fan screen is skipped when power is "4", the same value setDevState uses
                    // to show the temperature-only panel.
                    if (!mDatabaseEntry.getPower().equals("4")){
                        startActivity(new Intent(Set919_DeviceActivity.this, FanSet_Activity.class));
                    }
                }
                break;
            case R.id.set610b_lock:
                // The lock icon is visible only while a code is stored. Tapping it sends lock "1"
                // with that stored code, and DeviceUnLockResult clears the code on success.
                if(waitForData()){
                    sendDevice_unlock("1", Utils.getDatabaseEntry().getCode());
                }
                break;
            case R.id.set610b_refresh:
                getStatusInfo();
                break;
            case R.id.set610b_unlock:
                // The unlock icon shows when no code is stored. Tapping it sends lock "0" with a
                // random code from 1000 to 9999 (nextInt(9000) gives 0 to 8999). DeviceLockResult
                // stores that code on success, and setLock then displays it.
                if(waitForData()){
                    String random= String.valueOf(new SecureRandom().nextInt(9000) + 1000);
                    sendDevice_lock("0",random );
                }
                break;

            default:
                break;
        }

    }


    private void sendDevice_lock(String lock,String code) {
        // The code goes to the result object as well as the request, because the reply handler
        // saves that same code locally only after the server accepts it.
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).device_lock(SystemBean.getInstance().getDevice_id(), lock,code, this, new DeviceLockResult(this,code));
    }


    private void sendDevice_unlock(String lock,String code) {
        // Uses the same endpoint as sendDevice_lock; only the reply handler differs, clearing the
        // stored code instead of saving one.
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).device_lock(SystemBean.getInstance().getDevice_id(), lock,code , this, new DeviceUnLockResult(this));
    }

    private void getStatusInfo() {
        // StatusResult's constructor shows the spinner and disables input as soon as it is built,
        // so every refresh blocks set-point input until a reply or failure arrives.
        NetRequest.getInstance(this).status(SystemBean.getInstance().getDevice_id(), this, new StatusResult(this));
    }

    private  void sendHoldMode(){
        // Sends whatever hold_temp, hold and unit mDatabaseEntry holds at call time, so callers
        // set hold (and sendHold sets hold_temp) before calling. TempResult disables input while
        // the request runs.
        LogUtil.i(TAG,"TempResult==1");
        NetRequest.getInstance(this).temp(SystemBean.getInstance().getDevice_id(),
                mDatabaseEntry.getHold_temp(), mDatabaseEntry.getHold(), mDatabaseEntry.getTemp_unit(), this, new TempResult(this));
    }

    private void updateUI() {
        // Redraws only when period_hour2 is neither "--" nor empty; otherwise the screen keeps its
        // previous contents. It uses the same drawing order as showCache, but from the in-memory
        // entry.
        if (mDatabaseEntry == null) {
            return;
        }
        if (!mDatabaseEntry.getPeriod_hour2().equals("--") && !mDatabaseEntry.getPeriod_hour2().equals("")){
            updateTimeAndDate(mDatabaseEntry);// 更新设备日期和时间
            setDevTemp(mDatabaseEntry); // 设置设备温度
            setDevMode(mDatabaseEntry); // 设置设备状态
            setHoldTemp(mDatabaseEntry); // 显示设备hold温度
            setDevState(mDatabaseEntry);
            setLock(mDatabaseEntry);
        }
    }

    private void showCache() {
        // Draws from a freshly loaded row rather than from mDatabaseEntry. After a failed request,
        // the screen therefore returns to what was last saved, and any unsent on-screen edit is
        // replaced.
        DeviceEntry databaseEntry = Utils.getDatabaseEntry();
        LogUtil.i(TAG,"显示缓存");
        tv_device_name.setText(SystemBean.getInstance().getMemo());//设置设备名称
        updateTimeAndDate(databaseEntry);// 更新设备日期和时间
        setDevTemp(databaseEntry); // 设置设备温度
        setDevMode(databaseEntry); // 设置设备状态
        setHoldTemp(databaseEntry); // 显示设备hold温度
        setDevState(databaseEntry);
        setLock(databaseEntry);
    }

    private void setLock(DeviceEntry mDatabaseEntry) {
        try {
            // An empty code shows the unlock icon and hides the code text. Any other value shows
            // the lock icon and the code label followed by the value. Both icons are then
            // re-enabled, which also ends the disabled state set during the firmware or message
            // requests.
            String code = mDatabaseEntry.getCode();
            if("".equals(code)){
                set610b_lock.setVisibility(View.GONE);
                set610b_unlock.setVisibility(View.VISIBLE);
                set610b_code.setVisibility(View.INVISIBLE);
            }else{
                set610b_lock.setVisibility(View.VISIBLE);
                set610b_unlock.setVisibility(View.GONE);
                set610b_code.setVisibility(View.VISIBLE);
                set610b_code.setText(Utils.getString(R.string.code)+code);
            }
            set610b_unlock.setEnabled(true);
            set610b_lock.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setDevMode(DeviceEntry mDatabaseEntry) {
        try {
            // Power "4" forces the off icon and text regardless of mode. Otherwise mode "1", "2"
            // and "3" pick the cool, heat and auto texts. For "1" and "2", any power but "0" uses
            // the on icon; for "3", power "1" and "3" pick the cool and heat variants and other
            // values the neutral one. Unknown modes keep the previous icon and text.
            if (mDatabaseEntry.getPower().equals("4")) {

                iv_modepower_b.setImageResource(R.drawable.sele_set_mode_off);
                tv_modepower_b.setText(Utils.getString(R.string.set_mode_off));
            } else {
                if (mDatabaseEntry.getMode().equals("1")) {
                    if(!mDatabaseEntry.getPower().equals("0")){
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_cool_on);
                    }else{
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_cool_off);
                    }
                    tv_modepower_b.setText(Utils.getString(R.string.set_mode_cool));

                } else if (mDatabaseEntry.getMode().equals("2")) {
                    if(!mDatabaseEntry.getPower().equals("0")) {
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_heat_on);
                    }else {
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_heat_off);
                    }
                    tv_modepower_b.setText(Utils.getString(R.string.set_mode_heat));

                } else if (mDatabaseEntry.getMode().equals("3")) {

                    if(mDatabaseEntry.getPower().equals("0")){
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_onoff);
                    }else if(mDatabaseEntry.getPower().equals("1")){
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_cool);
                    }else if(mDatabaseEntry.getPower().equals("3")){
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_heat);
                    }else {
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_onoff);
                    }

                    tv_modepower_b.setText(Utils.getString(R.string.set_mode_auto));
                }


            }

            // Fan "3" shows the off icon and hides both fan views. "0" and "2" pick the icon
            // variant from fanstatus, and "1" uses the on icon. An unknown fan value keeps the old
            // icon but leaves the views visible.
            if (mDatabaseEntry.getFan().equals("3")) {
                iv_fan_b.setImageResource(R.drawable.sele_set_fan_off);
                tv_fan_b.setText(Utils.getString(R.string.set_mode_off));
            } else if (mDatabaseEntry.getFan().equals("0")) {
                if(mDatabaseEntry.getFanstatus().equals("0")){
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_auto_off);
                }else{
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_auto_on);
                }
                tv_fan_b.setText(Utils.getString(R.string.set_mode_auto));
            } else if (mDatabaseEntry.getFan().equals("1")) {
                iv_fan_b.setImageResource(R.drawable.sele_set_fan_on);
                tv_fan_b.setText(Utils.getString(R.string.set_mode_on));
            } else if (mDatabaseEntry.getFan().equals("2")) {
                if(mDatabaseEntry.getFanstatus().equals("1")){
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_cir_on);
                }else{
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_cir_off);
                }
                tv_fan_b.setText(Utils.getString(R.string.set_mode_cir));
            }

            if(mDatabaseEntry.getFan().equals("3")){
                iv_fan_b.setVisibility(View.GONE);
                tv_fan_b.setVisibility(View.GONE);
            }else{
                iv_fan_b.setVisibility(View.VISIBLE);
                tv_fan_b.setVisibility(View.VISIBLE);
            }

            // Humidity is printed as received, with a leading space and a percent sign. It sits in
            // the same try as the fan code, so an exception above skips it.
            tv_humidity_b.setText(" " + mDatabaseEntry.getHumidity() + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDevState(DeviceEntry entry) {
        try {
            // For power "4", the temperature-only panel is shown. It is coloured by comparing the
            // full measured temperature as doubles with warn_high and warn_low: at or above high,
            // at or below low, or else normal. Any other power value shows the full control panel.
            if (entry.getPower().equals("4")) {
                content_610b_all.setVisibility(View.INVISIBLE);
                rl_content_only_temp.setVisibility(View.VISIBLE);
                if(Double.parseDouble(entry.getTemp()) >= Double.parseDouble(entry.getWarn_high())){
                    tv_current_temp_offmode.setTextColor(Utils.getColor(R.color.change_temp_high));
                    tv_current_temp_off_point.setTextColor(Utils.getColor(R.color.change_temp_high));
                }else if(Double.parseDouble(entry.getTemp()) <= Double.parseDouble(entry.getWarn_low())){
                    tv_current_temp_offmode.setTextColor(Utils.getColor(R.color.change_temp_low));
                    tv_current_temp_off_point.setTextColor(Utils.getColor(R.color.change_temp_low));
                }else{
                    tv_current_temp_offmode.setTextColor(Utils.getColor(R.color.change_temp_normal));
                    tv_current_temp_off_point.setTextColor(Utils.getColor(R.color.change_temp_normal));
                }
                tv_current_temp_offmode.setText(Utils.splitTempInte(entry.getTemp()));
                tv_current_temp_off_point.setText("."+Utils.splitTempPoint(entry.getTemp()));
                tv_temp_off_unit.setText(entry.getTemp_unit());
            } else {
                content_610b_all.setVisibility(View.VISIBLE);
                rl_content_only_temp.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * the function:设置设备日期和时间
     * <p>

     */
    private void updateTimeAndDate(DeviceEntry mDatabaseEntry) {
        try {

            // The device datetime is split into year, month and day by TimeFormatUtils, and the
            // time is formatted in 12- or 24-hour form from the phone setting. Date_format "YMD",
            // "MDY" or "DMY" joins the parts with slashes and appends the time in bold lower case;
            // "MDY" gives month/day/year. Any other format leaves the previous text, and a null
            // format throws into the catch.
            mIs24 = TimeFormatUtils.is24();
            String mDate = mDatabaseEntry.getDatetime();

            String mTime = null;

            if (mIs24){

                mTime = TimeFormatUtils.formatDateTime24(mDate);

            }else {

                mTime = TimeFormatUtils.formatDateTimeLC12(mDate);
            }
            String year = TimeFormatUtils.getDateTimeYear(mDate);

            String month = TimeFormatUtils.getDateTimeMonth(mDate);

            String day = TimeFormatUtils.getDateTimeDay(mDate);

            if (mDatabaseEntry.getDate_format().equals("YMD")) {
                tv_device_date_time.setText(Html.fromHtml(year + "/" + month + "/" + day + "&nbsp;&nbsp;<b>" + mTime.toLowerCase() + "</b>"));
            }
            if (mDatabaseEntry.getDate_format().equals("MDY")) {
                tv_device_date_time.setText(Html.fromHtml(month + "/" + day + "/" + year + "&nbsp;&nbsp;<b>" + mTime.toLowerCase() + "</b>"));
            }
            if (mDatabaseEntry.getDate_format().equals("DMY")) {
                tv_device_date_time.setText(Html.fromHtml(day + "/" + month + "/" + year + "&nbsp;&nbsp;<b>" + mTime.toLowerCase() + "</b>"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * the function: 设置温度
     * <p>
     * @param mDatabaseEntry
     */
    private void setDevTemp(DeviceEntry mDatabaseEntry) {
        try {
            // Any unit other than "C" is shown as "F".
            if (mDatabaseEntry.getTemp_unit().equals("C")){
                tv_temp_unit.setText("C");
            }else {
                tv_temp_unit.setText("F");
            }
            // The colour thresholds compare only the integer string from Utils.splitTempInte with
            // warn_high and warn_low. With warn_high 85, an integer part of 85 already takes the
            // high colour.
            if(Integer.parseInt(Utils.splitTempInte(mDatabaseEntry.getTemp())) >= Integer.parseInt(mDatabaseEntry.getWarn_high())){
                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                tv_current_temp_point.setTextColor(Utils.getColor(R.color.change_temp_high));
            }else if(Integer.parseInt(Utils.splitTempInte(mDatabaseEntry.getTemp())) <= Integer.parseInt(mDatabaseEntry.getWarn_low())){
                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_low));
                tv_current_temp_point.setTextColor(Utils.getColor(R.color.change_temp_low));
            }else{
                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_normal));
                tv_current_temp_point.setTextColor(Utils.getColor(R.color.change_temp_normal));
            }
            tv_temp_number.setText(Utils.splitTempInte(mDatabaseEntry.getTemp()));
            tv_current_temp_point.setText("."+Utils.splitTempPoint(mDatabaseEntry.getTemp()));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置显示hold温度及各种显示
     *
     * @param databaseEntry 数据库实体
     * @return void
     */
    @SuppressLint("SetTextI18n")
    private void setHoldTemp(DeviceEntry databaseEntry) {
        try {
            tv_temp_number.setText(Utils.splitTempInte(databaseEntry.getTemp()));
            // Case "0" shares its body with default, so an unexpected hold value is drawn as "no
            // hold". The period temperature is range-checked: with low 60 and high 85, a period of
            // 70 shows "70°" and 50 shows "--°".
            switch (databaseEntry.getHold()) {
                case "0"://hold 为 0，代表没有hold
                default:
                    LogUtil.i(TAG, "mode=0");
                    setEnable(true);
                    tv_mode_down_b.setText("" + databaseEntry.getMode_name());
                    tv_mode_down_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setMode(0);
                    mTv_hold.setVisibility(View.VISIBLE);
                    ll_include_hold_cancel_b.setVisibility(View.INVISIBLE);
                    tv_mode_txt.setVisibility(View.VISIBLE);
                    if (Double.parseDouble(databaseEntry.getPeriod_temp()) <= Integer.parseInt(databaseEntry.getTemp_high()) && Double.parseDouble(databaseEntry.getPeriod_temp()) >= Integer.parseInt(databaseEntry.getTemp_low())) {
                        tv_temporary_temp.setText(databaseEntry.getPeriod_temp() + "°");
                    } else {
                        tv_temporary_temp.setText("--" + "°");
                    }
                    showTimePeriod(databaseEntry);
                    break;
                case "1"://hold 为 1，可以滑动hold按钮
                    // While editing, the hold/cancel strip replaces the mode name, the end time
                    // ("To") replaces the period, and the target shown comes from hold_temp.
                    LogUtil.i(TAG, "mode=1");
                    setEnable(true);
                    mHoldCancelSliding.setMode(1);
                    mTv_hold.setVisibility(View.VISIBLE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    tv_mode_down_b.setVisibility(View.GONE);
                    tv_mode_txt.setVisibility(View.VISIBLE);
                    showTimeUntil(databaseEntry);
                    tv_temporary_temp.setText(databaseEntry.getHold_temp() + "°");

                    break;


                case "2":    // hold 为 2，已经完成了滑动变成了hold
                    // In a held state, every input except the slider is disabled, so sliding to
                    // cancel is the only way back to editing.
                    LogUtil.i(TAG, "mode=2");
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    setEnable(false);
                    mHoldCancelSliding.setEnabled(true);
                    mHoldCancelSliding.setMode(2);
                    mTv_hold.setVisibility(View.INVISIBLE);
                    tv_mode_down_b.setVisibility(View.GONE);
                    tv_mode_txt.setVisibility(View.VISIBLE);
                    tv_mode_txt.setText(Utils.getString(R.string.hold_to));
                    tv_temporary_temp.setText(databaseEntry.getHold_temp() + "°");
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTimeUntil(DeviceEntry databaseEntry) {
        // Shows "To" plus the end of the current period (period_hour2 and period_minute2),
        // although the empty check looks only at period_hour.
        if (TextUtils.isEmpty(databaseEntry.getPeriod_hour())){
            return;
        }
        int hour = stringToInt(databaseEntry.getPeriod_hour2());
        int minute = stringToInt(databaseEntry.getPeriod_minute2());
        String timeUntil = mIs24 ? TimeFormatUtils.formatTimeTo24(hour, minute) : TimeFormatUtils.formatTimeTo12(hour, minute);
        tv_mode_txt.setText(Utils.getString(R.string.To) + timeUntil);
    }

    private void showTimePeriod(DeviceEntry databaseEntry) {
        // Builds "start-end" from both period times in the current 12- or 24-hour form, and resets
        // the target text to the main colour.
        if (TextUtils.isEmpty(databaseEntry.getPeriod_hour())){
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int hour = stringToInt(databaseEntry.getPeriod_hour());
        int minute = stringToInt(databaseEntry.getPeriod_minute());
        int hour2 = stringToInt(databaseEntry.getPeriod_hour2());
        int minute2 = stringToInt(databaseEntry.getPeriod_minute2());
        String time1;
        String time2;
        if (mIs24) {
            time1 = TimeFormatUtils.formatTimeTo24(hour, minute);
            time2 = TimeFormatUtils.formatTimeTo24(hour2, minute2);
        }else {
            time1 = TimeFormatUtils.formatTimeTo12(hour, minute);
            time2 = TimeFormatUtils.formatTimeTo12(hour2, minute2);
        }
        stringBuffer.append(time1+"-"+time2);
        tv_mode_txt.setText(stringBuffer);
        tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
    }

    private void setNetState(boolean isVisitNet) {
        LogUtil.i(TAG,"isVisitNet:"+isVisitNet);
        // While a status or temperature request runs, the refresh icon is replaced by the spinner
        // and all set-point input is disabled; false restores both.
        if (isVisitNet) {
            // 获取数据中
            set610b_refresh.setVisibility(View.INVISIBLE);
            pb_progress.setVisibility(View.VISIBLE);
            setEnable(false);
        } else {
            set610b_refresh.setVisibility(View.VISIBLE);
            pb_progress.setVisibility(View.INVISIBLE);
            setEnable(true);
        }
    }

    /**
     * 设置设备状态信息圆圈样式
     *
     * @param isVisitNet 是否在获取数据
     * @return void
     */
    private void setLockNetState(boolean isVisitNet) {
        LogUtil.i(TAG,"isLockVisitNet:"+isVisitNet);
        // Lock requests only swap the refresh icon and the spinner; unlike setNetState, this
        // leaves the controls enabled.
        if (isVisitNet) {
            // 链接设备中
            set610b_refresh.setVisibility(View.INVISIBLE);
            pb_progress.setVisibility(View.VISIBLE);
        } else {
            set610b_refresh.setVisibility(View.VISIBLE);
            pb_progress.setVisibility(View.INVISIBLE);
        }
    }

    // 获取消息信息
    private void getHasNewMessage() {
        LogUtil.i(TAG,"寻找消息");
        // The lock icons stay disabled until NewMessageResult returns, whatever the outcome.
        setCurrentEnable(false);
        NetRequest.getInstance(this).hasNewMessage(SystemBean.getInstance().getDevice_id(), this, new NewMessageResult());
    }

    private void updateMessageAndVersion() {
        // Popup item 4 reflects message state and item 6 update state. The header uses the "have
        // message" image when either a message or a firmware update is pending. setNotify
        // refreshes the popup after the drawables change.
        if (hasNewMessage) {    // 有消息
            LogUtil.i(TAG,"有消息");
            mIvHeadRight.setImageResource(R.drawable.sele_head_right_havemessage);
            ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(4)).setDrawable(Utils.getResources().getDrawable(R.drawable.message_have));
            if (isSystemUpdate) {       // 有版本更新
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b_has));
            } else {        // 没有版本更新
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b));
            }
            deviceTitlePopup_Right.setNotify();
        } else {    // 没有消息
            LogUtil.i(TAG,"没有消息");
            ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(4)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_message_no));
            if (isSystemUpdate) {       // 有版本更新
                mIvHeadRight.setImageResource(R.drawable.sele_head_right_havemessage);
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b_has));
            } else {        // 没有版本更新
                mIvHeadRight.setImageResource(R.drawable.sele_head_right_nomessage);
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b));
            }
            deviceTitlePopup_Right.setNotify();
        }
    }

    // 收到"999"时关闭该界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Set919Bus(String message) {
        // Any String posted on the EventBus reaches this method on the main thread; only "999"
        // closes the screen.
        LogUtil.i(TAG,"Set919收到消息："+message);
        if(message.equals("999")){
            finish();
        }
    }

    private class TitlePopupListener implements DeviceSetTitlePopup_Right_610B.OnItemOnClickListener {
        @Override
        public void onItemClick(int position) {
            // Positions follow the popup's item order: 0 mode, 1 date/time (the 24 variant when
            // isGoTo24), 2 temperature, 3 night light, 4 messages, 5 location, 6 firmware, 7 log.
            // Location and firmware do not wait for status data.
            switch (position) {
                case 0:
                    if (waitForData()) {
                        startActivity(new Intent(Set919_DeviceActivity.this, Mode919_SetActivity.class));
                    }
                    break;
                case 1:
                    if (waitForData()) {
                        if(isGoTo24){
                            startActivity(new Intent(Set919_DeviceActivity.this, DateTimeZone_24_Activity.class));
                        }else{
                            startActivity(new Intent(Set919_DeviceActivity.this, DateTimeZone_Activity.class));
                        }
                    }
                    break;
                case 2:
                    if (waitForData()) {
                        startActivity(new Intent(Set919_DeviceActivity.this, Temperature_SetActivity.class));
                    }
                    break;
                case 3:
                    if (waitForData()) {
                        startActivity(new Intent(Set919_DeviceActivity.this, Nightlight_Activity.class));
                    }
                    break;
                case 4:
                    if (waitForData()) {
                        startActivity(new Intent(Set919_DeviceActivity.this, MessageList_Activity.class));
                    }
                    break;
                case 5:
                    startLoc();
                    break;
                case 6:
                    // The update screen opens only after FirewareResult saw a different version.
                    // Otherwise an OK-only dialog appears, including before any firmware reply has
                    // arrived, because isSystemUpdate starts false.
                    if (isSystemUpdate) {
                        Intent intent = new Intent(Set919_DeviceActivity.this,SystemUpdateActivity.class);
                        startActivity(intent);
                    } else {
                        MaterialDialog.Builder builder = UIUtils.createDialogOne(Set919_DeviceActivity.this,
                                Utils.getString(R.string.version_message),
                                Utils.getString(R.string.version_recent),
                                Utils.getString(R.string.OK));
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                    break;
                case 7:
                    if (waitForData()) {
                        startActivity(new Intent(Set919_DeviceActivity.this, DeviceLogActivity.class));
                    }
                    break;
            }
        }
    }

    /**
     * 检查设备是否更新
     *
     */
    private class FirewareResult extends BaseResult {

        public FirewareResult(Context context) {
            super(context);
        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            // Error code 99 is handled as "no update" and marks the check done. Other codes go to
            // the base handler and leave isGoSystemUpdate false, so the next status reply asks
            // again. The message check follows in both cases.
            if (errorcode == 99) {
                isSystemUpdate = false;
                isGoSystemUpdate = true;
            } else {
                super.dataError(errorcode, errormsg);
            }
            getHasNewMessage();
        }

        @Override
        public void netFailing(String errormsg) {
            // A network failure re-enables the lock icons but skips the message check;
            // isGoSystemUpdate stays false, so the next status reply retries the firmware check.
            super.netFailing(errormsg);
            setCurrentEnable(true);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            try {
                // Compares the stored firmware with the reply's version, ignoring case; a match
                // means no update. The reply's version is also saved in SystemBean. The check is
                // then marked done and the message query runs; an exception, such as a missing
                // "version", skips both steps.
                String fireware = Utils.getDatabaseEntry().getFireware();
                SystemBean.getInstance().setSystemVersion(response.getString("version"));
                if (fireware.equalsIgnoreCase(response.getString("version"))) {
                    isSystemUpdate = false;
                    isGoSystemUpdate = true;
                } else {
                    isSystemUpdate = true;
                    isGoSystemUpdate = true;
                }
                getHasNewMessage();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private class DeviceLockResult extends BaseResult {
        private String Code;
        public DeviceLockResult(Context context,String Code) {
            // The spinner starts in the constructor, so it appears as soon as the request is
            // built, and every outcome hides it. On success, the generated code is saved to the
            // row and setLock redraws from a fresh reload.
            super(context);
            this.Code=Code;
            setLockNetState(true);
        }

        @Override
        public void netFailing(String errormsg) {
            super.netFailing(errormsg);
            setLockNetState(false);
        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
            setLockNetState(false);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            setLockNetState(false);
            LogUtil.i(TAG,"LockLock"+response);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                databaseEntry.setCode(Code);
                databaseEntry.save();
                setLock(Utils.getDatabaseEntry());

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 解除设备锁定
     *
     */
    private class DeviceUnLockResult extends BaseResult {
        public DeviceUnLockResult(Context context) {
            // Same spinner handling as DeviceLockResult; success stores an empty code, which
            // setLock draws as unlocked.
            super(context);
            setLockNetState(true);
        }

        @Override
        public void netFailing(String errormsg) {
            super.netFailing(errormsg);
            setLockNetState(false);
        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
            setLockNetState(false);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            setLockNetState(false);
            LogUtil.i(TAG,"Lock_UnLock"+response);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                databaseEntry.setCode("");
                databaseEntry.save();
                setLock(Utils.getDatabaseEntry());

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     *    温度
     */
    private class TempResult extends BaseResult {
        public TempResult(Context context) {
            super(context);
            setNetState(true);
        }

        @Override
        public void netFailing(String errormsg) {
            // On failure, input is re-enabled and showCache redraws the last saved row, which
            // replaces the edited value still on screen.
            super.netFailing(errormsg);
            setNetState(false);
            showCache();
        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
            setNetState(false);
            showCache();
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                // On success, the reply's hold, temp, unit and hold_temp are saved and
                // mDatabaseEntry is reloaded. Input stays disabled while hold is "2", but the
                // slider is re-enabled so the hold can be cancelled.
                databaseEntry.setHold(response.getString("hold"));
                databaseEntry.setTemp(response.getString("temp"));
                databaseEntry.setTemp_unit(response.getString("unit"));
                databaseEntry.setHold_temp(response.getString("hold_temp"));
                databaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                tv_temp_number.setTextColor(Color.BLACK);
                setNetState(false);
                if (!response.getString("hold").equals("2")){
                    setEnable(true);
                }else {
                    setEnable(false);
                }
                mHoldCancelSliding.setEnabled(true);
                updateUI();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private class StatusResult extends BaseResult {
        public StatusResult(Context context) {
            super(context);
            setNetState(true);
        }

        @Override
        public void netFailing(String errormsg) {
            super.netFailing(errormsg);
            setNetState(false);
            showCache();
        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
            setNetState(false);
            showCache();
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            LogUtil.i(TAG,"StatusResult="+response);
            try {

                // Only one follow-up runs per reply. While the firmware check is not done,
                // getSystemUpdate is sent, and its reply later runs the message check. Once the
                // check is done, the message check runs directly.
                setNetState(false);
                if (!isGoSystemUpdate) {
                    getSystemUpdate();
                }
                if(isGoSystemUpdate) {
                    getHasNewMessage();
                }
                // The whole reply is mapped onto a new DeviceEntry through the inherited mGson.
                // The first stored row for this device id is deleted before the new one is saved,
                // and the new entry becomes mDatabaseEntry.
                DeviceEntry databaseEntry = mGson.fromJson(response.toString(), DeviceEntry.class);
                List<DeviceEntry> deviceEntryList = DataSupport.where("device_id=?", SystemBean.getInstance().getDevice_id()).find(DeviceEntry.class);
                if (deviceEntryList.isEmpty()) {
                    databaseEntry.setDevice_id(SystemBean.getInstance().getDevice_id());
                    databaseEntry.save();
                }else{
                    DeviceEntry oldDeviceEntry = deviceEntryList.get(0);
                    databaseEntry.setDevice_id(SystemBean.getInstance().getDevice_id());
                    oldDeviceEntry.delete();
                    databaseEntry.save();
                }
                mDatabaseEntry = databaseEntry;
                setNetState(false);
                updateUI();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private class NewMessageResult extends BaseResult {
        public NewMessageResult() {
            super(Set919_DeviceActivity.this);
        }

        @Override
        public void netFailing(String errormsg) {
            super.netFailing(errormsg);
            setCurrentEnable(true);
        }

        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
            setCurrentEnable(true);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            LogUtil.i(TAG,"NewMessageResult:"+response.toString());
            try {
                setCurrentEnable(true);
                // A size of "" or "0" means no message; any other string, even a non-numeric one,
                // counts as new. The lock icons are re-enabled on every outcome.
                String size = response.getString("size");
                if (!size.equals("") && !size.equals("0")) {
                    hasNewMessage = true;
                } else {
                    hasNewMessage = false;
                }
                updateMessageAndVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static class MyHandler extends Handler {

        /**
         * Holds the activity through a WeakReference, so a queued message does not keep a finished
         * screen reachable. A message that arrives after the activity is collected is dropped.
         */
        private final WeakReference<Set919_DeviceActivity> mActivity;

        private MyHandler(Set919_DeviceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Set919_DeviceActivity activity = mActivity.get();
            if (activity != null) {
                activity.sendHold(msg);
            }
        }
    }

    private void sendHold(Message msg) {
        // Message 0 turns the target text into hold_temp by stripping "°" (for example, "72°"
        // becomes "72") and sets hold "1". It sends only when toggleview.isUp is true; otherwise
        // the edit is stored in the entry but not sent.
        switch (msg.what) {
            case 0: {
                LogUtil.i(TAG,""+msg.what);
                mDatabaseEntry.setHold_temp(tv_temporary_temp.getText().toString().trim().replace("°", ""));
                mDatabaseEntry.setHold("1");
                if (toggleview.isUp){
                    sendHoldMode();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Runs on the looper of the thread that built it (onCreate, so the main thread) and
     * reschedules itself after each step. setValue must come before start, because start posts
     * with the current ms. Modes 1 to 3 raise and 4 to 6 lower by one per step; any other mode
     * only reposts.
     */
    private class AutoTask extends Handler implements Runnable {

        private long ms;
        private int mode;
        private int num;

        public void setValue(long time, int mode, int number) {
            this.ms = time;
            this.mode = mode;
            this.num = number;
        }

        public AutoTask() {
        }

        @Override
        public void run() {
            switch (mode) {
                case 1:
                    addTemp();
                    break;
                case 2:
                    addTemp();
                    break;
                case 3:
                    addTemp();
                    break;
                case 4:
                    reduceTemp();
                    break;
                case 5:
                    reduceTemp();
                    break;
                case 6:
                    reduceTemp();
                    break;
                default:
                    break;
            }
            postDelayed(this, ms);
        }

        public void start() {
            // Removing any pending run first keeps one chain at a time, so switching zones
            // replaces the old rate instead of adding a second.
            stop();
            postDelayed(this, ms);
        }

        public void stop() {
            removeCallbacks(this);
        }

        private void addTemp() {
            if (TextUtils.isEmpty(mDatabaseEntry.getTemp_high())){
                return;
            }
            // Steps only while toggleview.getIsUp() returns false. The value is clamped at
            // temp_high, which also switches to the high colour: num 88 with high 90 reaches 90
            // after two steps and stays there.
            if(!toggleview.getIsUp()){
                if (num < Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                    num++;
                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                    if (num == Integer.parseInt(mDatabaseEntry.getTemp_high())) {
                        tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                    }
                } else {
                    num = Integer.parseInt(mDatabaseEntry.getTemp_high());
                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                }
                tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                tv_temporary_temp.setText(num + "°");
                tv_temp_number.setText(num + "");
            }
        }

        private void reduceTemp() {
            if (TextUtils.isEmpty(mDatabaseEntry.getTemp_low())){
                return;
            }
            // Mirrors addTemp, clamped at temp_low; reaching the lower limit sets no separate
            // colour.
            if(!toggleview.getIsUp()) {
                if (num > Integer.parseInt(mDatabaseEntry.getTemp_low())) {
                    num--;
                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                } else {
                    num = Integer.parseInt(mDatabaseEntry.getTemp_low());
                }
                tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                tv_temporary_temp.setText(num + "°");
                tv_temp_number.setText(num + "");
            }
        }
    }

    /**
     *    修改设备经纬度的结果
     */
    private class ChangeGPSResult extends BaseResult {
        private String longitude ;
        private String latitude  ;

        /**
         * The coordinates are kept as the strings that were sent. They are parsed to doubles only
         * after success, stored in SystemBean, and DevicesActivity is told the location changed if
         * MyApplication holds an instance of it.
         */
        public ChangeGPSResult(Context context,String longitude ,String latitude) {
            super(context);
            this.latitude =latitude;
            this.longitude = longitude;


        }
        @Override
        public void dataError(int errorcode, String errormsg) {
            super.dataError(errorcode, errormsg);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            LogUtil.i(TAG,"ChangeGPSResult"+response);
            UIUtils.showToast(Set919_DeviceActivity.this, Utils.getString(R.string.loc_success));
            SystemBean.getInstance().setLatitude(Double.parseDouble(latitude));
            SystemBean.getInstance().setLongitude(Double.parseDouble(longitude));
            if (MyApplication.getInstances().getActivity(DevicesActivity.class) != null) {
                ((DevicesActivity) MyApplication.getInstances().getActivity(DevicesActivity.class)).setLocationChange(true);
            }
        }
    }

    private void createPermissionListeners() {
        // Wraps the single listener in a CompositePermissionListener, the type that
        // Dexter.checkPermission and continuePendingRequestIfPossible receive here.
        LocationPermissionListener locationPermissionListener = new LocationPermissionListener();
        mLocationPermissionListener = new CompositePermissionListener(locationPermissionListener);
    }

    /**
     * the class:定位监听类
     * <p>
     */
    public class LocationPermissionListener implements PermissionListener {

        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
            // A grant runs startLoc again, which now passes its permission check. A denial reacts
            // only when permanent, and the rationale case hands the token to a dialog.
            showLocationGranted(response.getPermissionName());
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            showLocationDenied(response.getPermissionName(), response.isPermanentlyDenied());

        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            showLocationPermissionRationale(token);
        }
    }

    /**
     * the function:同意定位权限
     * <p>
     * @param permission
     */

    public void showLocationGranted(String permission) {
        startLoc();
    }


    /**
     * the function:显示定位权限被拒绝，如果一直拒绝的话让用户去设置里手动打开
     * <p>
     * @param permission
     * @param isPermanentlyDenied
     */

    public void showLocationDenied(String permission, boolean isPermanentlyDenied) {
        // A denial that is not permanent shows nothing. A permanent one offers the app details
        // settings screen, where the user can grant the permission by hand.
        if (isPermanentlyDenied) {
            MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(
                    this,
                    Utils.getString(R.string.permission_location_message),
                    Utils.getString(R.string.permission_rationale_settings_button_text),
                    Utils.getString(R.string.cancel));

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    Utils.startAppDetails(Set919_DeviceActivity.this);
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * the function:显示定位权限说明对话框，由用户决定是否继续请求权限
     * <p>
     * @param token
     */
    public void showLocationPermissionRationale(final PermissionToken token) {
        MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(
                this,
                Utils.getString(R.string.permission_location_message),
                Utils.getString(R.string.OK),
                Utils.getString(R.string.cancel));
        // OK continues the Dexter request and Cancel cancels it. The dismiss listener also calls
        // cancelPermissionRequest, which covers dialogs closed without a button.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                token.continuePermissionRequest();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                token.cancelPermissionRequest();
            }
        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                token.cancelPermissionRequest();
            }
        });
        builder.show();
    }

    // 初始化谷歌服务
    private void initGooglePlayServices() {
        // The client is only built here and is connected from onStart and onResume. Its connection
        // result decides, in startLoc, whether the picker opens directly or the country is looked
        // up first.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.i(TAG,"谷歌服务连接成功");
        isGooglePlayEnable = true;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.i(TAG,"谷歌服务连接失败");
        isGooglePlayEnable = false;
        LogUtil.i(TAG,"error code: " + connectionResult.getErrorCode());
        // The Google error dialog (request code 1000) is stored, not shown. While it is non-null,
        // later location attempts show it in place of the picker, and no code here sets it back to
        // null.
        mGooglePlayErrorDialog = GoogleApiAvailability.getInstance()
                .getErrorDialog(this, connectionResult.getErrorCode(), 1000);
    }
    private FusedLocationProviderClient fusedLocationProviderClient = null;

    /**
     * the function:  谷歌定位初始化
     * <p>
     */
    private void initLocation() {
        try {
            // If creating the client throws, the field stays null, and the try in getLocation
            // absorbs the resulting failure.
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * the function:谷歌定位
     * <p>
     */
    private void getLocation() {
        try {
            // The fused provider's last known location may complete with a null result; that case
            // goes through the same failure path as an unsuccessful task.
            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        final Location result = task.getResult();
                        // The Geocoder lookup blocks, so it runs on a new thread, and every later
                        // UI step is posted back with runOnUiThread.
                        new Thread(() -> {
                            List<Address> list = null;
                            Geocoder gc = new Geocoder(Set919_DeviceActivity.this, Locale.getDefault());
                            // 通过经纬度获取地址
                            try {
                                list = gc.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                            } catch (Exception e) {
                                runOnUiThread(() -> {
                                    Utils.clearDialog();
                                    locaFailed++;
                                    if (locaFailed==1){
                                        showLocFailDialog();
                                    }

                                    if (locaFailed < 3) {
                                        getLocation();
                                    }
                                });
                                return;
                            }
                            // An empty address list leaves mCountry unchanged, possibly from an
                            // earlier lookup, and still continues to startLocActiviy.
                            if (list != null && !list.isEmpty()) {
                                mCountry = list.get(0).getCountryName();
                            }
                            runOnUiThread(Set919_DeviceActivity.this::startLocActiviy);

                        }).start();
                    } else {
                        Utils.clearDialog();
                        // The first failure shows the failure dialog, and the counter limits
                        // attempts to three: count 1 shows the dialog and retries, 2 retries, and
                        // 3 stops. startLoc resets the count.
                        locaFailed++;
                        if (locaFailed==1){
                            showLocFailDialog();
                        }
                        if (locaFailed < 3) {
                            getLocation();
                        }
                        return;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * the function:定位失败
     * <p>
     */
    private void showLocFailDialog() {
        MaterialDialog.Builder builder = UIUtils.createDialogNoTitle(
                this,
                Utils.getString(R.string.loc_failed),
                Utils.getString(R.string.OK));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * the function: 点击定位按钮
     * <p>
     */
    public void startLoc() {

        // With permission, this shows the wait dialog and then either goes to the picker (Google
        // services connected) or looks up the country first. Without permission, it asks Dexter
        // unless a request is already running.
        locaFailed = 0;
        if (Utils.checkPermission2(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Utils.showWaitMess(this);
            if (isGooglePlayEnable) {
                if (mGooglePlayErrorDialog != null) {
                    mGooglePlayErrorDialog.show();
                } else {
                    startGooglePlacePicker();
                }
            } else {
                getLocation();
            }

        } else {
            if (!Dexter.isRequestOngoing()) {
                Dexter.checkPermission(mLocationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    public void startLocActiviy() {
        Utils.clearDialog();
        if (mCountry == null) {
            mCountry = "";
        }
        // Routing by country name: the Hong Kong, Macao and Taiwan names, matched by substring in
        // Chinese or case-insensitively in English, go to the error dialog or picker. "中国" or
        // "china" in any case opens ShareLocGaoDe_Activity with set_togo true. An empty or
        // unrecognised name falls to the final else, which also goes to the dialog or picker.
        if (mCountry.contains("香港") ||  mCountry.equalsIgnoreCase("Hong Kong") || mCountry.contains("澳门") || mCountry.equalsIgnoreCase("Macao") || mCountry.contains("台湾")|| mCountry.equalsIgnoreCase("Taiwan")) {

            if (mGooglePlayErrorDialog != null) {
                mGooglePlayErrorDialog.show();
            } else {
                startGooglePlacePicker();
            }
        } else if (mCountry.equalsIgnoreCase("中国") ||  mCountry.equalsIgnoreCase("china")) {

            startActivity(new Intent(this, ShareLocGaoDe_Activity.class).putExtra("set_togo", true));
        } else if(!TextUtils.isEmpty(mCountry)&&mCountry.equalsIgnoreCase("中国")&&mCountry.equalsIgnoreCase("china")){
            if (mGooglePlayErrorDialog != null) {
                mGooglePlayErrorDialog.show();
            } else {
                startGooglePlacePicker();
            }


        } else {
            if (mGooglePlayErrorDialog != null) {
                mGooglePlayErrorDialog.show();
            } else {
                startGooglePlacePicker();
            }

        }
    }

    /**
     * the function: 弹出google place picker对话框
     * <p>
     */
    public void startGooglePlacePicker() {
        Utils.clearDialog();
        // From API 23, the device location setting is checked first. If it is off, a dialog that
        // cannot be cancelled offers the location settings screen, and the result returns through
        // REQUEST_ENABLE_LOC to check again. Older versions open the picker directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 没打开定位位置
            if (!Utils.isLocationOpen(getApplicationContext())) {
                MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(
                        this,
                        Utils.getString(R.string.weatherTips),
                        Utils.getString(R.string.permission_rationale_settings_button_text),
                        Utils.getString(R.string.cancel));
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_ENABLE_LOC);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                builder.cancelable(false);
                builder.show();
            } else {
                goGoolePlacePicker();
            }
        } else {
            goGoolePlacePicker();
        }
    }

    public void goGoolePlacePicker() {
        // onActivityResult reads "Longitude" and "Latitude" doubles from this screen's result when
        // it returns RESULT_OK.
        startActivityForResult(new Intent(Set919_DeviceActivity.this, LocationActivity.class), REQUEST_PLACE_PICKER);

    }

    /**
     * the function: 接受定位页面的反馈消息
     * <p>
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Picker results skip super.onActivityResult. A missing extra becomes 0.0 and is sent as
        // "0.0", and a cancelled pick sends nothing. Returning from location settings reruns the
        // whole location check.
        if (requestCode == REQUEST_PLACE_PICKER) {
            if (resultCode == RESULT_OK) {
                sendChangeGPS(String.valueOf(data.getDoubleExtra("Longitude", 0.0)), String.valueOf(data.getDoubleExtra("Latitude", 0.0)));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_ENABLE_LOC) {
                startGooglePlacePicker();
            }
        }
    }

    private void sendChangeGPS(String longitude,String latitude) {
        // ChangeGPSResult receives the same two strings as the request, so on success it stores
        // exactly what was sent.
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).changeGPS(SystemBean.getInstance().getDevice_id(), longitude,latitude, this, new ChangeGPSResult(this,longitude,latitude));
    }


}

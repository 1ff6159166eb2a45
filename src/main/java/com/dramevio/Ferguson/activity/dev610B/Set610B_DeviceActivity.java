/*
 * Shows one device's status from a stored DeviceEntry and lets the user change it. getStatusInfo
 * fetches fresh status, StatusResult stores it and assigns it to the static mDatabaseEntry, and
 * updateUI spreads it over the time, temperature, mode, fan, hold and lock views; when a request
 * fails, showCache redraws from the stored row instead. Temperature edits from the buttons, taps
 * and long presses on the toggle bar, and drags only change the numbers on screen. A delayed
 * message then reaches MyHandler, which calls sendHold and sendHoldMode, and TempResult writes the
 * device's reply back and redraws. A separate location flow runs from startLoc, through a
 * permission check and either the place picker or the last known location plus a Geocoder lookup,
 * and ends in sendChangeGPS.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.Manifest;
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
 * The activity registers itself as the click listener for its views and as the GoogleApiClient
 * connection callback, so onClick, onConnected and onConnectionFailed below receive those events
 * directly.
 */
public class Set610B_DeviceActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    /**
     * Counts location failures within one startLoc run. startLoc resets it to 0, and getLocation
     * uses it to show the failure dialog only once and to stop retrying after three attempts.
     */
    private int locaFailed;
    /**
     * Country name from the last successful Geocoder lookup. startLocActiviy reads it to choose
     * which location screen to open.
     */
    private String mCountry;
    /**
     * Request code for LocationActivity. onActivityResult turns the longitude and latitude extras
     * of that result into a changeGPS request.
     */
    private final static int REQUEST_PLACE_PICKER = 1;
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private RelativeLayout rl_content_only_temp;
    private RelativeLayout content_610b_all;
    private TextView tv_current_temp_offmode;
    private TextView tv_temp_off_unit;
    /**
     * Set by NewMessageResult from the reply's size field and read by updateMessageAndVersion.
     */
    private boolean hasNewMessage = false;
    private TextView tv_device_name;
    /**
     * Refreshed from TimeFormatUtils.is24() in updateTimeAndDate. showTimeUntil and showTimePeriod
     * read it, so they format in 12-hour style until updateTimeAndDate has run at least once.
     */
    private boolean mIs24;
    private TextView tv_device_date_time;
    private ProgressBar pb_progress;
    private ImageView set610b_lock;
    private ImageView set610b_unlock;
    private TextView set610b_code;
    private ImageView set610b_refresh;
    /**
     * Request code for the system location settings screen. When that screen returns,
     * onActivityResult calls startGooglePlacePicker again.
     */
    private static final int REQUEST_ENABLE_LOC = 888;
    private LinearLayout rl_content_image;
    private TextView tv_temp_number;
    private TextView tv_temp_unit;
    private TextView tv_temporary_temp;
    private TextView tv_mode_txt;
    private LinearLayout ll_include_hold_cancel_b;
    private HoldCancelSliding mHoldCancelSliding;
    private TextView mTv_hold;
    private TextView tv_mode_down_b;
    private ImageButton btn_uptemp_b;
    private ImageButton btn_downtemp_b;
    private MyToggleView toggleview;
    /**
     * Static flag: false after a tap or an up/down button press, true after a long press. The tap
     * handler posts the delayed send only while it is false; after a long press, the send is
     * scheduled by the ACTION_UP touch handler instead.
     */
    public static boolean isLongClick = false;
    /**
     * Six equal slices of the toggle bar, left to right. AutoTask treats ZONE_ONE to ZONE_THREE as
     * raising the temperature and ZONE_FOUR to ZONE_SIX as lowering it.
     */
    public static final int ZONE_ONE = 1;
    public static final int ZONE_TWO = 2;
    public static final int ZONE_THREE = 3;
    public static final int ZONE_FOUR = 4;
    public static final int ZONE_FIVE = 5;
    public static final int ZONE_SIX = 6;
    /**
     * Zone that the drag handler last started AutoTask for; 0 means none. ACTION_UP resets it to
     * 0, so the next drag restarts the task even if it begins in the same zone.
     */
    public static int Current_zone = 0;
    /**
     * Static, so it is held at class level and not per instance. initData sets it, and
     * StatusResult and TempResult replace it. Most handlers dereference it without a null check,
     * which is why initData runs before the listeners can fire.
     */
    private static DeviceEntry mDatabaseEntry;
    private ImageView iv_modepower_b;
    private TextView tv_modepower_b;
    private ImageView iv_fan_b;
    private TextView tv_fan_b;
    private TextView tv_humidity_b;
    /**
     * True when the firmware check found a version different from the stored one. It decides which
     * update icon is shown and whether menu item 6 opens SystemUpdateActivity.
     */
    private boolean isSystemUpdate;
    /**
     * Becomes true once a firmware check has finished, either with a version or with error code
     * 99. After that, StatusResult skips getSystemUpdate and asks for new messages directly.
     */
    private boolean isGoSystemUpdate;
    private DeviceSetTitlePopup_Right_610B deviceTitlePopup_Right;
    /**
     * Repeating step task for long presses and drags. onCreate creates it, ACTION_UP stops it, and
     * onDestroy clears it.
     */
    public AutoTask mTask;

    /**
     * Carries the delayed message 0 that sends a hold temperature. Each edit removes the pending
     * message and posts a new one, so only the last edit in a burst is sent.
     */
    private final MyHandler mhandler = new MyHandler(this);
    /**
     * True after onConnected and false after onConnectionFailed. startLoc uses it to choose
     * between the place picker and the last-known-location path.
     */
    private boolean isGooglePlayEnable;
    /**
     * Built in onConnectionFailed and never cleared. Once it exists, every path that would open
     * the place picker shows this dialog instead.
     */
    private Dialog mGooglePlayErrorDialog;
    /**
     * 位置请求权限监听器
     */
    private CompositePermissionListener mLocationPermissionListener;
    private static final String TAG = "Set610B_DeviceActivity";


    /**
     * Handler that holds the activity only through a WeakReference, so a pending delayed message
     * does not keep a finished activity strongly reachable.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<Set610B_DeviceActivity> mActivity;

        private MyHandler(Set610B_DeviceActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // If the activity has already been collected, the message is dropped without doing
            // anything.
            Set610B_DeviceActivity activity = mActivity.get();
            if (activity != null)
            {
                activity.sendHold(msg);
            }
        }
    }

    /**
     * 长按或拖动温度条时按间隔持续调节温度
     */
    private class AutoTask extends Handler implements Runnable
    {
        /**
         * Zone constant chosen by the caller. It selects addTemp for zones 1 to 3 and reduceTemp
         * for zones 4 to 6; any other value makes each tick do nothing.
         */
        private int mode;
        /**
         * Delay in milliseconds between ticks. The callers use 200 at the outer zones, 400 in the
         * next ones and 800 in the middle, so the number changes fastest near the ends of the bar.
         */
        private long ms;
        /**
         * Running temperature value that each tick steps by one and writes to both temperature
         * views.
         */
        private int num;

        public AutoTask()
        {
        }

        /**
         * Must be called before start, because start and run both schedule with the ms stored
         * here.
         */
        public void setValue(long ms, int mode, int num)
        {
            this.ms = ms;
            this.mode = mode;
            this.num = num;
        }

        /**
         * Performs one step and then posts itself again, so steps repeat every ms milliseconds
         * until stop removes the callback.
         */
        @Override
        public void run()
        {
            switch (mode)
            {
                case ZONE_ONE:
                case ZONE_TWO:
                case ZONE_THREE:
                    addTemp();
                    break;
                case ZONE_FOUR:
                case ZONE_FIVE:
                case ZONE_SIX:
                    reduceTemp();
                    break;
                default:
                    break;
            }
            postDelayed(this, ms);
        }

        /**
         * Removes any pending run first, so switching zones replaces the running chain instead of
         * adding a second one that would step at the same time.
         */
        public void start()
        {
            stop();
            postDelayed(this, ms);
        }

        public void stop()
        {
            removeCallbacks(this);
        }

        /**
         * Raises num by one per tick up to temp_high. For example, with temp_high "90" and num 88,
         * the first tick gives 89 in the change color and the second gives 90 in the high color;
         * later ticks keep num at 90.
         */
        private void addTemp()
        {
            // Returns without a step while no upper limit is stored, which keeps Integer.parseInt
            // from receiving an empty string.
            if (TextUtils.isEmpty(mDatabaseEntry.getTemp_high()))
            {
                return;
            }
            // Steps only while toggleview.getIsUp() returns false. Otherwise the tick changes
            // nothing, but run still reschedules it.
            if (!toggleview.getIsUp())
            {
                if (num < Integer.parseInt(mDatabaseEntry.getTemp_high()))
                {
                    num++;
                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                    if (num == Integer.parseInt(mDatabaseEntry.getTemp_high()))
                    {
                        tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                    }
                } else
                {
                    // Clamps num to the limit in case it started above it.
                    num = Integer.parseInt(mDatabaseEntry.getTemp_high());
                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                }
                tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                tv_temporary_temp.setText(num + "°");
                tv_temp_number.setText("" + num);
            }
        }

        /**
         * Lowers num by one per tick down to temp_low, clamping to the limit when num starts at or
         * below it. Like addTemp, it skips the step when no limit is stored or when
         * toggleview.getIsUp() is true.
         */
        private void reduceTemp()
        {
            if (TextUtils.isEmpty(mDatabaseEntry.getTemp_low()))
            {
                return;
            }
            if (!toggleview.getIsUp())
            {
                if (num > Integer.parseInt(mDatabaseEntry.getTemp_low()))
                {
                    num--;
                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                } else
                {
                    num = Integer.parseInt(mDatabaseEntry.getTemp_low());
                }
                tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                tv_temporary_temp.setText(num + "°");
                tv_temp_number.setText("" + num);
            }
        }
    }

    /**
     * Stays null if initLocation fails. getLocation's outer catch absorbs any exception raised
     * while starting the request.
     */
    private FusedLocationProviderClient fusedLocationProviderClient = null;

    /**
     * Called by MyHandler about 2 seconds after the last edit. Only message 0 is handled.
     */
    private void sendHold(Message msg)
    {
        if (msg.what == 0)
        {
            LogUtil.i(TAG, msg.what + "");
            // Takes the on-screen value without its degree sign as the hold temperature; for
            // example, "72°" becomes "72".
            mDatabaseEntry.setHold_temp(tv_temporary_temp.getText().toString().trim().replace("°", ""));
            mDatabaseEntry.setHold("1");

            // The request goes out only when toggleview.isUp is true. The buttons and the
            // hold/cancel handlers set it to true before they edit.
            if (toggleview.isUp)
            {
                sendHoldMode();
            }


        }
    }


    /**
     * Order matters: the permission listener must exist before Dexter can resume a pending
     * request, the views must be found before initData and initListener use them, and
     * mDatabaseEntry must be loaded before the error_code check below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set610b_device);
        EventBusUtils.register(this);
        createPermissionListeners();
        // Lets Dexter deliver the result of a permission request that was still pending, for
        // example after the activity was recreated, to the newly created listener.
        Dexter.continuePendingRequestIfPossible(mLocationPermissionListener);
        initView();
        initData();
        initListener();

        initGooglePlayServices();
        initLocation();
        if (mTask == null)
        {
            mTask = new AutoTask();
        }

        // An empty error_code is the same test waitForData uses for "no device data yet". The
        // controls stay disabled until a status reply arrives; otherwise the stored entry is drawn
        // at once.
        if (TextUtils.isEmpty(mDatabaseEntry.getError_code()))
        {
            LogUtil.i(TAG, "缓存为空");
            setEnable(false);
        } else
        {
            LogUtil.i(TAG, "缓存不为空");
            showCache();
        }

    }

    /**
     * Connects the Google client and requests fresh device status each time the screen becomes
     * visible.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.connect();
        }

        getStatusInfo();

    }

    /**
     * Connects the Google client again on every resume, matching the disconnect in onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Removing the handler's messages here drops any temperature edit that was still waiting for
     * its 2-second delay when the screen left view.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
        }
        mhandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Unregisters from the event bus and cancels both the pending hold send and any running
     * AutoTask chain, so neither fires after destruction.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBusUtils.unregister(this);
        mhandler.removeCallbacksAndMessages(null);

        if (mTask != null)
        {
            mTask.removeCallbacksAndMessages(null);
            mTask.stop();
        }
    }

    /**
     * Turns on or off all user controls that can change the device: the slider, the up/down
     * buttons, the toggle bar and both lock images.
     */
    private void setEnable(boolean enable)
    {
        mHoldCancelSliding.setEnabled(enable);
        btn_uptemp_b.setEnabled(enable);
        btn_downtemp_b.setEnabled(enable);
        toggleview.setEnable(enable);
        set610b_unlock.setEnabled(enable);
        set610b_lock.setEnabled(enable);
    }

    /**
     * Turns on or off only the lock and unlock images. They stay disabled while the firmware and
     * message requests run.
     */
    private void setCurrentEnable(boolean enable)
    {
        set610b_unlock.setEnabled(enable);
        set610b_lock.setEnabled(enable);
    }

    /**
     * The right-hand popup built here supplies the menu items whose icons updateMessageAndVersion
     * changes by position.
     */
    private void initView()
    {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(R.string.smart);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_nomessage);
        mIvHeadRight.setVisibility(View.VISIBLE);
        rl_content_only_temp = (RelativeLayout) findViewById(R.id.rl_content_only_temp);
        tv_current_temp_offmode = (TextView) findViewById(R.id.tv_current_temp_offmode);
        tv_temp_off_unit = (TextView) findViewById(R.id.tv_temp_off_unit);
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
        tv_temporary_temp = (TextView) findViewById(R.id.tv_temporary_temp_b);

        tv_mode_txt = (TextView) findViewById(R.id.tv_mode_b);
        ll_include_hold_cancel_b = (LinearLayout) findViewById(R.id.ll_include_hold_cancel_b);
        mHoldCancelSliding = (HoldCancelSliding) findViewById(R.id.sling);
        mTv_hold = (TextView) findViewById(R.id.tv_hold);
        tv_mode_down_b = (TextView) findViewById(R.id.tv_mode_down_b);

        btn_uptemp_b = (ImageButton) findViewById(R.id.btn_uptemp_b);
        btn_downtemp_b = (ImageButton) findViewById(R.id.btn_downtemp_b);
        toggleview = (MyToggleView) findViewById(R.id.toggleview);
        toggleview.setToggle(R.drawable.tempcolor_toggle);
        toggleview.setToggleBackground(R.drawable.tempcolor_backgroud);//背景

        iv_modepower_b = (ImageView) findViewById(R.id.iv_modepower_b);

        tv_modepower_b = (TextView) findViewById(R.id.tv_modepower_b);
        iv_fan_b = (ImageView) findViewById(R.id.iv_fan_b);
        tv_fan_b = (TextView) findViewById(R.id.tv_fan_b);
        tv_humidity_b = (TextView) findViewById(R.id.tv_humidity_b);


        deviceTitlePopup_Right = new DeviceSetTitlePopup_Right_610B(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        deviceTitlePopup_Right.setItemOnClickListener(new TitlePopupListener());
    }

    /**
     * Disables the lock images for the duration of the check. netFailing re-enables them here; the
     * other outcomes hand off to getHasNewMessage, whose callbacks re-enable them.
     */
    private void getSystemUpdate()
    {
        LogUtil.i(TAG, "寻找设备更新");
        setCurrentEnable(false);
        NetRequest.getInstance(this).fireware(SystemBean.getInstance().getDevice_id(),
                SystemBean.getInstance().getModel(), mDatabaseEntry.getFireware(), this, new FirewareResult(this));
    }

    /**
     * Compares the server's firmware version with the stored one and then always moves on to the
     * new-message check, except on a network failure or an exception while parsing.
     */
    private class FirewareResult extends BaseResult
    {
        public FirewareResult(Context context)
        {
            super(context);
        }

        @Override
        public void dataError(int error_code, String error_message)
        {
            // Error code 99 is handled the same way as a matching version: no update, and the
            // check counts as done. Any other error goes to the base handling.
            if (error_code == 99)
            {
                isSystemUpdate = false;
                isGoSystemUpdate = true;
            } else
            {
                super.dataError(error_code, error_message);
            }
            // Runs after every data error, so the message check and its re-enabling of the lock
            // images still happen.
            getHasNewMessage();
        }

        @Override
        public void netFailing(String error_message)
        {
            super.netFailing(error_message);
            setCurrentEnable(true);
        }

        @Override
        public void succeed(JSONObject data)
        {
            super.succeed(data);
            try
            {
                String sVersion = Utils.getDatabaseEntry().getFireware();

                SystemBean.getInstance().setSystemVersion(data.getString("version"));

                // The comparison ignores case. A null stored firmware always counts as a different
                // version, and so does any other mismatch.
                if (sVersion != null && sVersion.equalsIgnoreCase(data.getString("version")))
                {
                    isSystemUpdate = false;
                    isGoSystemUpdate = true;
                } else
                {
                    //发现新版本
                    isSystemUpdate = true;
                    isGoSystemUpdate = true;
                }

                getHasNewMessage();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the cached entry has an error_code, meaning device data has arrived.
     * Otherwise it closes any progress dialog, shows a "waiting for data" toast and returns false,
     * and callers skip their action.
     */
    private boolean waitForData()
    {
        if (TextUtils.isEmpty(mDatabaseEntry.getError_code()))
        {//true 等待数据
            NetProgressBar.cancelProgressDialog();
            UIUtils.showToast(this, getString(R.string.Waiting_for_data));
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * If loading the entry throws, mDatabaseEntry keeps whatever value the static field already
     * held, which is null on a first launch.
     */
    private void initData()
    {
        try
        {
            mDatabaseEntry = Utils.getDatabaseEntry();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        tv_device_name.setText(SystemBean.getInstance().getMemo());
    }

    private void initListener()
    {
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
        // Raw touch listener on the toggle bar. Only ACTION_UP does anything, and it returns false
        // so the view still receives the event for its own click, long-click and move handling.
        toggleview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN://按下
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        break;
                    case MotionEvent.ACTION_UP://抬起

                        // Lifting the finger ends a long press or drag. This stops the step task,
                        // clears the zone and schedules the send 2 seconds later.
                        mTask.stop();
                        Current_zone = 0;

                        if (mDatabaseEntry != null)
                        {
                            mDatabaseEntry.setHold("1");
                        }
                        mhandler.removeMessages(0);
                        mhandler.sendEmptyMessageDelayed(0, 2000L);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Wires the hold and cancel gestures of the slider. Both write a new hold value into
     * mDatabaseEntry and send it at once through sendHoldMode without the 2-second delay.
     */
    private void initSlidingListener()
    {
        mHoldCancelSliding.setOnHoldlistener(new HoldCancelSliding.OnHoldlistener()
        {
            // Permanent hold. It disables the buttons and the bar and sets hold to "2", but leaves
            // hold_temp as it is, so the value sent is the last hold temperature stored in the
            // entry.
            @Override
            public void Hold(boolean isHold)
            {
                try
                {
                    mTv_hold.setVisibility(View.INVISIBLE);
                    toggleview.isUp = true;

                    // The label and the hold state change only when device data is present. The
                    // visibility and isUp changes above happen either way.
                    if (waitForData())
                    {
                        tv_mode_txt.setText(Utils.getString(R.string.hold_to));
                        btn_uptemp_b.setEnabled(false);
                        btn_downtemp_b.setEnabled(false);
                        toggleview.setEnabled(false);
                        tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                        mDatabaseEntry.setHold("2");

                        sendHoldMode();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });

        mHoldCancelSliding.setOnCancellistener(new HoldCancelSliding.OnCancellistener()
        {
            // Cancel returns to the schedule. It only acts when isCancel is true.
            @Override
            public void Cancel(boolean isCancel)
            {
                if (isCancel)
                {
                    try
                    {
                        mTv_hold.setVisibility(View.VISIBLE);
                        toggleview.isUp = true;
                        if (waitForData())
                        {
                            tv_mode_txt.setVisibility(View.VISIBLE);
                            tv_mode_down_b.setText("" + mDatabaseEntry.getMode_name());
                            tv_mode_down_b.setVisibility(View.VISIBLE);
                            ll_include_hold_cancel_b.setVisibility(View.INVISIBLE);

                            showTimePeriod(mDatabaseEntry);

                            // The schedule temperature is shown only when it lies within
                            // temp_low..temp_high. For example, with a range of 45..90, a
                            // period_temp of 95 shows "--°". A value that cannot be parsed throws
                            // an exception that the catch below absorbs.
                            if (Integer.parseInt(mDatabaseEntry.getPeriod_temp()) <= Integer.parseInt(mDatabaseEntry.getTemp_high())
                                    && Integer.parseInt(mDatabaseEntry.getPeriod_temp()) >= Integer.parseInt(mDatabaseEntry.getTemp_low()))
                            {
                                tv_temporary_temp.setText(mDatabaseEntry.getPeriod_temp() + "°");
                            } else
                            {
                                tv_temporary_temp.setText("--°");
                            }

                            btn_uptemp_b.setEnabled(true);
                            btn_downtemp_b.setEnabled(true);
                            toggleview.setEnabled(true);
                            // Hold "0" is the schedule state. The edit handlers treat it as "start
                            // from the measured temperature".
                            mDatabaseEntry.setHold("0");
                            LogUtil.i(TAG, "走了哪个3");

                            sendHoldMode();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Wires three gestures on the toggle bar: a tap steps the temperature once, a long press
     * starts AutoTask in a fixed zone, and a drag restarts AutoTask each time it enters a new
     * zone.
     */
    private void toggleviewListener()
    {
        toggleview.setOnClickChangelistener(new MyToggleView.OnClickChangelistener()
        {
            // Tap on the bar. The left half raises the temperature by one and the right half
            // lowers it, limited to temp_low..temp_high, and then the usual 2-second delayed send
            // is scheduled.
            @Override
            public void onClick(float downxPosition, float maxxPosition)
            {
                if (waitForData())
                {
                    LogUtil.i(TAG, "mDatabaseEntry=null5555:" + (mDatabaseEntry == null));
                    isLongClick = false;

                    tv_mode_down_b.setVisibility(View.GONE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setEnabled(false);

                    String hold = mDatabaseEntry.getHold();
                    int number = 0;

                    // Picks the starting value. Hold "0" starts from the measured temperature and
                    // switches to hold "1"; "1" continues from the number on screen and aborts if
                    // it shows "--". Any other value, such as "2", leaves number at 0. A null hold
                    // string throws here.
                    switch (hold)
                    {
                        case "0":
                            number = Integer.parseInt(mDatabaseEntry.getTemp());
                            LogUtil.i(TAG, "num:" + number + "==============equlas0");
                            mDatabaseEntry.setHold("1");
                            break;
                        case "1":
                            if (tv_temp_number.getText().equals("--"))
                            {
                                return;
                            }
                            number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                            break;
                        default:
                            break;
                    }

                    // Offset of the tap from the bar's centre. For example, with maxxPosition 600,
                    // a tap at 450 gives 150 and lowers the value, and a tap at 120 gives -180 and
                    // raises it; a tap exactly at 300 gives 0 and leaves the value unchanged.
                    float dianji = downxPosition - maxxPosition / 2;
                    if (dianji > 0)
                    {
                        showTimeUntil(mDatabaseEntry);
                        if (number > Integer.parseInt(mDatabaseEntry.getTemp_low()))
                        {
                            number -= 1;
                            tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                        } else
                        {
                            number = Integer.parseInt(mDatabaseEntry.getTemp_low());
                        }
                    } else if (dianji < 0)
                    {
                        showTimeUntil(mDatabaseEntry);
                        if (number < Integer.parseInt(mDatabaseEntry.getTemp_high()))
                        {
                            number += 1;
                            tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                            if (number == Integer.parseInt(mDatabaseEntry.getTemp_high()))
                            {
                                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                            }
                        } else
                        {
                            number = Integer.parseInt(mDatabaseEntry.getTemp_high());
                            tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                        }
                    }

                    tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                    tv_temporary_temp.setText(number + "°");
                    tv_temp_number.setText("" + number);

                    // Set again after the switch, because the "1" branch and the default branch do
                    // not set it themselves.
                    mDatabaseEntry.setHold("1");

                    // Only taps post the send here. After a long press it is left to the ACTION_UP
                    // handler, so a press does not send while the task is still stepping.
                    if (!isLongClick)
                    {
                        mhandler.removeMessages(0);
                        mhandler.sendEmptyMessageDelayed(0, 2000L);
                    }

                }
            }
        });

        // Long press on the bar. The press position picks one of six zones and starts AutoTask
        // with that zone's direction and speed, beginning from the same starting value the tap
        // handler uses.
        toggleview.setOnLongClickChangelistener(new MyToggleView.OnLongClickChangelistener()
        {
            @Override
            public void onLongClick(float downxPosition, float maxxPosition)

            {
                if (waitForData())
                {
                    tv_mode_down_b.setVisibility(View.GONE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setEnabled(false);

                    isLongClick = true;    //点击为 false  否者为 true
                    String aa = tv_temporary_temp.getText().toString().trim();

                    int number = 0;

                    if (mDatabaseEntry.getHold() != null)
                    {
                        switch (mDatabaseEntry.getHold())
                        {
                            case "0":
                                number = Integer.parseInt(mDatabaseEntry.getTemp());
                                LogUtil.i(TAG, "number:" + number);
                                mDatabaseEntry.setHold("1");
                                break;
                            case "1":
                                if (tv_temp_number.getText().equals("--"))
                                {
                                    return;
                                }
                                number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                                break;
                            default:
                                break;
                        }
                    }

                    // Each zone is one sixth of maxxPosition, using float division. With
                    // maxxPosition 600, a press at 250 lies in 200..300, so ZONE_THREE raises the
                    // value every 800 ms. A press exactly on a boundary such as 200 matches no
                    // branch and starts nothing.
                    if (downxPosition > 0 && downxPosition < maxxPosition / 6)
                    {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(200, ZONE_ONE, number);
                        mTask.start();
                    } else if (downxPosition > maxxPosition / 6 && downxPosition < maxxPosition * 2 / 6)
                    {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(400, ZONE_TWO, number);
                        mTask.start();
                    } else if (downxPosition > maxxPosition * 2 / 6 && downxPosition < maxxPosition * 3 / 6)
                    {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(800, ZONE_THREE, number);
                        mTask.start();
                    } else if (downxPosition > maxxPosition * 3 / 6 && downxPosition < maxxPosition * 4 / 6)
                    {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(800, ZONE_FOUR, number);
                        mTask.start();
                    } else if (downxPosition > maxxPosition * 4 / 6 && downxPosition < maxxPosition * 5 / 6)
                    {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(400, ZONE_FIVE, number);
                        mTask.start();
                    } else if (downxPosition > maxxPosition * 5 / 6 && downxPosition < maxxPosition)
                    {
                        showTimeUntil(mDatabaseEntry);
                        mTask.setValue(200, ZONE_SIX, number);
                        mTask.start();
                    }

                }
            }
        });

        // Drag along the bar. The starting value is read on every move event, but the task is only
        // restarted when the finger enters a zone different from Current_zone, so the new chain
        // continues from the number currently shown.
        toggleview.setOnMoveChangelistener(new MyToggleView.OnMoveChangelistener()
        {
            @Override
            public void onMoveChange(float xPosition, float moveXPosition, float maxxPosition)
            {
                if (waitForData())
                {
                    tv_mode_down_b.setVisibility(View.GONE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setEnabled(false);

                    String aa = tv_temporary_temp.getText().toString().trim();

                    int number = 0;

                    if (mDatabaseEntry.getHold() != null)
                    {
                        switch (mDatabaseEntry.getHold())
                        {
                            case "0":
                                number = Integer.parseInt(mDatabaseEntry.getTemp());
                                LogUtil.i(TAG, "number:" + number);
                                mDatabaseEntry.setHold("1");
                                break;
                            case "1":
                                if (tv_temp_number.getText().equals("--"))
                                {
                                    return;
                                }
                                number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                                break;
                            default:
                                break;
                        }
                    }


                    // The first zone also requires the finger to have moved left of where it went
                    // down. In the other zones only the position counts.
                    if (moveXPosition < xPosition && moveXPosition < maxxPosition / 6)
                    {
                        if (Current_zone != ZONE_ONE)
                        {
                            LogUtil.i(TAG, "aaaa");
                            Current_zone = ZONE_ONE;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(200, ZONE_ONE, number);
                            mTask.start();
                        }
                    } else if (moveXPosition > maxxPosition / 6 && moveXPosition < maxxPosition * 2 / 6)
                    {
                        if (Current_zone != ZONE_TWO)
                        {
                            LogUtil.i(TAG, "bbbbb");
                            Current_zone = ZONE_TWO;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(400, ZONE_TWO, number);
                            mTask.start();
                        }
                    } else if (moveXPosition > maxxPosition * 2 / 6 && moveXPosition < maxxPosition * 3 / 6)
                    {
                        if (Current_zone != ZONE_THREE)
                        {
                            LogUtil.i(TAG, "cccc");
                            Current_zone = ZONE_THREE;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(800, ZONE_THREE, number);
                            mTask.start();
                        }
                    } else if (moveXPosition > maxxPosition * 3 / 6 && moveXPosition < maxxPosition * 4 / 6)
                    {
                        if (Current_zone != ZONE_FOUR)
                        {
                            LogUtil.i(TAG, "dddd");
                            Current_zone = ZONE_FOUR;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(800, ZONE_FOUR, number);
                            mTask.start();
                        }
                    } else if (moveXPosition > maxxPosition * 4 / 6 && moveXPosition < maxxPosition * 5 / 6)
                    {
                        if (Current_zone != ZONE_FIVE)
                        {
                            LogUtil.i(TAG, "eeeee");
                            Current_zone = ZONE_FIVE;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(400, ZONE_FIVE, number);
                            mTask.start();
                        }
                    } else if (moveXPosition > maxxPosition * 5 / 6 && moveXPosition < maxxPosition)
                    {
                        if (Current_zone != ZONE_SIX)
                        {
                            LogUtil.i(TAG, "fffff");
                            Current_zone = ZONE_SIX;
                            showTimeUntil(mDatabaseEntry);
                            mTask.setValue(200, ZONE_SIX, number);
                            mTask.start();
                        }
                    }

                }

            }
        });
    }

    /**
     * Single dispatcher for all clicks registered in initListener. Most branches only act once
     * waitForData confirms that device data is present.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                deviceTitlePopup_Right.show(v);
                break;

            case R.id.set610b_refresh:
                getStatusInfo();
                break;

            case R.id.set610b_lock:
                if (waitForData())
                {
                    // The visible lock image means a code is set. Pressing it sends status "1"
                    // with the stored code through sendDevice_unlock, and on success
                    // DeviceUnLockResult clears the code.
                    sendDevice_unlock("1", Utils.getDatabaseEntry().getCode());
                }
                break;

            case R.id.set610b_unlock:
                if (waitForData())
                {
                    // nextInt(9000) gives 0..8999, so the code always has four digits, from 1000
                    // to 9999. It is sent with status "0" and stored by DeviceLockResult only
                    // after the server accepts it.
                    int code = new SecureRandom().nextInt(9000) + 1000;
                    sendDevice_lock("0", String.valueOf(code));
                }
                break;

            case R.id.iv_modepower_b:
                if (waitForData())
                {
                    startActivity(new Intent(this, Mode610B_SetActivity.class));
                }
                break;

            case R.id.iv_fan_b:
                if (mDatabaseEntry == null)
                {
                    return;
                }
                // The fan screen is not opened while power is "4", the same value that switches
                // the screen to its temperature-only panel.
                if (waitForData() && !mDatabaseEntry.getPower().equals("4"))
                {
                    startActivity(new Intent(this, FanSet_Activity.class));
                }
                break;

            case R.id.btn_uptemp_b:
            case R.id.btn_downtemp_b:
                try
                {
                    isLongClick = false;

                    // Setting isUp to true means the delayed sendHold call will actually send the
                    // request.
                    toggleview.isUp = true;
                    if (waitForData())
                    {
                        LogUtil.i(TAG, "mDatabaseEntry == null3" + (mDatabaseEntry == null));
                        int number = 0;
                        String aa = tv_temporary_temp.getText().toString().trim();
                        String hold = mDatabaseEntry.getHold();
                        switch (hold)
                        {
                            case "0":
                                number = Integer.parseInt(mDatabaseEntry.getTemp());
                                LogUtil.i(TAG, "number:" + number);
                                mDatabaseEntry.setHold("1");
                                break;
                            case "1":
                                // Unlike the tap and drag handlers, this branch has no "--" check.
                                // A non-numeric display throws, and the outer catch ends the press
                                // without a change.
                                number = Integer.parseInt(tv_temp_number.getText().toString().trim());
                                break;
                            default:
                                break;
                        }
                        LogUtil.i(TAG, "1111111");
                        tv_mode_down_b.setVisibility(View.GONE);
                        ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                        mHoldCancelSliding.setEnabled(false);

                        switch (v.getId())
                        {
                            case R.id.btn_downtemp_b:
                                showTimeUntil(mDatabaseEntry);
                                if (number > Integer.parseInt(mDatabaseEntry.getTemp_low()))
                                {//减
                                    number -= 1;
                                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                                } else
                                {
                                    number = Integer.parseInt(mDatabaseEntry.getTemp_low());
                                }

                                break;
                            case R.id.btn_uptemp_b:
                                showTimeUntil(mDatabaseEntry);
                                if (number < Integer.parseInt(mDatabaseEntry.getTemp_high()))
                                {//加
                                    number += 1;
                                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_color));
                                    if (number == Integer.parseInt(mDatabaseEntry.getTemp_high()))
                                    {
                                        tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                                    }
                                } else
                                {
                                    number = Integer.parseInt(mDatabaseEntry.getTemp_high());
                                    tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
                                }
                                break;
                            default:
                                break;
                        }
                        tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));
                        tv_temporary_temp.setText(number + "°");
                        tv_temp_number.setText("" + number);

                        // The clear-and-repost of message 0 restarts the 2-second wait on each
                        // press. For example, three presses 1 second apart send only once, 2
                        // seconds after the third press, with the final value.
                        mDatabaseEntry.setHold("1");
                        mhandler.removeMessages(0);
                        LogUtil.i(TAG, "2222222222");
                        mhandler.sendEmptyMessageDelayed(0, 2000L); //发送事件
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a new code to the device. DeviceLockResult keeps the code so it can be stored and
     * shown if the request succeeds.
     */
    private void sendDevice_lock(String status, String code)
    {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).device_lock(SystemBean.getInstance().getDevice_id(), status,
                code, this, new DeviceLockResult(this, code));
    }

    /**
     * Sends the stored code to the device. On success the stored code is cleared.
     */
    private void sendDevice_unlock(String status, String code)
    {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).device_lock(SystemBean.getInstance().getDevice_id(), status,
                code, this, new DeviceUnLockResult(this));
    }

    /**
     * Swaps the refresh icon for the spinner while a lock request runs. Unlike setNetState, it
     * does not change whether the controls are enabled.
     */
    private void setLockNetState(boolean isLockVisitNet)
    {
        LogUtil.i(TAG, "isLockVisitNet:" + isLockVisitNet);
        if (isLockVisitNet)
        {
            set610b_refresh.setVisibility(View.INVISIBLE);
            pb_progress.setVisibility(View.VISIBLE);
        } else
        {
            set610b_refresh.setVisibility(View.VISIBLE);
            pb_progress.setVisibility(View.INVISIBLE);
        }
    }

    private class DeviceUnLockResult extends BaseResult
    {
        public DeviceUnLockResult(Context context)
        {
            super(context);
            // The spinner appears when the callback object is created, which happens while the
            // request is being built, and each outcome below hides it again.
            setLockNetState(true);
        }

        @Override
        public void netFailing(String error_message)
        {
            super.netFailing(error_message);
            setLockNetState(false);
        }

        @Override
        public void dataError(int error_code, String error_message)
        {
            super.dataError(error_code, error_message);
            setLockNetState(false);
        }

        @Override
        public void succeed(JSONObject data)
        {
            super.succeed(data);
            setLockNetState(false);
            LogUtil.i(TAG, "Lock_UnLock" + data);

            try
            {
                DeviceEntry databasEntry = Utils.getDatabaseEntry();
                // An empty code makes setLock show the unlock image and hide the code text.
                databasEntry.setCode("");
                databasEntry.save();

                setLock(Utils.getDatabaseEntry());

            } catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }

    private class DeviceLockResult extends BaseResult
    {
        private String code;

        public DeviceLockResult(Context context, String code)
        {
            super(context);
            this.code = code;
            setLockNetState(true);
        }


        @Override
        public void netFailing(String error_message)
        {
            super.netFailing(error_message);
            setLockNetState(false);
        }


        @Override
        public void dataError(int error_code, String error_message)
        {
            super.dataError(error_code, error_message);
            setLockNetState(false);
        }

        @Override
        public void succeed(JSONObject data)
        {
            super.succeed(data);
            setLockNetState(false);
            LogUtil.i(TAG, "LockLock" + data);

            try
            {
                DeviceEntry databasEntry = Utils.getDatabaseEntry();
                // Stores the code sent in the request, so setLock then shows the lock image and
                // the code text.
                databasEntry.setCode(code);
                databasEntry.save();

                setLock(Utils.getDatabaseEntry());

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status refresh used when the screen starts and when the refresh icon is pressed.
     * StatusResult disables the controls until the reply arrives.
     */
    private void getStatusInfo()
    {
        NetRequest.getInstance(this).status(SystemBean.getInstance().getDevice_id(), this, new StatusResult(this));
    }

    private class StatusResult extends BaseResult
    {
        public StatusResult(Context context)
        {
            super(context);
            setNetState(true);
        }

        @Override
        public void netFailing(String error_message)
        {
            super.netFailing(error_message);
            setNetState(false);

            // After a network or data failure the screen falls back to the stored entry, so the
            // last known values stay visible.
            showCache();
        }

        @Override
        public void dataError(int error_code, String error_message)
        {
            super.dataError(error_code, error_message);

            setNetState(false);
            showCache();
        }

        @Override
        public void succeed(JSONObject data)
        {
            super.succeed(data);
            LogUtil.i(TAG, "StatusResult=" + data);
            try
            {
                setNetState(false);
                // The first successful status reply starts the firmware check, whose callback then
                // asks for messages. Once isGoSystemUpdate is true, later replies ask for messages
                // directly.
                if (!isGoSystemUpdate)
                {
                    getSystemUpdate();
                }

                if (isGoSystemUpdate)
                {
                    getHasNewMessage();
                }

                //获取信息
                DeviceEntry temp = mGson.fromJson(data.toString(), DeviceEntry.class);

                // Deletes the first stored row for this device id and saves the freshly parsed
                // entry with the device id set. The new row is also assigned to mDatabaseEntry
                // before the redraw.
                List<DeviceEntry> entries = DataSupport.where("device_id=?", SystemBean.getInstance().getDevice_id()).find(DeviceEntry.class);

                if (entries.isEmpty())
                {
                    LogUtil.i(TAG, "数据库没有");
                    temp.setDevice_id(SystemBean.getInstance().getDevice_id());
                    temp.save();
                } else
                {
                    LogUtil.i(TAG, "数据库有");
                    entries.get(0).delete();
                    temp.setDevice_id(SystemBean.getInstance().getDevice_id());
                    temp.save();
                }

                //刷新界面
                mDatabaseEntry = temp;
                updateUI();

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the entry's current hold_temp, hold state and temperature unit. TempResult disables
     * the controls until the reply arrives.
     */
    private void sendHoldMode()
    {
        LogUtil.i(TAG, "TempResult==1");
        NetRequest.getInstance(this).temp(SystemBean.getInstance().getDevice_id(), mDatabaseEntry.getHold_temp(),
                mDatabaseEntry.getHold(), mDatabaseEntry.getTemp_unit(), this, new TempResult(this));
    }


    /**
     * Draws from mDatabaseEntry. It draws nothing when period_hour2 is "--" or empty, and it
     * throws if period_hour2 is null.
     */
    private void updateUI()
    {
        if (mDatabaseEntry == null)
        {
            return;
        }
        if (mDatabaseEntry.getPeriod_hour2().equals("--") || mDatabaseEntry.getPeriod_hour2().equals(""))
        {
            return;
        }
        updateTimeAndDate(mDatabaseEntry);//日期与时间
        setDevTemp(mDatabaseEntry);//温度
        setDevMode(mDatabaseEntry);//模式与风扇
        setHoldTemp(mDatabaseEntry);//Hold
        setDevState(mDatabaseEntry);//关机状态
        setLock(mDatabaseEntry);//是否锁定
    }

    /**
     * Draws from the stored row returned by Utils.getDatabaseEntry, not from mDatabaseEntry, and
     * without updateUI's period check. Each setter catches its own exceptions, so one bad field
     * leaves the others drawn.
     */
    private void showCache()
    {
        DeviceEntry temp = Utils.getDatabaseEntry();
        LogUtil.i(TAG, "显示缓存");
        tv_device_name.setText(SystemBean.getInstance().getMemo());//设备名称
        updateTimeAndDate(temp);//日期与时间
        setDevTemp(temp);//温度
        setDevMode(temp);//模式与风扇
        setHoldTemp(temp);//Hold
        setDevState(temp);//关机状态
        setLock(temp);//是否锁定
    }

    /**
     * An empty code shows the unlock image. Any other value, including null, takes the lock branch
     * and shows the code text. Both images are re-enabled at the end in either case.
     */
    private void setLock(DeviceEntry mDatabaseEntry)
    {
        try
        {
            String mCode = mDatabaseEntry.getCode();
            if ("".equals(mCode))
            {
                set610b_lock.setVisibility(View.GONE);
                set610b_unlock.setVisibility(View.VISIBLE);
                set610b_code.setVisibility(View.INVISIBLE);
            } else
            {
                set610b_lock.setVisibility(View.VISIBLE);
                set610b_unlock.setVisibility(View.GONE);
                set610b_code.setVisibility(View.VISIBLE);
                set610b_code.setText(Utils.getString(R.string.code) + mCode);
            }
            set610b_unlock.setEnabled(true);
            set610b_lock.setEnabled(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the mode and fan images from the string codes. Power "4" overrides the mode. Under
     * mode "3", power "1" and "3" pick the auto-cool and auto-heat images. A value not listed
     * leaves the previous image and text unchanged.
     */
    private void setDevMode(DeviceEntry mDatabaseEntry)
    {
        try
        {
            if (mDatabaseEntry.getPower().equals("4"))
            {
                iv_modepower_b.setImageResource(R.drawable.sele_set_mode_off);
                tv_modepower_b.setText(Utils.getString(R.string.set_mode_off));
            } else if (mDatabaseEntry.getMode().equals("1"))
            {//模式按钮
                if (!mDatabaseEntry.getPower().equals("0"))
                {
                    iv_modepower_b.setImageResource(R.drawable.sele_set_mode_cool_on);
                } else
                {
                    iv_modepower_b.setImageResource(R.drawable.sele_set_mode_cool_off);
                }

                tv_modepower_b.setText(Utils.getString(R.string.set_mode_cool));
            } else if (mDatabaseEntry.getMode().equals("2"))
            {//模式按钮
                if (!mDatabaseEntry.getPower().equals("0"))
                {
                    iv_modepower_b.setImageResource(R.drawable.sele_set_mode_heat_on);
                } else
                {
                    iv_modepower_b.setImageResource(R.drawable.sele_set_mode_heat_off);
                }
                tv_modepower_b.setText(Utils.getString(R.string.set_mode_heat));
            } else if (mDatabaseEntry.getMode().equals("3"))
            {//模式按钮
                if (mDatabaseEntry.getPower().equals("0"))
                {
                    iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_onoff);
                } else
                {
                    if (mDatabaseEntry.getPower().equals("1"))
                    {
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_cool);
                    } else if (mDatabaseEntry.getPower().equals("3"))
                    {
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_heat);
                    } else
                    {
                        iv_modepower_b.setImageResource(R.drawable.sele_set_mode_auto_onoff);
                    }
                }

                tv_modepower_b.setText(Utils.getString(R.string.set_mode_auto));
            }


            // Fan "3" shows the fan-off image. Fan "0" and fan "2" also read fanstatus to choose
            // the on or off image of the auto and circulate icons.
            if (mDatabaseEntry.getFan().equals("3"))
            {
                iv_fan_b.setImageResource(R.drawable.sele_set_fan_off);
                tv_fan_b.setText(Utils.getString(R.string.set_mode_off));
            } else if (mDatabaseEntry.getFan().equals("0"))
            {
                if (mDatabaseEntry.getFanstatus().equals("0"))
                {
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_auto_off);
                } else
                {
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_auto_on);
                }
                tv_fan_b.setText(Utils.getString(R.string.set_mode_auto));
            } else if (mDatabaseEntry.getFan().equals("1"))
            {
                iv_fan_b.setImageResource(R.drawable.sele_set_fan_on);
                tv_fan_b.setText(Utils.getString(R.string.set_mode_on));
            } else if (mDatabaseEntry.getFan().equals("2"))
            {
                if (mDatabaseEntry.getFanstatus().equals("1"))
                {
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_cir_on);
                } else
                {
                    iv_fan_b.setImageResource(R.drawable.sele_set_fan_cir_off);
                }

                tv_fan_b.setText(Utils.getString(R.string.set_mode_cir));
            }
            tv_humidity_b.setText(" " + mDatabaseEntry.getHumidity() + "%");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Power "4" hides the full panel and shows only the current temperature. It is coloured
     * against the warning limits: with warn_high "85", a temperature of "86" uses the high colour,
     * and the low colour applies at or below warn_low.
     */
    private void setDevState(DeviceEntry mDatabaseEntry)
    {
        try
        {
            if (mDatabaseEntry.getPower().equals("4"))
            {
                content_610b_all.setVisibility(View.INVISIBLE);
                rl_content_only_temp.setVisibility(View.VISIBLE);

                if (Integer.parseInt(mDatabaseEntry.getTemp()) >= Integer.parseInt(mDatabaseEntry.getWarn_high()))
                {
                    tv_current_temp_offmode.setTextColor(Utils.getColor(R.color.change_temp_high));
                } else if (Integer.parseInt(mDatabaseEntry.getTemp()) <= Integer.parseInt(mDatabaseEntry.getWarn_low()))
                {
                    tv_current_temp_offmode.setTextColor(Utils.getColor(R.color.change_temp_low));
                } else
                {
                    tv_current_temp_offmode.setTextColor(Utils.getColor(R.color.change_temp_normal));
                }
                tv_current_temp_offmode.setText("" + mDatabaseEntry.getTemp());
                tv_temp_off_unit.setText(mDatabaseEntry.getTemp_unit());
            } else
            {
                content_610b_all.setVisibility(View.VISIBLE);
                rl_content_only_temp.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a date in the entry's date_format followed by the bold lowercase time. For example,
     * "MDY" gives month/day/year. Any other format leaves the previous text unchanged.
     */
    private void updateTimeAndDate(DeviceEntry mDatabaseEntry)
    {
        try
        {
            mIs24 = TimeFormatUtils.is24();
            String time = mDatabaseEntry.getDatetime();

            String hour = "";
            if (mIs24)
            {
                hour = TimeFormatUtils.formatDateTime24(time);//时间24小时制
            } else
            {
                hour = TimeFormatUtils.formatDateTimeLC12(time);//12小时制
            }

            String Y = TimeFormatUtils.getDateTimeYear(time);
            String M = TimeFormatUtils.getDateTimeMonth(time);
            String D = TimeFormatUtils.getDateTimeDay(time);
            if (mDatabaseEntry.getDate_format().equals("YMD"))
            {

                tv_device_date_time.setText(Html.fromHtml(Y + "/" + M + "/" + D + "&nbsp;&nbsp;<b>"
                        + hour.toLowerCase() + "</b>"));//年月日 分析
            }

            if (mDatabaseEntry.getDate_format().equals("MDY"))
            {
                tv_device_date_time.setText(Html.fromHtml(M + "/" + D + "/" + Y + "&nbsp;&nbsp;<b>"
                        + hour.toLowerCase() + "</b>"));//年月日 分析
            }

            if (mDatabaseEntry.getDate_format().equals("DMY"))
            {
                tv_device_date_time.setText(Html.fromHtml(D + "/" + M + "/" + Y + "&nbsp;&nbsp;<b>"
                        + hour.toLowerCase() + "</b>"));//年月日 分析
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Any unit other than "C" is shown as "F". The number is coloured by the same warning limits
     * used in setDevState.
     */
    private void setDevTemp(DeviceEntry mDatabaseEntry)
    {
        try
        {
            if (mDatabaseEntry.getTemp_unit().equals("C"))
            {
                tv_temp_unit.setText("C");
            } else
            {
                tv_temp_unit.setText("F");
            }
            if (Integer.parseInt(mDatabaseEntry.getTemp()) >= Integer.parseInt(mDatabaseEntry.getWarn_high()))
            {
                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_high));
            } else if (Integer.parseInt(mDatabaseEntry.getTemp()) <= Integer.parseInt(mDatabaseEntry.getWarn_low()))
            {
                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_low));
            } else
            {
                tv_temp_number.setTextColor(Utils.getColor(R.color.change_temp_normal));
            }

            tv_temp_number.setText(mDatabaseEntry.getTemp());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the controls for each hold state. "0" and any unknown value show the schedule
     * period, "1" shows the end time and the hold temperature with the controls enabled, and "2"
     * disables all controls except the slider.
     */
    private void setHoldTemp(DeviceEntry mDatabaseEntry)
    {
        try
        {
            tv_temp_number.setText(mDatabaseEntry.getTemp());
            switch (mDatabaseEntry.getHold())
            {
                case "0":
                default:
                    LogUtil.i(TAG, "mode=0");
                    setEnable(true);
                    tv_mode_down_b.setText("" + mDatabaseEntry.getMode_name());
                    tv_mode_down_b.setVisibility(View.VISIBLE);
                    mHoldCancelSliding.setMode(0);

                    mTv_hold.setVisibility(View.VISIBLE);
                    ll_include_hold_cancel_b.setVisibility(View.INVISIBLE);
                    tv_mode_txt.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(mDatabaseEntry.getPeriod_temp()) <= Integer.parseInt(mDatabaseEntry.getTemp_high())
                            && Integer.parseInt(mDatabaseEntry.getPeriod_temp()) >= Integer.parseInt(mDatabaseEntry.getTemp_low()))
                    {
                        tv_temporary_temp.setText(mDatabaseEntry.getPeriod_temp() + "°");
                    } else
                    {
                        tv_temporary_temp.setText("--°");
                    }

                    showTimePeriod(mDatabaseEntry);

                    break;
                case "1":
                    LogUtil.i(TAG, "mode=1");
                    setEnable(true);
                    mHoldCancelSliding.setMode(1);

                    mTv_hold.setVisibility(View.VISIBLE);
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    tv_mode_down_b.setVisibility(View.GONE);
                    tv_mode_txt.setVisibility(View.VISIBLE);
                    showTimeUntil(mDatabaseEntry);

                    tv_temporary_temp.setText(mDatabaseEntry.getHold_temp() + "°");
                    break;
                case "2":
                    LogUtil.i(TAG, "mode=2");
                    ll_include_hold_cancel_b.setVisibility(View.VISIBLE);
                    setEnable(false);
                    mHoldCancelSliding.setEnabled(true);
                    mHoldCancelSliding.setMode(2);

                    mTv_hold.setVisibility(View.INVISIBLE);
                    tv_mode_down_b.setVisibility(View.GONE);

                    tv_mode_txt.setVisibility(View.VISIBLE);
                    tv_mode_txt.setText(Utils.getString(R.string.hold_to));

                    tv_temporary_temp.setText(mDatabaseEntry.getHold_temp() + "°");
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows "Until" and the period's end time, taken from period_hour2 and period_minute2. It
     * returns early only when period_hour is empty.
     */
    private void showTimeUntil(DeviceEntry mDatabaseEntry)
    {
        if (TextUtils.isEmpty(mDatabaseEntry.getPeriod_hour()))
        {
            return;
        }
        int integerHour = stringToInt(mDatabaseEntry.getPeriod_hour2());
        int integerMinu = stringToInt(mDatabaseEntry.getPeriod_minute2());
        String timePeriod = "";
        if (mIs24)
        {
            timePeriod = TimeFormatUtils.formatTimeTo24(integerHour, integerMinu);
        } else
        {
            timePeriod = TimeFormatUtils.formatTimeTo12(integerHour, integerMinu);
        }
        tv_mode_txt.setText(Utils.getString(R.string.Until) + timePeriod);

    }

    /**
     * Shows the period's start and end times as "start-end", in 24-hour or 12-hour form according
     * to mIs24.
     */
    private void showTimePeriod(DeviceEntry mDatabaseEntry)
    {
        if (TextUtils.isEmpty(mDatabaseEntry.getPeriod_hour()))
        {
            return;
        }
        StringBuffer sb = new StringBuffer();

        int integerHour = stringToInt(mDatabaseEntry.getPeriod_hour());
        int integerMinu = stringToInt(mDatabaseEntry.getPeriod_minute());
        int integerHour2 = stringToInt(mDatabaseEntry.getPeriod_hour2());
        int integerMinu2 = stringToInt(mDatabaseEntry.getPeriod_minute2());
        String timePeriod = "";
        String timePeriod2 = "";
        if (mIs24)
        {//时间是否24小时制显示
            timePeriod = TimeFormatUtils.formatTimeTo24(integerHour, integerMinu);
            timePeriod2 = TimeFormatUtils.formatTimeTo24(integerHour2, integerMinu2);
        } else
        {
            timePeriod = TimeFormatUtils.formatTimeTo12(integerHour, integerMinu);
            timePeriod2 = TimeFormatUtils.formatTimeTo12(integerHour2, integerMinu2);
        }
        sb.append(timePeriod + "-" + timePeriod2);
        tv_mode_txt.setText(sb);
        tv_temporary_temp.setTextColor(Utils.getColor(R.color.maincolor));//主题色
    }

    /**
     * Writes the device's reply (hold, temp, unit and hold_temp) into the stored row, reloads it
     * as mDatabaseEntry and redraws the screen. On a failure the screen redraws from the cache.
     */
    private class TempResult extends BaseResult
    {
        public TempResult(Context context)
        {
            super(context);
            setNetState(true);
        }

        @Override
        public void netFailing(String error_message)
        {
            super.netFailing(error_message);
            setNetState(false);
            showCache();
        }

        @Override
        public void dataError(int error_code, String error_message)
        {
            super.dataError(error_code, error_message);
            setNetState(false);
            showCache();
        }

        @Override
        public void succeed(JSONObject data)
        {
            super.succeed(data);
            try
            {
                DeviceEntry temp = Utils.getDatabaseEntry();
                temp.setHold(data.getString("hold"));
                temp.setTemp(data.getString("temp"));
                temp.setTemp_unit(data.getString("unit"));
                temp.setHold_temp(data.getString("hold_temp"));
                temp.save();
                mDatabaseEntry = Utils.getDatabaseEntry();

                tv_temp_number.setTextColor(Color.BLACK);

                setNetState(false);
                // In the permanent hold state "2", every control except the slider stays disabled.
                // The slider is re-enabled in all cases so the hold can be cancelled.
                if (data.getString("hold").equals("2"))
                {

                    setEnable(false);
                } else
                {

                    setEnable(true);
                }
                mHoldCancelSliding.setEnabled(true);

                updateUI();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the spinner and disables all controls while a status or temperature request runs, and
     * reverses both when it ends.
     */
    private void setNetState(boolean isVisitNet)
    {
        LogUtil.i(TAG, "isVisitNet:" + isVisitNet);
        if (isVisitNet)
        {
            set610b_refresh.setVisibility(View.INVISIBLE);
            pb_progress.setVisibility(View.VISIBLE);
            setEnable(false);
        } else
        {
            set610b_refresh.setVisibility(View.VISIBLE);
            pb_progress.setVisibility(View.INVISIBLE);
            setEnable(true);
        }
    }

    /**
     * Disables the lock images until the reply arrives. Each of NewMessageResult's outcomes
     * re-enables them.
     */
    private void getHasNewMessage()
    {
        LogUtil.i(TAG, "寻找消息");
        setCurrentEnable(false);
        NetRequest.getInstance(this).hasNewMessage(SystemBean.getInstance().getDevice_id(), this, new NewMessageResult());
    }

    private class NewMessageResult extends BaseResult
    {
        public NewMessageResult()
        {
            super(Set610B_DeviceActivity.this);
        }

        @Override
        public void netFailing(String error_message)
        {
            super.netFailing(error_message);
            setCurrentEnable(true);
        }

        @Override
        public void dataError(int error_code, String error_message)
        {
            super.dataError(error_code, error_message);
            setCurrentEnable(true);
        }

        @Override
        public void succeed(JSONObject data)
        {
            super.succeed(data);

            LogUtil.i(TAG, "NewMessageResult:" + data.toString());
            try
            {
                setCurrentEnable(true);

                String size = data.getString("size");
                // A size of "" or "0" means no new messages; any other value, such as "3", counts
                // as new messages.
                if (size.equals("") || size.equals("0"))
                {
                    hasNewMessage = false;
                } else
                {
                    hasNewMessage = true;
                }

                updateMessageAndVersion();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the icons of popup items 4 and 6, the positions TitlePopupListener opens as the
     * message list and the system update. The header icon shows the "has message" image when there
     * is a new message or a new version.
     */
    private void updateMessageAndVersion()
    {
        if (hasNewMessage)
        {//有新消息
            LogUtil.i(TAG, "有消息");
            mIvHeadRight.setImageResource(R.drawable.sele_head_right_havemessage);
            ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(4)).setDrawable(Utils.getResources().getDrawable(R.drawable.message_have));
            if (isSystemUpdate)
            {//激活
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b_has));
            } else
            {//灰色
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b));
            }
            deviceTitlePopup_Right.setNotify();
        } else
        {
            LogUtil.i(TAG, "没有消息");
            ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(4)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_message_no));
            if (isSystemUpdate)
            {
                //有新版本的激活
                mIvHeadRight.setImageResource(R.drawable.sele_head_right_havemessage);
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b_has));
            } else
            {
                mIvHeadRight.setImageResource(R.drawable.sele_head_right_nomessage);
                ((ActionItem) deviceTitlePopup_Right.getRightDatas().get(6)).setDrawable(Utils.getResources().getDrawable(R.drawable.right_update_b));
            }
            deviceTitlePopup_Right.setNotify();
        }
    }

    /**
     * Event-bus handler that runs on the main thread. A string equal to "999", ignoring case,
     * closes the screen; anything else is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Set610BBus(String msg)
    {
        LogUtil.i(TAG, "Set610B收到消息：" + msg);
        if (msg.equalsIgnoreCase("999"))
        {
            finish();
        }
    }

    /**
     * Maps popup positions to screens. Most of them require waitForData. Position 5 starts the
     * location flow without that check, and position 6 depends on isSystemUpdate instead.
     */
    private class TitlePopupListener implements DeviceSetTitlePopup_Right_610B.OnItemOnClickListener
    {
        /**
         * 0 模式设置
         * 1 更改时间和日期
         * 2 更改温度
         * 3 夜灯设置
         * 4 消息
         * 5 位置设置
         * 6 系统升级
         * 7 日志
         */
        @Override
        public void onItemClick(int position)
        {
            switch (position)
            {
                case 0:
                    if (waitForData())
                    {
                        startActivity(new Intent(Set610B_DeviceActivity.this, Mode610B_SetActivity.class));
                    }
                    break;
                case 1:
                    if (waitForData())
                    {
                        startActivity(new Intent(Set610B_DeviceActivity.this, DateTimeZone_Activity.class));
                    }
                    break;
                case 2:
                    if (waitForData())
                    {
                        startActivity(new Intent(Set610B_DeviceActivity.this, Temperature_SetActivity.class));
                    }
                    break;
                case 3:
                    if (waitForData())
                    {
                        startActivity(new Intent(Set610B_DeviceActivity.this, Nightlight_Activity.class));
                    }
                    break;
                case 4:
                    if (waitForData())
                    {
                        startActivity(new Intent(Set610B_DeviceActivity.this, MessageList_Activity.class));
                    }
                    break;
                case 5:
                    startLoc();
                    break;
                case 6:
                    // Without a newer version, a one-button dialog is shown instead of the update
                    // screen.
                    if(isSystemUpdate)
                    {
                        Intent intent = new Intent(Set610B_DeviceActivity.this, SystemUpdateActivity.class);
                        startActivity(intent);
                    }else
                    {
                        MaterialDialog.Builder dialog = UIUtils.createDialogOne(Set610B_DeviceActivity.this,
                                Utils.getString(R.string.version_message), Utils.getString(R.string.version_recent),
                                Utils.getString(R.string.OK));
                        dialog.onPositive(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which)
                            {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                    break;
                case 7:
                    if (waitForData())
                    {
                        startActivity(new Intent(Set610B_DeviceActivity.this, DeviceLogActivity.class));
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 创建位置权限监听器
     */
    private void createPermissionListeners()
    {
        // Wraps the single listener in a CompositePermissionListener. The same object is passed
        // both to continuePendingRequestIfPossible and to checkPermission.
        LocationPermissionListener locationPermissionListener = new LocationPermissionListener();
        mLocationPermissionListener = new CompositePermissionListener(locationPermissionListener);
    }

    /**
     * 位置权限监听器
     */
    public class LocationPermissionListener implements PermissionListener
    {
        @Override
        public void onPermissionGranted(PermissionGrantedResponse response)
        {
            showLocationGranted(response.getPermissionName());
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response)
        {
            showLocationDenied(response.getPermissionName(), response.isPermanentlyDenied());
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
        {
            showLocationPermissionRationale(token);
        }
    }

    /**
     * 定位请求权限被赋予
     *
     * @param permission
     */
    public void showLocationGranted(String permission)
    {
        // Called once the permission is granted. It restarts the location flow, which now passes
        // the permission check in startLoc.
        startLoc();
    }

    /**
     * 定位权限被拒绝
     *
     * @param permission
     * @param isPermanentlyDenied
     */
    public void showLocationDenied(String permission, boolean isPermanentlyDenied)
    {
        // A plain denial does nothing. Only a permanent denial offers a dialog leading to the
        // app's system settings page.
        if (isPermanentlyDenied)
        {
            MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(Set610B_DeviceActivity.this, Utils.getString(R.string.permission_location_message),
                    Utils.getString(R.string.permission_rationale_settings_button_text), Utils.getString(R.string.cancel));
            builder.onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which)
                {
                    dialog.dismiss();
                    Utils.startAppDetails(Set610B_DeviceActivity.this);
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which)
                {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * 显示定位权限请求说明
     *
     * @param token
     */
    public void showLocationPermissionRationale(final PermissionToken token)
    {
        // The positive button lets Dexter continue with the system prompt. The negative button and
        // dismissing the dialog cancel the request.
        MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(Set610B_DeviceActivity.this, Utils.getString(R.string.permission_location_message),
                Utils.getString(R.string.OK), Utils.getString(R.string.cancel));//请求权限
        builder.onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                dialog.dismiss();
                token.continuePermissionRequest();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                dialog.dismiss();
                token.cancelPermissionRequest();
            }
        }).dismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                token.cancelPermissionRequest();
            }
        });

        builder.show();
    }

    private GoogleApiClient mGoogleApiClient;

    /**
     * Builds the client with the Places APIs and this activity as its callbacks. Connecting
     * happens in onStart and onResume.
     */
    private void initGooglePlayServices()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * 谷歌服务连接成功
     *
     * @param bundle
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        // Success clears the way for startLoc to open the place picker.
        LogUtil.i(TAG, "谷歌服务连接成功");
        isGooglePlayEnable = true;
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        LogUtil.i(TAG, "谷歌服务连接失败");
        isGooglePlayEnable = false;

        LogUtil.i(TAG, "error code: " + connectionResult.getErrorCode());
        // The error dialog is only built here, with request code 1000. It is shown later by the
        // location flow instead of the place picker.
        mGooglePlayErrorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this,
                connectionResult.getErrorCode(), 1000);
    }


    private void initLocation()
    {
        try
        {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Fallback used when Google services are not connected. It reads the last known location and
     * looks up its country, then continues in startLocActiviy.
     */
    private void getLocation()
    {//GPS定位，直接获取手机定位的经纬度
        try
        {
            fusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(this,
                            task ->
                            {
                                if (task.isSuccessful() && task.getResult() != null)
                                {
                                    Location location = task.getResult();

                                    // Geocoder.getFromLocation blocks, so it runs on a new thread.
                                    // Every UI step afterwards goes back through runOnUiThread.
                                    new Thread(() ->
                                    {
                                        List<Address> address = null;

                                        Geocoder geocoder = new Geocoder(Set610B_DeviceActivity.this, Locale.getDefault());
                                        try
                                        {
                                            // Asks for at most one address, of which only the
                                            // country name is used.
                                            address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        } catch (Exception e)
                                        {
                                            runOnUiThread(() ->
                                            {
                                                Utils.clearDialog();
                                                locaFailed++;
                                                if (locaFailed == 1)
                                                {
                                                    showLocFailDialog();
                                                }
                                                if (locaFailed < 3)
                                                {
                                                    getLocation();
                                                }
                                            });
                                            return;
                                        }

                                        // An empty lookup keeps whatever mCountry held before,
                                        // because startLoc does not reset it.
                                        if (address != null && !address.isEmpty())
                                        {//国家
                                            mCountry = address.get(0).getCountryName();

                                        }
                                        runOnUiThread(() ->
                                                startLocActiviy());
                                    }).start();


                                } else
                                {
                                    // 第一次失败时提示，失败不足3次时重试
                                    Utils.clearDialog();
                                    // Failure handling, with the same steps in the Geocoder catch
                                    // above. Traced: the first failure sets the count to 1, shows
                                    // the dialog and retries; the second sets 2 and retries; the
                                    // third sets 3 and stops, so there are at most three attempts.
                                    locaFailed++;
                                    if (locaFailed == 1)
                                    {
                                        showLocFailDialog();
                                    }
                                    if (locaFailed < 3)
                                    {
                                        getLocation();
                                    }
                                }
                            });
        } catch (Exception e)
        {
        }
    }

    /**
     * 显示定位失败弹出
     */
    private void showLocFailDialog()
    {
        MaterialDialog.Builder builder = UIUtils.createDialogNoTitle(Set610B_DeviceActivity.this,
                Utils.getString(R.string.loc_failed), Utils.getString(R.string.OK));
        builder.onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Entry point of the location flow. It resets the failure count and, when the permission is
     * held, shows a wait dialog and picks the Google or the last-location path.
     */
    public void startLoc()
    {
        locaFailed = 0;
        if (Utils.checkPermission2(this, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            Utils.showWaitMess(this);
            if (isGooglePlayEnable)
            {
                if (mGooglePlayErrorDialog != null)
                {
                    mGooglePlayErrorDialog.show();
                } else
                {
                    startGooglePlacePicker();
                }
            } else
            {
                getLocation();
            }
        } else
        {//需要先申请权限
            // Without permission, it returns while Dexter already has a request running. Otherwise
            // it asks through Dexter, and a grant comes back through showLocationGranted into this
            // method.
            if (Dexter.isRequestOngoing())
            {//是否正在申请
                return;
            }
            //申请定位位置权限
            Dexter.checkPermission(mLocationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);

        }
    }

    /**
     * 启动定位的选择activity;
     */
    public void startLocActiviy()
    {
        // Routes by country name. "中国" or "china", ignoring case, opens ShareLocGaoDe_Activity
        // with set_togo true. Every other value, including the listed regions and an empty name,
        // leads to the Google error dialog or the place picker; the region check comes first, so a
        // name containing a listed region never reaches the china branch.
        Utils.clearDialog();
        if (mCountry == null)
        {
            mCountry = "";
        }
        if (mCountry.contains("香港") || mCountry.equalsIgnoreCase("Hong Kong") ||
                mCountry.contains("澳门") || mCountry.equalsIgnoreCase("Macao")
                || mCountry.contains("台湾") || mCountry.equalsIgnoreCase("Taiwan"))
        {//跳转谷歌
            if (mGooglePlayErrorDialog != null)
            {
                mGooglePlayErrorDialog.show();
            } else
            {
                startGooglePlacePicker();
            }

        } else if (mCountry.equalsIgnoreCase("中国") || mCountry.equalsIgnoreCase("china"))
        {
            Intent i2 = new Intent(this, ShareLocGaoDe_Activity.class);
            i2.putExtra("set_togo", true);
            startActivity(i2);
        } else if (!TextUtils.isEmpty(mCountry))//不为空
        {
            if (mCountry.equalsIgnoreCase("中国") && mCountry.equalsIgnoreCase("china"))
            {
                if (mGooglePlayErrorDialog != null)
                {
                    mGooglePlayErrorDialog.show();
                } else
                {
                    startGooglePlacePicker();
                }
            } else
            {
                if (mGooglePlayErrorDialog != null)
                {
                    mGooglePlayErrorDialog.show();
                } else
                {
                    startGooglePlacePicker();
                }
            }
        } else
        {
            if (mGooglePlayErrorDialog != null)
            {
                mGooglePlayErrorDialog.show();
            } else
            {
                startGooglePlacePicker();
            }

        }
    }

    /**
     * 跳转到谷歌服务的地图
     */
    public void startGooglePlacePicker()
    {
        Utils.clearDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Utils.isLocationOpen(getApplicationContext()))
            {
                MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(Set610B_DeviceActivity.this, Utils.getString(R.string.weatherTips),
                        Utils.getString(R.string.permission_rationale_settings_button_text), Utils.getString(R.string.cancel));
                builder.onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        Intent intent2 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Coming back from the settings screen re-enters startGooglePlacePicker
                        // through onActivityResult. The prompt therefore repeats until location is
                        // on or the user cancels.
                        startActivityForResult(intent2, REQUEST_ENABLE_LOC);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        dialog.dismiss();
                    }
                });
                builder.cancelable(false);
                builder.show();
            } else
            {
                goGoolePlacePicker();
            }
        } else
        {
            goGoolePlacePicker();
        }
    }

    /**
     * 开始进行谷歌的地图选择定位
     */
    public void goGoolePlacePicker()
    {
        Intent i2 = new Intent(this, LocationActivity.class);
        startActivityForResult(i2, REQUEST_PLACE_PICKER);
    }

    /**
     * Picker results are handled here alone; every other request code is first passed to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_PLACE_PICKER)
        {
            if (resultCode == RESULT_OK)
            {
                // A missing extra becomes 0. The coordinates travel onward as strings.
                String longitude = String.valueOf(data.getDoubleExtra("Longitude", 0));
                String latitude = String.valueOf(data.getDoubleExtra("Latitude", 0));
                sendChangeGPS(longitude, latitude);
            }

        } else
        {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_ENABLE_LOC)
            {//从定位设置返回
                startGooglePlacePicker();
            }
        }
    }

    /**
     * Shows a wait dialog and sends the chosen coordinates for this device.
     */
    private void sendChangeGPS(String longitude, String latitude)
    {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).changeGPS(SystemBean.getInstance().getDevice_id(), longitude, latitude, this, new ChangeGPSResult(this, longitude, latitude));
    }

    private class ChangeGPSResult extends BaseResult
    {

        private String longitude;
        private String latitude;

        public ChangeGPSResult(Context context, String longitude, String latitude)
        {
            super(context);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void dataError(int error_code, String error_message)
        {
            super.dataError(error_code, error_message);
        }

        @Override
        public void succeed(JSONObject data)
        {
            // On success, the coordinates are parsed back from the strings made in
            // onActivityResult and stored in SystemBean.
            super.succeed(data);
            LogUtil.i(TAG, "ChangeGPSResult" + data);
            UIUtils.showToast(Set610B_DeviceActivity.this, Utils.getString(R.string.loc_success));
            SystemBean.getInstance().setLatitude(Double.parseDouble(latitude));
            SystemBean.getInstance().setLongitude(Double.parseDouble(longitude));

            // If DevicesActivity is still registered with the application, it is told that the
            // location changed.
            if (MyApplication.getInstances().getActivity(DevicesActivity.class) != null)
            {
                ((DevicesActivity) MyApplication.getInstances().getActivity(DevicesActivity.class)).setLocationChange(true);
            }
        }
    }
}

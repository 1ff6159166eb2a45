/*
 * Screen for viewing and changing a device's date, time, zone offset, date format and 12/24-hour
 * mode. It loads the stored DeviceEntry, shows the time, the date in the chosen format, a map
 * image and a clock for the zone, and keeps the user's edits in the mChange* fields and
 * mCurrentKeyZone. The right header icon sends the edited datetime, and refresh sends the phone's
 * current time. The format icon and the 24-hour switch send the format at once. Success saves the
 * server's answer and redraws the screen; a failed format request restores the saved values.
 * AutoTask repeats zone-arrow steps while an arrow is held.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.dramevio.Ferguson.view.ClockView;
import com.dramevio.Ferguson.view.TimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class DateTimeZone_24_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for every LogUtil call in this class.
     */
    private static final String TAG = "DateTimeZone610B_Activity";
    private ImageView mIvHeadLeft, mIvHeadRight, mIvZoneBackTime, mIvZoneBackDate, mIvZoneMap, mIvZoneRefresh, mIvZoneDateformat;
    private ImageButton mIvZoneLeftArrow, mIvZoneRightArrow;
    private AutoResizeTextView mTvHeadDesc;
    private ClockView mZoneClock;
    private TextView mTvZoneTime, mTvZoneDate;
    private SwitchButton mBtnZone24Hour;
    /**
     * mCurrentKeyZone holds a key such as "GMT+8" or "GMT-5", used for the map, the clock and
     * TimeZone lookups. mDatetime is the last text given to showTime, redrawn when the hour mode
     * changes.
     */
    private String mCurrentKeyZone, mDatetime;
    /**
     * Hour-mode flag sent with the date format: "1" when the switch is turned on, "0" when turned
     * off, seeded from the entry's d_hour.
     */
    private String mIs24s;
    /**
     * Edited hour, 0 to 23, read by setAllDataTime together with the edited year, month, day and
     * minute.
     */
    private int mChangeHour;
    /**
     * Year, month and day are kept as text; they may be zero-padded (from the picker) or not (from
     * the zone steps), and showChangeDate pads them for display.
     */
    private String mChangeYear;
    private int mChangeMinute;
    private String mChangeMonth;
    private String mChangeDay;
    private TimeView mTimeView;
    private float mx;
    private float my;
    private Map<String, Integer> mDataMap;
    /**
     * Static, so one value is shared by every instance of this activity; changeZone reads the
     * saved zone from it.
     */
    private static DeviceEntry mDatabaseEntry;
    /**
     * Chooses the time text format and the time picker's mode; changed only on load and after a
     * successful format request.
     */
    private boolean mIs24;
    public AutoTask mTask;
    /**
     * The three format codes are compile-time constants, so they can be switch labels; they are
     * also the values sent to the server.
     */
    private final String YMD = "YMD";
    private final String DMY = "DMY";
    private final String MDY = "MDY";
    private String mCurrentDateFormat = YMD;

    /**
     * Maps each whole-hour key from GMT-12 to GMT+12 to a map drawable. Both "GMT+0" and "GMT-0"
     * point to one image, so either spelling of zero finds it. A new map is built on each call;
     * initData keeps it in mDataMap.
     */
    public Map getMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("GMT+0", R.drawable.map_zheng_0);
        map.put("GMT-0", R.drawable.map_zheng_0);
        map.put("GMT+1", R.drawable.map_zheng_1);
        map.put("GMT+2", R.drawable.map_zheng_2);
        map.put("GMT+3", R.drawable.map_zheng_3);
        map.put("GMT+4", R.drawable.map_zheng_4);
        map.put("GMT+5", R.drawable.map_zheng_5);
        map.put("GMT+6", R.drawable.map_zheng_6);
        map.put("GMT+7", R.drawable.map_zheng_7);
        map.put("GMT+8", R.drawable.map_zheng_8);
        map.put("GMT+9", R.drawable.map_zheng_9);
        map.put("GMT+10", R.drawable.map_zheng_10);
        map.put("GMT+11", R.drawable.map_zheng_11);
        map.put("GMT+12", R.drawable.map_zheng_12);
        map.put("GMT-12", R.drawable.map_fu_12);
        map.put("GMT-11", R.drawable.map_fu_11);
        map.put("GMT-10", R.drawable.map_fu_10);
        map.put("GMT-9", R.drawable.map_fu_9);
        map.put("GMT-8", R.drawable.map_fu_8);
        map.put("GMT-7", R.drawable.map_fu_7);
        map.put("GMT-6", R.drawable.map_fu_6);
        map.put("GMT-5", R.drawable.map_fu_5);

        map.put("GMT-4", R.drawable.map_fu_4);
        map.put("GMT-3", R.drawable.map_fu_3);
        map.put("GMT-2", R.drawable.map_fu_2);
        map.put("GMT-1", R.drawable.map_fu_1);

        return map;
    }

    /**
     * Clears every pending post on the handler so no hold-loop step runs against the destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            mTask.removeCallbacksAndMessages(null);
            mTask.stop();
        }
    }

    /**
     * Turns a plain offset into a key before lookup: "8" becomes "GMT+8" and "-5" becomes "GMT-5";
     * a value already holding "GMT" is used as is. A key with no drawable, such as "GMT+13",
     * leaves the current image unchanged.
     */
    public void setZoneMap(String zone) {

        if (!zone.contains("GMT")) {
            if (zone.contains("-")) {
                zone = "GMT" + zone;
            } else {
                zone = "GMT+" + zone;
            }
        }
        Integer value = mDataMap.get(zone);
        LogUtil.i(TAG, "value" + value);
        if (value != null) {
            mIvZoneMap.setImageResource(value);
        }


    }

    /**
     * Views are found before initData writes to them, and listeners are attached last, so setting
     * the switch during initData cannot trigger a format request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_zone_24);
        if (mTask == null) {
            mTask = new AutoTask();
        }
        initView();
        initData();
        initListener();
    }

    /**
     * The right header icon is made visible because it is the save button handled in onClick.
     */
    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);

        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(R.string.Date_Time_Setting);

        mIvHeadRight.setVisibility(View.VISIBLE);

        mZoneClock = (ClockView) findViewById(R.id.zone_clock);
        mIvZoneBackTime = (ImageView) findViewById(R.id.iv_zone_back_time);
        mTvZoneTime = (TextView) findViewById(R.id.tv_zone_time);
        mIvZoneRefresh = (ImageView) findViewById(R.id.iv_zone_refresh);
        mIvZoneMap = (ImageView) findViewById(R.id.iv_zone_map);
        mIvZoneLeftArrow = (ImageButton) findViewById(R.id.iv_zone_left_arrow);
        mIvZoneRightArrow = (ImageButton) findViewById(R.id.iv_zone_right_arrow);
        mIvZoneBackDate = (ImageView) findViewById(R.id.iv_zone_back_date);
        mTvZoneDate = (TextView) findViewById(R.id.tv_zone_date);
        mIvZoneDateformat = (ImageView) findViewById(R.id.iv_zone_dateformat);

        mBtnZone24Hour = (SwitchButton) findViewById(R.id.btn_zone_24hour);


    }


    /**
     * Expects a plain whole-number string. "-3" gives "GMT-3", "5" gives "GMT+5" and "0" gives
     * "GMT+0"; a value with "-" that is not a number throws NumberFormatException.
     */
    private void setCurrentKeyZone(String zone) {
        if (zone.contains("-") && Integer.parseInt(zone) < 0) {
            mCurrentKeyZone = "GMT" + zone;
        } else {
            mCurrentKeyZone = "GMT+" + zone;
        }

    }

    /**
     * All steps share one try block, so the first failure is printed and every later step is
     * skipped.
     */
    private void initData() {
        try {
            mDataMap = getMap();
            mDatabaseEntry = Utils.getDatabaseEntry();
            // The display mode comes from TimeFormatUtils.is24(), while the flag to send comes
            // from the saved d_hour.
            mIs24 = TimeFormatUtils.is24();
            mIs24s = mDatabaseEntry.getD_hour();
            setZoneMap(mDatabaseEntry.getZone());
            setCurrentKeyZone(mDatabaseEntry.getZone());
            mCurrentDateFormat = mDatabaseEntry.getDate_format();

            String datetime = mDatabaseEntry.getDatetime();


            // The clock gets the saved zone before the time and date are shown.
            mZoneClock.setTimeZone(mCurrentKeyZone);
            set24Hour(true);
            showTime(datetime);
            showDate(datetime);
            showDateFormat();

            // Seed the editable hour and minute from the 24-hour form of the stored datetime,
            // whatever mode the text is shown in.
            String time = TimeFormatUtils.formatDateTime24(datetime);
            mChangeHour = Integer.parseInt(time.split(":")[0]);
            mChangeMinute = Integer.parseInt(time.split(":")[1]);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the switch to match mIs24; true uses setCheckedImmediately and false uses setChecked.
     * Both calls in this class pass true.
     */
    private void set24Hour(boolean isNotify) {
        if (isNotify) {
            if (mIs24) {
                mBtnZone24Hour.setCheckedImmediately(true);
            } else {
                mBtnZone24Hour.setCheckedImmediately(false);

            }
        } else {
            if (mIs24) {
                mBtnZone24Hour.setChecked(true);
            } else {
                mBtnZone24Hour.setChecked(false);

            }
        }

    }

    /**
     * Splits the datetime into year, month and day, keeps them as the edit values so a later save
     * sends them unchanged, and shows them in the current format. A format matching none of the
     * three leaves the text as is.
     */
    private void showDate(String datetime) {
        String year = TimeFormatUtils.getDateTimeYear(datetime);
        String month = TimeFormatUtils.getDateTimeMonth(datetime);
        String day = TimeFormatUtils.getDateTimeDay(datetime);
        mChangeYear = year;
        mChangeMonth = month;
        mChangeDay = day;
        switch (mCurrentDateFormat) {
            case YMD:
                mTvZoneDate.setText(year + "/" + month + "/" + day);
                break;
            case MDY:
                mTvZoneDate.setText(month + "/" + day + "/" + year);
                break;
            case DMY:
                mTvZoneDate.setText(day + "/" + month + "/" + year);
                break;
        }
    }

    /**
     * A null format returns early, and an unknown one leaves the icon as is.
     */
    private void showDateFormat() {
        if (mCurrentDateFormat == null) {
            return;
        }
        switch (mCurrentDateFormat) {
            case YMD:
                mIvZoneDateformat.setImageResource(R.drawable.sele_zone_format3);
                break;
            case MDY:
                mIvZoneDateformat.setImageResource(R.drawable.sele_zone_format2);
                break;
            case DMY:
                mIvZoneDateformat.setImageResource(R.drawable.sele_zone_format1);
                break;
        }
    }


    /**
     * Stores the text in mDatetime so DateFormatResult can redraw it after the hour mode changes,
     * then formats it as 24-hour or 12-hour by mIs24.
     */
    private void showTime(String datetime) {
        this.mDatetime = datetime;
        String time = null;
        if (mIs24) {
            time = TimeFormatUtils.formatDateTime24(datetime);

        } else {
            time = TimeFormatUtils.formatDateTimeUC12(datetime);
        }

        mTvZoneTime.setText(time);
    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        mIvZoneBackTime.setOnClickListener(this);
        mIvZoneRefresh.setOnClickListener(this);
        mIvZoneLeftArrow.setOnClickListener(this);
        mIvZoneRightArrow.setOnClickListener(this);
        mIvZoneBackDate.setOnClickListener(this);
        mIvZoneDateformat.setOnClickListener(this);
        mTvZoneDate.setOnClickListener(this);
        mTvZoneTime.setOnClickListener(this);
        mZoneClock.setOnTimeChangedlistener(new ClockView.OnTimeChangedlistener() {
            @Override
            public void TimeChange(String time) {
            }
        });
        // Compares the new state with TimeFormatUtils.is24(), not with mIs24: off to on sends "1",
        // on to off sends "0", and a state equal to the current mode sends nothing. mIs24 changes
        // only when the request succeeds.
        mBtnZone24Hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                LogUtil.i(TAG, "ssss:" + TimeFormatUtils.is24() + "==" + isChecked);
                if (!TimeFormatUtils.is24() && isChecked) {
                    mIs24s = "1";
                    sendDate_format();

                } else if (TimeFormatUtils.is24() && !isChecked) {
                    mIs24s = "0";
                    sendDate_format();

                }
            }
        });

        initArrowListener();
    }

    /**
     * A long press starts the repeating step loop and returns true, so no extra single step from
     * onClick follows on release. A plain tap goes through onClick for one step.
     */
    private void initArrowListener() {

        mIvZoneLeftArrow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The direction is set before start so the first run knows which way to step.
                mTask.setDirection("left");
                mTask.start();
                return true;
            }
        });
        mIvZoneRightArrow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mTask.setDirection("right");
                mTask.start();

                return true;
            }
        });
        // ACTION_UP or ACTION_CANCEL ends the hold loop. Returning false leaves the view's own
        // click and long-click handling in place.
        mIvZoneLeftArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mTask.stop();
                }
                return false;
            }
        });
        mIvZoneRightArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mTask.stop();
                }
                return false;
            }
        });
    }


    /**
     * Only the header right icon, refresh and the format icon send requests here. The dialogs and
     * zone arrows change only the screen and the edit fields until the header right icon is
     * pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                setAllDataTime();
                break;
            case R.id.iv_zone_refresh:
                syncApp();
                break;
            case R.id.iv_zone_back_time:
            case R.id.tv_zone_time:
                showTimeDialog();
                break;
            case R.id.iv_zone_back_date:
            case R.id.tv_zone_date:
                showDateDialog();
                break;
            case R.id.iv_zone_dateformat:
                setDate_format();
                break;
            case R.id.iv_zone_left_arrow:
                changeZoneLeft();
                break;
            case R.id.iv_zone_right_arrow:
                changeZoneRight();
                break;
        }
    }

    /**
     * Builds a Joda DateTime from the edited fields with seconds at zero and sends its
     * formatServiceTime text. The zone is not part of this request; DateTimeResult takes the zone
     * from the response.
     */
    private void setAllDataTime() {
        String time = TimeFormatUtils.formatServiceTime(new DateTime(Integer.parseInt(mChangeYear), Integer.parseInt(mChangeMonth), Integer.parseInt(mChangeDay), mChangeHour, mChangeMinute, 0));

        sendDateTime(time);

    }

    /**
     * A Handler made in onCreate, so its posts run on the main thread. Each run makes one step and
     * posts itself again after 100 ms. Example: held 1 s after the long click gives steps at 200,
     * 300 and so on up to 1000 ms, nine steps.
     */
    private class AutoTask extends Handler implements Runnable {

        /**
         * "left" or "right", compared ignoring case; any other value makes run do nothing and post
         * nothing, which ends the loop.
         */
        private String Direction;

        public void setDirection(String direction) {
            Direction = direction;
        }

        @Override
        public void run() {
            if ("left".equalsIgnoreCase(Direction)) {
                changeZoneLeft();
                postDelayed(this, 100);
            } else if ("right".equalsIgnoreCase(Direction)) {
                changeZoneRight();
                postDelayed(this, 100);
            }

        }

        /**
         * Removing pending posts first keeps a second long press from starting a second chain that
         * would double the step rate.
         */
        public void start() {
            stop();
            postDelayed(this, 200);
        }

        /**
         * Removes only pending posts of this runnable.
         */
        public void stop() {
            removeCallbacks(this);
        }
    }


    /**
     * Cycles YMD to MDY to DMY and back to YMD; any other value stays. The screen changes before
     * the request, and a failed request is undone by resetDateFormat.
     */
    private void setDate_format() {
        if (mCurrentDateFormat.equals(YMD)) {
            mCurrentDateFormat = MDY;
        } else if (mCurrentDateFormat.equals(MDY)) {
            mCurrentDateFormat = DMY;
        } else if (mCurrentDateFormat.equals(DMY)) {
            mCurrentDateFormat = YMD;
        }

        showDateFormat();
        // The date kept in mChangeYear, mChangeMonth and mChangeDay, picked in the dialog or not,
        // is shown in the new format.
        showChangeDate();

        // The request carries the new format together with the current hour flag.
        sendDate_format();
    }

    /**
     * Formats the phone's clock in the phone's default time zone; Locale.ENGLISH keeps the digits
     * ASCII. The text is sent directly and the edit fields are not touched until the response
     * arrives.
     */
    private void syncApp() {

        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat curre = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String datetime = curre.format(currentTime);
        LogUtil.i(TAG, "datetime:" + datetime);
        sendDateTime(datetime);

    }

    /**
     * Shows a wait message, then sends the device id and datetime; DateTimeResult handles the
     * answer.
     */
    private void sendDateTime(String datetime) {
        Utils.showWaitMess(this);
        LogUtil.i(TAG, "上传的时间：" + datetime);
        NetRequest.getInstance(this).datetime(SystemBean.getInstance().getDevice_id(), datetime, this, new DateTimeResult());

    }

    /**
     * Format and hour flag always travel together, so changing either one sends both.
     */
    private void sendDate_format() {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).date_format(SystemBean.getInstance().getDevice_id(), mCurrentDateFormat, mIs24s, this, new DateFormatResult());


    }

    /**
     * Handles the format request: success saves what the server returns, failure restores the
     * saved values.
     */
    private class DateFormatResult extends BaseResult {
        public DateFormatResult() {
            super(DateTimeZone_24_Activity.this);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);

            LogUtil.i(TAG, "DateFormatResult:" + response);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                databaseEntry.setDate_format(response.getString("format"));
                databaseEntry.setD_hour(response.getString("d_hour"));
                databaseEntry.save();
                mCurrentDateFormat = response.getString("format");
                mDatabaseEntry = Utils.getDatabaseEntry();
                mIs24s = response.getString("d_hour");
                // The display mode follows the server's answer, and showTime redraws the last time
                // text in that mode.
                mIs24 = TimeFormatUtils.is24(response.getString("d_hour"));
                showTime(mDatetime);
                UIUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.Operation_successfully));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void netFailing(String message) {
            super.netFailing(message);
            // Put the format, hour mode and switch back to the saved values.
            resetDateFormat();
        }

        /**
         * A data error undoes the change the same way a network failure does.
         */
        @Override
        public void dataError(int errorCode, String message) {
            super.dataError(errorCode, message);
            resetDateFormat();
        }
    }

    /**
     * Reloads the entry and restores the format, icon, date text and hour flag. mIs24 was not
     * changed on the failed path, so the switch returns to it.
     */
    private void resetDateFormat() {
        mDatabaseEntry = Utils.getDatabaseEntry();

        mCurrentDateFormat = mDatabaseEntry.getDate_format();
        showDateFormat();
        showChangeDate();
        mIs24s = mDatabaseEntry.getD_hour();
        set24Hour(true);
    }

    /**
     * Pads one-digit month and day with a zero because the zone steps store them unpadded: "3"
     * shows as "03". The year is shown as stored.
     */
    private void showChangeDate() {
        String month = mChangeMonth.length() < 2 ? "0" + mChangeMonth : mChangeMonth;
        String day = mChangeDay.length() < 2 ? "0" + mChangeDay : mChangeDay;
        switch (mCurrentDateFormat) {
            case YMD:
                mTvZoneDate.setText(mChangeYear + "/" + month + "/" + day);
                break;
            case MDY:
                mTvZoneDate.setText(month + "/" + day + "/" + mChangeYear);
                break;
            case DMY:
                mTvZoneDate.setText(day + "/" + month + "/" + mChangeYear);
                break;
        }
    }

    /**
     * Handles both time sends. Success stores the returned zone and datetime, redraws time and
     * date, resets the edit hour and minute from the returned time, and moves map, key and clock
     * to the returned zone.
     */
    private class DateTimeResult extends BaseResult {

        public DateTimeResult() {
            super(DateTimeZone_24_Activity.this);
        }

        @Override
        public void succeed(JSONObject response) {
            // The zone must be a plain whole number for setCurrentKeyZone, and the datetime needs
            // a space before "HH:mm". Any failure is printed and skips the remaining steps.
            super.succeed(response);
            LogUtil.i(TAG, "DateTimeResult:" + response.toString());
            try {
                DeviceEntry updateEntry = Utils.getDatabaseEntry();
                updateEntry.setZone(response.getString("zone"));
                updateEntry.setDatetime(response.getString("datetime"));
                updateEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                showTime(response.getString("datetime"));
                showDate(response.getString("datetime"));
                // Example: "<date> 14:05:00" splits to "14:05:00", giving hour 14 and minute 5.
                String time = response.getString("datetime").split(" ")[1];
                mChangeHour = Integer.parseInt(time.split(":")[0]);
                mChangeMinute = Integer.parseInt(time.split(":")[1]);
                setZoneMap(response.getString("zone"));
                setCurrentKeyZone(response.getString("zone"));

                mZoneClock.setTimeZone(mCurrentKeyZone);

                UIUtils.showToast(DateTimeZone_24_Activity.this, Utils.getString(R.string.Operation_successfully));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Reads the current wall-clock fields in mCurrentKeyZone and copies them into a default-zone
     * Calendar, so the picker opens on today's date in the selected zone, not on the edited date.
     */
    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(mCurrentKeyZone);
        calendar.setTimeZone(timeZone);
        Calendar datetime = Calendar.getInstance();
        datetime.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        final MaterialDialog.Builder builder = UIUtils.createCustomDialog(DateTimeZone_24_Activity.this, Utils.getString(R.string.setdate), Utils.getString(R.string.OK), Utils.getString(R.string.cancel));
        final MaterialDialog build = builder.customView(R.layout.date_dialog, false).build();
        final DatePicker datePicker = (DatePicker) build.getCustomView().findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        // Keeps the picker's number fields from taking focus, so values change by scrolling.
        datePicker.setDescendantFocusability(datePicker.FOCUS_BLOCK_DESCENDANTS);
        UIUtils.set_datepicker_text_colour(datePicker, Utils.getColor(R.color.black));
        UIUtils.setDatePickerDividerColor(DateTimeZone_24_Activity.this, datePicker);
        calendar.setTimeInMillis(System.currentTimeMillis());

        // No change listener is given; the values are read when OK is pressed.
        datePicker.init(datetime.get(Calendar.YEAR), datetime.get(Calendar.MONTH), datetime.get(Calendar.DAY_OF_MONTH), null);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                mChangeYear = year + "";
                // DatePicker months run from 0, so one is added and the result padded: month 2
                // gives "03", and day 7 gives "07". Cancel leaves the edit fields unchanged.
                mChangeMonth = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
                LogUtil.i(TAG, "moth:" + month + "===month:" + mChangeMonth);
                mChangeDay = day < 10 ? "0" + day : day + "";
                switch (mCurrentDateFormat) {
                    case YMD:
                        mTvZoneDate.setText(mChangeYear + "/" + mChangeMonth + "/" + mChangeDay);
                        break;
                    case MDY:
                        mTvZoneDate.setText(mChangeMonth + "/" + mChangeDay + "/" + mChangeYear);
                        break;
                    case DMY:
                        mTvZoneDate.setText(mChangeDay + "/" + mChangeMonth + "/" + mChangeYear);
                        break;
                }

                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        build.show();
    }

    /**
     * The picker opens on the current hour and minute in mCurrentKeyZone and uses the 24-hour view
     * only when mIs24 is set.
     */
    private void showTimeDialog() {

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(mCurrentKeyZone);
        calendar.setTimeZone(timeZone);
        Calendar datetime = Calendar.getInstance();
        datetime.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        final MaterialDialog.Builder builder = UIUtils.createCustomDialog(DateTimeZone_24_Activity.this, Utils.getString(R.string.settime), Utils.getString(R.string.OK), Utils.getString(R.string.cancel));
        final MaterialDialog build = builder.customView(R.layout.time_dialog, false).build();
        final TimePicker timePicker = (TimePicker) build.getCustomView().findViewById(R.id.time_picker);
        UIUtils.set_timepicker_text_colour(timePicker, Utils.getColor(R.color.black));
        UIUtils.setTimePickerDividerColor(DateTimeZone_24_Activity.this, timePicker);
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(mIs24);
        timePicker.setDescendantFocusability(timePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setCurrentHour(datetime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(datetime.get(Calendar.MINUTE));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // getCurrentHour returns 0 to 23 in either view mode.
                mChangeHour = timePicker.getCurrentHour();
                mChangeMinute = timePicker.getCurrentMinute();


                LogUtil.i(TAG, "timedialog==ok==" + mChangeHour + "==" + mChangeMinute);
                // Only the hour and minute come from the picker; the edit date is set afterwards
                // by changeZone.
                String datetime = TimeFormatUtils.formatServiceTime(new DateTime(2017, 1, 1, mChangeHour, mChangeMinute, 0));
                showTime(datetime);
                // Picking a time also moves the zone offset so the picked hour becomes that zone's
                // current hour, and then the date is taken from that zone.
                changeZone(mChangeHour);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        build.show();
    }

    /**
     * After a zone step, resets the edit time and date to the current wall clock in the new
     * mCurrentKeyZone and redraws both, so a later save sends that zone's local time. Month and
     * day are stored unpadded.
     */
    public void setChangeZoneTime() {

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(mCurrentKeyZone);
        calendar.setTimeZone(timeZone);
        Calendar datetime = Calendar.getInstance();
        datetime.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        mChangeHour = datetime.get(Calendar.HOUR_OF_DAY);
        mChangeMinute = datetime.get(Calendar.MINUTE);
        String time = new DateTime(2017, 1, 1, mChangeHour, mChangeMinute, 0).toString("yyyy-MM-dd HH:mm:ss");
        showTime(time);

        mChangeYear = datetime.get(Calendar.YEAR) + "";
        mChangeMonth = (datetime.get(Calendar.MONTH) + 1) + "";

        mChangeDay = datetime.get(Calendar.DAY_OF_MONTH) + "";
        showChangeDate();
    }

    /**
     * Like setChangeZoneTime but sets only the date, so the hour and minute picked in the time
     * dialog stay.
     */
    private void changeTime2Date() {

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(mCurrentKeyZone);
        calendar.setTimeZone(timeZone);
        Calendar datetime = Calendar.getInstance();
        datetime.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        mChangeYear = datetime.get(Calendar.YEAR) + "";
        mChangeMonth = (datetime.get(Calendar.MONTH) + 1) + "";
        mChangeDay = datetime.get(Calendar.DAY_OF_MONTH) + "";
        showChangeDate();
    }


    /**
     * The parameter hides the field of the same name; the caller passes the field's value.
     */
    private void changeZone(int mChangeHour) {

        // derive the zone offset from the difference between the picked hour and the stored zone's hour
        // Reads the zone from the last saved entry, not from the offset currently on screen, so
        // arrow steps not yet sent are ignored here.
        int databaseZone = Integer.parseInt(mDatabaseEntry.getZone());
        // Current hour of day in the saved zone, built as "GMT+8" or "GMT-5".
        Integer hours24 = Calendar.getInstance(TimeZone.getTimeZone("GMT" + ((databaseZone < 0) ? "" : "+") + databaseZone)).get(Calendar.HOUR_OF_DAY);
        // The zone moves by the gap between the picked hour and the current hour in the stored
        // zone. Example: stored zone 8, hour there 10, picked 14 gives 8 + 4 = 12.
        int zoneValue = databaseZone + (mChangeHour - hours24);
        String zone;
        // Fold back into -12..+12 by one 24-hour turn. Example: stored 8, hour there 10, picked 16
        // gives 14, then 14 - 24 = -10.
        zoneValue = zoneValue > 12 ? zoneValue - 24 : zoneValue < -12 ? zoneValue + 24 : zoneValue;
        // Example: -10 gives "GMT-10", 3 gives "GMT+3".
        zone = "GMT" + ((zoneValue < 0) ? "" : "+") + zoneValue;
        LogUtil.i(TAG, "时区：" + zone);
        // The key is set from the plain number, the clock from the built string, and the map from
        // the new key.
        setCurrentKeyZone(zoneValue + "");
        mZoneClock.setTimeZone(zone);
        setZoneMap(mCurrentKeyZone);
        // Recomputed after the key changes, since it reads the date in mCurrentKeyZone.
        changeTime2Date();
    }

    /**
     * Drops the three-letter prefix and any "+", parses the offset and steps down by one. The -12
     * to +12 range has 25 stops, so wrapping uses 25: from GMT-12 the value -13 becomes 12, giving
     * GMT+12.
     */
    private void changeZoneLeft() {
        String time = mCurrentKeyZone.substring(3, mCurrentKeyZone.length());
        if (time.contains("+")) {
            time = time.replace("+", "");
        }
        LogUtil.i(TAG, "时区向左1：" + time);
        int I_time = Integer.parseInt(time);
        I_time = I_time - 1;
        I_time = I_time > 12 ? I_time - 25 : I_time < -12 ? I_time + 25 : I_time;
        String zoneLeftTime = "GMT" + ((I_time < 0) ? "" : "+") + I_time;
        LogUtil.i(TAG, "时区向左：" + zoneLeftTime);
        mZoneClock.setTimeZone(zoneLeftTime);
        setCurrentKeyZone(I_time + "");
        setZoneMap(zoneLeftTime);
        // Runs after setCurrentKeyZone because it reads the new key.
        setChangeZoneTime();
    }

    /**
     * Same as changeZoneLeft but stepping up: from GMT+12 the value 13 becomes -12, giving GMT-12.
     */
    private void changeZoneRight() {
        String time = mCurrentKeyZone.substring(3, mCurrentKeyZone.length());
        if (time.contains("+")) {
            time = time.replace("+", "");
        }
        LogUtil.i(TAG, "时区向右1：" + time);
        int I_time = Integer.parseInt(time);
        I_time = I_time + 1;
        I_time = I_time > 12 ? I_time - 25 : I_time < -12 ? I_time + 25 : I_time;
        String zoneLeftTime = "GMT" + ((I_time < 0) ? "" : "+") + I_time;
        LogUtil.i(TAG, "时区向右2：" + zoneLeftTime);
        mZoneClock.setTimeZone(zoneLeftTime);
        setCurrentKeyZone(I_time + "");
        setZoneMap(zoneLeftTime);
        setChangeZoneTime();
    }

}

/*
 * Edits the date, time and date format of the current device. onCreate reads the 24-hour setting
 * and the stored device time, and showData splits that time into year, month and day strings and
 * hour and minute ints kept in fields. The edit boxes and the time dialog change those fields, and
 * readDate copies the boxes back before any format change or send. Sending builds a Joda DateTime
 * and posts it through NetRequest; on success DateTimeResult saves the zone and time to the device
 * entry and redraws. The format request saves the server's format on success and restores the
 * stored one on a network or data error.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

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

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 610's date and time screen. The date is typed into three boxes ordered by the device's date
 * format (YMD, MDY or DMY), the time is picked in a dialog, and the header's right button sends
 * both. Tapping the format row cycles the format and sends it at once.
 */
public class Date_Time610_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Date_Time610_Activity";
    /**
     * Pattern used to parse both the stored device time and the time in the server's reply.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    /**
     * The three boxes and their labels are index-matched to the three letters of mDateFormat.
     */
    private EditText[] mEdits;
    private TextView[] mTexts;
    private TextView mTvFormat;
    private TextView mTvTime;
    private boolean mIs24;
    /**
     * Expected to hold one each of Y, M and D; its letter order decides which box holds which date
     * part.
     */
    private String mDateFormat;
    /**
     * Kept as strings so that whatever was typed, even non-numbers, survives a format change; they
     * are parsed only when sending.
     */
    private String mYear;
    private String mMonth;
    private String mDay;
    private int mHour;// 0-23
    private int mMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time);
        initView();
        // Read before showData, because showData ends in showTime, which uses it.
        mIs24 = TimeFormatUtils.is24();
        // The form starts from the device time stored locally, not from the phone's clock.
        showData(Utils.getDatabaseEntry().getDatetime());
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(R.string.Date_Time_Setting);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mEdits = new EditText[]{(EditText) findViewById(R.id.data_time_edit_one),
                (EditText) findViewById(R.id.data_time_edit_two), (EditText) findViewById(R.id.data_time_edit_three)};
        mTexts = new TextView[]{(TextView) findViewById(R.id.data_time_text_one),
                (TextView) findViewById(R.id.data_time_text_two), (TextView) findViewById(R.id.data_time_text_three)};
        mTvFormat = (TextView) findViewById(R.id.data_time_format_text);
        mTvTime = (TextView) findViewById(R.id.data_time_time);
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        findViewById(R.id.data_time_format).setOnClickListener(this);
        mTvTime.setOnClickListener(this);
    }

    /**
     * Shows the stored format and the given device time; an unreadable time starts the form at the
     * phone's current time.
     */
    private void showData(String datetime) {
        // Re-read from the device entry on every call, so a redraw after a time reply also drops
        // any format that was cycled but not yet confirmed.
        mDateFormat = Utils.getDatabaseEntry().getDate_format();
        DateTime dt = TimeFormatUtils.DateTimeFormat(PATTERN, datetime);
        if (dt == null) {
            dt = DateTime.now();
        }
        // Padded values, e.g. "05" for May, so the boxes show leading zeros.
        mYear = dt.toString("yyyy");
        mMonth = dt.toString("MM");
        mDay = dt.toString("dd");
        // Hour of day in 0-23, whatever the 12/24-hour display.
        mHour = dt.getHourOfDay();
        mMinute = dt.getMinuteOfHour();
        showDate();
        showTime();
    }

    /**
     * Box i holds the part named by the i-th letter of the format, e.g. "MDY" gives month, day, year.
     */
    private void showDate() {
        for (int i = 0; i < 3; i++) {
            char part = mDateFormat.charAt(i);
            // Any letter other than Y or M is labelled and filled as the day.
            mTexts[i].setText(part == 'Y' ? R.string.Year : part == 'M' ? R.string.Month : R.string.Day);
            mEdits[i].setText(part == 'Y' ? mYear : part == 'M' ? mMonth : mDay);
        }
        // "MDY" is shown as "MM/DD/YYYY"
        String text = mDateFormat.replace("Y", "YYYY/").replace("M", "MM/").replace("D", "DD/");
        // Replacing Y, then M, then D is order-safe because no inserted text contains a later
        // letter; substring cuts the slash left after the last part.
        mTvFormat.setText(text.substring(0, text.length() - 1));
    }

    /**
     * Takes the typed values back, so they survive a format change and are what gets sent.
     */
    private void readDate() {
        // Reads under the current mDateFormat, so it must run before that field changes;
        // setDate_format and resetDateFormat both call it first.
        for (int i = 0; i < 3; i++) {
            String value = mEdits[i].getText().toString().trim();
            switch (mDateFormat.charAt(i)) {
                case 'Y':
                    mYear = value;
                    break;
                case 'M':
                    mMonth = value;
                    break;
                // Any letter other than Y or M is taken as the day, matching showDate.
                default:
                    mDay = value;
                    break;
            }
        }
    }

    private void showTime() {
        // Only the display depends on mIs24; mHour itself stays in 0-23.
        mTvTime.setText(mIs24 ? TimeFormatUtils.formatTimeTo24(mHour, mMinute) : TimeFormatUtils.formatTimeTo12(mHour, mMinute));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // Leaves without sending, so anything typed or picked is dropped.
                finish();
                break;
            case R.id.iv_head_right:
                sendDateTime();
                break;
            case R.id.data_time_format:
                setDate_format();
                break;
            case R.id.data_time_time:
                showTimeDialog();
                break;
        }
    }

    private void sendDateTime() {
        // Picks up the boxes' current text before anything is parsed.
        readDate();
        DateTime dt;
        try {
            // Seconds are always sent as 0.
            dt = new DateTime(Integer.parseInt(mYear), Integer.parseInt(mMonth), Integer.parseInt(mDay), mHour, mMinute, 0);
        } catch (Exception e) {
            // not a number, or not a real date such as 02/30
            UIUtils.showToast(this, Utils.getString(R.string.data_error));
            // No request is sent, and the typed values stay in the boxes for correction.
            return;
        }
        Utils.showWaitMess(this);
        String datetime = TimeFormatUtils.formatServiceTime(dt);
        LogUtil.i(TAG, "datetime:" + datetime);
        // The reply goes to DateTimeResult, which saves and redraws on success.
        NetRequest.getInstance(this).datetime(SystemBean.getInstance().getDevice_id(), datetime, this, new DateTimeResult());
    }

    /**
     * Cycles YMD, MDY, DMY and back. The boxes change before the server answers; on failure
     * DateFormatResult restores the stored format.
     */
    private void setDate_format() {
        // Saves the typed values under the old order so they move with their parts, e.g. a day
        // typed in box three under YMD appears in box two under MDY.
        readDate();
        // Any format other than YMD or MDY moves on to YMD.
        if (mDateFormat.equals("YMD")) {
            mDateFormat = "MDY";
        } else if (mDateFormat.equals("MDY")) {
            mDateFormat = "DMY";
        } else {
            mDateFormat = "YMD";
        }
        showDate();
        Utils.showWaitMess(this);
        // Sends only the new format; the date and time in the boxes are not sent.
        NetRequest.getInstance(this).date_format(SystemBean.getInstance().getDevice_id(), mDateFormat, this, new DateFormatResult());
    }

    private void showTimeDialog() {
        MaterialDialog.Builder builder = UIUtils.createCustomDialog(this, Utils.getString(R.string.settime), Utils.getString(R.string.OK), Utils.getString(R.string.cancel));
        final MaterialDialog dialog_time = builder.customView(R.layout.time_dialog, false).build();
        final TimePicker time_picker = (TimePicker) dialog_time.getCustomView().findViewById(R.id.time_picker);
        UIUtils.set_timepicker_text_colour(time_picker, Utils.getColor(R.color.black));
        UIUtils.setTimePickerDividerColor(this, time_picker);
        // The picker follows the same 12/24-hour setting as the time text.
        time_picker.setIs24HourView(mIs24);
        // Keeps the picker's inner fields from taking focus.
        time_picker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Starts at the current fields, so reopening the dialog shows the last picked time.
        time_picker.setCurrentHour(mHour);
        time_picker.setCurrentMinute(mMinute);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Only shown; nothing is sent until the header's right button.
                mHour = time_picker.getCurrentHour();
                mMinute = time_picker.getCurrentMinute();
                showTime();
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        dialog_time.show();
    }

    /**
     * Handles the reply to a date and time send; failures get only BaseResult's handling.
     */
    private class DateTimeResult extends BaseResult {
        public DateTimeResult() {
            super(Date_Time610_Activity.this);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            LogUtil.i(TAG, "DateTimeResult:" + result.toString());
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                // The reply's zone and datetime are saved to the local device entry before
                // redrawing.
                databaseEntry.setZone(result.getString("zone"));
                databaseEntry.setDatetime(result.getString("datetime"));
                databaseEntry.save();
                // Redraws from the server's time, so the form shows what the device accepted;
                // showData also reloads the stored format.
                showData(result.getString("datetime"));
                UIUtils.showToast(Date_Time610_Activity.this, Utils.getString(R.string.Operation_successfully));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the boxes under the cycled format first, then reverts to the stored format and
     * redraws, so typed values keep their parts.
     */
    private void resetDateFormat() {
        readDate();
        mDateFormat = Utils.getDatabaseEntry().getDate_format();
        showDate();
    }

    private class DateFormatResult extends BaseResult {
        public DateFormatResult() {
            super(Date_Time610_Activity.this);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            LogUtil.i(TAG, "DateFormatResult:" + result);
            try {
                // {"format":"DMY"}; the server's answer overrides the locally cycled format.
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                databaseEntry.setDate_format(result.getString("format"));
                // Saved before resetDateFormat, which reads the format back from this entry.
                databaseEntry.save();
                resetDateFormat();
                UIUtils.showToast(Date_Time610_Activity.this, Utils.getString(R.string.Operation_successfully));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void netFailing(String info) {
            super.netFailing(info);
            // A network failure reverts the boxes to the stored format.
            resetDateFormat();
        }

        @Override
        public void dataError(int resultCode, String info) {
            super.dataError(resultCode, info);
            // A server-reported error reverts the boxes to the stored format in the same way.
            resetDateFormat();
        }
    }
}

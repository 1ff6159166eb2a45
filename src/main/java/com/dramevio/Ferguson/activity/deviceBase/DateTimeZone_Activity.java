/*
 * Shows and edits a device's date, time, time zone and date format on one screen. onCreate finds
 * the views, then initData loads the stored DeviceEntry and draws the clock, time text, date text,
 * format icon and zone map. Clicks, long presses and dialogs then change a set of pending fields
 * (mCurrentKeyZone and the mChange* date and time parts), which every redraw reads. Nothing
 * reaches the server until the header's right button, the refresh button or the format button
 * sends a request. The matching result class saves the reply into the DeviceEntry and redraws from
 * it.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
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

/**
 * The activity is its own click listener, and onClick dispatches by view id; long presses and
 * touches on the two arrows are wired separately in initArrowListener.
 */
public class DateTimeZone_Activity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "DateTimeZone610B_Activity";
	private ImageView mIvHeadLeft;
	private ImageView mIvHeadRight;
	private AutoResizeTextView mTvHeadDesc;
	private ClockView mZoneClock;
	private ImageView mIvZoneBackTime;
	private TextView mTvZoneTime;
	private ImageView mIvZoneRefresh;
	private ImageView mIvZoneMap;
	/**
	 * Holds "GMT" plus a sign and whole hours, such as "GMT+8" or "GMT-5", as built by
	 * setCurrentKeyZone. TimeZone.getTimeZone and the substring(3) in changeZoneLeft/Right both
	 * depend on that shape.
	 */
	private String mCurrentKeyZone;
	/**
	 * Static, so it is shared by every instance of this activity; it is re-read from
	 * Utils.getDatabaseEntry after each save.
	 */
	private static DeviceEntry mDatabaseEntry;
	private ImageButton mIvZoneLeftArrow;
	private ImageButton mIvZoneRightArrow;
	private ImageView mIvZoneBackDate;
	private TextView mTvZoneDate;
	private ImageView mIvZoneDateformat;
	private TimeView mTimeView;
	private float mx;
	private float my;
	/**
	 * Chooses 24-hour or 12-hour text in showTime and the mode of the time picker.
	 */
	private boolean mIs24;
	private String mIs24s;
	/**
	 * The last string passed to showTime, kept so DateFormatResult can redraw the time after a
	 * format change.
	 */
	private String mDatetime;
	/**
	 * The pending date parts are strings with a 1-based month, and they may or may not be
	 * zero-padded depending on who set them. setAllDataTime parses them back to ints, and
	 * showChangeDate pads them for display.
	 */
	private String mChangeYear;
	private String mChangeMonth;
	private String mChangeDay;
	private int mChangeHour;// 0-23
	private int mChangeMinute;// 0-59
	/**
	 * The three codes are compared in every format switch and are also the values sent and stored.
	 * A value matching none of them leaves the date text and the icon as they were.
	 */
	private final String YMD = "YMD";
	private final String DMY = "DMY";
	private final String MDY = "MDY";
	/**
	 * Only a default; initData replaces it with the stored format.
	 */
	private String mCurrentDateFormat = MDY;

	/**
	 * Maps each whole-hour "GMT±n" key to its map drawable. Both "GMT+0" and "GMT-0" point to the
	 * same image, so either spelling of zero finds a picture.
	 */
	public Map getMap() {
		Map map = new HashMap();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued repeat so the task stops stepping zones once the activity is destroyed.
		if (null != mTask) {
			mTask.removeCallbacksAndMessages(null);
			mTask.stop();
		}
	}

	private Map<String, Integer> mDataMap;
	/**
	 * Accepts either a bare offset or a full key. For example, "8" becomes "GMT+8", "-5" becomes
	 * "GMT-5", and "GMT+3" is used unchanged.
	 */
	public void setZoneMap(String zone) {
		if (!zone.contains("GMT"))
			if (zone.contains("-"))
				zone = "GMT" + zone;
			else
				zone = "GMT+" + zone;

		// A key with no entry finds no drawable and leaves the current map image in place.
		Integer obj = mDataMap.get(zone);
		LogUtil.i(TAG, "value" + obj);
		if (obj != null) {
			mIvZoneMap.setImageResource(obj);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_time_zone);

		// 自动调时区的Task
		if (null == mTask) {
			mTask = new AutoTask();
		}

		// initView must run first because initData and initListener both use the views it looks
		// up. mTask must exist before initListener because the arrow listeners call it.
		initView();
		initData();
		initListener();

	}

	private void initView() {
		mIvHeadLeft = findViewById(R.id.iv_head_left);
		mTvHeadDesc = findViewById(R.id.tv_head_desc);
		mIvHeadRight = findViewById(R.id.iv_head_right);
		mTvHeadDesc.setText(R.string.Date_Time_Setting);
		mIvHeadRight.setVisibility(View.VISIBLE);
		mZoneClock = findViewById(R.id.zone_clock);
		mIvZoneBackTime = findViewById(R.id.iv_zone_back_time);
		mTvZoneTime = findViewById(R.id.tv_zone_time);
		mIvZoneRefresh = findViewById(R.id.iv_zone_refresh);
		mIvZoneMap = findViewById(R.id.iv_zone_map);
		mIvZoneLeftArrow = findViewById(R.id.iv_zone_left_arrow);
		mIvZoneRightArrow = findViewById(R.id.iv_zone_right_arrow);
		mIvZoneBackDate = findViewById(R.id.iv_zone_back_date);
		mTvZoneDate = findViewById(R.id.tv_zone_date);
		mIvZoneDateformat = findViewById(R.id.iv_zone_dateformat);
	}

	/**
	 * Takes a bare integer string. For example, "-5" becomes "GMT-5" while "8" and "0" become
	 * "GMT+8" and "GMT+0"; the value is parsed only when it contains a minus sign.
	 */
	private void setCurrentKeyZone(String zone) {
		if (zone.contains("-") && Integer.parseInt(zone) < 0)
			mCurrentKeyZone = "GMT" + zone;
		else
			mCurrentKeyZone = "GMT+" + zone;
	}

	private void initData() {
		try {
			// setZoneMap reads mDataMap, so the map has to be built before the zone is applied
			// below.
			mDataMap = getMap();
			mDatabaseEntry = Utils.getDatabaseEntry();
			mIs24 = TimeFormatUtils.is24();
			mIs24s = mDatabaseEntry.getD_hour();
			setZoneMap(mDatabaseEntry.getZone());
			setCurrentKeyZone(mDatabaseEntry.getZone());
			mCurrentDateFormat = mDatabaseEntry.getDate_format();
			String datetime = mDatabaseEntry.getDatetime();
			// The clock receives the key form ("GMT+8"), not the stored bare offset.
			mZoneClock.setTimeZone(mCurrentKeyZone);
			// The hour and minute below are parsed from the time part of the stored datetime,
			// split on ":". Any failure here is printed and skips the remaining steps.
			showTime(datetime);
			showDate(datetime);
			showDateFormat();
			// Splitting "yyyy-MM-dd 14:07:00" on the space gives "14:07:00", which yields hour 14
			// and minute 7.
			String s = datetime.split(" ")[1];
			mChangeHour = Integer.parseInt(s.split(":")[0]);
			mChangeMinute = Integer.parseInt(s.split(":")[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seeds the pending year, month and day from the given datetime exactly as TimeFormatUtils
	 * returns them. It then lays the parts out with "/" in the current format's order.
	 */
	private void showDate(String dt) {
		// yyyy-MM-dd HH:mm:ss
		String year = TimeFormatUtils.getDateTimeYear(dt);
		String month = TimeFormatUtils.getDateTimeMonth(dt);
		String day = TimeFormatUtils.getDateTimeDay(dt);
		mChangeYear = year;
		mChangeMonth = month;
		mChangeDay = day;
		switch (mCurrentDateFormat) {
		case YMD:
			mTvZoneDate.setText(year + "/" + month + "/" + day);
			break;
		case DMY:
			mTvZoneDate.setText(day + "/" + month + "/" + year);
			break;
		case MDY:
			mTvZoneDate.setText(month + "/" + day + "/" + year);
			break;
		}
	}

	private void showDateFormat() {
		// A missing stored format returns early and keeps the layout's default icon.
		if (null == mCurrentDateFormat) {
			return;
		}
		switch (mCurrentDateFormat) {
		case YMD:
			mIvZoneDateformat.setImageResource(R.drawable.sele_zone_format3);
			break;
		case DMY:
			mIvZoneDateformat.setImageResource(R.drawable.sele_zone_format1);
			break;
		case MDY:
			mIvZoneDateformat.setImageResource(R.drawable.sele_zone_format2);
			break;
		}
	}

	private void showTime(String datetime) {
		// Recorded before formatting so a later format reply can redraw the same value.
		mDatetime = datetime;
		String time;
		if (mIs24) {
			time = TimeFormatUtils.formatDateTime24(mDatetime);
		} else {
			time = TimeFormatUtils.formatDateTimeUC12(mDatetime);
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
		// The callback body is empty, so changes on the clock view do not touch any field here.
		mZoneClock.setOnTimeChangedlistener(new ClockView.OnTimeChangedlistener() {

			@Override
			public void TimeChange(String value) {
			}

		});

		initArrowListener();
	}

	/**
	 * Holding an arrow starts the repeating task, which waits 200 ms and then steps once every 100
	 * ms. Because onLongClick returns true, the release after a hold does not also fire onClick's
	 * single step. A short tap goes through onClick instead.
	 */
	private void initArrowListener() {
		mIvZoneLeftArrow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				mTask.setDirection("left");
				mTask.start();
				return true;
			}
		});

		mIvZoneRightArrow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				mTask.setDirection("right");
				mTask.start();
				return true;
			}
		});

		mIvZoneLeftArrow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false leaves the view free to detect the long press and the click.
				// Lifting the finger or a cancelled gesture stops the repeat.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					mTask.stop();
				return false;
			}
		});

		mIvZoneRightArrow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Same release handling as the left arrow: returning false keeps long press and
				// click working, and up or cancel stops the repeat.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					mTask.stop();
				return false;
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
			// Uploads the pending date and time, including any edits made in the dialogs or with
			// the arrows.
			setAllDataTime();
			break;
		case R.id.tv_zone_time:
		case R.id.iv_zone_back_time:
			showTimeDialog();
			break;
		case R.id.tv_zone_date:
		case R.id.iv_zone_back_date:
			showDateDialog();
			break;
		case R.id.iv_zone_refresh:
			syncApp();
			break;
		case R.id.iv_zone_left_arrow:
			changeZoneLeft();
			break;
		case R.id.iv_zone_right_arrow:
			changeZoneRight();
			break;
		case R.id.iv_zone_dateformat:
			setDate_format();
			break;
		}
	}

	/**
	 * Builds a Joda DateTime in the default zone from the pending parts, with seconds set to 0.
	 * Strings like "03" parse to 3. Only this formatted datetime and the device id go into the
	 * request; the zone chosen with the arrows is not sent as a separate value.
	 */
	private void setAllDataTime() {
		sendDateTime(TimeFormatUtils.formatServiceTime(new DateTime(Integer.parseInt(mChangeYear), Integer.parseInt(mChangeMonth), Integer.parseInt(mChangeDay), mChangeHour, mChangeMinute, 0)));
	}

	/**
	 * Cycles YMD → MDY → DMY → YMD. The new format is shown at once, before the server answers,
	 * and DateFormatResult reverts it on failure.
	 */
	private void setDate_format() {
		if (mCurrentDateFormat.equals(YMD)) {
			mCurrentDateFormat = MDY;
		} else if (mCurrentDateFormat.equals(MDY)) {
			mCurrentDateFormat = DMY;
		} else if (mCurrentDateFormat.equals(DMY)) {
			mCurrentDateFormat = YMD;
		}
		showDateFormat();//临时改变样式
		showChangeDate();
		sendDate_format(mCurrentDateFormat);
	}

	private void showChangeDate() {
		// Pads single-character parts, so month "3" shows as "03". This is needed because
		// setChangeZoneTime and changeTime2Date store unpadded values from String.valueOf.
		String month = mChangeMonth.length() < 2 ? "0" + mChangeMonth : mChangeMonth;
		String day = mChangeDay.length() < 2 ? "0" + mChangeDay : mChangeDay;
		switch (mCurrentDateFormat) {
		case YMD:
			mTvZoneDate.setText(mChangeYear + "/" + month + "/" + day);
			break;
		case DMY:
			mTvZoneDate.setText(day + "/" + month + "/" + mChangeYear);
			break;
		case MDY:
			mTvZoneDate.setText(month + "/" + day + "/" + mChangeYear);
			break;
		}
	}

	/**
	 * Sends the phone's current wall-clock time in the default zone. Locale.ENGLISH keeps the
	 * formatted digits and separators in the "yyyy-MM-dd HH:mm:ss" shape.
	 */
	private void syncApp() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String format = simpleDateFormat.format(date);
		LogUtil.i(TAG, "datetime:" + format);
		sendDateTime(format);
	}

	private void sendDateTime(String datetime) {
		// A wait message is shown here, and the result object receives the reply.
		Utils.showWaitMess(this);
		LogUtil.i(TAG, "上传的时间：" + datetime);
		NetRequest.getInstance(this).datetime(SystemBean.getInstance().getDevice_id(), datetime, this, new DateTimeResult());
	}

	private void sendDate_format(String format) {
		Utils.showWaitMess(this);
		NetRequest.getInstance(this).date_format(SystemBean.getInstance().getDevice_id(), format, this, new DateFormatResult());
	}

	/**
	 * On success, the server's zone and datetime replace the stored ones, and the screen is
	 * redrawn from that reply.
	 */
	private class DateTimeResult extends BaseResult {
		public DateTimeResult() {
			super(DateTimeZone_Activity.this);
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			LogUtil.i("DateTimeZone610B_Activity", "DateTimeResult:" + result.toString());
			try {
				// The entry is saved first and then re-read into mDatabaseEntry. If a later step
				// throws, the stored values are already updated while the screen may be only
				// partly refreshed.
				DeviceEntry databaseEntry = Utils.getDatabaseEntry();
				databaseEntry.setZone(result.getString("zone"));
				databaseEntry.setDatetime(result.getString("datetime"));
				databaseEntry.save();

				mDatabaseEntry = Utils.getDatabaseEntry();
				showTime(result.getString("datetime"));
				showDate(result.getString("datetime"));
				// Same time-part parse as initData; this keeps the pending hour and minute in line
				// with what the server confirmed.
				String time = result.getString("datetime").split(" ")[1];
				mChangeHour = Integer.parseInt(time.split(":")[0]);
				mChangeMinute = Integer.parseInt(time.split(":")[1]);
				setZoneMap(result.getString("zone"));
				// setZoneMap accepts the bare zone, while mCurrentKeyZone must be built before the
				// clock is given the key form.
				setCurrentKeyZone(result.getString("zone"));
				mZoneClock.setTimeZone(mCurrentKeyZone);
				UIUtils.showToast(DateTimeZone_Activity.this,Utils.getString(R.string.Operation_successfully) );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the format saved in the DeviceEntry and redraws the icon and date text. This undoes
	 * the optimistic change made in setDate_format.
	 */
	private void resetDateFormat() {
		mDatabaseEntry = Utils.getDatabaseEntry();
		mCurrentDateFormat = mDatabaseEntry.getDate_format();
		showDateFormat();
		showChangeDate();
	}

	/**
	 * Result handler for a format change. Success stores the returned format, and either failure
	 * path calls resetDateFormat.
	 */
	private class DateFormatResult extends BaseResult {

		public DateFormatResult() {
			super(DateTimeZone_Activity.this);
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			LogUtil.i("DateTimeZone610B_Activity", "DateFormatResult:" + result);
			try {
				/*
				  {"format":"DMY"}
				 */
				result.getString("format");
				// The format kept is the one the server returned, which then replaces the stored
				// value.
				mCurrentDateFormat = result.getString("format");
				DeviceEntry databaseEntry = Utils.getDatabaseEntry();
				result.getString("format");
				databaseEntry.setDate_format(result.getString("format"));
				databaseEntry.save();
				mDatabaseEntry = Utils.getDatabaseEntry();
				//修改Date_format后将时间重新按照新格式显示
				showTime(mDatetime);
				UIUtils.showToast(getApplicationContext(),getApplicationContext().getString(R.string.Operation_successfully));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void netFailing(String info) {
			super.netFailing(info);
			resetDateFormat();
		}

		@Override
		public void dataError(int resultCode, String info) {
			super.dataError(resultCode, info);
			resetDateFormat();
		}
	}

	/**
	 * Opens a date picker preset to today's date in the current key zone, not to the pending date.
	 * On OK, only the pending date and its text change; nothing is sent.
	 */
	private void showDateDialog() {
		Calendar underCalendar = Calendar.getInstance();
		underCalendar.setTimeZone(TimeZone.getTimeZone(mCurrentKeyZone));
		Calendar calendar1 = Calendar.getInstance();
		// Copies the zone calendar's fields into a default-zone calendar. Reading calendar1
		// therefore gives the wall-clock values of mCurrentKeyZone, such as 10 o'clock in GMT+8,
		// whatever the phone's own zone is.
		calendar1.set(underCalendar.get(Calendar.YEAR), underCalendar.get(Calendar.MONTH), underCalendar.get(Calendar.DAY_OF_MONTH), underCalendar.get(Calendar.HOUR_OF_DAY), underCalendar.get(Calendar.MINUTE), underCalendar.get(Calendar.SECOND));
		MaterialDialog.Builder builder = UIUtils.createCustomDialog(this, Utils.getString(R.string.setdate), Utils.getString(R.string.OK), Utils.getString(R.string.cancel));

		final MaterialDialog dialog_date = builder.customView(R.layout.date_dialog, false).build();
		final DatePicker date_picker = (DatePicker) dialog_date.getCustomView().findViewById(R.id.date_picker);
		date_picker.setCalendarViewShown(false);
		date_picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		UIUtils.set_datepicker_text_colour(date_picker, Utils.getColor(R.color.black));
		UIUtils.setDatePickerDividerColor(this, date_picker);
		int year;
		int month;
		int day;

		underCalendar.setTimeInMillis(System.currentTimeMillis());
		year = calendar1.get(Calendar.YEAR);
		month = calendar1.get(Calendar.MONTH);
		day = calendar1.get(Calendar.DAY_OF_MONTH);
		// DatePicker uses 0-based months, the same as Calendar.MONTH, so the value is passed
		// through unchanged.
		date_picker.init(year, month, day, null);
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				int year = date_picker.getYear();
				int month = date_picker.getMonth();
				int day = date_picker.getDayOfMonth();

				mChangeYear = year + "";
				// The picker month is 0-based. For example, a picker value of 2 becomes 3 and is
				// padded to "03"; the day is padded the same way.
				mChangeMonth = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
				LogUtil.i(TAG, "moth:" + month + "===month:" + mChangeMonth);
				mChangeDay = day < 10 ? "0" + day : day + "";
				switch (mCurrentDateFormat) {
				case YMD:
					mTvZoneDate.setText(mChangeYear + "/" + mChangeMonth + "/" + mChangeDay);
					break;
				case DMY:
					mTvZoneDate.setText(mChangeDay + "/" + mChangeMonth + "/" + mChangeYear);
					break;
				case MDY:
					mTvZoneDate.setText(mChangeMonth + "/" + mChangeDay + "/" + mChangeYear);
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
		dialog_date.show();
	}

	/**
	 * Opens a time picker preset to the current hour and minute in mCurrentKeyZone. Confirming a
	 * time also moves the zone through changeZone, so the picked time becomes the current time in
	 * a new whole-hour zone.
	 */
	private void showTimeDialog() {
		Calendar underCalendar = Calendar.getInstance();
		underCalendar.setTimeZone(TimeZone.getTimeZone(mCurrentKeyZone));
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(underCalendar.get(Calendar.YEAR), underCalendar.get(Calendar.MONTH), underCalendar.get(Calendar.DAY_OF_MONTH), underCalendar.get(Calendar.HOUR_OF_DAY), underCalendar.get(Calendar.MINUTE), underCalendar.get(Calendar.SECOND));
		MaterialDialog.Builder time_builder = UIUtils.createCustomDialog(this, Utils.getString(R.string.settime), Utils.getString(R.string.OK), Utils.getString(R.string.cancel));

		final MaterialDialog dialog_time = time_builder.customView(R.layout.time_dialog, false).build();
		final TimePicker time_picker = (TimePicker) dialog_time.getCustomView().findViewById(R.id.time_picker);

		UIUtils.set_timepicker_text_colour(time_picker, Utils.getColor(R.color.black));

		UIUtils.setTimePickerDividerColor(this, time_picker);
		int hour;
		int minute;
		underCalendar.setTimeInMillis(System.currentTimeMillis());
		hour = calendar1.get(Calendar.HOUR_OF_DAY);
		minute = calendar1.get(Calendar.MINUTE);
		// The picker's 12/24-hour mode follows the same setting used for the time text.
		time_picker.setIs24HourView(mIs24);
		time_picker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		time_picker.setCurrentHour(hour);
		time_picker.setCurrentMinute(minute);
		time_builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				mChangeHour = time_picker.getCurrentHour();
				mChangeMinute = time_picker.getCurrentMinute();
				LogUtil.i(TAG, "timedialog==ok==" + mChangeHour + "==" + mChangeMinute);
				// Only the picked hour and minute come from the picker. The fixed year, month and
				// day exist just to produce a full datetime string for showTime, and mDatetime
				// then holds this value.
				String s = TimeFormatUtils.formatServiceTime(new DateTime(2017, 1, 1, mChangeHour, mChangeMinute, 0));
				showTime(s);
				// After changeZone, changeTime2Date refreshes the pending date for the new zone,
				// which can roll the day forward or back.
				changeZone(mChangeHour);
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
	 * After an arrow step, sets the pending hour, minute, year, month and day to the current
	 * wall-clock values in the new key zone, and redraws both the time and the date.
	 */
	public void setChangeZoneTime() {
		Calendar underCalendar = Calendar.getInstance();
		underCalendar.setTimeZone(TimeZone.getTimeZone(mCurrentKeyZone));
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(underCalendar.get(Calendar.YEAR), underCalendar.get(Calendar.MONTH), underCalendar.get(Calendar.DAY_OF_MONTH), underCalendar.get(Calendar.HOUR_OF_DAY), underCalendar.get(Calendar.MINUTE), underCalendar.get(Calendar.SECOND));
		mChangeHour = calendar1.get(Calendar.HOUR_OF_DAY);
		mChangeMinute = calendar1.get(Calendar.MINUTE);
		// A fixed date is used with the zone's hour and minute so showTime gets a full datetime
		// string to format.
		showTime(new DateTime(2017, 1, 1, mChangeHour, mChangeMinute, 0).toString("yyyy-MM-dd HH:mm:ss"));
		mChangeYear = String.valueOf(calendar1.get(Calendar.YEAR));
		mChangeMonth = String.valueOf(calendar1.get(Calendar.MONTH) + 1);
		mChangeDay = String.valueOf(calendar1.get(Calendar.DAY_OF_MONTH));
		showChangeDate();
	}

	/**
	 * Like setChangeZoneTime, but it refreshes only the pending date, leaving the hour and minute
	 * chosen in the time dialog untouched.
	 */
	private void changeTime2Date() {
		Calendar underCalendar = Calendar.getInstance();
		underCalendar.setTimeZone(TimeZone.getTimeZone(mCurrentKeyZone));
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(underCalendar.get(Calendar.YEAR), underCalendar.get(Calendar.MONTH), underCalendar.get(Calendar.DAY_OF_MONTH), underCalendar.get(Calendar.HOUR_OF_DAY), underCalendar.get(Calendar.MINUTE), underCalendar.get(Calendar.SECOND));
		mChangeYear = String.valueOf(calendar1.get(Calendar.YEAR));
		mChangeMonth = String.valueOf(calendar1.get(Calendar.MONTH) + 1);
		mChangeDay = String.valueOf(calendar1.get(Calendar.DAY_OF_MONTH));
		showChangeDate();
	}

	/**
	 * Derives a whole-hour offset from the gap between the picked hour and the current hour in the
	 * stored zone, added to the stored zone rather than any unsaved arrow step. Example: stored +8,
	 * hour there 10, picked 16 gives 8 + 6 = 14, wrapped to -10.
	 */
	private void changeZone(int change_hour) {
		int currentZone = Integer.parseInt(mDatabaseEntry.getZone());
		// The "GMT+8" style id makes Calendar report the current hour in the stored zone.
		int currentHour = Calendar.getInstance(TimeZone.getTimeZone("GMT" + (currentZone >= 0 ? "+" : "") + currentZone)).get(Calendar.HOUR_OF_DAY);
		int result = currentZone + (change_hour - currentHour);
		// Keeps the result within -12..12. For example, -15 becomes -15 + 24 = 9.
		if (result > 12) {
			result = result - 24;
		} else if (result < -12) {
			result = result + 24;
		}
		String changeZone = "GMT" + (result >= 0 ? "+" : "") + result;

		LogUtil.i("DateTimeZone610B_Activity", "时区：" + changeZone);
		// setCurrentKeyZone adds the "GMT" prefix, so setZoneMap then receives a full key and
		// looks it up unchanged.
		setCurrentKeyZone(String.valueOf(result));
		mZoneClock.setTimeZone(changeZone);
		setZoneMap(mCurrentKeyZone);
		changeTime2Date();
	}

	/**
	 * Moves one hour west of mCurrentKeyZone. The code strips "GMT" and any "+" and parses the
	 * rest, so "GMT+8" becomes 8, then 7, then "GMT+7".
	 */
	private void changeZoneLeft() {
		String s = mCurrentKeyZone.substring(3, mCurrentKeyZone.length());
		boolean isAdd = s.contains("+");
		if (isAdd) {
			s = s.replace("+", "");
		}
		LogUtil.i("DateTimeZone610B_Activity", "时区向左1：" + s);
		int zone = Integer.parseInt(s);
		int left = zone - 1;
		// Stepping left from -12 gives -13, which the second branch turns into -12 + 24 = 12, so
		// the dial wraps to GMT+12.
		if (left > 12) {
			left = zone - 26;
		} else if (left < -12) {
			left = zone + 24;
		}
		String changeZone = "GMT" + (left >= 0 ? "+" : "") + left;
		LogUtil.i("DateTimeZone610B_Activity", "时区向左：" + changeZone);
		mZoneClock.setTimeZone(changeZone);
		setCurrentKeyZone(String.valueOf(left));
		setZoneMap(changeZone);
		// This step updates only the display and the pending fields; the header's right button is
		// what uploads the result.
		setChangeZoneTime();
	}

	/**
	 * Moves one hour east of mCurrentKeyZone, using the same parsing as changeZoneLeft. Stepping
	 * from 12 gives 13, which becomes 12 - 24 = -12, so the dial wraps to GMT-12.
	 */
	private void changeZoneRight() {
		String s = mCurrentKeyZone.substring(3, mCurrentKeyZone.length());
		boolean isAdd = s.contains("+");
		if (isAdd) {
			s = s.replace("+", "");
		}
		LogUtil.i("DateTimeZone610B_Activity", "时区向右1：" + s);
		int zone = Integer.parseInt(s);
		int right = zone + 1;
		if (right > 12) {
			right = zone - 24;
		} else if (right < -12) {
			right = zone + 26;
		}
		String changeZone = "GMT" + (right >= 0 ? "+" : "") + right;
		LogUtil.i("DateTimeZone610B_Activity", "时区向右2：" + changeZone);
		mZoneClock.setTimeZone(changeZone);
		setCurrentKeyZone(String.valueOf(right));
		setZoneMap(changeZone);
		setChangeZoneTime();
	}

	/**
	 * A Handler on the thread that created it, which is the main thread since onCreate builds it.
	 * Each run steps the zone once in the stored direction and reposts itself after 100 ms, until
	 * stop removes the pending post.
	 */
	private class AutoTask extends Handler implements Runnable {

		private String Direction;

		public void setDirection(String direction) {
			Direction = direction;
		}

		@Override
		public void run() {

			// Any other direction string does nothing and does not repost, which ends the loop.
			if ("left".equalsIgnoreCase(Direction)) {
				changeZoneLeft();
				this.postDelayed(this, 100);
			}

			if ("right".equalsIgnoreCase(Direction)) {
				changeZoneRight();
				this.postDelayed(this, 100);
			}
		}

		public void start() {
			// Clearing the queue first ensures a second long press cannot start two overlapping
			// loops.
			this.stop();
			this.postDelayed(this, 200);
		}

		public void stop() {
			this.removeCallbacks(this);
		}

	}

	/**
	 * Created in onCreate, used by the arrow listeners, and stopped in onDestroy.
	 */
	public AutoTask mTask;

}

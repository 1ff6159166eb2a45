/*
 * Device settings screen: it sets a power switch and a cool/heat/auto selection from the locally
 * stored device entry, then sends changes to the server through NetRequest. Each request shows a
 * wait message and hands its reply to an inner BaseResult subclass, which saves confirmed values
 * into the entry and reloads the static mDatabaseEntry. On a failed reply, the power and mode
 * handlers rebuild the screen from that stored entry. Two buttons fetch server data and open the
 * programming screens: a mode list posted as a sticky event, or a weekly schedule loaded into the
 * DeviceTimeConfig_919 singleton.
 */
package com.dramevio.Ferguson.activity.dev919;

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

public class Mode919_SetActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "Mode919_SetActivity";
	private ImageView mIvHeadLeft;
	private AutoResizeTextView mTvHeadDesc;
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
	private ImageView mIvHeadRight;
	/**
	 * Selected mode code, sent as a string by sendMode; stays 0 until a tap or checkMode sets it,
	 * so "0" is sent if nothing was chosen.
	 */
	private int mCurrentMode = 0;
	/**
	 * The codes 1 to 3 match the numeric mode values that checkMode parses from the stored entry.
	 */
	private static final int Mode_Cool = 1;
	private static final int Mode_Heat = 2;
	private static final int Mode_Auto = 3;
	/**
	 * mCurrentSystem holds the last confirmed power state, changed only by setOnOrOff and
	 * PowerResult.succeed; the switch listener compares against it to decide whether to send.
	 */
	private int mSystemOn = 1;
	private int mSystemOff = 2;
	private int mCurrentSystem = mSystemOn;
	private RelativeLayout mMiddleContent;
	private RelativeLayout mBottomContent;
	/**
	 * Both animator sets are kept in fields so PowerResult can cancel a fade that is still running
	 * when a reply fails.
	 */
	private AnimatorSet mVisiSet;
	private AnimatorSet mGoneSet;
	/**
	 * Static, so it is shared by every instance of this screen; each successful reply reloads it
	 * from Utils.getDatabaseEntry.
	 */
	private static DeviceEntry mDatabaseEntry;
	private DeviceTimeConfig_919 deviceTimeConfig;
	/**
	 * Set by ModelInfoResult while parsing; it decides whether the schedule screen opens.
	 */
	private boolean isEmpty = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode610b_set);
		EventBusUtils.register(this);
		initView();
		// initData runs before initListener, so the switch state set in setOnOrOff is applied
		// before any change listener exists, and opening the screen sends no power command.
		initData();
		initListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModeSetClose(ModeSetClose modeSetClose) {
		LogUtil.i(TAG, "onModeSetClose:" + modeSetClose.isClose());
		if (modeSetClose.isClose()) {
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModeList(ModelList modelList) {
		LogUtil.i(TAG, "onMode919:" + modelList.error_code);
	}

	private void initView() {
		mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
		mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
		mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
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


	private void initData() {
		// Any failure here, such as a missing entry or a non-numeric mode, is only printed, and
		// the screen keeps its layout defaults.
		try {
			mDatabaseEntry = Utils.getDatabaseEntry();
			String mode = mDatabaseEntry.getMode();
			String power = mDatabaseEntry.getPower();
			// A power value of "4" is treated as off; any other value, including an empty one, is
			// treated as on.
			setOnOrOff(power);

			// An empty mode leaves all three indicators as the layout draws them.
			if (!mode.equals("")) {
				checkMode(Integer.parseInt(mode));
			}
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
		/**
		 * 开关按钮状态发生改变后，向服务器发送指令，并且的改变动画
		 */
		mBtnSystemOnoffSet
				.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


						LogUtil.i(TAG, "change" + isChecked + "==mCurrentSystem:" + mCurrentSystem);
						// Acts only when the new switch state differs from mCurrentSystem. When a
						// failure handler sets the switch back to the confirmed state, this check
						// stops a second command from being sent. The fade runs before the server
						// answers.
						if (isChecked && mCurrentSystem != mSystemOn) {
							LogUtil.i(TAG, "change1:" + "发送打开");
							setVisible(mMiddleContent, mBottomContent, 1500);
							sendPower("1");
						} else if (!isChecked && mCurrentSystem != mSystemOff) {
							LogUtil.i(TAG, "change1:" + "发送关闭");
							setGone(mMiddleContent, mBottomContent, 1500);
							sendPower("0");
						}
					}
				});
	}

	private void sendPower(String power) {
		// The wait message is left to BaseResult; PowerResult then either saves the new power
		// value or restores the stored one.
		Utils.showWaitMess(this);
		NetRequest.getInstance(this).power(SystemBean.getInstance().getDevice_id(), power, this, new PowerResult());
	}

	@Override
	public void onClick(View v) {
		// Taps on cool, heat or auto only change the local selection and its indicators; nothing
		// is sent until the right header button calls sendMode.
		switch (v.getId()) {
			case R.id.iv_head_left:
				finish();
				break;
			case R.id.iv_mode_go_set:
				sendGetModeList();
				break;
			case R.id.iv_mode_edit_set:
				sendGetModelInfo();
				break;
			case R.id.ll_mode_cool:
				mCurrentMode = Mode_Cool;
				mIvModeCool.setImageResource(R.drawable.mode_check_big_610b);
				mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
				break;
			case R.id.ll_mode_heat:
				mCurrentMode = Mode_Heat;
				mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeHeat.setImageResource(R.drawable.mode_check_big_610b);
				mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
				break;
			case R.id.ll_mode_auto:
				mCurrentMode = Mode_Auto;
				mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeAuto.setImageResource(R.drawable.mode_check_big_610b);
				break;
			case R.id.iv_head_right:
				sendMode();
				break;
		}
	}

	private void sendGetModelInfo() {
		Utils.showWaitMess(this);
		if (mDatabaseEntry == null) {
			mDatabaseEntry = Utils.getDatabaseEntry();
		}
		String mode_id = "";
		String temp_unit = "";
		// mode_id and temp_unit are read only when the entry has a non-empty error_code; otherwise
		// both go to the server as empty strings.
		if (!TextUtils.isEmpty(mDatabaseEntry.getError_code())) {
			mode_id = mDatabaseEntry.getMode_id();
			temp_unit = mDatabaseEntry.getTemp_unit();
		}
		LogUtil.i(TAG, "getMode_id::1:::" + mode_id);
		LogUtil.i(TAG, "temp_unit::1:::" + temp_unit);
		NetRequest.getInstance(this).getModelInfo(SystemBean.getInstance().getDevice_id(), mode_id, temp_unit, this, new ModelInfoResult());

	}

	public void setOnOrOff(String power) {
		// Duration 0 makes the alpha jump at once. The animation's end callback then enables or
		// disables the mode controls to match the power state.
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
	 * 设置按钮可用
	 *
	 * @param enabled 是否可用
	 */
	public void setEnable(boolean enabled) {
		// The power switch itself is not disabled, so the user can still turn the device back on
		// while the mode controls are greyed out.
		mIvModeEditSet.setEnabled(enabled);
		mLlModeCool.setEnabled(enabled);
		mLlModeHeat.setEnabled(enabled);
		mLlModeAuto.setEnabled(enabled);
		mIvModeGoSet.setEnabled(enabled);
	}

	/**
	 * 设置按钮显示与消失
	 *
	 * @param V1 控件1
	 * @param V2 控件2
	 */
	public void setVisible(View V1, View V2, int time) {
		// The panels fade from half to full opacity. They are never hidden, only dimmed, and the
		// end listener enables the controls. On Android, cancel() also calls onAnimationEnd, so a
		// cancelled fade still changes the enabled state.
		ObjectAnimator visiView1 = ObjectAnimator.ofFloat(V1, "alpha", 0.5f, 1.0f);
		ObjectAnimator visiView2 = ObjectAnimator.ofFloat(V2, "alpha", 0.5f, 1.0f);
		mVisiSet = new AnimatorSet();
		mVisiSet.setDuration(time);
		mVisiSet.playTogether(visiView1, visiView2);
		mVisiSet.start();
		mVisiSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setEnable(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	public void setGone(View V1, View V2, int time) {
		// Mirror of setVisible: the panels dim to half opacity and the end listener disables the
		// mode controls.
		ObjectAnimator goneView1 = ObjectAnimator.ofFloat(V1, "alpha", 1.0f, 0.5f);
		ObjectAnimator goneView2 = ObjectAnimator.ofFloat(V2, "alpha", 1.0f, 0.5f);
		mGoneSet = new AnimatorSet();
		mGoneSet.setDuration(time);
		mGoneSet.playTogether(goneView1, goneView2);
		mGoneSet.start();
		mGoneSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setEnable(false);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	/**
	 * 服务器相关操作开始
	 */
	private void sendGetModeList() {

		// ModeListResult converts the reply, posts it as a sticky event and opens the mode list
		// screen.
		Utils.showWaitMess(this);
		NetRequest.getInstance(this).getModelList(SystemBean.getInstance().getDevice_id(), this,
				new ModeListResult(this));
	}


	/**
	 * Every DataBean.limit must be two numbers joined by "-". All the bounds are gathered and
	 * sorted to find the overall minimum and maximum. With unit "C" and a maximum of 46 or more,
	 * entries whose lower bound is 46 or more are converted from Fahrenheit values. With unit "F"
	 * and a minimum below 46, entries whose lower bound is below 46 are converted from Celsius
	 * values. An empty data list makes list.get throw, and the caller shows data_error.
	 */
	private ModelList changeUNIT(ModelList modelList) {

		DeviceEntry deviceEntry = Utils.getDatabaseEntry();
		String temp_unit = deviceEntry.getTemp_unit();
		List<ModelList.DataBean> data = modelList.data;
		List<Double> list = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			String[] split = data.get(i).limit.split("-");
			Double[] doubles = StringToDouble(split);
			Double[] objects = doubles;
			List<Double> doubles1 = Arrays.asList(objects);
			list.addAll(doubles1);
		}
		Collections.sort(list);
		Double aDouble = list.get(list.size() - 1);
		Double aDouble1 = list.get(0);
		if ("C".equals(temp_unit) && aDouble < 46) {
		} else if ("C".equals(temp_unit) && aDouble >= 46) {
			LogUtil.i(TAG, "显示摄氏度并且有一些显示错误的");
			//显示摄氏度并且有一些显示错误的
			for (int i = 0; i < data.size(); i++) {
				//解析value
				ModelList.DataBean dataBean = data.get(i);
				Double[] results = StringToDouble(dataBean.limit.split("-"));
				List<Double> list1 = Arrays.asList(results);
				// Arrays.asList is backed by results, so sorting it also sorts results in place;
				// results[0] and results[1] are then the lower and upper bound.
				Collections.sort(list1);
				//最小值不小于46，按华氏度数值换算为摄氏度
				if (list1.get(0) >= 46.0d) {
					// Example with unit "C": "68-77" becomes (68-32)/1.8=20 and (77-32)/1.8=25,
					// and the doubles concatenate as "20.0-25.0". A pair of 255 values shows as
					// the dash placeholder.
					String result = fahrenheit2Centigrade(results[0], 0) + "-" + fahrenheit2Centigrade(results[1], 0);
					if ("255.0-255.0".equals(result)) {
						dataBean.limit = " -- - -- ";
					} else {
						dataBean.limit = result;
					}
				}
			}
		} else if ("F".equals(temp_unit) && aDouble1 >= 46) {
		} else if ("F".equals(temp_unit) && aDouble1 < 46) {
			LogUtil.i(TAG, "显示华氏度并且有一些显示错误的");
			//显示华氏度并且有一些显示错误的
			for (int i = 0; i < data.size(); i++) {
				//解析value
				ModelList.DataBean dataBean = data.get(i);
				Double[] results = StringToDouble(dataBean.limit.split("-"));
				List<Double> list1 = Arrays.asList(results);
				Collections.sort(list1);
				//最小值小于46，按摄氏度数值换算为华氏度
				if (list1.get(0) < 46.0d) {
					// Example with unit "F": "20-25" becomes 20*1.8+32=68 and 25*1.8+32=77, giving
					// "68.0-77.0".
					String result = centigrade2Fahrenheit(results[0], 0) + "-" + centigrade2Fahrenheit(results[1], 0);
					if ("255.0-255.0".equals(result)) {
						dataBean.limit = " -- - -- ";
					} else {
						dataBean.limit = result;
					}
				}
			}
		}
		return modelList;
	}

	/**
	 * 处理返回的JSON
	 */
	private class ModeListResult extends BaseResult {

		public ModeListResult(Context context) {
			super(context);
		}

		@Override
		public void dataError(int errorCode, String text) {
			super.dataError(errorCode, text);
		}

		@Override
		public void netFailing(String text) {
			super.netFailing(text);
		}

		@Override
		public void succeed(JSONObject result) {
			// Any exception while parsing or converting, including an empty or malformed limit
			// list, shows data_error and keeps this screen open.
			super.succeed(result);
			try {
				LogUtil.i(TAG, "result:::::" + result);
				/**
				 * 解析  result的json数据
				 */
				ModelList mode = mGson.fromJson(result.toString(), ModelList.class);
				/**
				 * 通过EventBus发送到activity
				 */
				EventBusUtils.postSticky(changeUNIT(mode));
				/**
				 * 跳转界面
				 */
				Intent intent = new Intent(Mode919_SetActivity.this, Programming_modeList919_Activity.class);
				startActivity(intent);
			} catch (Exception e) {
				Utils.showToast(Mode919_SetActivity.this, Utils.getString(R.string.data_error));
				e.printStackTrace();
			}
		}
	}

	public static double centigrade2Fahrenheit(double cel, int precision) {
		// 255 passes through unchanged so that changeUNIT can still match the "255.0-255.0" pair.
		if (cel == 255.0d) {
			return 255.0d;
		}
		// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, and the int cast then drops any fraction,
		// so the result is always whole. Example: 37.8 gives 100.04, which becomes 100 and is
		// returned as 99.
		int to = (int) new BigDecimal((cel * 1.8d) + 32.0d).setScale(precision, 4).doubleValue();
		if (to == 100) {
			return 99.0d;
		}
		return (double) to;
	}

	public static double fahrenheit2Centigrade(double cel, int precision) {
		if (cel == 255.0d) {
			return 255.0d;
		}
		// Same rounding and truncation. Example: 70 gives 21.11, which is returned as 21.0.
		return (double) ((int) new BigDecimal((cel - 32.0d) / 1.8d).setScale(precision, 4).doubleValue());
	}

	public static Double[] StringToDouble(String[] s) {
		// Throws NumberFormatException for any non-numeric part, including the empty part that a
		// leading "-" produces.
		Double[] values = new Double[s.length];
		for (int i = 0; i < s.length; i++) {
			values[i] = Double.parseDouble(s[i]);
		}
		return values;
	}

	private void checkMode(int model_code) {
		// Tests the stored entry's mode, not the argument. Codes other than 1 to 3 leave the
		// selection unchanged.
		if (mDatabaseEntry.getMode().equals("")) {
			return;
		}
		switch (model_code) {
			case 1:
				mCurrentMode = Mode_Cool;
				mIvModeCool.setImageResource(R.drawable.mode_check_big_610b);
				mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
				break;
			case 2:
				mCurrentMode = Mode_Heat;
				mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeHeat.setImageResource(R.drawable.mode_check_big_610b);
				mIvModeAuto.setImageResource(R.drawable.mode_discheck_big_610b);
				break;
			case 3:
				mCurrentMode = Mode_Auto;
				mIvModeCool.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeHeat.setImageResource(R.drawable.mode_discheck_big_610b);
				mIvModeAuto.setImageResource(R.drawable.mode_check_big_610b);
				break;
		}
	}

	private void sendMode() {
		// Reads a fresh entry for mode_id rather than the cached static one.
		DeviceEntry multiLevelEntry = Utils.getDatabaseEntry();

		Utils.showWaitMess(this);
		NetRequest.getInstance(this).changeModel(SystemBean.getInstance().getDevice_id(), multiLevelEntry.getMode_id(), mCurrentMode + "", this, new ModeResult());
	}

	private class ModeResult extends BaseResult {

		public ModeResult() {
			super(Mode919_SetActivity.this);
		}

		@Override
		public void netFailing(String text) {
			super.netFailing(text);
			// Restores mCurrentMode and the indicators from the stored mode, undoing the local tap
			// that was not accepted.
			String mode = mDatabaseEntry.getMode();
			LogUtil.i(TAG, "Mode==," + mode);
			if (!TextUtils.isEmpty(mode)) {
				checkMode(Integer.parseInt(mode));
			}

		}

		@Override
		public void dataError(int errorCode, String text) {
			super.dataError(errorCode, text);
			String mode = mDatabaseEntry.getMode();
			LogUtil.i(TAG, "Mode==," + mode);
			if (!TextUtils.isEmpty(mode)) {
				checkMode(Integer.parseInt(mode));
			}
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			try {
				LogUtil.i(TAG, "result::" + result);
				DeviceEntry entry = Utils.getDatabaseEntry();
				// The confirmed mode is stored and mDatabaseEntry reloaded, so a later failure
				// rolls back to this value; the indicators already show it.
				entry.setMode(result.getString("mode"));
				entry.save();
				mDatabaseEntry = Utils.getDatabaseEntry();
				UIUtils.showToast(Mode919_SetActivity.this, Utils.getString(R.string.Operation_successfully));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理返回的JSON
	 */
	private class ModelInfoResult extends BaseResult {

		public ModelInfoResult() {
			super(Mode919_SetActivity.this);
		}

		@Override
		public void dataError(int errorCode, String text) {
			super.dataError(errorCode, text);
			LogUtil.i(TAG, "跳转Programming界面没成功" + errorCode);
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			try {
				LogUtil.i(TAG, "+跳转Programming界面" + result);
				//将结果转为json字符传存储到本地

				ModelInfo_PreferenceUtils.putString(Utils.getContext(), SystemBean.getInstance().getDevice_id(), result.toString());
				if (deviceTimeConfig == null) {
					deviceTimeConfig = DeviceTimeConfig_919.getInstance();
				}
				//先清空
				deviceTimeConfig.Clear();
				String data = result.getString("data");
				//一层剥壳
				JSONObject jsonObject = new JSONObject(data);
				LogUtil.i(TAG, "测试json" + data);
				isEmpty = true;
				// Days 1 to 7 are read from the keys "items1" to "items7"; a missing key throws
				// and shows data_error.
				for (int i = 1; i <= 7; i++) {
					// items数组中的json对象
					String itemsIndex = "items" + i;
					String items = jsonObject.getString(itemsIndex);
					LogUtil.i(TAG, itemsIndex + "====" + items);
					JSONArray item = new JSONArray(items);
					for (int j = 0; j < item.length(); j++) {
						JSONObject jt1 = item.getJSONObject(j);
						int j2 = j + 1;
						// Each entry is paired with the next one, and the last wraps to the first.
						// With three entries the pairs are 0-1, 1-2 and 2-0. A single entry pairs
						// with itself.
						if (j + 1 > item.length() - 1) {
							j2 = 0;
						}
						JSONObject jt2 = item.getJSONObject(j2);
						LogUtil.i(TAG, "jt" + j + "====" + jt1);
						LogUtil.i(TAG, "jt" + j2 + "====" + jt2);
						ModeShort modeShort1 = mGson.fromJson(jt1.toString(), ModeShort.class);
						ModeShort modeShort2 = mGson.fromJson(jt2.toString(), ModeShort.class);

						LogUtil.i(TAG, "modeShorti" + j + "====" + modeShort1.h);
						LogUtil.i(TAG, "modeShorti" + j2 + "====" + modeShort2.h);
						// The time frame runs from this entry's h to the next entry's h, using
						// this entry's t and c.
						String time = TimeFormatUtils.fromatReturnHM(modeShort1.h, modeShort2.h, modeShort1.t, modeShort1.c);

						LogUtil.i(TAG, "ChangeResult~~~~~~" + time);
						JSONObject ChangeResult = new JSONObject(time);
						DayTimeConfig_919 day = deviceTimeConfig.getWeek(i);
						//日期数据
						List<TimeConfigSeeModel_919> timeframe = TimeConfigSeeModel_919.programmingEntry(ChangeResult);

						day.AddTimeframe(timeframe);

						// The flag stays set only while no day has any timeframe. If every items
						// array is empty, the loop never runs and the flag stays set.
						isEmpty = isEmpty && day.getTimes().size() == 0;
					}
				}
				// The days are sorted before the schedule screen reads them. This screen is
				// finished first, so going back skips it.
				if (!isEmpty) {
					deviceTimeConfig.sort();
					Intent intent = new Intent(Mode919_SetActivity.this, Programming_919_Activity.class);
					intent.putExtra("count", 8);
					finish();
					startActivity(intent);
				} else {
					Utils.showToast(Mode919_SetActivity.this, Utils.getString(R.string.data_error));
				}
			} catch (Exception e) {
				Utils.showToast(Mode919_SetActivity.this, Utils.getString(R.string.data_error));
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开关机相关的返回信息处理
	 */
	private class PowerResult extends BaseResult {
		public PowerResult() {
			super(Mode919_SetActivity.this);
		}

		@Override
		public void dataError(int errorCode, String errorText) {
			super.dataError(errorCode, errorText);
			// Fades still running are cancelled first, so their end callbacks cannot leave the
			// controls in the wrong enabled state.
			if (mVisiSet != null) {
				mVisiSet.cancel();
			}
			if (mGoneSet != null) {
				mGoneSet.cancel();
			}
			mDatabaseEntry = Utils.getDatabaseEntry();
			// The switch is reset from the stored power value. setChecked fires the listener, but
			// mCurrentSystem still holds the old state, so no command is resent.
			if ("4".equals(mDatabaseEntry.getPower())) {
				mBtnSystemOnoffSet.setChecked(false);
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
				DeviceEntry deviceEntry = Utils.getDatabaseEntry();
				// Only a successful reply moves mCurrentSystem, keeping the listener's check in
				// step with the server.
				deviceEntry.setPower(power);
				deviceEntry.save();
				mDatabaseEntry = Utils.getDatabaseEntry();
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

		@Override
		public void netFailing(String errorText) {
			super.netFailing(errorText);
			if (mVisiSet != null) {
				mVisiSet.cancel();
			}
			if (mGoneSet != null) {
				mGoneSet.cancel();
			}
			mDatabaseEntry = Utils.getDatabaseEntry();
			if ("4".equals(mDatabaseEntry.getPower())) {
				mBtnSystemOnoffSet.setChecked(false);
				// Same rollback as dataError, but with no fade, so the panels return at once.
				setGone(mMiddleContent, mBottomContent, 0);
			} else {
				mBtnSystemOnoffSet.setChecked(true);
				setVisible(mMiddleContent, mBottomContent, 0);
			}
		}
	}

}

/*
 * Shows and edits a device's temperature alert settings: the C/F unit, an alert on/off switch, a
 * low/high range on a two-thumb seek bar, an auto-on checkbox and the auto heat/cool readouts.
 * Values are loaded from the stored DeviceEntry at creation, and the seek bar callbacks move and
 * relabel the two range labels. Once a thumb is released, a delayed request sends every setting as
 * read back from the views. On success the stored entry is rewritten from the reply; on failure
 * the controls are reset from storage. Unit changes go in a separate request that converts and
 * saves the stored values, and DoubleSeekBar.isSetData is set before each programmatic setData and
 * cleared in onProgressSet.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.CFUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.dramevio.Ferguson.view.DoubleSeekBar;

import org.json.JSONObject;

public class Temperature_SetActivity extends BaseActivity implements View.OnClickListener,DoubleSeekBar.OnSetProgressListener,DoubleSeekBar.OnSeekBarChangeListener {

	private static final String TAG = Temperature_SetActivity.class.getSimpleName();

	private ImageView mIvHeadLeft;
	private AutoResizeTextView mTvHeadDesc;
	private ImageView mIvHeadRight;
	private ImageView mIvTempC;
	private ImageView mIvTempF;
    private SwitchButton mBtnTempOnoff;
	private RelativeLayout mContent1;
	private TextView mTvTempLow;
    private TextView mTvTempHigh;
	private DoubleSeekBar mDoubleseekTemp;
	private ImageView mCbTempAutoon;
	private TextView mTvTempHeat;
	private TextView mTvTempCool;
	/**
	 * Static, so every instance of this screen shares it; it is reassigned with a fresh read after
	 * each save and on the failure paths.
	 */
	private static DeviceEntry mDatabaseEntry;
	/**
	 * Mirrors the auto-on checkbox image and is sent as "1" or "0" by sendTempLimit.
	 */
	private boolean isAutoOn;
    /**
     * Last low and high values written to the labels, so onProgressChanged rewrites a label's text
     * only when its value actually differs.
     */
    double lastProLow;
    double lastProHigh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_set);
        // Views must be looked up before initData fills them. initListener runs last so that the
        // setChecked in setAlert does not reach the switch listener and send a request.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.Temperature));
        mIvTempC = (ImageView) findViewById(R.id.iv_temp_c);
        mIvTempF = (ImageView) findViewById(R.id.iv_temp_f);
        mBtnTempOnoff = (SwitchButton) findViewById(R.id.btn_temp_onoff);
        mContent1 = (RelativeLayout) findViewById(R.id.content1);
        mTvTempLow = (TextView) findViewById(R.id.tv_temp_low);
        mTvTempHigh = (TextView) findViewById(R.id.tv_temp_high);
        mDoubleseekTemp = (DoubleSeekBar) findViewById(R.id.doubleseek_temp);
        mCbTempAutoon = (ImageView) findViewById(R.id.cb_temp_autoon);
        mTvTempHeat = (TextView) findViewById(R.id.tv_temp_heat);
        mTvTempCool = (TextView) findViewById(R.id.tv_temp_cool);
        TextView tv_temp_txt1 = (TextView) findViewById(R.id.tv_temp_txt1);
        TextView tv_temp_txt2 = (TextView) findViewById(R.id.tv_temp_txt2);
        // Lets these text views scroll their own text when it is longer than the space they have.
        tv_temp_txt1.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_temp_txt2.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData() {
        // Any exception here, such as an unparseable number or a null t_auto reaching the string
        // switch, is only printed, and the steps after it are skipped.
        try{
            mDatabaseEntry = Utils.getDatabaseEntry();
            String temp_unit = mDatabaseEntry.getTemp_unit();
            String t_limit = mDatabaseEntry.getT_limit();
            String t_auto = mDatabaseEntry.getT_auto();
            String warn_low = mDatabaseEntry.getWarn_low();
            String warn_high = mDatabaseEntry.getWarn_high();
            String autoH = mDatabaseEntry.getAutoH();
            String autoC = mDatabaseEntry.getAutoC();

            setUnit(temp_unit);
            // Raised before a programmatic setData; onProgressSet lowers it again.
            DoubleSeekBar.isSetData = true;
            // The range is applied only when both stored limits are non-empty; otherwise this call
            // leaves the seek bar untouched.
            if(!TextUtils.isEmpty(warn_high)&&!TextUtils.isEmpty(warn_low)){
                mDoubleseekTemp.setData(temp_unit,Double.parseDouble(warn_low),Double.parseDouble(warn_high));
            }
            mDoubleseekTemp.setOnSetProgressListener(this);
            // Passing false uses the animated setChecked. No request is sent, because the switch
            // listener is not registered yet.
            setAlert(t_limit,false);
            setAutoOn(t_auto);
            setAuto(autoH,autoC);
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressSet(DoubleSeekBar doubleSeekBar, double progressLow, double progressHigh, double offsetLow, double offsetHigh, int width) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(mTvTempLow, "translationX", (float) (offsetLow - width));
			// Zero duration and delay make the move take effect at once instead of animating.
			animX.setDuration(0);
			animX.setStartDelay(0);
			animX.start();
		mTvTempLow.setText((int)progressLow+"°"+ mDatabaseEntry.getTemp_unit());

		ObjectAnimator animX1 = ObjectAnimator.ofFloat(mTvTempHigh, "translationX", (float) (offsetHigh-mDoubleseekTemp.getWidth() + width));
			animX1.setDuration(0);
			animX1.setStartDelay(0);
			animX1.start();
		mTvTempHigh.setText((int)progressHigh+"°"+ mDatabaseEntry.getTemp_unit());
        DoubleSeekBar.isSetData = false;
    }
    @Override
    public void onProgressBefore(int flag) {
        LogUtil.i(TAG, "FLag===:"+flag);
        if (1==flag||3==flag){
            mTvTempLow.bringToFront();
            LogUtil.i(TAG, "bringToFront===:low");
        }else if (2==flag||4==flag){
            mTvTempHigh.bringToFront();
            LogUtil.i(TAG, "bringToFront===:high");
        }
    }
	
	@Override
    public void onProgressChanged(DoubleSeekBar doubleSeekBar, double progressLowLL, double progressHigh, double mOffsetLow, double mOffsetHigh, int width,int Flag) {
			LogUtil.i(TAG, "mDoubleseekTemp.progressLowLL: " +progressLowLL);
			LogUtil.i(TAG, "mDoubleseekTemp.progressHigh: " +progressHigh);
			LogUtil.i(TAG, "mDoubleseekTemp.mOffsetLow: " +mOffsetLow);
			LogUtil.i(TAG, "mDoubleseekTemp.mOffsetHigh: " +mOffsetHigh);
			LogUtil.i(TAG, "mDoubleseekTemp.getWidth(): " +mDoubleseekTemp.getWidth());
			LogUtil.i(TAG, "mTvTempLow.getX():"+mTvTempLow.getX());
			LogUtil.i(TAG, "mTvTempLow.getTranslationX():"+mTvTempLow.getTranslationX());
			LogUtil.i(TAG, "mTvTempLow.getScrollX():"+mTvTempLow.getScrollX());
		//低位动画
        ObjectAnimator animX = ObjectAnimator.ofFloat(mTvTempLow, "translationX", (float) (mOffsetLow - width));
        animX.setDuration(0);
        animX.setStartDelay(0);

        animX.start();
		if (lastProLow!=progressLowLL){
			mTvTempLow.setText((int)progressLowLL+"°"+ mDatabaseEntry.getTemp_unit());
			lastProLow = progressLowLL;
		}
		//高位动画
		ObjectAnimator animX1 = ObjectAnimator.ofFloat(mTvTempHigh, "translationX", (float) (mOffsetHigh-mDoubleseekTemp.getWidth() + width));
		animX1.setDuration(0);
		animX1.setStartDelay(0);
		animX1.start();
		if (lastProHigh!=progressHigh){
			mTvTempHigh.setText((int)progressHigh+"°"+ mDatabaseEntry.getTemp_unit());
			lastProHigh = progressHigh;
		}
    }
	
	@Override
    public void onProgressAfter() {
		LogUtil.i("ACTION_UP", "------------------");
		UIUtils.runInUIThread(new Runnable(){//延时发送
			@Override
			public void run() {
				sendTempLimit();
			}
		},200);
    }

	/**
	 * A flag of true uses setCheckedImmediately, which the failure handlers use to snap back.
	 * False uses the animated setChecked. Values other than "0" and "1" leave the switch as it is.
	 */
	private void setAlert(String t_limit,boolean flag) {
		if (flag){
			if ("0".equals(t_limit)){
				mBtnTempOnoff.setCheckedImmediately(false);
			}else if ("1".equals(t_limit)){
				mBtnTempOnoff.setCheckedImmediately(true);
			}
		}else {
			if ("0".equals(t_limit)){
				mBtnTempOnoff.setChecked(false);
			}else if ("1".equals(t_limit)){
				mBtnTempOnoff.setChecked(true);
			}
		}

	}

	/**
	 * Only "0" and "1" change the flag and image; any other string leaves both unchanged, and a
	 * null value throws from the string switch.
	 */
	private void setAutoOn(String t_auto) {

		switch (t_auto){
			case "0":{
				isAutoOn =false;
				mCbTempAutoon.setImageResource(R.drawable.checkbox_discheck);
			}
			break;
			case "1":{
				isAutoOn =true;
				mCbTempAutoon.setImageResource(R.drawable.checkbox_check);
			}
			break;

		}
	}

	private void setAuto(String auto_heat,String auto_cool) {
        // A null value is shown as "null°", because string concatenation writes null that way.
        mTvTempHeat.setText(auto_heat+"°");
        mTvTempCool.setText(auto_cool+"°");
	}

	private void setUnit(String temp_unit) {
		// Units other than F or C, in either case, leave both icons as they are.
		if ("F".equalsIgnoreCase(temp_unit)){
			mIvTempF.setSelected(true);
			mIvTempC.setSelected(false);
		}else if ("C".equalsIgnoreCase(temp_unit)){
			mIvTempC.setSelected(true);
			mIvTempF.setSelected(false);
		}
	}

	/**
	 * Falls back to "F" when neither icon is selected.
	 */
	private String getUnit() {
		if (mIvTempF.isSelected()){
			return "F";
		}else if (mIvTempC.isSelected()){
			return "C";
		}
		return "F";
	}

	private String getTemp(TextView temp) {
		// "23°F" gives "23". Empty text gives "", because splitting an empty string yields one
		// empty element.
		return temp.getText().toString().trim().split("°")[0];
	}

	private void initListener() {
		mIvTempC.setOnClickListener(this);
		mIvTempF.setOnClickListener(this);
		mIvHeadLeft.setOnClickListener(this);
		mBtnTempOnoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String  t_limit = mDatabaseEntry.getT_limit();
				// A request is sent only when the new state differs from the stored t_limit. The
				// failure handlers reset the switch to the stored value, which does not trigger
				// another request.
				if ("0".equals(t_limit)&&isChecked){
					sendTempLimit();
				}else if ("1".equals(t_limit)&&!isChecked){
					sendTempLimit();
				}
			}
		});
		mCbTempAutoon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle is decided by the stored t_auto, not by isAutoOn. The image and flag
				// flip at once, and the stored value changes only when the server replies with
				// success.
				String  t_auto = mDatabaseEntry.getT_auto();
				if ("0".equals(t_auto)){
					mCbTempAutoon.setImageResource(R.drawable.checkbox_check);
					isAutoOn = true;
					sendTempLimit();
				}else if ("1".equals(t_auto)){
					mCbTempAutoon.setImageResource(R.drawable.checkbox_discheck);
					isAutoOn = false;
					sendTempLimit();
				}
			}
		});
		mDoubleseekTemp.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_head_left:{
				finish();
			}
			break;
			case R.id.iv_temp_c:{
				// A unit icon that is already selected does nothing. Otherwise the selection
				// changes before the request, and tempUnitResult.netFailing or dataError restores
				// it from storage.
				if (!mIvTempC.isSelected()){
					mIvTempC.setSelected(true);
					mIvTempF.setSelected(false);
					sendTempUnit("C");
				}
			}
			break;
			case R.id.iv_temp_f:{
				if (!mIvTempF.isSelected()){
					mIvTempF.setSelected(true);
					mIvTempC.setSelected(false);
					sendTempUnit("F");
				}
			}
			break;
		}
	}


	/**
	 * Builds the request from the current view state: the unit from the icon selection, t_limit
	 * from the switch, low and high from the label text and auto-on from isAutoOn. The wait
	 * message is shown before the request is made.
	 */
	private void sendTempLimit() {
       Utils.showWaitMess(this);
        String sendUnit = getUnit();
        String sendTempLimit = mBtnTempOnoff.isChecked()?"1":"0";
        String sendLow = getTemp(mTvTempLow);
        String sendHigh = getTemp(mTvTempHigh);
        String sendAutoOn = isAutoOn?"1":"0";
		NetRequest instance = NetRequest.getInstance(this);
		instance.tempLimit(SystemBean.getInstance().getDevice_id(), sendUnit, sendTempLimit, sendLow, sendHigh, sendAutoOn,this,new tempLimitResult(this));
	}

	/**
	 * currentTemp is the unit being requested, "C" or "F".
	 */
	private void sendTempUnit(final String currentTemp) {
		Utils.showWaitMess(this);
		NetRequest instance = NetRequest.getInstance(this);
		instance.temp_unit(SystemBean.getInstance().getDevice_id(), currentTemp,this,new tempUnitResult(this));
	}
	/**
	 * Handles the reply to sendTempLimit.
	 */
	private class tempLimitResult extends BaseResult{

		public tempLimitResult(Context context) {
			super(context);
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			LogUtil.i(TAG, "result:" + result);
			try {
				DeviceEntry entry = Utils.getDatabaseEntry();
				entry.setTemp_unit(result.getString("unit"));
				entry.setWarn_low(result.getString("low"));
				entry.setWarn_high(result.getString("high"));
				entry.setT_limit(result.getString("t_limit"));
				entry.setT_auto(result.getString("t_auto"));
				entry.save();
				mDatabaseEntry = Utils.getDatabaseEntry();

                UIUtils.showToast(getApplicationContext(),getApplicationContext().getString(R.string.Operation_successfully));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		public void netFailing(String e) {
			super.netFailing(e);
			// Puts the last saved settings back on the switch, the checkbox and the seek bar,
			// undoing the change the user just made.
			mDatabaseEntry = Utils.getDatabaseEntry();
			setAlert(mDatabaseEntry.getT_limit(),true);
			setAutoOn(mDatabaseEntry.getT_auto());
            DoubleSeekBar.isSetData = true;
            mDoubleseekTemp.setData(mDatabaseEntry.getTemp_unit(),Double.parseDouble(mDatabaseEntry.getWarn_low()),Double.parseDouble(mDatabaseEntry.getWarn_high()));
		}

		@Override
		public void dataError(int code, String errorMess) {
			super.dataError(code, errorMess);
			// Does the same reset as netFailing, for an error reported by the server.
			mDatabaseEntry = Utils.getDatabaseEntry();
			setAlert(mDatabaseEntry.getT_limit(), true);
			setAutoOn(mDatabaseEntry.getT_auto());
            DoubleSeekBar.isSetData = true;
            mDoubleseekTemp.setData(mDatabaseEntry.getTemp_unit(),Double.parseDouble(mDatabaseEntry.getWarn_low()),Double.parseDouble(mDatabaseEntry.getWarn_high()));
		}
	}

	/**
	 * Handles the reply to sendTempUnit.
	 */
	private class tempUnitResult extends BaseResult{

		public tempUnitResult(Context context) {
			super(context);
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			LogUtil.i(TAG, "result:" + result);
			try {
				if ("F".equals(result.getString("unit"))){
                    mTvTempHeat.setText(CFUtils.centigrade2Fahrenheit2(Double.parseDouble(mDatabaseEntry.getAutoH()),0)+"°");
                    mTvTempCool.setText(CFUtils.centigrade2Fahrenheit2(Double.parseDouble(mDatabaseEntry.getAutoC()),0)+"°");
				}else if ("C".equals(result.getString("unit"))){
                    mTvTempHeat.setText(CFUtils.fahrenheit2Centigrade2(Double.parseDouble(mDatabaseEntry.getAutoH()),0)+"°");
                    mTvTempCool.setText(CFUtils.fahrenheit2Centigrade2(Double.parseDouble(mDatabaseEntry.getAutoC()),0)+"°");
				}
				DeviceEntry entry = Utils.getDatabaseEntry();
				entry.setTemp_unit(result.getString("unit"));
                // The auto values are saved as the label text without its degree sign.
                entry.setAutoH(mTvTempHeat.getText().toString().replace("°",""));
                entry.setAutoC(mTvTempCool.getText().toString().replace("°",""));
                entry.save();
                DoubleSeekBar.isSetData = true;
                if ("F".equals(result.getString("unit"))){
                    // Integer.parseInt needs whole-number strings. The (int) casts below keep the
                    // saved limits in that form, so 68.9 is stored as "68".
                    double lowValue = CFUtils.centigrade2Fahrenheit2(Integer.parseInt(mDatabaseEntry.getWarn_low()), 0);
                    double highValue = CFUtils.centigrade2Fahrenheit2(Integer.parseInt(mDatabaseEntry.getWarn_high()), 0);

                    mDoubleseekTemp.setData(result.getString("unit"),lowValue,highValue);

                    LogUtil.i(TAG, "摄氏度转华氏度1："+mDatabaseEntry.getWarn_low()+"=="+lowValue);
                    LogUtil.i(TAG, "摄氏度转华氏度2："+mDatabaseEntry.getWarn_high()+"=="+highValue);
                    entry = Utils.getDatabaseEntry();
                    entry.setWarn_low(String.valueOf((int)lowValue));
                    entry.setWarn_high(String.valueOf((int)highValue));
                    entry.save();

                }else if ("C".equals(result.getString("unit"))){
                    double lowValue = CFUtils.fahrenheit2Centigrade2(Integer.parseInt(mDatabaseEntry.getWarn_low()), 0);
                    double highValue = CFUtils.fahrenheit2Centigrade2(Integer.parseInt(mDatabaseEntry.getWarn_high()), 0);

                    mDoubleseekTemp.setData(result.getString("unit"), lowValue, highValue);

                    LogUtil.i(TAG, "华氏转摄氏度1："+mDatabaseEntry.getWarn_low()+"=="+lowValue);
                    LogUtil.i(TAG, "华氏转摄氏度2："+mDatabaseEntry.getWarn_high()+"=="+highValue);
                    entry = Utils.getDatabaseEntry();
                    entry.setWarn_low(String.valueOf((int)lowValue));
                    entry.setWarn_high(String.valueOf((int)highValue));
                    entry.save();
                }
				// Re-reads storage so the listeners and later requests see the new unit and
				// limits.
				mDatabaseEntry = Utils.getDatabaseEntry();

                UIUtils.showToast(getApplicationContext(),getApplicationContext().getString(R.string.Operation_successfully));
            } catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		public void netFailing(String e) {
			super.netFailing(e);
            // Reads the stored unit again and reselects its icon, undoing the selection made in
            // onClick.
            DeviceEntry select = Utils.getSelectDatabaseEntry("temp_unit");
			setUnit(select.getTemp_unit());
		}

		@Override
		public void dataError(int code, String errorMess) {
			super.dataError(code, errorMess);
            // Performs the same icon rollback for an error reported by the server.
            DeviceEntry select = Utils.getSelectDatabaseEntry("temp_unit");
			setUnit(select.getTemp_unit());
		}
	}
}

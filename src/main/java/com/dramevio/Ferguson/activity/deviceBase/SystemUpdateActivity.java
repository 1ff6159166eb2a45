/*
 * Shows the stored device's current firmware next to its model and the latest system version, and
 * lets the user ask the server to update the device. initData reads the device record and the
 * shared SystemBean, and it saves an empty firmware value as "1.0" before displaying it. The
 * update button is enabled only when the SystemBean's version string differs from the stored
 * firmware. A successful update request, or a data error with code 200, posts the string "999" on
 * the event bus and closes the screen.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SystemUpdateActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIvHeadLeft;
	/**
	 * Static, so the last loaded record is shared by every instance of this activity. Each
	 * initData call reloads it.
	 */
	private static DeviceEntry mDatabaseEntry;
	private AutoResizeTextView mTvHeadDesc;
	private ImageView mIvHeadRight;
	private ImageView mIvSystemupPic;
	private TextView mTvSystemupMode;
	private TextView mTvSystemupVersion;
	private TextView mTvSystemupNewversion;
	private Button mBtnSystemupUpdate;
	private SystemBean mSysInfo;
	String version;
	String data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemupdate);
		//注册
		EventBusUtils.register(this);

		// initView must run first, because initData and initListener both use the views it looks
		// up.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		mIvHeadLeft.setOnClickListener(this);
		mBtnSystemupUpdate.setOnClickListener(this);
	}

	private void initData() {
		mDatabaseEntry= Utils.getDatabaseEntry();
		mSysInfo=SystemBean.getInstance();
		// A null or empty firmware value is replaced with "1.0" and saved, then the record is read
		// again so the display shows the stored value.
		if (mDatabaseEntry.getFireware()==null||mDatabaseEntry.getFireware().equals("")) {
			mDatabaseEntry.setFireware("1.0");
			mDatabaseEntry.save();
			mDatabaseEntry=Utils.getDatabaseEntry();
		}
		//当前设备版本
		mTvSystemupVersion.setText(Html.fromHtml(Utils.getString(R.string.device_version)+"<b>"+mDatabaseEntry.getFireware()+"</b>"));

		//设备图片
		Utils.setOnLineImage(mIvSystemupPic,mSysInfo.getModel());
		//设备型号
		mTvSystemupMode.setText(mSysInfo.getModel());
		// Uses plain string equality, so "1.0" and "1.0.0" count as different and enable the
		// button. Equal versions disable the button and hide the new-version line.
		if (mSysInfo.getSystemVersion().equals(mDatabaseEntry.getFireware())) {
			mBtnSystemupUpdate.setBackgroundResource(R.drawable.shape_btn_back_disable);
			mBtnSystemupUpdate.setEnabled(false);
			mTvSystemupNewversion.setVisibility(View.GONE);
		}else {
			mBtnSystemupUpdate.setBackgroundResource(R.drawable.shape_register_btn_back);
			mBtnSystemupUpdate.setEnabled(true);
			// Fills the new-version line only when an update is offered.
			mTvSystemupNewversion.setText(getNewVersionMess(mSysInfo.getSystemVersion()));
		}
	}

	private void initView() {
		mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
		mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
		mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

		mTvHeadDesc.setText(R.string.system_update);

		mIvSystemupPic = (ImageView) findViewById(R.id.iv_systemup_pic);
		mTvSystemupMode = (TextView) findViewById(R.id.tv_systemup_mode);
		mTvSystemupVersion = (TextView) findViewById(R.id.tv_systemup_version);
		mTvSystemupNewversion = (TextView) findViewById(R.id.tv_systemup_newversion);
		mBtnSystemupUpdate = (Button) findViewById(R.id.btn_systemup_update);
	}

	/**
	 * 更改新版本字段
	 */
	private String getNewVersionMess(String version) {
		// Keeps the template up to and including "[" and from "]" onward, and puts the version in
		// between. With template "New version [x]" and version "2.1" the result is "New version
		// [2.1]". A template without "]" makes substring throw.
		String template = Utils.getString(R.string.now_version);
		String first=template.substring(0,template.indexOf("[")+1);
		String second=template.substring(template.indexOf("]"),template.length());
		return first+version+second;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_head_left:
				finish();
				break;
			// Shows the wait indicator, then sends the SystemBean's device id. UpdateResult
			// handles the reply.
			case R.id.btn_systemup_update:
				//立即更新
				Utils.showWaitMess(this);
				NetRequest.getInstance(SystemUpdateActivity.this).update(SystemBean.getInstance().getDevice_id(),SystemUpdateActivity.this,new UpdateResult());
				break;
		}
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void SystemUpdateBus(String age){
		LogUtil.i(this,"SystemUpdateBus 收到："+age);
	}

	private class UpdateResult extends BaseResult{
		public UpdateResult() {
			super(SystemUpdateActivity.this);
		}

		@Override
		public void succeed(JSONObject result) {
			super.succeed(result);
			asdx();
		}

		@Override
		public void dataError(int Error, String info) {
			super.dataError(Error, info);
			// A data error whose code is 200 is handled the same way as success.
			if (Error==200) {
				asdx();
			}
		}
	}

	/**
	 * The common end of both success paths: posts "999" as a String event and then closes the
	 * screen.
	 */
	private void asdx() {
		EventBusUtils.post("999");
		finish();
	}

	@Override
	public void onDestroy() {
		// Calls the base cleanup first, then unregisters from the event bus.
		super.onDestroy();
		//解绑
		EventBusUtils.unregister(this);
	}


}

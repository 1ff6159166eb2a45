package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.location.LocationServicePresenter;
import com.dramevio.Ferguson.activity.deviceBase.zxing.MyScannerActivity;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.LocationServiceBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Adds a device to the account: its MAC (typed, or scanned with the header's scan icon), a name
 * and the two codes, sent with the position and the phone's time zone. On success the screen
 * closes and the device list reloads in its onStart.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddDeviceActivity";
    /**
     * Position sent with the device. ShareLocGaoDe_Activity writes a chosen point here; while it is
     * still null the phone's own fix fills it. "0" is sent when neither is known.
     */
    public static String mSetting_longitude;
    public static String mSetting_latitude;
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    EditText add_device_MAC;
    EditText add_device_name;
    EditText add_device_code;
    EditText add_device_Confirmation_Code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // Receives the scanned text; paired with unregistering in onDestroy.
        EventBusUtils.register(this);
        initView();
        if (mSetting_longitude == null) {
            getLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(R.string.add_device);
        mIvHeadRight.setImageResource(R.drawable.scan_image);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        add_device_MAC = (EditText) findViewById(R.id.add_device_MAC);
        add_device_name = (EditText) findViewById(R.id.add_device_name);
        add_device_code = (EditText) findViewById(R.id.add_device_code);
        add_device_Confirmation_Code = (EditText) findViewById(R.id.add_device_Confirmation_Code);
        findViewById(R.id.add_device_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                startActivity(new Intent(this, MyScannerActivity.class));
                break;
            case R.id.add_device_sure:
                sendAdd();
                break;
        }
    }

    /**
     * 二维码结果: the scanned text is the device MAC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ZXingBus(String content) {
        LogUtil.i(TAG, "ZXingBus:" + content);
        add_device_MAC.setText(content.trim());
    }

    private void getLocation() {
        LocationServicePresenter.setILocationListener(this, new LocationServicePresenter.ILocationListener() {
            @Override
            public void onSuccessLocation(LocationServiceBean serviceBean) {
                Location location = serviceBean.getLocation();
                mSetting_longitude = location.getLongitude() + "";
                mSetting_latitude = location.getLatitude() + "";
            }

            @Override
            public void onFailureLocation() {
                LogUtil.i(TAG, "no phone location");
            }
        });
    }

    private void sendAdd() {
        Utils.hideKeyboard(this);
        String mac = add_device_MAC.getText().toString().trim();
        String name = add_device_name.getText().toString().trim();
        String code = add_device_code.getText().toString().trim();
        if (mac.equals("")) {
            UIUtils.showToast(this, getString(R.string.Missinng_MAC_ID));
        } else if (name.equals("")) {
            UIUtils.showToast(this, getString(R.string.Missing_device_name));
        } else if (code.equals("")) {
            UIUtils.showToast(this, getString(R.string.Empty_verification_code));
        } else {
            Utils.showWaitMess(this);
            NetRequest.getInstance(this).add(mac, name, code, add_device_Confirmation_Code.getText().toString().trim(),
                    mSetting_longitude == null ? "0" : mSetting_longitude, mSetting_latitude == null ? "0" : mSetting_latitude,
                    getZone(), this, new AddResult());
        }
    }

    /**
     * The phone's offset from GMT in whole hours, in the form the device rows keep ("8", "-3").
     */
    private String getZone() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);
    }

    private class AddResult extends BaseResult {
        public AddResult() {
            super(AddDeviceActivity.this);
        }

        /**
         * Codes such as 201 (already added), 202 and 203 are left to BaseResult, and the form stays.
         */
        @Override
        public void succeed(JSONObject resultObj) {
            super.succeed(resultObj);
            UIUtils.showToast(AddDeviceActivity.this, getString(R.string.Operation_successfully));
            AddDeviceActivity.this.finish();
        }
    }
}

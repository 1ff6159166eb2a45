/*
 * Full-screen scanner screen that hosts FullScannerFragment from its layout, adds a back button
 * and a flashlight toggle, and closes itself when a String event arrives on the bus, such as the
 * one the fragment posts after a scan. Every start and start-for-result is followed by
 * UIUtils.leftTOright, and every finish by UIUtils.rightTOleft.
 */
package com.dramevio.Ferguson.activity.deviceBase.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyScannerActivity extends FragmentActivity {
    private ImageView mIvBack;
    private ImageView mIvLight;
    private FullScannerFragment mScannerFragment;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_full_screen_scanner_fragment);
        EventBusUtils.register(this);
        isOpen = false;
        initView();
    }

    /**
     * 二维码结果
     *
     * @param content scanned QR code text
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ZXingBus(String content) {
        LogUtil.i(this, "MyScannerActivity收到消息二维码：" + content);
        // Any String posted on the bus while this screen is registered closes it, not only scanner
        // results.
        finish();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_zxing_back);
        mIvLight = (ImageView) findViewById(R.id.iv_zxing_light);
        // The fragment is found by id in the inflated layout, so setContentView must run before
        // initView.
        mScannerFragment = (FullScannerFragment) getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen is static, so it keeps its value after this activity finishes. A new
                // instance resets it in onCreate to match its unselected icon.
                if (!isOpen) {
                    // The icon's selected state and the fragment's flash are switched together,
                    // and isOpen records which way the next tap goes.
                    mIvLight.setSelected(true);
                    mScannerFragment.setFlash(true);
                    isOpen = true;
                } else {
                    mIvLight.setSelected(false);
                    mScannerFragment.setFlash(false);
                    isOpen = false;
                }
            }
        });
    }

    public static boolean isOpen;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        UIUtils.leftTOright(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        UIUtils.leftTOright(this);
    }

    @Override
    public void finish() {
        // Back button and bus-handler exits both pass through here, so they all get the
        // rightTOleft call.
        super.finish();
        UIUtils.rightTOleft(this);
    }
}

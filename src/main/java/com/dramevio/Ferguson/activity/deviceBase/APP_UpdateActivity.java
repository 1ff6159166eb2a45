/*
 * Shows the installed version and, when SystemBean reports one, the newer server version, and
 * offers two update paths. One downloads the package through ApkUpdateUtils, with the URL from
 * SystemBean. The other opens the Play Store page for this package. Both update buttons are
 * enabled only when the installed version name differs from the server's. Before downloading, the
 * code checks that the system downloads provider is enabled and, if it is not, opens that
 * provider's settings page. A NetReceiver listening for connectivity changes is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.update.ApkUpdateUtils;
import com.dramevio.Ferguson.update.NetReceiver;
import com.dramevio.Ferguson.util.Phone_information;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.dramevio.Ferguson.util.Version_update;

import java.util.List;

public class APP_UpdateActivity extends BaseActivity implements View.OnClickListener {

    public static final int APP_Update_check = 1;
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    TextView mNowVersion;
    TextView mNewVersion;
    TextView mTvUpdateWebsite;
    private Button mBtnUpdateGooglePlay;
    private Button mBtnUpdateDown;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    NetReceiver mReceiver=new NetReceiver();
    IntentFilter mFilter=new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        initView();
        initData();
        initListener();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The registerReceiver overload that takes a flags value is only called from API 26 up;
        // older devices use the two-argument call.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            registerReceiver(mReceiver,mFilter,Context.RECEIVER_NOT_EXPORTED);

        }else {
            registerReceiver(mReceiver,mFilter);
        }

    }

    private void initListener() {
        mBtnUpdateDown.setOnClickListener(this);
        mBtnUpdateGooglePlay.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
          unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initData() {
        // Any difference between the version strings enables both buttons, not only a newer server
        // version. When the strings match, the buttons keep the look and enabled state set in the
        // layout.
        if (!Phone_information.getVersionName().equals(SystemBean.getInstance().getVersion())){
            mBtnUpdateDown.setBackgroundResource(R.drawable.shape_register_btn_back);
            mBtnUpdateDown.setEnabled(true);
            mBtnUpdateGooglePlay.setBackgroundResource(R.drawable.shape_register_btn_back);
            mBtnUpdateGooglePlay.setEnabled(true);
        }

    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight= (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(R.string.app_update);
        mIvHeadLeft.setOnClickListener(this);
        mTvUpdateWebsite= (TextView) findViewById(R.id.tv_update_website);
        mTvUpdateWebsite.setText( Utils.getString(R.string.app_website));
        mBtnUpdateDown = (Button) findViewById(R.id.app_update_down);
        mBtnUpdateGooglePlay = (Button) findViewById(R.id.app_update_googleplay);
        mNowVersion = (TextView) findViewById(R.id.app_update_nowversion);
        mNowVersion.setText(Utils.getString(R.string.current_version)+Phone_information.getVersionName());
        mNewVersion = (TextView) findViewById(R.id.app_update_newversion);
        // The new-version line is shown only when SystemBean reports an update; its text joins the
        // label with the server's version.
        if (SystemBean.getInstance().isNew()){
            mNewVersion.setVisibility(View.VISIBLE);
            mNewVersion.setText(Utils.getString(R.string.new_Version)+SystemBean.getInstance().getVersion());
        }else {
            mNewVersion.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.app_update_down:
                downByDM();
                break;
            case R.id.app_update_googleplay:
                updateByGP();
                break;
        }
    }

    /**
     * 通过系统的下载管理器下载
     */
    private void downByDM() {
        // The download stops here when the downloads provider is disabled; a toast is shown and
        // the provider's settings page opens, so the user can enable it and tap again.
        if (!canDownloadState() ) {
            UIUtils.showToast(this, Utils.getString(R.string.download_can));
            showDownloadSetting();
            return;
        }
        ApkUpdateUtils.download(this, SystemBean.getInstance().getUrl(),getResources().getString(R.string.app_name));
    }

    //转到设置界面，让用户自己设置
    private void showDownloadSetting() {
        // Targets the app details settings page of the system downloads provider, where it can be
        // re-enabled.
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // Checked first so that startActivity is not called when no activity handles the intent;
        // any error from the launch itself is ignored.
        if (intentAvailable(intent)) {
            try {
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 系统下载器是否可用
     */
    private boolean canDownloadState() {
        boolean canEnable=true;
        try {
            // Default and enabled states count as usable, and the three disabled states do not.
            // Any failure of the lookup, such as the package not existing, also returns false.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED){
                canEnable=false;
            }
            return canEnable;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 通过自己的下载管理器下载
     */
    private void downByMyDownload() {
        // Downloads through the app's own Version_update helper instead of the system download
        // manager.
        new Version_update(this).update_Version(SystemBean.getInstance().getUrl());
    }


    /**
     * 在GooglePlay中更新apk
     */
    public void updateByGP() {
        try {
            // Without the Play Store installed this returns null and the next line throws; the
            // catch then shows the missing-store toast.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
            // Naming the store's URL handler activity sends the market link straight to the Play
            // Store rather than to any app that handles market links.
            intent.setComponent(new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        }catch (Exception e){
            UIUtils.showToast(this, Utils.getString(R.string.dont_have_googlepaly));
        }
    }

    /**
     * 全家应用商店
     */
    public void updateByAllStore(){
        try {
            // Unlike updateByGP, any installed store that handles market links may open this.
            // NEW_TASK is added, and if no handler exists the call does nothing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity(intent);
        } catch ( ActivityNotFoundException e ){

        }
    }
}

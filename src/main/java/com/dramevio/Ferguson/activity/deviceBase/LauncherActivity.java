/*
 * Shows a startup screen for 1.5 seconds, then opens either the device list or the login screen
 * depending on a stored "isLogin" flag. Before the timer starts, assignInfo copies the first
 * stored account record's token, user name and user id into the shared SystemBean singleton. The
 * timer is cancelled in onDestroy so skip cannot fire after the activity is gone. The inner
 * version-check handler writes the server version and download URL into SystemBean and flags
 * whether they differ from the installed version; it then routes through skip on success, network
 * failure or data error alike.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.UserAccountInfo;
import com.dramevio.Ferguson.bean.checkVersion;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Phone_information;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LauncherActivity extends BaseActivity {

    private static final String TAG = "LauncherActivity";
    /**
     * Kept so onDestroy can cancel it; set to null once cancelled.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assignInfo();
        // 1500 ms total with 500 ms ticks; onTick is empty, so only onFinish matters, and it calls
        // skip about 1.5 s after onCreate.
        mCountDownTimer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                skip();
            }
        };
        mCountDownTimer.start();
    }

    void skip(){
            // LoginActivity writes "isLogin" true after a successful sign-in; the false default
            // sends a first-time user to login.
            if (Setting_PreferenceUtils.getBoolean(LauncherActivity.this, "isLogin", false)) {
                 skipDevices();
        } else {
                 skipLogin();
            }
    }
    private void skipLogin() {
        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
        // Finishing before starting removes this screen from the back stack, so Back from the next
        // screen does not return here.
        this.finish();
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void skipDevices(){
        Intent intent = new Intent(LauncherActivity.this, DevicesActivity.class);
        this.finish();
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void assignInfo() {
        // Only the first record is read; LoginActivity deletes all records before saving a new
        // one. An empty table leaves SystemBean unchanged.
        List<UserAccountInfo> mUserAccountInfos = DataSupport.findAll(UserAccountInfo.class);
        if (!mUserAccountInfos.isEmpty()) {
            UserAccountInfo userAccountInfo = mUserAccountInfos.get(0);
            SystemBean.getInstance().setAccess_token(userAccountInfo.getAccess_token());
            SystemBean.getInstance().setUserName(userAccountInfo.getUsername());
            SystemBean.getInstance().setUserId(userAccountInfo.getUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling skip, and so starting another screen, after this
        // activity is destroyed.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    private void checkUpdate() {
    }

    private class CheckAPPResult extends BaseResult {
        public CheckAPPResult() {
            super(LauncherActivity.this);
        }

        @Override
        public void succeed(JSONObject jsonObject) {
            super.succeed(jsonObject);
            LogUtil.i(TAG,"更新：CheckAPPResult： "+jsonObject.toString());
            try {
                SystemBean systemBean = SystemBean.getInstance();
                   checkVersion bean = mGson.fromJson(jsonObject.toString(), checkVersion.class);
                systemBean.setVersion(bean.version);
                systemBean.setUrl(bean.url);
            String versionName_local = Phone_information.getVersionName();
            // Any mismatch counts as new, not only a higher version: local "1.2" against server
            // "1.1" still sets isNew true. remark and excution are copied only when the JSON key
            // is present and non-null.
            if(!versionName_local.equals(bean.version)){
                if( !jsonObject.isNull("remark") ) {    systemBean.setRemark(bean.remark); }
                if( !jsonObject.isNull("excution") ) {systemBean.setExcution(bean.excution); }
                systemBean.setNew(true);
            }else{
                systemBean.setNew(false);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            skip();
        }

        @Override
        public void netFailing(String error) {
            super.netFailing(error);
            skip();
        }

        @Override
        public void dataError(int code, String message) {
            LogUtil.i(TAG,"CheckAPPResult=====dataError======"+code + "==="+message );
            skip();
        }
    }

}

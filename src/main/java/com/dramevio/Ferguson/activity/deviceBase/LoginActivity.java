/*
 * Login screen that checks the entered user name and password, sends a sign-in request and, on
 * success, stores the account record, preferences and SystemBean fields before opening the device
 * list. onCreate fills both fields from saved preferences, and the switch decides whether the
 * password is kept for next time. EventBus registration in onCreate, paired with unregistering in
 * onDestroy, lets a RegisterBean from the registration screen put the new user name back into the
 * field. A counted tap handler reveals a server address label, and tapping that label toggles
 * SystemConnectionURL between the two domain constants.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.UserAccountInfo;
import com.dramevio.Ferguson.bean.bean_eventbus.RegisterBean;
import com.dramevio.Ferguson.http.SystemConnectionURL;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.jpush.ExampleUtil;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.NetProgressBar;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    private Button activity_main_sure;
    private EditText activity_main_name;
    private EditText activity_main_pass;
    private TextView activity_main_register;
    private TextView activity_main_forget;
    private SwitchButton activity_main_show;
    /**
     * Mirrors the switch; SigninResult.succeed reads it to decide whether the password is
     * persisted.
     */
    private boolean isSavePass;
    private String UserName;
    private String Password;
    /**
     * Counts imageViewClick calls and is never reset within this instance.
     */
    private int count = 0 ;
    /**
     * Static, so it outlives this activity instance within the process; once imageViewClick sets
     * it, initView no longer hides the address label.
     */
    private static boolean isTest = false; //当前是否为测试模式
    public static final String DOMAIN = "https://api.prod-server.example";//正式环境
    public static final String DOMAIN1 = "https://api.test-server.example";//内部测试环境
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;
    TextView net_addr;
    private ScrollView mScrollView;
    private RelativeLayout rl_content_user;
    private RelativeLayout rl_content_pass;
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
       EventBusUtils.unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, which the EditText updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegister(RegisterBean bean){
        // 注册成功后回到登录页面，显示新用户名，密码为空
        LogUtil.i(TAG, "onRegister");
        activity_main_name.setText(bean.getUsername());
        activity_main_pass.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //注册
        EventBusUtils.register(this);
        initView();
        activity_main_name.setText(Setting_PreferenceUtils.getString(this, "user_name", ""));
        // The saved password is empty unless the switch was on at the last successful sign-in.
        activity_main_pass.setText(Setting_PreferenceUtils.getString(this, "user_password", ""));
        setButton();
        activity_main_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.i(TAG,"pass获取焦点："+hasFocus);
                // Focusing the password field wipes it, so a prefilled saved password is only sent
                // if the user signs in without tapping the field.
                if(hasFocus){
                    activity_main_pass.setText("");
                }
            }
        });
    }

    /**
     * The 200 ms delay gives layout time to measure. offset = inner height minus scroll height,
     * clamped at 0: inner 900 and scroll 600 scroll to 300; inner 500 scrolls to 0.
     */
    public void scrollToBottom(final View scroll, final View inner) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        }, 200L);
    }
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // On API 26 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered to it.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }
    private void initView() {
        //登录按钮
        findViewById(R.id.activity_main_sure).setOnClickListener(this);
        //注册
        findViewById(R.id.activity_main_register).setOnClickListener(this);
        //忘记密码
        findViewById(R.id.activity_main_forget).setOnClickListener(this);
        //用户名
        activity_main_name = (EditText) findViewById(R.id.activity_main_name);
        //密码
        activity_main_pass = (EditText) findViewById(R.id.activity_main_pass);
        //保存密码按钮
        activity_main_show = (SwitchButton) findViewById(R.id.activity_main_show);
        mScrollView = (ScrollView) findViewById(R.id.sv_login_scrollview);
        rl_content_user = (RelativeLayout) findViewById(R.id.rl_content_user);
        rl_content_pass = (RelativeLayout) findViewById(R.id.rl_content_pass);
        activity_main_show.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isSavePass follows the switch so the sign-in result sees its current state.
                if (isChecked) {
                    isSavePass = true;
                } else {
                    isSavePass = false;
                }
            }
        });
        net_addr = (TextView) findViewById(R.id.net_addr);
          //设置为隐藏
        if (!isTest){
            net_addr.setVisibility(View.GONE);
        }
        net_addr.setText(SystemConnectionURL.DOMAIN);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.activity_main_sure) {
                // 登录
                Utils.hideKeyboard(this);
                // && short-circuits, so an invalid name skips the password check and shows one
                // toast. Both checks also fill UserName and Password, which signin and
                // SigninResult.succeed use.
                if (!(getUserId_2() && getPassword())) {
                    return;
                }
                // netFailing closes this wait dialog through NetProgressBar.cancelProgressDialog.
                Utils.showWaitMess(this);
                NetRequest.getInstance(this).signin(UserName,Password,this,new SigninResult());

        } else if (id == R.id.activity_main_register) {
                activity_main_name.clearFocus();
                activity_main_pass.clearFocus();
                startActivity(RegisterActivity.class);
        } else if (id == R.id.activity_main_forget) {
                activity_main_name.clearFocus();
                activity_main_pass.clearFocus();
                startActivity(ForgetPasswordActivity.class);
        }
    }

    /**
     * 获取密码
     *
     * @return
     */
    private boolean getPassword() {
        Password = activity_main_pass.getText().toString().trim();
        // An empty password shakes its row and shows a toast. Otherwise the trimmed length must be
        // 2 to 30: "a" fails and "ab" passes.
        if (Password.length()==0) {
            showAnimate(rl_content_pass);
            UIUtils.showToast(this, getString(R.string.Misssing_password));
            return false;
        }
        if(Password.length()<2 || Password.length()>30){
            UIUtils.showToast(this, getString(R.string.Password_is_less_than_6_digits));
            return false;
        }
        return true;
    }

    /**
     * 获取ID
     *
     * @return
     */
    private boolean getUserId_2() {
        UserName = activity_main_name.getText().toString().trim();
        // The trimmed name must be 4 to 30 characters; "abc" gets the length toast without the
        // shake, which is shown only for an empty name.
        if (UserName.length() == 0) {
            showAnimate(rl_content_user);
            UIUtils.showToast(this, getString(R.string.Missing_user_ID));
        } else if (UserName.length()<4 || UserName.length()>30) {
            UIUtils.showToast(this, getString(R.string.ID_is_less_than_4_digits));//要求用户ID不能少于4位数
        } else {
            return true;
        }
        return false;
    }
    /**
     * 抖动动画
     * @param view
     */
    private void showAnimate(View view) {
        //抖动的幅度是10个像素左右
        TranslateAnimation animation = new TranslateAnimation(0f, 10f, 0f, 0f);
        animation.setDuration(1000);
        animation.setInterpolator(new CycleInterpolator(7));     //设置往复运动7次
        view.startAnimation(animation);
    }
    private void setButton() {

        //判断是否是保存密码的
        isSavePass = Setting_PreferenceUtils.getBoolean(this, "isSavePass", false);
        if (isSavePass) {
            activity_main_show.setCheckedImmediately(true);
        }else{
            activity_main_show.setCheckedImmediately(false);
        }
    }
    private void startActivity(Class<?> clazz){
        Intent intent = new Intent(this,clazz);
        startActivity(intent);
    }

    public void imageViewClick(View view) {
        count++;
        // The eighth tap and every later one show the label. Earlier taps hide it, even when
        // isTest is already true from an earlier instance.
        if(count >=8) {
            if (!isTest){
                UIUtils.showToast(this, "您已进入内部测试模式!");
                isTest = true;
            }
            net_addr.setVisibility(View.VISIBLE);
        } else {
            net_addr.setVisibility(View.GONE);
        }
    }
    public void textClick(View view) {
        // Any current domain other than the production constant, the test one included, switches
        // back to production.
        if (SystemConnectionURL.DOMAIN.equals(DOMAIN)){
            SystemConnectionURL.setDOMAIN(DOMAIN1);
            UIUtils.showToast(this, "测试服务器");
        }else {
            SystemConnectionURL.setDOMAIN(DOMAIN);
            UIUtils.showToast(this, "正式服务器");
        }
        net_addr.setText(SystemConnectionURL.DOMAIN);
    }
    public class MessageReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())){
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                // Extras are appended only when non-empty.
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }
    private class SigninResult extends BaseResult {
        public SigninResult() {
            super(LoginActivity.this);
        }

        @Override
        public void succeed(JSONObject jsonObject) {
            super.succeed(jsonObject);
            LogUtil.i(TAG, "SigninResult");
            try {
                //在这里将字段 id 改为 userId
                String result = jsonObject.toString().replace("\"id\"","\"userId\"");

                UserAccountInfo userAccountInfo = mGson.fromJson(result, UserAccountInfo.class);
                // Clearing first keeps at most one stored record, which LauncherActivity reads as
                // the first entry.
                DataSupport.deleteAll(UserAccountInfo.class);
                userAccountInfo.save();
                // 更新用户名密码
                Setting_PreferenceUtils.putBoolean(LoginActivity.this, "isLogin", true);
                Setting_PreferenceUtils.putString(LoginActivity.this, "user_name", userAccountInfo.getUsername());

                // With the switch off, the stored password is overwritten with "" so the next
                // launch prefills nothing.
                if (isSavePass) {
                    //保存密码
                    Setting_PreferenceUtils.putBoolean(LoginActivity.this, "isSavePass", true);
                    Setting_PreferenceUtils.putString(LoginActivity.this, "user_password", Password);
                } else {
                    Setting_PreferenceUtils.putBoolean(LoginActivity.this, "isSavePass", false);
                    Setting_PreferenceUtils.putString(LoginActivity.this, "user_password", "");
                }
                SystemBean.getInstance().setAccess_token(userAccountInfo.getAccess_token());
                SystemBean.getInstance().setUserName(userAccountInfo.getUsername());
                SystemBean.getInstance().setUserId(userAccountInfo.getUserId());
                SystemBean.getInstance().setPassWord(Password);
                // Finishing first keeps Back on the device list from returning to login.
                LoginActivity.this.finish();
                startActivity(DevicesActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
                UIUtils.showToast(LoginActivity.this, Utils.getString(R.string.Incorrect_user_ID_or_password));
            }

        }

        @Override
        public void netFailing(String s) {
            // Closes the wait dialog opened in onClick; a network failure is reported with the
            // same wrong ID or password message.
            NetProgressBar.cancelProgressDialog();
            UIUtils.showToast(LoginActivity.this, Utils.getString(R.string.Incorrect_user_ID_or_password));
        }
    }
}

/*
 * Base for the app's screens. It tracks itself in MyApplication's activity list, shows push
 * messages in a dialog, adds slide transitions to navigation, and asks for a second back press
 * before the last screen closes. Only the top tracked activity keeps the push receiver registered:
 * creating a screen unregisters the previous top, and destroying the top re-registers the one
 * beneath it. Saved or incoming messages appear in one non-cancelable dialog at a time, guarded by
 * the static isDialogShow flag.
 */
package com.dramevio.Ferguson.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.activity.deviceBase.LauncherActivity;
import com.dramevio.Ferguson.activity.deviceBase.LoginActivity;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Time of the last back press that showed the exit prompt. It starts at zero, so the first
     * press always prompts.
     */
    private long mExitTime;
    public Gson mGson;
    private static Handler sHandler;
    /**
     * Created on first registration and then reused, so the instance that was registered is the
     * one later unregistered.
     */
    private MyJpushReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGson = new Gson();
        try {
            // Register before this screen joins the list. At this point the previous top is still
            // last, and it is unregistered next, so only this screen keeps listening.
            MyregisterReceiver();
            MyApplication myApplication = (MyApplication) getApplication();
            if(null != myApplication.getLastActivity()){
                myApplication.getLastActivity().MyUnreginsert();
            }
            ((MyApplication)getApplication()).addActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }



    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取推送
        JPushInterface.onResume(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        //不再推送
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            MyApplication myApplication = (MyApplication) getApplication();
            // Unregister only if this screen is the top, because a lower screen was already
            // unregistered when the one above it was created.
            if(myApplication.getLastActivity()== this){
                this.MyUnreginsert();
            }

            myApplication.removeActivity(this);

            // After removal the new top registers again, unless the list is empty or the top is
            // the launcher.
            if(!(myApplication.getLastActivity() instanceof LauncherActivity) && null != myApplication.getLastActivity()){
                myApplication.getLastActivity().MyregisterReceiver();
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public int stringToInt(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Static, so one push dialog at a time is allowed across all screens. It is set after show and
     * cleared by OK.
     */
    public static boolean isDialogShow = false;


    public void MyregisterReceiver() {

        LogUtil.i(TAG,"jpush==注册广播");
        String Jpush_title = Setting_PreferenceUtils.getString(this, "Jpush_title");
        String Jpush_content = Setting_PreferenceUtils.getString(this, "Jpush_content");
        LogUtil.i(TAG,"jpush==注册内容:" + Jpush_content);
        LogUtil.i(TAG,"jpush==注册:" + isDialogShow);
        boolean bo = this instanceof LauncherActivity;
        LogUtil.i(TAG,"jpush==注册:" + bo);
        // A saved title or content is shown only when no dialog is up and this screen is neither
        // the launcher nor login. Otherwise the message waits for the next screen that can show
        // it.
        if ((!TextUtils.isEmpty(Jpush_title) || !TextUtils.isEmpty(Jpush_content)) && !isDialogShow && !bo && !(this instanceof LoginActivity)
        ) {
            showJpushDialog(Jpush_title, Jpush_content);

        }

        if (receiver == null) {
            receiver = new MyJpushReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.xing.EXTRA_MESSAGE");
        filter.addAction("com.xing.ACTION_NOTIFICATION_OPENED"); //点击消息后的intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else{
            this.registerReceiver(receiver, filter);
        }
    }
    public void MyUnreginsert(){
        //注销广播
        try {
            this.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not registered, e.g. the launcher after it was revealed again.
            LogUtil.i(TAG,"jpush==未注册广播");
        }

    }

   /**
    * The OK button clears both saved preference keys and resets the flag, so the same message is
    * not shown again on the next screen.
    */
   public void showJpushDialog(String title,String content){

       MaterialDialog.Builder builder = UIUtils.createDialogOne(this, title,content, Utils.getString(R.string.OK));
       builder.onPositive(new MaterialDialog.SingleButtonCallback() {
           @Override
           public void onClick(MaterialDialog dialog, DialogAction which) {
               Setting_PreferenceUtils.putString(BaseActivity.this, "Jpush_title", null);
               Setting_PreferenceUtils.putString(BaseActivity.this, "Jpush_content", null);
               isDialogShow = false;
               dialog.dismiss();
           }
       });
       // Non-cancelable, so the flag is cleared only through the OK button.
       builder.cancelable(false);
       builder.show();
       isDialogShow = true;
    }

    //自定义Jpush的广播。
    public class MyJpushReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
           LogUtil.i(TAG,"jpush==接收广播");
            Bundle bundle = intent.getExtras();
            // An opened notification shows its title and alert unless a dialog is already up.
            // Custom messages are only logged.
            if (intent.getAction().equals("com.xing.ACTION_NOTIFICATION_OPENED")) {  //此处为点击消息事件
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String content = bundle.getString("cn.jpush.android.ALERT");

                LogUtil.i(TAG,"极光打开默认消息");
                if (!isDialogShow) {
                    showJpushDialog(title, content);
                }
            } else if (intent.getAction().equals("com.xing.EXTRA_MESSAGE")) {  //此处为自定义消息事件
                String title = bundle.getString("cn.jpush.android.TITLE");
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                LogUtil.i(TAG,"自定义消息title:" + title);
                LogUtil.i(TAG,"自定义消息message:" + message);

            }
        }


    }



    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //activity入场动画，右入左出
        UIUtils.leftTOright(this);

    }

    public void startActivityForResult(Intent intent, int i) {
        super.startActivityForResult(intent, i);
        //activity入场动画，右入左出
        UIUtils.leftTOright(this);

    }

    public void finish() {
        super.finish();
        //activity出场动画，右出左入
        UIUtils.rightTOleft(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void hideSoftInput(IBinder token) {
        if (null != token) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * Returns true only for an EditText when the touch falls outside its bounds. The comparisons
     * are strict, so a touch on an edge counts as outside. For example, left 10 and width 100 give
     * right 110, so x = 110 returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (null != v && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // With one tracked activity or none, the first back press shows the exit toast and records
        // the time, and a second press within 2000 ms finishes. For example, presses at 5000 and
        // 6500 are 1500 apart, so the second press finishes; a press at 7100 would prompt again.
        if (((MyApplication) (MyApplication.getInstances())).getActivitySize() <= 1) {
            if (System.currentTimeMillis() - mExitTime > 2000) {//大于2秒时处理
                UIUtils.showToast(this, Utils.getString(R.string.confirm_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed and consumes it, so key presses also get the
        // exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

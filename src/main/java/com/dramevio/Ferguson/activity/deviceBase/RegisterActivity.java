/*
 * Collects a new account's username, password, confirmation, email, security question and answer,
 * validates them in order, and sends them to the server as a registration request. A click on the
 * header confirm icon or the register button runs setRegister. setRegister calls getUserID,
 * getPassword, a password-match test and getOther in turn, and stops at the first failure with a
 * toast. Each check writes its trimmed input into the shared Register_User before testing it. On
 * success, RegisterResult posts a RegisterBean with the username over the event bus and closes the
 * screen.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.bean_eventbus.RegisterBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.model.Register_User;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tag used for this screen's log entries.
     */
    private String TAG="RegisterActivity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    /**
     * 用户名
     */
    private EditText register_userId;
    /**
     * 密码
     */
    private EditText register_password;
    /**
     * 密码确认
     */
    private EditText register_Retype_Password;
    /**
     * 邮箱
     */
    private EditText register_E_mail;
    /**
     * 安全问题
     */
    private EditText register_Security_Question;
    /**
     * 答案
     */
    private EditText register_Answer;
    /**
     * 确定
     */
    private Button register_sure;
    /**
     * Filled in field by field by the validation methods and passed whole to the register request.
     * It is created once in onCreate and reused, so each new attempt overwrites the earlier
     * values.
     */
    private Register_User user;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the event bus stops delivering events to a destroyed activity.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegister(RegisterBean event){
        LogUtil.i(TAG,"onRegister");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registers before any request can complete and post an event.
        EventBusUtils.register(this);
// Must exist before the first click, because every validator writes into it.
user =new Register_User();
        initView();
        initListener();
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(R.string.Register);

        // Both header icons report to this activity's onClick. The right one is shown as a confirm
        // icon and acts like the register button.
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
        mIvHeadRight.setVisibility(View.VISIBLE);
        /**
         * 用户名
         */
         register_userId=(EditText)findViewById(R.id.register_userId);
        /**
         * 密码
         */
         register_password=(EditText)findViewById(R.id.register_password);
        /**
         * 密码确认
         */
         register_Retype_Password=(EditText)findViewById(R.id.register_Retype_Password);
        /**
         * 邮箱
         */
         register_E_mail=(EditText)findViewById(R.id.register_E_mail);
        // Sets the email keyboard and input type for the address field.
        register_E_mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        /**
         * 安全问题
         */
         register_Security_Question=(EditText)findViewById(R.id.register_Security_Question);
        /**
         * 答案
         */
         register_Answer=(EditText)findViewById(R.id.register_Answer);
        /**
         * 确定
         */
        findViewById(R.id.register_sure).setOnClickListener(this);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
            // Falls through on purpose: the header confirm icon and the register button both start
            // a registration.
            case R.id.register_sure:
                setRegister();
                break;
            default:
                break;
        }

    }

    private void setRegister() {
        // Hides the keyboard on every attempt, whether or not the checks pass.
        Utils.hideKeyboard(RegisterActivity.this);
        if (getUserID()) {
            if (getPassword()) {
                // Compares the trimmed values that getPassword has just stored. A mismatch is
                // reported only after the ID and the first password have passed, and "secret1"
                // matches "secret1 " because both are trimmed.
                if (user.getPassword().equals(user.getPassword2())) {
                    if (getOther()) {
                        // The wait indicator appears only after every check has passed, just
                        // before the request. RegisterResult receives the reply.
                        Utils.showWaitMess(this);
                        NetRequest.getInstance(this).register(user,RegisterActivity.this,new RegisterResult());
                    }
                } else {
                    UIUtils.showToast(this, getString(R.string.Confirmation_password_does_not_match_new_password));
                }
            }
        }
    }

    /**
     * Stores the email, question and answer before checking any of them. The checks run in order:
     * email present, email format via Utils.isEmail, question present, answer present. The first
     * failure shows its toast and returns false.
     */
    private boolean getOther() {
        String email = register_E_mail.getText().toString().trim();
        user.setEmail(email);

        String question=register_Security_Question.getText().toString().trim();
        user.setQuestion(question);

        String answer=register_Answer.getText().toString().trim();
        user.setAnswer(answer);

        if (email.length() != 0) {
            if (Utils.isEmail(email)) {
                if (question.length()!=0) {
                    if (answer.length()!=0) {
                        return true;
                    } else {
                        UIUtils.showToast(this, getString(R.string.Missing_answer_for_security_question));
                    }
                } else {
                    UIUtils.showToast(this, getString(R.string.Missing_security_question));
                }
            } else {
                UIUtils.showToast(this, getString(R.string.Email_Error));
            }
        }else {
            UIUtils.showToast(this, getString(R.string.Missing_email));
        }
        return false;
    }

    /**
     * Only the first password is checked here: after trimming it must be 6 to 30 characters long,
     * otherwise a length toast is shown. The retyped value is only stored here, and setRegister
     * compares the two.
     */
    private boolean getPassword() {
        String pass1=register_password.getText().toString().trim();
        user.setPassword(pass1);

        String pass2=register_Retype_Password.getText().toString().trim();
        user.setPassword2(pass2);

        if (pass1.length()!=0) {
            if (pass1.length()>=6&&pass1.length()<=30) {
                return true;
            }else {
                UIUtils.showToast(this,getString(R.string.Password_is_less_than_6_digits));
            }
        }else {
            UIUtils.showToast(this,getString(R.string.Misssing_password));
        }
        return false;
    }

    /**
     * The username must be 4 to 30 characters after trimming. For example, "abc" (3 characters)
     * gets the too-short toast, a 31-character ID gets the too-long toast, and an empty field gets
     * the missing-ID toast.
     */
    private boolean getUserID() {
        String userID=register_userId.getText().toString().trim();
        user.setUsername(userID);

        if (userID.length()!=0) {
            if (userID.length()>=4&&userID.length()<=30) {
                return true;
            }else {
                if (userID.length() < 4) {
                    UIUtils.showToast(this, getString(R.string.ID_is_less_than_4_digits));
                }else if (userID.length() > 30) {
                    UIUtils.showToast(this, getString(R.string.ID_is_more_than_30_digits));
                }
            }
        }else {
            UIUtils.showToast(this,getString(R.string.Missing_user_ID));
        }
        return false;
    }

    /**
     * Handles the register request's reply. BaseResult, built with this activity, does the shared
     * handling, and succeed adds the steps specific to this screen.
     */
    private class RegisterResult extends BaseResult{
        public RegisterResult() {
            super(RegisterActivity.this);
        }

        @Override
        public void succeed(JSONObject result) {
            // Runs the base handling first, then logs the raw JSON, shows the success toast and
            // closes the screen.
            super.succeed(result);
            LogUtil.i(TAG,"RegisterResult:"+result.toString());
            UIUtils.showToast(RegisterActivity.this,getString(R.string.Registration_successful));
            // Reads the username from the field again instead of from user. Both hold the same
            // trimmed text unless the field changed while the request was pending.
            EventBusUtils.post(new RegisterBean(register_userId.getText().toString().trim()));
            finish();
        }
    }
}

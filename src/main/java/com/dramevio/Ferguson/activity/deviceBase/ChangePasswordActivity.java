/*
 * Collects the current password and a new password typed twice, checks them locally, and sends all
 * three to the server through NetRequest. On a successful reply, PasswordResult shows a success
 * message and closes the screen. The header tick and the confirm button both trigger the same
 * send.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.json.JSONObject;

/** 更改密码界面
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    EditText changepassword_Enter_Password;
    EditText changepassword_new_Password;
    EditText changepassword_new_Password_again;
    Button changepassword_Enter_sure;
    /**
     * Filled by oldPassWord and newPassWord during validation, trimmed, and then passed to the
     * request.
     */
    private String Enter_Password;
    private String new_Password;
    private String new_Password_again;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initView();
        initListener();
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight= (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(R.string.Change_Password);
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
        mIvHeadRight.setVisibility(View.VISIBLE);
        changepassword_Enter_Password  = (EditText) findViewById(R.id.changepassword_Enter_Password);
        changepassword_new_Password= (EditText) findViewById(R.id.changepassword_new_Password);
        changepassword_new_Password_again = (EditText) findViewById(R.id.changepassword_new_Password_again);
        findViewById(R.id.changepassword_Enter_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
            case R.id.changepassword_Enter_sure:
                sendPassword();
                break;
        }
    }

    private void sendPassword() {
        Utils.hideKeyboard(this);
        // && stops at the first failed check, so the user sees one toast at a time, and the
        // new-password fields are not read when the current password is empty.
        if (oldPassWord() && newPassWord()) {
            Utils.showWaitMess(this);
            NetRequest.getInstance(ChangePasswordActivity.this).password(Enter_Password, new_Password, new_Password_again,
                    ChangePasswordActivity.this, new PasswordResult());
        }
    }

    private boolean newPassWord() {
        new_Password = changepassword_new_Password.getText().toString().trim();
        new_Password_again = changepassword_new_Password_again.getText().toString().trim();
        // Lengths 6 to 30 after trimming pass. "abc12" (5 characters) and a 31-character password
        // both get the same message.
        if (new_Password.length() < 6 || new_Password.length() > 30){
            UIUtils.showToast(this,getString(R.string.Password_is_less_than_6_digits));
            return false;
        }

        // Compared after both are trimmed, so " secret12" and "secret12 " match.
        if (!new_Password.equals(new_Password_again)){
            UIUtils.showToast(this,getString(R.string.Passwords_not_match));
            return false;
        }

        return true;
    }

    private boolean oldPassWord() {
        Enter_Password = changepassword_Enter_Password.getText().toString().trim();
        // Only emptiness is checked; any non-blank text passes.
        if (Enter_Password.equals("")){
            UIUtils.showToast(this,getString(R.string.Misssing_password));
            return false;
        }

        return true;
    }

    private void initListener() {

    }

    /** **密码修改
     *
     */
    private class PasswordResult extends BaseResult {

        public PasswordResult() {
            super(ChangePasswordActivity.this);
        }

        @Override
        public void succeed(JSONObject jsonObject) {
            // Base handling runs first, then the success message is shown and the screen closes.
            super.succeed(jsonObject);
            Utils.showSuccess(ChangePasswordActivity.this);
            ChangePasswordActivity.this.finish();
        }
    }
}

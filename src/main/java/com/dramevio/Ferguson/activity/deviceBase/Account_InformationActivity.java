/*
 * Lets the user view and edit the profile kept in the first UserAccountInfo row of the local
 * LitePal database, and delete the account. Saving checks the input and sends email, phone and
 * name to the server through NetRequest. Only after a successful reply does it write those fields
 * to the local row and close. Deleting needs two confirmations before the server call; on success
 * it posts AccountRemoveBean(true) on the event bus and closes. The activity registers with the
 * event bus in onCreate and unregisters in onDestroy.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.bean_database.UserAccountInfo;
import com.dramevio.Ferguson.bean.bean_eventbus.AccountRemoveBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class Account_InformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private TextView mAccountDelete;
    TextView account_information_userID;
    EditText account_information_name;
    EditText account_information_phone;
    EditText account_information_email;
    /**
     * These three are filled by getInputInfo just before each save request and passed into it.
     */
    private String email;
    private String phone;
    private String fullname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        // Paired with the unregister call in onDestroy; onRemove is this class's only subscriber
        // method.
        EventBusUtils.register(this);
        initView();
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
        mTvHeadDesc.setText(R.string.Account_Information);
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mAccountDelete = (TextView) findViewById(R.id.account_delete);
        account_information_userID = (TextView) findViewById(R.id.account_information_userID);
        account_information_name = (EditText) findViewById(R.id.account_information_name);
        account_information_phone = (EditText) findViewById(R.id.account_information_phone);
        account_information_email = (EditText) findViewById(R.id.account_information_email);
        findViewById(R.id.account_information_sure).setOnClickListener(this);
        mAccountDelete.setOnClickListener(this);
        // Only the first stored row is shown. With no stored row the fields stay empty, and a save
        // still sends whatever is typed.
        List<UserAccountInfo> userAccountInfos = DataSupport.findAll(UserAccountInfo.class);
        if (!userAccountInfos.isEmpty()) {
            UserAccountInfo userAccountInfo = userAccountInfos.get(0);
            account_information_userID.setText(userAccountInfo.getUsername());
            account_information_name.setText(userAccountInfo.getFullname());
            account_information_phone.setText(userAccountInfo.getPhone());
            account_information_email.setText(userAccountInfo.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.account_information_sure:
            // The header tick and the confirm button start the same save.
            case R.id.iv_head_right:
                sendEdit_info();
                break;
            case R.id.account_delete:
                deleteUser();
                break;
        }
    }

    /**
     * 删除用户
     */
    private void deleteUser() {
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Account_Removal),
                Utils.getString(R.string.Account_Removal_Mess), Utils.getString(R.string.Deactivation), Utils.getString(R.string.cancel));
        // Only this dialog's positive button is handled here. It closes the dialog and opens a
        // second warning, and the request is sent only from that warning's YES button.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                //二次确认
                MaterialDialog.Builder builderTwo = UIUtils.createDialogTwo(Account_InformationActivity.this,
                        Utils.getString(R.string.Warning),
                        Utils.getString(R.string.delete_tips),
                        Utils.getString(R.string.YES),
                        Utils.getString(R.string.NO));
                builderTwo.onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // This is the only place the delete request goes out, after both
                        // confirmations.
                        sendDeleteUser();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                builderTwo.show();
            }
        });
        builder.show();
    }

    /**
     * 删除用户
     */
    private void sendDeleteUser() {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).deleteUser(this, new DeleteUserResult());
    }

    private void sendEdit_info() {
        Utils.hideKeyboard(this);
        if (getInputInfo()) {
            Utils.showWaitMess(this);
            // The fourth argument is always an empty string; the reply is handled by
            // Edit_infoResult.
            NetRequest.getInstance(this).edit_info(email, phone, fullname, "", this, new Edit_infoResult());
        }
    }

    /**
     * 读取输入框内容并检测邮箱是否有输入
     *
     * @return true: 邮箱有输入
     */
    private boolean getInputInfo() {
        email = account_information_email.getText().toString().trim();
        phone = account_information_phone.getText().toString().trim();
        fullname = account_information_name.getText().toString().trim();
        // Only the email is required, and it is checked after trimming, so "   " is rejected. An
        // empty phone or name is sent as an empty string.
        if (email.equals("")) {
            UIUtils.showToast(this, getString(R.string.Missing_email));
            return false;
        }

        return true;
    }

    /**
     * 删除用户的结果返回
     */
    private class DeleteUserResult extends BaseResult {
        public DeleteUserResult() {
            super(Account_InformationActivity.this);
        }

        @Override
        public void succeed(JSONObject object) {
            // Base handling runs first. The event then tells subscribers the account is gone, and
            // the screen closes.
            super.succeed(object);
            //删除成功
            EventBusUtils.post(new AccountRemoveBean(true));
            Account_InformationActivity.this.finish();
        }
    }

    /**
     * 编辑用户信息
     */
    private class Edit_infoResult extends BaseResult {
        public Edit_infoResult() {
            super(Account_InformationActivity.this);
        }

        @Override
        public void succeed(JSONObject object) {
            super.succeed(object);
            //本地数据编写
            List<UserAccountInfo> userAccountInfos = DataSupport.findAll(UserAccountInfo.class);
            if (!userAccountInfos.isEmpty()) {
                UserAccountInfo userAccountInfo = userAccountInfos.get(0);
                userAccountInfo.setFullname(account_information_name.getText().toString().trim());
                userAccountInfo.setPhone(account_information_phone.getText().toString().trim());
                userAccountInfo.setEmail(account_information_email.getText().toString().trim());
                userAccountInfo.save();
            }
            Utils.showSuccess(Account_InformationActivity.this);
            Account_InformationActivity.this.finish();
        }
    }

    /**
     * The handler body is empty, so an AccountRemoveBean reaching this activity has no effect
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemove(AccountRemoveBean accountRemoveBean) {
    }
}

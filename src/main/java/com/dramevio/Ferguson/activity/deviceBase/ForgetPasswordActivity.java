/*
 * Collects a user ID and an email address, checks that both are non-blank, and sends them through
 * NetRequest as a recovery request. The send button and the header's right icon both start this
 * same path. On success a message dialog appears, and its OK button closes the screen. The left
 * header icon closes the screen directly.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ForgetPasswordActivity";
	private ImageView mIvHeadLeft;
	private AutoResizeTextView mTvHeadDesc;
	private ImageView mIvHeadRight;

	EditText ForgetPasswordActivity_userID, ForgetPasswordActivity_Email, ForgetPasswordActivity_Answer;
	Button ForgetPasswordActivity_send;

	private String userID, email;
	ImageButton head_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);

		initView();
		initListener();
	}

	private void initView() {
		mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
		mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
		mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
		mTvHeadDesc.setText(R.string.Retrieve_Password);
		
		mIvHeadLeft.setOnClickListener(this);
		mIvHeadRight.setOnClickListener(this);
		

		// The right header icon gets the confirm image and is made visible here, so it acts as a
		// second send button.
		mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
		mIvHeadRight.setVisibility(View.VISIBLE);

		ForgetPasswordActivity_userID = (EditText) findViewById(R.id.forgetpassword_userID);
		ForgetPasswordActivity_Email = (EditText) findViewById(R.id.forgetpassword_Email);
		findViewById(R.id.forgetpassword_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_left:
			finish();
			break;
		case R.id.forgetpassword_send:
		// Falls through, so the send button and the header confirm icon trigger the same request.
		case R.id.iv_head_right:
			sendRecover();
			break;
		}
	}

	private void sendRecover() {
		// The keyboard is hidden before validation, whether or not the request goes out.
		Utils.hideKeyboard(this);
		if (getInputInfo()) {
			Utils.showWaitMess(this);

			// userID and email were just refreshed by getInputInfo, so the request carries the
			// current trimmed text.
			NetRequest.getInstance(this).recover(userID, email, this, new RecoverResult());
		}
	}

	/**
	 * Reads and trims both inputs into the userID and email fields, then checks them in order. A
	 * blank user ID shows its toast and returns false without checking the email: a user ID of "
	 * " with an empty email gives only the missing-user-ID toast. The method returns true only
	 * when both values are non-blank.
	 */
	private boolean getInputInfo() {
		Boolean flag = false;

		userID = ForgetPasswordActivity_userID.getText().toString().trim();
		email = ForgetPasswordActivity_Email.getText().toString().trim();
		if (userID.equals("")) {
			UIUtils.showToast(this, getString(R.string.Missing_user_ID));
			flag = false;
		} else {

			if (email.equals("")) {
				UIUtils.showToast(this, getString(R.string.Missing_email));
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void initListener() {

	}

	private class RecoverResult extends BaseResult{
		public RecoverResult(){
			super(ForgetPasswordActivity.this);
		}
		@Override
		public void succeed(JSONObject resultObj) {
			super.succeed(resultObj);
			LogUtil.i(TAG, "RecoverResult:" + resultObj.toString());
			// The dialog has no title and one OK button, and both its message and its button text
			// come from string resources.
			MaterialDialog.Builder builder2 = UIUtils.createDialogNoTitle(ForgetPasswordActivity.this,Utils.getString(R.string.forgetpassword_msg),Utils.getString(R.string.OK));
			builder2.onPositive(new MaterialDialog.SingleButtonCallback(){

				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					// Dismisses the dialog before finishing, so the screen closes only after the
					// user acknowledges the message.
					dialog.dismiss();
					ForgetPasswordActivity.this.finish();
				}
			});
			builder2.show();
		}
	}
}

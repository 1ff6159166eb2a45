/*
 * Lets the user change the account's security question. The current question is prefilled from
 * SystemBean, the user types a password, a question and an answer, and these are passed to
 * NetRequest.edit_question. Three triggers lead to the same path: the header's right icon, the
 * modify_security_sure button and the Done key on the answer field. Each goes through
 * setEdit_question, which first runs getInputInfo to read and check the fields. When the
 * EditQuestion callback reports success, a success notice is shown and the screen closes.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.json.JSONObject;

public class Modify_SecurityActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvHeadLeft;
	private ImageView mIvHeadRight;
	private AutoResizeTextView mTvHeadDesc;
	/**
	 * Written by getInputInfo on each attempt and read right after by setEdit_question; being
	 * static, these values are shared by every instance of this screen.
	 */
	private static String password;
	private static String question;
	private static String answer;
	EditText modify_security_password;
	EditText modify_security_Question;
	EditText modify_security_answer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_security);
		this.initView();
		// Must follow initView, because the listener is attached to modify_security_answer, which
		// is only looked up there.
		initListener();
	}

	private void initListener() {
		modify_security_answer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action submits; returning true consumes it, while other actions
				// return false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Utils.hideKeyboard(Modify_SecurityActivity.this, v);
					setEdit_question();
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		mIvHeadLeft = (ImageView) this.findViewById(R.id.iv_head_left);
		mTvHeadDesc = (AutoResizeTextView) this.findViewById(R.id.tv_head_desc);
		mIvHeadRight = (ImageView) this.findViewById(R.id.iv_head_right);
		mTvHeadDesc.setText(R.string.Modify_security);
		mIvHeadLeft.setOnClickListener(this);
		mIvHeadRight.setOnClickListener(this);
		mIvHeadRight.setImageResource(R.drawable.sele_head_right_sure);
		mIvHeadRight.setVisibility(View.VISIBLE);
		findViewById(R.id.modify_security_sure).setOnClickListener(this);
		modify_security_password = (EditText) findViewById(R.id.modify_security_password);
		modify_security_Question = (EditText) findViewById(R.id.modify_security_Question);
		modify_security_answer = (EditText) findViewById(R.id.modify_security_answer);
		// Prefills the question field with the question held by SystemBean, so the user can edit
		// it instead of retyping it.
		modify_security_Question.setText(SystemBean.getInstance().getQuestion());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_left:
			finish();
			break;
		case R.id.iv_head_right:
			setEdit_question();
			break;
		case R.id.modify_security_sure:
			setEdit_question();
			break;
		}

	}

	//修改安全问题
	private void setEdit_question() {
		// Nothing is sent unless all three fields pass the check; a failing check has already
		// shown its toast.
		boolean inputInfo = getInputInfo();
		if (inputInfo) {
			Utils.showWaitMess(Modify_SecurityActivity.this);
			NetRequest.getInstance(Modify_SecurityActivity.this).edit_question(password, question, answer, Modify_SecurityActivity.this, new EditQuestion());
		}
	}

	/**
	 * Trims each field, so text made only of spaces counts as empty. The checks run in the order
	 * password, question, answer, and only the first empty field gets a toast: an empty password
	 * with an empty answer reports only the password.
	 */
	private boolean getInputInfo() {
		password = modify_security_password.getText().toString().trim();
		question = modify_security_Question.getText().toString().trim();
		answer = modify_security_answer.getText().toString().trim();
		if (!password.equals("")) {
			if (!question.equals("")) {
				if (!answer.equals("")) {
					return true;
				} else {
					UIUtils.showToast(Modify_SecurityActivity.this, getString(R.string.Missing_answer));
				}
			} else {
				UIUtils.showToast(Modify_SecurityActivity.this, getString(R.string.Missing_security_question));
			}
		} else {
			UIUtils.showToast(Modify_SecurityActivity.this, getString(R.string.Misssing_password));
		}

		return false;
	}

	private class EditQuestion extends BaseResult {

		public EditQuestion() {
			super(Modify_SecurityActivity.this);
		}

		@Override
		public void succeed(JSONObject obj) {
			// Only success closes the screen; failure callbacks are left to BaseResult, and the
			// entered text stays for another try.
			super.succeed(obj);
			Utils.showSuccess(Modify_SecurityActivity.this);
			Modify_SecurityActivity.this.finish();
		}
	}
}

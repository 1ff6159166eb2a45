/*
 * Shows a text box for feedback and, when the confirm button is pressed with non-blank text, sends
 * that text through NetRequest and closes the screen once the request reports success. A
 * touch-down may hide the soft keyboard, and the left header icon closes the screen.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.os.Bundle;
import android.view.MotionEvent;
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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvHeadLeft;
	private AutoResizeTextView mTvHeadDesc;
	private ImageView mIvHeadRight;
	EditText feedback_edit;
	private Button mFeedbackSure;
	private String content;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Only the first touch-down of a gesture is checked. The base-class helper decides whether
		// the touch lies outside the focused input, and the event is dispatched normally either
		// way.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {
				hideSoftInput(v.getWindowToken());
			}
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come after setContentView, because its findViewById calls search the
		// layout that is set here.
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
		mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
		mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
		
		mTvHeadDesc.setText(R.string.Feedback);
		mIvHeadLeft.setOnClickListener(this);
		
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);

		mFeedbackSure = (Button) findViewById(R.id.feedback_sure);
		mFeedbackSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_left:
			finish();
			break;
		case R.id.feedback_sure:
			// The text is trimmed first, so input made only of spaces counts as empty and shows
			// the missing-content toast instead of sending a request.
			content = feedback_edit.getText().toString().trim();
			if(!content.equals("")){
				Utils.showWaitMess(this);
				NetRequest.getInstance(this).feedback(content, this, new FeedbackResult());
			}else{
				UIUtils.showToast(this, getString(R.string.Missing_Feedback_Content));
			}
			break;

		}

	}

	private class FeedbackResult extends BaseResult{
	 		public FeedbackResult(){
	 			super(FeedbackActivity.this);
	 		}

	    @Override
	    public void succeed(JSONObject resultObj) {
	    	super.succeed(resultObj);
			UIUtils.showToast(FeedbackActivity.this, getString(R.string.Feedback_successfully));
	    	FeedbackActivity.this.finish();
	    }
	}
}

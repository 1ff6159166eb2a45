/*
 * Shows the app version and a website link, and lets the user go back, open the feedback screen,
 * or open the website in a chosen browser. onClick dispatches each action by view id.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.util.Phone_information;
import com.dramevio.Ferguson.util.Utils;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvHeadLeft;
	private AutoResizeTextView mTvHeadDesc;
	private ImageView mIvHeadRight;
	TextView help_verson_text, tv_help_website;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initView();
	}

	private void initView() {
		mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
		mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
		mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
		mTvHeadDesc.setText(R.string.Help);

		help_verson_text = (TextView) findViewById(R.id.help_verson_text);
		// The label is the version string resource followed directly by the version name, with no
		// separator added here.
		help_verson_text.setText(Utils.getString(R.string.version) + Phone_information.getVersionName());

		tv_help_website = (TextView) findViewById(R.id.tv_help_website);
		// The link text shown here and the URL that openUrl opens come from two separate string
		// resources.
		tv_help_website.setText(Utils.getString(R.string.app_website));
		
		mIvHeadLeft.setOnClickListener(this);
		findViewById(R.id.help_sure).setOnClickListener(this);
		tv_help_website.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_left:
			finish();
			break;
		case R.id.help_sure:
			// Starts FeedbackActivity on top of this screen without finishing it, so going back
			// from feedback returns here.
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.tv_help_website:
			openUrl();
			break;
		}
	}

	/**
	 * Builds a VIEW intent for the URL stored in a string resource and wraps it in a chooser
	 * titled with a prompt. Any exception while parsing or starting is printed and ignored, and
	 * the user stays on this screen.
	 */
	private void openUrl() {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(Utils.getString(R.string.click_website));
			intent.setData(content_url);
			startActivity(Intent.createChooser(intent, Utils.getString(R.string.Please_select_a_browser)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

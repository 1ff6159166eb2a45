/*
 * Builds a settings screen titled from the change_password_removal string. onCreate inflates
 * activity_126_cpr, looks up the header, three text fields, a label and two buttons, and makes
 * only the header's left icon respond, by closing the screen. dispatchTouchEvent checks each
 * press-down so the soft keyboard can be dismissed, then passes the touch on as usual.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.util.Utils;

public class Setting126_CPR_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private EditText mEtSetting126cprOld;
    private EditText mEtSetting126cprNew;
    private TextView mTextView;
    private EditText mEtSetting126cprNewag;
    private Button mBtnSetting126Cancel;
    private Button mBtnSetting126Ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because findViewById searches this inflated
        // layout and would return null without it, which would make the title setText fail.
        setContentView(R.layout.activity_126_cpr);
        initView();
        initData();
        // initListener runs last because it uses mIvHeadLeft, which initView assigns.
        initListener();
    }

    /**
     * Assign objects
     */
    private void initView() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);

        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);

        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(Utils.getString(R.string.change_password_removal));

        mEtSetting126cprOld = (EditText) findViewById(R.id.et_setting126cpr_old);

        mEtSetting126cprNew = (EditText) findViewById(R.id.et_setting126cpr_new);

        mTextView = (TextView) findViewById(R.id.textView);

        mEtSetting126cprNewag = (EditText) findViewById(R.id.et_setting126cpr_newag);

        mBtnSetting126Cancel = (Button) findViewById(R.id.btn_setting126_cancel);

        mBtnSetting126Ok = (Button) findViewById(R.id.btn_setting126_ok);
    }

    /**
     * Set data
     */
    private void initData() {

    }

    /**
     * Add listener
     */
    private void initListener() {
        // Only the left header icon is registered, so onClick receives no other view from this
        // class.
        mIvHeadLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first press of a gesture is checked, so moves and lifts do not trigger the
        // keyboard check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The base class decides from the focused view and the event whether to hide the
            // keyboard, and the focused view's window token is used to hide it.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

}

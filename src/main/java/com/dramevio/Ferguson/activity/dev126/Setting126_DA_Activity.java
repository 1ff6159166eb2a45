/*
 * Builds a settings screen titled from the arming string. onCreate inflates activity_126_da,
 * initView looks up the header, two labels and two text fields, and initListener makes the
 * header's left icon close the screen. dispatchTouchEvent checks each press-down against the
 * focused view so the soft keyboard can be dismissed, then hands the event on unchanged.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.util.Utils;

public class Setting126_DA_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Setting126_DA_Activity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private TextView mTvSetting126daS1;
    private EditText mEtSetting126daDtd;
    private TextView mTvSetting126daS2;
    private EditText mEtSetting126daAtd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because the lookups and the title setText
        // depend on the views existing.
        setContentView(R.layout.activity_126_da);

        initView();
        initData();
        // initListener comes after initView because it needs mIvHeadLeft to be assigned.
        initListener();
    }


    /**
     * Assign objects
     */
    private void initView() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);

        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);

        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        // Utils.getString turns the resource id into the header text, and this needs the
        // mTvHeadDesc lookup just above.
        mTvHeadDesc.setText(Utils.getString(R.string.arming));

        mTvSetting126daS1 = (TextView) findViewById(R.id.tv_setting126da_s1);

        mEtSetting126daDtd = (EditText) findViewById(R.id.et_setting126da_dtd);

        mTvSetting126daS2 = (TextView) findViewById(R.id.tv_setting126da_s2);

        mEtSetting126daAtd = (EditText) findViewById(R.id.et_setting126da_atd);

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
        // Only ACTION_DOWN is checked, so the keyboard check runs once per gesture rather than on
        // every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The base class decides from the focused view and the touch whether the keyboard
            // should close, and the focused view's window token is used to close it.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // The touch always continues to normal dispatch, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

}

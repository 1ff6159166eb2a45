/*
 * Builds the custom ringtone screen that the server ringtone list opens. onCreate inflates
 * activity_126_cr, assignViews (reached through initView) looks up the header, a name field and
 * four buttons and sets the title from the custom_rington string. initListener then makes the
 * header's left icon close the screen and return to the screen that opened it.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.util.Utils;

public class Setting126_CR_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private EditText mEtSetting126crCustomName;
    private Button mEtSetting126crRecord;
    private Button mEtSetting126crPlay;
    private Button mBtnSetting126crCancel;
    private Button mBtnSetting126crAddto;

    /**
     * Assignment Control
     */
    private void assignViews() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);

        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);

        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(Utils.getString(R.string.custom_rington));

        mEtSetting126crCustomName = (EditText) findViewById(R.id.et_setting126cr_customName);

        // The cast requires the view with this id to be a Button, and the next lookup has the same
        // requirement. Any other view type throws ClassCastException while the screen is created.
        mEtSetting126crRecord = (Button) findViewById(R.id.et_setting126cr_record);

        mEtSetting126crPlay = (Button) findViewById(R.id.et_setting126cr_play);

        mBtnSetting126crCancel = (Button) findViewById(R.id.btn_setting126cr_cancel);

        mBtnSetting126crAddto = (Button) findViewById(R.id.btn_setting126cr_addto);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_126_cr);
        initView();
        initData();
        initListener();
    }

    /**
     * Assign objects
     */
    private void initView() {
        assignViews();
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
        // Only the left header icon gets a listener, so the record, play, cancel and add buttons
        // do nothing in this class.
        mIvHeadLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // finish() removes this activity and returns to the one below it in the back
                // stack.
                finish();
                break;

        }
    }
}

/*
 * Builds a settings screen titled from the local_alarm string, showing two SwitchButton toggles,
 * two labels and two text fields from activity_126_laal. assignViews, reached through initView,
 * does all the lookups and sets the title. initListener makes only the header's left icon respond,
 * by closing the screen. Unlike the other screens here, it does not intercept touches to hide the
 * keyboard.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.util.Utils;

public class Setting126_LAAL_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private SwitchButton mSbtnSetting126laalSa;
    private SwitchButton mSbtnSetting126laalAil;
    private TextView mTvSetting126laalS1;
    private EditText mEtSetting126laalTda;
    private TextView mTvSetting126laalS2;
    private EditText mEtSetting126daSal;

    /**
     * Assignment Control
     */
    private void assignViews() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);

        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);

        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(Utils.getString(R.string.local_alarm));

        // The casts here require the layout to declare these two ids as SwitchButton views, or
        // ClassCastException is thrown during onCreate.
        mSbtnSetting126laalSa = (SwitchButton) findViewById(R.id.sbtn_setting126laal_sa);

        mSbtnSetting126laalAil = (SwitchButton) findViewById(R.id.sbtn_setting126laal_ail);

        mTvSetting126laalS1 = (TextView) findViewById(R.id.tv_setting126laal_s1);

        mEtSetting126laalTda = (EditText) findViewById(R.id.et_setting126laal_tda);

        mTvSetting126laalS2 = (TextView) findViewById(R.id.tv_setting126laal_s2);

        mEtSetting126daSal = (EditText) findViewById(R.id.et_setting126da_sal);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_126_laal);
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
        // This is the only click registration, so the switches and fields get no handling from
        // this class.
        mIvHeadLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the left header icon finishes the activity and returns to the previous
            // screen.
            case R.id.iv_head_left:
                finish();
                break;

        }
    }

}

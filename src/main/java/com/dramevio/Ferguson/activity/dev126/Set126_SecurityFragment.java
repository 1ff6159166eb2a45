/*
 * Security page of the device screen. initView inflates the layout and looks up its controls, and
 * initListener wires the refresh, sleep, panic and settings icons to onClick. A tap on the
 * settings icon opens Setting126_Activity.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;

public class Set126_SecurityFragment extends Set126_BaseFragment implements View.OnClickListener {

    private ImageView mIv126Devicelog;
    private AutoResizeTextView mTv126Name;
    private AutoResizeTextView mTv126DateTime;
    private ImageView mIv126Refresh;
    private AutoResizeTextView mTv126Scene;
    private ImageView mIv126Sleep;
    private ImageView mIv126Arm;
    private ImageView mIv126Panic;
    private ImageView mIv126Setting;


    @Override
    public View initView() {

        // Inflated with no parent. The base class returns this view from onCreateView, and the
        // pager attaches it to its own container.
        View view = View.inflate(mContext, R.layout.fragment_security, null);

        mIv126Devicelog = (ImageView) view.findViewById(R.id.iv_126_devicelog);
        mTv126Name = (AutoResizeTextView) view.findViewById(R.id.tv_126_name);
        mTv126DateTime = (AutoResizeTextView) view.findViewById(R.id.tv_126_date_time);
        mIv126Refresh = (ImageView) view.findViewById(R.id.iv_126_refresh);
        mTv126Scene = (AutoResizeTextView) view.findViewById(R.id.tv_126_scene);
        mIv126Sleep = (ImageView) view.findViewById(R.id.iv_126_sleep);
        mIv126Arm = (ImageView) view.findViewById(R.id.iv_126_arm);
        mIv126Panic = (ImageView) view.findViewById(R.id.iv_126_panic);
        mIv126Setting = (ImageView) view.findViewById(R.id.iv_126_setting);

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // This runs from onActivityCreated, after initView has filled these fields, so none of
        // them is null here.
        mIv126Refresh.setOnClickListener(this);
        mIv126Sleep.setOnClickListener(this);
        mIv126Panic.setOnClickListener(this);
        mIv126Setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_126_refresh:
                break;
            case R.id.iv_126_panic:
                break;
            case R.id.iv_126_setting:
                // This goes through the base class's startActivity, which also calls
                // UIUtils.leftTOright on the host activity.
                startActivity(new Intent(getActivity(), Setting126_Activity.class));
                break;
            default:
                break;
        }
    }
}

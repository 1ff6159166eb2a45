/*
 * Security settings screen that lists four SceneBean rows in a RecyclerView above a set of setting
 * rows. A tap on a scene row shows its name, and the modify icon on a row shows a toast. onClick
 * opens the DA, CPR, AB and LAAL setting screens from their rows, and the back icon finishes the
 * activity.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.adapter.adapter_126.SceneAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.bean_126.SceneBean;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

public class Setting126_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Setting126_Activity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private ImageView mIvSetting126New;
    private RecyclerView mRecySetting126;
    private RelativeLayout mRlSetting126Da;
    private RelativeLayout mRlSetting126Cpr;
    private RelativeLayout mRlSetting126Laal;
    private RelativeLayout mRlSetting126Ab;
    private RelativeLayout mRlSetting126Ta;
    private RelativeLayout mRlSetting126Aa;
    private RelativeLayout mRlSetting126Eaa;
    /**
     * Looked up from the same recy_setting126 id as mRecySetting126, so both fields hold one view.
     * The setup below goes through this field.
     */
    private RecyclerView mRecyclerView;
    private ArrayList<SceneBean> mDatas;
    private SceneAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_126_setting);

        // initView has to come first, because initData and initListener use the views it finds.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        assignViews();
    }


    private void assignViews() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.security_setting));

        mIvSetting126New = (ImageView) findViewById(R.id.iv_setting126_new);
        mRecySetting126 = (RecyclerView) findViewById(R.id.recy_setting126);
        mRlSetting126Da = (RelativeLayout) findViewById(R.id.rl_setting126_da);
        mRlSetting126Cpr = (RelativeLayout) findViewById(R.id.rl_setting126_cpr);
        mRlSetting126Laal = (RelativeLayout) findViewById(R.id.rl_setting126_laal);
        mRlSetting126Ab = (RelativeLayout) findViewById(R.id.rl_setting126_ab);
        mRlSetting126Ta = (RelativeLayout) findViewById(R.id.rl_setting126_ta);
        mRlSetting126Aa = (RelativeLayout) findViewById(R.id.rl_setting126_aa);
        mRlSetting126Eaa = (RelativeLayout) findViewById(R.id.rl_setting126_eaa);

        mRecyclerView = (RecyclerView) findViewById(R.id.recy_setting126);
        // The RecyclerView's own size does not depend on how many scenes the adapter holds, so
        // adapter changes need no relayout of its parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    private void initData() {

        mDatas = new ArrayList<SceneBean>();
        mDatas.add(new SceneBean("At Home", true));
        mDatas.add(new SceneBean("Night Scene", false));
        mDatas.add(new SceneBean("XX Scene", false));
        mDatas.add(new SceneBean("Night Scene", false));

        // openLoadAnimation turns on the library's row entrance animation before the adapter is
        // attached.
        mAdapter = new SceneAdapter(R.layout.item_setting126_scene, mDatas);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

    }


    private void initListener() {

        mIvHeadLeft.setOnClickListener(this);
        mIvSetting126New.setOnClickListener(this);
        mRlSetting126Da.setOnClickListener(this);
        mRlSetting126Cpr.setOnClickListener(this);
        mRlSetting126Laal.setOnClickListener(this);
        mRlSetting126Ab.setOnClickListener(this);
        mRlSetting126Ta.setOnClickListener(this);
        mRlSetting126Aa.setOnClickListener(this);
        mRlSetting126Eaa.setOnClickListener(this);

        // The library's OnItemClickListener turns touches on rows into SimpleOnItemClick calls for
        // the row and into onItemChildClick calls for taps on child views such as the modify icon.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The row position is used directly as an index into mDatas, so the list and the
                // adapter's data have to keep the same size and order.
                UIUtils.showToast(Setting126_Activity.this, mDatas.get(position).getScene());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.iv_setting126_item_modify:
                        // 点击了修改图标
                        UIUtils.showToast(Setting126_Activity.this, "modify");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Each row case launches its screen with a plain Intent that carries no extras. The back
        // icon closes this screen and returns to the previous one.
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_setting126_da:
                startActivity(new Intent(this, Setting126_DA_Activity.class));
                break;
            case R.id.rl_setting126_cpr:
                startActivity(new Intent(this, Setting126_CPR_Activity.class));
                break;
            case R.id.rl_setting126_ab:
                // The AB row opens the alarm bell list screen, whose more button leads on to
                // Setting126_SR_Activity.
                startActivity(new Intent(this, Setting126_AB_Activity.class));
                break;
            case R.id.rl_setting126_laal:
                startActivity(new Intent(this, Setting126_LAAL_Activity.class));
                break;
            default:
                break;
        }
    }
}

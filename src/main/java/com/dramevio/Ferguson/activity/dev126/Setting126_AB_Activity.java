/*
 * Alarm bell list screen that fills a RecyclerView with three AlarmBellBean rows and toggles a
 * play mark on the tapped row. Row taps run through SimpleOnItemClick, which compares the tapped
 * index with playPosition and updates isPlay and the beans' play flags before the adapter redraws.
 * The more button opens Setting126_SR_Activity, and the delete icon on a row only shows a toast.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.adapter.adapter_126.AlarmBellAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.bean_126.AlarmBellBean;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

public class Setting126_AB_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Setting126_AB_Activity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private Button mBtnSetting126abMore;
    private RecyclerView mRecyclerView;
    private ArrayList<AlarmBellBean> mDatas;
    private AlarmBellAdapter mAdapter;

    // 标记是否正在播放
    public static boolean isPlay = false;
    // 当前播放的标记
    private int playPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_126_ab);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPlay = false;
    }

    private void initView() {
        assignViews();
    }


    private void assignViews() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.alarm_bell));

        mBtnSetting126abMore = (Button) findViewById(R.id.btn_setting126ab_more);
        mRecyclerView = (RecyclerView) findViewById(R.id.recy_setting126ab);
        // The RecyclerView's own size does not depend on the row count, so adapter changes need no
        // relayout of its parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    private void initData() {
        mDatas = new ArrayList<AlarmBellBean>();
        mDatas.add(new AlarmBellBean("WOW", true, 0, false));
        mDatas.add(new AlarmBellBean("Ticking", false, 0, false));
        mDatas.add(new AlarmBellBean("XXXXXXXXXXXXXXXXXXXXX", false, 1, false));

        mAdapter = new AlarmBellAdapter(R.layout.item_setting126ab, mDatas);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initListener() {

        mIvHeadLeft.setOnClickListener(this);
        mBtnSetting126abMore.setOnClickListener(this);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position is used directly as an index into mDatas, so the list has to stay in
                // the same order as the adapter's data.
                UIUtils.showToast(Setting126_AB_Activity.this, mDatas.get(position).getName());

                // 与当前播放相同
                if (position == playPosition) {

                    playPosition = position;
                    isPlay = !isPlay;

                    mDatas.get(position).setPlay(isPlay);
                    adapter.notifyDataSetChanged();

                }
                // 与当前播放不同
                else {
                    // Clears the previous row so that only one bean carries the play mark. This is
                    // skipped on the first tap, when nothing was played.
                    if (playPosition != -1) {
                        mDatas.get(playPosition).setPlay(false);
                    }

                    playPosition = position;
                    isPlay = true;

                    mDatas.get(position).setPlay(true);
                    // Rebinds every row, because both the previous row and the tapped row may have
                    // changed.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.iv_setting126ab_item_delete:
                        UIUtils.showToast(Setting126_AB_Activity.this, "delete");
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.btn_setting126ab_more:

                startActivity(new Intent(this, Setting126_SR_Activity.class));
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a list of server ringtones and keeps track of which one is selected for playback. initData
 * fills mDatas with three fixed entries and binds them through ServerRinAdapter. The item-touch
 * listener updates each bean's play flag and the static isPlay, then redraws the whole list. The
 * add label opens Setting126_CR_Activity, the left header icon closes the screen, and onDestroy
 * clears isPlay because the static field outlives this instance.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.adapter.adapter_126.ServerRinAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.bean_126.ServerRinBean;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

/**
 * 126项目的服务器铃声设置
 */
public class Setting126_SR_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private TextView mTvSetting126srAdd;
    private RecyclerView mRecyclerView;

    private ArrayList<ServerRinBean> mDatas;
    private ServerRinAdapter mAdapter;
    /**
     * -1 means no item has been tapped yet; otherwise this is the index in mDatas of the last
     * tapped entry.
     */
    private int playPosition = -1;
    /**
     * 当前选中铃声的播放状态
     */
    public static boolean isPlay;

    /**
     * Assignment Control
     */
    private void assignViews() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);

        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);

        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        mTvHeadDesc.setText(Utils.getString(R.string.server_ringtones));

        mTvSetting126srAdd = (TextView) findViewById(R.id.tv_setting126sr_add);

        mRecyclerView = (RecyclerView) findViewById(R.id.recy_setting126sr);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip relayout of itself when items update.
        mRecyclerView.setHasFixedSize(true);
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_126_sr);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isPlay is static, so it outlives this activity. Resetting it here stops the next
        // instance from starting with a stale value that the same-item toggle would then flip.
        isPlay = false;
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
        mDatas = new ArrayList<>();
        // The list is built in memory on every onCreate, so play flags set by taps are lost when
        // the screen is recreated.
        mDatas.add(new ServerRinBean("WOW", true, 0, false));
        mDatas.add(new ServerRinBean("Ticking", false, 0, false));
        mDatas.add(new ServerRinBean("XXXXXXXXXXXXXXXXXXXXX", false, 1, false));

        mAdapter = new ServerRinAdapter(R.layout.item_setting126sr, mDatas);
        // openLoadAnimation turns on BaseQuickAdapter's entrance animation for rows as they
        // appear.
        mAdapter.openLoadAnimation();

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Add listener
     */
    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mTvSetting126srAdd.setOnClickListener(this);

        // Registered as an item touch listener, BaseQuickAdapter's OnItemClickListener works out
        // the tapped row's position and passes in the adapter, so position indexes mDatas
        // directly.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                UIUtils.showToast(Setting126_SR_Activity.this, mDatas.get(position).getName());
                // Example: with playPosition at -1, tapping item 1 marks item 1 playing and sets
                // isPlay true. Tapping item 2 next clears item 1's flag and marks item 2 playing.
                if (position != playPosition) {
                    // This guard stops the first tap from indexing mDatas at -1.
                    if (playPosition != -1) {
                        mDatas.get(playPosition).setPlay(false);
                    }
                    playPosition = position;
                    isPlay = true;
                    mDatas.get(position).setPlay(isPlay);
                    // notifyDataSetChanged redraws every row, so the item that was cleared and the
                    // one that was marked both show their new state.
                    adapter.notifyDataSetChanged();
                } else {
                    playPosition = position;
                    // Tapping the selected item again inverts isPlay. For example, tapping item 2
                    // three times leaves it playing, then stopped, then playing.
                    isPlay = !isPlay;
                    mDatas.get(position).setPlay(isPlay);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // super runs first so the base listener's own handling happens before the id
                // switch.
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    // Only the child view with this id is handled; other child clicks fall through
                    // with no action.
                    case R.id.iv_setting126sr_item_down:
                        UIUtils.showToast(Setting126_SR_Activity.this, "down");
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
            case R.id.tv_setting126sr_add:
                // Opens the custom ringtone screen on top of this one. The list is not rebuilt on
                // return, because initData runs only in onCreate.
                startActivity(new Intent(this, Setting126_CR_Activity.class));
                break;
        }
    }
}

/*
 * Binds server ringtone items to list rows and picks the icon style from the static isPlay flag on
 * Setting126_SR_Activity. The name of the default item gets " (Default)". Only the item whose own
 * play flag is set shows the download icon and the highlighted background. Download taps go to the
 * adapter's child-click listener.
 */
package com.dramevio.Ferguson.adapter.adapter_126;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev126.Setting126_SR_Activity;
import com.dramevio.Ferguson.bean.bean_126.ServerRinBean;

import java.util.List;

public class ServerRinAdapter extends BaseQuickAdapter<ServerRinBean, BaseViewHolder> {

    public ServerRinAdapter(int layoutResId, List<ServerRinBean> data) {
        super(layoutResId, data);
    }

    public ServerRinAdapter(List<ServerRinBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServerRinBean helper) {


        // In play mode the playing item shows pause and the others show play. Otherwise type 0
        // shows the music icon and any other type the settings icon.
        if (Setting126_SR_Activity.isPlay) {
            holder.setImageResource(R.id.iv_setting126sr_item_music, helper.isPlay() ? R.drawable.setting126ab_pause : R.drawable.setting126ab_play)
                    .setText(R.id.tv_setting126sr_item_name, helper.isDefult() ? helper.getName() + " (Default)" : helper.getName())
                    .addOnClickListener(R.id.iv_setting126sr_item_down);
        } else {
            holder.setImageResource(R.id.iv_setting126sr_item_music, helper.getType() == 0 ? R.drawable.setting126ab_type_music : R.drawable.setting126ab_type_set)
                    .setText(R.id.tv_setting126sr_item_name, helper.isDefult() ? helper.getName() + " (Default)" : helper.getName())
                    .addOnClickListener(R.id.iv_setting126sr_item_down);
        }

        ((ImageView) holder.getView(R.id.iv_setting126sr_item_down)).setVisibility(helper.isPlay() ? View.VISIBLE : View.GONE);
        ((RelativeLayout) holder.getView(R.id.rl_setting126sr_back)).setBackgroundResource(helper.isPlay() ? R.drawable.shape_126_ab_back : 0);

    }
}

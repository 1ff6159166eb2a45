/*
 * Binds each alarm-bell item to a list row in one of two modes, chosen by the static isPlay flag
 * on Setting126_AB_Activity. Both modes show the name, with " (Default)" added for the default
 * item, and a type label. A highlighted background marks the item whose own play flag is set. Taps
 * on the delete icon are registered as child clicks, for the owning screen to handle.
 */
package com.dramevio.Ferguson.adapter.adapter_126;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev126.Setting126_AB_Activity;
import com.dramevio.Ferguson.bean.bean_126.AlarmBellBean;

import java.util.List;

public class AlarmBellAdapter extends BaseQuickAdapter<AlarmBellBean, BaseViewHolder> {

    public AlarmBellAdapter(int layoutResId, List<AlarmBellBean> data) {
        super(layoutResId, data);
    }

    public AlarmBellAdapter(List<AlarmBellBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlarmBellBean helper) {


        // The flag is read on every bind, so rows only switch mode after the adapter is told to
        // rebind.
        if (Setting126_AB_Activity.isPlay) {
            // Play mode shows a pause icon on the playing item and a play icon on the others, and
            // the delete icon is visible.
            holder.setImageResource(R.id.iv_setting126ab_item_music, helper.isPlay() ? R.drawable.setting126ab_pause : R.drawable.setting126ab_play)
                    .setText(R.id.tv_setting126ab_item_name, helper.isDefult() ? helper.getName() + " (Default)" : helper.getName())
                    .setText(R.id.tv_setting126ab_item_type, helper.getType() == 0 ? "Audio Tone" : "Text Broadcast")
                    .addOnClickListener(R.id.iv_setting126ab_item_delete);
            ((ImageView) holder.getView(R.id.iv_setting126ab_item_delete)).setVisibility(View.VISIBLE);
        } else {
            // Type 0 gets the music icon and the "Audio Tone" label. Any other type gets the
            // settings icon and "Text Broadcast". The delete icon is hidden in this mode.
            holder.setImageResource(R.id.iv_setting126ab_item_music, helper.getType() == 0 ? R.drawable.setting126ab_type_music : R.drawable.setting126ab_type_set)
                    .setText(R.id.tv_setting126ab_item_name, helper.isDefult() ? helper.getName() + " (Default)" : helper.getName())
                    .setText(R.id.tv_setting126ab_item_type, helper.getType() == 0 ? "Audio Tone" : "Text Broadcast")
                    .addOnClickListener(R.id.iv_setting126ab_item_delete);
            ((ImageView) holder.getView(R.id.iv_setting126ab_item_delete)).setVisibility(View.GONE);
        }

        ((RelativeLayout) holder.getView(R.id.rl_setting126ab_back)).setBackgroundResource(helper.isPlay() ? R.drawable.shape_126_ab_back : 0);

    }
}

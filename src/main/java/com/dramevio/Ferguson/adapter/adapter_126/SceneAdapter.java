/*
 * Binds scene names to list rows, shows the selected scene in bold, and registers the modify icon
 * for child clicks.
 */
package com.dramevio.Ferguson.adapter.adapter_126;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.bean.bean_126.SceneBean;
import com.dramevio.Ferguson.util.UIUtils;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {

    public SceneAdapter(int layoutResId, List<SceneBean> data) {
        super(layoutResId, data);
    }

    public SceneAdapter(List<SceneBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SceneBean helper) {

        holder.setText(R.id.tv_setting126_item_scence, helper.getScene())
                .addOnClickListener(R.id.iv_setting126_item_modify);
        TextView tv_scence = holder.getView(R.id.tv_setting126_item_scence);

        // The text weight is set from the selection flag on every bind, so a change in selection
        // shows only after the adapter rebinds.
        UIUtils.setBold2(tv_scence,helper.isSelected());

    }
}

/*
 * Lists Places autocomplete predictions, one row each showing primary and secondary text, and
 * hands a tapped prediction back to the owning LocationActivity through onAdapterClick.
 */
package com.dramevio.Ferguson.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.location.LocationActivity;

import java.util.List;

public class SearchListAdapter extends BaseQuickAdapter<AutocompletePrediction, BaseViewHolder> {
    private final LocationActivity activity;

    public SearchListAdapter(List<AutocompletePrediction> data, LocationActivity activity) {
        super(R.layout.item_geog_list, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AutocompletePrediction item) {
        TextView tv = helper.getView(R.id.tv_address);
        // Passing null as the style returns the text without match highlighting; the two parts are
        // joined by three spaces.
        tv.setText(item.getPrimaryText(null) + "   " + item.getSecondaryText(null));
        LinearLayout ll = helper.getView(R.id.ll_item);
        // The listener is set again on every bind so a recycled row reports the prediction it
        // currently shows.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onAdapterClick(item);
            }
        });
    }
}

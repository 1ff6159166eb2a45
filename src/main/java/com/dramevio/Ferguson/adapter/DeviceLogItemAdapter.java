/*
 * Binds device log entries to a refreshable RecyclerView list, showing each entry's source,
 * creation date and a stack of content lines. The adapter keeps the list it is given, changes it
 * in place in addData and passes that same list to the base-class helpers for insert, remove and
 * clear. Each content string is split on semicolons, and every piece becomes an HTML-formatted
 * TextView followed by a 1dp divider.
 */
package com.dramevio.Ferguson.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.bean.DeviceLog;
import com.dramevio.Ferguson.util.Utils;

import java.util.List;

public class DeviceLogItemAdapter extends BaseRecyclerAdapter<DeviceLogItemAdapter.DeviceLogItemAdapterViewHolder> {

    private List<DeviceLog.LogItem> mDatas;
    private Context mContext;

    public DeviceLogItemAdapter(List<DeviceLog.LogItem> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(DeviceLogItemAdapterViewHolder helper, int position, boolean isItem) {
        DeviceLog.LogItem item = mDatas.get(position);
        // Only the exact string "0" shows App/Web; any other value, including "1", shows Device,
        // and equals is called on the flag so it must not be null.
        helper.isDevice.setText(item.getIsDevice().equals("0") ? "App/Web" : "Device");
        helper.createDate.setText(item.getCreate_date());
        // Recycled rows still hold the previous item's lines, so they are cleared before the new
        // ones are added.
        helper.content.removeAllViews();
        // For example "a;b" yields two text views, each followed by a divider, so the last line
        // also gets one; "a;" yields a single piece because split drops trailing empty strings.
        String[] split = item.getContent().split(";");
        for (int i = 0; i < split.length; i++) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParams);
            textView.setText(Html.fromHtml(split[i]));
            textView.setPadding(Utils.dp2px(8), Utils.dp2px(4), Utils.dp2px(8), Utils.dp2px(4));
            // The size comes from an integer resource, which setTextSize treats as sp.
            textView.setTextSize(Utils.getInteger(R.integer.loglistitem_TextSize1));

            // The divider spans the row width minus 6dp on each side, is 1dp tall and is filled
            // with maincolor.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(1));
            layoutParams1.leftMargin = Utils.dp2px(6);
            layoutParams1.rightMargin = Utils.dp2px(6);
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams1);
            imageView.setBackgroundColor(Utils.getColor(R.color.maincolor));
            helper.content.addView(textView);
            helper.content.addView(imageView);
        }

    }

    @Override
    public DeviceLogItemAdapterViewHolder getViewHolder(View v) {
        // Holders built from this path are created with isItem false, so their child views stay
        // unset.
        return new DeviceLogItemAdapterViewHolder(v, false);
    }

    @Override
    public DeviceLogItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_log_listitem, parent, false);
        return new DeviceLogItemAdapterViewHolder(localView, true);
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    public void insert(DeviceLog.LogItem item, int position) {
        insert(this.mDatas, item, position);
    }

    public void remove(int position) {
        remove(mDatas, position);
    }

    public void clear() {
        clear(mDatas);
    }

    public void addData(List<DeviceLog.LogItem> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public DeviceLog.LogItem getItem(int position) {
        // Positions at or beyond the size give null; negative positions are not checked and reach
        // get.
        if (position < mDatas.size()) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    public class DeviceLogItemAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView isDevice;
        public TextView createDate;
        public LinearLayout content;

        /**
         * The three child views are looked up only for real item rows; otherwise they remain null
         * and must not be bound.
         */
        public DeviceLogItemAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                isDevice = (TextView) itemView.findViewById(R.id.tv_loglistitem_isDevice);
                createDate = (TextView) itemView.findViewById(R.id.tv_loglistitem_create_date);
                content = (LinearLayout) itemView.findViewById(R.id.ll_loglistitem_content);
            }
        }
    }
}

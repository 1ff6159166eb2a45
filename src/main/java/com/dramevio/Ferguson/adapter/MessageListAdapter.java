/*
 * Feeds a ListView of messages, wrapping each row layout in a SliderView that offers a delete
 * action. The list is null until setData supplies one, and getCount reports zero until then. Rows
 * alternate a transparent and a faint white background, show an unread marker when status is 1,
 * and show the first ten characters of the creation date. A delete on a row is forwarded with its
 * position and item to the registered DeleteClickListener, if one is set.
 */
package com.dramevio.Ferguson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.bean.bean_message.MessageListItem;
import com.dramevio.Ferguson.view.SliderView;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private List<MessageListItem> messagelist;
    private Context context;
    private DeleteClickListener deleteclicklistener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return messagelist == null ? 0 : messagelist.size();
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the boxed Integer 0 rather than null.
        return messagelist == null ? 0 : messagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is expected to be a SliderView made below, carrying its Holder as the
        // tag.
        SliderView sliderView = (SliderView) convertView;
        if (sliderView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            Holder holder = new Holder();
            holder.iv_new_message = view.findViewById(R.id.iv_new_message);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_time = view.findViewById(R.id.tv_time);
            sliderView = new SliderView(context);
            sliderView.setContentView(view);
            sliderView.setTag(holder);
        }
        // Even positions get a fully transparent white (alpha 0x00) and odd positions white at
        // alpha 0x20, e.g. rows 0 and 2 clear, rows 1 and 3 tinted.
        if (position % 2 == 0) {
            sliderView.setBackgroundColor(0x00ffffff);
        } else {
            sliderView.setBackgroundColor(0x20ffffff);
        }
        MessageListItem listItem = messagelist.get(position);
        Holder holder = (Holder) sliderView.getTag();
        // Reset to invisible first because a recycled row may still show the marker from an
        // earlier item.
        holder.iv_new_message.setVisibility(View.INVISIBLE);
        if (listItem.getStatus() == 1) {
            holder.iv_new_message.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(listItem.getTitle());
        // The creation date string must have at least ten characters, or substring throws.
        holder.tv_time.setText(listItem.getCreate_date().substring(0, 10));
        // A new handler is set on every bind so a recycled row deletes by its current position,
        // not the one it was first created for.
        sliderView.setDelete(new MyDelete(position));
        return sliderView;
    }

    public void setData(List<MessageListItem> list) {
        messagelist = list;
        notifyDataSetChanged();
    }

    private class MyDelete implements SliderView.Delete {
        private int position;

        public MyDelete(int position) {
            this.position = position;
        }

        @Override
        public void DeleteClick() {
            // The item is read from the current list at click time using the position captured at
            // bind time.
            if (deleteclicklistener != null) {
                deleteclicklistener.DeleteClickListener(position, messagelist.get(position));
            }
        }

    }

    private class Holder {
        public ImageView iv_new_message;
        public TextView tv_title;
        public TextView tv_time;
    }

    public void setDeleteClickListener(DeleteClickListener deleteclicklistener) {
        this.deleteclicklistener = deleteclicklistener;
    }

    public interface DeleteClickListener {
        void DeleteClickListener(int position, MessageListItem messagelistitem);
    }

}

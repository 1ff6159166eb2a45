/*
 * Lists the device's messages. The list is fetched from the server each time the screen starts and
 * on pull-to-refresh, and an empty-state view appears when the server reports none. Tapping a row
 * fetches that message's details and opens MessageInfo_Activity with them. Sliding a row reveals a
 * delete button; after confirmation it deletes the message on the server and then removes the
 * matching row locally. mMessageDatas is the one list behind the adapter: the load callback
 * replaces it, the delete callback removes from it, and each change is followed by
 * notifyDataSetChanged. Every request shows a wait message first. The load callback calls
 * stopRefresh from its success path and from both error callbacks.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andview.refreshview.XRefreshView;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_message.MessageInfo;
import com.dramevio.Ferguson.bean.bean_message.MessageListItem;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 消息列表界面
 */

public class MessageList_Activity extends BaseActivity implements View.OnClickListener, SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListItemClickListener {


    private static final String TAG = "MessageList_Activity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private RelativeLayout mContentNoMessage;
    private ImageView mIvNoMessage;
    private RelativeLayout mContentMessagelist;
    private SlideAndDragListView mMessageListview;
    /**
     * Pull-to-refresh container around the list. Its refresh gesture reloads all messages, and
     * load-more does nothing.
     */
    private XRefreshView xRefreshView;
    private boolean mIs24;

    /**
     * Rows behind the adapter, in the order the server returns them. Positions from row clicks and
     * menu clicks index straight into this list.
     */
    private List<MessageListItem> mMessageDatas;
    private MyAdapter mAdapter;
    private Menu mMenu;
    /**
     * Time of the last finished refresh, in milliseconds. Because it is static, it is shared by
     * all instances of this screen and outlives any one of them.
     */
    public static long lastRefreshTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermessage_list);
        // initView must come first, since the menu, adapter and refresh setup all use the views it
        // looks up. Data is loaded in onStart, not here.
        initView();
        initMenuAndListener();
        initData();
        initXRefreshView();
        initListener();
    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mIvNoMessage.setOnClickListener(this);
    }

    private void initXRefreshView() {
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getAllMessage();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });

        xRefreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the refresh area closes a row left slid open. Returning false
                // passes the touch on, so scrolling and pull-to-refresh still work.
                mMessageListview.closeSlidedItem();
                return false;
            }
        });

    }

    private void initData() {
        mIs24 = TimeFormatUtils.is24();
        mMessageDatas = new ArrayList<>();
        mAdapter = new MyAdapter();
        mMessageListview.setAdapter(mAdapter);
    }

    private void initMenuAndListener() {
        mMenu = new Menu(true,true);
        // One menu item on the right side, with a red background and the delete icon.
        // onMenuItemClick treats its button position 0 as delete.
        mMenu.addItem(new MenuItem.Builder().setWidth(Utils.getDimension(R.dimen.devices_menu_width))
                .setBackground(new ColorDrawable(Color.rgb(0xFF, 00, 00)))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setIcon(getResources().getDrawable(R.drawable.message_dele_icon))
                .build());
        mMessageListview.setMenu(mMenu);
        mMessageListview.setOnMenuItemClickListener(this);
        mMessageListview.setOnListItemClickListener(this);
    }

    @Override
    public void onListItemClick(View v, int position) {
        // The position indexes mMessageDatas directly, the same list getView draws from.
        MessageListItem info = mMessageDatas.get(position);
        getInfoMessage(info.getMsg_id());
    }


    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // Only the first right-side button deletes, and ITEM_SCROLL_BACK slides the row closed.
        // Any other button or direction returns ITEM_NOTHING.
        switch (direction) {
            case MenuItem.DIRECTION_RIGHT:
                switch (buttonPosition) {
                    case 0:
                        deleteMess(itemPosition);
                        return Menu.ITEM_SCROLL_BACK;
                }
                break;
        }
        return Menu.ITEM_NOTHING;
    }

    /**
     * The success callback removes the row by the id captured here, which is also sent to the
     * server.
     */
    private void deleteMess(int itemPosition) {
        // The row is read when the menu is tapped, not when the dialog is confirmed. A reload
        // while the dialog is open therefore cannot change which message is deleted.
        final MessageListItem info = mMessageDatas.get(itemPosition);
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Tips), Utils.getString(R.string.delete_message), Utils.getString(R.string.Delete), Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                deleteMessage(info.getMsg_id());
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void initView() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.mess));
        mContentNoMessage = (RelativeLayout) findViewById(R.id.content_no_message);
        mIvNoMessage = (ImageView) findViewById(R.id.iv_no_message);
        mContentMessagelist = (RelativeLayout) findViewById(R.id.content_messagelist);
        mMessageListview = (SlideAndDragListView) findViewById(R.id.message_listview);

        xRefreshView = (XRefreshView) findViewById(R.id.message_xrefreshview);

    }


    private void getInfoMessage(int mes_id) {
        // An id of 0 is treated as no message, and no request is sent.
        if (mes_id == 0){
            return;
        }
        Utils.showWaitMess(this);
        // The id also goes into the callback, because the callback passes it on to the detail
        // screen along with the parsed details.
        NetRequest.getInstance(this).infoMessage(SystemBean.getInstance().getDevice_id(), mes_id, this, new InfoMessageResult(mes_id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_no_message:
                getAllMessage();
                break;
        }
    }

    private class InfoMessageResult extends BaseResult {

        /**
         * Id passed on as the "mes_id" extra. It stays 0 when the no-argument constructor is used.
         */
        private int Mmes_id;
        public InfoMessageResult() {
            super(MessageList_Activity.this);
        }

        public InfoMessageResult(int mes_id) {
            super(MessageList_Activity.this);
            this.Mmes_id = mes_id;
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            try {
                LogUtil.i(TAG,"InfoMessageResult:"+ obj.toString());
                // The whole response object is mapped onto MessageInfo. The "messageInfo" and
                // "mes_id" keys are the ones MessageInfo_Activity reads. Any failure here, parsing
                // included, is only printed, and no screen opens.
                MessageInfo messageInfo = mGson.fromJson(obj.toString(), MessageInfo.class);
                Intent messageInfo_i = new Intent(MessageList_Activity.this, MessageInfo_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageInfo",messageInfo);
                messageInfo_i.putExtra("mes_id",Mmes_id);
                messageInfo_i.putExtras(bundle);
                startActivity(messageInfo_i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here instead of in onCreate means the list is fetched again whenever the
        // screen comes back into view, such as after a reply or a delete on the detail screen.
        getAllMessage();
    }

    private void getAllMessage() {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).allMessage(SystemBean.getInstance().getDevice_id(), this, new AllMessageResult());
    }

    public void stopRefresh() {
        xRefreshView.stopRefresh();
        // The time is recorded before restoreLastRefreshTime, so the refresh view shows this
        // refresh as the latest one.
        lastRefreshTime = Calendar.getInstance().getTimeInMillis();
        xRefreshView.restoreLastRefreshTime(lastRefreshTime);
    }

    private class AllMessageResult extends BaseResult {
        public AllMessageResult() {
            super(MessageList_Activity.this);
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            // The list is cleared before parsing, so each load replaces the rows instead of adding
            // to them.
            mMessageDatas.clear();
            try {
                int size = obj.getInt("size");
                // The empty state is chosen from the server's "size" count, not from the length of
                // the "messages" array.
                if (size == 0) {
                    mContentNoMessage.setVisibility(View.VISIBLE);
                    mContentMessagelist.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    stopRefresh();
                } else {
                    JSONArray array = obj.getJSONArray("messages");
                    for (int i = 0; i < array.length(); i++) {
                        MessageListItem info = new MessageListItem(array.getJSONObject(i));
                        mMessageDatas.add(info);
                    }
                    mContentNoMessage.setVisibility(View.GONE);
                    mContentMessagelist.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    stopRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void dataError(int ret, String msg) {
            // Stopping the refresh here as well keeps the pull indicator from spinning after a
            // server error or a network failure.
            super.dataError(ret, msg);
            stopRefresh();
        }

        @Override
        public void netFailing(String msg) {
            super.netFailing(msg);
            stopRefresh();
        }
    }

    private void deleteMessage(int msg_id) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).deleteMessage(SystemBean.getInstance().getDevice_id(), msg_id, this, new DeleteMessageResult(msg_id));
    }

    private class DeleteMessageResult extends BaseResult {
        private int mMsgId;
        public DeleteMessageResult(int msg_id) {
            super(MessageList_Activity.this);
            this.mMsgId = msg_id;
        }

        @Override
        public void succeed(JSONObject obj) {
            super.succeed(obj);
            try {
                String str = obj.getString("tip");
                UIUtils.showToast(MessageList_Activity.this, str);
                // Only the first row with the deleted id is removed. If no row matches, the list
                // is unchanged but still redrawn.
                if (mMessageDatas != null) {
                    for (int i = 0; i < mMessageDatas.size(); i++) {
                        if (mMessageDatas.get(i).getMsg_id() == mMsgId) {
                            mMessageDatas.remove(i);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Removing the last row switches to the empty-state view without another request.
                if (mMessageDatas != null && mMessageDatas.size() == 0) {
                    mContentNoMessage.setVisibility(View.VISIBLE);
                    mContentMessagelist.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reports 0 rows while the list is unset.
            if (mMessageDatas != null) {
                return mMessageDatas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mMessageDatas != null) {
                return mMessageDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since rows carry no stable id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when there is none to recycle. The ViewHolder
            // constructor stores itself as the view's tag, so the next line finds a holder for
            // both new and recycled views.
            if (convertView == null) {
                convertView = View.inflate(MessageList_Activity.this, R.layout.message_listview_content, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            MessageListItem info = mMessageDatas.get(position);
            holder.tvTitle.setText(info.getTitle());
            // Status 1 shows the dot. Any other status hides it with INVISIBLE, which keeps the
            // row layout the same.
            holder.IvPoint.setVisibility(info.getStatus() == 1?View.VISIBLE:View.INVISIBLE);
            holder.tvTime.setText(TimeFormatUtils.formatDateTimeFullLC(mIs24,info.getCreate_date()));

            return convertView;
        }


        class ViewHolder {
            RelativeLayout RlContent;
            ImageView IvPoint;
            TextView tvTitle;
            TextView tvTime;

            /**
             * The lookups run once per inflated view, and setTag links the holder to the view so
             * getView can reuse it.
             */
            public ViewHolder(View convertView) {
                RlContent = (RelativeLayout) convertView.findViewById(R.id.rl_message_content);
                IvPoint  = (ImageView) convertView.findViewById(R.id.iv_message_point);
                tvTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
                tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
                convertView.setTag(this);
            }
        }
    }

}

/*
 * Lists the user's messages and lets the user pull to refresh, open a message, or swipe a row to
 * delete it. Three network requests feed it, each answered by its own BaseResult subclass. The
 * list result replaces mMessageDatas and switches between the empty view and the list, the info
 * result opens UserMessageInfo_Activity with the fetched bean, and the delete result removes the
 * matching row locally. mMessageDatas backs the adapter, the row clicks and the swipe menu, so
 * list-view positions index straight into it. Loading starts in onStart, so the list is fetched
 * again each time the screen becomes visible.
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
import com.dramevio.Ferguson.bean.bean_message.UserMessageInfo;
import com.dramevio.Ferguson.bean.bean_message.UserMessageListItem;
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

import org.json.JSONObject;

public class UserMessageList_Activity extends BaseActivity implements View.OnClickListener,SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListItemClickListener {
    private static final String TAG = "UserMessageList_Activity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private RelativeLayout mContentNoMessage;
    private ImageView mIvNoMessage;
    private RelativeLayout mContentMessagelist;
    private SlideAndDragListView mMessageListview;
    private XRefreshView xRefreshView;
    private Menu mMenu;
    /**
     * Backing list for the adapter, created in initData and cleared then refilled on each
     * successful list load; rows are addressed by their position in it.
     */
    private List<UserMessageListItem.ListBean> mMessageDatas;
    private MyAdapter mAdapter;
    /**
     * Static, so it is shared by every instance: the time in milliseconds when the last list load
     * ended, handed back to XRefreshView for display.
     */
    public static long lastRefreshTime = 0;
    private boolean mIs24;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermessage_list);
        initView();
        initMenuAndListener();
        // initData creates mMessageDatas and the adapter; the first list request only starts in
        // onStart, so both exist before any result arrives.
        initData();
        initXRefreshView();
        initListener();

    }


    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.usermess));
        mContentNoMessage = (RelativeLayout) findViewById(R.id.content_no_message);
        mIvNoMessage = (ImageView) findViewById(R.id.iv_no_message);
        mContentMessagelist = (RelativeLayout) findViewById(R.id.content_messagelist);
        mMessageListview = (SlideAndDragListView) findViewById(R.id.message_listview);
        xRefreshView = (XRefreshView) findViewById(R.id.message_xrefreshview);

    }

    private void initData() {
        mIs24 = TimeFormatUtils.is24();
        mMessageDatas = new ArrayList<>();
        mAdapter = new MyAdapter();
        mMessageListview.setAdapter(mAdapter);


    }

    private void initMenuAndListener() {
        mMenu = new Menu(true, true);
        // The single menu item is a red delete button revealed on the right of a swiped row, which
        // is why onMenuItemClick acts on button 0 with DIRECTION_RIGHT.
        MenuItem deleteItem = new MenuItem.Builder()
                .setWidth(Utils.getDimension(R.dimen.devices_menu_width))
                .setBackground(new ColorDrawable(Color.rgb(255, 0, 0)))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setIcon(getResources().getDrawable(R.drawable.message_dele_icon))
                .build();
        mMenu.addItem(deleteItem);
        mMessageListview.setMenu(mMenu);
        mMessageListview.setOnMenuItemClickListener(this);
        mMessageListview.setOnListItemClickListener(this);


    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // Only the right-side button 0 acts: it opens the confirmation and returns
        // ITEM_SCROLL_BACK so the row slides closed. Any other direction or button falls through
        // to ITEM_NOTHING.
        switch (direction) {
            case MenuItem.DIRECTION_RIGHT:
                switch (buttonPosition) {
                    case 0:
                        //Delete
                        deleteMess(itemPosition);
                        return Menu.ITEM_SCROLL_BACK;
                }
        }
        return Menu.ITEM_NOTHING;
    }

    private void deleteMess(int itemPosition) {
        // The bean is captured now, so the dialog callback deletes this message's id even if the
        // list is reloaded before the user confirms.
        final UserMessageListItem.ListBean listBean = mMessageDatas.get(itemPosition);

        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Tips),
                Utils.getString(R.string.delete_message), Utils.getString(R.string.Delete),
                Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                //删除消息
                deleteMessage(listBean.getId());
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

    @Override
    public void onListItemClick(View v, int position) {
        // The position indexes mMessageDatas directly, which holds because the adapter shows that
        // list in order.
        UserMessageListItem.ListBean listBean = mMessageDatas.get(position);
        // The full message is fetched from the server before the detail screen opens; the list
        // bean itself is not passed on.
        getInfoMessage(listBean.getId());
    }

    private void initXRefreshView() {
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the whole list through the same request as onStart.
                getUserMessageList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        xRefreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the refresh container closes an open swipe menu; returning false
                // leaves the event unconsumed, so scrolling and clicks still work.
                mMessageListview.closeSlidedItem();
                return false;
            }
        });


    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mIvNoMessage.setOnClickListener(this);
    }

    private void getInfoMessage(int mes_id) {
        // An id of 0 sends no request and shows no waiting indicator.
        if (mes_id == 0) {
            return;
        }
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).userMessageInfo(mes_id, this, new UserInfoMessageResult(mes_id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            // Tapping the empty-state image retries the list load.
            case R.id.iv_no_message:
                getUserMessageList();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate means the list is fetched on first show and again
        // on every return, for example after a delete on the detail screen.
        getUserMessageList();
    }

    private void getUserMessageList() {
        Utils.showWaitMess(this);
        NetRequest.getInstance(UserMessageList_Activity.this).userMessageList(UserMessageList_Activity.this, new UserMessageListResult());
    }

    /**
     * Called from both success branches and both failure callbacks; it ends the pull animation and
     * records the time shown as the last refresh.
     */
    public void stopRefresh() {
        xRefreshView.stopRefresh();
        lastRefreshTime = Calendar.getInstance().getTimeInMillis();
        xRefreshView.restoreLastRefreshTime(lastRefreshTime);
    }

    private void deleteMessage(int mes_id) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).userMessageDelete(mes_id, this, new UserDeleteMessageResult(mes_id));
    }


    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The null checks only matter before initData; afterwards the list always exists.
            return mMessageDatas != null ? mMessageDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMessageDatas != null ? mMessageDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, not the message id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view. The ViewHolder
            // constructor stores itself as the view's tag, so the next step reads the holder for
            // both new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(UserMessageList_Activity.this, R.layout.message_listview_content, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            UserMessageListItem.ListBean userMessageListItem = mMessageDatas.get(position);
            holder.tvTitle.setText(userMessageListItem.getTitle());
            // The dot is visible only for status 0; INVISIBLE rather than GONE keeps its layout
            // space, so titles stay aligned.
            holder.IvPoint.setVisibility(userMessageListItem.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.tvTime.setText(TimeFormatUtils.formatDateTimeFullLC(mIs24, userMessageListItem.getCreateDate()));
            return convertView;
        }

        class ViewHolder {
            RelativeLayout RlContent;
            ImageView IvPoint;
            TextView tvTitle;
            TextView tvTime;

            public ViewHolder(View v) {
                RlContent = (RelativeLayout) v.findViewById(R.id.rl_message_content);
                IvPoint = (ImageView) v.findViewById(R.id.iv_message_point);
                tvTitle = (TextView) v.findViewById(R.id.tv_message_title);
                tvTime = (TextView) v.findViewById(R.id.tv_message_time);
                v.setTag(this);
            }
        }
    }

    private class UserMessageListResult extends BaseResult {

        public UserMessageListResult() {
            super(UserMessageList_Activity.this);
        }
        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "UserMessageListResult:" + data);
            // Old rows are cleared before parsing, so a reload never mixes old and new entries.
            mMessageDatas.clear();
            try {
                UserMessageListItem userMessage = mGson.fromJson(data.toString(), UserMessageListItem.class);
                List<UserMessageListItem.ListBean> list = userMessage.getList();
                // For an empty list the empty view replaces the list, and the notify makes the
                // adapter report zero rows.
                if (list.size() == 0) {
                    mContentNoMessage.setVisibility(View.VISIBLE);
                    mContentMessagelist.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    stopRefresh();
                    return;
                }
                // Beans are copied in server order, so list positions follow the server's order.
                for (int i = 0; i < list.size(); i++) {
                    UserMessageListItem.ListBean listBean = list.get(i);
                    mMessageDatas.add(listBean);
                }
                mContentNoMessage.setVisibility(View.GONE);
                mContentMessagelist.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                stopRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void dataError(int code, String message) {
            // On a data error or network failure mMessageDatas is not cleared, so the previously
            // shown rows stay.
            super.dataError(code, message);
            stopRefresh();
        }
        @Override
        public void netFailing(String message) {
            super.netFailing(message);
            stopRefresh();
        }
    }

    private class UserInfoMessageResult extends BaseResult {
        private int Mmes_id;

        public UserInfoMessageResult() {
            super(UserMessageList_Activity.this);
        }

        public UserInfoMessageResult(int mes_id) {
            super(UserMessageList_Activity.this);
            this.Mmes_id = mes_id;
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            try {
                LogUtil.i(TAG, "UserInfoMessageResult:" + data.toString());
                UserMessageInfo userMessage = mGson.fromJson(data.toString(), UserMessageInfo.class);
                UserMessageInfo.UserMesageBean userMesage = userMessage.getUserMesage();
                Intent intent = new Intent(UserMessageList_Activity.this, UserMessageInfo_Activity.class);
                Bundle bundle = new Bundle();
                // The bean goes in under "userMesage", the key UserMessageInfo_Activity reads in
                // initData.
                bundle.putSerializable("userMesage", userMesage);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class UserDeleteMessageResult extends BaseResult {
        /**
         * The id is captured when the request is made; succeed matches rows against it.
         */
        private int mMesId;
        public UserDeleteMessageResult(int mes_id) {
            super(UserMessageList_Activity.this);
            this.mMesId = mes_id;
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            if (mMessageDatas != null) {
                // Removes the row with the deleted message's id, the id the server delete went by.
                for (int i = 0; i < mMessageDatas.size(); i++) {
                    if (mMessageDatas.get(i).getId() == mMesId) {
                        mMessageDatas.remove(i);
                        // The loop stops at the first match, so one delete removes at most one
                        // row.
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            // When the last row is removed, the screen switches to the empty view, as an empty
            // list load does.
            if (mMessageDatas != null && mMessageDatas.size() == 0) {
                mContentNoMessage.setVisibility(View.VISIBLE);
                mContentMessagelist.setVisibility(View.GONE);
            }
            // The toast shows after any successful response, whether or not a matching row was
            // found.
            UIUtils.showToast(UserMessageList_Activity.this, Utils.getString(R.string.Operation_successfully));
        }
    }
}

/*
 * Shows a device's saved programming modes and lets the user add, delete or open one. The list
 * comes from a sticky ModelList event into mDatas, and MyAdapter draws each row from it. A swipe
 * button deletes a mode through the server, with default and protected modes refused on the phone.
 * Adding asks for a name in Mode_New_PopupWindow, posts a sticky PopupMode and fills
 * DeviceTimeConfig_919 from a fixed week template in the phone's unit. Opening fetches the mode
 * from the server, caches the reply, fills the same config, and then this screen closes as
 * Programming_919_Activity starts, with the two static flags saying which path was taken.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.PopupWindow.Mode_New_PopupWindow;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.ModelInfo_PreferenceUtils;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_device.ModeShort;
import com.dramevio.Ferguson.bean.bean_device.ModelList;
import com.dramevio.Ferguson.bean.bean_device.PopupMode;
import com.dramevio.Ferguson.bean.bean_eventbus.ModeSetClose;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.Constant;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Programming_modeList919_Activity extends BaseActivity implements SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnListItemLongClickListener {
    private static final String TAG = "Programming_modeList919_Activity";

    private SlideAndDragListView mListView;
    private Menu mMenu;
    private List<ModelList.DataBean> mDatas;
    private MyAdapter mAdapter;
    private XRefreshView xRefreshView;
    private ImageView mIvHeadLeft;
    private ImageView mIvHeadRight;
    private AutoResizeTextView mTvHeadDesc;
    /**
     * Public, and built in initView. initListener attaches its confirm listener, so initView has
     * to run first or that call would hit null.
     */
    public Mode_New_PopupWindow mMode_popupWindow;
    private View mContentView;
    private DeviceTimeConfig_919 deviceTimeConfig;
    /**
     * Static, so the value is still there after this activity finishes, which it does just before
     * Programming_919_Activity starts. Opening an existing mode sets it true; nothing here sets it
     * false.
     */
    public static boolean isChangeMode;
    /**
     * True after a new mode is confirmed and false once an existing mode's info loads.
     */
    public static boolean isNewModel_id;
    /**
     * A field, so each confirm resets it to false before scanning the names.
     */
    private boolean isSameName = false;
    /**
     * Overwritten after every timeframe added, so after the loops it holds only the check for the
     * last addition: day 7's list, or the latest earlier day when items7 has no entries. It starts
     * false and is never reset between calls.
     */
    private boolean isEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programming_mode_list);
        // The window's own root, so the popup gets the screen's window token. It is used only as
        // the view passed to mMode_popupWindow.show.
        mContentView = getWindow().getDecorView();
        EventBusUtils.register(this);
        initView();
        initMenuAndListener();
        initData();
        initXRefreshView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * This is a sticky subscription on the main thread, so a list posted before this screen opened
     * is delivered during EventBusUtils.register in onCreate. That is why register runs before
     * initData builds the adapter that reads mDatas. Later deliveries replace mDatas and
     * refresh the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onModeList(ModelList list) {
        LogUtil.i(TAG, "onModeList919:" + list.error_code);
        // Keeps the event's own list object, not a copy. A delete later removes the row from that
        // same list.
        mDatas = list.data;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMode(PopupMode model_id) {
        // Only logs. The sticky PopupMode posted in confirm also reaches this subscriber while the
        // screen is registered.
        LogUtil.i(TAG, "onNewMode919:" + model_id.name);
    }

    private void initView() {
        mListView = ((SlideAndDragListView) findViewById(R.id.programming_mode_listview));
        xRefreshView = ((XRefreshView) findViewById(R.id.programming_mode_xrefreshview));
        mIvHeadLeft = ((ImageView) findViewById(R.id.iv_head_left));
        mTvHeadDesc = ((AutoResizeTextView) findViewById(R.id.tv_head_desc));
        mIvHeadRight = ((ImageView) findViewById(R.id.iv_head_right));
        mIvHeadRight.setImageResource(R.drawable.sele_head_right_mode);
        mIvHeadRight.setVisibility(View.VISIBLE);
        mTvHeadDesc.setText(Utils.getString(R.string.Programming));
        mMode_popupWindow = new Mode_New_PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initMenuAndListener() {
        // 菜单
        mMenu = new Menu(true, true);
        // The one right-side button is index 0, which is the buttonPosition onMenuItemClick maps
        // to delete.
        mMenu.addItem(
                new MenuItem.Builder()
                        .setWidth(Utils.getDimension(R.dimen.devices_menu_width))
                        .setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)))
                        .setDirection(MenuItem.DIRECTION_RIGHT)
                        .setIcon(getResources().getDrawable(R.drawable.message_dele_icon))
                        .build()
        );

        mListView.setMenu(mMenu);
        mListView.setOnMenuItemClickListener(this);
        mListView.setOnListItemClickListener(this);
        mListView.setOnListItemLongClickListener(this);
    }

    private void initData() {
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

    }

    private void initXRefreshView() {
        // With pull-to-refresh off, the rows change only through onModeList or a successful
        // delete.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setMoveForHorizontal(true);
    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mIvHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is mDatas' size, so a ninth mode is refused with a toast before the
                // popup opens.
                if (mAdapter.getCount() >= 8) {
                    Toast.makeText(Programming_modeList919_Activity.this, Utils.getString(R.string.modethan), Toast.LENGTH_SHORT).show();
                } else {
                    mMode_popupWindow.show(mContentView);
                    // Cleared after show so the popup never starts with the last name typed.
                    mMode_popupWindow.setName("");
                }
            }
        });

        mMode_popupWindow.setConfirmListener(new Mode_New_PopupWindow.ConfirmListener() {

            @Override
            public void confirm() {
                // The empty check and the duplicate check both use the trimmed name. The duplicate
                // comparison is exact and case-sensitive against each stored name.
                if (TextUtils.isEmpty(mMode_popupWindow.getName().trim())) {
                    UIUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.missing_name));
                    return;
                }
                isSameName = false;
                if (mDatas != null) {
                    for (ModelList.DataBean data : mDatas) {
                        if (mMode_popupWindow.getName().trim().equals(data.name)) {
                            UIUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.name_taken));
                            isSameName = true;
                            break;
                        }
                    }
                }
                if (!isSameName) {
                    final PopupMode popupModel = new PopupMode();

                    // -1 marks a mode the server does not yet know. The template JSON in startNew
                    // carries the same -1.
                    popupModel.model_id = -1;
                    popupModel.mode = String.valueOf(Mode_New_PopupWindow.CurrentMode);
                    // The name is posted untrimmed, though both checks used the trimmed form. "
                    // Away " is refused when "Away" exists, but if accepted it is posted with its
                    // spaces.
                    popupModel.name = mMode_popupWindow.getName();
                    // Sticky, so a subscriber that registers after this post, such as the next
                    // screen, still receives it.
                    EventBusUtils.postSticky(popupModel);
                    mMode_popupWindow.dismiss();
                    isNewModel_id = true;
                    startNew();
                }
            }
        });
    }

    /**
     * json需要写死
     */
    public void startNew() {
        // Builds the new mode's week from a fixed template, not from the server. Of the template
        // only its "data" object is read here, so the limit, name and mode fields in it have no
        // effect.
        try {
            //摄氏度：22-28
            String jsonC = "{\"limit\":\"22-28\",\"model_id\":-1,\"defaultHome\":\"1\",\"name\":\"default\",\"state\":1,\"data\":{\"unit\":\"C\",\"items3\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"24\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"28\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"26\"}],\"items2\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"24\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"28\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"26\"}],\"items1\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"24\"},{\"c\":\"0\",\"h\":\"540\",\"t\":\"24\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"28\"}],\"items7\":[{\"c\":\"0\",\"h\":\"480\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"25\"}],\"items6\":[{\"c\":\"0\",\"h\":\"480\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"25\"}],\"items5\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"24\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"28\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"26\"}],\"items4\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"22\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"24\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"28\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"26\"}]},\"error_code\":\"0\",\"mode\":\"3\"}";

            //华摄:71-82
            String jsonF = "{\"limit\":\"71-82\",\"model_id\":-1,\"defaultHome\":\"1\",\"name\":\"default\",\"state\":1,\"data\":{\"unit\":\"F\",\"items3\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"75\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"82\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"78\"}],\"items2\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"75\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"82\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"78\"}],\"items1\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"75\"},{\"c\":\"0\",\"h\":\"540\",\"t\":\"76\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"82\"}],\"items7\":[{\"c\":\"0\",\"h\":\"480\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"77\"}],\"items6\":[{\"c\":\"0\",\"h\":\"480\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"77\"}],\"items5\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"75\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"82\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"78\"}],\"items4\":[{\"c\":\"0\",\"h\":\"360\",\"t\":\"71\"},{\"c\":\"0\",\"h\":\"480\",\"t\":\"75\"},{\"c\":\"0\",\"h\":\"1020\",\"t\":\"82\"},{\"c\":\"0\",\"h\":\"1320\",\"t\":\"78\"}]},\"error_code\":\"0\",\"mode\":\"3\"}";

            // Any unit other than "C", ignoring case, takes the Fahrenheit template.
            String unit = Utils.getDatabaseEntry().getTemp_unit();
            String json;
            if (unit.equalsIgnoreCase("C")) {
                json = jsonC;
            } else {
                json = jsonF;
            }
            JSONObject jObject = new JSONObject(json);
            // DeviceTimeConfig_919 is a shared instance, so it is cleared before filling.
            // Otherwise timeframes from the last mode opened would be mixed into this one.
            if (deviceTimeConfig == null) {
                deviceTimeConfig = DeviceTimeConfig_919.getInstance();
            }
            deviceTimeConfig.Clear();
            String test = jObject.getString("data");
            JSONObject jTest = new JSONObject(test);
            LogUtil.i(TAG, "测试json" + test);
            // Days 1 to 7 are read from keys items1 to items7. A missing key makes getString throw
            // JSONException, which ends in the data_error toast below.
            for (int i = 1; i <= 7; i++) {
                String test2 = jTest.getString("items" + i);
                LogUtil.i(TAG, "items" + i + "====" + test2);
                JSONArray jsonArray = new JSONArray(test2);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jt = jsonArray.getJSONObject(j);
                    // the last entry of a day pairs with the first one
                    int nextj = j + 1;
                    if (nextj > jsonArray.length() - 1) {
                        nextj = 0;
                    }
                    JSONObject jtnext = jsonArray.getJSONObject(nextj);
                    LogUtil.i(TAG, "jt" + j + "====" + jt);
                    LogUtil.i(TAG, "jt" + nextj + "====" + jtnext);
                    ModeShort modeShorti = mGson.fromJson(jt.toString(), ModeShort.class);
                    ModeShort modeShortiNext = mGson.fromJson(jtnext.toString(), ModeShort.class);
                    LogUtil.i(TAG, "modeShorti" + j + "====" + modeShorti.h);
                    LogUtil.i(TAG, "modeShorti" + nextj + "====" + modeShortiNext.h);
                    // Takes this entry's h, t and c together with the next entry's h, and returns
                    // a JSON string, which is parsed as one timeframe.
                    String ChangeResult = TimeFormatUtils.fromatReturnHM(modeShorti.h, modeShortiNext.h, modeShorti.t, modeShorti.c);
                    LogUtil.i(TAG, "ChangeResult~~~~~~" + ChangeResult);

                    JSONObject subData = new JSONObject(ChangeResult);
                    DayTimeConfig_919 mWeek = deviceTimeConfig.getWeek(i);
                    // Each timeframe goes into the shared config's list for day i, so the lists
                    // grow in the order the entries appear in the JSON.
                    mWeek.AddTimeframe(TimeConfigSeeModel_919.programmingEntry(subData));
                    isEmpty = mWeek.getTimes().size() == 0;
                }
            }
            if (!isEmpty) {
                // Sorted once, after all seven days are filled, before the editor reads the
                // config.
                deviceTimeConfig.sort();
                Intent intent = new Intent(this, Programming_919_Activity.class);
                intent.putExtra("count", 8);
                // Only the new-mode path sends submit=1; opening an existing mode sends count
                // alone.
                intent.putExtra("submit", 1);
                // Finishing first closes this list, so Back from the editor does not return to it.
                finish();
                startActivity(intent);
            } else {
                Utils.showToast(this, Utils.getString(R.string.data_error));
            }
        } catch (Exception e) {
            Utils.showToast(this, Utils.getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // Only button 0 on the right side is handled, and it returns ITEM_SCROLL_BACK to close the
        // menu even when delete refuses. Anything else returns ITEM_NOTHING.
        switch (direction) {
            case MenuItem.DIRECTION_RIGHT:
                switch (buttonPosition) {
                    case 0:
                        delete(itemPosition);
                        return Menu.ITEM_SCROLL_BACK;
                }
                break;
        }
        return Menu.ITEM_NOTHING;
    }

    /**
     * 删除操作
     *
     * @param itemPosition
     */
    private void delete(int itemPosition) {
        // itemPosition indexes mDatas directly, so it relies on the rows matching the list one for
        // one.
        ModelList.DataBean model = mDatas.get(itemPosition);
        //如果是默认模式  不能删除   如果正在使用此功能  不能删除
        if (model.state == 1) {
            UIUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.default_cannot_delete));
        } else if ("1".equals(model.defaultHome) || Constant.NO_MODIFY_NAME_01.equalsIgnoreCase(model.name) || Constant.NO_MODIFY_NAME_02.equalsIgnoreCase(model.name)) {
            UIUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.default_cannot_delete));
        } else {
            sendDeleteModel(model.model_id, itemPosition);
        }
    }

    @Override
    public void onListItemClick(View v, int position) {
        // The row's id goes out as a string and is parsed back to a Long for ModelInfoResult in
        // sendGetModelInfo.
        long model_id = mDatas.get(position).model_id;
        LogUtil.i(TAG, "跳转+getMode_id：" + model_id);

        sendGetModelInfo(String.valueOf(model_id));
    }

    @Override
    public void onListItemLongClick(View view, int position) {

    }

    /**
     * 删除模式
     *
     * @param getMode_id
     */
    private void sendDeleteModel(long getMode_id, final int position) {
        Utils.showWaitMess(this);
        // The position goes with the callback, and the row at that index is removed only once the
        // server succeeds.
        NetRequest.getInstance(this).deleteModel(SystemBean.getInstance().getDevice_id(), getMode_id + "", this, new DeleteModelResult(this, position));
    }

    /**
     * 根据模式  设置对应的图片
     *
     * @param strmode
     * @param ivItemMode
     */
    private void switchPic(String strmode, ImageView ivItemMode) {
        // parseInt throws on a mode that is not numeric. Values outside 0 to 3 leave whatever
        // image the recycled row view already had.
        switch (Integer.parseInt(strmode)) {
            case 0:
                ivItemMode.setImageResource(R.drawable.programming_610b_list_off);
                break;

            case 1:
                ivItemMode.setImageResource(R.drawable.programming_610b_list_cool);
                break;

            case 2:
                ivItemMode.setImageResource(R.drawable.programming_610b_list_heat);
                break;

            case 3:
                ivItemMode.setImageResource(R.drawable.programming_610b_list_auto);
                break;
        }
    }

    /**
     * 获取模式内容
     *
     * @param getMode_id
     */
    private void sendGetModelInfo(String getMode_id) {
        Utils.showWaitMess(this);
        String unit = Utils.getDatabaseEntry().getTemp_unit();
        // The unit goes with the request, so the server's reply uses the same unit as the template
        // path.
        NetRequest.getInstance(this).getModelInfo(SystemBean.getInstance().getDevice_id(), getMode_id + "", unit, this, new ModelInfoResult(Long.parseLong(getMode_id)));
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Until the sticky list arrives mDatas is null and the list shows no rows.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new view gets a ViewHolder, whose constructor stores itself as the view's tag. A
            // recycled view reads it back from that tag.
            if (convertView == null) {
                view = View.inflate(Programming_modeList919_Activity.this, R.layout.programming_listview_content, null);
                holder = new ViewHolder(view);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // set item content
            ModelList.DataBean model = mDatas.get(position);

            holder.tvItemModeName.setText(model.name);
            switchPic(model.mode, holder.ivItemMode);
            //判断当前是否是 is_default    0代表否   1代表是否
            UIUtils.setBold2(holder.tvItemModeName, model.state == 1);
            String limit = model.limit;
            // "22-28" becomes "22°-28°". Only the first two parts are used, and a limit without
            // '-' is shown as it is.
            if (limit.contains("-")) {
                String[] split = limit.split("-");
                limit = split[0] + "°" + "-" + split[1] + "°";
            }
            holder.tvItemModeLimit.setText(limit);

            return view;
        }

        class ViewHolder {
            ImageView ivItemMode;
            TextView tvItemModeName;
            TextView tvItemModeLimit;

            public ViewHolder(View view) {
                ivItemMode = (ImageView) view.findViewById(R.id.iv_item_mode);
                tvItemModeName = (TextView) view.findViewById(R.id.tv_item_mode_name);
                tvItemModeLimit = (TextView) view.findViewById(R.id.tv_item_mode_limit);

                view.setTag(this);
            }
        }
    }

    private class DeleteModelResult extends BaseResult {

        private int position;

        public DeleteModelResult(Context context) {
            super(context);
        }


        public DeleteModelResult(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            LogUtil.i(TAG, "result:" + result);
            //从集合中移除  刷新界面即可
            mDatas.remove(position);
            mAdapter.notifyDataSetChanged();
            Toast.makeText(Programming_modeList919_Activity.this, R.string.Operation_successfully, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void dataError(int error_code, String result) {
            super.dataError(error_code, result);
            LogUtil.i(TAG, "errorCode:::" + error_code);
            // Redraws the rows unchanged; BaseResult handles the error itself.
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ModelInfoResult extends BaseResult {

        private Long mode_id;

        public ModelInfoResult() {
            super(Programming_modeList919_Activity.this);
        }

        public ModelInfoResult(Long mode_id) {
            super(Programming_modeList919_Activity.this);
            this.mode_id = mode_id;
        }

        @Override
        public void dataError(int error_code, String result) {
            super.dataError(error_code, result);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                LogUtil.i(TAG, "+ModelInfoResult**********" + result.toString());
                //保存数据  优化
                ModelInfo_PreferenceUtils.putString(Utils.getContext(), SystemBean.getInstance().getDevice_id(), result.toString());
                if (deviceTimeConfig == null) {
                    deviceTimeConfig = DeviceTimeConfig_919.getInstance();
                }
                // Cleared for the same reason as in startNew, because the shared instance still
                // holds the last mode built.
                deviceTimeConfig.Clear();
                String test = result.getString("data");
                JSONObject jTest = new JSONObject(test);
                LogUtil.i(TAG, "测试json" + test);
                // The same per-day parsing and first/last pairing as startNew, applied to the
                // server's "data" object.
                for (int i = 1; i <= 7; i++) {
                    String test2 = jTest.getString("items" + i);
                    LogUtil.i(TAG, "items" + i + "====" + test2);
                    JSONArray jsonArray = new JSONArray(test2);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jt = jsonArray.getJSONObject(j);
                        int nextj = j + 1;
                        if (nextj > jsonArray.length() - 1) {
                            nextj = 0;
                        }
                        JSONObject jtnext = jsonArray.getJSONObject(nextj);
                        LogUtil.i(TAG, "jt" + j + "====" + jt);
                        LogUtil.i(TAG, "jt" + nextj + "====" + jtnext);
                        ModeShort modeShorti = mGson.fromJson(jt.toString(), ModeShort.class);
                        ModeShort modeShortiNext = mGson.fromJson(jtnext.toString(), ModeShort.class);
                        LogUtil.i(TAG, "modeShorti" + j + "====" + modeShorti.h);
                        LogUtil.i(TAG, "modeShorti" + nextj + "====" + modeShortiNext.h);
                        String ChangeResult = TimeFormatUtils.fromatReturnHM(modeShorti.h, modeShortiNext.h, modeShorti.t, modeShorti.c);
                        LogUtil.i(TAG, "ChangeResult~~~~~~" + ChangeResult);

                        JSONObject subData = new JSONObject(ChangeResult);
                        DayTimeConfig_919 mWeek = deviceTimeConfig.getWeek(i);
                        mWeek.AddTimeframe(TimeConfigSeeModel_919.programmingEntry(subData));
                        isEmpty = mWeek.getTimes().size() == 0;
                    }
                }
                if (!isEmpty) {
                    deviceTimeConfig.sort();
                    // Unlike startNew, this path marks the mode as existing and changed and posts
                    // ModeSetClose, and the intent has no submit extra.
                    isNewModel_id = false;
                    isChangeMode = true;
                    Intent intent = new Intent(Programming_modeList919_Activity.this, Programming_919_Activity.class);
                    intent.putExtra("count", 8);
                    // Posted before this screen finishes and the editor starts.
                    EventBusUtils.post(new ModeSetClose(true));
                    finish();
                    startActivity(intent);
                } else {
                    Utils.showToast(Programming_modeList919_Activity.this, Utils.getString(R.string.data_error));
                }
            } catch (Exception e) {
                Utils.showToast(Programming_modeList919_Activity.this, Utils.getString(R.string.data_error));
                e.printStackTrace();
            }
        }
    }
}

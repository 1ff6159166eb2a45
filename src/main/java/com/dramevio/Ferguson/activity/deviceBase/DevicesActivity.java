/*
 * Shows the user's device list, fetched from the server on every onStart and on pull-to-refresh.
 * The last good response is kept in preferences and used as the fallback when the request fails.
 * Each successful fetch rebuilds mDeviceListDatas, which the adapter, the swipe menus, the push
 * tag set and the per-model navigation in goActivity all read by position. Swipe-menu and popup
 * callbacks send delete, edit or copy requests through NetRequest; delete and edit refetch the
 * list when they succeed. Push alias and tag calls that time out are retried after five seconds
 * through a handler that holds the activity weakly. When SystemBean flags a new app version, the
 * list is hidden or filled from the cache, and an update dialog is shown.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andview.refreshview.XRefreshView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.PopupWindow.DevicesPopup_Left;
import com.dramevio.Ferguson.PopupWindow.TitlePopup_copyDevice;
import com.dramevio.Ferguson.PopupWindow.TitlePopup_deleteDevice;
import com.dramevio.Ferguson.PopupWindow.TitlePopup_editDevice;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.activity.dev610.Set610_DeviceActivity;
import com.dramevio.Ferguson.activity.dev610B.Set610B_DeviceActivity;
import com.dramevio.Ferguson.activity.dev919.Set919_DeviceActivity;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.bean.bean_database.UserAccountInfo;
import com.dramevio.Ferguson.bean.bean_eventbus.AccountRemoveBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.model.ActionItemLeft;
import com.dramevio.Ferguson.model.DeviceSketch;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.NetProgressBar;
import com.dramevio.Ferguson.util.Phone_information;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 设备列表界面
 * 右上角添加 + 号
 */


@SuppressWarnings("all")//去除所有警告
public class DevicesActivity extends BaseActivity implements View.OnClickListener,
        SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {
    private static final String TAG = "DevicesActivity";
    /**
     * Replays push alias and tag requests whose callback reported a timeout. onDestroy clears it
     * so that delayed retries do not run after the screen is gone.
     */
    private final MyHandler mhandler = new MyHandler(this);

    //页面的头布局
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;

    private DevicesPopup_Left mDevicesPopup_left;

    private MyAdapter mAdapter;
    //设备列表的list
    private List<DeviceSketch> mDeviceListDatas;

    //设备列表的控件
    private SlideAndDragListView mDeviceListview;
    private XRefreshView xRefreshView;//下拉刷新的组件
    /**
     * Static, so the value is shared by every instance of this screen. stopRefresh sets it and
     * passes it back to the refresh header.
     */
    public static long lastRefreshTime;
    //没有设备界面的控件
    private RelativeLayout mRlDeviceNodevice;
    private Button mBtnDeviceAdd;
    //有新版本的控件
    private RelativeLayout mRlDeviceNewVersion;
    private TextView mTvDeviceTitle;
    private LinearLayout mLlDeviceVersioncontent;
    private TextView mTvDeviceNowversion;
    private TextView mTvDeviceNewversion;
    private TextView mTvDeviceInfo;
    private Button mBtnDeviceUpdate;

    /**
     * Written true by pull-to-refresh and reset to false on each onStart.
     */
    private boolean isManual = false;
    /**
     * Incremented on every onStart and reset to zero in onDestroy.
     */
    private int mCount = 0;
    /**
     * Set from outside through setLocationChange and consumed once in onResume.
     */
    private boolean isLocationChange = false;
    /**
     * Filled from the "size" field in NewMessageResult and read by updateMessage to choose the
     * header icon and the popup badge.
     */
    private boolean userHasNewMessage = false;

    //滑动删除的数据
    private List<Menu> mMenuList;

    //整个页面的渲染
    private View mContentView;
    private AlertDialog mDialog;

    /**
     * EventBus delivers this on the main thread. Nothing happens unless the event's isRemove() is
     * true. In that case the push alias and tags are reset, and the login flag, saved user name,
     * remember-password flag and saved password are cleared before the login screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemove(final AccountRemoveBean accountRemoveBean) {
        //  移除极光推送
        LogUtil.i(TAG, "onRemove移除极光推送");
        if (accountRemoveBean.isRemove()) {
            //  清除极光
            removeJPushAliasAndTags();
            Setting_PreferenceUtils.putBoolean(this, "isLogin", false);
            Setting_PreferenceUtils.putString(this, "user_name", "");
            Setting_PreferenceUtils.putBoolean(this, "isSavePass", false);
            Setting_PreferenceUtils.putString(this, "user_password", "");
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * The steps run in a fixed order. The layout must be set before initView looks up views, and
     * initView must run before initMenuAndListener and initData use mDeviceListview. initData must
     * run before initAppUpdate, because setCache writes into mDeviceListDatas and notifies
     * mAdapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        //弹窗显示用的根布局
        mContentView = getWindow().getDecorView();

        //Android 13 通知权限
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 274);
        //创建权限监听
        createPermissionListeners();
        // The listener has to exist before this call, because any pending Dexter request is
        // resumed and reported to allPermissionsListener.
        Dexter.continuePendingRequestsIfPossible(allPermissionsListener);
        EventBusUtils.register(this);

        //初始化界面
        initView();
        //请求侧拉事件
        initMenuAndListener();
        //初始化数据
        initData();
        //初始化下拉刷新
        initXRefreshView();
        //初始化设备列表点击
        initListener();
        //版本更新提示
        initAppUpdate();

        // The push alias is the userId of the first stored account row; for example, userId 42
        // gives alias "42". With no stored rows, no alias is set. The callback keeps the alias
        // string so that a timeout can resend the same request.
        List<UserAccountInfo> userAccountInfoList = DataSupport.findAll(UserAccountInfo.class);

        if (!userAccountInfoList.isEmpty()) {
            Long userId = userAccountInfoList.get(0).getUserId();
            LogUtil.i(TAG, "极光别名：" + userId);
            JPushInterface.setAlias(DevicesActivity.this, "" + userId, new JPushTagAliasCallback("" + userId));
        }
    }

    /**
     * Built in createPermissionListeners and used both to resume pending requests in onCreate and
     * to start new ones in startAddActivity. It is null until createPermissionListeners runs.
     */
    private MultiplePermissionsListener allPermissionsListener; //数组权限监听。

    /**
     * The composite wraps a single SampleMultiplePermissionListener, so every Dexter result in
     * this screen ends in the three show* methods below.
     */
    private void createPermissionListeners() {
        //多重权限请求  查看 SampleMultiplePermissionListener 类
        SampleMultiplePermissionListener dialogMultiplePermissionsListener =
                new SampleMultiplePermissionListener();
        //组合权限  通常用来一次申请多个权限
        allPermissionsListener = new CompositeMultiplePermissionsListener(dialogMultiplePermissionsListener);
    }

    /**
     * The list is refetched on every start, so returning from the add, edit or device screens
     * shows fresh data. getDeviceList itself returns early while a forced update is pending.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart");
        isManual = false;
        mCount++;
        getDeviceList();
    }

    //获取权限成功回调
    public void showPermissionGranted(String permissionName) {
        LogUtil.i(TAG, "添加3");
        startActivity(new Intent(DevicesActivity.this, AddDeviceActivity.class));
    }

    //拒绝权限 再次申请回调
    @SuppressLint("CheckResult")
    public void showPermissionRationale(final PermissionToken token) {
        LogUtil.i(TAG, "添加5");
        //在权限申请失败时弹出使用说明
        MaterialDialog.Builder builder = UIUtils.createDialogNoTitleTwo(DevicesActivity.this,
                Utils.getString(R.string.permission_rationale_messages), Utils.getString(R.string.OK),
                Utils.getString(R.string.cancel));

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                token.continuePermissionRequest();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                token.cancelPermissionRequest();
            }
        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                token.cancelPermissionRequest();
            }
        });

        builder.show();

    }

    //拒绝权限后回调
    public void showPermissionDenied(String permissionName, boolean permanentlyDenied) {
        //勾选 拒绝 后  直接跳转下一个页面
        startActivity(new Intent(DevicesActivity.this, AddDeviceActivity.class));
    }

    /**
     * 修改位置以后刷新列表
     *
     * @param locationChange
     */
    public void setLocationChange(boolean locationChange) {
        // onResume reads the flag and resets it, so one location change causes one extra refetch
        // on the next resume.
        this.isLocationChange = locationChange;
    }

    @Override
    protected void onResume() {
        // The flag is cleared after the fetch is started, so later resumes do not refetch again
        // for the same change.
        super.onResume();
        //修改位置成功以后刷新界面
        if (isLocationChange) {
            getDeviceList();
            isLocationChange = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCount = 0;
        // Passing null removes every pending callback and message, including five-second push
        // retries queued by JPushTagAliasCallback.
        mhandler.removeCallbacksAndMessages(null);
        // Matches the EventBusUtils.register call in onCreate, so onRemove no longer receives
        // events after destruction.
        EventBusUtils.unregister(this);
    }

    /**
     * Builds the push tag set from two fixed tags plus, for each listed device, its model with
     * hyphens turned into underscores and its device id. For example, model "XTH7-1001" with id
     * "A1B2" adds "XTH7_1001" and "A1B2". The HashSet collapses repeats, so two devices of the
     * same model add one model tag. The method is called right after showDeviceList has refilled
     * mDeviceListDatas.
     */
    private void setJPUSHAliasAndTags() {
        //保存别名和标签到极光推送上
        int device_count = mDeviceListDatas.size();
        Set<String> tagSet = new HashSet<>();
        tagSet.add("1_0_2");
        tagSet.add("android");
        for (int i = 0; i < device_count; i++) {
            DeviceSketch deviceSketch = mDeviceListDatas.get(i);
            String model = deviceSketch.getModel();
            if (model.contains("-")) {
                model = model.replace("-", "_");
            }
            tagSet.add(model);
            tagSet.add(deviceSketch.getDevice_id());
        }
        // Prints each tag to standard output.
        for (String tag: tagSet) {
            System.out.println("极光tag===" + tag);
        }

        // The callback keeps the same set, so a timeout can resend exactly these tags.
        JPushInterface.setTags(getApplicationContext(), tagSet, new JPushTagAliasCallback(tagSet));
    }

    /**
     * Remembers which request it answers (type 0 for the alias, 1 for tags) and the payload it
     * carried, so that a timeout can be turned into a retry message for MyHandler.
     */
    private class JPushTagAliasCallback implements TagAliasCallback {
        // 0代表别名    1代表tag
        private int type = 1;
        private Set<String> tags = null;
        private String Alias = null;

        public JPushTagAliasCallback(Set<String> tags) {
            this.tags = tags;
            type = 1;
        }

        public JPushTagAliasCallback(String Alias) {
            this.Alias = Alias;
            type = 0;
        }

        /**
         * Code 0 falls through into the 6002 case, but the inner check means only 6002 schedules a
         * retry; 0 and every other code only log. For 6002, message.what gets the type and obj
         * gets the alias string or the tag set, and the message is posted 5000 ms later.
         * setAliasTags then sends the same request with a new callback, so retries continue every
         * five seconds while 6002 keeps coming back, until onDestroy clears the handler.
         */
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            LogUtil.i(TAG, "极光：" + code);
            switch (code) {
                case 0:
                    //success
                case 6002:
                    // 超时后延迟5秒重新设置
                    if (6002 == code) {
                        Message message = Message.obtain();
                        if (type == 0) {
                            message.obj = this.Alias;
                            message.what = 0;
                        } else {
                            message.obj = this.tags;
                            message.what = 1;
                        }
                        mhandler.sendMessageDelayed(message, 5000);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, and holding the activity through a WeakReference, so a delayed retry message does
     * not keep a destroyed activity reachable. Once the activity has been collected, get() returns
     * null and the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DevicesActivity> mActivity;

        private MyHandler(DevicesActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DevicesActivity activity = mActivity.get();
            if (activity != null) {
                activity.setAliasTags(msg);
            }
        }
    }

    /**
     * The casts rely on the pairing set up in gotResult: what 0 carries the alias String and what
     * 1 carries the Set of tags. Each resend gets its own callback, so a further timeout is
     * retried again.
     */
    private void setAliasTags(Message msg) {
        if (msg.what == 0) {
            String Alias = (String) msg.obj;
            JPushInterface.setAlias(getApplicationContext(), Alias, new JPushTagAliasCallback(Alias));
        } else {
            Set<String> tags = (Set<String>) msg.obj;
            JPushInterface.setTags(getApplicationContext(), tags, new JPushTagAliasCallback(tags));
        }
    }

    //初始化界面
    private void initView() {
        //页面头部
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);

        // The left icon starts as the "no new message" image, and updateMessage swaps it after the
        // message query. The right add icon starts visible, but initAppUpdate may hide it.
        mIvHeadLeft.setImageResource(R.drawable.sele_personal_msg);
        mTvHeadDesc.setText(R.string.Device);
        mIvHeadRight.setImageResource(R.drawable.sele_head_right);
        mIvHeadRight.setVisibility(View.VISIBLE);
        //=====================头部切换过去的页面===========================================================
        //设备列表
        mDeviceListview = (SlideAndDragListView) findViewById(R.id.device_list);
        // The refresh view wraps the swipe list, which is why initXRefreshView has to let
        // horizontal swipes through.
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        //没有设备的页面
        mRlDeviceNodevice = (RelativeLayout) findViewById(R.id.rl_device_nodevice);
        //添加按钮
        mBtnDeviceAdd = (Button) findViewById(R.id.btn_device_add);

        //有更新的页面
        mRlDeviceNewVersion = (RelativeLayout) findViewById(R.id.rl_device_new_version);
        //标题：
        mTvDeviceTitle = (TextView) findViewById(R.id.tv_device_title);
        //版本内容
        mLlDeviceVersioncontent = (LinearLayout) findViewById(R.id.ll_device_versioncontent);
        //当前版本
        mTvDeviceNowversion = (TextView) findViewById(R.id.tv_device_nowversion);
        //新版本
        mTvDeviceNewversion = (TextView) findViewById(R.id.tv_device_newversion);
        //信息
        mTvDeviceInfo = (TextView) findViewById(R.id.tv_device_info);
        //升级按钮
        mBtnDeviceUpdate = (Button) findViewById(R.id.btn_device_update);

        //个人消息列表的显示
        initLeftPopupWindow();
    }

    /**
     * The order of addAction calls fixes the popup positions: 0 is the name row, then 1 account, 2
     * password, 3 user messages, 4 help and 5 logout. onItemClick and updateMessage's getAction(0)
     * and getAction(3) depend on these indexes. The name row shows the first stored account's
     * fullname, or SystemBean's user name when that fullname equals "" or no row is stored.
     */
    private void initLeftPopupWindow() {
        //左侧页面的弹窗
        mDevicesPopup_left = new DevicesPopup_Left(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<UserAccountInfo> userAccountInfoList = DataSupport.findAll(UserAccountInfo.class);
        String fullname = "";
        //获取姓名
        if (!userAccountInfoList.isEmpty()) {
            fullname = userAccountInfoList.get(0).getFullname();
        }

        if ("".equals(fullname)) {
            String userName = SystemBean.getInstance().getUserName();
            mDevicesPopup_left.addAction(new ActionItemLeft(this, userName));
        } else {
            mDevicesPopup_left.addAction(new ActionItemLeft(this, fullname));
        }
        //账号管理
        mDevicesPopup_left.addAction(new ActionItemLeft(this, R.string.account, R.drawable.devleft_changepersonal));
        //修改密码
        mDevicesPopup_left.addAction(new ActionItemLeft(this, R.string.Password, R.drawable.devleft_changepassword));
        //用户消息
        mDevicesPopup_left.addAction(new ActionItemLeft(this, R.string.User_message, R.drawable.devleft_user_message));
        //帮助
        mDevicesPopup_left.addAction(new ActionItemLeft(this, R.string.Help, R.drawable.devleft_help));
        //退出登录
        mDevicesPopup_left.addAction(new ActionItemLeft(this, R.string.log_out, R.drawable.devleft_logout));

        //加入事件
        mDevicesPopup_left.setItemOnClickListener(new DevicesPopup_Left.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItemLeft item, int position) {
                // Position 0, the name row, has no case, so tapping it does nothing. Position 1
                // shows a wait indicator and requests user info; UserInfoResult stores the result
                // and then opens the account screen.
                switch (position) {
                    case 1:
                        //账号管理   直接调用账户信息  加载完成跳转
                        Utils.showWaitMess(DevicesActivity.this);
                        NetRequest.getInstance(DevicesActivity.this).info(this, new UserInfoResult());
                        break;
                    case 2:
                        //修改密码
                        startActivity(new Intent(DevicesActivity.this, ChangePasswordActivity.class));
                        break;
                    case 3:
                        //用户消息
                        startActivity(new Intent(DevicesActivity.this, UserMessageList_Activity.class));
                        break;
                    case 4:
                        //帮助    无需网络请求
                        startActivity(new Intent(DevicesActivity.this, HelpActivity.class));
                        break;
                    case 5:
                        //退出登录 更改标志位
                        Setting_PreferenceUtils.putBoolean(DevicesActivity.this, "isLogin", false);
                        //移除极光别名
                        removeJPushAliasAndTags();

                        // Only the isLogin flag is cleared here, while onRemove also clears the
                        // saved user name and password. The screen is finished before the login
                        // screen is started.
                        finish();
                        startActivity(new Intent(DevicesActivity.this, com.dramevio.Ferguson.activity.deviceBase.LoginActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Resets the tags to only the two fixed tags, which replaces the per-device tags added by
     * setJPUSHAliasAndTags. Any exception from the push calls is caught and printed, so logout and
     * account removal continue.
     */
    private void removeJPushAliasAndTags() {
        //移除极光别名
        LogUtil.i(TAG, "移除极光别名");
        try {
            JPushInterface.setAlias(DevicesActivity.this, "", new JPushTagAliasCallback(""));
            Set<String> tagSet = new HashSet<>();
            tagSet.add("1_0_2");
            tagSet.add("android");
            JPushInterface.setTags(getApplicationContext(), tagSet, new JPushTagAliasCallback(tagSet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化设备列表的data
    private void initData() {
        // The adapter reads mDeviceListDatas directly, so the list must exist before the adapter
        // is attached. Later updates only change this list and call notifyDataSetChanged.
        mDeviceListDatas = new ArrayList<>();
        mAdapter = new MyAdapter();
        mDeviceListview.setAdapter(mAdapter);
    }

    private void initListener() {
        // All four views are handled by this activity's onClick, which switches on the view id.
        mBtnDeviceAdd.setOnClickListener(this);
        mBtnDeviceUpdate.setOnClickListener(this);
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
    }

    /**
     * Defines one swipe menu per adapter view type, and the last Menu argument pairs each menu
     * with that type. Type 0 rows get a red delete button then a grey Copy button; type 1 rows
     * (model exactly "TJ610") get only delete. Within a menu, buttons are numbered in the order
     * added, which gives the buttonPosition values that clickMenuBtn0 and clickMenuBtn1 switch on.
     */
    private void initMenuAndListener() {
        mMenuList = new ArrayList<>(2);
        Menu menuLeft = new Menu(true, true, 0);
        menuLeft.addItem(new MenuItem.Builder()
                .setWidth(Utils.getDimension(R.dimen.devices_menu_width)).setDirection(MenuItem.DIRECTION_RIGHT)
                .setBackground(new ColorDrawable(Color.rgb(0XFF, 0, 0)))
                .setIcon(getResources().getDrawable(R.drawable.message_dele_icon)).build());
        menuLeft.addItem(new MenuItem.Builder().setWidth(Utils.getDimension(R.dimen.devices_menu_width))
                .setBackground(new ColorDrawable(Color.rgb(0XBB, 0XBB, 0XC1)))
                .setDirection(MenuItem.DIRECTION_RIGHT).setText(Utils.getString(R.string.Copy))
                .setTextSize(Utils.getInteger(R.integer.devices_menu_textsize)).setTextColor(Color.WHITE).build());
        Menu menuRight = new Menu(true, true, 1);
        menuRight.addItem(new MenuItem.Builder()
                .setWidth(Utils.getDimension(R.dimen.devices_menu_width)).setDirection(MenuItem.DIRECTION_RIGHT)
                .setBackground(new ColorDrawable(Color.rgb(0XFF, 0, 0)))
                .setIcon(getResources().getDrawable(R.drawable.message_dele_icon)).build());
        mMenuList.add(menuLeft);
        mMenuList.add(menuRight);
        mDeviceListview.setMenu(mMenuList);
        mDeviceListview.setOnMenuItemClickListener(this);
        mDeviceListview.setOnListItemClickListener(this);
    }

    //下拉刷新
    private void initXRefreshView() {
        // Lets horizontal drags reach the list inside the pull-to-refresh container, so the swipe
        // menus still open.
        xRefreshView.setMoveForHorizontal(true);//滑动冲突
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新列表
                LogUtil.i(TAG, "手动刷新");
                // Pull-to-refresh uses the same getDeviceList path as onStart, and only this flag
                // differs. onLoadMore is left empty because the list has no paging.
                isManual = true;
                getDeviceList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }
        });
        //添加监听
        xRefreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //添加下拉刷新 关闭左滑
                mDeviceListview.closeSlidedItem();
                return false;
            }
        });
    }

    /**
     * Does nothing unless SystemBean reports a new version. When the update is forced
     * (isExcution), the list, add icon and no-device panel are hidden and the update panel shows
     * the current version, the new version and the remark; getDeviceList also returns early, so
     * the list stays hidden. Otherwise the cached list is shown at once. Both paths then show the
     * update dialog, with isExcution passed as needUpdate.
     */
    private void initAppUpdate() {
        SystemBean instance = SystemBean.getInstance();
        if (instance.isNew()) {
            String appupdate = getString(R.string.updata_app2);
            if (instance.isExcution()) {
                mDeviceListview.setVisibility(View.GONE);
                mIvHeadRight.setVisibility(View.GONE);
                mRlDeviceNodevice.setVisibility(View.GONE);
                mRlDeviceNewVersion.setVisibility(View.VISIBLE);
                mTvDeviceNowversion.setText(Utils.getString(R.string.current_version) + Phone_information.getVersionName());
                mTvDeviceNewversion.setText(Utils.getString(R.string.new_Version) + SystemBean.getInstance().getVersion());
                mTvDeviceInfo.setText(instance.getRemark());
            } else {
                //先刷新设备列表
                setCache();
            }
            showVersionUpdate(appupdate, instance.getRemark(), instance.isExcution());
        }
    }

    @Override
    public void onListItemClick(View view, int position) {
        //进入设备主页
        LogUtil.i(TAG, "点击时间：" + position);
        // The position indexes mDeviceListDatas directly, so it must match the adapter's current
        // data.
        startSetActivity(position);
    }

    @Override
    public int onMenuItemClick(View view, int itemPosition, int buttonPosition, int direction) {
        // A negative position is clamped to 0 before it is used as an index. The adapter's view
        // type then picks which button layout to interpret, and any other type returns 0 directly.
        if (itemPosition < 0) {
            itemPosition = 0;
        }
        int id = mAdapter.getItemViewType(itemPosition);
        switch (id) {
            case 0:
                return clickMenuBtn0(itemPosition, buttonPosition, direction);
            case 1:
                return clickMenuBtn1(itemPosition, buttonPosition, direction);
        }
        return 0;
    }

    /**
     * Type 0 button indexes follow the add order in initMenuAndListener: 0 deletes and 1 copies.
     * ITEM_SCROLL_BACK closes the menu after the action starts. Any other direction or button
     * returns ITEM_NOTHING.
     */
    private int clickMenuBtn0(int itemPosition, int buttonPosition, int direction) {
        if (direction == MenuItem.DIRECTION_RIGHT) {
            switch (buttonPosition) {
                case 0:
                    //删除设备
                    deleteDevice(itemPosition);
                    return Menu.ITEM_SCROLL_BACK;
                case 1:
                    //复制设备
                    copyDevice(itemPosition);
                    return Menu.ITEM_SCROLL_BACK;
            }
        }
        return Menu.ITEM_NOTHING;
    }

    /**
     * Type 1 rows have only the delete button, at index 0.
     */
    private int clickMenuBtn1(int itemPosition, int buttonPosition, int direction) {
        if (direction == MenuItem.DIRECTION_RIGHT) {
            switch (buttonPosition) {
                case 0:
                    //删除设备
                    deleteDevice(itemPosition);
                    return Menu.ITEM_SCROLL_BACK;
            }
        }
        return Menu.ITEM_NOTHING;
    }

    /**
     * An offline device only gets a toast. For an online device, its id, memo, model and
     * coordinates are copied into the SystemBean singleton, which getStatusInfo and the device
     * screens read. Latitude and longitude must be numeric strings, because Double.parseDouble is
     * not guarded here.
     */
    private void startSetActivity(int position) {
        //设备主页
        DeviceSketch device = mDeviceListDatas.get(position);
        String model = device.getModel();
        if (device.getOnline()) {
            SystemBean.getInstance().setDevice_id(device.getDevice_id());
            SystemBean.getInstance().setMemo(device.getMemo());
            SystemBean.getInstance().setModel(device.getModel());
            SystemBean.getInstance().setLatitude(Double.parseDouble(device.getLatitude()));
            SystemBean.getInstance().setLongitude(Double.parseDouble(device.getLongitude()));
            // If a DeviceEntry is already saved for this device id, the screen opens at once.
            // Otherwise status is fetched first and saved, so later taps skip the request.
            List<DeviceEntry> entries = DataSupport.where("device_id=?", device.getDevice_id()).find(DeviceEntry.class);
            if (entries.isEmpty()) {
                //网路请求获取StatusInfo数据进入相应的界面
                getStatusInfo(model);
            } else {
                //根据model进入对应界面
                goActivity(model);
            }
        } else {
            UIUtils.showToast(this, Utils.getString(R.string.Device_Offline));
        }
    }

    /**
     * Reads the device id from SystemBean, so it must run after startSetActivity has stored it.
     */
    private void getStatusInfo(String model) {
        //设备详情
        Utils.showWaitMess(DevicesActivity.this);
        NetRequest.getInstance(this).status(SystemBean.getInstance().getDevice_id(), this, new StatusResult(this, model));
    }

    /**
     * Keeps the model from when the row was tapped, so navigation after the asynchronous status
     * reply uses that device's model.
     */
    private class StatusResult extends BaseResult {
        private String model;

        public StatusResult(Context context, String model) {
            super(context);
            this.model = model;
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "Devices=StatusResult=" + data);
            // The parsed status gets the device id from SystemBean and is saved through LitePal
            // before navigating. If parsing or saving throws, the exception is printed and no
            // screen opens.
            try {
                DeviceEntry status = mGson.fromJson(data.toString(), DeviceEntry.class);
                LogUtil.i(TAG, "存储数据");
                status.setDevice_id(SystemBean.getInstance().getDevice_id());
                status.save();
                goActivity(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Models are compared case-insensitively. TJ610 goes to Set610_DeviceActivity. TJ610A, TJ610B,
     * XTH7-1001 and FS1TH go to Set610B_DeviceActivity. TJ919 and TJ919C go to
     * Set919_DeviceActivity with "mode_919" set to "919" or "919C", so "tj919c" opens it with
     * "919C". XTH7-1002, ETH810 and any unlisted model open Set919_DeviceActivity without that
     * extra.
     */
    public void goActivity(String model) {
        if (model.equalsIgnoreCase("TJ610")) {
            startActivity(new Intent(DevicesActivity.this, Set610_DeviceActivity.class));
        } else if (model.equalsIgnoreCase("TJ610A")) {
            startActivity(new Intent(DevicesActivity.this, Set610B_DeviceActivity.class));
        } else if (model.equalsIgnoreCase("TJ610B")) {
            startActivity(new Intent(DevicesActivity.this, Set610B_DeviceActivity.class));
        } else if (model.equalsIgnoreCase("TJ919")) {
            Intent intent = new Intent(DevicesActivity.this, Set919_DeviceActivity.class);
            intent.putExtra("mode_919", "919");
            startActivity(intent);
        } else if (model.equalsIgnoreCase("TJ919C")) {
            Intent intent = new Intent(DevicesActivity.this, Set919_DeviceActivity.class);
            intent.putExtra("mode_919", "919C");
            startActivity(intent);
        } else if (model.equalsIgnoreCase("XTH7-1001")) {
            startActivity(new Intent(DevicesActivity.this, Set610B_DeviceActivity.class));
        } else if (model.equalsIgnoreCase("XTH7-1002")) {
            startActivity(new Intent(DevicesActivity.this, Set919_DeviceActivity.class));
        } else if (model.equalsIgnoreCase("ETH810")) {
            startActivity(new Intent(DevicesActivity.this, Set919_DeviceActivity.class));
        } else if (model.equalsIgnoreCase("FS1TH")) {
            startActivity(new Intent(DevicesActivity.this, Set610B_DeviceActivity.class));
        } else {
            startActivity(new Intent(DevicesActivity.this, Set919_DeviceActivity.class));
        }
    }

    /**
     * The popup gets the row's online state, model, memo and id. Its confirm callback sends the
     * delete request, and EditResult refetches the list when it succeeds. The decor view is the
     * anchor.
     */
    private void deleteDevice(int position) {
        DeviceSketch deviceSketch = mDeviceListDatas.get(position);
        TitlePopup_deleteDevice devicePopup = new TitlePopup_deleteDevice(this, deviceSketch.getOnline(), deviceSketch.getModel(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        devicePopup.addinfo(deviceSketch.getMemo(), deviceSketch.getDevice_id());
        devicePopup.setListener(new TitlePopup_deleteDevice.DeleteDeviceListener() {
            @Override
            public void DeleteDevice(String device_id) {
                //删除设备，刷新列表
                Utils.showWaitMess(DevicesActivity.this);
                NetRequest.getInstance(DevicesActivity.this).delete(device_id, this, new EditResult());
            }
        });
        devicePopup.show(mContentView);
    }

    /**
     * The popup gets the whole list and the source position and decides through isShow() whether
     * any copy is offered. If not, only the samemodel toast appears. An empty selection sends
     * nothing. Otherwise the selection is serialized with Gson and sent with the source device id.
     * CopyResult only shows a toast and does not refetch the list.
     */
    private void copyDevice(int position) {
        final String device_id = mDeviceListDatas.get(position).getDevice_id();
        //判断当前机型是否可以复制    以model作为唯一标注
        final TitlePopup_copyDevice devicePopup = new TitlePopup_copyDevice(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mDeviceListDatas, position);

        if (devicePopup.isShow()) {
            devicePopup.setListener(new TitlePopup_copyDevice.CopyDeviceListener() {
                @Override
                public void CopyDevice(List<TitlePopup_copyDevice.CallBackBean> lists) {
                    if (lists.size() > 0) {
                        String json = mGson.toJson(lists);
                        LogUtil.i(TAG, "copy:" + json);
                        Utils.showWaitMess(DevicesActivity.this);
                        NetRequest.getInstance(DevicesActivity.this).statusCopy(device_id, json, this, new CopyResult());
                    }
                }

            });
            devicePopup.show(mContentView);
        } else {
            UIUtils.showToast(DevicesActivity.this, Utils.getString(R.string.samemodel));
        }
    }

    /**
     * Skipped entirely during a forced update, so the update panel stays in place. A non-empty
     * cached "Device_List" string is parsed back into rows and the list is shown. An empty cache
     * clears the rows and shows the no-device panel over the empty list.
     */
    private void setCache() {
        if (!SystemBean.getInstance().isExcution()) {
            String listString = Setting_PreferenceUtils.getString(this, "Device_List", "");
            if (!TextUtils.isEmpty(listString)) {
                try {
                    mDeviceListDatas.clear();
                    JSONArray jsonArray = new JSONArray(listString);
                    mDeviceListview.setVisibility(View.VISIBLE);
                    mIvHeadRight.setVisibility(View.VISIBLE);
                    mRlDeviceNodevice.setVisibility(View.GONE);
                    mRlDeviceNewVersion.setVisibility(View.GONE);
                    mDeviceListDatas.addAll(DeviceSketch.getDeviceSketchs(jsonArray));
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mDeviceListDatas.clear();
                mAdapter.notifyDataSetChanged();
                mDeviceListview.setVisibility(View.VISIBLE);
                mIvHeadRight.setVisibility(View.VISIBLE);
                mRlDeviceNodevice.setVisibility(View.VISIBLE);
                mRlDeviceNewVersion.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The popup is prefilled with memo, online state, model, id and creation date. Of the edited
     * DeviceSketch it returns, only the id and memo are sent. EditResult refetches the list on
     * success, and the popup is anchored to the tapped icon.
     */
    private void showEditPopup(View view, final DeviceSketch deviceSketch) {
        TitlePopup_editDevice editDevicePopup = new TitlePopup_editDevice(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String memo = deviceSketch.getMemo();
        Boolean isonlin = deviceSketch.getOnline();
        String model = deviceSketch.getModel();
        String device_id = deviceSketch.getDevice_id();
        String create_date = deviceSketch.getCreate_date();
        editDevicePopup.addinfo(memo, isonlin, model, device_id, create_date);

        //修改设备
        editDevicePopup.setListener(new TitlePopup_editDevice.editDeviceListener() {
            @Override
            public void editDevice(DeviceSketch deviceSketch) {
                Utils.showWaitMess(DevicesActivity.this);
                NetRequest.getInstance(DevicesActivity.this).edit(deviceSketch.getDevice_id(),
                        deviceSketch.getMemo(), this, new EditResult());
            }
        });

        editDevicePopup.show(view);

    }

    /**
     * OK always opens the update screen. The cancel callback is only wired when needUpdate is
     * false. cancelable(false) keeps outside taps and the back key from closing the dialog.
     */
    protected void showVersionUpdate(String title, String message, final boolean needUpdate) {
        LogUtil.i(TAG, "message:" + message);
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(DevicesActivity.this, title, message, Utils.getString(R.string.OK), Utils.getString(R.string.cancel));

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                //应用更新
                dialog.dismiss();
                Intent intent = new Intent(DevicesActivity.this, APP_UpdateActivity.class);
                startActivity(intent);
            }

        });

        if (!needUpdate) {
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
        }
        //点击对话框外面不会关闭弹窗
        builder.cancelable(false);

        builder.show();
    }

    @Override
    public void onClick(View v) {
        // The add button and the header's right icon share startAddActivity, so both go through
        // the same permission check.
        switch (v.getId()) {
            case R.id.btn_device_add:
                //添加设备
                //获取定位和判断读写权限   位置信息权限  写入权限
                startAddActivity();
                break;
            case R.id.btn_device_update:
                //app升级
                Intent intent = new Intent(DevicesActivity.this, APP_UpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_head_left:
                //页面左弹窗
                mDevicesPopup_left.show(mIvHeadLeft);
                break;
            case R.id.iv_head_right:
                //右侧添加按钮
                startAddActivity();
                break;
        }
    }

    /**
     * With location, storage-write and phone-state permissions all held, the add screen opens
     * directly. Otherwise Dexter requests all three, and the result reaches
     * SampleMultiplePermissionListener, which opens the add screen on both grant and denial. A
     * request already in progress makes this call return, so a second request is not started.
     */
    private void startAddActivity() {
        if (Utils.checkPermission2(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && Utils.checkPermission2(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Utils.checkPermission2(this, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.i(TAG, "添加1");
            startActivity(new Intent(this, AddDeviceActivity.class));
        } else {
            if (Dexter.isRequestOngoing()) {
                //取消申请
                return;
            }
            LogUtil.i(TAG, "添加2");
            Dexter.checkPermissions(allPermissionsListener, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }

    }

    /**
     * The adapter has two view types, and these must match the Menu types built in
     * initMenuAndListener. Only the exact, case-sensitive model "TJ610" is type 1; every other
     * model, including "tj610", is type 0.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            DeviceSketch deviceSketch = mDeviceListDatas.get(position);
            if (deviceSketch.getModel().equals("TJ610")) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getCount() {
            // With a null list the count is 0, so no rows are drawn.
            return mDeviceListDatas != null ? mDeviceListDatas.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mDeviceListDatas != null ? mDeviceListDatas.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A holder is created only when a row is inflated. The ViewHolder constructor stores
            // itself as the view's tag, so the getTag read below works for new and recycled rows
            // alike.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(DevicesActivity.this, R.layout.item_device, null);
                holder = new ViewHolder(convertView);
            }

            holder = (ViewHolder) convertView.getTag();

            final DeviceSketch deviceSketch = mDeviceListDatas.get(i);
            holder.list_adapter_text_name.setText(deviceSketch.getMemo());
            holder.list_adapter_text_mac.setText("MAC ID: " + deviceSketch.getDevice_id());
            //设置打开编辑功能
            if (deviceSketch.getOnline()) {
                //在线
                Utils.setOnLineImage(holder.list_adapter_img, deviceSketch.getModel());
            } else {
                //离线
                Utils.setOffLineImage(holder.list_adapter_img, deviceSketch.getModel());
            }
            // The click listener is set again on every bind, so a recycled row opens the edit
            // popup for the device it shows now, not the one it showed before.
            holder.list_adapter_text_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //编辑修改框
                    showEditPopup(view, deviceSketch);
                }
            });

            return convertView;
        }

        /**
         * Looks up the row's four views once. Its constructor registers it as the view tag that
         * getView reads back.
         */
        class ViewHolder {
            ImageView list_adapter_img;
            TextView list_adapter_text_name;
            TextView list_adapter_text_mac;
            ImageView list_adapter_text_state;

            public ViewHolder(View view) {
                list_adapter_img = (ImageView) view.findViewById(R.id.list_adapter_img);
                list_adapter_text_name = (TextView) view.findViewById(R.id.list_adapter_text_name);
                list_adapter_text_mac = (TextView) view.findViewById(R.id.list_adapter_text_mac);
                list_adapter_text_state = (ImageView) view.findViewById(R.id.list_adapter_text_state);
                view.setTag(this);
            }
        }
    }

    private void getDeviceList() {
        //获取设备列表  进入即刷新
        if (SystemBean.getInstance().isExcution()) {//state: true 正在更新  false 不是更新
            return;
        }
        // The wait indicator shown here is closed in showDeviceList.
        Utils.showWaitMess(DevicesActivity.this);
        NetRequest.getInstance(this).list(this, new ListResult());
    }

    /**
     * Ends the refresh animation and records the current time as the last refresh shown in the
     * header. Both success and failure paths call it.
     */
    public void stopRefresh() {
        xRefreshView.stopRefresh();
        lastRefreshTime = Calendar.getInstance().getTimeInMillis();
        xRefreshView.restoreLastRefreshTime(lastRefreshTime);
    }

    /**
     * The rows are cleared first. An empty array clears the cached "Device_List" and shows the
     * no-device panel. A non-empty array caches the raw string for setCache and fills the list.
     * Both paths stop the refresh, close the progress dialog and then ask for new messages. If
     * parsing throws, the exception is logged, the list stays cleared and no message query is
     * sent.
     */
    private void showDeviceList(String deviceString) {
        try {
            mDeviceListDatas.clear();
            JSONArray jsonArray = new JSONArray(deviceString);
            int length = jsonArray.length();
            if (length == 0) {//没有设备
                mAdapter.notifyDataSetChanged();
                Setting_PreferenceUtils.putString(this, "Device_List", "");
                mDeviceListview.setVisibility(View.VISIBLE);
                mIvHeadRight.setVisibility(View.VISIBLE);
                mRlDeviceNodevice.setVisibility(View.VISIBLE);
                mRlDeviceNewVersion.setVisibility(View.GONE);
                stopRefresh();
                NetProgressBar.cancelProgressDialog();
            } else {
                Setting_PreferenceUtils.putString(this, "Device_List", deviceString);
                mDeviceListview.setVisibility(View.VISIBLE);
                mIvHeadRight.setVisibility(View.VISIBLE);
                mRlDeviceNodevice.setVisibility(View.GONE);
                mRlDeviceNewVersion.setVisibility(View.GONE);
                mDeviceListDatas.addAll(DeviceSketch.getDeviceSketchs(jsonArray));
                stopRefresh();
                mAdapter.notifyDataSetChanged();
                NetProgressBar.cancelProgressDialog();
            }
            //检查是否有新的消息  更新头部的图片
            getUserHasNewMessage();

        } catch (JSONException e) {
            LogUtil.i(TAG, "catch");
            e.printStackTrace();
        }
    }

    /**
     * The reply goes to NewMessageResult, which sets userHasNewMessage and calls updateMessage.
     */
    private void getUserHasNewMessage() {
        //网络请求查看用户消息
        NetRequest.getInstance(this).userHasNewMessage(this, new NewMessageResult(this));
    }

    /**
     * Index 3 is the user-message row and index 0 the name row, following the add order in
     * initLeftPopupWindow. setNotify redraws the popup after each change. The name is refreshed
     * too, because UserInfoResult may have saved a new fullname.
     */
    private void updateMessage() {
        //更新左上角的图片
        if (userHasNewMessage) {
            LogUtil.i(TAG, "有消息");
            mIvHeadLeft.setImageResource(R.drawable.sele_personal_msg_has);
            mDevicesPopup_left.getAction(3).setHasMessage(userHasNewMessage);
            mDevicesPopup_left.setNotify();
        } else {
            LogUtil.i(TAG, "没有消息");
            mIvHeadLeft.setImageResource(R.drawable.sele_personal_msg);
            mDevicesPopup_left.getAction(3).setHasMessage(userHasNewMessage);
            mDevicesPopup_left.setNotify();
        }

        //名字修改
        List<UserAccountInfo> userAccountInfoList = DataSupport.findAll(UserAccountInfo.class);
        String fullname = "";
        if (!userAccountInfoList.isEmpty()) {
            fullname = userAccountInfoList.get(0).getFullname();
        }
        if ("".equals(fullname)) {
            String userName = SystemBean.getInstance().getUserName();
            mDevicesPopup_left.getAction(0).setName(userName);
        } else {
            mDevicesPopup_left.getAction(0).setName(fullname);
        }
    }

    /**
     * Handles the new-message query. A "size" of 0 means no new messages, and any other value
     * means there are some.
     */
    private class NewMessageResult extends BaseResult {

        public NewMessageResult(Context context) {
            super(context);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "NewMessageResult:" + data.toString());
            try {
                int size = data.getInt("size");
                if (size == 0) {
                    userHasNewMessage = false;
                } else {
                    userHasNewMessage = true;
                }
                updateMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * This and netFailing do not call super, so nothing from the base class's handling appears
         * for this background query.
         */
        @Override
        public void dataError(int stateCode, String reasonCode) {
            //该功能不需要处理
        }

        @Override
        public void netFailing(String message) {
        }
    }

    /**
     * Handles the device-list request. Network and data failures both stop the refresh and fall
     * back to the cached list through setCache. On success, the "devices" field is read as text,
     * shown, and then used to rebuild the push tags. A reply without that field is logged and
     * leaves the list unchanged.
     */
    private class ListResult extends BaseResult {
        public ListResult() {
            super(DevicesActivity.this);
        }

        @Override
        public void netFailing(String mes) {
            super.netFailing(mes);
            LogUtil.i(TAG, "netFailing");
            stopRefresh();
            setCache();
        }

        //列表获取失败获取本地缓存
        @Override
        public void dataError(int stateCode, String reasonCode) {
            super.dataError(stateCode, reasonCode);
            LogUtil.i(TAG, "dataError");
            stopRefresh();
            setCache();
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "succeed");
            String deviceString;
            try {
                deviceString = data.getString("devices");
                LogUtil.i(TAG, "列表" + data);
                showDeviceList(deviceString);
                setJPUSHAliasAndTags();
            } catch (JSONException e) {
                LogUtil.i(TAG, "catch");
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for both delete and edit replies, and only refetches the list.
     */
    private class EditResult extends BaseResult {
        public EditResult() {
            super(DevicesActivity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            //更新设备列表
            getDeviceList();
        }
    }

    /**
     * Only shows a success toast, since a copy does not change the listed devices.
     */
    private class CopyResult extends BaseResult {

        public CopyResult() {
            super(DevicesActivity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "copy成功:" + data.toString());
            UIUtils.showToast(DevicesActivity.this, Utils.getString(R.string.copy_success));
        }
    }

    //===============附加的功能
    private class CheckAPPResult extends BaseResult {
        public CheckAPPResult() {
            super(DevicesActivity.this);
        }

        //验证APP是更新数据
        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "设备列表的点击更新" + data);//提取 version  url
            try {
                final SystemBean instance = SystemBean.getInstance();
                String version = data.getString("version");
                String url = data.getString("url");
                instance.setVersion(version);
                instance.setUrl(url);
                Intent intent = new Intent(DevicesActivity.this, APP_UpdateActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                LogUtil.i(TAG, "设备列表的点击更新错误" + e);
                e.printStackTrace();
            }
        }

        @Override
        public void dataError(int stateCode, String reasonCode) {
            // State code 106 clears the pending dialog and shows a one-button dialog with the
            // version_message title and version_recent text instead of the base handling. Other
            // codes go to the base class and are logged.
            if (stateCode == 106) {
                Utils.clearDialog();
                MaterialDialog.Builder builder = UIUtils.createDialogOne(DevicesActivity.this, Utils.getString(R.string.version_message),
                        Utils.getString(R.string.version_recent), Utils.getString(R.string.OK));
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                super.dataError(stateCode, reasonCode);
                LogUtil.i(TAG, "设备列表的点击dataError" + reasonCode);
            }
        }
    }

    /**
     * Stores the returned "question" in SystemBean and then opens the security screen. A missing
     * field is printed and nothing opens.
     */
    private class QuestionResult extends BaseResult {

        public QuestionResult() {
            super(DevicesActivity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            try {
                String question = data.getString("question");
                SystemBean instance = SystemBean.getInstance();
                instance.setQuestion(question);
                Intent intent = new Intent(DevicesActivity.this, Modify_SecurityActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the user-info reply into the stored account row and then opens the account screen.
     */
    private class UserInfoResult extends BaseResult {
        public UserInfoResult() {
            super(DevicesActivity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "UserInfoResult:" + data.toString());
            try {
                String userinfo = data.toString();
                // A plain text replace turns every "id" key into "userId" so that Gson fills the
                // userId field; {"id":7} becomes {"userId":7}. Nested objects with an "id" key are
                // renamed too.
                userinfo = userinfo.replace("\"id\"", "\"userId\"");
                UserAccountInfo userAccountInfo = mGson.fromJson(userinfo, UserAccountInfo.class);
                List<UserAccountInfo> userAccountInfoList = DataSupport.findAll(UserAccountInfo.class);
                // Nine fields are copied onto the first stored row, which is then saved. With no
                // stored row nothing is saved, but the account screen still opens.
                if (!userAccountInfoList.isEmpty()) {
                    UserAccountInfo userInfo = userAccountInfoList.get(0);
                    userInfo.setAddress(userAccountInfo.getAddress());
                    userInfo.setCreate_date(userAccountInfo.getCreate_date());
                    userInfo.setEmail(userAccountInfo.getEmail());
                    userInfo.setFullname(userAccountInfo.getFullname());
                    userInfo.setUserId(userAccountInfo.getUserId());
                    userInfo.setLogin_date(userAccountInfo.getLogin_date());
                    userInfo.setLogin_ip(userAccountInfo.getLogin_ip());
                    userInfo.setPhone(userAccountInfo.getPhone());
                    userInfo.setUsername(userAccountInfo.getUsername());
                    userInfo.save();
                }
                Intent intent = new Intent(DevicesActivity.this, Account_InformationActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first granted response, or else the first denied one, calls its handler, so the
     * add screen opens once. Rationale requests are passed on with their token.
     */
    public class SampleMultiplePermissionListener implements MultiplePermissionsListener {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // If the report has neither granted nor denied responses, nothing opens.
            for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
                showPermissionGranted(response.getPermissionName());
                return;
            }
            for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                return;
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            // The token is passed on so that the rationale dialog's buttons can continue or cancel
            // this same request.
            showPermissionRationale(token);
        }
    }
}

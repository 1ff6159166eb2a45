/*
 * Shows the device log that DeviceLogActivity fetched and loads further pages when the user pulls
 * up. onCreate reads the extras: the DeviceLog holding the first page, plus the action, title and
 * dates. It fills the header, binds mItemDatas to the RecyclerView adapter, and turns loading off
 * at once if the first page already reaches the total. Each pull-up calls searchLog with the same
 * action and dates and the current mPage. DeviceLogItemResult appends the rows, moves to the next
 * page and ends loading once the item count reaches the total.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.adapter.DeviceLogItemAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.DeviceLog;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class DeviceLogItemActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceLogItemActivity";

    private DeviceLog mDeviceLogDatas;
    private List<DeviceLog.LogItem> mItemDatas;

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;

    private TextView mTvLogitemTitle;
    private AutoResizeTextView mTvLogitemDate;

    private RecyclerView mLogItemRecycleView;
    private XRefreshView mLogitemXrefreshview;
    private DeviceLogItemAdapter mLogItemAdapter;

    private String mAction;
    private String mTitle;
    private String mStartDate;
    private String mEndDate;
    private int mSize = 10;
    /**
     * Starts at 2 because page 1 arrived with the intent. It is only increased after a successful
     * load, so a failed load retries the same page.
     */
    private int mPage = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log_item);

        Intent intent = getIntent();
        // The previous screen puts these values into the bundle, and it adds startDate and endDate
        // only when both parsed, so those two may be null.
        mDeviceLogDatas = (DeviceLog) intent.getSerializableExtra("device_log");
        Bundle bundle = intent.getExtras();
        mAction = bundle.getString("action");
        mTitle = bundle.getString("title");
        mStartDate = bundle.getString("startDate");
        mEndDate = bundle.getString("endDate");


        LogUtil.i(TAG, "data:" + mDeviceLogDatas.getTotal());

        initView();
        initData();
        initListener();

        // Total is a string that is parsed each time, and a non-numeric value throws
        // NumberFormatException. For example, 10 items with a total of "10" count as complete, so
        // the footer is hidden and no load is attempted.
        if (mItemDatas.size() >= Integer.parseInt(mDeviceLogDatas.getTotal())) {
            LogUtil.i(TAG, "loadMore");
            mLogitemXrefreshview.setLoadComplete(true);
            mLogitemXrefreshview.stopLoadMore(false);
            mLogitemXrefreshview.setHideFooterWhenComplete(true);
        }
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.device_log));

        mTvLogitemTitle = (TextView) findViewById(R.id.tv_logitem_title);
        mTvLogitemDate = (AutoResizeTextView) findViewById(R.id.tv_logitem_date);

        mLogitemXrefreshview = (XRefreshView) findViewById(R.id.logitem_xrefreshview);
        mLogItemRecycleView = (RecyclerView) findViewById(R.id.logitem_list);
        mLogItemRecycleView.setHasFixedSize(true);

        initXRefresh();
    }

    private void initXRefresh() {
        // Pull-down refresh is off. Only pull-up loading of the next page is used.
        mLogitemXrefreshview.setPullRefreshEnable(false);
        mLogitemXrefreshview.setPullLoadEnable(true);
        mLogitemXrefreshview.setPinnedTime(1000);
        mLogitemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // This is the same size-against-total check as in onCreate. A pull after the last
                // page just marks loading complete.
                if (mItemDatas.size() >= Integer.parseInt(mDeviceLogDatas.getTotal())) {
                    mLogitemXrefreshview.setLoadComplete(true);
                } else {
                    searchLog();
                }

            }
        });
    }

    private void initData() {
        mTvLogitemTitle.setText(mTitle);
        // &nbsp; keeps each label next to its value, and <b> makes the values bold. The dates and
        // total are inserted as they are.
        String dateText = Utils.getString(R.string.From) + "&nbsp;<b>" + mStartDate + "</b>&nbsp;"
                + Utils.getString(R.string.To) + "&nbsp;<b>" + mEndDate + "</b>&nbsp;&nbsp;"
                + Utils.getString(R.string.Total_of) + "&nbsp;<b>" + mDeviceLogDatas.getTotal() + "</b>";
        mTvLogitemDate.setText(Html.fromHtml(dateText));

        // mItemDatas is the received DeviceLog's own list. The completion checks read it, so they
        // only advance if the adapter's addData appends to this same list.
        mItemDatas = mDeviceLogDatas.getData();
        initAdapter();
    }

    private void initAdapter() {
        mLogItemAdapter = new DeviceLogItemAdapter(mItemDatas, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mLogItemRecycleView.setLayoutManager(linearLayoutManager);
        mLogItemRecycleView.setAdapter(mLogItemAdapter);
        XRefreshViewFooter footerView = new XRefreshViewFooter(this);
        mLogItemAdapter.setCustomLoadMoreView(footerView);
    }

    /**
     * The dates are parsed again and sent as yyyy-MM-dd. If either fails to parse, empty strings
     * are sent for both.
     */
    private void searchLog() {
        DateTime fromTime = null;
        DateTime endTime = null;
        String startDate = "";
        String endDate = "";

        fromTime = TimeFormatUtils.DateTimeFormat("yyyy-MM-dd", mStartDate);
        endTime = TimeFormatUtils.DateTimeFormat("yyyy-MM-dd", mEndDate);

        if (fromTime != null && endTime != null) {
            startDate = fromTime.toString("yyyy-MM-dd");
            endDate = endTime.toString("yyyy-MM-dd");
        }

        // The action is sent back as received, so every page uses the same category as the first.
        NetRequest.getInstance(this).deviceLog(SystemBean.getInstance().getDevice_id(), startDate, endDate,
                mAction + "", mPage + "", mSize + "", this, new DeviceLogItemResult());
    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    private class DeviceLogItemResult extends BaseResult {

        public DeviceLogItemResult() {
            super(DeviceLogItemActivity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);

            LogUtil.i(TAG, "DeviceLogItemResult:" + data.toString());
            String infoStr = data.toString();
            DeviceLog deviceLog = mGson.fromJson(infoStr, DeviceLog.class);
            List<DeviceLog.LogItem> temp = deviceLog.getData();
            // The new page is appended to the adapter before mPage moves on, so the next pull asks
            // for the page after this one.
            mLogItemAdapter.addData(temp);
            mPage++;
            // Ends the current load-more state so that a later pull can trigger another request.
            // The completion check then runs on the enlarged list.
            mLogitemXrefreshview.stopLoadMore();
            if (mItemDatas.size() >= Integer.parseInt(mDeviceLogDatas.getTotal())) {
                mLogitemXrefreshview.setLoadComplete(true);
            }


        }

        @Override
        public void dataError(int error_id, String info) {
            super.dataError(error_id, info);
            // Stops the footer's loading state on a server error. mPage is unchanged, so the next
            // pull retries the same page.
            mLogitemXrefreshview.stopLoadMore();
        }

        @Override
        public void netFailing(String errorMsg) {
            super.netFailing(errorMsg);
            // Does the same after a network failure so that the user can retry the same page by
            // pulling again.
            mLogitemXrefreshview.stopLoadMore();
        }

    }
}

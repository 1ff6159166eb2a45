/*
 * Lets the user pick a date range and one of ten log categories, then requests the current
 * device's log and opens DeviceLogItemActivity with the first page of results. onCreate builds the
 * views and sets the defaults: the last three days and category 0. It then wires the listeners
 * and, after the first layout pass, records where the time label sits so the date popup can be
 * placed there. The popup's callbacks overwrite mStartDate and mEndDate. searchLog sends those
 * dates with mChooseAction, page 1 and size 10. DeviceLogResult parses the reply and passes it on
 * together with the chosen category, its label and the dates.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.PopupWindow.DeviceLog_PopupWindow;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.DeviceLog;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class DeviceLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "DeviceLogActivity";

    private DeviceLog_PopupWindow mDeviceLog_popupWindow;

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;

    private RelativeLayout mRlLogTime;
    private TextView mTvLogTime;
    private TextView mTvLogTxt;

    private LogFilterAdapter mLogFilterAdapter;
    private ListView mLogListview;

    private LinearLayout mBtnLogSearch;

    /**
     * Index of the highlighted filter row. It is sent as the request's action value and also picks
     * the title from mLogFilterDatas, so it must stay a valid position in that list.
     */
    private int mChooseAction = 0;
    /**
     * Both dates are kept as yyyy-MM-dd strings and shared by the time label, the popup presets
     * and the request.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * Never changes on this screen, so each search asks for the first page only; the detail screen
     * carries on from page 2.
     */
    private int mPage = 1;
    private int mSize = 10;
    private int mWidth;
    /**
     * mX and mY hold the on-screen position of mTvLogTxt and are used to place the popup; they
     * stay 0 until the first layout has run.
     */
    private float mX;
    private float mY;

    private List<String> mLogFilterDatas;

    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log);
        mContentView = View.inflate(this, R.layout.activity_device_log, null);
        initView();
        initData();
        initListener();
        ViewTreeObserver viewTreeObserver = mTvLogTxt.getViewTreeObserver();
        // getX and getY return 0 before layout, so the position is read in a global layout
        // callback. The listener is removed on its first call so it runs only once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mX = mTvLogTxt.getX();
                mY = mTvLogTxt.getY();
                LogUtil.i(TAG, "坐标:" + mX);
                LogUtil.i(TAG, "坐标:" + mY);
                mTvLogTxt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // The width of the time row can only be measured after layout, so it is read the same
        // one-shot way.
        ViewTreeObserver viewTreeObserver2 = mRlLogTime.getViewTreeObserver();
        viewTreeObserver2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mWidth = mRlLogTime.getWidth() + 8;
                LogUtil.i(TAG, "坐标3:" + mRlLogTime.getWidth());
                mRlLogTime.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.device_log));

        mRlLogTime = (RelativeLayout) findViewById(R.id.rl_log_time);
        mTvLogTime = (TextView) findViewById(R.id.tv_log_time);
        mTvLogTxt = (TextView) findViewById(R.id.tv_log_txt);
        mLogListview = (ListView) findViewById(R.id.listview_log);

        mBtnLogSearch = (LinearLayout) findViewById(R.id.btn_log_search);
    }

    private void initData() {
        // The default range is a three-day span ending today. Both ends are formatted as
        // yyyy-MM-dd because the popup and the result handler parse them with that pattern.
        DateTime dateTime = new DateTime();
        mEndDate = dateTime.toString("yyyy-MM-dd");
        DateTime dateTime1 = dateTime.minusDays(3);
        mStartDate = dateTime1.toString("yyyy-MM-dd");

        // Must run after both dates are set, since it reads them to fill the time label.
        setSearchData();

        // The order of these ten labels matters. A row's position becomes the action code sent to
        // the server and also selects the title shown on the next screen.
        mLogFilterDatas = new ArrayList<String>();
        mLogFilterDatas.add(Utils.getString(R.string.log_00));
        mLogFilterDatas.add(Utils.getString(R.string.log_01));
        mLogFilterDatas.add(Utils.getString(R.string.log_02));
        mLogFilterDatas.add(Utils.getString(R.string.log_03));
        mLogFilterDatas.add(Utils.getString(R.string.log_04));
        mLogFilterDatas.add(Utils.getString(R.string.log_05));
        mLogFilterDatas.add(Utils.getString(R.string.log_06));
        mLogFilterDatas.add(Utils.getString(R.string.log_07));
        mLogFilterDatas.add(Utils.getString(R.string.log_08));
        mLogFilterDatas.add(Utils.getString(R.string.log_09));

        mLogFilterAdapter = new LogFilterAdapter();
        mLogListview.setAdapter(mLogFilterAdapter);
    }

    private void setSearchData() {
        // Dashes inside each date become dots, so the single dash between the two dates stands
        // out. A range shows as Y.M.D-Y.M.D.
        mTvLogTime.setText(mStartDate.replace("-", ".") + "-" + mEndDate.replace("-", "."));
    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mRlLogTime.setOnClickListener(this);
        mBtnLogSearch.setOnClickListener(this);
        mLogListview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_log_time:
                showTimeSetting();
                break;
            case R.id.btn_log_search:
                searchLog();
                break;
        }
    }

    /**
     * Shows a waiting indicator and starts an asynchronous request. The reply arrives in
     * DeviceLogResult, which either shows a toast or opens the next screen.
     */
    private void searchLog() {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).deviceLog(SystemBean.getInstance().getDevice_id(), mStartDate, mEndDate,
                mChooseAction + "", mPage + "", mSize + "", this, new DeviceLogResult());

    }

    /**
     * A new popup is built on each tap. Each -2 matches ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    private void showTimeSetting() {
        mDeviceLog_popupWindow = new DeviceLog_PopupWindow(this, -2, -2);

        String startFilter = mStartDate;
        String endFilter = mEndDate;

        DateTime startDateTime = null;
        DateTime endDateTime = null;

        startDateTime = TimeFormatUtils.DateTimeFormat("yyyy-MM-dd", startFilter);
        endDateTime = TimeFormatUtils.DateTimeFormat("yyyy-MM-dd", endFilter);

        // The popup is preset with the current range only if both strings parse. Otherwise it is
        // shown without preset dates.
        if (startDateTime != null && endDateTime != null) {
            mDeviceLog_popupWindow.setFromDate(startDateTime.getYear(), startDateTime.getMonthOfYear(), startDateTime.getDayOfMonth());
            mDeviceLog_popupWindow.setToDate(endDateTime.getYear(), endDateTime.getMonthOfYear(), endDateTime.getDayOfMonth());
        }

        // The popup is anchored to mTvLogTxt at the position measured after layout.
        mDeviceLog_popupWindow.show(mTvLogTxt, mX, mY);
        mDeviceLog_popupWindow.setLogTimeListener(new DeviceLog_PopupWindow.LogTimeListener() {
            @Override
            public void ok(String star, String end) {
                LogUtil.i(TAG, "star:" + star + "==" + end);
                mStartDate = star;
                mEndDate = end;
                setSearchData();
            }

            @Override
            public void search(String start, String end) {
                mStartDate = start;
                mEndDate = end;
                setSearchData();
                searchLog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position becomes the category. notifyDataSetChanged makes getView redraw
        // every row, so only the new choice is highlighted.
        mChooseAction = position;
        mLogFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Reads mLogFilterDatas and mChooseAction directly from the activity, so any change to either
     * needs a notifyDataSetChanged to show.
     */
    class LogFilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the ListView shows no rows instead of failing.
            if (mLogFilterDatas != null) {
                return mLogFilterDatas.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mLogFilterDatas != null) {
                return mLogFilterDatas.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A new row is inflated only when none is recycled. Its child views are cached in a
            // ViewHolder tag to skip findViewById on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(DeviceLogActivity.this, R.layout.item_device_log, null);

                viewHolder.action = (TextView) convertView.findViewById(R.id.tv_logitem_action);
                viewHolder.select = (ImageView) convertView.findViewById(R.id.iv_logitem_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String text = mLogFilterDatas.get(position);

            // Both branches set bold, colour and check-mark visibility. Rows are recycled, so any
            // property left unset would keep the previous row's look.
            if (position == mChooseAction) {
                viewHolder.action.getPaint().setFakeBoldText(true);
                viewHolder.action.setTextColor(Utils.getColor(R.color.maincolor));

                viewHolder.select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.action.getPaint().setFakeBoldText(false);
                viewHolder.action.setTextColor(Utils.getColor(R.color.contents_text));

                viewHolder.select.setVisibility(View.GONE);
            }

            viewHolder.action.setText(text);


            return convertView;
        }


        public final class ViewHolder {
            public TextView action;
            public ImageView select;
        }
    }

    /**
     * Receives the reply to searchLog and passes it to BaseResult before handling it here.
     */
    private class DeviceLogResult extends BaseResult {

        public DeviceLogResult() {
            super(DeviceLogActivity.this);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(TAG, "DeviceLogResult:" + data.toString());
            String infoStr = data.toString();
            // The whole reply is turned back into a string and parsed into DeviceLog. That object
            // is later passed on as a Serializable extra.
            DeviceLog deviceLog = mGson.fromJson(infoStr, DeviceLog.class);

            // Total is compared as a string, so only exactly "0" counts as empty. In that case the
            // user stays on this screen with a toast.
            if (deviceLog.getTotal().equalsIgnoreCase("0")) {
                UIUtils.showToast(DeviceLogActivity.this,Utils.getString(R.string.noData));
                return;
            }
            DateTime fromTime = null;
            DateTime endTime = null;

            // The dates are parsed again so that the strings passed on are in yyyy-MM-dd. If
            // either fails to parse, neither startDate nor endDate is added to the bundle.
            fromTime = TimeFormatUtils.DateTimeFormat("yyyy-MM-dd", mStartDate);
            endTime = TimeFormatUtils.DateTimeFormat("yyyy-MM-dd", mEndDate);

            Intent intent = new Intent();
            intent.setClass(DeviceLogActivity.this,
                    DeviceLogItemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_log", deviceLog);
            bundle.putString("action", mChooseAction + "");
            // The title uses the same index that was sent as the action, so the label always
            // matches the query.
            bundle.putString("title", mLogFilterDatas.get(mChooseAction));

            if (fromTime != null && endTime != null) {
                bundle.putString("startDate", fromTime.toString("yyyy-MM-dd"));
                bundle.putString("endDate", endTime.toString("yyyy-MM-dd"));
            }

            intent.putExtras(bundle);
            DeviceLogActivity.this.startActivity(intent);
        }

        /**
         * Adds nothing to BaseResult's handling of data errors.
         */
        @Override
        public void dataError(int error_id, String info) {
            super.dataError(error_id, info);
        }

        @Override
        public void netFailing(String errorMsg) {
            super.netFailing(errorMsg);
        }

    }
}

/*
 * Lets the user pick other devices of the same model to copy a given device to, in a centered
 * popup that dims the activity. The constructor takes the device list and the index of the source
 * device. initUI filters the candidates into mDatas, sets the title from the source's memo, and
 * binds the adapter and buttons. Checkbox changes keep mCallBackData, a list of chosen device ids,
 * in step with the isChecked flag on each shared DeviceSketch. OK dismisses the popup and then
 * hands that list to the CopyDeviceListener. Every dismiss clears the isChecked flags on the whole
 * device list and restores the activity alpha.
 */
package com.dramevio.Ferguson.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.model.ActionItem;
import com.dramevio.Ferguson.model.DeviceSketch;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;
import com.dramevio.Ferguson.view.SmoothCheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TitlePopup_copyDevice extends PopupWindow {

    private Context mContext;

    // 列表弹窗的间隔
    protected final int LIST_PADDING = 10;

    // 实例化一个矩形
    private Rect mRect = new Rect();

    // 坐标的位置（x、y）
    private final int[] mLocation = new int[2];

    // 屏幕的宽度和高度
    private int mScreenWidth, mScreenHeight;

    // 是否需要添加或者更新列表子类项
    private boolean mIsDirty;

    // 位置不在中心
    private int popupGravity = Gravity.NO_GRAVITY;

    // 弹窗子类项选中时的监听

    private CopyDeviceListener mlistener;
    // 定义列表对象
    private ListView mDeviceCopyPopListview;
    // 定义弹窗子类项列表
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    RelativeLayout head_rly;
    /**
     * Holds the caller's list reference, so isChecked flags are written straight onto the caller's
     * DeviceSketch objects.
     */
    private List<DeviceSketch> mDeviceListDatas;
    /**
     * Index of the source device in mDeviceListDatas. It must be in range, since initUI reads it
     * with List.get.
     */
    private int position;
    private TextView mDeviceCopyPopTitle;
    private Button mDeviceCopyPopOk;
    private Button mDeviceCopyPopCancel;
    /**
     * Starts true and turns false when no list is given or when no other device shares the
     * source's model. isShow() exposes it to callers.
     */
    private boolean isShow = true;
    /**
     * Candidate devices: each entry other than the source that has the same model, in list order.
     */
    private List<DeviceSketch> mDatas;
    /**
     * Device ids the user has checked, in the order they were checked. This list goes unchanged to
     * CopyDeviceListener on OK.
     */
    private List<CallBackBean> mCallBackData;

    public TitlePopup_copyDevice(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, null, 0);
    }

    public TitlePopup_copyDevice(Context context, int width, int height, List<DeviceSketch> deviceSketches, int position) {
        this.mContext = context;
        this.mDeviceListDatas = deviceSketches;
        this.position = position;
        // Both lists are created before initUI runs, because getNeedData fills mDatas and the
        // adapter's checkbox listeners write to mCallBackData.
        mDatas = new ArrayList<DeviceSketch>();
        mCallBackData = new ArrayList<TitlePopup_copyDevice.CallBackBean>();
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 获得屏幕的宽高
        mScreenWidth = Utils.getScreenWidth();
        mScreenHeight = Utils.getScreenHeight();

        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.setbuilder_copy, null));
        // Installs the listener that undoes the dimming and clears selections, however the popup
        // closes.
        setOnDismissListener(new poponDismissListener(context));
        initUI();

    }

    private void initUI() {
        // The one-argument constructor gives no list, so there is no source device to copy.
        if (mDeviceListDatas == null) {
            isShow = false;
            return;
        }
        //1.将需要复制的设备筛选出来
        //1.1获取当前操作的设备ID和型号
        DeviceSketch travel_deviceSketch = mDeviceListDatas.get(position);
        String modelId = travel_deviceSketch.getModel();
        String currentMemo = travel_deviceSketch.getMemo();
        String currentDeviceId = travel_deviceSketch.getDevice_id();
        // Filtering runs before any view lookup, so mDatas is complete when the adapter is
        // attached below.
        getNeedData(currentDeviceId, modelId);

        mDeviceCopyPopTitle = (TextView) getContentView().findViewById(R.id.device_copy_pop_title);
        mDeviceCopyPopListview = (ListView) getContentView().findViewById(R.id.device_copy_pop_listview);
        mDeviceCopyPopOk = (Button) getContentView().findViewById(R.id.device_copy_pop_ok);
        mDeviceCopyPopCancel = (Button) getContentView().findViewById(R.id.device_copy_pop_cancel);
        //设置标题,Copy '900_MINI1' to
        String str = Utils.getString(R.string.Copy) + " '" + currentMemo + "' " + Utils.getString(R.string.To) + ":";
        mDeviceCopyPopTitle.setText(str);

        if (mDeviceListDatas != null) {
            MyAdapter copyDeviceAdapter = new MyAdapter();
            mDeviceCopyPopListview.setAdapter(copyDeviceAdapter);
        }
        //listview的点击事件
        mDeviceCopyPopListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter's items are the filtered candidates. This toggles the shared flag on
                // the tapped device and sets its row's checkbox to match.
                DeviceSketch deviceSketch = (DeviceSketch) parent.getAdapter()
                        .getItem(position);
                deviceSketch.isChecked = !deviceSketch.isChecked;
                SmoothCheckBox mCb = (SmoothCheckBox) view.findViewById(R.id.device_copy_item_cb);
                mCb.setChecked(deviceSketch.isChecked, true);
            }
        });
        //点击完成
        mDeviceCopyPopOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissing first clears every isChecked flag. mCallBackData is a separate list,
                // so it still holds the chosen ids when the listener receives it.
                myDismiss();
                if (mlistener != null) {
                    mlistener.CopyDevice(mCallBackData);
                }

            }
        });
        //点击取消
        mDeviceCopyPopCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myDismiss();
            }
        });

    }

    /**
     * Resets isChecked on every device in the full list, not only on the candidates, so shared
     * DeviceSketch objects carry no selection out. Only the OK and Cancel buttons come here; an
     * outside touch gets the same reset from the dismiss listener.
     */
    private void myDismiss() {

        dismiss();
        // Needs a non-null list. It is reached only from buttons that initUI binds after its null
        // check.
        for (int i = 0; i < mDeviceListDatas.size(); i++) {
            DeviceSketch device = mDeviceListDatas.get(i);
            device.isChecked = false;

        }
    }

    /**
     * Keeps devices whose id differs from currentDeviceId and whose model equals modelId, both
     * compared ignoring case. Example: with A(model X), B(model x) and C(model Y), and the source
     * at position 0, only B is added, because A is the source and C has another model. If nothing
     * matches, isShow becomes false. A null source id or model makes this throw
     * NullPointerException.
     */
    private void getNeedData(String currentDeviceId, String modelId) {
        for (int i = 0; i < mDeviceListDatas.size(); i++) {
            DeviceSketch deviceSketch = mDeviceListDatas.get(i);
            if (!currentDeviceId.equalsIgnoreCase(deviceSketch.getDevice_id())) {
                if (modelId.equalsIgnoreCase(deviceSketch.getModel())) {
                    mDatas.add(deviceSketch);
                }
            }
        }
        if (mDatas.size() == 0) {
            isShow = false;
        }

    }

    public boolean isShow() {
        return isShow;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mDatas != null) {
                return mDatas.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mDatas != null) {
                return mDatas.get(position);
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
            View view = null;
            final ViewHolder holder;
            // Rows are recycled through the ViewHolder kept as the view tag, so the three
            // findViewById lookups run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.setbuilder_copy_item, null);

                holder.mCb = (SmoothCheckBox) view.findViewById(R.id.device_copy_item_cb);
                holder.memo = (TextView) view.findViewById(R.id.device_copy_item_memo);
                holder.mac = (TextView) view.findViewById(R.id.device_copy_item_mac);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final DeviceSketch deviceSketch = mDatas.get(position);
            holder.memo.setText(deviceSketch.getMemo());
            holder.mac.setText("Mac ID: " + deviceSketch.getDevice_id());
            // The old listener is removed before the checkbox state is restored. If setChecked
            // notifies a listener, the recycled row then cannot add or remove the id of the device
            // it showed before. This restore passes false as the second argument; item taps pass
            // true.
            holder.mCb.setOnCheckedChangeListener(null);
            holder.mCb.setChecked(deviceSketch.isChecked, false);

            holder.mCb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // Each check appends a new entry, with no duplicate test. An uncheck walks the
                    // list backward, so remove(i) does not shift entries not yet visited, and it
                    // drops every entry with a matching id, ignoring case.
                    if (isChecked) {
                        CallBackBean callBackBean = new CallBackBean();
                        callBackBean.device_id = deviceSketch.getDevice_id();
                        mCallBackData.add(callBackBean);
                        deviceSketch.isChecked = true;
                    } else {
                        for (int i = mCallBackData.size() - 1; i >= 0; i--) {
                            if (mCallBackData.get(i).device_id.equalsIgnoreCase(deviceSketch.getDevice_id())) {
                                mCallBackData.remove(i);
                                deviceSketch.isChecked = false;
                            }
                        }
                    }
                }
            });

            return view;
        }
    }

    public final class ViewHolder {
        public TextView memo;
        public TextView mac;
        public SmoothCheckBox mCb;
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException. The background is
     * dimmed before the popup is shown at screen center; the anchor only supplies the window for
     * showAtLocation.
     */
    public void show(View anchor) {
        UIUtils.backgroundAlpha((Activity) mContext, 0.7f);
        anchor.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());
        showAtLocation(anchor, Gravity.CENTER, 0, 0);

    }

    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    public ActionItem getAction(int position) {
        if (position < 0 || position >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(position);
    }


    public static interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public void setListener(CopyDeviceListener listener) {
        this.mlistener = listener;
    }

    /**
     * Receives the mCallBackData list itself, which the popup still holds.
     */
    public interface CopyDeviceListener {
        void CopyDevice(List<CallBackBean> callBackData);

    }

    /**
     * Inner, non-static class, so each instance is tied to the popup that created it. device_id is
     * package-private and is set only by the adapter's checkbox listener.
     */
    public class CallBackBean implements Serializable {
        String device_id;
    }

    class poponDismissListener implements OnDismissListener {

        private Context context;

        public poponDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {

            // Runs on every dismiss, including outside touches that never pass through myDismiss.
            // The null check covers the one-argument constructor, which gives no list.
            UIUtils.backgroundAlpha((Activity) context, 1f);
            if (mDeviceListDatas != null) {
                for (int i = 0; i < mDeviceListDatas.size(); i++) {
                    mDeviceListDatas.get(i).isChecked = false;
                }
            }
        }
    }
}

/*
 * Shows a popup for renaming one device. The constructor inflates the edit layout and wires the
 * buttons, and addinfo stores the device's fields and fills the image, title, memo box, MAC and
 * date. show dims the activity and centres the window. On OK a new DeviceSketch is built from the
 * stored fields plus the trimmed box text, the popup closes, and the sketch goes to the listener.
 * Unlike the delete popup, the image is chosen in addinfo, so one instance can be refilled for
 * different devices, and addinfo must run before OK since the sketch reads what it stores.
 */
package com.dramevio.Ferguson.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.model.DeviceSketch;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

/**
 * Popup showing one device (image, name, MAC ID, creation date) with its memo in an edit field.
 * OK hands a DeviceSketch carrying the edited memo to editDeviceListener.
 */
public class TitlePopup_editDevice extends PopupWindow {

    /**
     * Used for inflating the layout and for the Activity cast in show.
     */
    private Context mContext;

    // 实例化一个矩形
    private Rect mRect = new Rect();

    // 坐标的位置（x、y）
    private final int[] mLocation = new int[2];

    /**
     * Null until setListener is called; OK then builds the sketch and only dismisses.
     */
    private editDeviceListener mlistener;
    private ImageView mChangeImg;
    private TextView mChangeName;
    private EditText mChangeMemo;
    private TextView mChangeMac;
    private TextView mChangeCreatetime;
    private Button mYes;
    private Button mNo;

    // 当前设备信息
    private Boolean online;
    private String model;
    /**
     * These fields, with online, are copied unchanged into the DeviceSketch on OK; they are null
     * until addinfo runs.
     */
    private String device_id;
    private String create_date;

    public TitlePopup_editDevice(Context context, int width, int height) {
        this.mContext = context;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);

        // With a background set, the outside touches enabled above close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // Inflated with a null parent, so the window size comes from the width and height passed
        // in.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.setbuilder_edit, null));
        // Gets the same context as the popup and casts it to Activity when the popup closes.
        setOnDismissListener(new poponDismissListener(context));
        // Only looks up views and sets listeners; every view stays empty until addinfo fills it.
        initUI();
    }

    private void initUI() {
        mChangeImg = (ImageView) getContentView().findViewById(R.id.setbuilder_change_img);
        mChangeName = (TextView) getContentView().findViewById(R.id.setbuilder_change_name);
        mChangeMemo = (EditText) getContentView().findViewById(R.id.setbuilder_change_memo);
        mChangeMac = (TextView) getContentView().findViewById(R.id.setbuilder_change_mac);
        mChangeCreatetime = (TextView) getContentView().findViewById(R.id.setbuilder_change_createtime);
        mYes = (Button) getContentView().findViewById(R.id.setbuilder_yes);
        mNo = (Button) getContentView().findViewById(R.id.setbuilder_no);

        //点击确定,把修改后的备注交给监听
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A fresh object is built on each press, so a listener that keeps it is unaffected
                // by later edits.
                DeviceSketch deviceSketch = new DeviceSketch();
                deviceSketch.setDevice_id(device_id);
                // Leading and trailing spaces are dropped; an empty or all-space box gives an
                // empty memo, which is passed on as is.
                deviceSketch.setMemo(mChangeMemo.getText().toString().trim());
                deviceSketch.setModel(model);
                deviceSketch.setCreate_date(create_date);
                deviceSketch.setOnline(online);
                // Dismissed after the sketch is built but before the listener runs, so full alpha
                // is restored first.
                dismiss();
                if (mlistener != null) {
                    mlistener.editDevice(deviceSketch);
                }
            }
        });
        //点击取消
        mNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * Fills the views with the device shown; online picks the online or offline image of the model.
     */
    public void addinfo(String memo, Boolean online, String model, String device_id, String create_date) {
        this.online = online;
        this.model = model;
        this.device_id = device_id;
        this.create_date = create_date;
        // true picks the online image of the model, false the offline one.
        if (online) {
            Utils.setOnLineImage(mChangeImg, model);
        } else {
            Utils.setOffLineImage(mChangeImg, model);
        }
        // The memo fills both the title and the edit box; only the box's text goes back on OK, and
        // the title does not follow edits.
        mChangeName.setText(memo);
        mChangeMemo.setText(memo);
        // Puts the cursor after the last character, e.g. at 5 for "Lamp1", so typing appends.
        mChangeMemo.setSelection(mChangeMemo.getText().length());
        // The stored id is shown unchanged after the label, e.g. "MAC ID: A1".
        mChangeMac.setText("MAC ID: " + device_id);
        // The date is shown exactly as given, with no formatting.
        mChangeCreatetime.setText(create_date);
    }

    /**
     * Dims the host activity to 70% alpha and centres the popup. mContext must be an Activity.
     */
    public void show(View anchor) {
        UIUtils.backgroundAlpha((Activity) mContext, 0.7f);
        anchor.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());
        // Gravity.CENTER with zero offsets places the popup in the middle of the anchor's window,
        // whatever the anchor's position.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setListener(editDeviceListener listener) {
        this.mlistener = listener;
    }

    public interface editDeviceListener {
        void editDevice(DeviceSketch deviceSketch);
    }

    class poponDismissListener implements OnDismissListener {

        private Context context;

        public poponDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {
            // Restores full alpha after any dismissal, including an outside touch.
            UIUtils.backgroundAlpha((Activity) context, 1f);
        }
    }
}

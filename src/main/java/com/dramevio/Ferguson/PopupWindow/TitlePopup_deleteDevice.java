/*
 * Shows a confirmation popup for removing one device. The constructor inflates the delete layout,
 * sizes the window and picks the image. addinfo fills the name and MAC text and records the id.
 * show dims the host activity and centres the window. Pressing OK closes the popup first and then
 * passes the recorded id to the registered listener, while Cancel and outside touches only close
 * it. addinfo must run before OK is pressed, or the listener receives a null id.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

/**
 * Popup asking to confirm the removal of one device (image, name, MAC ID). OK hands the device id
 * to DeleteDeviceListener.
 */
public class TitlePopup_deleteDevice extends PopupWindow {

    /**
     * Used for inflating the layout and for the Activity cast in show.
     */
    private Context mContext;

    // 实例化一个矩形
    private Rect mRect = new Rect();

    // 坐标的位置（x、y）
    private final int[] mLocation = new int[2];

    /**
     * Null until setListener is called; OK then only dismisses.
     */
    private DeleteDeviceListener mlistener;
    private ImageView mImg;
    private TextView mName;
    private TextView mMac;
    private Button mYes;
    private Button mNo;
    /**
     * Set only by addinfo and read when OK is pressed; it is the id handed to the listener, not
     * the memo.
     */
    private String device_id;

    /**
     * online picks the online or offline image of the model.
     */
    public TitlePopup_deleteDevice(Context context, Boolean online, String model, int width, int height) {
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
        // in, not from the layout root.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.setbuilder_delete, null));
        // Gets the same context as the popup and casts it to Activity when the popup closes.
        setOnDismissListener(new poponDismissListener(context));
        // Must follow setContentView, since initUI looks up its views in the content view.
        initUI(online, model);
    }

    private void initUI(Boolean online, String model) {
        mImg = (ImageView) getContentView().findViewById(R.id.setbuilder_img);
        mName = (TextView) getContentView().findViewById(R.id.setbuilder_name);
        mMac = (TextView) getContentView().findViewById(R.id.setbuilder_mac);
        mYes = (Button) getContentView().findViewById(R.id.setbuilder_yes);
        mNo = (Button) getContentView().findViewById(R.id.setbuilder_no);

        // The image is fixed here; a later addinfo changes only the texts.
        if (online) {
            Utils.setOnLineImage(mImg, model);
        } else {
            Utils.setOffLineImage(mImg, model);
        }
        //点击确定删除
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissed before the callback, so the activity is back at full alpha when the
                // listener runs.
                dismiss();
                if (mlistener != null) {
                    mlistener.DeleteDevice(device_id);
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
     * Records the id for OK and shows the memo as the name, e.g. id "A1" shows as "MAC ID: A1". A
     * second call refills the texts for another device, but the image stays the one chosen at
     * construction.
     */
    public void addinfo(String memo, String device_id) {
        this.device_id = device_id;
        mName.setText(memo);
        mMac.setText("MAC ID: " + device_id);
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
        // whatever the anchor's own position.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setListener(DeleteDeviceListener listener) {
        this.mlistener = listener;
    }

    /**
     * Receives the exact id string given to addinfo.
     */
    public interface DeleteDeviceListener {
        void DeleteDevice(String device_id);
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

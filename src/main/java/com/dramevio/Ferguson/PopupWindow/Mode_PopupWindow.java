/*
 * Shows a centered, focusable popup for choosing one of three modes and editing a name, and dims
 * the host activity while it is open. Tapping a mode row calls setCheck, which stores the choice
 * in the static CurrentMode and swaps the check images. The confirm button hands off to the
 * registered ConfirmListener and sets currentChange. Cancel or an outside touch dismisses the
 * popup. The dismiss listener restores the activity alpha that show lowered, so show and the
 * dismiss path must both get an Activity as their context.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

public class Mode_PopupWindow extends PopupWindow {

    private Context mContext;
    private LinearLayout mLlModePopCool;
    private ImageView mIvModePopCool;
    private LinearLayout mLlModePopHeat;
    private ImageView mIvModePopHeat;
    private LinearLayout mLlModePopAuto;
    private ImageView mIvModePopAuto;
    private Button mProgrammingConfirm;
    private Button mProgrammingCancel;
    private TextView mTvModePopTitle;
    private EditText mEtProName;


    private ConfirmListener mlistener;
    private int mScreenWidth;
    private int mScreenHeight;
    private int popupGravity = 0;
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    /**
     * Static, so the last chosen mode is shared by every instance and survives dismissal. It is 0
     * until setCheck first runs, and 1, 2 or 3 after that.
     */
    public static int CurrentMode;
    /**
     * Also static. It is set to true on confirm only when a listener is registered, and nothing in
     * this class sets it back to false.
     */
    public static boolean currentChange;

    public Mode_PopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public Mode_PopupWindow(Context context, int width, int height) {


        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mScreenWidth = Utils.getScreenWidth();
        mScreenHeight = Utils.getScreenHeight();
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());

        View popview = LayoutInflater.from(mContext).inflate(R.layout.programming_popup_mode, null);
        setContentView(popview);

        // The listener keeps the context so it can reset the activity alpha to 1 on any dismiss,
        // including outside touches and the cancel button.
        setOnDismissListener(new poponDismissListener(context));
        // 软键盘不会挡着popupwindow
        int iDip = Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi");
        // The window is told to resize for the soft keyboard only when the saved "dpi" preference
        // is 320 or more. Below that, the PopupWindow default input mode is kept.
        if (iDip >= 320) {

            setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // initUI must run after setContentView, because it finds every child view through
        // getContentView().
        initUI();
    }

    /**
     * Expects "1", "2" or "3". Each value highlights exactly one of the cool, heat and auto images
     * and stores the number in CurrentMode. Any other integer leaves both unchanged, and a
     * non-numeric string makes Integer.parseInt throw NumberFormatException. Example:
     * setCheck("2") sets CurrentMode to 2 and shows the check image only on the heat row.
     */
    public void setCheck(String mode) {
        int type = Integer.parseInt(mode);
        switch (type) {
            case 1:
                CurrentMode = 1;
                mIvModePopCool.setImageResource(R.drawable.mode_check_big_610b);
                mIvModePopHeat.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModePopAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case 2:
                CurrentMode = 2;
                mIvModePopCool.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModePopHeat.setImageResource(R.drawable.mode_check_big_610b);
                mIvModePopAuto.setImageResource(R.drawable.mode_discheck_big_610b);
                break;
            case 3:
                CurrentMode = 3;
                mIvModePopCool.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModePopHeat.setImageResource(R.drawable.mode_discheck_big_610b);
                mIvModePopAuto.setImageResource(R.drawable.mode_check_big_610b);
                break;
        }

    }

    private void initUI() {
        mTvModePopTitle = (TextView) getContentView().findViewById(R.id.tv_mode_pop_title);
        mEtProName = (EditText) getContentView().findViewById(R.id.et_pro_name);
        mLlModePopCool = (LinearLayout) getContentView().findViewById(R.id.ll_mode_pop_cool);
        mIvModePopCool = (ImageView) getContentView().findViewById(R.id.iv_mode_pop_cool);
        mLlModePopHeat = (LinearLayout) getContentView().findViewById(R.id.ll_mode_pop_heat);
        mIvModePopHeat = (ImageView) getContentView().findViewById(R.id.iv_mode_pop_heat);
        mLlModePopAuto = (LinearLayout) getContentView().findViewById(R.id.ll_mode_pop_auto);
        mIvModePopAuto = (ImageView) getContentView().findViewById(R.id.iv_mode_pop_auto);
        mProgrammingConfirm = (Button) getContentView().findViewById(R.id.programming_confirm);
        mProgrammingCancel = (Button) getContentView().findViewById(R.id.programming_cancel);
        // Confirm leaves the popup open, so closing it is up to the listener or the caller.
        // currentChange is set after confirm() returns, and not at all when no listener is set.
        mProgrammingConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.confirm();
                    currentChange = true;
                }

            }
        });
        mProgrammingCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Each mode row passes a fixed number to setCheck, mapping cool to 1, heat to 2 and auto
        // to 3.
        mLlModePopCool.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCheck("1");

            }
        });
        mLlModePopHeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setCheck("2");

            }
        });
        mLlModePopAuto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCheck("3");

            }
        });

    }

    /**
     * Disabling the field also greys its text, so a read-only name looks different from an
     * editable one.
     */
    public void setEditTextEnable(boolean enable) {
        mEtProName.setEnabled(enable);
        if (enable) {
            mEtProName.setTextColor(Utils.getColor(R.color.black));
        } else {
            mEtProName.setTextColor(Utils.getColor(R.color.lightgrey));
        }
    }

    public void setName(String name) {

        mEtProName.setText(name);
    }

    public String getName() {
        String name = mEtProName.getText().toString();
        return name;
    }

    /**
     * The constructor's context must be an Activity, or the cast below throws ClassCastException.
     * The background is dimmed to 0.7 before the popup appears. Gravity CENTER with zero offsets
     * puts the popup at screen center wherever the anchor is; the anchor only supplies the window
     * for showAtLocation.
     */
    public void show(View anchor) {

        anchor.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());

        UIUtils.backgroundAlpha((Activity) mContext, 0.7f);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);

    }

    class poponDismissListener implements OnDismissListener {

        private Context context;

        public poponDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {

            // Runs on every dismiss, so the alpha lowered in show is set back to fully opaque.
            UIUtils.backgroundAlpha((Activity) context, 1f);
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        mlistener = listener;
    }

    /**
     * confirm() passes neither the chosen mode nor the name. Those are available through
     * CurrentMode and getName().
     */
    public interface ConfirmListener {
        void confirm();
    }
}

/*
 * Shows a centered popup for naming a new program and picking one of three modes, dimming the
 * activity while it is open. Tapping a mode row calls setCheck with 1, 2 or 3, which checks that
 * row's icon, unchecks the others and stores the number in the static CurrentMode. The confirm
 * button only calls the registered ConfirmListener, which can then read getName and CurrentMode;
 * the popup stays open until dismiss is called, while cancel dismisses it. Every dismissal
 * restores the activity's opacity through poponDismissListener.
 */
package com.dramevio.Ferguson.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class Mode_New_PopupWindow extends PopupWindow {
    private TextView mTvModePopTitle;
    private EditText mEtProName;
    private LinearLayout mLlModePopCool;
    private ImageView mIvModePopCool;
    /**
     * Static, so the last chosen mode is shared by all instances and kept after dismissal; it
     * starts at 3, and the constructor neither resets it nor syncs the icons to it.
     */
    public static int CurrentMode = 3;
    private LinearLayout mLlModePopHeat;
    private ImageView mIvModePopHeat;
    private LinearLayout mLlModePopAuto;
    private ImageView mIvModePopAuto;

    private Button mProgrammingConfirm;
    private Button mProgrammingCancel;

    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private int popupGravity = 0;

    private ConfirmListener mlistener;


    private final int[] mLocation = new int[2];
    private Context mContext;

    private int mScreenWidth;
    private int mScreenHeight;


    public Mode_New_PopupWindow(Context context) {
        this(context, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Focusable is needed for the EditText inside the popup to take keyboard input.
     */
    public Mode_New_PopupWindow(Context mContext, int width, int height) {
        this.mContext = mContext;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        mScreenWidth = Utils.getScreenWidth();
        mScreenHeight = Utils.getScreenHeight();
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.programming_popup_mode, null));
        setOnDismissListener(new poponDismissListener(mContext));
        // 高 dpi 屏幕上让软键盘调整弹窗大小
        if (Setting_PreferenceUtils.getInt(Utils.getContext(), "dpi") >= 320) {
            setSoftInputMode(INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }


        initUI();
    }

    /**
     * number is parsed with Integer.parseInt, so non-numeric text throws NumberFormatException;
     * any value other than 1, 2 or 3 changes neither CurrentMode nor the icons. For example
     * setCheck("2") sets CurrentMode to 2 and marks only the heat icon as checked.
     */
    public void setCheck(String number) {
        switch (Integer.parseInt(number)) {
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

        // Each instance starts with the new-program title and an empty name until setName is
        // called.
        mTvModePopTitle.setText(Utils.getString(R.string.newprogramname));
        mEtProName.setText("");
        //使用此方式光标在后面
        mEtProName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtProName.setSelection(mEtProName.getText().toString().length());
            }
        });
        mProgrammingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the listener decides whether to close the popup, for
                // example after checking getName.
                if (mlistener != null) {
                    mlistener.confirm();
                }
            }
        });
        mProgrammingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, leaving CurrentMode at whatever was last picked.
                dismiss();
            }
        });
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
     * Disabling also greys the text so a fixed name looks read-only; enabling restores black.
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


    /**
     * Show popup window centered on screen and dim the activity behind it.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        // Needs mContext to be an Activity; the dismiss listener undoes this dimming.
        UIUtils.backgroundAlpha((Activity) mContext, 0.7f);

        // CENTER with zero offsets places the popup in the middle of the anchor's window; the
        // anchor only supplies that window.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public interface ConfirmListener {
        void confirm();
    }


    /**
     * Set listener for the confirm button.
     *
     * @param mlistener Listener
     */
    public void setConfirmListener(ConfirmListener mlistener) {
        this.mlistener = mlistener;
    }


    /**
     * Returns the raw text, which may be empty or contain spaces; no trimming or checks are done
     * here.
     */
    public String getName() {
        return mEtProName.getText().toString();
    }

    //dismiss 监听 设置透明度
    class poponDismissListener implements OnDismissListener {
        private Context context;

        public poponDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {
            // Alpha 1 undoes the 0.7 dimming applied in show.
            UIUtils.backgroundAlpha((Activity) context, 1f);
        }
    }

}

package com.dramevio.Ferguson.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.MyApplication;

import java.lang.reflect.Field;

/**
 * UI helpers: toasts, dialog builders, activity transitions, picker colours.
 */
public class UIUtils {

    /**
     * A null or empty text shows nothing (BaseResult passes null for codes without a message).
     */
    public static void showToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dims (e.g. 0.7f while a popup is open) or restores (1f) the activity window.
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    //====== dialogs: the callers add the callbacks and show them ======

    public static MaterialDialog.Builder createDialogOne(Context context, String title, String content, String positive) {
        return new MaterialDialog.Builder(context).title(title).content(content).positiveText(positive);
    }

    public static MaterialDialog.Builder createDialogTwo(Context context, String title, String content, String positive, String negative) {
        return createDialogOne(context, title, content, positive).negativeText(negative);
    }

    public static MaterialDialog.Builder createDialogNoTitle(Context context, String content, String positive) {
        return new MaterialDialog.Builder(context).content(content).positiveText(positive);
    }

    public static MaterialDialog.Builder createDialogNoTitleTwo(Context context, String content, String positive, String negative) {
        return createDialogNoTitle(context, content, positive).negativeText(negative);
    }

    /**
     * Title and buttons only; the caller sets the custom view.
     */
    public static MaterialDialog.Builder createCustomDialog(Context context, String title, String positive, String negative) {
        return new MaterialDialog.Builder(context).title(title).positiveText(positive).negativeText(negative);
    }

    //====== activity transitions ======

    /**
     * Opening: the new screen comes in from the right, the old one leaves to the left.
     */
    public static void leftTOright(Activity activity) {
        activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }

    /**
     * Closing: the previous screen comes back from the left, the closed one leaves to the right.
     */
    public static void rightTOleft(Activity activity) {
        activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }

    /**
     * Runs the task on the main thread after the delay in milliseconds.
     */
    public static void runInUIThread(Runnable task, long delayMillis) {
        MyApplication.getHandler().postDelayed(task, delayMillis);
    }

    /**
     * Bold through the paint (keeps the typeface), e.g. the selected weekday.
     */
    public static void setBold(TextView textView, boolean bold) {
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }

    /**
     * Bold through the typeface, e.g. the current program of a list.
     */
    public static void setBold2(TextView textView, boolean bold) {
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    //====== date / time pickers (spinner mode: made of NumberPickers) ======

    public static void set_datepicker_text_colour(DatePicker datePicker, int color) {
        setNumberPickerTextColor(datePicker, color);
    }

    public static void set_timepicker_text_colour(TimePicker timePicker, int color) {
        setNumberPickerTextColor(timePicker, color);
    }

    public static void setDatePickerDividerColor(Context context, DatePicker datePicker) {
        setNumberPickerDividerColor(datePicker, ContextCompat.getColor(context, R.color.maincolor));
    }

    public static void setTimePickerDividerColor(Context context, TimePicker timePicker) {
        setNumberPickerDividerColor(timePicker, ContextCompat.getColor(context, R.color.maincolor));
    }

    private static void setNumberPickerTextColor(View view, int color) {
        // The wheel is drawn with its own paint (settable from Q on); the edit field is a child.
        if (view instanceof NumberPicker && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((NumberPicker) view).setTextColor(color);
        }
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNumberPickerTextColor(group.getChildAt(i), color);
            }
        }
    }

    /**
     * NumberPicker has no public setter for its selection divider, so its drawable field is
     * replaced; where the platform hides that field the default divider stays.
     */
    private static void setNumberPickerDividerColor(View view, int color) {
        if (view instanceof NumberPicker) {
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, new ColorDrawable(color));
                view.invalidate();
            } catch (Exception e) {
                LogUtil.i("UIUtils", "divider colour not set: " + e);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNumberPickerDividerColor(group.getChildAt(i), color);
            }
        }
    }
}

/*
 * Shows a centered popup for choosing a from and to date and passing that range to a
 * LogTimeListener. The from and to buttons each open a Material dialog holding a DatePicker.
 * Confirming the dialog goes through set1 or set2, which store the year, month and day fields and
 * relabel the button as MM/dd/yyyy. OK and Search both close the popup and send the same two
 * year-month-day strings to the listener's ok or search method. While the popup is shown, the host
 * activity is dimmed to 0.7 alpha and the dismiss listener sets it back to 1, so the context must
 * be an Activity.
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
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.Calendar;

import org.joda.time.DateTime;


public class DeviceLog_PopupWindow extends PopupWindow {
    private static final String TAG = "DeviceLog_PopupWindow";

    private Context mContext;

    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth, mScreenHeight;
    private int popupGravity = 0;

    protected final int LIST_PADDING = 10;

    private Button mBtnLogpopFrom,mBtnLogpopTo,mBtnLogpopOk,mBtnLogpopSearch;
    private RelativeLayout mRlLogpopTitle;
    /**
     * Receives the chosen range. While it is null, OK and Search only close the popup.
     */
    private LogTimeListener mlistener;
    //必须继承的接口：完成PopupWindow点击后调用相应的功能页面
    public interface LogTimeListener {
        void ok(String start, String end);
        void search(String start, String end);
    }
    /**
     * Month fields are 1-based, as in Joda-Time, while DatePicker months are 0-based. The dialogs
     * therefore subtract 1 when seeding the picker and add 1 when reading it back. All six fields
     * start at zero, so setFromDate and setToDate should run before either date dialog opens,
     * because each picker is seeded from them.
     */
    private int from_year, from_month, from_day, to_year, to_month, to_day;

       public DeviceLog_PopupWindow(Context context, int width, int height) {
           this.setFocusable(true);
           this.setTouchable(true);
           this.setOutsideTouchable(true);

           this.mContext = context;

           // 获取屏幕大小
           mScreenWidth = Utils.getScreenWidth();
           mScreenHeight = Utils.getScreenHeight();

           this.setWidth(width);
           this.setHeight(height);
           this.setAnimationStyle(R.style.curtain);

           // A background drawable lets outside touches and the back key dismiss the popup on
           // older Android versions, where setOutsideTouchable alone does not.
           this.setBackgroundDrawable(new BitmapDrawable());

           this.setContentView(LayoutInflater.from(mContext).inflate(
                   R.layout.devicelog_popup, null));

           // 设置popupWindow监听器
           this.setOnDismissListener(new poponDismissListener(context));

           // 初始化各个控件
           this.initUI();

           // 初始化各个event的监听器
           this.initListener();

           // Runs after initUI, because both listener setups attach to the views it looks up.
           this.initCallBackListener();
       }

       public DeviceLog_PopupWindow(Context context) {
           this(context, WindowManager.LayoutParams.WRAP_CONTENT,
                   WindowManager.LayoutParams.WRAP_CONTENT);
       }

       /**
        * Looks up the title bar and the four buttons in the inflated content view.
        */
       private void initUI() {

           mRlLogpopTitle = (RelativeLayout)this.getContentView().findViewById(R.id.rl_logpop_title);
           mBtnLogpopFrom = (Button) this.getContentView().findViewById(R.id.btn_logpop_from);
           mBtnLogpopTo =  (Button) this.getContentView().findViewById(R.id.btn_logpop_to);
           mBtnLogpopOk = (Button) this.getContentView().findViewById(R.id.btn_logpop_ok);
           mBtnLogpopSearch = (Button) this.getContentView().findViewById(R.id.btn_logpop_search);

       }

       private void initListener() {
           mBtnLogpopFrom.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   showFromDateDialog();
               }
           });
           mBtnLogpopTo.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   showToDateDialog();
               }
           });
       }

       private void initCallBackListener() {
           // Tapping the title bar closes the popup without notifying the listener.
           mRlLogpopTitle.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dismiss();
               }
           });

           mBtnLogpopOk.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Dismissing first triggers the dismiss listener, which restores the activity's
                   // alpha before the callback runs. The strings are not zero-padded, so month 3
                   // and day 5 end in -3-5.
                   dismiss();
                   if (mlistener != null) {
                       FromDate = from_year + "-" + from_month + "-" + from_day;
                       ToDate = to_year + "-" + to_month + "-" +  to_day;
                       mlistener.ok(FromDate,ToDate);
                   }
               }
           });
           // Differs from OK only in which listener method receives the range.
           mBtnLogpopSearch.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dismiss();
                   if (mlistener != null) {
                       FromDate = from_year + "-" + from_month + "-" + from_day;
                       ToDate = to_year + "-" + to_month + "-" +  to_day;
                       mlistener.search(FromDate,ToDate);
                   }
               }
           });

       }

       /**
        * Midnight Joda DateTime values for the two ends of the range, which set1 and set2 compare.
        */
       private DateTime mStartDate;
       private DateTime mEndDDate;
       private String FromDate,ToDate;
       /**
        * Stores the date confirmed in the from dialog. A start later than the end only shows the
        * checkDate1 toast; the value is still stored and shown on the button.
        */
       public void set1(int year, int month, int day){
           mStartDate = new DateTime(year, month, day, 0, 0);
           if (mStartDate.isAfter(mEndDDate)){
               UIUtils.showToast(mContext,Utils.getString(R.string.checkDate1));
           }
           from_year = mStartDate.getYear();
           from_month = mStartDate.getMonthOfYear();
           from_day = mStartDate.getDayOfMonth();
           mBtnLogpopFrom.setText(mStartDate.toString("MM/dd/yyyy"));
       }
    /**
     * Does the same as set1 for the end date: a date before the start shows the checkDate2 toast
     * but is kept.
     */
    public void set2(int year, int month, int day){
        mEndDDate = new DateTime(year,month,day,0,0);
        if (mEndDDate.isBefore(mStartDate)){
            UIUtils.showToast(mContext,Utils.getString(R.string.checkDate2));
        }
        to_year = mEndDDate.getYear();
        to_month = mEndDDate.getMonthOfYear();
        to_day = mEndDDate.getDayOfMonth();
        mBtnLogpopTo.setText(mEndDDate.toString("MM/dd/yyyy"));
    }

    /**
     * Seeds the start date with no range check, for setting initial values before the user opens a
     * dialog.
     */
    public void setFromDate(int year, int month, int day){
        mStartDate = new DateTime(year, month, day, 0, 0);
        from_year = mStartDate.getYear();
        from_month = mStartDate.getMonthOfYear();
        from_day = mStartDate.getDayOfMonth();
        mBtnLogpopFrom.setText(mStartDate.toString("MM/dd/yyyy"));
    }
    /**
     * Seeds the end date with no range check, in the same way as setFromDate.
     */
    public void setToDate(int year, int month, int day){
        mEndDDate = new DateTime(year,month,day,0,0);
        to_year = mEndDDate.getYear();
        to_month = mEndDDate.getMonthOfYear();
        to_day = mEndDDate.getDayOfMonth();
        mBtnLogpopTo.setText(mEndDDate.toString("MM/dd/yyyy"));
    }

       /**
        * Records the anchor's screen bounds in mRect, dims the activity and shows the popup
        * centered in the anchor's window. difX and difY do not affect where it appears.
        */
       public void show(View anchor, float difX, float difY) {
           anchor.getLocationOnScreen(mLocation);

           mRect.set(mLocation[0], mLocation[1], mLocation[0]
            + anchor.getWidth(), mLocation[1] + anchor.getHeight());

           UIUtils.backgroundAlpha((Activity) mContext, 0.7f);

           showAtLocation(anchor, Gravity.CENTER, 0, 0);
       }
       public void setLogTimeListener(LogTimeListener listener){
           this.mlistener=listener;
       }



    /**
     * Restores full opacity on the activity captured at construction, undoing the 0.7 dim applied
     * in show.
     */
    private class poponDismissListener implements OnDismissListener {

        private Context context;

        poponDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {
            UIUtils.backgroundAlpha((Activity) context, 1f);
        }

    }

    /**
     * Builds a date dialog seeded with the current start date. Confirming passes the picker's
     * value to set1; cancelling discards it.
     */
    private void showFromDateDialog(){
        final MaterialDialog.Builder builder = UIUtils.createCustomDialog( mContext, Utils.getString(R.string.setdate),Utils.getString(R.string.OK),Utils.getString(R.string.cancel));
        final MaterialDialog materialDialog = builder.customView(R.layout.date_dialog, false).build();
        final DatePicker datePicker = (DatePicker)materialDialog.getCustomView().findViewById(R.id.date_picker);

        // Hiding the calendar view leaves only the spinners. Blocking descendant focus stops the
        // spinners' text fields from taking focus and being typed into.
        datePicker.setCalendarViewShown(false);

        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        UIUtils.set_datepicker_text_colour(datePicker, Utils.getColor(R.color.black));
        UIUtils.setDatePickerDividerColor(mContext, datePicker);

        // 起始日期不能晚于结束日期，也不能晚于今天
        datePicker.init(from_year, from_month-1, from_day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Clamps each change. A start after the end date snaps back to the end
                        // date; otherwise a start after today snaps to today. Re-initialising with
                        // this listener keeps the clamp active for later changes.
                        if (isDateAfterTo(view)) {
                            view.init(to_year, to_month-1, to_day, this);
                        } else if (isDateAfter(view)) {
                            final Calendar calendar = Calendar.getInstance();
                            view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                        }
                    }

                    private boolean isDateAfterTo(DatePicker view) {
                        // The picker month is 0-based, so 1 is added before comparing it with the
                        // 1-based to_month.
                        final DateTime dateTo = new DateTime(to_year, to_month, to_day, 0, 0, 0, 0);

                        final DateTime dateToCompare = new DateTime(view.getYear(), view.getMonth()+1, view.getDayOfMonth(), 0, 0,0, 0);


                        if (dateToCompare.isAfter(dateTo)) {
                            return true;
                        }
                        return false;
                    }

                    private boolean isDateAfter(DatePicker view) {
                        // calToday carries the current time of day, while the picked date is set
                        // to midnight, so today itself is not after now and stays selectable.
                        final Calendar calToday = Calendar.getInstance();
                        final Calendar calToCompare = Calendar.getInstance();
                        calToCompare.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);

                        if (calToCompare.after(calToday)) {
                            return true;
                        }
                        return false;
                    }
                });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                final int year = datePicker.getYear();
                final int month = datePicker.getMonth();
                final int day = datePicker.getDayOfMonth();

                // The picker's 0-based month becomes 1-based here for set1.
                set1(year, month+1, day);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        materialDialog.show();

    }

    /**
     * Builds the same dialog as the from side, but seeded with the end date and feeding set2.
     */
    private void showToDateDialog(){
        final MaterialDialog.Builder builder = UIUtils.createCustomDialog( mContext, Utils.getString(R.string.setdate),Utils.getString(R.string.OK),Utils.getString(R.string.cancel));
        final MaterialDialog materialDialog = builder.customView(R.layout.date_dialog, false).build();
        final DatePicker datePicker = (DatePicker)materialDialog.getCustomView().findViewById(R.id.date_picker);

        datePicker.setCalendarViewShown(false);

        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        UIUtils.set_datepicker_text_colour(datePicker, Utils.getColor(R.color.black));
        UIUtils.setDatePickerDividerColor(mContext, datePicker);

        // 结束日期不能早于起始日期，也不能晚于今天
        datePicker.init(to_year,to_month-1,to_day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // An end before the start snaps to the start date; otherwise an end after
                        // today snaps to today. This keeps the end between the start and today
                        // whenever the start is not in the future.
                        if (isDateBeforeFrom(view)) {
                            view.init(from_year, from_month-1, from_day, this);
                        } else if (isDateAfter(view)) {
                            final Calendar calendar = Calendar.getInstance();
                            view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                        }
                    }

                    private boolean isDateBeforeFrom(DatePicker view) {
                        final DateTime dateFrom = new DateTime(from_year, from_month, from_day, 0, 0, 0, 0);
                        final DateTime dateToCompare = new DateTime(view.getYear(), view.getMonth()+1, view.getDayOfMonth(), 0, 0,0, 0);

                        if (dateToCompare.isBefore(dateFrom)) {
                            return true;
                        }
                        return false;
                    }

                    private boolean isDateAfter(DatePicker view) {
                        final Calendar calToday = Calendar.getInstance();
                        final Calendar calToCompare = Calendar.getInstance();
                        calToCompare.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);

                        if (calToCompare.after(calToday)) {
                            return true;
                        }
                        return false;
                    }
                });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                final int year = datePicker.getYear();
                final int month = datePicker.getMonth();
                final int day = datePicker.getDayOfMonth();

                // The picker's 0-based month becomes 1-based here for set2.
                set2(year, month+1, day);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        materialDialog.show();
    }
}

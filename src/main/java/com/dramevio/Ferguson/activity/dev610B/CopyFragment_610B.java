/*
 * Fragment for copying day schedules between the shown day and other days of the week. Seven
 * checkboxes stand for days 1 to 7, and each sits inside a row layout that toggles its box when
 * tapped. setDate records the shown day, clears every check and disables that day's own box so it
 * cannot be picked. When at least one box is checked, the copy button calls copyTo on each checked
 * day's DayTimeConfig_610B from the DeviceTimeConfig_610B singleton, passing the shown day's
 * config. It then disables those boxes, flashes a success label and asks Programming_610B_Activity
 * to submit. setDate reads the checkbox fields, so it must be called only after onActivityCreated
 * has run initView.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.List;

public class CopyFragment_610B extends Fragment implements View.OnClickListener {

    private static final String TAG = "CopyFragment_610B";
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    private CheckBox cb6;
    private CheckBox cb7;
    private TextView tvCopy;
    private LinearLayout cbcontent1;
    private LinearLayout cbcontent2;
    private LinearLayout cbcontent3;
    private LinearLayout cbcontent4;
    private LinearLayout cbcontent5;
    private LinearLayout cbcontent6;
    private LinearLayout cbcontent7;
    private LinearLayout mCopy_content;
    private TextView mTvCopySucc;
    private LayoutTransition mTransition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.copyfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All views are looked up through getActivity(), so this runs from onActivityCreated,
        // after onCreateView has produced the layout.
        initView();
        initlistener();
    }

    private void initlistener() {
        cbcontent1.setOnClickListener(this);
        cbcontent2.setOnClickListener(this);
        cbcontent3.setOnClickListener(this);
        cbcontent4.setOnClickListener(this);
        cbcontent5.setOnClickListener(this);
        cbcontent6.setOnClickListener(this);
        cbcontent7.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        // A row tap flips its box only while the box is enabled, so the shown day's box and boxes
        // already copied stay as they are.
        switch (v.getId()) {
            default:
                break;
            case R.id.cbcontent1:
                if (cb1.isEnabled()) cb1.setChecked(!cb1.isChecked());
                break;
            case R.id.cbcontent2:
                if (cb2.isEnabled()) cb2.setChecked(!cb2.isChecked());
                break;
            case R.id.cbcontent3:
                if (cb3.isEnabled()) cb3.setChecked(!cb3.isChecked());
                break;
            case R.id.cbcontent4:
                if (cb4.isEnabled()) cb4.setChecked(!cb4.isChecked());
                break;
            case R.id.cbcontent5:
                if (cb5.isEnabled()) cb5.setChecked(!cb5.isChecked());
                break;
            case R.id.cbcontent6:
                if (cb6.isEnabled()) cb6.setChecked(!cb6.isChecked());
                break;
            case R.id.cbcontent7:
                if (cb7.isEnabled()) cb7.setChecked(!cb7.isChecked());
                break;
        }
    }

    private void initView() {
        cbcontent1 = (LinearLayout) getActivity().findViewById(R.id.cbcontent1);
        cbcontent2 = (LinearLayout) getActivity().findViewById(R.id.cbcontent2);
        cbcontent3 = (LinearLayout) getActivity().findViewById(R.id.cbcontent3);
        cbcontent4 = (LinearLayout) getActivity().findViewById(R.id.cbcontent4);
        cbcontent5 = (LinearLayout) getActivity().findViewById(R.id.cbcontent5);
        cbcontent6 = (LinearLayout) getActivity().findViewById(R.id.cbcontent6);
        cbcontent7 = (LinearLayout) getActivity().findViewById(R.id.cbcontent7);
        cb1 = (CheckBox) getActivity().findViewById(R.id.cb1);
        cb2 = (CheckBox) getActivity().findViewById(R.id.cb2);
        cb3 = (CheckBox) getActivity().findViewById(R.id.cb3);
        cb4 = (CheckBox) getActivity().findViewById(R.id.cb4);
        cb5 = (CheckBox) getActivity().findViewById(R.id.cb5);
        cb6 = (CheckBox) getActivity().findViewById(R.id.cb6);
        cb7 = (CheckBox) getActivity().findViewById(R.id.cb7);
        tvCopy = (TextView) getActivity().findViewById(R.id.btn_copy);
        mTvCopySucc = (TextView) getActivity().findViewById(R.id.tv_copy_success);
        // A zero-length fade sets the success label's alpha to 0 at once. The label still takes
        // its layout space, since only alpha changes.
        setGone(mTvCopySucc, 0);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否选中
                if (cb1.isChecked() || cb2.isChecked() || cb3.isChecked() || cb4.isChecked() ||
                        cb5.isChecked() || cb6.isChecked() || cb7.isChecked()) {
                    // The shown day's config is fetched once and passed to every checked day's
                    // copyTo. showDay is 0 until setDate is called.
                    DayTimeConfig_610B dayTimeConfig = DeviceTimeConfig_610B.getInstance().getWeek(showDay);
                    LogUtil.i(TAG, "cir::1::" + showDay);
                    // Logs the getCir value of each period in the shown day's config before
                    // anything is copied.
                    List<TimeConfigSeeModel_610B> result1 = dayTimeConfig.getTimes();
                    for (int i = 0; i < result1.size(); i++) {
                        LogUtil.i(TAG, "cir::2::" + result1.get(i).getCir());
                    }
                    // Checked days are handled in order from 1 to 7. Each handled box is disabled,
                    // so a row tap cannot uncheck it until setDate resets the boxes.
                    if (cb1.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(1);
                        dayTime.copyTo(dayTimeConfig);
                        cb1.setEnabled(false);
                    }
                    if (cb2.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(2);
                        dayTime.copyTo(dayTimeConfig);
                        cb2.setEnabled(false);
                    }
                    if (cb3.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(3);
                        dayTime.copyTo(dayTimeConfig);
                        cb3.setEnabled(false);
                    }
                    if (cb4.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(4);
                        dayTime.copyTo(dayTimeConfig);
                        cb4.setEnabled(false);
                    }
                    if (cb5.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(5);
                        dayTime.copyTo(dayTimeConfig);
                        cb5.setEnabled(false);

                    }
                    if (cb6.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(6);
                        dayTime.copyTo(dayTimeConfig);
                        cb6.setEnabled(false);
                    }
                    if (cb7.isChecked()) {
                        DayTimeConfig_610B dayTime = DeviceTimeConfig_610B.getInstance().getWeek(7);
                        dayTime.copyTo(dayTimeConfig);
                        cb7.setEnabled(false);
                    }
                    // Fades the label in and back out within 2000 ms, so it ends transparent
                    // again.
                    setVisible(mTvCopySucc, 2000);
                    // The cast assumes the hosting activity is Programming_610B_Activity. Any
                    // exception from the cast or from submit is only printed, and the copy steps
                    // above are not undone.
                    try {
                        ((Programming_610B_Activity) getActivity()).submit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // With no day checked, nothing is copied and only a toast is shown.
                    UIUtils.showToast(getActivity(), Utils.getString(R.string.copy_select));
                }

            }
        });

    }

    /**
     * The keyframes 0, 1, 0 make the view appear and vanish within the one duration, so it is
     * never left visible.
     */
    public void setVisible(View view, int time) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f);
        anim.setDuration(time);
        anim.start();
    }

    /**
     * Alpha goes from 1 to 0 while visibility is not changed, so the view keeps its place in the
     * layout.
     */
    public void setGone(View view, int time) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        anim.setDuration(time);
        anim.start();
    }

    /**
     * Day number from 1 to 7 currently shown; it stays 0 until setDate is called.
     */
    private int showDay = 0;

    /**
     * Example: setDate(3) unchecks all boxes, re-enables the previous day's box, enables all seven
     * and then disables cb3, which becomes dqCb. Values outside 1 to 7 only clear the checks and
     * re-enable dqCb, leaving dqCb itself unchanged.
     */
    public void setDate(int showDay) {

        this.showDay = showDay;
        cleakState();

        switch (showDay) {
            case 1:
                setEnable(true);
                cb1.setEnabled(false);
                dqCb = cb1;
                break;
            case 2:
                setEnable(true);
                cb2.setEnabled(false);
                dqCb = cb2;
                break;
            case 3:
                setEnable(true);
                cb3.setEnabled(false);
                dqCb = cb3;
                break;
            case 4:
                setEnable(true);
                cb4.setEnabled(false);
                dqCb = cb4;
                break;
            case 5:
                setEnable(true);
                cb5.setEnabled(false);
                dqCb = cb5;
                break;
            case 6:
                setEnable(true);
                cb6.setEnabled(false);
                dqCb = cb6;
                break;
            case 7:
                // Enables days 1 to 6 one by one, with the same result as setEnable(true) followed
                // by disabling cb7.
                cb7.setEnabled(false);
                cb1.setEnabled(true);
                cb2.setEnabled(true);
                cb3.setEnabled(true);
                cb4.setEnabled(true);
                cb5.setEnabled(true);
                cb6.setEnabled(true);
                dqCb = cb7;
                break;
            default:
                break;
        }
    }

    /**
     * Re-enabling dqCb matters for values outside 1 to 7, where no setEnable(true) follows.
     */
    private void cleakState() {
        cb1.setChecked(false);
        cb2.setChecked(false);
        cb3.setChecked(false);
        cb4.setChecked(false);
        cb5.setChecked(false);
        cb6.setChecked(false);
        cb7.setChecked(false);
        if (dqCb != null)
            dqCb.setEnabled(true);

    }

    private void setEnable(boolean isEnabled) {
        cb1.setEnabled(isEnabled);
        cb2.setEnabled(isEnabled);
        cb3.setEnabled(isEnabled);
        cb4.setEnabled(isEnabled);
        cb5.setEnabled(isEnabled);
        cb6.setEnabled(isEnabled);
        cb7.setEnabled(isEnabled);
    }

    /**
     * Box of the day last set by setDate; it stays null until the first call with a value from 1
     * to 7.
     */
    private CheckBox dqCb;
}

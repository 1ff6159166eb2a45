/*
 * A day-copy screen: one checkbox per weekday (1–7), where the day being shown is greyed out and
 * the user ticks the days that should receive its schedule. setDate must be called after
 * onActivityCreated has looked up the views. It resets the ticks and disables the shown day's box.
 * Tapping a row toggles its box. The Copy button calls copyTo on each ticked day's
 * DeviceTimeConfig_919 entry with the shown day's entry and locks those boxes. It then fades a
 * success label in and out and asks the hosting Programming_919_Activity to submit.
 */
package com.dramevio.Ferguson.activity.dev919;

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

public class CopyFragment_919 extends Fragment implements View.OnClickListener {

    private static final String TAG = "CopyFragment_919";
    private LinearLayout cbcontent1;
    private LinearLayout cbcontent2;
    private LinearLayout cbcontent3;
    private LinearLayout cbcontent4;
    private LinearLayout cbcontent5;
    private LinearLayout cbcontent6;
    private LinearLayout cbcontent7;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    private CheckBox cb6;
    private CheckBox cb7;
    private TextView tvCopy;
    /**
     * The weekday the copy starts from, 1–7, set by setDate; it stays 0 until setDate is called.
     */
    private int showDay = 0;
    private TextView mTvCopySucc;
    private LinearLayout mCopy_content;
    /**
     * The checkbox of the currently shown day, kept so that cleakState can re-enable it when
     * another day is shown.
     */
    private CheckBox dqCb;
    private LayoutTransition mTransition;


    /**
     * The returned layout is not kept; initView later finds the views through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.copyfragment, container, false);
    }

    /**
     * initView must run before initlistener because the listeners are attached to the fields it
     * fills.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        switch (v.getId()) {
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
        // Views are looked up in the activity's hierarchy, which already includes this fragment's
        // inflated layout once onActivityCreated runs.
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
        // A zero-length fade leaves the success label fully transparent from the start.
        setGone(mTvCopySucc, 0);

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no day ticked, a toast is shown and nothing is copied or submitted.
                if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked() && !cb4.isChecked()
                        && !cb5.isChecked() && !cb6.isChecked() && !cb7.isChecked()) {
                    UIUtils.showToast(getActivity(), Utils.getString(R.string.copy_select));
                    return;
                }
                //复制
                DayTimeConfig_919 day = DeviceTimeConfig_919.getInstance().getWeek(showDay);
                LogUtil.i(TAG, "cir::1::" + showDay);
                List<TimeConfigSeeModel_919> list = day.getTimes();
                for (int i = 0; i < list.size(); i++) {
                    LogUtil.i(TAG, "cir::2::" + list.get(i).getCir());
                }

                // Each ticked day receives the copy and is then disabled, so a second tap on Copy
                // does not touch it again until setDate clears the ticks.
                if (cb1.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(1).copyTo(day);
                    cb1.setEnabled(false);
                }
                if (cb2.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(2).copyTo(day);
                    cb2.setEnabled(false);
                }
                if (cb3.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(3).copyTo(day);
                    cb3.setEnabled(false);
                }
                if (cb4.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(4).copyTo(day);
                    cb4.setEnabled(false);
                }
                if (cb5.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(5).copyTo(day);
                    cb5.setEnabled(false);
                }
                if (cb6.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(6).copyTo(day);
                    cb6.setEnabled(false);
                }
                if (cb7.isChecked()) {
                    DeviceTimeConfig_919.getInstance().getWeek(7).copyTo(day);
                    cb7.setEnabled(false);
                }
                setVisible(mTvCopySucc, 2000);
                // The cast and submit sit inside the try, so a different host activity or a
                // failing submit only prints a stack trace.
                try {
                    ((Programming_919_Activity) getActivity()).submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Animates alpha 0→1→0 over the given milliseconds, so with 2000 the label fades in for about
     * one second and then fades out.
     */
    public void setVisible(View v, int time) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f, 0f);
        animator.setDuration(time);
        animator.start();
    }

    public void setGone(View v, int time) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        animator.setDuration(time);
        animator.start();
    }

    /**
     * Leaves every box unticked and all enabled except the shown day's. A value outside 1–7
     * disables none and leaves dqCb pointing at the previous day.
     */
    public void setDate(int date) {
        this.showDay = date;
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
            // The case for day 7 enables days 1–6 one by one instead of calling setEnable, which
            // ends in the same state as the other cases.
            case 7:
                cb7.setEnabled(false);
                cb1.setEnabled(true);
                cb2.setEnabled(true);
                cb3.setEnabled(true);
                cb4.setEnabled(true);
                cb5.setEnabled(true);
                cb6.setEnabled(true);
                dqCb = cb7;
                break;
        }
    }

    /**
     * Unticks all seven boxes and re-enables the previously shown day's box; boxes disabled by a
     * copy stay disabled until setDate's switch re-enables them.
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

    private void setEnable(boolean enable) {
        cb1.setEnabled(enable);
        cb2.setEnabled(enable);
        cb3.setEnabled(enable);
        cb4.setEnabled(enable);
        cb5.setEnabled(enable);
        cb6.setEnabled(enable);
        cb7.setEnabled(enable);
    }

}

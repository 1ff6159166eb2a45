/*
 * Lets the user copy one weekday's time schedule to other days picked by checkbox, then asks the
 * hosting activity to submit. The host calls setDate to choose the shown day, which resets the
 * boxes and locks that day's box. The copy button then reads showDay and the checked boxes.
 * setDate uses the views found in initView, so it must not run before onActivityCreated, while the
 * checkbox fields are still null.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.UIUtils;

public class CopyFragment extends Fragment {

    /**
     * Day now shown, 1 to 7. It stays 0 until setDate gets another value, so setDate(0) on a fresh
     * fragment returns at once.
     */
    private int showDay = 0;


    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    private CheckBox cb6;
    private CheckBox cb7;
    // checkbox of the currently shown day, disabled while that day is shown
    private CheckBox dqCb;
    private TextView tvCopy;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.copyfragment_610, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only once the activity's view tree exists, because initView searches
        // it through getActivity().
        initView();
    }

    private void initView() {
        // Searches the whole activity layout, not just this fragment's view, so these ids must be
        // unique there.
        cb1 = (CheckBox) getActivity().findViewById(R.id.cb1);
        cb2 = (CheckBox) getActivity().findViewById(R.id.cb2);
        cb3 = (CheckBox) getActivity().findViewById(R.id.cb3);
        cb4 = (CheckBox) getActivity().findViewById(R.id.cb4);
        cb5 = (CheckBox) getActivity().findViewById(R.id.cb5);
        cb6 = (CheckBox) getActivity().findViewById(R.id.cb6);
        cb7 = (CheckBox) getActivity().findViewById(R.id.cb7);
        tvCopy = (TextView) getActivity().findViewById(R.id.btn_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For each checked day n, copyTo is called on day n's config with the shown day's
                // config as the argument. With showDay 3 and boxes 1 and 5 checked, getWeek(1) and
                // getWeek(5) are the receivers. Unchecked days are not touched.
                DayTimeConfig config = DeviceTimeConfig.getInstance().getWeek(showDay);
                if (cb1.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(1).copyTo(config);
                if (cb2.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(2).copyTo(config);
                if (cb3.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(3).copyTo(config);
                if (cb4.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(4).copyTo(config);
                if (cb5.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(5).copyTo(config);
                if (cb6.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(6).copyTo(config);
                if (cb7.isChecked())
                    DeviceTimeConfig.getInstance().getWeek(7).copyTo(config);
                // The toast appears even when no box is checked.
                UIUtils.showToast(getActivity(),getActivity().getString(R.string.Operation_successfully));

                // Any exception from the cast or from submit is caught and dropped, so the success
                // toast already shown stays.
                try {
                    ((ProgrammingBaseActivity) getActivity()).submit();
                }catch (Exception e){

                }
            }
        });
    }


    public void setDate(int day) {
        // Passing the same day again keeps the user's current ticks instead of clearing them.
        if (showDay == day)
            return;
        showDay = day;
        cleakState();
        // A value outside 1 to 7 leaves every box enabled, with dqCb still pointing at the box
        // cleakState just re-enabled.
        switch (showDay) {
            case 1:
                cb1.setEnabled(false);
                dqCb = cb1;
                break;
            case 2:
                cb2.setEnabled(false);
                dqCb = cb2;
                break;
            case 3:
                cb3.setEnabled(false);
                dqCb = cb3;
                break;
            case 4:
                cb4.setEnabled(false);
                dqCb = cb4;
                break;
            case 5:
                cb5.setEnabled(false);
                dqCb = cb5;
                break;
            case 6:
                cb6.setEnabled(false);
                dqCb = cb6;
                break;
            case 7:
                cb7.setEnabled(false);
                dqCb = cb7;
                break;
        }
    }

    /**
     * Unticks all seven boxes and re-enables the box locked by the previous setDate, if any,
     * before a new one is locked.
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
}

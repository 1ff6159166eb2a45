package com.dramevio.Ferguson.activity.dev126;

import android.view.View;

import com.dramevio.Ferguson.R;

/**
 * Page 2 of Set126_Activity, the alarm tab. Its layout carries no views the code drives.
 */
public class Set126_AlarmFragment extends Set126_BaseFragment {

    @Override
    public View initView() {

        // Inflated with a null parent, like the security page.
        return View.inflate(mContext, R.layout.fragment_alarm, null);
    }
}

package com.dramevio.Ferguson.activity.dev126;

import android.view.View;

import com.dramevio.Ferguson.R;

/**
 * Page 3 of Set126_Activity, the thermostat tab. Its layout carries no views the code drives.
 */
public class Set126_ThermostatFragment extends Set126_BaseFragment {

    @Override
    public View initView() {

        // Inflated with a null parent, like the security page.
        return View.inflate(mContext, R.layout.fragment_thermostat, null);
    }
}

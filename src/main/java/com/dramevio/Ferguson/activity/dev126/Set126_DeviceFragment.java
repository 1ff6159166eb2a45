package com.dramevio.Ferguson.activity.dev126;

import android.view.View;

import com.dramevio.Ferguson.R;

/**
 * Page 1 of Set126_Activity, the device tab. Its layout carries no views the code drives.
 */
public class Set126_DeviceFragment extends Set126_BaseFragment {

    @Override
    public View initView() {

        // Inflated with a null parent, like the security page.
        return View.inflate(mContext, R.layout.fragment_device, null);
    }
}

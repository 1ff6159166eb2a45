package com.dramevio.Ferguson.util;

import android.content.Context;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.update.ApkUpdateUtils;

/**
 * Downloads a new app version from the given url through the system download manager.
 */
public class Version_update {

    private Context mContext;

    public Version_update(Context context) {
        mContext = context;
    }

    public void update_Version(String url) {
        ApkUpdateUtils.download(mContext, url, mContext.getString(R.string.app_name));
    }
}

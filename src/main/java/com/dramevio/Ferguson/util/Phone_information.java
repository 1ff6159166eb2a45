package com.dramevio.Ferguson.util;

import com.dramevio.Ferguson.BuildConfig;

/**
 * Information about the installed app.
 */
public class Phone_information {

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}

package com.dramevio.Ferguson.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of the last getModelInfo reply per device (key: device_id) in the "model_info"
 * preferences file.
 */
public class ModelInfo_PreferenceUtils {

    private static final String NAME = "model_info";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is cached for the key.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}

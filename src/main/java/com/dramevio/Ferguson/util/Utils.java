package com.dramevio.Ferguson.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.MyApplication;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;

import org.litepal.crud.DataSupport;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * App-wide helpers: resources through the application, the current device's database row, the
 * wait dialog, screen metrics, keyboard, permissions and device icons.
 */
public class Utils {

    //====== resources ======

    public static Context getContext() {
        return MyApplication.getInstances();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int getInteger(int resId) {
        return getResources().getInteger(resId);
    }

    /**
     * A dimension in pixels.
     */
    public static int getDimension(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    //====== database ======

    /**
     * The stored row of the current device (SystemBean device_id); a new row with that id is
     * created and saved when there is none yet.
     */
    public static DeviceEntry getDatabaseEntry() {
        String deviceId = SystemBean.getInstance().getDevice_id();
        List<DeviceEntry> entries = DataSupport.where("device_id=?", deviceId).find(DeviceEntry.class);
        if (!entries.isEmpty()) {
            return entries.get(0);
        }
        DeviceEntry entry = new DeviceEntry();
        entry.setDevice_id(deviceId);
        entry.save();
        return entry;
    }

    /**
     * The current device's row, read for the given columns. The whole row is loaded (the
     * LitePal stand-in has no column selection); callers read only those columns.
     */
    public static DeviceEntry getSelectDatabaseEntry(String... columns) {
        return getDatabaseEntry();
    }

    //====== dialogs and toasts ======

    /**
     * Shows the wait dialog; request callbacks close it through NetProgressBar.
     */
    public static void showWaitMess(Activity activity) {
        NetProgressBar.showProgressDialog(activity, activity.getString(R.string.Please_Waitting));
    }

    public static void clearDialog() {
        NetProgressBar.cancelProgressDialog();
    }

    public static void showToast(Context context, String text) {
        UIUtils.showToast(context, text);
    }

    /**
     * Tells the user a change was saved; the callers close the screen right after.
     */
    public static void showSuccess(Activity activity) {
        UIUtils.showToast(activity, activity.getString(R.string.Operation_successfully));
    }

    //====== screen ======

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int dp2px(int dp) {
        return dp2px(getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //====== system ======

    public static boolean checkPermission2(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system settings page of this app (to grant a denied permission).
     */
    public static void startAppDetails(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    //====== text ======

    /**
     * MD5 of the UTF-8 bytes as lower-case hex.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Integer part of a temperature text: "72.5" -> "72".
     */
    public static String splitTempInte(String temp) {
        int point = temp.indexOf('.');
        return point < 0 ? temp : temp.substring(0, point);
    }

    /**
     * Digits after the point: "72.5" -> "5", "72" -> "0".
     */
    public static String splitTempPoint(String temp) {
        int point = temp.indexOf('.');
        return point < 0 ? "0" : temp.substring(point + 1);
    }

    //====== device icons ======

    public static void setOnLineImage(ImageView imageView, String model) {
        imageView.setImageResource(is610Family(model) ? R.drawable.device_online_610 : R.drawable.device_online_919);
    }

    public static void setOffLineImage(ImageView imageView, String model) {
        imageView.setImageResource(is610Family(model) ? R.drawable.device_offline_610 : R.drawable.device_offline_919);
    }

    /**
     * The models DevicesActivity.goActivity opens with the 610 screens; all others use the 919
     * ones.
     */
    private static boolean is610Family(String model) {
        return "TJ610".equalsIgnoreCase(model) || "TJ610A".equalsIgnoreCase(model) || "TJ610B".equalsIgnoreCase(model)
                || "XTH7-1001".equalsIgnoreCase(model) || "FS1TH".equalsIgnoreCase(model);
    }
}

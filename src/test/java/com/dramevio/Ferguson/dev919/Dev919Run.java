package com.dramevio.Ferguson.dev919;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev919.Set919_DeviceActivity;

import java.time.Duration;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** A signed-in user with one thermostat "D919" who opens it from the device list, as the app joins the screens. */
abstract class Dev919Run extends CloudTestBase {
    static final String USER = "annie";

    /** Adds the account and an online thermostat of the given model; the test may change its status first. */
    Map<String, Object> device(String model) {
        server.addAccount(USER, "secret1", "annie@example.com", "q", "a");
        return server.addDevice(USER, "D919", model, "Hall", true);
    }

    /** Signs in and taps the thermostat's row in the device list; returns the 919 screen it opens. */
    Set919_DeviceActivity openDevice() {
        Activity list = signIn(USER, "secret1");
        AppRun.settle();
        ListView rows = list.findViewById(R.id.device_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        Activity set = AppRun.next(list);
        AppRun.settle();
        return (Set919_DeviceActivity) set;
    }

    /** Waits out the given seconds (delayed sends), then lets the calls answer. */
    static void after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppRun.settle();
    }

    /** The rows of the popup menu shown last. */
    static ListView menuRows() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.title_popup_right_list);
    }

    /** Taps a row of the popup menu shown last. */
    static void tapMenu(int position) {
        ListView rows = menuRows();
        rows.performItemClick(rows.getChildAt(position), position, position);
        AppRun.settle();
    }

    /** A finger put down at x (in the view), moved through the next positions and lifted at the last. */
    static void drag(View view, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xs.length * 20, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }
}

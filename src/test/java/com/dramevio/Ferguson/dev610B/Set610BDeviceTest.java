/*
 * Drives Set610B_DeviceActivity against the server's device map. It covers the status view and its
 * refresh, the setpoint bar and buttons, the hold slider, keypad locking, and the right-hand menu.
 * Setpoint changes are batched, and one send happens only after two seconds without a change.
 * Because of that, the tests move the main looper clock with idle() before AppRun.settle() lets
 * requests finish. The touch helpers send MotionEvents at x positions given as fractions of a
 * view's width, to reach the halves and ends of the bar.
 */
package com.dramevio.Ferguson.dev610B;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev610B.Mode610B_SetActivity;
import com.dramevio.Ferguson.activity.deviceBase.DateTimeZone_Activity;
import com.dramevio.Ferguson.activity.deviceBase.DeviceLogActivity;
import com.dramevio.Ferguson.activity.deviceBase.MessageList_Activity;
import com.dramevio.Ferguson.activity.deviceBase.Nightlight_Activity;
import com.dramevio.Ferguson.activity.deviceBase.SystemUpdateActivity;
import com.dramevio.Ferguson.activity.deviceBase.Temperature_SetActivity;
import com.dramevio.Ferguson.activity.deviceBase.location.LocationActivity;
import com.dramevio.Ferguson.location.LocationHost;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The thermostat's own screen (Set610B_DeviceActivity), reached from the device list. */
/** Google's client connects on the main looper here, so the location row finds it connected. */
@Config(shadows = LocationHost.HostClientExecutor.class)
public class Set610BDeviceTest extends Thermostat610BTestBase {

    @Test
    public void statusShowsTheDeviceThenTheCacheAndRefreshesOnEachStartAndOnRefresh() {
        addThermostat();
        // The map gives a room at 86, heat, fan on and a keypad code; the datetime with the
        // current clock sets the shown time.
        device.putAll(Map.of("temp", "86", "humidity", "40", "fan", "1", "mode", "2", "code", "4321",
                "date_format", "YMD", "datetime", "2024-05-06 14:30:00", "clock", String.valueOf(System.currentTimeMillis())));
        // A newer firmware and one message on the device light the header icon and two menu
        // badges.
        server.setLatestFirmware("TJ610B", "1.1.0");
        server.addDeviceMessage(DEVICE, "Filter", "Change the filter", "1", "", "", "");

        Activity screen = openThermostat();
        TextView temp = screen.findViewById(R.id.tv_current_temp_b);
        assertEquals("86", temp.getText().toString());
        assertEquals(screen.getColor(R.color.change_temp_high), temp.getCurrentTextColor());   // warn_high 85
        assertEquals("F", text(screen, R.id.tv_temp_unit_b));
        // YMD puts the year first, and the date and the time are joined by two non-breaking
        // spaces.
        assertEquals("2024/05/06\u00a0\u00a02:30 pm", text(screen, R.id.tv_device_date_time_b));
        assertEquals("Heat", text(screen, R.id.tv_modepower_b));
        assertEquals("On", text(screen, R.id.tv_fan_b));
        // The humidity text keeps a leading space before the number.
        assertEquals(" 40%", text(screen, R.id.tv_humidity_b));
        assertEquals("Home", text(screen, R.id.tv_mode_down_b));
        assertEquals("8:00 AM-5:00 PM", text(screen, R.id.tv_mode_b));   // Monday 14:30 in Home's week
        assertEquals("66°", text(screen, R.id.tv_temporary_temp_b));
        assertEquals("Code: 4321", text(screen, R.id.set610b_code));
        // getCreatedFromResId tells which drawable was set, so badge icons are compared by
        // resource id.
        assertEquals(R.drawable.sele_head_right_havemessage, resId(((ImageView) screen.findViewById(R.id.iv_head_right))));
        ListView menu = openMenu(screen);
        // Menu rows 4 and 6 are the messages and firmware rows, matching the screens the menu test
        // opens at those positions.
        assertEquals(R.drawable.message_have, resId(menuIcon(menu, 4)));
        assertEquals(R.drawable.right_update_b_has, resId(menuIcon(menu, 6)));

        device.put("temp", "70");
        tap(screen, R.id.set610b_refresh);
        assertEquals("70", temp.getText().toString());
        // 70 is below the high warning, so the normal colour returns.
        assertEquals(screen.getColor(R.color.change_temp_normal), temp.getCurrentTextColor());

        device.put("humidity", "55");
        // Opening and leaving the mode screen restarts this one, which asks for status again.
        tap(screen, R.id.iv_modepower_b);
        tap(next(), R.id.iv_head_left);
        assertEquals(" 55%", text(top(), R.id.tv_humidity_b));   // started again: a new status

        device.put("online", Boolean.FALSE);   // the status now fails: the stored row is what shows
        tap(screen, R.id.iv_head_left);
        top();
        // Reopened from the list with the status failing, the screen shows the last stored 70 and
        // 55%.
        screen = tapThermostatRow();
        assertEquals("70", text(screen, R.id.tv_current_temp_b));
        assertEquals(" 55%", text(screen, R.id.tv_humidity_b));
    }

    @Test
    public void setpointFromTheBarItsLongPressItsDragAndTheButtonsIsSentOnceTwoSecondsAfterTheLastChange() {
        addThermostat();
        device.putAll(Map.of("datetime", "2024-05-06 14:30:00", "clock", String.valueOf(System.currentTimeMillis())));
        Activity screen = openThermostat();
        View bar = screen.findViewById(R.id.toggleview);
        TextView shown = screen.findViewById(R.id.tv_current_temp_b);
        // Touches are placed as fractions of this width, so the left half, the right half and the
        // right end can be hit at any screen size.
        int w = bar.getWidth();

        touch(bar, MotionEvent.ACTION_DOWN, w * 0.1f);
        touch(bar, MotionEvent.ACTION_UP, w * 0.1f);
        assertEquals("73", shown.getText().toString());      // left half: +1 from the room's 72
        touch(bar, MotionEvent.ACTION_DOWN, w * 0.9f);
        touch(bar, MotionEvent.ACTION_UP, w * 0.9f);
        assertEquals("72", shown.getText().toString());      // right half: -1
        touch(bar, MotionEvent.ACTION_DOWN, w * 0.05f);
        // From 73 back at 72, the 1300 ms press steps up three times: 72 → 75.
        idle(1300);                                           // long press, then +1 every 200 ms
        touch(bar, MotionEvent.ACTION_UP, w * 0.05f);
        assertEquals("75", shown.getText().toString());
        touch(bar, MotionEvent.ACTION_DOWN, w * 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, w * 0.95f);       // dragged to the right end: -1 every 200 ms
        // 700 ms at the right end steps down three times: 75 → 72.
        idle(700);
        touch(bar, MotionEvent.ACTION_UP, w * 0.95f);
        assertEquals("72", shown.getText().toString());
        screen.findViewById(R.id.btn_uptemp_b).performClick();
        screen.findViewById(R.id.btn_uptemp_b).performClick();
        screen.findViewById(R.id.btn_downtemp_b).performClick();
        // 72 + 1 + 1 - 1 = 73 from the buttons, which feed the same pending change.
        assertEquals("73", shown.getText().toString());
        assertEquals("0", device.get("hold"));                // nothing sent yet

        // Three seconds passes the two-second wait after the last change, so one request goes out.
        idle(3000);
        AppRun.settle();
        assertEquals("1", device.get("hold"));
        assertEquals("73", device.get("hold_temp"));
        // Only one hold entry is logged, even though the value changed many times.
        assertEquals(1, logged("Hold 1"));
        assertEquals("73°", text(screen, R.id.tv_temporary_temp_b));
        // A temporary hold runs until the current period ends, 5:00 PM.
        assertEquals("Until 5:00 PM", text(screen, R.id.tv_mode_b));
        assertEquals("72", shown.getText().toString());       // the room temperature again

        touch(bar, MotionEvent.ACTION_DOWN, w * 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, w * 0.95f);       // a second drag to the same end steps again
        idle(700);
        touch(bar, MotionEvent.ACTION_UP, w * 0.95f);
        // The drag starts from the shown 72 and steps down three times to 69.
        assertEquals("69", shown.getText().toString());
    }

    @Test
    public void slidingTheHoldBarHoldsTheSetpointAndSlidingItBackResumesTheSchedule() {
        addThermostat();
        device.putAll(Map.of("hold", "1", "hold_temp", "74", "datetime", "2024-05-06 14:30:00", "clock", String.valueOf(System.currentTimeMillis())));
        Activity screen = openThermostat();
        ViewGroup sling = screen.findViewById(R.id.sling);
        // The knob is the sling's fourth child, and it is dragged from its centre.
        View knob = sling.getChildAt(3);
        float y = knob.getTop() + knob.getHeight() / 2f;

        // Sliding the knob to x 0 makes the hold permanent (2) at the held 74 and disables the up
        // button.
        slide(sling, knob.getLeft() + knob.getWidth() / 2f, 0, y);
        assertEquals("2", device.get("hold"));
        assertEquals("74", device.get("hold_temp"));
        assertEquals("Permanent hold", text(screen, R.id.tv_mode_b));
        assertFalse(screen.findViewById(R.id.btn_uptemp_b).isEnabled());

        // Sliding to the sling's full width resumes the schedule: hold 0, program Home, and that
        // period's 66°.
        slide(sling, knob.getLeft() + knob.getWidth() / 2f, sling.getWidth(), y);
        assertEquals("0", device.get("hold"));
        assertEquals("Home", text(screen, R.id.tv_mode_down_b));
        assertEquals("66°", text(screen, R.id.tv_temporary_temp_b));
        assertTrue(screen.findViewById(R.id.btn_uptemp_b).isEnabled());
    }

    @Test
    public void keypadLocksWithANewCodeAndUnlocksWithTheStoredOne() {
        addThermostat();
        Activity screen = openThermostat();
        // While no code is set, the code label is INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.set610b_code).getVisibility());

        tap(screen, R.id.set610b_unlock);
        // Tapping set610b_unlock stores a four-digit code whose first digit is 1-9, shows it, and
        // brings up set610b_lock.
        String code = (String) device.get("code");
        assertTrue(code.matches("[1-9]\\d{3}"));
        assertEquals("Code: " + code, text(screen, R.id.set610b_code));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set610b_lock).getVisibility());

        // Tapping set610b_lock clears the stored code, hides the label and shows set610b_unlock
        // again.
        tap(screen, R.id.set610b_lock);
        assertEquals("", device.get("code"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.set610b_code).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set610b_unlock).getVisibility());
    }

    @Test
    public void rightMenuOpensTheSettingsLocationFirmwareAndLogScreens() {
        addThermostat();
        server.setLatestFirmware("TJ610B", "1.1.0");
        Activity screen = openThermostat();
        // The location permission is granted so that the location row opens LocationActivity.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Class<?>> opened = Arrays.asList(Mode610B_SetActivity.class, DateTimeZone_Activity.class,
                Temperature_SetActivity.class, Nightlight_Activity.class, MessageList_Activity.class,
                LocationActivity.class, SystemUpdateActivity.class, DeviceLogActivity.class);
        // Rows 0-7 open the listed classes in order; the menu is reopened for every row.
        for (int row = 0; row < opened.size(); row++) {
            openMenu(screen).performItemClick(null, row, row);
            AppRun.settle();
            assertEquals(opened.get(row).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the right-hand menu from the header and returns its list. */
    private static ListView openMenu(Activity screen) {
        screen.findViewById(R.id.iv_head_right).performClick();
        PopupWindow menu = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(R.id.title_popup_right_list);
    }

    private static ImageView menuIcon(ListView menu, int row) {
        // The adapter's row view is inflated directly, so the icon can be read without the list
        // laying itself out.
        return menu.getAdapter().getView(row, null, menu).findViewById(R.id.popup_adater_img);
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private long logged(String what) {
        // Counts the device log entries whose content starts with the given text.
        return ((List<Map<String, Object>>) device.get("log")).stream()
                .filter(e -> ((String) e.get("content")).startsWith(what)).count();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x) {
        // The touch lands on the view's vertical middle.
        touch(view, action, x, view.getHeight() / 2f);
    }

    /** A finger drag across the view in ten steps, then the requests it sent are answered. */
    private static void slide(View view, float from, float to, float y) {
        touch(view, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) {
            // Moves are spaced 20 ms apart on the looper clock, so the drag has a speed and is not
            // a jump.
            idle(20);
            touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        }
        touch(view, MotionEvent.ACTION_UP, to, y);
        // The 1 s idle lets work posted after the release run, and settle then completes the
        // requests it sent.
        idle(1000);
        AppRun.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now; recycle returns the event after it is
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

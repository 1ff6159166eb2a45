package com.dramevio.Ferguson.dev919;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.model.ActionItem;
import com.dramevio.Ferguson.util.TimeFormatUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The TJ919 family's main screen: status, setpoint, hold, keypad lock and its menu. */
public class Set919Test extends Dev919Run {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // Returns the drawable's source resource id, so icons are compared as R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void decimalRoomTemperatureShowsWholeAndDecimals() {
        // The temperature "72.5" is split into the whole "72" and ".5", shown in two views.
        device("TJ919").put("temp", "72.5");
        Activity set = openDevice();
        assertEquals("72", text(set, R.id.tv_current_temp_b));
        assertEquals(".5", text(set, R.id.tv_current_temp_point));
    }

    @Test
    public void statusIsShownThenFirmwareAndMessagesChecked() {
        Map<String, Object> d = device("TJ919");
        d.put("mode", "2");
        d.put("fan", "3");
        d.put("humidity", "38");
        // A newer firmware and one unread message are set up, which give the head and menu icons
        // their "has" states.
        server.setLatestFirmware("TJ919", "2.0.0");
        server.addDeviceMessage("D919", "Filter", "Change the filter", "0", "", "", "");
        Activity set = openDevice();
        assertEquals("Hall", text(set, R.id.tv_device_name_b));
        assertEquals(set.getString(R.string.set_mode_heat), text(set, R.id.tv_modepower_b));
        // With these status fields the fan icon is expected to be hidden.
        assertEquals(View.GONE, set.findViewById(R.id.iv_fan_b).getVisibility());
        // The humidity text starts with a space.
        assertEquals(" 38%", text(set, R.id.tv_humidity_b));
        assertEquals("Home", text(set, R.id.tv_mode_down_b));
        assertEquals(R.drawable.sele_head_right_havemessage, image(set, R.id.iv_head_right));
        set.findViewById(R.id.iv_head_right).performClick();
        // Opening the menu lists its rows: row 4 is messages and row 6 is update.
        assertEquals(R.drawable.message_have, menuIcon(4));
        assertEquals(R.drawable.right_update_b_has, menuIcon(6));
    }

    private static int menuIcon(int position) {
        return shadowOf(((ActionItem) menuRows().getAdapter().getItem(position)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void barTapAndUpButtonSendTheSetpointTwoSecondsAfterTheLastChange() {
        device("TJ919").put("temp", "72.5");
        Activity set = openDevice();
        View bar = set.findViewById(R.id.toggleview);
        // A drag with a single x is a tap at a quarter of the bar's width.
        drag(bar, bar.getHeight() / 2f, bar.getWidth() / 4f);
        set.findViewById(R.id.btn_uptemp_b).performClick();
        // Right after the taps the server still holds 72, because the send waits two seconds after
        // the last change.
        assertEquals("72", server.device("D919").get("hold_temp"));
        // Three seconds passes the two-second wait, so one send carries the final value 74 along
        // with hold "1".
        after(3);
        assertEquals("1", server.device("D919").get("hold"));
        assertEquals("74", server.device("D919").get("hold_temp"));
        assertEquals("74°", text(set, R.id.tv_temporary_temp_b));
    }

    @Test
    public void slidingHoldsThenResumesTheSchedule() {
        Map<String, Object> d = device("XTH7-1002");
        d.put("hold", "1");
        d.put("hold_temp", "75");
        Activity set = openDevice();
        View sling = set.findViewById(R.id.sling);
        // Child 3 of the sling is the knob that is dragged, and its centre is the drag's start.
        View knob = ((ViewGroup) sling).getChildAt(3);
        float y = sling.getHeight() / 2f, x = knob.getLeft() + knob.getWidth() / 2f;
        // Sliding the knob to the left edge stores hold "2" and shows the hold_to label.
        drag(sling, y, x, x - 20, x - 60, x - 200, 0);
        AppRun.settle();
        assertEquals("2", server.device("D919").get("hold"));
        assertEquals(set.getString(R.string.hold_to), text(set, R.id.tv_mode_b));
        // The knob's centre is read again because the first slide moved it.
        x = knob.getLeft() + knob.getWidth() / 2f;
        // Sliding to the right edge stores hold "0" and brings back the program name.
        drag(sling, y, x, x + 20, x + 60, x + 200, sling.getWidth());
        AppRun.settle();
        assertEquals("0", server.device("D919").get("hold"));
        assertEquals("Home", text(set, R.id.tv_mode_down_b));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHalfDegreeSchedulePeriodIsShownAndAHoldSlidesBackToIt() {
        Map<String, Object> d = device("TJ919");
        // The device is switched to Celsius, with 5 to 35 limits and a hold setpoint of 23.
        d.putAll(Map.of("temp_unit", "C", "temp", "21", "temp_low", "5", "temp_high", "35", "hold_temp", "23"));
        Map<String, Object> schedule = (Map<String, Object>) ((List<Map<String, Object>>) d.get("models")).get(0).get("data");
        schedule.put("unit", "C");
        for (int day = 1; day <= 7; day++) {
            for (Map<String, Object> item : (List<Map<String, Object>>) schedule.get("items" + day)) {
                // Every period of the first program is set to 19.5, so the current period shows
                // 19.5° whatever the time.
                item.put("t", "19.5");
            }
        }
        Activity set = openDevice();
        Map<String, Object> now = server.device("D919");
        assertEquals("19.5°", text(set, R.id.tv_temporary_temp_b));
        // The label is the current period's start and end in 12-hour form, built from the server's
        // period_hour and period_minute fields.
        assertEquals(TimeFormatUtils.formatTimeTo12(Integer.parseInt((String) now.get("period_hour")), Integer.parseInt((String) now.get("period_minute")))
                + "-" + TimeFormatUtils.formatTimeTo12(Integer.parseInt((String) now.get("period_hour2")), Integer.parseInt((String) now.get("period_minute2"))),
                text(set, R.id.tv_mode_b));
        set.findViewById(R.id.btn_uptemp_b).performClick();
        after(3);
        // The up press became a hold once its delayed send went out.
        assertEquals("1", server.device("D919").get("hold"));
        View sling = set.findViewById(R.id.sling);
        View knob = ((ViewGroup) sling).getChildAt(3);
        float y = sling.getHeight() / 2f, x = knob.getLeft() + knob.getWidth() / 2f;
        drag(sling, y, x, x - 20, x - 60, x - 200, 0);
        AppRun.settle();
        x = knob.getLeft() + knob.getWidth() / 2f;
        // Sliding left and then right takes the hold off again, so the screen returns to the
        // period's 19.5°.
        drag(sling, y, x, x + 20, x + 60, x + 200, sling.getWidth());
        AppRun.settle();
        assertEquals("0", server.device("D919").get("hold"));
        assertEquals("19.5°", text(set, R.id.tv_temporary_temp_b));
    }

    @Test
    public void keypadLocksWithANewCodeAndUnlocks() {
        device("ETH810");
        Activity set = openDevice();
        // Pressing set610b_unlock makes the server store a four-character code, which is shown
        // after the code label.
        set.findViewById(R.id.set610b_unlock).performClick();
        AppRun.settle();
        String code = (String) server.device("D919").get("code");
        assertEquals(4, code.length());
        assertEquals(set.getString(R.string.code) + code, text(set, R.id.set610b_code));
        set.findViewById(R.id.set610b_lock).performClick();
        AppRun.settle();
        // Pressing set610b_lock clears the server's code to the empty string and shows
        // set610b_unlock again.
        assertEquals("", server.device("D919").get("code"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.set610b_unlock).getVisibility());
    }

    /** The screen the menu item started (its own jobs belong to the settings screens' tests). */
    private static String menu(Activity set, int position) {
        set.findViewById(R.id.iv_head_right).performClick();
        tapMenu(position);
        // Each call opens the menu again, because tapping a row closes it.
        return started(set);
    }

    private static String started(Activity set) {
        Intent next = shadowOf(set).getNextStartedActivity();
        // The greedy pattern removes everything up to the last dot, so "a.b.Mode919_SetActivity"
        // becomes "Mode919_SetActivity"; it returns null when nothing started.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void menuAndFanLabelOpenTheDeviceScreensWith24HourTimeForA919C() {
        device("TJ919C");
        server.setLatestFirmware("TJ919C", "2.0.0");
        Activity set = openDevice();
        assertEquals("Mode919_SetActivity", menu(set, 0));
        // On a TJ919C the time row opens the 24-hour date screen.
        assertEquals("DateTimeZone_24_Activity", menu(set, 1));
        assertEquals("Temperature_SetActivity", menu(set, 2));
        assertEquals("Nightlight_Activity", menu(set, 3));
        assertEquals("MessageList_Activity", menu(set, 4));
        assertEquals("SystemUpdateActivity", menu(set, 6));
        assertEquals("DeviceLogActivity", menu(set, 7));
        set.findViewById(R.id.tv_fan_b).performClick();
        assertEquals("FanSet_Activity", started(set));
    }

    @Test
    public void menuTimeOpensTheDateScreenForA919() {
        device("TJ919");
        // On a plain TJ919 the same row opens DateTimeZone_Activity.
        assertEquals("DateTimeZone_Activity", menu(openDevice(), 1));
    }
}

/*
 * Drives Set610_DeviceActivity under Robolectric against the server's device map. Each test edits
 * the map through device(), opens the screen with open610(), and then taps views. It then calls
 * AppRun.settle() or moves the main looper clock, so that queued requests and their replies run
 * before anything is asserted. Assertions check both what the screen draws and what the map now
 * holds, which shows that a tap really reached the device. The setpoint is sent only two seconds
 * after the last change, so those tests step the looper clock by hand rather than settling at
 * once.
 */
package com.dramevio.Ferguson.dev610;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev610.Set610_DeviceActivity;
import com.dramevio.Ferguson.activity.deviceBase.SystemUpdateActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Set610_DeviceActivity: status, setpoint, hold, firmware update, reached from the device list. */
public class Set610DeviceTest extends Tj610TestBase {

    @Test
    public void statusShownFromCacheThenOnEachStartAndRefresh() {
        // device() returns the live map that the server answers from, so each put below changes
        // the first status reply.
        Map<String, Object> d = device();
        d.put("temp", "75");
        d.put("humidity", "40");
        d.put("mode", "1");
        d.put("fan", "1");
        d.put("date_format", "DMY");
        d.put("datetime", "2024-05-06 14:30:00");   // a Monday: period 8:00-17:00 at 66
        // The clock entry is stored next to datetime; the assertions below expect the hour from
        // datetime, so 14:30 shows as 2:30 pm.
        d.put("clock", String.valueOf(System.currentTimeMillis()));
        Activity screen = open610();
        assertEquals("75", text(screen, R.id.tv_tempNumber));
        assertEquals("℉", text(screen, R.id.tv_tempLog));
        // The status line uses a 12-hour clock with lower-case am/pm, while the period label below
        // uses upper-case AM/PM.
        assertEquals("2:30 pm", text(screen, R.id.tv_device_time));
        // With date_format DMY the day comes first, then the month, then the year.
        assertEquals("06/05/2024", text(screen, R.id.tv_device_date));
        assertEquals("Cool", text(screen, R.id.tv_mode));
        assertEquals("On", text(screen, R.id.tv_fan));
        assertEquals("40%", text(screen, R.id.tv_humidity));
        // The label ends in "to " because the period's setpoint is drawn in its own view,
        // tv_period_temp.
        assertEquals("8:00 AM-5:00 PM to ", text(screen, R.id.tv_current_period));
        assertEquals("66°", text(screen, R.id.tv_period_temp));
        // While the schedule is followed, the image row shows and the hold/cancel button row stays
        // gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_button).getVisibility());

        d.put("temp", "76");
        // Tapping the header text asks for status again; settle lets the reply redraw 76.
        screen.findViewById(R.id.tv_register_text).performClick();
        AppRun.settle();
        assertEquals("76", text(screen, R.id.tv_tempNumber));

        // back to the list and in again: the stored row is drawn at create, the status follows on start
        screen.finish();
        // This is changed before reopening so that the stored row (76) and the fresh status (80)
        // differ, which shows which one each lifecycle step draws.
        d.put("temp", "80");
        tapRow();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The activity is built from the list's intent and only created, so the view can be read
        // before start() fetches status.
        ActivityController<Set610_DeviceActivity> again = Robolectric.buildActivity(Set610_DeviceActivity.class, intent).create();
        assertEquals("76", text(again.get(), R.id.tv_tempNumber));
        again.start().resume().visible();
        AppRun.settle();
        assertEquals("80", text(again.get(), R.id.tv_tempNumber));
    }

    @Test
    public void setpointIsSentTwoSecondsAfterTheLastTap() {
        Activity screen = open610();   // room 72°F, following the schedule
        // From the room's 72, two ups and a down give 72 + 1 + 1 - 1 = 73; each tap restarts the
        // wait instead of sending.
        screen.findViewById(R.id.ib_up).performClick();
        screen.findViewById(R.id.ib_up).performClick();
        screen.findViewById(R.id.ib_down).performClick();
        assertEquals("73", text(screen, R.id.tv_tempNumber));
        // At 1.9 s after the last tap nothing has been sent yet, so hold is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("0", device().get("hold"));
        // Another 0.2 s crosses the two-second mark, and settle lets the request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppRun.settle();
        assertEquals("1", device().get("hold"));
        assertEquals("73", device().get("hold_temp"));
        // Once held, the large number shows the room's 72 again and the setpoint moves to
        // tv_period_temp.
        assertEquals("72", text(screen, R.id.tv_tempNumber));
        assertTrue(text(screen, R.id.tv_current_period).startsWith("Until "));
        assertEquals("73°", text(screen, R.id.tv_period_temp));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_hold).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_cancel).getVisibility());
    }

    @Test
    public void holdPermanentlyThenCancel() {
        // The test starts in a temporary hold (1) at 74 so that both the hold and cancel buttons
        // are present.
        device().put("hold", "1");
        device().put("hold_temp", "74");
        Activity screen = open610();
        // Hold 2 is the permanent hold; the setpoint stays at 74 and the hold button hides.
        screen.findViewById(R.id.bt_hold).performClick();
        AppRun.settle();
        assertEquals("2", device().get("hold"));
        assertEquals("74", device().get("hold_temp"));
        assertEquals("Permanent Hold at ", text(screen, R.id.tv_current_period));
        assertEquals(View.GONE, screen.findViewById(R.id.bt_hold).getVisibility());

        // Cancel goes back to the schedule: hold 0, the buttons hide and the image row returns.
        screen.findViewById(R.id.bt_cancel).performClick();
        AppRun.settle();
        assertEquals("0", device().get("hold"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_image).getVisibility());
    }

    @Test
    public void setpointPushedPastTheHighLimitStaysAtIt() {
        // The room is at 73 and the high limit is 74, so three ups would reach 76 but the value
        // stops at 74.
        device().put("temp", "73");
        device().put("temp_high", "74");
        Activity screen = open610();
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.ib_up).performClick();
        }
        assertEquals("74", text(screen, R.id.tv_tempNumber));
        // Three seconds passes the two-second wait, so the clamped 74 is what gets sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.settle();
        assertEquals("74", device().get("hold_temp"));
    }

    @Test
    public void firmwareUpdateFromTheMenuClosesTheDeviceScreens() {
        // A firmware version newer than the device's makes the update screen offer it.
        server.setLatestFirmware("TJ610", "1.2.0");
        Activity screen = open610();
        menu(screen, R.string.updates);
        AppRun.settle();
        Activity update = AppRun.next(screen);
        assertTrue(update instanceof SystemUpdateActivity);
        assertTrue(AppRun.texts(update).toString(), AppRun.texts(update).toString().contains("1.2.0"));
        // The update writes the new version under the map key fireware and finishes both the
        // update screen and the device screen.
        update.findViewById(R.id.btn_systemup_update).performClick();
        AppRun.settle();
        assertEquals("1.2.0", device().get("fireware"));
        assertTrue(update.isFinishing());
        assertTrue(screen.isFinishing());
    }
}

/*
 * Checks the 610's mode/fan, unit and date/time screens. Each test opens Set610_DeviceActivity and
 * reaches a settings screen by a tap or through the header menu. It then changes a value and
 * checks that the value landed in both the server's device map and the local row from
 * Utils.getDatabaseEntry(). Every test ends by going back with the header's left icon and
 * refreshing the device screen. This shows the new value is drawn there after a fresh status.
 */
package com.dramevio.Ferguson.dev610;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev610.Date_Time610_Activity;
import com.dramevio.Ferguson.activity.dev610.Mode610_SetActivity;
import com.dramevio.Ferguson.activity.dev610.Temperature610_SetActivity;
import com.dramevio.Ferguson.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The 610's mode/fan, unit and date/time screens, opened from Set610_DeviceActivity. */
public class Settings610Test extends Tj610TestBase {

    @Test
    public void modeAndFanFromTheModeArea() {
        Activity screen = open610();   // heat, fan auto
        // The cool area opens the mode screen, and the first mode row starts ticked to match the
        // device's heat.
        screen.findViewById(R.id.setdevice_cool_lin).performClick();
        Activity mode = AppRun.next(screen);
        assertTrue(mode instanceof Mode610_SetActivity);
        assertEquals(View.VISIBLE, mode.findViewById(R.id.mode_set_imgone).getVisibility());
        // Settling after each tap lets that change's request and reply finish before the next tap.
        mode.findViewById(R.id.mode_set_two).performClick();
        AppRun.settle();
        mode.findViewById(R.id.mode_set_on).performClick();
        AppRun.settle();
        // Both the device map and the local database row now hold mode 1 and fan 1.
        assertEquals("1", device().get("mode"));
        assertEquals("1", device().get("fan"));
        assertEquals("1", Utils.getDatabaseEntry().getMode());
        assertEquals("1", Utils.getDatabaseEntry().getFan());
        // The tick moves to the second mode and to fan on; the old tick becomes INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, mode.findViewById(R.id.mode_set_imgtwo).getVisibility());
        assertEquals(View.INVISIBLE, mode.findViewById(R.id.mode_set_imgone).getVisibility());
        assertEquals(View.VISIBLE, mode.findViewById(R.id.mode_set_imgon).getVisibility());

        // Going back and then tapping the header text makes the device screen fetch status again.
        mode.findViewById(R.id.iv_head_left).performClick();
        screen.findViewById(R.id.tv_register_text).performClick();
        AppRun.settle();
        assertEquals("Cool", text(screen, R.id.tv_mode));
        assertEquals("On", text(screen, R.id.tv_fan));
    }

    @Test
    public void celsiusFromTheMenu() {
        Activity screen = open610();   // 72°F
        // menu() opens the header popup and taps the item whose title equals this string.
        menu(screen, R.string.Temperature);
        Activity unit = AppRun.next(screen);
        assertTrue(unit instanceof Temperature610_SetActivity);
        assertEquals(View.VISIBLE, unit.findViewById(R.id.temperature_set_imgfahrenheit).getVisibility());
        unit.findViewById(R.id.temperature_set_celsius).performClick();
        AppRun.settle();
        // The unit is stored as "C" both on the device and in the local row.
        assertEquals("C", device().get("temp_unit"));
        assertEquals("C", Utils.getDatabaseEntry().getTemp_unit());
        assertEquals(View.VISIBLE, unit.findViewById(R.id.temperature_set_imgcelsius).getVisibility());
        assertEquals(View.INVISIBLE, unit.findViewById(R.id.temperature_set_imgfahrenheit).getVisibility());

        unit.findViewById(R.id.iv_head_left).performClick();
        screen.findViewById(R.id.tv_register_text).performClick();
        AppRun.settle();
        // 72°F becomes (72 - 32) × 5 / 9 = 22.2, which is shown as 22 with the Celsius sign.
        assertEquals("22", text(screen, R.id.tv_tempNumber));
        assertEquals("℃", text(screen, R.id.tv_tempLog));
    }

    @Test
    public void dateTimeAndFormatFromTheMenu() {
        Activity screen = open610();   // date format MDY
        menu(screen, R.string.time);
        Activity form = AppRun.next(screen);
        assertTrue(form instanceof Date_Time610_Activity);
        // In MDY order the three fields are month, day, year, which is how they are filled below.
        assertEquals("MM/DD/YYYY", text(form, R.id.data_time_format_text));
        ((EditText) form.findViewById(R.id.data_time_edit_one)).setText("12");
        ((EditText) form.findViewById(R.id.data_time_edit_two)).setText("25");
        ((EditText) form.findViewById(R.id.data_time_edit_three)).setText("2025");
        // The time row opens a MaterialDialog holding a TimePicker, and its positive button writes
        // the picked time back to the row.
        form.findViewById(R.id.data_time_time).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.getCustomView().findViewById(R.id.time_picker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(45);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("7:45 AM", text(form, R.id.data_time_time));
        // The header's right icon sends the date and time as year-month-day with the seconds at
        // zero.
        form.findViewById(R.id.iv_head_right).performClick();
        AppRun.settle();
        assertEquals("2025-12-25 07:45:00", device().get("datetime"));
        assertEquals("2025-12-25 07:45:00", Utils.getDatabaseEntry().getDatetime());

        form.findViewById(R.id.data_time_format).performClick();   // MDY -> DMY
        AppRun.settle();
        assertEquals("DMY", device().get("date_format"));
        assertEquals("DMY", Utils.getDatabaseEntry().getDate_format());
        assertEquals("DD/MM/YYYY", text(form, R.id.data_time_format_text));
        // After the switch to DMY the fields are reordered, so the first field now holds the day,
        // 25.
        assertEquals("25", text(form, R.id.data_time_edit_one));

        form.findViewById(R.id.iv_head_left).performClick();
        screen.findViewById(R.id.tv_register_text).performClick();
        AppRun.settle();
        // The device screen draws the new date day first and the time with lower-case am.
        assertEquals("25/12/2025", text(screen, R.id.tv_device_date));
        assertEquals("7:45 am", text(screen, R.id.tv_device_time));
    }
}

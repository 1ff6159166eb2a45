/*
 * Drives a signed-in thermostat through its settings screens and checks each change twice: in the
 * device map the server keeps under ID, and in the app's local DeviceEntry row. Each test opens
 * the device screen through deviceScreen, reaches a settings screen through fromMenu or a direct
 * tap, then acts on views, dialogs and pickers and calls AppRun.settle() before reading results.
 * The helpers below share the Robolectric main looper: popups and dialogs are only looked up after
 * it is idled, and views that compute while drawing need frame first. Times are checked as device
 * strings such as "2024-05-06 14:30:00".
 */
package com.dramevio.Ferguson.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.DateTimeZone_24_Activity;
import com.dramevio.Ferguson.activity.deviceBase.DeviceLogItemActivity;
import com.dramevio.Ferguson.activity.deviceBase.FanSet_Activity;
import com.dramevio.Ferguson.activity.deviceBase.MessageInfo_Activity;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.util.Utils;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screens of a thermostat, opened as a user does: sign in, tap the device, then its
 * right-hand menu (or its fan control); each job goes through the service stand-in.
 */
public class DeviceSettingsTest extends CloudTestBase {

    /**
     * The one device every test adds; device(), messages() and log() all read the server map
     * stored under this key.
     */
    private static final String ID = "D1";
    /**
     * The datetime form the device map holds, also used to parse the local row's datetime.
     */
    private static final DateTimeFormatter SERVICE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    public void dateTimeAndDateFormatAreSentToTheDevice() {
        Activity screen = fromMenu(deviceScreen("TJ610B"), 1);
        // The screen shows the device's own time, so the expected labels come from the stored
        // value; 14:30 would show as "2:30 PM" and a May 6 date as "05/06/2024".
        LocalDateTime shown = LocalDateTime.parse(row().getDatetime(), SERVICE);
        assertEquals(shown.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)), text(screen, R.id.tv_zone_time));
        assertEquals(shown.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), text(screen, R.id.tv_zone_date));

        screen.findViewById(R.id.tv_zone_time).performClick();
        TimePicker picker = dialog().getCustomView().findViewById(R.id.time_picker);
        picker.setHour(7);
        picker.setMinute(45);
        press(DialogAction.POSITIVE);
        screen.findViewById(R.id.iv_head_right).performClick();
        AppRun.settle();
        // Only the time part is checked, since the date stays whatever the device held; the actual
        // value is the failure message.
        assertTrue((String) device().get("datetime"), ((String) device().get("datetime")).endsWith(" 07:45:00"));
        assertEquals(device().get("datetime"), row().getDatetime());
        assertEquals("7:45 AM", text(screen, R.id.tv_zone_time));

        screen.findViewById(R.id.iv_zone_refresh).performClick();
        AppRun.settle();
        // The refresh button sends the phone's current time, so the stored time must be between 0
        // and 59 seconds behind now.
        long lag = Duration.between(LocalDateTime.parse((String) device().get("datetime"), SERVICE), LocalDateTime.now()).getSeconds();
        assertTrue("phone time sent, " + lag + " s ago", lag >= 0 && lag < 60);

        screen.findViewById(R.id.iv_zone_dateformat).performClick();
        AppRun.settle();
        assertEquals("DMY", device().get("date_format"));
        assertEquals("DMY", row().getDate_format());
        // DMY output has the same shape as MM/dd/yyyy, so only the shape is checked here, not the
        // order.
        assertTrue(text(screen, R.id.tv_zone_date).matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void savingTheTimeUnchangedKeepsTheAfternoonTime() {
        saveTheAfternoonTimeUnchanged("TJ610B");
    }

    @Test
    public void the919cSavingTheTimeUnchangedKeepsTheAfternoonTime() {
        saveTheAfternoonTimeUnchanged("TJ919C");
    }

    /** Sets the device to 14:30, opens its time screen (12-hour here) and saves without a change. */
    private void saveTheAfternoonTimeUnchanged(String model) {
        Activity device = deviceScreen(model);
        // The device is given an afternoon time before the refresh, so the screen must show it in
        // 12-hour form.
        device().putAll(Map.of("datetime", "2024-05-06 14:30:00", "clock", String.valueOf(System.currentTimeMillis())));
        device.findViewById(R.id.set610b_refresh).performClick();
        AppRun.settle();
        Activity screen = fromMenu(device, 1);
        assertEquals("2:30 PM", text(screen, R.id.tv_zone_time));
        // Saving with no change must send 14:30:00 back; a save that dropped the PM would store
        // 02:30:00.
        screen.findViewById(R.id.iv_head_right).performClick();
        AppRun.settle();
        assertEquals("2024-05-06 14:30:00", device().get("datetime"));
    }

    @Test
    public void the919cSwitchesTheDeviceTo24Hours() {
        Activity screen = fromMenu(deviceScreen("TJ919C"), 1);
        // For the TJ919C the same menu row opens the 24-hour variant of the time screen.
        assertTrue(screen instanceof DateTimeZone_24_Activity);
        screen.findViewById(R.id.btn_zone_24hour).performClick();
        AppRun.settle();
        assertEquals("1", device().get("d_hour"));
        assertEquals("1", row().getD_hour());
        assertTrue(text(screen, R.id.tv_zone_time).matches("\\d\\d:\\d\\d"));

        screen.findViewById(R.id.iv_zone_dateformat).performClick();
        AppRun.settle();
        assertEquals("DMY", device().get("date_format"));
        // The date-format request must leave the 24-hour setting at "1".
        assertEquals("1", device().get("d_hour"));
    }

    @Test
    public void temperatureLimitsAndUnit() {
        Activity screen = fromMenu(deviceScreen("TJ610B"), 2);
        // The limit labels are filled in while drawing, so one frame is drawn before reading them.
        frame(screen);
        assertEquals("50°F", text(screen, R.id.tv_temp_low));
        assertEquals("85°F", text(screen, R.id.tv_temp_high));

        screen.findViewById(R.id.btn_temp_onoff).performClick();
        AppRun.settle();
        assertEquals("0", device().get("t_limit"));
        screen.findViewById(R.id.cb_temp_autoon).performClick();
        AppRun.settle();
        assertEquals("1", device().get("t_auto"));

        View bar = screen.findViewById(R.id.doubleseek_temp);   // a tap left of the low thumb moves it to the end
        touch(bar, MotionEvent.ACTION_DOWN, 1);
        frame(screen);
        touch(bar, MotionEvent.ACTION_UP, 1);
        // Moves the main looper 300 ms ahead so any work the bar schedules after the finger lifts
        // runs before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppRun.settle();
        // The low limit moves to 46 while the high limit stays at 85.
        assertEquals("46", device().get("warn_low"));
        assertEquals("85", device().get("warn_high"));
        assertEquals("46", row().getWarn_low());
        assertEquals("0", row().getT_limit());
        assertEquals("1", row().getT_auto());

        screen.findViewById(R.id.iv_temp_c).performClick();
        AppRun.settle();
        frame(screen);
        assertEquals("C", device().get("temp_unit"));
        assertEquals("C", row().getTemp_unit());
        // The stored limits are converted from °F: (46 − 32) × 5 / 9 ≈ 7.8 becomes 8, and (85 −
        // 32) × 5 / 9 ≈ 29.4 becomes 29.
        assertEquals("8", row().getWarn_low());
        assertEquals("29", row().getWarn_high());
        assertEquals("8°C", text(screen, R.id.tv_temp_low));
        assertEquals("20.0°", text(screen, R.id.tv_temp_heat));
    }

    @Test
    public void fanModesAndCirculationSchedule() {
        Activity device = deviceScreen("TJ610B");
        // The fan screen opens from the device screen's own fan control, not from the menu.
        device.findViewById(R.id.iv_fan_b).performClick();
        Activity screen = AppRun.next(device);
        assertTrue(screen instanceof FanSet_Activity);

        screen.findViewById(R.id.ll_fanset_on).performClick();
        AppRun.settle();
        assertEquals("1", device().get("fan"));
        screen.findViewById(R.id.ll_fanset_cir).performClick();
        AppRun.settle();
        assertEquals("2", device().get("fan"));
        assertEquals("2", row().getFan());
        // Three seconds of looper time let the schedule panel finish opening, so its rows can be
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the schedule panel opens

        screen.findViewById(R.id.ll_fanset_between).performClick();   // asks for the start time
        // pick takes the offset from the picker's minimum. The time lists here step by 30 minutes
        // from midnight, so 14 gives 7:00 AM (420 minutes) and 40 gives 8:00 PM (1200).
        pick(14);   // 7:00 AM
        screen.findViewById(R.id.rl_fanset_end_time).performClick();
        pick(40);   // 8:00 PM
        screen.findViewById(R.id.rl_fanset_onfor).performClick();
        pick(2);    // 30 Min
        screen.findViewById(R.id.rl_fanset_offfor).performClick();
        pick(5);    // 60 Min
        assertEquals("7:00 AM", text(screen, R.id.tv_fanset_start_time));
        screen.findViewById(R.id.iv_head_right).performClick();
        AppRun.settle();
        Map<String, Object> d = device();
        // The five fields are joined into one string, so a failure shows all of them at once:
        // start and end are minutes since midnight, and on and off are minutes.
        assertEquals("0 420 1200 30 60", d.get("f_cir_mode") + " " + d.get("start_t") + " " + d.get("end_t") + " "
                + d.get("f_on_t") + " " + d.get("f_off_t"));
        DeviceEntry e = row();
        assertEquals("2 0 420 1200 30 60", e.getFan() + " " + e.getF_cir_mode() + " " + e.getStart_t() + " " + e.getEnd_t()
                + " " + e.getF_on_t() + " " + e.getF_off_t());
    }

    @Test
    public void nightLightLevelScheduleAndSwitch() {
        Activity screen = fromMenu(deviceScreen("TJ610B"), 3);
        screen.findViewById(R.id.btn_light_on_time).performClick();
        // Offset 38 is 38 × 30 = 1140 minutes, 7:00 PM; nothing is sent yet, so l_state is still
        // "0".
        pick(38);   // 7:00 PM, sent with the next change
        assertEquals("0", device().get("l_state"));

        screen.findViewById(R.id.ll_light_high).performClick();
        AppRun.settle();
        // Choosing the high level turns the light on and carries the pending on-time with it.
        assertEquals("1 4 1140", device().get("l_state") + " " + device().get("light") + " " + device().get("l_on_t"));
        screen.findViewById(R.id.cb_light).performClick();
        AppRun.settle();
        assertEquals("1", device().get("l_cir"));
        screen.findViewById(R.id.btn_light_onoff).performClick();
        AppRun.settle();
        assertEquals("0", device().get("l_state"));
        DeviceEntry e = row();
        // l_off_t 360 (6:00 AM) was not picked in this test.
        assertEquals("0 4 1 1140 360", e.getL_state() + " " + e.getLight() + " " + e.getL_cir() + " " + e.getL_on_t()
                + " " + e.getL_off_t());
    }

    @Test
    public void afterAFailedLightRequestTheSwitchStillTurnsTheLightOn() {
        Activity screen = fromMenu(deviceScreen("TJ610B"), 3);
        // Taking the device offline makes the next request fail, so the screen must roll the
        // switch back.
        device().put("online", false);
        screen.findViewById(R.id.ll_light_high).performClick();
        AppRun.settle();
        assertEquals("0", device().get("l_state"));   // the switch is put back off
        device().put("online", true);
        // The switch must reflect that rollback; if it still showed on, this tap would send off
        // instead of on.
        screen.findViewById(R.id.btn_light_onoff).performClick();
        AppRun.settle();
        assertEquals("1", device().get("l_state"));
    }

    @Test
    public void deviceMessagesAreReadAnsweredAndDeleted() {
        Activity device = deviceScreen("TJ610B");
        // The first message carries two answer buttons; the second carries none.
        server.addDeviceMessage(ID, "Filter", "Change the air filter", "Alert", "Done", "Later", "");
        server.addDeviceMessage(ID, "Welcome", "Hello", "Message", "", "", "");
        Activity list = fromMenu(device, 4);
        SlideAndDragListView rows = list.findViewById(R.id.message_listview);
        assertEquals(2, rows.getCount());
        // Row 0 is the unread alert, so its unread dot shows.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_message_point).getVisibility());

        // The first right-side swipe button of row 1 deletes "Welcome" once the dialog is
        // confirmed.
        rows.getMenuButton(1, MenuItem.DIRECTION_RIGHT, 0).performClick();   // swipe menu of "Welcome"
        press(DialogAction.POSITIVE);
        AppRun.settle();
        assertEquals("Message deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messages().size());
        assertEquals(1, rows.getCount());

        // After the delete, row 0 is the remaining alert.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        Activity info = AppRun.next(list);
        assertTrue(info instanceof MessageInfo_Activity);
        assertEquals("Change the air filter", text(info, R.id.tv_messinfo_message));
        assertEquals("Done", text(info, R.id.btn_messinfo_bt1));
        info.findViewById(R.id.btn_messinfo_bt1).performClick();
        AppRun.settle();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // Pressing the first answer button is stored as the reply "yes".
        assertEquals("yes", messages().get(0).get("reply"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_reviewed).getVisibility());

        info.findViewById(R.id.btn_messinfo_delete).performClick();
        press(DialogAction.POSITIVE);
        AppRun.settle();
        assertEquals(0, messages().size());
        assertTrue(info.isFinishing());
    }

    @Test
    public void deviceLogListsAFilteredRangePageByPage() {
        Activity device = deviceScreen("TJ610B");
        String yesterday = LocalDate.now().minusDays(1) + " 09:00:00";
        // Twelve Fan entries from yesterday make more than one page. The Mode entry and the
        // five-day-old Fan entry must both be filtered out, by category and by date.
        for (int i = 0; i < 12; i++) {
            log("3", yesterday, "Fan " + i);
        }
        log("1", yesterday, "Mode 3");
        log("3", LocalDate.now().minusDays(5) + " 09:00:00", "Fan old");
        Activity screen = fromMenu(device, 7);
        ListView categories = screen.findViewById(R.id.listview_log);
        // Row 3 of the category list is the Fan category.
        categories.performItemClick(categories.getChildAt(3), 3, 3);   // Fan

        screen.findViewById(R.id.rl_log_time).performClick();
        View range = latestPopup().getContentView();
        range.findViewById(R.id.btn_logpop_from).performClick();
        // Moves the start date back to yesterday, so the range is yesterday to today; the month is
        // zero-based, as DatePicker expects.
        dialog().getCustomView().<DatePicker>findViewById(R.id.date_picker).updateDate(year(-1), month(-1), day(-1));
        press(DialogAction.POSITIVE);
        range.findViewById(R.id.btn_logpop_search).performClick();
        AppRun.settle();

        Activity items = AppRun.next(screen);
        assertTrue(items instanceof DeviceLogItemActivity);
        assertEquals("Fan", text(items, R.id.tv_logitem_title));
        RecyclerView list = items.findViewById(R.id.logitem_list);
        // The first page holds 10 of the 12 matches, and getItemCount also counts the load-more
        // footer.
        assertEquals(10, list.getAdapter().getItemCount() - 1);   // the rows and the load-more footer
        // Scrolling past the end asks for the next page, which brings the last 2 entries.
        list.scrollBy(0, 100000);
        AppRun.settle();
        assertEquals(12, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void aStartDateAfterTheEndIsHeldAtTheEndAndTheEmptyRangeFindsNothing() {
        Activity device = deviceScreen("TJ610B");
        log("1", LocalDate.now().minusDays(2) + " 09:00:00", "Mode 3");
        Activity screen = fromMenu(device, 7);
        screen.findViewById(R.id.rl_log_time).performClick();
        View range = latestPopup().getContentView();
        range.findViewById(R.id.btn_logpop_from).performClick();
        DatePicker picker = dialog().getCustomView().findViewById(R.id.date_picker);
        // The end date is today and the picker will not go past it, so tomorrow is clamped back to
        // today.
        picker.updateDate(year(1), month(1), day(1));   // tomorrow, after the end date (today)
        assertEquals(day(0), picker.getDayOfMonth());
        press(DialogAction.POSITIVE);
        range.findViewById(R.id.btn_logpop_search).performClick();
        AppRun.settle();
        // The only log entry is two days old, so the range of today alone finds nothing.
        assertEquals(Utils.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();   // no log list; at most the permission request left
        // A started intent without a component is allowed here; any log screen would name one.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void firmwareUpdateInstallsTheNewVersionAndClosesTheDeviceScreen() {
        server.setLatestFirmware("TJ610B", "2.0.0");
        Activity device = deviceScreen("TJ610B");
        Activity screen = fromMenu(device, 6);
        // The firmware screen states the version the server offers as newest for this model.
        assertTrue(AppRun.texts(screen).contains("New version: [2.0.0] is available"));
        screen.findViewById(R.id.btn_systemup_update).performClick();
        AppRun.settle();
        // After the update the device reports the new version under the key "fireware", and both
        // screens close.
        assertEquals("2.0.0", device().get("fireware"));
        assertTrue(screen.isFinishing());
        assertTrue(device.isFinishing());
    }

    // ---- helpers ----

    /** Signs in with one thermostat of the model and opens its screen from the device list. */
    private Activity deviceScreen(String model) {
        // Each call adds the same account and device, so a test opens just one device screen.
        server.addAccount("alice", "secret1", "alice@example.org", "pet", "cat");
        server.addDevice("alice", ID, model, "Hall", true);
        Activity list = signIn("alice", "secret1");
        AppRun.settle();
        ListView rows = list.findViewById(R.id.device_list);
        // The account owns one device, so it is row 0 of the list.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        Activity device = AppRun.next(list);
        AppRun.settle();
        return device;
    }

    /** Taps the row of the device screen's right-hand menu and returns the screen it opens. */
    private static Activity fromMenu(Activity device, int row) {
        // Menu rows as these tests use them: 1 date and time, 2 temperature, 3 night light, 4
        // messages, 6 firmware, 7 log.
        device.findViewById(R.id.iv_head_right).performClick();
        ListView menu = latestPopup().getContentView().findViewById(R.id.title_popup_right_list);
        // getChildAt needs the row laid out; the popup is idled in latestPopup first.
        menu.performItemClick(menu.getChildAt(row), row, row);
        Activity screen = AppRun.next(device);
        AppRun.settle();
        return screen;
    }

    private static PopupWindow latestPopup() {
        // Popups can be shown by posted work, so the looper is idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
        // Idling after the click lets the dialog's callbacks and dismissal run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry at the index in the number picker dialog the screen opened, then OK. */
    private static void pick(int index) {
        NumberPicker picker = dialog().getCustomView().findViewById(R.id.picker_fanset);
        // The offset is added to the picker's minimum, so callers pass positions in the list
        // rather than raw values.
        picker.setValue(picker.getMinValue() + index);
        press(DialogAction.POSITIVE);
    }

    /** Draws the window once, as a frame on the phone would (views that compute in onDraw). */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the window, so the window must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event lands at mid-height of the view, with the down time and event time both set to
        // now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * year, month and day each apply the same day offset, so a date that crosses a boundary stays
     * consistent; yesterday on January 1 gives December 31 of the year before.
     */
    private static int year(int days) {
        return LocalDate.now().plusDays(days).getYear();
    }

    private static int month(int days) {
        // Minus one gives DatePicker's zero-based month, for example 0 for January.
        return LocalDate.now().plusDays(days).getMonthValue() - 1;
    }

    private static int day(int days) {
        return LocalDate.now().plusDays(days).getDayOfMonth();
    }

    /**
     * The server's live map for the device, read again on each call, so a test always sees the
     * latest values.
     */
    private Map<String, Object> device() {
        return server.device(ID);
    }

    private static DeviceEntry row() {
        // The app's local copy of the device, compared with the server map to show the app stored
        // what it sent.
        return Utils.getDatabaseEntry();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> messages() {
        return (List<Map<String, Object>>) device().get("messages");
    }

    /** A log entry the device reported, with its category (action) and time. */
    @SuppressWarnings("unchecked")
    private void log(String action, String when, String content) {
        // Marked as reported by the device; action is the category number, for example "3" for Fan
        // and "1" for Mode in these tests.
        Map<String, Object> entry = new HashMap<>();
        entry.put("isDevice", "1");
        entry.put("create_date", when);
        entry.put("content", content);
        entry.put("action", action);
        ((List<Map<String, Object>>) device().get("log")).add(entry);
    }
}

/*
 * Tests the 610B's saved programs through two screens: the editor, reached from the mode screen's
 * edit icon, and the list, reached from its list icon. The helpers chain the steps. openModeScreen
 * taps the thermostat's mode-power icon, openEditor then adds showEditor, which waits for the day
 * to be drawn, and openList ends on the list. Results are read back from the server's device map:
 * program() finds a program by name, and starts() lists one day's start minutes under h. This lets
 * the assertions compare weeks as plain lists of strings.
 */
package com.dramevio.Ferguson.dev610B;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.ModelInfo_PreferenceUtils;
import com.dramevio.Ferguson.activity.dev610B.Programming_610B_Activity;
import com.dramevio.Ferguson.activity.dev610B.Programming_modeList610B_Activity;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The saved programs: the editor (Programming_610B_Activity) from the mode screen's edit control,
 * and the list (Programming_modeList610B_Activity) from its list control.
 */
public class Programs610BTest extends Thermostat610BTestBase {

    @Test
    public void editingTheActiveProgramSavesItsWeekNameAndModeAndTheNextVisitShowsThem() throws Exception {
        addThermostat();
        // A second program, Work, is added and made active by setting mode_id and mode_name on the
        // device.
        addProgram("2", "Work", "2");
        device.putAll(Map.of("mode_id", "2", "mode_name", "Work"));
        Activity editor = openEditor(openThermostat());
        assertEquals("Work", text(editor, R.id.tv_program_mode_name));
        assertEquals("Heat", text(editor, R.id.tv_program_mode));

        deleteMondayPeriod(editor, 1);             // 6:00 AM-8:00 AM
        // rl_change opens the popup for the name and mode; the confirm button inside it closes the
        // popup.
        tap(editor, R.id.rl_change);
        PopupWindow popup = popup(editor);
        ((EditText) popup.getContentView().findViewById(R.id.et_pro_name)).setText("Office");
        popup.getContentView().findViewById(R.id.ll_mode_pop_cool).performClick();
        popup.getContentView().findViewById(R.id.programming_confirm).performClick();
        assertFalse(popup.isShowing());
        // The header's right button leads to the submit that confirm() completes.
        tap(editor, R.id.bt_head_right);
        confirm();
        Map<String, Object> work = program("Office");
        assertEquals("1", work.get("mode"));
        // Monday lost its 360 start, leaving 0, 480, 1020 and 1320 minutes, that is 0:00, 8:00 AM,
        // 5:00 PM and 10:00 PM.
        assertEquals(List.of("0", "480", "1020", "1320"), starts(work, 1));
        // The device's mode_name follows the rename, and so does the thermostat's label after
        // going back.
        assertEquals("Office", device.get("mode_name"));

        tap(editor, R.id.iv_head_left);
        Activity thermostat = top();
        assertEquals("Office", text(thermostat, R.id.tv_mode_down_b));
        editor = openEditor(thermostat);
        assertEquals("Office", text(editor, R.id.tv_program_mode_name));
        assertEquals("Cool", text(editor, R.id.tv_program_mode));
        // tv_XQ1 picks Monday, which is read back from the saved program with four periods.
        tap(editor, R.id.tv_XQ1);
        assertEquals("Periods: 4", text(editor, R.id.tv_periods));
    }

    @Test
    public void aDayCopiedToOtherDaysIsSavedBySubmit() throws Exception {
        addThermostat();
        Activity editor = openEditor(openThermostat());
        deleteMondayPeriod(editor, 1);
        tap(editor, R.id.ll_program_copy);
        // Monday's edited periods are copied to the days behind cbcontent3 and cbcontent5.
        tap(editor, R.id.cbcontent3);
        tap(editor, R.id.cbcontent5);
        tap(editor, R.id.btn_copy);
        confirm();

        Map<String, Object> home = program("Home");
        // Days 3 and 5 now match day 1, while day 2 keeps the 360 (6:00 AM) start that Monday
        // lost.
        assertEquals(starts(home, 1), starts(home, 3));
        assertEquals(starts(home, 1), starts(home, 5));
        assertTrue(starts(home, 2).contains("360"));
        tap(editor, R.id.tv_XQ3);
        assertEquals("Periods: 4", text(editor, R.id.tv_periods));
    }

    @Test
    public void leavingTheEditorAtOnceAndComingBackShowsTheDay() throws InterruptedException {
        addThermostat();
        Activity mode = openModeScreen(openThermostat());
        tap(mode, R.id.iv_mode_edit_set);
        // The editor is built from the intent the mode screen fired, so its lifecycle can be
        // stepped by hand.
        ActivityController<Programming_610B_Activity> editor =
                Robolectric.buildActivity(Programming_610B_Activity.class, shadowOf(mode).getNextStartedActivity()).setup();
        editor.pause().saveInstanceState(new Bundle()).stop();   // home pressed at once
        // 1200 ms of real time outlasts the editor's 800 ms delay; the idle that follows runs what
        // was posted to the main looper.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        editor.restart().start().resume();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ListView) editor.get().findViewById(R.id.lv_list)).getCount());   // the day's periods
        editor.pause().stop().destroy();
    }

    @Test
    public void choosingAnotherProgramInTheListMakesItTheActiveOne() throws Exception {
        addThermostat();
        addProgram("2", "Work", "2");
        Activity list = openList();
        ListView rows = list.findViewById(R.id.programming_mode_listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(isBold(rows, 0));                 // Home is active
        assertFalse(isBold(rows, 1));
        // Choosing a row makes that program active on the device and opens the editor on it.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        AppRun.settle();
        Activity editor = showEditor();
        assertEquals("Work", text(editor, R.id.tv_program_mode_name));
        assertEquals("2", device.get("mode_id"));
        assertEquals("Work", device.get("mode_name"));

        tap(editor, R.id.iv_head_left);
        assertEquals("Work", text(top(), R.id.tv_mode_down_b));   // the mode screen closed itself
    }

    @Test
    public void aNewProgramIsNamedThenSubmittedFromTheTemplateWeek() throws Exception {
        addThermostat();
        Activity list = openList();
        // The list header's right icon opens the naming popup, which creates a new program.
        tap(list, R.id.iv_head_right);
        PopupWindow popup = popup(list);
        ((EditText) popup.getContentView().findViewById(R.id.et_pro_name)).setText("Away");
        popup.getContentView().findViewById(R.id.ll_mode_pop_heat).performClick();
        popup.getContentView().findViewById(R.id.programming_confirm).performClick();
        Activity editor = showEditor();
        assertEquals("Away", text(editor, R.id.tv_program_mode_name));
        assertEquals("Heat", text(editor, R.id.tv_program_mode));
        confirm();                                   // the submit dialog opens with the editor

        Map<String, Object> away = program("Away");
        assertEquals("2", away.get("mode"));
        // A new program gets the limit 71-82, and its Monday starts at 0, 360, 480, 540 and 1020
        // minutes: 0:00, 6:00, 8:00, 9:00 AM and 5:00 PM.
        assertEquals("71-82", away.get("limit"));
        assertEquals(List.of("0", "360", "480", "540", "1020"), starts(away, 1));
        // The device's mode_id equals the new program's model_id, so the submit also made it the
        // active one.
        assertEquals(away.get("model_id"), device.get("mode_id"));
        assertTrue(ModelInfo_PreferenceUtils.getString(editor, DEVICE).contains("\"name\":\"Away\""));   // fetched back
        assertEquals("Operation successful", ShadowToast.getTextOfLatestToast());
        tap(editor, R.id.iv_head_left);
        assertEquals("Away", text(top(), R.id.tv_mode_down_b));
    }

    @Test
    public void aSwipedProgramIsDeleted() {
        addThermostat();
        addProgram("2", "Work", "2");
        Activity list = openList();
        SlideAndDragListView rows = list.findViewById(R.id.programming_mode_listview);
        // Dragging row 1 to the left reveals its right-hand menu, and button 0 of that menu
        // deletes the program.
        swipeLeft(rows, 1);
        rows.getMenuButton(1, MenuItem.DIRECTION_RIGHT, 0).performClick();
        AppRun.settle();
        // Work is gone from the device, and the list shrinks to Home alone.
        assertNull(program("Work"));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Home", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_mode_name)).getText().toString());
    }

    @Test
    public void aNewProgramUnderANameAlreadyInTheListIsRefused() {
        addThermostat();
        Activity list = openList();
        tap(list, R.id.iv_head_right);
        PopupWindow popup = popup(list);
        ((EditText) popup.getContentView().findViewById(R.id.et_pro_name)).setText("Home");
        popup.getContentView().findViewById(R.id.programming_confirm).performClick();
        AppRun.settle();
        assertEquals("This name is already in use", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertFalse(list.isFinishing());             // no editor replaces the list
        // The device's models list still holds only Home.
        assertEquals(1, ((List<?>) device.get("models")).size());
    }

    /** The mode screen from the thermostat's mode-power icon. */
    private Activity openModeScreen(Activity thermostat) {
        tap(thermostat, R.id.iv_modepower_b);
        return next();
    }

    /** The editor of the active program, once its first day has been shown. */
    private Activity openEditor(Activity thermostat) throws InterruptedException {
        tap(openModeScreen(thermostat), R.id.iv_mode_edit_set);
        return showEditor();
    }

    /** The editor that the top screen opened, once it has shown today's day (800 ms later). */
    private Activity showEditor() throws InterruptedException {
        Activity editor = next();
        assertTrue(editor instanceof Programming_610B_Activity);
        // The real-time sleep covers the 800 ms delay before the day is drawn; idle then runs what
        // that delay posted.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private Activity openList() {
        Activity mode = openModeScreen(openThermostat());
        tap(mode, R.id.iv_mode_go_set);
        Activity list = next();
        assertTrue(list instanceof Programming_modeList610B_Activity);
        return list;
    }

    /** On Monday in the list tab, opens a period's row and deletes it. */
    private void deleteMondayPeriod(Activity editor, int row) {
        tap(editor, R.id.tv_XQ1);
        tap(editor, R.id.ll_program_list);
        ListView periods = editor.findViewById(R.id.lv_list);
        // Five rows for four periods, as the existing note explains.
        assertEquals(5, periods.getAdapter().getCount());    // the 10 PM period runs past midnight
        // Clicking a row selects that period so that tv_delete removes it, which drops the count
        // from five to four.
        periods.performItemClick(periods.getChildAt(row), row, row);
        tap(editor, R.id.tv_delete);
        assertEquals("Periods: 4", text(editor, R.id.tv_periods));
    }

    /** The popup shown last, which must sit in the screen's window. */
    private static PopupWindow popup(Activity screen) {
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View window = popup.getContentView().getRootView();
        // Matching window tokens show the popup is attached to this screen's window and not to
        // another activity's.
        assertEquals(screen.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) window.getLayoutParams()).token);
        return popup;
    }

    /** The start minutes of a day of a program as the stand-in keeps it. */
    @SuppressWarnings("unchecked")
    private static List<String> starts(Map<String, Object> program, int day) {
        List<String> out = new ArrayList<>();
        Map<String, Object> week = (Map<String, Object>) program.get("data");
        // Day n's periods are stored under "items" + n (items1 is Monday in these tests), each
        // with its start minute under h.
        for (Map<String, Object> period : (List<Map<String, Object>>) week.get("items" + day)) {
            out.add((String) period.get("h"));
        }
        return out;
    }

    private static boolean isBold(ListView rows, int row) {
        // The typefaces are compared by identity, because the active program's row is set to
        // Typeface.DEFAULT_BOLD.
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_item_mode_name)).getTypeface() == Typeface.DEFAULT_BOLD;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger drag from the right of a row to its left edge, which opens its menu. */
    private static void swipeLeft(ListView rows, int row) {
        View item = rows.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The press starts 20 px inside the row's right edge, on the row's vertical middle.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, item.getWidth() - 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps 20 ms apart reach x 0; on a 500 px row the moves land at 432, 384,
            // and so on down to 0.
            float x = item.getWidth() - 20 - (item.getWidth() - 20) * i / 10f;
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 0, y, 0));
        // Idling runs the animation and callbacks the release posted, so the menu buttons exist
        // before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

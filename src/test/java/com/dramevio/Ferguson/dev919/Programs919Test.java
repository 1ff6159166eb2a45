package com.dramevio.Ferguson.dev919;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev919.MyViewPage_919;
import com.dramevio.Ferguson.activity.dev919.MyView_919;
import com.dramevio.Ferguson.activity.dev919.Programming_919_Activity;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The 919's saved programs: the editor with its graph, list and copy tabs, and the program list. */
public class Programs919Test extends Dev919Run {

    /** Opens Mode919_SetActivity from the 919 screen's mode icon. */
    private Activity modeScreen() {
        Activity set = openDevice();
        set.findViewById(R.id.iv_modepower_b).performClick();
        // The mode screen is the next activity the device screen started, taken from its shadow.
        return AppRun.next(set);
    }

    /** Opens the editor on the active program through the mode screen's edit icon, shown and drawn. */
    private Programming_919_Activity editor() throws InterruptedException {
        Activity mode = modeScreen();
        mode.findViewById(R.id.iv_mode_edit_set).performClick();
        AppRun.settle();
        // The edit icon's start is only picked up after settle(), then the editor is rendered
        // before it is returned.
        return shown((Programming_919_Activity) AppRun.next(mode));
    }

    /**
     * Waits for the editor's day pick (a java.util.Timer 800 ms after it starts), then draws it twice,
     * as the display would: the graph builds its slots when drawn.
     */
    private static Programming_919_Activity shown(Programming_919_Activity editor) throws InterruptedException {
        // The Timer runs on a real thread, not the looper, so only a real sleep longer than its
        // 800 ms lets it fire.
        Thread.sleep(1000);
        View root = editor.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            // Each pass idles the looper one second before drawing, so work posted by the previous
            // draw runs first.
            after(1);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        after(1);
        return editor;
    }

    /** Confirms the submit dialog shown last (the editor's wait dialog may come after it). */
    private static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Search runs from the newest dialog back, so the latest MaterialDialog is the one
        // confirmed even if older ones are still listed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MaterialDialog) {
                ((MaterialDialog) shown.get(i)).getActionButton(DialogAction.POSITIVE).performClick();
                AppRun.settle();
                return;
            }
        }
        // Fails the test instead of returning quietly when no MaterialDialog was ever shown.
        throw new AssertionError("no submit dialog");
    }

    /** Submits the editor's program through its header button. */
    private static void submit(Activity editor) {
        editor.findViewById(R.id.bt_head_right).performClick();
        confirm();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> program(String name) {
        // Reads the live server copy each time, so it sees what the last submit stored; it returns
        // null when no program has that name.
        for (Map<String, Object> m : (List<Map<String, Object>>) server.device("D919").get("models")) {
            if (name.equals(m.get("name"))) {
                return m;
            }
        }
        return null;
    }

    /** The setpoint the program sends for the period starting at minute h of day (1 = Monday). */
    @SuppressWarnings("unchecked")
    private static String setpoint(Map<String, Object> program, int day, String h) {
        // For example day 3 and "360" read the 6:00 period of "items3"; null means the day has no
        // period starting at that minute.
        for (Map<String, Object> it : (List<Map<String, Object>>) ((Map<String, Object>) program.get("data")).get("items" + day)) {
            if (h.equals(it.get("h"))) {
                return (String) it.get("t");
            }
        }
        return null;
    }

    /** Taps the list tab's row whose time starts with the given text, then the row's action. */
    private static void listAction(Activity editor, String time, int action) {
        // The list tab is opened and given a second to fill before its rows are searched.
        editor.findViewById(R.id.ll_program_list).performClick();
        after(1);
        ListView rows = editor.findViewById(R.id.lv_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The match is a prefix, so "8:00" picks the first row whose time text begins with
            // those characters.
            if (((TextView) row.findViewById(R.id.tv_time)).getText().toString().startsWith(time)) {
                rows.performItemClick(row, i, i);
                // The row is clicked first so that its action view, given by id, acts on that row.
                row.findViewById(action).performClick();
                return;
            }
        }
        throw new AssertionError("no period at " + time);
    }

    @Test
    public void activeProgramIsEditedOnGraphAndListRenamedAndSavedWithDecimalSetpoints() throws InterruptedException {
        device("TJ919");
        Programming_919_Activity editor = editor();
        // Index 24 of the static array is the 6:00 period, the one checked again as minute 360
        // below.
        MyView_919 six = MyViewPage_919.mvs[24];   // the 6:00 period, 70°: a finger lifts it one pixel
        long t = SystemClock.uptimeMillis();
        six.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 40, 0));
        six.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 39, 0));
        // The finger is held for 500 ms of looper time between the move and the lift at 550 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        six.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 10, 39, 0));
        after(2);
        // The one-pixel move raised the period from 70° to 70.5°.
        assertEquals("70.5°", six.getText().toString());
        // Deleting the 8:00 period is checked below as minute 480 having no period on the editor's
        // day.
        listAction(editor, "8:00", R.id.tv_delete);

        editor.findViewById(R.id.tv_program_mode_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_pro_name)).setText("Weekday");
        popup.getContentView().findViewById(R.id.ll_mode_pop_heat).performClick();
        popup.getContentView().findViewById(R.id.programming_confirm).performClick();
        // The confirm button updates the editor's name label before anything is submitted.
        assertEquals("Weekday", ((TextView) editor.findViewById(R.id.tv_program_mode_name)).getText().toString());
        submit(editor);

        Map<String, Object> saved = program("Weekday");
        // The renamed active program keeps id "1".
        assertEquals("1", saved.get("model_id"));
        assertEquals("2", saved.get("mode"));
        // Minute 360 is 6:00, so the graph edit was saved with one decimal.
        assertEquals("70.5", setpoint(saved, editor.getWeekDay(), "360"));
        assertEquals(null, setpoint(saved, editor.getWeekDay(), "480"));
        // getWeekDay() % 7 + 1 is the next day, wrapping 7 to 1, and its 8:00 period still holds
        // 66.0.
        assertEquals("66.0", setpoint(saved, editor.getWeekDay() % 7 + 1, "480"));
        assertEquals("64.0-72.0", saved.get("limit"));
    }

    /** A saved program on the server whose every day is two periods: 6:00 at t1 and 20:00 at t2. */
    @SuppressWarnings("unchecked")
    private void addProgram(String id, String name, String mode, String t1, String t2) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unit", "F");
        for (int day = 1; day <= 7; day++) {
            data.put("items" + day, days(t1, t2));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("model_id", id);
        m.put("name", name);
        m.put("mode", mode);
        // The limit text joins the two setpoints, so "60" and "62.5" give "60-62.5".
        m.put("limit", t1 + "-" + t2);
        m.put("defaultHome", "0");
        m.put("data", data);
        ((List<Map<String, Object>>) server.device("D919").get("models")).add(m);
    }

    private static List<Map<String, Object>> days(String t1, String t2) {
        List<Map<String, Object>> items = new ArrayList<>();
        // Minute 360 is 6:00 and minute 1200 is 20:00.
        for (String[] p : new String[][]{{"360", t1}, {"1200", t2}}) {
            Map<String, Object> it = new LinkedHashMap<>();
            // Every period is stored with "c" set to "0".
            it.put("c", "0");
            it.put("h", p[0]);
            it.put("t", p[1]);
            items.add(it);
        }
        return items;
    }

    /** Opens the program list from the mode screen's arrow. */
    private Activity programList() {
        Activity mode = modeScreen();
        mode.findViewById(R.id.iv_mode_go_set).performClick();
        AppRun.settle();
        // The program list is the screen that the mode screen's arrow started.
        return AppRun.next(mode);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDayIsCopiedToOtherDays() throws InterruptedException {
        device("TJ919");
        ((Map<String, Object>) program("Home").get("data")).put("items1", days("68.5", "74"));
        Programming_919_Activity editor = editor();
        // Monday is selected as the source day before the copy tab is opened.
        editor.findViewById(R.id.tv_XQ1).performClick();
        editor.findViewById(R.id.ll_program_copy).performClick();
        // Days 3 and 6 are ticked as targets, so only they should receive Monday's periods.
        editor.findViewById(R.id.cbcontent3).performClick();
        editor.findViewById(R.id.cbcontent6).performClick();
        editor.findViewById(R.id.btn_copy).performClick();
        confirm();
        Map<String, Object> home = program("Home");
        assertEquals("68.5", setpoint(home, 3, "360"));
        // Copied setpoints are saved with one decimal, so "74" comes back as "74.0".
        assertEquals("74.0", setpoint(home, 6, "1200"));
        // Day 2 was not ticked and keeps its own 70.0 at 6:00.
        assertEquals("70.0", setpoint(home, 2, "360"));
    }

    @Test
    public void leavingTheEditorAtOnceAndComingBackShowsTheDay() throws InterruptedException {
        device("TJ919");
        Activity mode = modeScreen();
        mode.findViewById(R.id.iv_mode_edit_set).performClick();
        AppRun.settle();
        ActivityController<Programming_919_Activity> editor =
                Robolectric.buildActivity(Programming_919_Activity.class, shadowOf(mode).getNextStartedActivity()).setup();
        // The editor is stopped before its 800 ms Timer fires, so the day pick lands while it is
        // in the background.
        editor.pause().saveInstanceState(new Bundle()).stop();   // home pressed at once
        Thread.sleep(1000);
        after(1);
        // The day shown after the restart is the one checked on the next lines.
        editor.restart().start().resume();
        shown(editor.get());
        // After the return, the list tab's adapter holds the day's five periods.
        assertEquals(5, ((ListView) editor.get().findViewById(R.id.lv_list)).getCount());   // the day's periods
        // The controller is torn down by hand because no helper tracks this editor.
        editor.pause().stop().destroy();
    }

    @Test
    public void anotherSavedProgramIsMadeActiveFromTheList() throws InterruptedException {
        device("TJ919");
        addProgram("2", "Away", "1", "60", "62.5");
        Activity list = programList();
        ListView rows = list.findViewById(R.id.programming_mode_listview);
        // The list shows Home and the added Away program.
        assertEquals(2, rows.getCount());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        AppRun.settle();
        Activity editor = shown((Programming_919_Activity) AppRun.next(list));
        // Tapping Away makes it active on the server, then the editor opens on it.
        assertEquals("2", server.device("D919").get("mode_id"));
        assertEquals("Away", server.device("D919").get("mode_name"));
        assertEquals("Away", ((TextView) editor.findViewById(R.id.tv_program_mode_name)).getText().toString());
    }

    @Test
    public void aNewProgramIsCreatedFromTheList() throws InterruptedException {
        device("TJ919");
        Activity list = programList();
        list.findViewById(R.id.iv_head_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_pro_name)).setText("Holiday");
        // The new program is created in cool mode, which the server stores as mode "1".
        popup.getContentView().findViewById(R.id.ll_mode_pop_cool).performClick();
        popup.getContentView().findViewById(R.id.programming_confirm).performClick();
        Activity editor = shown((Programming_919_Activity) AppRun.next(list));
        // The new program's editor asks for a submit, and confirming it stores the program.
        confirm();
        Map<String, Object> holiday = program("Holiday");
        assertEquals("1", holiday.get("mode"));
        // The program starts with the cool range 71.0-82.0, and its 17:00 period (minute 1020) on
        // day 1 is 82.0.
        assertEquals("71.0-82.0", holiday.get("limit"));
        assertEquals("82.0", setpoint(holiday, 1, "1020"));
        // The server makes the new program active under whatever id it gave it.
        assertEquals(holiday.get("model_id"), server.device("D919").get("mode_id"));
        assertEquals("Holiday", ((TextView) editor.findViewById(R.id.tv_program_mode_name)).getText().toString());
    }

    @Test
    public void aSavedProgramIsDeletedFromTheList() {
        device("TJ919");
        addProgram("2", "Away", "1", "60", "62.5");
        Activity list = programList();
        SlideAndDragListView rows = list.findViewById(R.id.programming_mode_listview);
        View away = rows.getChildAt(1);
        // A leftward drag through the middle of Away's row, from x 300 to 20, slides its menu
        // open.
        drag(rows, away.getTop() + away.getHeight() / 2f, 300, 280, 200, 100, 20);
        // This is row 1's first right-side menu button, which deletes Away on the server and in
        // the list.
        rows.getMenuButton(1, MenuItem.DIRECTION_RIGHT, 0).performClick();
        AppRun.settle();
        assertEquals(null, program("Away"));
        assertEquals(1, rows.getCount());
    }
}

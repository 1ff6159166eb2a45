/*
 * Drives the weekly schedule editor reached from open610's screen and checks the week the server
 * holds after submit. Graph slots are edited by touches on the MyView cells in the static
 * MyViewPage.mvs, so the graph must be laid out and drawn first. Each submit passes a confirm
 * dialog, after which the device record is read back and compared with lists built by day.
 */
package com.dramevio.Ferguson.dev610;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev610.Dev610ProgrammingActivity;
import com.dramevio.Ferguson.activity.dev610.MyView;
import com.dramevio.Ferguson.activity.dev610.MyViewPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weekly schedule editor (Dev610ProgrammingActivity) and its copy tab. The stand-in's default
 * day is 6:00 70°, 8:00 66°, 17:00 72°, 22:00 64°; the graph has one slot per 30 minutes.
 */
@Config(qualifiers = "w360dp-h800dp")
public class Programming610Test extends Tj610TestBase {

    @Test
    public void editTheWeekInGraphAndListThenSubmit() {
        Activity screen = open610();
        screen.findViewById(R.id.ll_image).performClick();
        AppRun.settle();
        Activity editor = AppRun.next(screen);
        assertTrue(editor instanceof Dev610ProgrammingActivity);
        showTuesday(editor);
        // Tuesday's default periods span 64° to 72°.
        assertEquals("64℉-72℉", text(editor, R.id.tv_temprange));

        drag(16 + 4, -10);   // 10:00, inside 8:00-17:00: the whole period goes from 66° to 76°
        ((LinearLayout) editor.findViewById(R.id.ll_time)).getChildAt(28).performClick();   // 2:00 PM starts a period
        drag(28, 6);         // the new period 2:00-5:00 PM: 76° -> 70°
        // The click at slot 28, 2:00 PM at 30 minutes a slot, split 8:00-17:00, so four periods
        // become five; the top of the range is now the 76° from the first drag.
        assertEquals("Periods:5", text(editor, R.id.tv_periods));
        assertEquals("64℉-76℉", text(editor, R.id.tv_temprange));

        editor.findViewById(R.id.bt_list).performClick();
        layout(editor);
        ListView rows = editor.findViewById(R.id.lv_list);
        // Six rows: the midnight entry plus the five periods, as in the expected items2 below.
        assertEquals(6, rows.getAdapter().getCount());
        assertTrue(AppRun.texts(editor).contains("2:00 PM-5:00 PM"));
        rows.performItemClick(null, 3, 3);   // back to the graph at that row
        layout(editor);
        assertTrue(editor.findViewById(R.id.myviewpage_draw).isShown());
        assertFalse(rows.isShown());

        editor.findViewById(R.id.ib_weekend).performClick();   // Saturday
        drag(20, 4);         // 8:00-17:00 on Saturday: 66° -> 62°

        editor.findViewById(R.id.iv_head_right).performClick();
        confirm();
        // items1 to items6 follow the day buttons (ll_XQ2 showed items2, Tuesday): Tuesday gets
        // the 14:00 split, Saturday's items6 gets 62°, and Monday's items1 keeps the default, so
        // each edit stayed on its own day.
        assertEquals(day(0, 0, 64, 6, 0, 70, 8, 0, 76, 14, 0, 70, 17, 0, 72, 22, 0, 64), week("items2"));
        assertEquals(day(0, 0, 64, 6, 0, 70, 8, 0, 62, 17, 0, 72, 22, 0, 64), week("items6"));
        assertEquals(day(0, 0, 64, 6, 0, 70, 8, 0, 66, 17, 0, 72, 22, 0, 64), week("items1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void copyTheShownDayToTickedDays() {
        // A three-period Tuesday is put into the server's device record before the screen opens,
        // so the editor loads it instead of the default.
        List<Map<String, Object>> tuesday = day(0, 0, 62, 6, 30, 68, 21, 0, 62);
        ((Map<String, Object>) device().get("week")).put("items2", tuesday);
        Activity screen = open610();
        // Here the editor is reached through the Programming menu entry instead of the ll_image
        // tap.
        menu(screen, R.string.Programming);
        AppRun.settle();
        Activity editor = AppRun.next(screen);
        showTuesday(editor);
        editor.findViewById(R.id.bt_copy).performClick();
        ((CheckBox) editor.findViewById(R.id.cb3)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.cb6)).setChecked(true);
        editor.findViewById(R.id.btn_copy).performClick();
        confirm();
        // Ticked Wednesday (cb3, items3) and Saturday (cb6, items6) receive Tuesday's periods;
        // unticked Thursday keeps the default.
        assertEquals(tuesday, week("items3"));
        assertEquals(tuesday, week("items6"));
        assertEquals(day(0, 0, 64, 6, 0, 70, 8, 0, 66, 17, 0, 72, 22, 0, 64), week("items4"));
    }

    /** Shows Monday to Friday, picks Tuesday and lets the graph build its slots. */
    private static void showTuesday(Activity editor) {
        editor.findViewById(R.id.ib_weekday).performClick();
        editor.findViewById(R.id.ll_XQ2).performClick();
        drawGraph(editor);
    }

    /** A second layout pass gives the graph its width; drawing it builds the slot views. */
    private static void drawGraph(Activity editor) {
        View root = layout(editor);
        // Draws into a throwaway bitmap the size of the window; a zero-sized window would make
        // createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View layout(Activity editor) {
        View root = editor.getWindow().getDecorView();
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** Drags a slot by the given degrees (negative = up = warmer) and waits for the graph to store it. */
    private static void drag(int slot, int degrees) {
        // mvs is static, so it holds the slots of the last drawn graph; slot 20 is 10:00 at 30
        // minutes a slot.
        MyView view = MyViewPage.mvs[slot];
        // The finger moves degrees × scaleSize pixels from y = 300; e.g. −10 degrees goes up by 10
        // scale steps.
        float y = 300, to = y + degrees * MyView.scaleSize;
        touch(view, MotionEvent.ACTION_DOWN, y);
        touch(view, MotionEvent.ACTION_MOVE, to);
        try {
            Thread.sleep(350);   // a press longer than 300 ms is a drag, not a tap
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        touch(view, MotionEvent.ACTION_UP, to);
        // 1.5 s of looper time lets the graph's delayed work store the new setpoint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // settle waits until the submit request has been answered, so the server's record holds
        // the new week.
        AppRun.settle();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> week(String day) {
        return (List<Map<String, Object>>) ((Map<String, Object>) device().get("week")).get(day);
    }

    /** Periods as the app sends them: start hour, minute and setpoint, each as text. */
    private static List<Map<String, Object>> day(int... hmt) {
        List<Map<String, Object>> out = new ArrayList<>();
        // Reads the values in threes, so the count must be a multiple of three; e.g. day(6, 30,
        // 68) gives one map with h "6", m "30" and t "68", and Map.of maps compare by content with
        // the server's.
        for (int i = 0; i < hmt.length; i += 3) {
            out.add(Map.of("h", String.valueOf(hmt[i]), "m", String.valueOf(hmt[i + 1]), "t", String.valueOf(hmt[i + 2])));
        }
        return out;
    }
}

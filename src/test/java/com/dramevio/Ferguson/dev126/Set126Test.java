/*
 * Walks the 126 security panel without a server or sign-in: it starts Set126_Activity from its
 * manifest entry, switches the ViewPager's tabs by a swipe and by the tab buttons, then follows
 * the settings screens and their ringtone lists. Taps and swipes are sent as MotionEvents, so the
 * views' own touch handling runs. animate advances the main looper's clock by 500 ms so page
 * changes settle, and each new screen comes from AppRun.next, which builds the activity the
 * previous one started.
 */
package com.dramevio.Ferguson.dev126;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.dev126.Set126_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_AB_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_CPR_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_CR_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_DA_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_LAAL_Activity;
import com.dramevio.Ferguson.activity.dev126.Setting126_SR_Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 126 security panel, started from its manifest entry as Android would. */
@RunWith(RobolectricTestRunner.class)
public class Set126Test {

    @Test
    public void panelTabsSettingsAndRingtoneLists() {
        Activity panel = AppRun.start(Set126_Activity.class);
        ViewPager pager = panel.findViewById(R.id.viewpager_126_content);
        // The security tab starts selected on page 0.
        assertTrue(panel.findViewById(R.id.iv_126_security).isSelected());

        // Tabs by a swipe to the left, then by their buttons.
        swipeLeft(pager);
        // The swipe moves one page, to 1, and the selection follows to the device tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(panel.findViewById(R.id.iv_126_device).isSelected());
        assertFalse(panel.findViewById(R.id.iv_126_security).isSelected());
        panel.findViewById(R.id.rl_126_thermostat_back).performClick();
        animate();
        // The thermostat button selects page 3 and moves the selection off the device tab.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(panel.findViewById(R.id.iv_126_thermostat).isSelected());
        assertFalse(panel.findViewById(R.id.iv_126_device).isSelected());
        panel.findViewById(R.id.rl_126_security_back).performClick();
        animate();

        // Back on the security page (rebuilt, as it was three pages away), its settings icon opens the settings with its scene list.
        panel.findViewById(R.id.iv_126_setting).performClick();
        Activity settings = AppRun.next(panel);
        assertTrue(settings instanceof Setting126_Activity);
        RecyclerView scenes = settings.findViewById(R.id.recy_setting126);
        // Four scene rows are laid out; row 0 is drawn bold and row 1 normal.
        assertEquals(4, scenes.getChildCount());
        assertEquals(Typeface.BOLD, scene(scenes, 0).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, scene(scenes, 1).getTypeface().getStyle());
        tap(scenes, 2);
        assertEquals("XX Scene", ShadowToast.getTextOfLatestToast());

        // Each settings row opens its own screen; assertOpens checks the exact class of an
        // activity AppRun.next has already set up.
        assertOpens(settings, R.id.rl_setting126_da, Setting126_DA_Activity.class);
        assertOpens(settings, R.id.rl_setting126_cpr, Setting126_CPR_Activity.class);
        assertOpens(settings, R.id.rl_setting126_laal, Setting126_LAAL_Activity.class);
        Activity bells = assertOpens(settings, R.id.rl_setting126_ab, Setting126_AB_Activity.class);

        // Alarm bells: a tap marks the row playing, a second tap stops it.
        RecyclerView bellList = bells.findViewById(R.id.recy_setting126ab);
        tap(bellList, 1);
        assertTrue(playing(bellList, 1, R.id.rl_setting126ab_back));
        assertEquals("Ticking", ShadowToast.getTextOfLatestToast());
        // Tapping row 0 moves the playing mark off row 1 and onto row 0.
        tap(bellList, 0);
        assertTrue(playing(bellList, 0, R.id.rl_setting126ab_back));
        assertFalse(playing(bellList, 1, R.id.rl_setting126ab_back));
        tap(bellList, 0);
        assertFalse(playing(bellList, 0, R.id.rl_setting126ab_back));

        // More: the server ringtones, whose playing row shows its download button.
        Activity ringtones = assertOpens(bells, R.id.btn_setting126ab_more, Setting126_SR_Activity.class);
        RecyclerView rings = ringtones.findViewById(R.id.recy_setting126sr);
        tap(rings, 2);
        assertTrue(playing(rings, 2, R.id.rl_setting126sr_back));
        assertEquals(View.VISIBLE, rings.getChildAt(2).findViewById(R.id.iv_setting126sr_item_down).getVisibility());
        tap(rings, 2);
        assertFalse(playing(rings, 2, R.id.rl_setting126sr_back));
        assertOpens(ringtones, R.id.tv_setting126sr_add, Setting126_CR_Activity.class);
    }

    private static void animate() {
        // Advances the main looper's clock 500 ms and runs what falls due, which lets the pager's
        // page scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Clicks the control, then builds the started activity; a null from AppRun.next fails with a
     * NullPointerException rather than an assertion, and a subclass of screen does not match.
     */
    private static Activity assertOpens(Activity from, int control, Class<? extends Activity> screen) {
        from.findViewById(control).performClick();
        Activity next = AppRun.next(from);
        assertEquals(screen, next.getClass());
        return next;
    }

    private static TextView scene(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_setting126_item_scence);
    }

    private static boolean playing(RecyclerView list, int row, int back) {
        // A row counts as playing when its back view has any background; rows not marked have
        // none.
        return list.getChildAt(row).findViewById(back).getBackground() != null;
    }

    /** A finger tap on the row's left half, where no child control sits. */
    private static void tap(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        // getLeft and getTop are relative to the list, the space its dispatchTouchEvent reads;
        // e.g. a 400 px row at left 0 is tapped at x = 100.
        float x = item.getLeft() + item.getWidth() / 4f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up lands at the same point 50 ms after the down, with no move between them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click work the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragged from the right edge across most of the pager. */
    private static void swipeLeft(ViewPager pager) {
        float y = pager.getHeight() / 2f;
        // Starts at 90% of the width; ten moves of 8% each end at 10%, e.g. from 900 px to 100 px
        // on a 1000 px pager.
        float from = pager.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.08f, y, 0));
        }
        // The up, 20 ms after the last move, lands at that move's point, about 80% of the width to
        // the left of the start.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.8f, y, 0));
        animate();
    }
}

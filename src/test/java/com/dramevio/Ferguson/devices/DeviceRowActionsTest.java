/*
 * Tests the device list's per-row actions against the fake cloud. listWith seeds an account and
 * its devices and returns the loaded list. A tap opens an online device's settings screen by
 * model. The state icon opens a rename popup. A left swipe reveals a menu whose first button
 * deletes the device and whose second copies its settings to a chosen device of the same model. A
 * final test checks the push alias and tags set after sign-in and the dialog shown when a push
 * notification is opened.
 */
package com.dramevio.Ferguson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.activity.dev919.Set919_DeviceActivity;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device list's own jobs: open, rename, delete and copy a device, and push notifications. */
public class DeviceRowActionsTest extends CloudTestBase {

    /** Signs "annie" in with the given devices (id, model, memo, online) and returns the loaded list. */
    private Activity listWith(Object... devices) {
        server.addAccount("annie", "secret1", "ann@example.com", "q", "a");
        // Arguments come in groups of four: a count that is not a multiple of four throws
        // ArrayIndexOutOfBoundsException, and a wrong type fails its cast.
        for (int i = 0; i < devices.length; i += 4) {
            server.addDevice("annie", (String) devices[i], (String) devices[i + 1], (String) devices[i + 2], (Boolean) devices[i + 3]);
        }
        Activity list = signIn("annie", "secret1");
        AppRun.settle();
        return list;
    }

    /** Slides a row open with a finger drag to the left, then taps one of its menu buttons. */
    private static void swipeAndTap(Activity list, int position, int button) {
        SlideAndDragListView rows = list.findViewById(R.id.device_list);
        // getChildAt takes an on-screen child index, which equals the adapter position only while
        // the list sits at its top, as it does in these short lists.
        View row = rows.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down near the right edge, two moves to 10 px from the left, then up, each 50 ms apart; a
        // leftward drag of this length opens the row's right-hand menu.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
        View shown = rows.getMenuButton(position, MenuItem.DIRECTION_RIGHT, button);
        // The button's parent is the menu, so its visibility shows whether the swipe really opened
        // it.
        assertEquals(View.VISIBLE, ((View) shown.getParent()).getVisibility());
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        // Takes the newest popup window the application has seen; fails unless it is showing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void tapOpensOnlineDeviceByModelAndStoresItsStatusOnce() {
        Activity list = listWith("AA01", "TJ919C", "Hall", true, "AA02", "TJ610", "Shed", false);
        ListView rows = list.findViewById(R.id.device_list);

        // The offline row must only raise a toast; the online row is tapped after it.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(list.getString(R.string.Device_Offline), ShadowToast.getTextOfLatestToast());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Set919_DeviceActivity.class.getName(), opened.getComponent().getClassName());
        // Model TJ919C is passed on as "919C", with the leading "TJ" dropped.
        assertEquals("919C", opened.getStringExtra("mode_919"));
        assertEquals("AA01", SystemBean.getInstance().getDevice_id());
        // A second tap opens the stored status without fetching and saving it again.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        assertEquals(Set919_DeviceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Exactly one stored entry for AA01 shows the second tap reused it rather than saving a
        // duplicate.
        assertEquals(1, DataSupport.where("device_id=?", "AA01").find(DeviceEntry.class).size());
    }

    @Test
    public void renameFromStateIconShowsNewName() {
        Activity list = listWith("AA01", "TJ610B", "Hall", true);
        ListView rows = list.findViewById(R.id.device_list);

        rows.getChildAt(0).findViewById(R.id.list_adapter_text_state).performClick();
        View editor = popup();
        ((EditText) editor.findViewById(R.id.setbuilder_change_memo)).setText("Porch");
        editor.findViewById(R.id.setbuilder_yes).performClick();
        AppRun.settle();

        assertEquals("Porch", server.device("AA01").get("memo"));
        assertTrue(AppRun.texts(list).contains("Porch"));
        assertFalse(AppRun.texts(list).contains("Hall"));
    }

    @Test
    public void deleteFromSwipeMenuDropsTheDevice() {
        Activity list = listWith("AA01", "TJ610", "Hall", true, "AA02", "TJ919", "Den", true);

        swipeAndTap(list, 0, 0);
        popup().findViewById(R.id.setbuilder_yes).performClick();
        AppRun.settle();

        // Deleting leaves the server's device record in place but clears its owner.
        assertNull(server.device("AA01").get("owner"));
        assertFalse(AppRun.texts(list).contains("Hall"));
        assertTrue(AppRun.texts(list).contains("Den"));
    }

    @Test
    public void copySendsSettingsToCheckedDeviceOfSameModel() {
        Activity list = listWith("AA01", "TJ919C", "Hall", true, "AA02", "TJ919C", "Den", true, "AA03", "TJ610B", "Shed", true);
        // Gives the source device a setting that the copy must carry over to the target.
        server.device("AA01").put("hold_temp", "65");

        swipeAndTap(list, 0, 1);
        View copy = popup();
        ListView targets = copy.findViewById(R.id.device_copy_pop_listview);
        // Only AA02 shares model TJ919C with the source, so the target list has one row and the
        // TJ610B device is left out.
        assertEquals(1, targets.getCount());
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        copy.findViewById(R.id.device_copy_pop_ok).performClick();
        AppRun.settle();

        assertEquals("65", server.device("AA02").get("hold_temp"));
        assertEquals(list.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // Shed's model TJ610B has no other device in the list, so the copy is refused with the
        // same-model toast.
        swipeAndTap(list, 2, 1);
        assertEquals(list.getString(R.string.samemodel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushGetsAliasAndTagsAndOpenedNotificationShowsUntilOk() {
        Activity list = listWith("AA01", "XTH7-1001", "Hall", true);
        assertEquals(server.account("annie").get("id"), JPushInterface.getAlias());
        // The tags are a fixed "1_0_2", "android", the model with its hyphen turned into an
        // underscore, and the device's MAC.
        assertEquals(new HashSet<>(Arrays.asList("1_0_2", "android", "XTH7_1001", "AA01")), JPushInterface.getTags());

        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the package name as category, so it reaches a receiver registered
        // for this app's opened notifications.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "Frost alert")
                .putExtra("cn.jpush.android.ALERT", "Hall is at 40F"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hall is at 40F", Setting_PreferenceUtils.getString(app, "Jpush_content"));
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicesActivity.class.getName(), reopened.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TOP plus NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, reopened.getFlags());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Frost alert", dialog.getTitleView().getText().toString());
        assertEquals("Hall is at 40F", dialog.getContentView().getText().toString());
        // Pressing OK must close the dialog and clear both stored push fields, title and content.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Setting_PreferenceUtils.getString(app, "Jpush_title"));
        assertNull(Setting_PreferenceUtils.getString(app, "Jpush_content"));
    }
}

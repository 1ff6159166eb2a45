/*
 * Exercises the device list against the fake cloud from CloudTestBase. Rows are built through the
 * list's adapter and checked for memo, "MAC ID" text and state image name. The tests also check
 * the no-device panel and the header badge drawable. A refresh is started through XRefreshView,
 * and a relaunch against an unreachable domain must still show the rows saved by the earlier load.
 */
package com.dramevio.Ferguson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.http.SystemConnectionURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The device list: rows from device/list, the no-device panel, pull to refresh, the cache and the badge. */
public class DeviceListTest extends CloudTestBase {

    @Test
    public void rowsShowMemoIdAndStateImageAndTheBadgeShowsNewMessages() {
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        server.addDevice("alice", "AABBCC000610", "TJ610", "Hall", true);
        server.addDevice("alice", "AABBCC000919", "TJ919", "Office", false);
        server.addUserMessage("alice", "Hello", "Welcome aboard");
        Activity devices = signInAndList("alice", "secret1");

        assertEquals(2, list(devices).getCount());
        // The image name joins state and model: online TJ610 gives device_online_610 and offline
        // TJ919 gives device_offline_919.
        assertRow(devices, 0, "Hall", "MAC ID: AABBCC000610", "device_online_610");
        assertRow(devices, 1, "Office", "MAC ID: AABBCC000919", "device_offline_919");
        assertEquals(View.GONE, devices.findViewById(R.id.rl_device_nodevice).getVisibility());
        // The one message added for alice turns the header badge into the "has" drawable; the
        // empty account below gets plain sele_personal_msg.
        assertEquals(R.drawable.sele_personal_msg_has, resId((ImageView) devices.findViewById(R.id.iv_head_left)));
    }

    @Test
    public void emptyListShowsTheAddPanelUntilARefreshFindsADevice() {
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        Activity devices = signInAndList("alice", "secret1");
        assertEquals(0, list(devices).getCount());
        assertEquals(View.VISIBLE, devices.findViewById(R.id.rl_device_nodevice).getVisibility());
        assertEquals(View.VISIBLE, devices.findViewById(R.id.btn_device_add).getVisibility());
        assertEquals(R.drawable.sele_personal_msg, resId((ImageView) devices.findViewById(R.id.iv_head_left)));

        server.addDevice("alice", "AABBCC00610B", "TJ610B", "Attic", true);
        ((XRefreshView) devices.findViewById(R.id.xrefreshview)).startRefresh();
        AppRun.settle();
        assertEquals(1, list(devices).getCount());
        // Model TJ610B still maps to the 610 image.
        assertRow(devices, 0, "Attic", "MAC ID: AABBCC00610B", "device_online_610");
        assertEquals(View.GONE, devices.findViewById(R.id.rl_device_nodevice).getVisibility());
    }

    @Test
    public void theCachedListShowsWhenTheServiceCannotBeReached() {
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        server.addDevice("alice", "AABBCC000919", "TJ919", "Office", true);
        signInAndList("alice", "secret1");

        // Port 1 on loopback refuses connections, so every request from here on fails and the rows
        // can only come from what the earlier sign-in stored.
        SystemConnectionURL.setDOMAIN("http://127.0.0.1:1");
        Activity devices = AppRun.launch();
        AppRun.settle();
        // The relaunch must land on the list, not the login screen, after the earlier sign-in.
        assertTrue(devices instanceof DevicesActivity);
        assertEquals(devices.getString(R.string.connection_fails), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(devices).getCount());
        assertRow(devices, 0, "Office", "MAC ID: AABBCC000919", "device_online_919");
    }

    private Activity signInAndList(String user, String password) {
        Activity devices = signIn(user, password);
        assertTrue(devices instanceof DevicesActivity);
        AppRun.settle();
        return devices;
    }

    private static ListView list(Activity devices) {
        return (ListView) devices.findViewById(R.id.device_list);
    }

    private static void assertRow(Activity devices, int position, String memo, String mac, String image) {
        ListView list = list(devices);
        // Asks the adapter for a fresh row view rather than reading on-screen children, so the row
        // need not be laid out or visible.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(memo, ((TextView) row.findViewById(R.id.list_adapter_text_name)).getText().toString());
        assertEquals(mac, ((TextView) row.findViewById(R.id.list_adapter_text_mac)).getText().toString());
        assertEquals(image, devices.getResources().getResourceEntryName(resId((ImageView) row.findViewById(R.id.list_adapter_img))));
    }

    private static int resId(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so drawables are
        // compared by id and resource name instead of by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

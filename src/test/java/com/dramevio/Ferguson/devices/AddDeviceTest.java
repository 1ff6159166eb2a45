/*
 * Signs a user in, opens the device list and walks the add-device flow. The first test answers
 * Dexter's permission request, opens the QR scanner and feeds it one synthetic camera frame that
 * carries the MAC. It then expects the add screen's MAC field filled, the device owned and named
 * on the server, and the returned list showing it. The second test grants permissions up front and
 * types an unregistered MAC by hand, expecting a refusal toast, a screen still open and no server
 * record. The list's controller is kept so it can be stopped while the add screen is in front and
 * restarted afterwards.
 */
package com.dramevio.Ferguson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.AddDeviceActivity;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.activity.deviceBase.zxing.MyScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Adding a device from the device list, its MAC read by the QR scanner. */
public class AddDeviceTest extends CloudTestBase {

    /**
     * Dexter keeps its instance, with the Application it was first given, in a static field that
     * outlives the test which booted that Application; give it this test's Application.
     */
    @Before
    public void freshDexter() throws Exception {
        // Reflection clears the private static field; if Dexter's field were not named "instance"
        // this would throw NoSuchFieldException before any test ran.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Re-initialising after the reset binds Dexter to the Application Robolectric built for
        // this test.
        Dexter.initialize(RuntimeEnvironment.getApplication());
    }

    /** Signs "annie" in and keeps the list's controller, so the test can leave and come back to it. */
    private ActivityController<DevicesActivity> signedInList() {
        server.addAccount("annie", "secret1", "ann@example.com", "q", "a");
        Activity login = AppRun.launch();
        ((EditText) login.findViewById(R.id.activity_main_name)).setText("annie");
        ((EditText) login.findViewById(R.id.activity_main_pass)).setText("secret1");
        login.findViewById(R.id.activity_main_sure).performClick();
        AppRun.settle();
        // The list is built from the intent the login click started, and setup runs create, start
        // and resume so its load request goes out; the settle below waits for it.
        ActivityController<DevicesActivity> list =
                Robolectric.buildActivity(DevicesActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        AppRun.settle();
        return list;
    }

    /** The user allows every permission Dexter asks for; returns the screen opened then. */
    private static Activity allowPermissions(Activity list) {
        // Dexter asks from its own activity, which is the next one the list started.
        Activity dexter = AppRun.next(list);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so the result reports every
        // requested permission as granted.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Idling runs Dexter's callbacks, which start the screen that the next call returns.
        shadowOf(Looper.getMainLooper()).idle();
        return AppRun.next(list);
    }

    /**
     * The camera shows the scanner a QR code of text: one NV21 preview frame, the code drawn inside
     * the viewfinder, handed to the scanner view's preview callback, which decodes it with zxing.
     */
    private static void showCode(MyScannerActivity scanner, String text) throws Exception {
        ZXingScannerView view = (ZXingScannerView) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment).getView();
        // Polls up to 500 rounds of 10 ms, about five seconds, until the scanner view has attached
        // its preview child, idling the looper each round so posted work runs.
        for (int i = 0; view.getChildCount() == 0 && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Camera 0 is the back camera the test registered with ShadowCamera.
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The framing rect is in preview coordinates, the same space the decoder crops from, so
        // the code can be drawn exactly where it is read.
        Rect finder = view.getFramingRectInPreview(size.width, size.height);
        // Taking the shorter side keeps the square code inside the finder; QRCodeWriter scales its
        // modules to fill a side-by-side matrix.
        int side = Math.min(finder.width(), finder.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luma bytes followed by half that many chroma bytes; for 640x480
        // that is 307200 + 153600 = 460800. Filling with 128 leaves the chroma neutral.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Shifts each pixel so the code's top-left sits side/2 above and to the left of
                // the finder centre; with centre (320, 240) and side 200, x = 220 gives cx = 0.
                int cx = x - finder.centerX() + side / 2;
                int cy = y - finder.centerY() + side / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Only the luma plane is rewritten: code modules become 0 and every other pixel
                // 255, which gives the code a white margin.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame is passed straight to the view's preview callback, which runs the zxing
        // decode.
        view.onPreviewFrame(frame, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedDeviceIsAddedAndListed() throws Exception {
        server.registerDevice("AB:CD:EF:01", "TJ919", "4321");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<DevicesActivity> list = signedInList();

        list.get().findViewById(R.id.btn_device_add).performClick();
        Activity add = allowPermissions(list.get());
        // Pausing and stopping the list, as Android does while another screen covers it, lets
        // restart and resume below replay its return path.
        list.pause().stop();
        add.findViewById(R.id.iv_head_right).performClick();
        MyScannerActivity scanner = (MyScannerActivity) AppRun.next(add);
        showCode(scanner, "AB:CD:EF:01");
        assertTrue(scanner.isFinishing());
        assertEquals("AB:CD:EF:01", ((EditText) add.findViewById(R.id.add_device_MAC)).getText().toString());

        ((EditText) add.findViewById(R.id.add_device_name)).setText("Attic");
        ((EditText) add.findViewById(R.id.add_device_code)).setText("4321");
        add.findViewById(R.id.add_device_sure).performClick();
        AppRun.settle();
        assertEquals("annie", server.device("AB:CD:EF:01").get("owner"));
        assertEquals("Attic", server.device("AB:CD:EF:01").get("memo"));
        assertTrue(add.isFinishing());

        // Returning to the list runs its restart and resume steps; settle waits for the reload,
        // which must now list "Attic".
        list.restart().resume();
        AppRun.settle();
        assertTrue(AppRun.texts(list.get()).contains("Attic"));
    }

    @Test
    public void unregisteredDeviceIsRefusedWithToast() {
        ActivityController<DevicesActivity> list = signedInList();
        // Granting these before the tap means no Dexter screen appears, so the next started
        // activity is the add screen itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        list.get().findViewById(R.id.iv_head_right).performClick();
        AddDeviceActivity add = (AddDeviceActivity) AppRun.next(list.get());
        ((EditText) add.findViewById(R.id.add_device_MAC)).setText("00:00:00:99");
        ((EditText) add.findViewById(R.id.add_device_name)).setText("Attic");
        ((EditText) add.findViewById(R.id.add_device_code)).setText("1234");
        add.findViewById(R.id.add_device_sure).performClick();
        AppRun.settle();

        assertEquals(add.getString(R.string.Un_registered_Device), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A refused add must leave no record at all on the server.
        assertNull(server.device("00:00:00:99"));
    }
}

/*
 * Tests setting a device's location from its screen's right menu, with the result sent to the fake
 * server of CloudTestBase. Robolectric runs the app over the LocationHost shadows for the
 * geocoder, the fused last location, the map fragment and the API client's executor. deviceList
 * signs in to an account with one device of a given model. TJ610B goes to the LocationActivity
 * picker; TJ919 looks up the phone's position first and opens ShareLocGaoDe_Activity when the
 * answer is in China, otherwise the picker. phoneAt must run before the app asks, because it sets
 * what the geocoder answers and clears the lookups that awaitLookups counts. The app geocodes on
 * threads of its own, so the tests wait for those lookups before idling the main loop so the
 * screens see their results.
 */
package com.dramevio.Ferguson.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.location.FetchLocationService;
import com.dramevio.Ferguson.activity.deviceBase.location.LocationActivity;
import com.dramevio.Ferguson.activity.deviceBase.location.SearchAddressGaoDe_Activity;
import com.dramevio.Ferguson.activity.deviceBase.location.ShareLocGaoDe_Activity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.model.DeviceSketch;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.karumi.dexter.DexterActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting a device's location from its screen's menu, on the host's part of Google's services (LocationHost). */
@Config(shadows = {LocationHost.HostGeocoder.class, LocationHost.HostFusedLocation.class, LocationHost.HostMapFragment.class,
        LocationHost.HostClientExecutor.class})
public class LocationTest extends CloudTestBase {

    @Test
    public void searchedAddressIsSentAsTheDeviceLocation() {
        // No phoneAt here, so location permission is not granted yet and the location item goes
        // through Dexter's permission screen.
        Activity list = deviceList("TJ610B");
        Activity device = open(list);
        menuLocation(device);
        idle();
        // Dexter asks in its own screen; the user allows
        Activity dexter = AppRun.next(device);
        assertTrue(dexter instanceof DexterActivity);
        // The permission is granted in the application first, then the result goes to Dexter under
        // the request code it used, so its check finds the permission allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        Activity picker = AppRun.next(device);
        assertTrue(picker instanceof LocationActivity);
        ((EditText) picker.findViewById(R.id.et_search_edit)).setText("Times Square");
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
        RecyclerView found = picker.findViewById(R.id.recyclerView);
        found.getChildAt(0).findViewById(R.id.ll_item).performClick();
        idle();
        assertEquals("Times Square", panelText(picker, R.id.tv_address));
        assertEquals(new LatLng(40.758, -73.9855), LocationHost.map().marker().getPosition());
        picker.findViewById(R.id.tv_use_this).performClick();
        // "Use this" finishes the picker with its result.
        assertTrue(picker.isFinishing());

        // Robolectric does not pass the result back by itself, so it is handed to the device
        // screen, which sends the coordinates to the server while settling.
        shadowOf(device).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.settle();
        assertEquals("40.758", server.device("DEV1").get("latitude"));
        assertEquals("-73.9855", server.device("DEV1").get("longitude"));
        // SystemBean, a singleton, holds the same latitude; a delta of 0 means an exact match.
        assertEquals(40.758, SystemBean.getInstance().getLatitude(), 0);
        assertEquals(device.getString(R.string.loc_success), ShadowToast.getTextOfLatestToast());
        // back on the device list, which loads the devices again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.settle();
        // After resuming, the list has reloaded its rows, and the device row now carries the new
        // latitude.
        ListView rows = list.findViewById(R.id.device_list);
        assertEquals("40.758", ((DeviceSketch) rows.getAdapter().getItem(0)).getLatitude());
    }

    @Test
    public void inChinaTheNearbyPlaceChosenIsSentAsTheDeviceLocation() {
        // The phone's fix is in Beijing and the geocoder answers China, so the TJ919 screen
        // chooses the share map.
        phoneAt(39.9, 116.4, address("China", "Beijing"));
        Activity list = deviceList("TJ919");
        Activity device = openAndTapLocationAtOnce(list);
        // Lookup 1 is the device screen's own geocode of the phone's fix, which chooses the screen
        // to start.
        Activity share = nextAfterLookups(device, 1);
        assertTrue(share instanceof ShareLocGaoDe_Activity);
        assertTrue(share.getIntent().getBooleanExtra("set_togo", false));
        // The share map opens with its marker on the phone's fix.
        assertEquals(new LatLng(39.9, 116.4), LocationHost.map().marker().getPosition());

        // the search screen finds a place by keyword and hands it back
        share.findViewById(R.id.iv_head_right).performClick();
        // The head's right icon opens the keyword search.
        Activity search = AppRun.next(share);
        assertTrue(search instanceof SearchAddressGaoDe_Activity);
        // The keyword field belongs to the floating search view library, so its id comes from that
        // library's R; the Enter key submits the search.
        EditText keyword = search.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        keyword.setText("Tiananmen");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        // The results are a RecyclerView, which has no performItemClick, so a real touch is sent.
        tap(search.findViewById(R.id.search_results_list), 0);
        assertTrue(search.isFinishing());
        // The chosen place comes back to the share screen, whose marker moves there.
        LatLng square = new LatLng(39.9055, 116.3976);
        assertEquals(square, LocationHost.map().marker().getPosition());

        // dropping the marker there lists it first, then the places of the city nearby (the city the map
        // screen looked up for the phone's position, on a thread of its own)
        LocationHost.HostGeocoder.awaitLookups(2);
        // Drags the marker and drops it at the same point; the map reports both the start and the
        // end of the drag.
        LocationHost.map().dragMarker(square);
        idle();
        // Only the last three texts are compared; the screen shows other texts before them.
        List<String> shown = AppRun.texts(share);
        assertEquals(Arrays.asList("Tiananmen Square", "Tiananmen Square", "Dongcheng District, Beijing, China"),
                shown.subList(shown.size() - 3, shown.size()));
        // The fab asks for confirmation, showing the chosen place's name; the positive button
        // sends its coordinates and closes the share screen.
        share.findViewById(R.id.fab).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tiananmen Square", ((TextView) confirm.getContentView()).getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.settle();
        assertEquals("39.9055", server.device("DEV1").get("latitude"));
        assertEquals("116.3976", server.device("DEV1").get("longitude"));
        assertEquals(116.3976, SystemBean.getInstance().getLongitude(), 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void droppingTheMarkerAfterTheFirstFixListsThePlacesWhereItFell() {
        phoneAt(39.9, 116.4, address("China", "Beijing"));
        Activity share = nextAfterLookups(openAndTapLocationAtOnce(deviceList("TJ919")), 1);
        // Lookup 2 is the share screen's lookup of the phone's position; both lookups must end
        // before the drag.
        LocationHost.HostGeocoder.awaitLookups(2);
        LocationHost.map().dragMarker(new LatLng(39.9055, 116.3976));
        idle();
        // Lookup 3 is the one the drop starts; the second idle runs what it posted.
        LocationHost.HostGeocoder.awaitLookups(3);
        idle();
        // On failure, the message shows every text on the screen.
        assertTrue(AppRun.texts(share).toString(), AppRun.texts(share).contains("Tiananmen Square"));
    }

    @Test
    public void withoutAStoredPositionThePickerShowsWhereThePhoneIs() {
        // Chicago is not in China, and permission is granted by phoneAt, so the picker opens
        // without Dexter.
        phoneAt(41.8826, -87.6226, address("United States", "Chicago"));
        Activity device = open(deviceList("TJ610B"));
        menuLocation(device);
        idle();
        Activity picker = AppRun.next(device);
        assertTrue(picker instanceof LocationActivity);

        // The picker starts FetchLocationService. Robolectric only records that start, so the
        // service is built and its command run here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FetchLocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FetchLocationService.class, started).create().startCommand(0, 1);
        // the address is looked up on a thread of the app's own, not on the main one
        LocationHost.HostGeocoder.awaitLookups(1);
        idle();
        assertEquals("Chicago", panelText(picker, R.id.tv_address));
        assertEquals("United States201 E Randolph St", panelText(picker, R.id.tv_detail));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_use_this).getVisibility());
        assertEquals(new LatLng(41.8826, -87.6226), LocationHost.map().marker().getPosition());
    }

    @Test
    public void aPointTappedOnTheMapIsLookedUpOffTheMainThreadAndCanBeUsed() {
        phoneAt(41.8826, -87.6226, address("United States", "Chicago"));
        Activity device = open(deviceList("TJ610B"));
        menuLocation(device);
        idle();
        Activity picker = AppRun.next(device);
        // Fires the map-click listener the picker set on the map; the tapped point is then
        // geocoded on the app's thread.
        LocationHost.map().listener(GoogleMap.OnMapClickListener.class).onMapClick(new LatLng(41.88, -87.63));
        LocationHost.HostGeocoder.awaitLookups(1);
        idle();
        assertEquals("Chicago", panelText(picker, R.id.tv_address));
        picker.findViewById(R.id.tv_use_this).performClick();
        // The result carries the tapped latitude, 41.88, not the phone's 41.8826.
        assertEquals(41.88, shadowOf(picker).getResultIntent().getDoubleExtra("Latitude", 0), 0);
    }

    @Test
    public void whenTheGeocoderFindsNothingThe919ScreenStillOpensThePicker() {
        // No addresses are given, so every lookup returns an empty list; TJ919 then falls back to
        // the picker.
        phoneAt(40.7, -74.0);
        Activity device = openAndTapLocationAtOnce(deviceList("TJ919"));
        assertTrue(nextAfterLookups(device, 1) instanceof LocationActivity);
    }

    /** Signs in to an account with one device of the model (at 0, 0) and returns the device list. */
    private Activity deviceList(String model) {
        // Each call is made once per test, so the account has exactly one device, DEV1, named
        // "Hall".
        server.addAccount("alice", "secret1", "a@example.com", "q", "a");
        server.addDevice("alice", "DEV1", model, "Hall", true);
        Activity list = signIn("alice", "secret1");
        AppRun.settle();
        // its notification permission prompt, left unanswered
        shadowOf(list).getNextStartedActivity();
        // The permission prompt's intent has just been taken off the queue, so the next started
        // activity is what the test opens.
        return list;
    }

    /** Taps the device's row; returns its screen once everything it started has answered. */
    private Activity open(Activity list) {
        // tapDevice returns the list, so next is the device screen it started; settling lets that
        // screen's requests answer.
        Activity device = AppRun.next(tapDevice(list));
        AppRun.settle();
        return device;
    }

    /**
     * Opens the device's screen and taps its location item as soon as it shows, before Google's client has
     * reported its connection (queued in the main loop when the screen started, behind the tap): the screen then
     * locates the phone itself to choose the map.
     */
    private Activity openAndTapLocationAtOnce(Activity list) {
        // The device screen's intent is taken and the activity is built by hand, so that it can
        // stop at resume, before visible.
        Intent intent = shadowOf(tapDevice(list)).getNextStartedActivity();
        ActivityController<? extends Activity> screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .create().start().postCreate(null).resume();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The tap is put at the very front of the main loop, ahead of the client's connection
        // report queued while the screen started.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> menuLocation(screen.get()));
        return screen.visible().get();
    }

    private static Activity tapDevice(Activity list) {
        // Row 0 is built fresh from the adapter and clicked; the list is returned for AppRun.next.
        ListView rows = list.findViewById(R.id.device_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AppRun.settle();
        return list;
    }

    /** The header's right menu, item 5: location. */
    private static void menuLocation(Activity device) {
        // The right icon opens a popup; item 5 is a freshly built view, so the click needs no
        // layout.
        device.findViewById(R.id.iv_head_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = menu.findViewById(R.id.title_popup_right_list);
        items.performItemClick(items.getAdapter().getView(5, null, items), 5, 5);
    }

    /** The phone: location allowed, its last GPS fix, and what its Geocoder answers there. */
    private static void phoneAt(double latitude, double longitude, Address... found) {
        // Granting the permission skips Dexter. The fix is what HostFusedLocation hands back, and
        // an empty found list makes every lookup answer nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationHost.HostGeocoder.answer = Arrays.asList(found);
        // Clearing the askers makes later awaitLookups counts start from this call.
        LocationHost.HostGeocoder.askers.clear();
    }

    private static Address address(String country, String city) {
        Address address = new Address(Locale.US);
        address.setCountryName(country);
        address.setLocality(city);
        address.setAddressLine(0, "201 E Randolph St");
        return address;
    }

    /** Waits for the test's first lookups on the app's threads, then runs what they handed to the main loop; returns the screen started. */
    private static Activity nextAfterLookups(Activity from, int lookups) {
        // Counts the lookups made since phoneAt, then idles so the main loop runs what those
        // threads posted.
        LocationHost.HostGeocoder.awaitLookups(lookups);
        idle();
        return AppRun.next(from);
    }

    private static void tap(RecyclerView list, int position) {
        // The position is a child index among the laid-out rows, not an adapter position.
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, then up 50 ms later at the same centre point, which the list treats as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String panelText(Activity picker, int id) {
        // Looks the field up under the bottom panel, ll_bottom, so only a view inside that panel
        // is found.
        return ((TextView) picker.findViewById(R.id.ll_bottom).findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs what is due on the main loop now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Robolectric test of the update screen. It seeds the SystemBean singleton with a newer version, a
 * download link and the "new" flag, starts the screen, and checks the two version labels. Then it
 * checks that the download button queues exactly one DownloadManager request for that link, and
 * that the store button starts an activity in the store package with a market URI for this app.
 * The @After method clears all three singleton fields so later tests in the same JVM start with no
 * pending update.
 */
package com.dramevio.Ferguson.deviceBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.APP_UpdateActivity;
import com.dramevio.Ferguson.bean.SystemBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

/** The app update screen, started from its manifest entry as Android would. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * A loopback link; the test only compares it with the queued request's URI, so nothing is
     * fetched.
     */
    private static final String APK = "http://127.0.0.1/ferguson-1.2.0.apk";

    /**
     * SystemBean is process-wide, so without this reset the update set in a test would still be
     * visible to whichever test runs next.
     */
    @After
    public void forgetUpdate() {
        SystemBean.getInstance().setNew(false);
        SystemBean.getInstance().setVersion(null);
        SystemBean.getInstance().setUrl(null);
    }

    @Test
    public void downloadsTheNewVersionOrOpensTheStore() {
        // What the start's version check stores when a newer app is published.
        SystemBean.getInstance().setVersion("1.2.0");
        SystemBean.getInstance().setUrl(APK);
        SystemBean.getInstance().setNew(true);
        Activity screen = AppRun.start(APP_UpdateActivity.class);
        assertTrue(AppRun.texts(screen).contains("Current version: 1.1.0"));
        assertTrue(AppRun.texts(screen).contains("Latest version: 1.2.0"));

        // The fake system packages are added before the buttons are checked and tapped, so both
        // actions run against a phone-like package list.
        installSystemApps(screen);
        assertTrue(screen.findViewById(R.id.app_update_down).isEnabled());
        screen.findViewById(R.id.app_update_down).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request: a click that queued the download twice would fail this count.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(APK, shadowOf(downloads.getRequest(0)).getUri().toString());

        assertTrue(screen.findViewById(R.id.app_update_googleplay).isEnabled());
        screen.findViewById(R.id.app_update_googleplay).performClick();
        // getNextStartedActivity removes and returns the intent the click started; its component
        // and data URI are then compared.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=com.dramevio.Ferguson", store.getDataString());
    }

    /** A phone's download provider and store app (with its launcher entry). */
    private static void installSystemApps(Activity screen) {
        // Packages are added to the shadow package manager of this screen's context, which is the
        // one the screen's own lookups go through.
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        packages.installPackage(provider);
        ComponentName launcher = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        packages.addActivityIfNotPresent(launcher);
        // MAIN plus LAUNCHER is the filter a launchable app declares, so a launcher query resolves
        // the store activity added above.
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
    }
}

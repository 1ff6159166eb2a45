/*
 * Checks, without a test server, that a first launch reaches the login screen and that resource
 * ids resolve to the entries they name.
 */
package com.dramevio.Ferguson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.animation.AnimationUtils;

import org.robolectric.RuntimeEnvironment;

import com.dramevio.Ferguson.activity.deviceBase.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallEndsOnLoginScreen() {
        // Nothing is stored yet, so the launcher moves on to login; a null from launch also fails
        // the instanceof check.
        assertTrue(AppRun.launch() instanceof LoginActivity);
    }

    /** The build keeps R.java's ids, anim (type 1 there, where aapt puts attr) included. */
    @Test
    public void committedIdsNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("fade_in", res.getResourceEntryName(R.anim.fade_in));
        assertEquals("activity_login", res.getResourceEntryName(R.layout.activity_login));
        // Loading fade_in as an animation works only if the id points at an anim resource; its
        // duration then reads 300 ms.
        assertEquals(300, AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), R.anim.fade_in).getDuration());
    }
}

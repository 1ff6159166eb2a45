package com.dramevio.Ferguson;

import android.app.Activity;
import android.widget.EditText;

import com.dramevio.Ferguson.http.SystemConnectionURL;
import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** A fresh service stand-in on 127.0.0.1 for each test, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {
    protected CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new CloudServer();
        server.start();
        SystemConnectionURL.setDOMAIN(server.url());
    }

    /**
     * Each test is a fresh start of the app: its screens are destroyed (which resets the statics
     * they share, e.g. Mode_PopupWindow.currentChange) and the bus's sticky events do not outlive it.
     */
    @After
    public void stopServer() {
        AppRun.closeAll();
        server.stop();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Dexter keeps the Application it was first initialized with; the next test's MyApplication gives it its own. */
    @After
    public void forgetDexter() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app and signs in on its login screen; returns the screen it opens then. */
    protected Activity signIn(String username, String password) {
        return signInOn(AppRun.launch(), username, password);
    }

    /** Signs in on the shown login screen; returns the screen it opens then. */
    protected Activity signInOn(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.activity_main_name)).setText(username);
        ((EditText) login.findViewById(R.id.activity_main_pass)).setText(password);
        login.findViewById(R.id.activity_main_sure).performClick();
        AppRun.settle();
        return AppRun.next(login);
    }
}

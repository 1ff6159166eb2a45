package com.dramevio.Ferguson;

import android.app.Activity;

import com.dramevio.Ferguson.http.SystemConnectionURL;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudServer;

/**
 * The start command (README): runs the service stand-in from stubs/seed.json on 127.0.0.1, boots
 * the app under Robolectric from its manifest, runs the launcher, prints the screen it reached
 * with its visible texts and saves a screenshot. With -Dsignin=user:password it then signs in on
 * the login screen and shows the screen that opens. Not a test: surefire runs it only when named
 * with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer server = CloudServer.load(new File("stubs/seed.json"));
        server.start();
        SystemConnectionURL.setDOMAIN(server.url());
        Activity screen = AppRun.launch();
        String signin = System.getProperty("signin");
        if (signin != null) {
            String[] account = signin.split(":", 2);
            screen = new CloudTestBase() { }.signInOn(screen, account[0], account[1]);
        }
        File png = new File("target/start.png");
        AppRun.screenshot(screen, png);
        System.out.println("Service stand-in: " + server.url());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppRun.texts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}

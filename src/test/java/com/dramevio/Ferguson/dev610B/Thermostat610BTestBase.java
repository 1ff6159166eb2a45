package com.dramevio.Ferguson.dev610B;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A TJ610B in the user's list, opened from the device list as a user does, and the screens it
 * leads to kept as a back stack: the screen below a new one is paused and stopped, a finished one
 * is destroyed and the one it uncovers starts again, as on a phone.
 */
public abstract class Thermostat610BTestBase extends CloudTestBase {
    protected static final String USER = "annie";
    protected static final String DEVICE = "D610B";
    /** The stand-in's live state of the thermostat. */
    protected Map<String, Object> device;
    /** The device list the user signed in to. */
    protected Activity deviceList;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Adds the account and the thermostat, whose only program is the default-home "Home". */
    protected void addThermostat() {
        server.addAccount(USER, "secret1", "annie@example.com", "Pet?", "Rex");
        device = server.addDevice(USER, DEVICE, "TJ610B", "Hall", true);
    }

    /** Signs in, taps the thermostat's row and returns its screen once its status has arrived. */
    protected Activity openThermostat() {
        deviceList = signIn(USER, "secret1");
        AppRun.settle();
        return tapThermostatRow();
    }

    /** Taps the thermostat's row in the device list and returns its screen. */
    protected Activity tapThermostatRow() {
        ListView rows = deviceList.findViewById(R.id.device_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        return show(deviceList);
    }

    /** Taps a view of the top screen and lets the requests it sends answer. */
    protected void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRun.settle();
    }

    /** Presses the positive button of the confirmation dialog on screen. */
    protected void confirm() {
        MaterialDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && shown.isShowing()) {
                dialog = (MaterialDialog) shown;
            }
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.settle();
    }

    /** Returns the screen that the top one started, shown once its requests have answered. */
    protected Activity next() {
        return show(top());
    }

    /** Drops finished screens (the uncovered one starts again) and returns the top one, settled. */
    protected Activity top() {
        boolean uncovered = false;
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            stack.remove(stack.size() - 1).close();
            uncovered = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).close();
            }
        }
        if (uncovered && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        AppRun.settle();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** A program as the stand-in keeps it: the default program's week under a new id and name. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> addProgram(String id, String name, String mode) {
        List<Map<String, Object>> programs = (List<Map<String, Object>>) device.get("models");
        Gson gson = new Gson();
        Map<String, Object> program = gson.fromJson(gson.toJson(programs.get(0)), Map.class);
        program.put("model_id", id);
        program.put("name", name);
        program.put("mode", mode);
        program.put("defaultHome", "0");
        programs.add(program);
        return program;
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> program(String name) {
        for (Map<String, Object> p : (List<Map<String, Object>>) device.get("models")) {
            if (name.equals(p.get("name"))) {
                return p;
            }
        }
        return null;
    }

    /** Closes every screen still open, so none stays subscribed to the bus in the next test. */
    @After
    public void closeScreens() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).close();
        }
    }

    private Activity show(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> shown;
        try {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        stack.add(shown);
        top();
        return shown.get();
    }
}

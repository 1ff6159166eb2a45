package com.dramevio.Ferguson.dev610;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.PopupWindow.DeviceSetTitlePopup_Right;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.model.ActionItem;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** A user with one TJ610 ("Hall") on the stand-in, and the steps that reach its screens. */
public abstract class Tj610TestBase extends CloudTestBase {
    protected static final String ID = "T610-1";
    protected Activity list;

    /** Adds the account and its online TJ610; the test may change the device's map before opening. */
    protected Map<String, Object> device() {
        if (server.account("hallie") == null) {
            server.addAccount("hallie", "secret1", "hallie@example.com", "q", "a");
            server.addDevice("hallie", ID, "TJ610", "Hall", true);
        }
        return server.device(ID);
    }

    /** Signs in, taps the TJ610 row of the device list and returns Set610_DeviceActivity with its status shown. */
    protected Activity open610() {
        device();
        list = signIn("hallie", "secret1");
        AppRun.settle();
        tapRow();
        AppRun.settle();
        Activity screen = AppRun.next(list);
        AppRun.settle();
        return screen;
    }

    protected void tapRow() {
        ListView rows = list.findViewById(R.id.device_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
    }

    /** Opens the header menu of the device screen and taps the item with the given title. */
    protected static void menu(Activity screen, int title) {
        screen.findViewById(R.id.iv_head_right).performClick();
        DeviceSetTitlePopup_Right popup = (DeviceSetTitlePopup_Right) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.title_popup_right_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((ActionItem) items.getAdapter().getItem(i)).mTitle.toString().equals(screen.getString(title))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + screen.getString(title));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

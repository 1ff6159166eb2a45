/*
 * Drives each row of the device list's left popup menu against the fake server of CloudTestBase,
 * on Robolectric. Each test first signs in through signInToTheList, which sets the device list
 * activity. openMenu then taps the head's left icon, and tapRow clicks a row of the newest popup
 * and returns the screen that the device list started. The server keeps the account record live,
 * so the tests change it before a screen reads it and check the app's writes in the same map. The
 * order matters: menuRow and tapRow read the latest popup window, so openMenu must run before
 * either.
 */
package com.dramevio.Ferguson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.BuildConfig;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.Account_InformationActivity;
import com.dramevio.Ferguson.activity.deviceBase.ChangePasswordActivity;
import com.dramevio.Ferguson.activity.deviceBase.FeedbackActivity;
import com.dramevio.Ferguson.activity.deviceBase.HelpActivity;
import com.dramevio.Ferguson.activity.deviceBase.LoginActivity;
import com.dramevio.Ferguson.activity.deviceBase.UserMessageInfo_Activity;
import com.dramevio.Ferguson.activity.deviceBase.UserMessageList_Activity;
import com.dramevio.Ferguson.bean.bean_database.UserAccountInfo;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rows of the left menu (DevicesPopup_Left) that the head's left icon opens on the device list. */
public class LeftMenuTest extends CloudTestBase {

    /**
     * The server's own record for the account, not a copy: the assertions read the app's saves of
     * fullname, email, password, feedback and messages back from this map.
     */
    private Map<String, Object> account;
    /**
     * Set by signInToTheList; the menu opens from this activity, and AppRun.next asks it which
     * screen it started.
     */
    private Activity devices;

    @Before
    public void addAccount() {
        // Runs before every test, so each one starts with exactly this account. addAccount takes
        // no full name, so it is put into the map afterwards.
        account = server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        account.put("fullname", "Alice A");
    }

    private void signInToTheList() {
        // Settling runs the list's pending loads so that the head icon and the menu data are ready
        // before any menu is opened.
        devices = signIn("alice", "secret1");
        AppRun.settle();
    }

    @Test
    public void accountShowsTheStoredAccountAndSavesEdits() {
        signInToTheList();
        // The phone is set after sign-in and still shows up, so the info screen fetches the
        // account when it opens rather than at sign-in.
        account.put("phone", "555-0101");
        // Row 0 is the header that shows the full name (see the log-out test), so the actionable
        // rows start at 1.
        Activity info = openRow(1);
        assertTrue(info instanceof Account_InformationActivity);
        // The user ID is a plain TextView; text() casts to EditText, so it cannot read this field.
        assertEquals("alice", ((TextView) info.findViewById(R.id.account_information_userID)).getText().toString());
        assertEquals("Alice A", text(info, R.id.account_information_name));
        assertEquals("555-0101", text(info, R.id.account_information_phone));
        assertEquals("alice@example.com", text(info, R.id.account_information_email));

        type(info, R.id.account_information_name, "Alice B");
        type(info, R.id.account_information_email, "ab@example.com");
        // Saving updates three places, which the checks below cover one by one: the server record,
        // the first UserAccountInfo row in the local LitePal database, and the info screen, which
        // closes.
        info.findViewById(R.id.account_information_sure).performClick();
        AppRun.settle();
        assertEquals("Alice B", account.get("fullname"));
        assertEquals("ab@example.com", account.get("email"));
        assertEquals("Alice B", DataSupport.findAll(UserAccountInfo.class).get(0).getFullname());
        assertTrue(info.isFinishing());
    }

    @Test
    public void deletingTheAccountAsksTwiceAndReturnsToLogin() {
        signInToTheList();
        Activity info = openRow(1);
        info.findViewById(R.id.account_delete).performClick();
        // The server still has the account after the first confirmation, so the first dialog only
        // leads to a second one; the account is deleted on the second.
        confirm();
        assertNotNull(server.account("alice"));
        confirm();
        AppRun.settle();
        assertNull(server.account("alice"));
        assertTrue(info.isFinishing());
        assertTrue(devices.isFinishing());
        assertTrue(AppRun.next(devices) instanceof LoginActivity);
        // The default is true, so a missing key fails the check; only an explicit false passes.
        assertFalse(prefs().getBoolean("isLogin", true));
        // The stored user name is emptied to "", not removed, since a null default would fail this
        // check.
        assertEquals("", prefs().getString("user_name", null));
    }

    @Test
    public void passwordChecksThenChangesIt() {
        signInToTheList();
        Activity change = openRow(2);
        assertTrue(change instanceof ChangePasswordActivity);
        type(change, R.id.changepassword_Enter_Password, "secret1");
        type(change, R.id.changepassword_new_Password, "newpass1");
        type(change, R.id.changepassword_new_Password_again, "newpass2");
        change.findViewById(R.id.changepassword_Enter_sure).performClick();
        AppRun.settle();
        // Two new passwords that differ are rejected with a toast before anything is sent.
        assertEquals(change.getString(R.string.Passwords_not_match), ShadowToast.getTextOfLatestToast());

        // Only the repeat field changes; the current password and the first new one keep what was
        // typed above.
        type(change, R.id.changepassword_new_Password_again, "newpass1");
        change.findViewById(R.id.changepassword_Enter_sure).performClick();
        AppRun.settle();
        assertEquals("newpass1", account.get("password"));
        assertEquals(change.getString(R.string.Operation_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    @Test
    public void userMessagesListOpenAndDelete() {
        // Two messages are added: the first is marked read with status "1" and the second is left
        // unread. Later checks assume the server numbers them "1" and "2" in the order they were
        // added.
        server.addUserMessage("alice", "Old news", "Read before").put("status", "1");
        server.addUserMessage("alice", "Filter sale", "Half price filters");
        signInToTheList();
        openMenu();
        // The unread message makes the dot on menu row 3 visible.
        assertEquals(View.VISIBLE, menuRow(3).findViewById(R.id.devLeft_point).getVisibility());

        Activity list = tapRow(3);
        assertTrue(list instanceof UserMessageList_Activity);
        SlideAndDragListView rows = (SlideAndDragListView) list.findViewById(R.id.message_listview);
        assertEquals(2, rows.getCount());
        // Row 0 is the read message and shows no dot; row 1 is the unread one and shows it.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.iv_message_point).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_message_point).getVisibility());

        // Button 0 of the right-hand slide menu on row 0 deletes that message after confirmation,
        // which leaves only message "2".
        rows.getMenuButton(0, MenuItem.DIRECTION_RIGHT, 0).performClick();
        confirm();
        AppRun.settle();
        assertNull(message("1"));
        assertEquals(1, rows.getCount());

        // Opening the last row shows its detail and marks it read on the server, which sets status
        // to "1".
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRun.settle();
        Activity detail = AppRun.next(list);
        assertTrue(detail instanceof UserMessageInfo_Activity);
        assertEquals("Filter sale", ((TextView) detail.findViewById(R.id.tv_messinfo_title)).getText().toString());
        assertEquals("Half price filters", ((TextView) detail.findViewById(R.id.tv_messinfo_message)).getText().toString());
        assertEquals("1", message("2").get("status"));
        // Deleting from the detail screen also asks for confirmation, then removes the message and
        // closes the screen.
        detail.findViewById(R.id.btn_messinfo_delete).performClick();
        confirm();
        AppRun.settle();
        assertNull(message("2"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void helpShowsVersionAndLinkAndSendsFeedback() {
        signInToTheList();
        Activity help = openRow(4);
        assertTrue(help instanceof HelpActivity);
        // The version line is the version string resource followed directly by the build's
        // VERSION_NAME.
        assertEquals(help.getString(R.string.version) + BuildConfig.VERSION_NAME,
                ((TextView) help.findViewById(R.id.help_verson_text)).getText().toString());
        help.findViewById(R.id.tv_help_website).performClick();
        // The website link starts a chooser. The real VIEW intent travels inside it as
        // EXTRA_INTENT, and its data is the click_website string.
        Intent chooser = shadowOf(help).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(help.getString(R.string.click_website), view.getDataString());

        help.findViewById(R.id.help_sure).performClick();
        Activity feedback = AppRun.next(help);
        assertTrue(feedback instanceof FeedbackActivity);
        type(feedback, R.id.feedback_edit, "The schedule screen is great");
        feedback.findViewById(R.id.feedback_sure).performClick();
        AppRun.settle();
        // The server keeps feedback as a list, so a single entry prints in brackets.
        assertEquals("[The schedule screen is great]", account.get("feedback").toString());
        assertEquals(feedback.getString(R.string.Feedback_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        signInToTheList();
        openMenu();
        // Row 0, the menu header, shows the account's full name.
        assertEquals("Alice A", ((TextView) menuRow(0).findViewById(R.id.popup_adater_text)).getText().toString());
        // Row 5 logs out: the device list finishes and the login screen opens with the user name
        // already filled in.
        Activity login = tapRow(5);
        assertTrue(login instanceof LoginActivity);
        assertTrue(devices.isFinishing());
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("alice", text(login, R.id.activity_main_name));
    }

    /** Opens the left menu from the head's left icon, taps a row and returns the screen it opens. */
    private Activity openRow(int position) {
        // Opens the menu and taps in one step, for rows that lead straight to a new screen.
        openMenu();
        return tapRow(position);
    }

    private void openMenu() {
        devices.findViewById(R.id.iv_head_left).performClick();
        // Idling lets the popup show and lay out its list; menuRow relies on laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity tapRow(int position) {
        // The position is passed as both the position and the id. Settling then lets the row's
        // action finish before asking which screen the device list started.
        menuList().performItemClick(menuRow(position), position, position);
        AppRun.settle();
        return AppRun.next(devices);
    }

    private static ListView menuList() {
        // Takes the application's newest popup window, so it finds the left menu only when no
        // other popup opened after it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(R.id.title_popup_left_list);
    }

    private static View menuRow(int position) {
        ListView menu = menuList();
        // getChildAt indexes only the visible children, so the first visible position is
        // subtracted; for example, row 3 with row 0 first on screen is child 3.
        return menu.getChildAt(position - menu.getFirstVisiblePosition());
    }

    private static View row(ListView list, int position) {
        // Builds a fresh, detached row from the adapter (no convertView), so it shows the current
        // data even for rows not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private Map<String, Object> message(String id) {
        // Walks the account's "messages" list in order and returns the entry whose "id" equals the
        // given string, or null when none matches. An id stored as a number never matches.
        for (Object m : (List<?>) account.get("messages")) {
            if (id.equals(((Map<?, ?>) m).get("id"))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> found = (Map<String, Object>) m;
                return found;
            }
        }
        return null;
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // The app's "setting" preferences; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        // Only for EditText fields; the cast fails on a plain TextView.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}

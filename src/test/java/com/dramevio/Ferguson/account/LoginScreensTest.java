/*
 * Signs in, registers and recovers a password through the app's own screens against a fresh test
 * server per test. Each flow then checks what it leaves behind: the next screen, toasts, the
 * server's account records, the LitePal rows, the "setting" preferences and the token in
 * SystemBean. Each test starts from AppRun.launch, which lands on LoginActivity, and moves on with
 * AppRun.next after a click. CloudTestBase closes the screens AppRun opened once each test ends.
 */
package com.dramevio.Ferguson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.activity.deviceBase.ForgetPasswordActivity;
import com.dramevio.Ferguson.activity.deviceBase.LoginActivity;
import com.dramevio.Ferguson.activity.deviceBase.RegisterActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.UserAccountInfo;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, sign in, register and password recovery, from the launcher and the login screen. */
public class LoginScreensTest extends CloudTestBase {

    @Test
    public void startUpOpensLoginThenDevicesWithTheStoredToken() {
        // The arguments are user id, password, e-mail, security question and answer, matching the
        // register screen's fields.
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        Activity first = AppRun.launch();
        assertTrue(first instanceof LoginActivity);
        assertTrue(signInOn(first, "alice", "secret1") instanceof DevicesActivity);

        // Blanking the token held in SystemBean means the check below passes only if the second
        // launch reads the stored token back.
        SystemBean.getInstance().setAccess_token("");
        Activity next = AppRun.launch();
        assertTrue(next instanceof DevicesActivity);
        assertEquals(server.account("alice").get("access_token"), SystemBean.getInstance().getAccess_token());
    }

    @Test
    public void signInStoresTheAccountAndRemembersThePassword() {
        // addAccount returns the account's map, so extra fields such as fullname can be added to
        // what sign-in answers with.
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex").put("fullname", "Alice A");
        Activity login = AppRun.launch();
        ((SwitchButton) login.findViewById(R.id.activity_main_show)).setChecked(true);

        assertTrue(signInOn(login, "alice", "secret1") instanceof DevicesActivity);
        assertTrue(login.isFinishing());
        // Exactly one UserAccountInfo row is written; the server keeps the id as text, so it is
        // parsed to compare with the row's long userId.
        List<UserAccountInfo> rows = DataSupport.findAll(UserAccountInfo.class);
        assertEquals(1, rows.size());
        assertEquals("Alice A", rows.get(0).getFullname());
        assertEquals(server.account("alice").get("access_token"), rows.get(0).getAccess_token());
        assertEquals(Long.parseLong((String) server.account("alice").get("id")), rows.get(0).getUserId());
        // Sign-in leaves isLogin true and the user name in the "setting" file, opened with mode 0
        // (MODE_PRIVATE).
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
        assertTrue(prefs.getBoolean("isLogin", false));
        assertEquals("alice", prefs.getString("user_name", null));

        // Built directly rather than through AppRun, so it is not in AppRun's list and closeAll
        // does not destroy it.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", text(again, R.id.activity_main_name));
        assertEquals("secret1", text(again, R.id.activity_main_pass));
    }

    @Test
    public void registerCreatesTheAccountAndFillsTheLoginScreen() {
        Activity login = AppRun.launch();
        login.findViewById(R.id.activity_main_register).performClick();
        Activity register = AppRun.next(login);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.register_userId, "bobby");
        type(register, R.id.register_password, "secret1");
        // The retyped password differs, so submitting only shows a toast and the server gets no
        // account.
        type(register, R.id.register_Retype_Password, "secret2");
        type(register, R.id.register_E_mail, "bob@example.com");
        type(register, R.id.register_Security_Question, "Town?");
        type(register, R.id.register_Answer, "Oslo");
        register.findViewById(R.id.register_sure).performClick();
        AppRun.settle();
        assertEquals(register.getString(R.string.Confirmation_password_does_not_match_new_password), ShadowToast.getTextOfLatestToast());
        assertNull(server.account("bobby"));

        // Same screen with the retype corrected: this time the account reaches the server with the
        // typed fields.
        type(register, R.id.register_Retype_Password, "secret1");
        register.findViewById(R.id.register_sure).performClick();
        AppRun.settle();
        Map<String, Object> account = server.account("bobby");
        assertNotNull(account);
        assertEquals("secret1", account.get("password"));
        assertEquals("bob@example.com", account.get("email"));
        assertEquals("Oslo", account.get("answer"));
        assertEquals(register.getString(R.string.Registration_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // The login screen behind gets the new user id but an empty password field.
        assertEquals("bobby", text(login, R.id.activity_main_name));
        assertEquals("", text(login, R.id.activity_main_pass));
    }

    @Test
    public void recoverShowsTheMailDialogAndOkCloses() {
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        Activity login = AppRun.launch();
        login.findViewById(R.id.activity_main_forget).performClick();
        Activity forget = AppRun.next(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.forgetpassword_userID, "alice");
        type(forget, R.id.forgetpassword_Email, "alice@example.com");
        forget.findViewById(R.id.forgetpassword_send).performClick();
        AppRun.settle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(forget.getString(R.string.forgetpassword_msg), dialog.getContentView().getText().toString());
        // Pressing OK and idling the looper lets the dialog's callback finish the recovery screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forget.isFinishing());
    }

    @Test
    public void shortUserIdAndWrongPasswordKeepTheLoginScreen() {
        server.addAccount("alice", "secret1", "alice@example.com", "Pet?", "Rex");
        Activity login = AppRun.launch();
        // "ali" has three characters, below the four the toast names, so no screen starts and
        // signInOn returns null.
        assertNull(signInOn(login, "ali", "secret1"));
        assertEquals(login.getString(R.string.ID_is_less_than_4_digits), ShadowToast.getTextOfLatestToast());

        // A known user with the wrong password gets an answer that keeps the screen open and
        // isLogin false.
        assertNull(signInOn(login, "alice", "wrong1"));
        assertEquals(login.getString(R.string.Incorrect_user_ID_or_password), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getBoolean("isLogin", false));
    }

    /**
     * Replaces the EditText's text; the id must name an EditText on that activity.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        // Returns the field's current text as a String; an empty field gives "".
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}

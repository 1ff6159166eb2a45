/*
 * Signs an account in through the shared cloud test base and seeds the question that the device
 * list would store in SystemBean. It then drives the security screen. A wrong password must raise
 * a toast and leave the stored answer and the open screen untouched. The right password must save
 * the new answer under the same question and close the screen.
 */
package com.dramevio.Ferguson.deviceBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.CloudTestBase;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.Modify_SecurityActivity;
import com.dramevio.Ferguson.bean.SystemBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The security question screen, started from its manifest entry as Android would. */
public class ModifySecurityTest extends CloudTestBase {

    /**
     * Clears the singleton question so it cannot reach later tests.
     */
    @After
    public void forgetQuestion() {
        SystemBean.getInstance().setQuestion(null);
    }

    @Test
    public void newAnswerNeedsThePassword() {
        server.addAccount("annie", "secret1", "annie@example.com", "First pet?", "Rex");
        signIn("annie", "secret1");
        // What the device list's question lookup stores before it opens this screen.
        SystemBean.getInstance().setQuestion("First pet?");
        Activity screen = AppRun.start(Modify_SecurityActivity.class);
        assertEquals("First pet?", text(screen, R.id.modify_security_Question));

        ((EditText) screen.findViewById(R.id.modify_security_password)).setText("wrong");
        ((EditText) screen.findViewById(R.id.modify_security_answer)).setText("Tom");
        screen.findViewById(R.id.modify_security_sure).performClick();
        // settle lets the request's round trip and its callback finish before the toast and the
        // server record are read.
        AppRun.settle();
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertEquals("Rex", server.account("annie").get("answer"));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.modify_security_password)).setText("secret1");
        screen.findViewById(R.id.modify_security_sure).performClick();
        AppRun.settle();
        assertEquals("Tom", server.account("annie").get("answer"));
        // The question must be kept unchanged when only the answer is replaced.
        assertEquals("First pet?", server.account("annie").get("question"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads an EditText's current text, so it only suits views that are EditTexts, as the question
     * field is here.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}

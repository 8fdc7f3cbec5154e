/*
 * Runs the password reset that FindPasswordActivity starts. The username and email are posted to
 * the forgot endpoint, the screen starts ResetPasswordActivity and finishes itself. That screen
 * posts the code and the new password twice, then confirms in an AlertDialog whose positive button
 * closes it. The second test shows that an email with no dot after the @ is rejected with a toast
 * before any request goes out.
 */
package com.zenvetia.diibear.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The legacy password reset (username and email, then code and new password twice). No
 * screen of the app opens FindPasswordActivity any more: it is started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Both activities are built against this Application, and the expected strings are read
        // from its resources.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void forgotThenResetWithTheCode() throws Exception {
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(app, FindPasswordActivity.class)).setup().get();
        ((TextView) find.findViewById(R.id.edit_find_password_username)).setText(AppTestSupport.USERNAME);
        ((TextView) find.findViewById(R.id.edit_find_password_email)).setText("parent.one@example.com");
        find.findViewById(R.id.btn_reset_password).performClick();
        // peek leaves the intent in place, so the getNextStartedActivity call below can still take
        // it.
        AppTestSupport.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);

        // last gives the most recent recorded request for that method and path; its fields map
        // holds the posted form values.
        StandInServer.Recorded forgot = server.last("POST", "/api/guardian_password/forgot/");
        assertEquals(AppTestSupport.USERNAME, forgot.fields.get("username"));
        assertEquals("parent.one@example.com", forgot.fields.get("email"));
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The forgot screen finishes itself once it hands over, so back does not return to it.
        assertTrue(find.isFinishing());

        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        ((TextView) reset.findViewById(R.id.edit_reset_password_verification_code)).setText("246810");
        ((TextView) reset.findViewById(R.id.edit_reset_password_password1)).setText("Garden#2025");
        ((TextView) reset.findViewById(R.id.edit_reset_password_password2)).setText("Garden#2025");
        reset.findViewById(R.id.btn_reset_password_submit).performClick();
        // The dialog is created only after the reset reply is handled, so waiting for it also
        // waits for the request to be recorded.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        StandInServer.Recorded sent = server.last("POST", "/api/guardian_password/reset/");
        assertEquals("246810", sent.fields.get("verification"));
        assertEquals("Garden#2025", sent.fields.get("password_one"));
        // Both password fields are posted as typed, so the server receives both the password and
        // its confirmation.
        assertEquals("Garden#2025", sent.fields.get("password_two"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_message_reset_password_success),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button; the idle that follows runs the queued work, so
        // the finish has happened before it is checked.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void invalidEmailIsCaughtBeforeAnythingIsSent() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(app, FindPasswordActivity.class)).setup().get();
        ((TextView) find.findViewById(R.id.edit_find_password_username)).setText(AppTestSupport.USERNAME);
        ((TextView) find.findViewById(R.id.edit_find_password_email)).setText("parent.one@example");
        find.findViewById(R.id.btn_reset_password).performClick();
        // Runs pending main-thread work so the toast raised by the click is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.toast_email_invalid), ShadowToast.getTextOfLatestToast());
        // An empty request list proves the email check happens on the device, before any network
        // call.
        assertTrue(server.requests().isEmpty());
    }
}

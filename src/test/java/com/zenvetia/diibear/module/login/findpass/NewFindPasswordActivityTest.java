/*
 * Follows the password reset from the login screen's common-problem link through four screens.
 * NewFindPasswordActivity posts the username to get a code, NewFindPasswordEmailActivity shows the
 * masked email and checks the code, InputNewPasswordActivity validates the new password and sends
 * it under the token the check returned, and SuccessNewPasswordActivity ends the flow. The other
 * tests start one screen directly with the extras its predecessor passes, then check the refusal
 * dialogs, the masking of a one-letter domain and the password rules.
 */
package com.zenvetia.diibear.module.login.findpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reset a forgotten password from the login screen: a code is sent to the account's email,
 * the code is checked, and the new password is sent under the token the check returned.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFindPasswordActivityTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** Types, taps, waits for the next screen and opens it. */
    private <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Waits with peek so the intent is not consumed, then takes it. The screen is built from
        // that intent so its extras (email, username, token) reach it. The test fails if nothing
        // starts or the wrong screen starts.
        AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void codeSentCheckedAndNewPasswordSetUnderTheResetToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.text_common_problem).performClick();
        // The common-problem link on the login screen is the entry to this flow.
        NewFindPasswordActivity find = next(login, NewFindPasswordActivity.class);

        type(find, R.id.edit_find_password_username, AppTestSupport.USERNAME);
        assertTrue(find.findViewById(R.id.btn_reset_password).isEnabled());
        find.findViewById(R.id.btn_reset_password).performClick();
        NewFindPasswordEmailActivity email = next(find, NewFindPasswordEmailActivity.class);
        // Only the username is sent; the email comes back from the server and is passed on in the
        // intent.
        assertEquals(AppTestSupport.USERNAME, server.last("POST", "/api/guardian/password/send_verification/").fields.get("username"));
        // The mask keeps the first and last character of the local part and of the domain name,
        // puts *** between them and leaves the suffix after the last dot as it is.
        assertEquals("the email shown masked", app.getString(R.string.string_continue_tip7, "p***e@e***e.com"),
                ((TextView) email.findViewById(R.id.text_find_tips)).getText().toString());

        // The code field reuses the edit_find_password_username id on this screen.
        type(email, R.id.edit_find_password_username, "246810");
        email.findViewById(R.id.btn_reset_password).performClick();
        InputNewPasswordActivity input = next(email, InputNewPasswordActivity.class);
        StandInServer.Recorded check = server.last("POST", "/api/guardian/password/check_verification/");
        assertEquals("246810", check.fields.get("verification"));
        // The check sends the username with the code, so the server can match the code to the
        // account.
        assertEquals(AppTestSupport.USERNAME, check.fields.get("username"));

        type(input, R.id.edit_find_password_username, "Garden#2025");
        type(input, R.id.edit_find_confirm_password_username, "Garden#2025");
        input.findViewById(R.id.btn_reset_password).performClick();
        next(input, SuccessNewPasswordActivity.class);
        StandInServer.Recorded reset = server.last("POST", "/api/guardian/password/reset_password/");
        assertEquals("Garden#2025", reset.fields.get("password"));
        // The reset carries the token returned by the check, not a login token; a screen started
        // directly receives it as the token extra.
        assertEquals("JWT reset.parent-one.standin", reset.header("Authorization"));
    }

    /** An unknown username (status 2), then an account without an email (status 3): each gets its own text. */
    @Test
    public void eachRefusalShowsItsOwnDialogText() throws Exception {
        // Started directly, since the refusal happens on the first screen.
        NewFindPasswordActivity find = Robolectric.buildActivity(NewFindPasswordActivity.class,
                new Intent(app, NewFindPasswordActivity.class)).setup().get();
        type(find, R.id.edit_find_password_username, "nobody");
        find.findViewById(R.id.btn_reset_password).performClick();
        // Waits until the dialog is showing, not just created, so its message is in place.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.string_continue_tip24),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing lets the wait below pass only once the screen shows the same dialog object
        // again for the second refusal.
        dialog.dismiss();

        type(find, R.id.edit_find_password_username, "parent.two");
        find.findViewById(R.id.btn_reset_password).performClick();
        AppTestSupport.waitFor(() -> dialog.isShowing());
        // Compared with a literal, not a string resource, so a change to this text must be made
        // here too.
        assertEquals("This account has no email address. Please contact your school to reset your password.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheFailureAndStays() throws Exception {
        // Carries the same email and username extras that NewFindPasswordActivity passes on.
        Intent intent = new Intent(app, NewFindPasswordEmailActivity.class)
                .putExtra("email", "parent.one@example.com").putExtra("username", AppTestSupport.USERNAME);
        NewFindPasswordEmailActivity email = Robolectric.buildActivity(NewFindPasswordEmailActivity.class, intent).setup().get();

        type(email, R.id.edit_find_password_username, "135790");
        email.findViewById(R.id.btn_reset_password).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.string_continue_tip29),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused code keeps the user on the code screen.
        assertNull(shadowOf(email).getNextStartedActivity());
    }

    /** An email whose domain name has one letter opens the screen, shown masked. */
    @Test
    public void oneLetterDomainEmailIsShownMasked() {
        Intent intent = new Intent(app, NewFindPasswordEmailActivity.class)
                .putExtra("email", "parent@x.com").putExtra("username", AppTestSupport.USERNAME);
        NewFindPasswordEmailActivity email = Robolectric.buildActivity(NewFindPasswordEmailActivity.class, intent).setup().get();
        // A one-letter domain name is kept whole without stars, while the local part is still
        // reduced to its first and last character.
        assertEquals(app.getString(R.string.string_continue_tip7, "p***t@x.com"),
                ((TextView) email.findViewById(R.id.text_find_tips)).getText().toString());
    }

    @Test
    public void newPasswordMustMeetEveryRuleAndMatchTheConfirmation() {
        InputNewPasswordActivity input = Robolectric.buildActivity(InputNewPasswordActivity.class,
                new Intent(app, InputNewPasswordActivity.class).putExtra("token", "reset.parent-one.standin")).setup().get();

        // The five candidates in turn are seven characters long, lack a digit, lack a symbol,
        // contain a space and lack a letter; each must leave the button disabled.
        for (String weak : new String[]{"Gard#25", "Garden#abc", "Garden2025", "Garden #2025", "2025#2025"}) {
            type(input, R.id.edit_find_password_username, weak);
            assertFalse(weak, input.findViewById(R.id.btn_reset_password).isEnabled());
        }
        type(input, R.id.edit_find_password_username, "Garden#2025");
        assertTrue(input.findViewById(R.id.btn_reset_password).isEnabled());

        // The confirmation differs in its last digit only.
        type(input, R.id.edit_find_confirm_password_username, "Garden#2026");
        input.findViewById(R.id.btn_reset_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mismatch is caught on the device and reported with toast_password_no_equals.
        assertEquals(app.getString(R.string.toast_password_no_equals),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Neither the rule checks nor the mismatch check reach the server.
        assertTrue("nothing sent", server.requests().isEmpty());
    }
}

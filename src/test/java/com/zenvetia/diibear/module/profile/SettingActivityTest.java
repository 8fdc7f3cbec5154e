/*
 * Drives the settings screens and the password change through Robolectric, checking the shown
 * version, the stored notification preference, the legal pages opened in MainWebActivity and the
 * request the password change sends. Tests share the server and login from setUp. start builds
 * SettingActivity, type fills the three password fields, and asset reads the bundled page a
 * started Intent names, so the test proves the page exists and says what it should. The password
 * change is a second activity built from the Intent the settings screen started, so the flow is
 * followed across screens.
 */
package com.zenvetia.diibear.module.profile;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The settings opened from the profile tab: the version, turning notifications off, the
 * legal pages and changing the password (log out: SettingActivityLogoutTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void turnsNotificationsOffOpensThePolicyAndChangesThePassword() throws Exception {
        SettingActivity setting = start();
        // The about string is a format with two slots, filled here with the version name 1.0 and
        // the build number 1, so the expected text is built the same way the screen's is.
        assertEquals(String.format(setting.getString(R.string.new_string_about), "1.0", "1"),
                ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());

        CheckBox notifications = setting.findViewById(R.id.cb_notification);
        // Notifications start on; unchecking opens a confirm dialog, and in this flow its negative
        // button is the one that turns them off.
        assertTrue(notifications.isChecked());
        notifications.setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the dialog click posted before the preference is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The default true means the assertion passes only if false was really written.
        assertFalse(PrefsUtil.getBoolean("enableNotification", true));

        click(setting, R.id.rl_privacy_policy);
        Intent policy = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), policy.getComponent().getClassName());
        // The URL points into the app's assets, so asset() can open www/xieyi.html and check its
        // heading.
        assertEquals("file:///android_asset/www/xieyi.html", policy.getExtras().getString("url"));
        assertTrue(asset(setting, policy.getExtras().getString("url")).contains("<h1>DiiBear privacy policy</h1>"));

        click(setting, R.id.rl_change_password);
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The activity is built from the very Intent the settings screen started, so any extras it
        // set reach ChangePasswordActivity.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        // The current password, then the new one twice; both new entries match, so the screen's
        // own check lets the request go.
        type(change, AppTestSupport.PASSWORD, "Meadow#2025", "Meadow#2025");
        change.findViewById(R.id.btn_change_password_submit).performClick();
        // The screen closes only after the change succeeds, so waiting for isFinishing waits for
        // the server's answer.
        AppTestSupport.waitFor(change::isFinishing);

        // The body of the last POST to the change endpoint is parsed as JSON to read the fields
        // the screen sent.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/guardian_password/change/").body).getAsJsonObject();
        assertEquals(AppTestSupport.PASSWORD, sent.get("old_password").getAsString());
        assertEquals("Meadow#2025", sent.get("password_two").getAsString());
        assertEquals(change.getString(R.string.toast_change_password_success), toast());
    }

    /** The course profile's settings show the version with its build number and open the terms of use. */
    @Test
    public void courseSettingsShowTheVersionAndOpenTheTerms() throws Exception {
        JGSettingActivity setting = Robolectric.buildActivity(JGSettingActivity.class,
                new Intent(App.getInstance(), JGSettingActivity.class)).setup().get();
        // Unlike SettingActivity, the course settings put the version name and the build number in
        // two views, each with its own format string.
        assertEquals(String.format(setting.getString(R.string.string_about), "1.0"),
                ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(String.format(setting.getString(R.string.string_version), "1"),
                ((TextView) setting.findViewById(R.id.tv_code)).getText().toString());

        click(setting, R.id.rl_use_agreement);
        Intent terms = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms of use are www/yonghu.html in the assets, read back the same way as the
        // privacy page.
        assertEquals("file:///android_asset/www/yonghu.html", terms.getExtras().getString("url"));
        assertTrue(asset(setting, terms.getExtras().getString("url")).contains("<h1>DiiBear terms of use</h1>"));
    }

    /** New passwords that differ are refused here; a wrong current password by the server. */
    @Test
    public void mismatchedOrWrongPasswordsAreRefused() throws Exception {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(App.getInstance(), ChangePasswordActivity.class)).setup().get();
        type(change, AppTestSupport.PASSWORD, "Meadow#2025", "Meadow#2026");
        change.findViewById(R.id.btn_change_password_submit).performClick();
        // The mismatch is caught before any request: the toast shows and the server has no POST to
        // the change endpoint.
        assertEquals(change.getString(R.string.toast_two_password_not_equal), toast());
        assertEquals(null, server.last("POST", "/api/guardian_password/change/"));

        // Matching new passwords with a wrong current one do reach the server, which refuses them;
        // the screen shows the failure toast and stays open for another try.
        type(change, "Garden#2023", "Meadow#2025", "Meadow#2025");
        change.findViewById(R.id.btn_change_password_submit).performClick();
        AppTestSupport.waitFor(() -> change.getString(R.string.toast_change_password_failed).equals(toast()));
        assertFalse(change.isFinishing());
    }

    /** The page a file:///android_asset/ URL names, read through the app's AssetManager. */
    private static String asset(Context context, String url) throws IOException {
        try (InputStream page = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(App.getInstance(), SettingActivity.class)).setup().get();
    }

    /**
     * Sets all three fields on every call, so a second attempt overwrites the first one's text
     * instead of adding to it.
     */
    private static void type(ChangePasswordActivity change, String old, String new1, String new2) {
        ((EditText) change.findViewById(R.id.edit_change_password_old)).setText(old);
        ((EditText) change.findViewById(R.id.edit_change_password_new1)).setText(new1);
        ((EditText) change.findViewById(R.id.edit_change_password_new2)).setText(new2);
    }
}

/*
 * Types credentials into LoginActivity and checks what its login request sends and what success or
 * failure leaves behind. logIn fills both fields and taps login. The success test waits for the
 * next activity, then checks the posted JSON, the JWT header on the menu and upload-version calls,
 * the stored preferences, GlobalState and the menus saved in the local database. The failure tests
 * check the toasts shown, and that nothing is stored, started or, for a blank password, sent.
 */
package com.zenvetia.diibear.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.DesUtils;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in with username and password; the credentials go out DES-encrypted, the profile,
 * children and menus are stored and the home screen of the first child's centre type opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The token the server returns for this login; the follow-up calls must send it after "JWT "
     * in their Authorization header, and it is stored under Properties_token.
     */
    private static final String TOKEN = "eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.parent-one.standin";

    private StandInServer server;
    private Application app;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // as SplashActivity opens it when no login is stored
        Intent intent = new Intent(app, LoginActivity.class);
        // Built in setUp, so every test starts on a fresh login screen with nothing typed.
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private void logIn(String username, String password) {
        ((TextView) login.findViewById(R.id.edit_username)).setText(username);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.text_login).performClick();
    }

    @Test
    public void logInSendsEncryptedCredentialsStoresTheParentAndOpensHome() throws Exception {
        // The spaces around the username test the trim. The expected values are computed with
        // DesUtils, so the test does not depend on knowing the cipher output.
        logIn(" " + AppTestSupport.USERNAME + " ", AppTestSupport.PASSWORD);
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The login is a JSON post, yet fields still exposes its members by name.
        StandInServer.Recorded post = server.last("POST", "/jwt-token-auth/");
        assertTrue(post.header("Content-Type").startsWith("application/json"));
        assertEquals("username trimmed, then encrypted", DesUtils.encryptDes(AppTestSupport.USERNAME), post.fields.get("username"));
        assertEquals(DesUtils.encryptDes(AppTestSupport.PASSWORD), post.fields.get("password"));
        assertEquals("1", post.fields.get("is_encrypted"));
        // The menu path carries the comma-joined centre ids of the children, the same value
        // SplashActivityTest finds stored under centerId.
        assertEquals("JWT " + TOKEN, server.last("GET", "/api/menu/11,12/").header("Authorization"));
        assertEquals("JWT " + TOKEN, server.last("GET", "/api/photo/get_upload_version/").header("Authorization"));

        Intent next = shadowOf(login).getNextStartedActivity();
        // The first child's centre type decides which home screen opens; type 1 leads to
        // NewHomeActivity.
        assertEquals("centre type 1", NewHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(PrefsUtil.getBoolean("autoLogin", false));
        assertEquals(TOKEN, PrefsUtil.getString("Properties_token"));
        assertEquals(AppTestSupport.USERNAME, PrefsUtil.getString("Properties_Username"));
        assertEquals("Sunny Centre", PrefsUtil.getString("schoolName"));
        assertTrue("centre 11 allows parent attendance", PrefsUtil.getBoolean("canSafeEntry", false));
        assertEquals(501, GlobalState.currentUser.getUserId());
        assertEquals(1001, GlobalState.currentChild.getId());
        assertEquals(2, GlobalState.currentUser.getChildren().size());
        // The menus are stored per child as names joined with commas, each followed by a comma, so
        // the string ends in one.
        assertEquals("enrichment-class,observatinorecord,",
                DAOManager.getInstance(app).queryMenuByChildId(1001));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        logIn(AppTestSupport.USERNAME, "Garden#2019");
        // Both conditions are needed: the post must be recorded and the failed_to_login toast,
        // raised last on this path, must be showing.
        AppTestSupport.waitFor(() -> server.last("POST", "/jwt-token-auth/") != null
                && app.getString(R.string.failed_to_login).equals(ShadowToast.getTextOfLatestToast()));

        // showedToast searches every toast shown, not just the latest, because
        // username_password_error is shown before the failed_to_login toast that comes later.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.username_password_error)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(PrefsUtil.getBoolean("autoLogin", false));
        // No menu call proves the failure stops before the post-login loading.
        assertNull(server.last("GET", "/api/menu/11,12/"));
        // currentUser stays null because no profile was stored.
        assertNull(GlobalState.currentUser);
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnythingIsSent() {
        // A password of spaces only counts as empty.
        logIn(AppTestSupport.USERNAME, "  ");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.none_username_or_password), ShadowToast.getTextOfLatestToast());
        // The check happens before any request, so the server has recorded nothing.
        assertTrue(server.requests().isEmpty());
    }
}

/*
 * Launches SplashActivity as the launcher would and checks both of its routes. Without stored data
 * it shows the privacy popup, which stays open on refusal and closes on agreement; after a delay
 * it opens LoginActivity without contacting the server. With consent and credentials stored by
 * storeCredentials it logs in again, fills GlobalState and the preferences, and opens
 * NewHomeActivity with the launch extras packed into a PushModel. A stored password the server
 * refuses sends it to LoginActivity instead.
 */
package com.zenvetia.diibear.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The launcher screen asks for the privacy consent, then logs in again with the stored
 * credentials (home) or opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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

    private Intent launcher() {
        // Built with the MAIN action and LAUNCHER category, as the system starts the app from its
        // icon.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
    }

    private void storeCredentials(String password) {
        // showXieyi false skips the privacy popup, the state the first test reaches by agreeing.
        // autoLogin true with a stored name and password makes the splash log in again instead of
        // opening the login screen.
        PrefsUtil.putBoolean("showXieyi", false);
        PrefsUtil.putBoolean("autoLogin", true);
        PrefsUtil.putString("Properties_Username", AppTestSupport.USERNAME);
        PrefsUtil.putString("Properties_password", password);
    }

    @Test
    public void firstStartAsksForConsentThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // Runs main-thread work queued during setup, so the popup is showing when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The popup is found through the application shadow, which keeps the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue("privacy popup shown", popup != null && popup.isShowing());
        TextView text = popup.getContentView().findViewById(R.id.tv_xieyi);
        assertTrue(text.getText().toString().contains(app.getString(R.string.txt_xieyi_name2)));

        popup.getContentView().findViewById(R.id.btn_refuse).performClick();
        // Refusing only shows the string_policy_agree toast; the popup stays up until the user
        // agrees.
        assertEquals(app.getString(R.string.string_policy_agree), ShadowToast.getTextOfLatestToast());
        assertTrue("refusing keeps the popup", popup.isShowing());

        popup.getContentView().findViewById(R.id.btn_agree).performClick();
        assertFalse(popup.isShowing());
        assertFalse(PrefsUtil.getBoolean("showXieyi", true));
        // The login screen is started after a delay. The main looper's clock is moved on 1500 ms
        // here because idle alone runs only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Without stored credentials the splash goes straight to login, so not even the login
        // request is sent.
        assertTrue("no stored login: nothing sent", server.requests().isEmpty());
    }

    @Test
    public void storedLoginLogsInAgainAndOpensHomeWithThePush() throws Exception {
        storeCredentials(AppTestSupport.PASSWORD);
        // These launch extras become the PushModel handed to the home screen, checked below.
        Intent intent = launcher().putExtra("fr", "attendance").putExtra("student", "1002");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Waiting for uploadType too matters because the home screen can be started before that
        // value is written; the default of -9 means not stored yet.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                && PrefsUtil.getInt("uploadType", -9) != -9);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        PushModel push = next.getParcelableExtra("pushModel");
        assertEquals("attendance", push.getFr());
        assertEquals("1002", push.getStudent());

        StandInServer.Recorded login = server.last("POST", "/jwt-token-auth/");
        assertEquals(AppTestSupport.USERNAME, login.fields.get("username"));
        // Here the stored password is posted exactly as stored, unlike LoginActivityTest, where
        // the form's values go out through DesUtils.
        assertEquals(AppTestSupport.PASSWORD, login.fields.get("password"));
        // The same token the server returns in LoginActivityTest; the menu call must carry it
        // after "JWT ".
        String token = "eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.parent-one.standin";
        assertEquals("JWT " + token, server.last("GET", "/api/menu/11,12/").header("Authorization"));

        assertEquals(token, GlobalState.sessionToken);
        assertEquals(token, PrefsUtil.getString("Properties_token"));
        assertEquals(501, GlobalState.currentUser.getUserId());
        // With several children, the first in the list becomes current.
        assertEquals("first child is current", 1001, GlobalState.currentChild.getId());
        // The children's centre ids are stored comma-joined, the same form used in the menu path.
        assertEquals("11,12", PrefsUtil.getString("centerId"));
        assertEquals("S$", PrefsUtil.getString("currency_symbol"));
        // 1 comes from the upload-version reply; the -9 default would show it was never written.
        assertEquals(1, PrefsUtil.getInt("uploadType", -9));
        // Menus are stored for every child, not only the current one.
        assertTrue(DAOManager.getInstance(app).queryMenuByChildId(1002).contains("finance"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLoginWithAChangedPasswordFallsBackToLogin() throws Exception {
        // A stored password the server refuses, as after a password change elsewhere.
        storeCredentials("Garden#2019");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(server.last("POST", "/jwt-token-auth/"));
        // No menu call proves the failed re-login stops before the post-login loading.
        assertNull("no menus loaded", server.last("GET", "/api/menu/11,12/"));
        // The session token stays unset, so no later call can use a stale session.
        assertNull(GlobalState.sessionToken);
    }
}

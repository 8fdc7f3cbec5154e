/*
 * Reaches the link screen the way a user does: SwichActivity is set up, its add-account row
 * clicked, and the Intent it starts is used to build NewAccountLogActivity. setUp waits for the
 * switch screen's account-list request and then resets the server, so each test sees only its own
 * link request. link() types a username and password into fields whose ids still carry
 * find-password names and presses the button. The tests cover a link that succeeds and closes the
 * screen, an account already linked that is reported by a toast, and an empty password that sends
 * nothing.
 */
package com.zenvetia.diibear.module.home;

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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Link another guardian account (its username and password) from the switch-account
 * screen's "Add account".
 */
@RunWith(RobolectricTestRunner.class)
public class NewAccountLogActivityTest {

    private StandInServer server;
    private Application app;
    private NewAccountLogActivity add;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin();
        // Building from the Intent the switch screen really starts also checks that the add row
        // opens this screen.
        SwichActivity swich = Robolectric.buildActivity(SwichActivity.class, new Intent(app, SwichActivity.class)).setup().get();
        swich.findViewById(R.id.ll_add_account).performClick();
        Intent next = shadowOf(swich).getNextStartedActivity();
        assertEquals(NewAccountLogActivity.class.getName(), next.getComponent().getClassName());
        add = Robolectric.buildActivity(NewAccountLogActivity.class, next).setup().get();
        // Waiting before the reset keeps the list request from landing after it and being seen as
        // part of a test's traffic.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/multi_account/account_list/") != null);
        server.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private void link(String username, String password) {
        ((TextView) add.findViewById(R.id.edit_find_password_username)).setText(username);
        ((TextView) add.findViewById(R.id.edit_find_confirm_password_username)).setText(password);
        add.findViewById(R.id.btn_reset_password).performClick();
    }

    @Test
    public void linkingSendsTheOtherAccountAndCloses() throws Exception {
        link("parent.two", "Star#2024");
        AppTestSupport.waitFor(() -> add.isFinishing());

        StandInServer.Recorded sent = server.last("POST", "/api/multi_account/link_other_account/");
        // The link is sent as form fields, not JSON, so the values are read from fields.
        assertEquals("parent.two", sent.fields.get("username"));
        assertEquals("Star#2024", sent.fields.get("password"));
        // The expected header carries the token storeLogin saved, not one for the account being
        // linked.
        assertEquals("under the current login", "JWT eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.parent-one.standin",
                sent.header("Authorization"));
    }

    @Test
    public void anAccountAlreadyLinkedIsReportedAndTheScreenStays() throws Exception {
        // These are the credentials storeLogin used, so the account is already one of the linked
        // ones.
        link(AppTestSupport.USERNAME, AppTestSupport.PASSWORD);
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.have_this_account), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNothing() {
        link("parent.two", "");
        // Idling the main looper runs the click's pending work; with an empty password no request
        // should go out and the screen should stay open.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(server.last("POST", "/api/multi_account/link_other_account/"));
        assertFalse(add.isFinishing());
    }
}

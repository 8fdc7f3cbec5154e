/*
 * Fills the legacy feedback form and presses its SendButton, then reads what the server recorded.
 * A successful send is seen when the button flips from child 0 to child 1 and the
 * feedback_submitted toast appears; only then is the POST body parsed and its fields compared with
 * what was typed. The second test leaves the text empty and, having no change to wait for, pauses
 * briefly before checking that nothing was posted and the button stayed on child 0.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.SendButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The legacy plain-text feedback form (the legacy home's side menu "Feedback", a plain
 * Intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedbackActivityTest {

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
    public void sendsTheTextAndContactNumber() throws Exception {
        FeedbackActivity activity = start();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("Please show the menu for next week.");
        ((EditText) activity.findViewById(R.id.feedback_tel)).setText("+65 8123 4567");
        SendButton send = activity.findViewById(R.id.feedback);

        send.performClick();
        // The displayed child moves to 1 only after the send succeeds, so waiting on it ensures
        // the request has finished before its body is read.
        AppTestSupport.waitFor(() -> send.getDisplayedChild() == 1);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/feedback/").body).getAsJsonObject();
        // Parsed as JSON so key order doesn't matter; app_name is expected as the number 0
        // whatever the user typed.
        assertEquals(0, sent.get("app_name").getAsInt());
        assertEquals("Please show the menu for next week.", sent.get("content").getAsString());
        assertEquals("+65 8123 4567", sent.get("contact_no").getAsString());
        assertEquals(activity.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
    }

    /** An empty text is not sent (the button shakes). */
    @Test
    public void emptyTextIsNotSent() throws Exception {
        FeedbackActivity activity = start();
        ((EditText) activity.findViewById(R.id.feedback_tel)).setText("+65 8123 4567");
        SendButton send = activity.findViewById(R.id.feedback);

        send.performClick();
        // A refused send changes nothing to wait on, so a sleep and a waitFor that is true at once
        // stand in for a condition, giving a request that should not exist time to show up before
        // the null check.
        Thread.sleep(100);
        AppTestSupport.waitFor(() -> true);

        assertNull(server.last("POST", "/api/feedback/"));
        assertEquals(0, send.getDisplayedChild());
    }

    /**
     * No waiting after setup, since the form shows without loading anything.
     */
    private FeedbackActivity start() {
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent(App.getInstance(), FeedbackActivity.class)).setup().get();
    }
}

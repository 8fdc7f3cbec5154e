/*
 * Follows a photo batch from its card in NewHomeActivity's moments tab to its comments, posts a
 * reply, and checks the card's comment count after the result comes back. The intent from
 * NewMomentFragment.openComments builds MomentCommentsActivity. The reply's POST and RESULT_OK are
 * then fed back through home's result handling, so the test covers the whole trip from list to
 * comments and back.
 */
package com.zenvetia.diibear.module.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.record.fragment.NewMomentFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Comments on a photo batch, opened from its card in the moments tab (batch 9101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MomentCommentsActivityTest {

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

    /** A reply to the teacher's comment is posted, shown, and handed back to the moments tab. */
    @Test
    public void replyIsPostedShownAndCountedOnTheCard() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(App.getInstance(), NewHomeActivity.class)).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("moments");
        // Switching tabs posts a fragment transaction to the main looper; idling runs it so the
        // moments fragment exists before it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NewMomentFragment fragment = (NewMomentFragment) home.getSupportFragmentManager().findFragmentByTag("moments");
        RecyclerView cards = fragment.getView().findViewById(R.id.rv_moment);
        AppTestSupport.waitFor(() -> cards.getChildCount() == 1);
        fragment.openComments(0);
        Intent opened = shadowOf(home).getNextStartedActivity();

        MomentCommentsActivity activity = Robolectric.buildActivity(MomentCommentsActivity.class, opened).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comments);
        AppTestSupport.waitFor(() -> comments.getChildCount() == 1);
        assertEquals("student=1001", server.last("GET", "/api/photobatch/9101/comments/").query);
        assertEquals("Teacher Lee", text(activity.getWindow().getDecorView(), R.id.tv_username));
        // The title shows three text parts joined with CRLF line breaks, in this order.
        assertEquals("Block tower\r\nTallest tower of the week\r\nAmy built a tower", text(activity.getWindow().getDecorView(), R.id.tv_title_content));

        // Tapping the first comment aims the reply at it: the hint names that comment's author,
        // and be_comment_to below carries its id 8001.
        comments.getChildAt(0).performClick();
        assertEquals("Reply to Ms Tan:", ((EditText) activity.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Lovely tower!");
        activity.findViewById(R.id.tv_send_comment).performClick();
        AppTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 2);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/student/1001/postcomment/").body).getAsJsonObject();
        assertEquals(9101, sent.get("batch_number_id").getAsInt());
        // Read with getAsString, which yields "8001" whether the value was sent as a string or as
        // a plain number.
        assertEquals("8001", sent.get("be_comment_to").getAsString());
        ShadowActivity shadow = shadowOf(activity);
        // The comments screen must set RESULT_OK after the reply; its result intent is what the
        // moments tab receives next.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // receiveResult delivers the result to home as if MomentCommentsActivity had finished;
        // idling lets the card rebind, after which its count reads 2, the one loaded comment plus
        // the reply.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadow.getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", text(cards.getChildAt(0), R.id.tv_comments_count));
    }

    /**
     * Text of the first TextView with that id found under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

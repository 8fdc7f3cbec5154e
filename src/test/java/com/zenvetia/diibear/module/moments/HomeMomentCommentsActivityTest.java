/*
 * Drives the home feed to a batch's comments screen and posts a comment there, checking the
 * requests the server records. The test finds the feed item with id 9001 in HomeFragment2's items
 * and lets the fragment start the comments screen. It then builds HomeMomentCommentsActivity from
 * that very intent, so the extras used are exactly the ones the feed writes. setUp gets the server
 * and stores a login before any activity starts, and tearDown resets the support state so each
 * test starts fresh.
 */
package com.zenvetia.diibear.module.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.fragments.HomeFragment2;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * From the home feed: a photo batch's comments opened from its card on the home tab
 * (HomeFragment2 hands the batch over as Moments).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeMomentCommentsActivityTest {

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
    public void commentOnAFeedBatchIsPostedAndShown() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(App.getInstance(), NewHomeActivity.class)).setup().get();
        HomeFragment2 feed = (HomeFragment2) home.getSupportFragmentManager().findFragmentByTag("home");
        // Waits for the feed's first load to settle: items is not empty and isLoading is false,
        // both fields read by name.
        AppTestSupport.waitFor(() -> !((List<?>) AppTestSupport.field(feed, "items")).isEmpty()
                && !(Boolean) AppTestSupport.field(feed, "isLoading"));
        List<Common> items = AppTestSupport.field(feed, "items");
        int batch = -1;
        // Keeps the index of the last item whose id is 9001; if none matches, batch stays -1 and
        // that is what openMomentComments receives.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 9001) {
                batch = i;
            }
        }
        feed.openMomentComments(batch);
        Intent opened = shadowOf(home).getNextStartedActivity();

        HomeMomentCommentsActivity activity = Robolectric.buildActivity(HomeMomentCommentsActivity.class, opened).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comments);
        // One child row means the batch's comments arrived, and the GET for them must carry the
        // logged-in student as student=1001.
        AppTestSupport.waitFor(() -> comments.getChildCount() == 1);
        assertEquals("student=1001", server.last("GET", "/api/photobatch/9001/comments/").query);
        assertEquals("Teacher Tan", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_comment)).setText("Lovely tower!");
        activity.findViewById(R.id.tv_send_comment).performClick();
        // The adapter count is checked rather than the child count, since it does not depend on a
        // layout pass having run.
        AppTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        // The posted JSON must tie the new comment to the batch chosen in the feed, 9001.
        assertEquals(9001, JsonParser.parseString(server.last("POST", "/api/student/1001/postcomment/").body)
                .getAsJsonObject().get("batch_number_id").getAsInt());
    }
}

/*
 * Checks the interactions list and one batch's detail screen against the server's data. The list
 * shows new interactions in rv_data and earlier ones in rv_history, and clicking a row starts
 * InterationDetailActivity with the batch id. The detail tests go through startDetail, which waits
 * until the comments have loaded and checks the moments request. They then post a comment, refuse
 * an empty one, or, with a 500 answer registered, check that the loading dialog closes.
 */
package com.zenvetia.diibear.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The interactions on the child's photos (opened from the moments tab's banner with a plain
 * Intent), then one batch's detail, where the parent answers with a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PendindAndInterationsActivityTest {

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
    public void listsNewAndEarlierInteractionsAndOpensTheBatch() throws Exception {
        PendindAndInterationsActivity activity = Robolectric.buildActivity(PendindAndInterationsActivity.class,
                new Intent(App.getInstance(), PendindAndInterationsActivity.class)).setup().get();
        RecyclerView current = activity.findViewById(R.id.rv_data);
        RecyclerView history = activity.findViewById(R.id.rv_history);
        // The wait counts laid-out child views, not adapter items: two current rows and one
        // history row must be on screen before their texts are read.
        AppTestSupport.waitFor(() -> current.getChildCount() == 2 && history.getChildCount() == 1);

        // The first page is asked for, ten items per page.
        assertEquals("page=1&page_size=10", server.last("GET", "/api/gallery/history/interactions/").query);
        assertEquals("Amy loved this", text(current.getChildAt(0), R.id.tv_end_time));
        // Only the second row shows ll_prise.
        assertEquals(View.VISIBLE, current.getChildAt(1).findViewById(R.id.ll_prise).getVisibility());
        assertEquals("Grandma", text(current.getChildAt(1), R.id.tv_title_lease));
        assertEquals("Reply to Ms Tan: Thank you!", text(history.getChildAt(0), R.id.tv_end_time));

        current.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked row's batch id 9001 is passed as an int extra.
        assertEquals(9001, detail.getIntExtra("batch_id", 0));
    }

    /** The batch's detail shows it with its comments; a comment is posted and added to the list. */
    @Test
    public void detailShowsTheBatchAndPostsAComment() throws Exception {
        InterationDetailActivity detail = startDetail();
        // findViewById on the decor view returns the first tv_username it meets, here the batch's
        // author and not a comment row's.
        assertEquals("Teacher Tan", text(detail.getWindow().getDecorView(), R.id.tv_username));
        // The comments are fetched for student 1001.
        assertEquals("student=1001", server.last("GET", "/api/photobatch/9001/comments/").query);
        RecyclerView comments = detail.findViewById(R.id.rv_comments);
        assertEquals("Ms Tan", text(comments.getChildAt(0), R.id.tv_username));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("Lovely tower!");
        detail.findViewById(R.id.tv_send_comment).performClick();
        // Posting adds the new comment to the list, taking the adapter from one item to two.
        AppTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 2);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/student/1001/postcomment/").body).getAsJsonObject();
        assertEquals(9001, sent.get("batch_number_id").getAsInt());
        // be_comment_to is empty, so the comment is sent to the batch, not to another comment.
        assertEquals("", sent.get("be_comment_to").getAsString());
        // The input is cleared after sending.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());
        // The result Intent carries moment_id as a long; it is narrowed to int to compare with
        // 9001.
        assertEquals(Integer.valueOf(9001), Integer.valueOf((int) shadowOf(detail).getResultIntent().getLongExtra("moment_id", 0)));
    }

    /** An empty comment is not sent. */
    @Test
    public void emptyCommentIsNotSent() throws Exception {
        InterationDetailActivity detail = startDetail();
        detail.findViewById(R.id.tv_send_comment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends
        assertEquals(detail.getString(R.string.toast_input_message), ShadowToast.getTextOfLatestToast());
        // last returns null, so no comment was posted.
        assertNull(server.last("POST", "/api/student/1001/postcomment/"));
    }

    /** The batch's detail the server fails to answer closes its loading dialog. */
    @Test
    public void detailTheServerFailsClosesItsLoading() throws Exception {
        // Registering a 500 answer for the moments request makes the detail's load fail.
        server.add("GET", "/api/student/1001/moments_video/", 500, "{}");
        Intent intent = new Intent(App.getInstance(), InterationDetailActivity.class).putExtra("batch_id", 9001);
        InterationDetailActivity detail = Robolectric.buildActivity(InterationDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/moments_video/") != null);
        // loadingDialog is read straight from the activity; the test passes once it no longer
        // shows after the failed request.
        AppTestSupport.waitFor(() -> !detail.loadingDialog.isShowing());
    }

    private InterationDetailActivity startDetail() throws Exception {
        Intent intent = new Intent(App.getInstance(), InterationDetailActivity.class).putExtra("batch_id", 9001);
        InterationDetailActivity detail = Robolectric.buildActivity(InterationDetailActivity.class, intent).setup().get();
        // One laid-out comment row means the detail's data has arrived.
        AppTestSupport.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildCount() == 1);
        // The moments request carries the Intent's batch id as its query.
        assertEquals("batch_id=9001", server.last("GET", "/api/student/1001/moments_video/").query);
        return detail;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

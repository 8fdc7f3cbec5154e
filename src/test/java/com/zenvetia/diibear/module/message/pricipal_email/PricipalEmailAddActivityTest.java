/*
 * Exercises the principal mailbox under Robolectric, from writing a suggestion to reading the
 * principal's reply. setUp signs in, builds the add screen and waits until its method field reads
 * "Suggestion", so every test starts on a settled screen. The main test follows the started
 * intents from add to list to detail to the reply screen, rebuilding each activity from the
 * previous one's intent and checking the exact JSON the server received. The other tests cover an
 * offline send, an empty mail, a load-more retry after a server error, and an upload event posted
 * on EventBus while the list is open.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.study_tour.service.PhotoUploadProgressEvent2;
import com.zenvetia.diibear.module.message.CommBookGroupActivityTest;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The principal's mailbox as the conversation list opens it: a suggestion is written and
 * sent, the list of the parent's mails follows, and a mail opens with the principal's reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class PricipalEmailAddActivityTest {

    /**
     * Tests add canned replies here and read back the bodies, query fields and the full request
     * log.
     */
    private StandInServer server;
    /**
     * Built fresh in setUp, so each test starts with an empty message box.
     */
    private PricipalEmailAddActivity add;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        add = Robolectric.buildActivity(PricipalEmailAddActivity.class,
                new Intent(App.getInstance(), PricipalEmailAddActivity.class)).setup().get();
        // Polling for "Suggestion" keeps the tests from touching the form before the screen has
        // filled it.
        AppTestSupport.waitFor(() -> "Suggestion".equals(((TextView) add.findViewById(R.id.et_method)).getText().toString()));
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void mailIsSentListedAndOpensWithTheReply() throws Exception {
        assertEquals("Please write your message", ((EditText) add.findViewById(R.id.at_relationship)).getHint().toString());
        assertEquals("Send", ((TextView) add.findViewById(R.id.btn_next)).getText().toString());
        ((EditText) add.findViewById(R.id.at_relationship)).setText("  Could the garden be open on Saturdays?  ");
        // The send click posts the mail, and the add screen then starts the list; waiting for that
        // start means the post has been answered.
        add.findViewById(R.id.btn_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        // The content arrives trimmed: "  Could the garden be open on Saturdays?  " is sent
        // without its outer spaces, with type 1 and an empty images array.
        assertEquals("{\"student_id\":1001,\"type\":1,\"content\":\"Could the garden be open on Saturdays?\",\"images\":[]}",
                server.last("POST", "/api/feedback/mail_box/").body);

        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(PricipalEmailListActivity.class.getName(), intent.getComponent().getClassName());
        PricipalEmailListActivity list = Robolectric.buildActivity(PricipalEmailListActivity.class, intent).setup().get();
        // rv_family_task is the id of the list screen's recycler view.
        RecyclerView rows = list.findViewById(R.id.rv_family_task);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Rows get view holders only after measure and layout; laying out at 480 by 2000 makes row
        // 0 exist for the lookups below.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // The mail shows no new-message marker.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_new_message).getVisibility());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The row opens the detail with task_id 8801, the mail's id; the reply posted at the end
        // carries the same id as mail_box_id.
        assertEquals(8801, open.getIntExtra("task_id", 0));

        PricipalEmailDetailActivity detail = Robolectric.buildActivity(PricipalEmailDetailActivity.class, open).setup().get();
        // The detail loads its reply after it opens, so the items list is polled until it holds
        // one entry.
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(detail, "items")).size() == 1);
        MonentItem reply = ((List<MonentItem>) AppTestSupport.field(detail, "items")).get(0);
        assertEquals("Principal Wong", reply.getTeachername());
        assertEquals("Yes, from next month.", reply.getComments_and_observations());
        assertEquals("the reply is shown under the mail", "[Yes, from next month.]",
                CommBookGroupActivityTest.texts(detail.findViewById(R.id.rv_moment), R.id.text_activity_list_item_food).toString());
        assertEquals("Could the garden be open on Saturdays?",
                ((TextView) detail.findViewById(R.id.feedback_content_content)).getText().toString());
        // These views must all be TextViews (a Button is one) and stay blank, since the detail
        // shows the mail and reply only.
        for (int slot : new int[] {R.id.text_upload_current, R.id.text_upload_all, R.id.btn_collect, R.id.tv_collection_num, R.id.iv_teacher, R.id.iv_time, R.id.iv_content}) {
            assertEquals("", ((TextView) detail.findViewById(slot)).getText().toString());
        }

        // btn_release on the detail opens the reply screen.
        detail.findViewById(R.id.btn_release).performClick();
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PricipalEmailDetailAddActivity.class.getName(), answer.getComponent().getClassName());
        PricipalEmailDetailAddActivity answerScreen = Robolectric.buildActivity(PricipalEmailDetailAddActivity.class, answer).setup().get();
        ((EditText) answerScreen.findViewById(R.id.at_relationship)).setText("Thank you!");
        answerScreen.findViewById(R.id.btn_next).performClick();
        // The reply screen finishes only after its post is answered, so waiting on isFinishing
        // orders the body check after the send.
        AppTestSupport.waitFor(answerScreen::isFinishing);
        assertEquals("{\"mail_box_id\":8801,\"content\":\"Thank you!\",\"images\":[]}", server.last("POST", "/api/feedback/reply/").body);
    }

    /** A mail sent while offline is not posted and leaves no spinner over the screen. */
    @Test
    public void offlineMailLeavesNoSpinner() throws Exception {
        // With no active network the app sees no connection.
        shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) add.findViewById(R.id.at_relationship)).setText("Could the garden be open on Saturdays?");
        add.findViewById(R.id.btn_next).performClick();

        // The check runs straight after the click: the loading dialog must not be left showing and
        // no mail must reach the server.
        assertFalse(add.loadingDialog.isShowing());
        assertNull(server.last("POST", "/api/feedback/mail_box/"));
    }

    /** A load-more of the mail list that fails is asked for again by the next one, so no page is skipped. */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // The list is built directly with a plain intent, without going through the add screen.
        PricipalEmailListActivity list = Robolectric.buildActivity(PricipalEmailListActivity.class,
                new Intent(App.getInstance(), PricipalEmailListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_family_task);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        TwinklingRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // startLoadMore is private in TwinklingRefreshLayout; calling it by reflection starts a
        // load-more without a drag gesture.
        Method pullUp = TwinklingRefreshLayout.class.getDeclaredMethod("startLoadMore");
        pullUp.setAccessible(true);

        // Only the next list fetch is meant to fail with a 500.
        server.add("GET", "/api/feedback/mail_box/", 500, "{\"detail\": \"server error\"}");
        pullUp.invoke(refresh);
        // The cleared loadingMore flag shows the failed load has been handled.
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(refresh, "loadingMore"));
        // Resetting drops the 500 reply and the request log, so the next fetch gets the normal
        // reply and last() sees only it.
        server.reset();
        pullUp.invoke(refresh);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/feedback/mail_box/") != null);

        // Page 1 came with the screen and the failed load must not move the counter, so the retry
        // asks for page "2" again.
        assertEquals("2", server.last("GET", "/api/feedback/mail_box/").fields.get("page"));
    }

    /** An empty mail is refused before anything is sent. */
    @Test
    public void emptyMailIsRefused() throws Exception {
        ((EditText) add.findViewById(R.id.at_relationship)).setText("   ");
        add.findViewById(R.id.btn_next).performClick();
        AppTestSupport.waitFor(() -> true); // ButterKnife's click guard re-arms on the main looper
        // Blank spaces count as empty: the please_input_desc toast shows and nothing is posted.
        assertEquals(add.getString(R.string.please_input_desc), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/feedback/mail_box/"));
    }

    /** A background upload that ends while the mail list is open hides the upload card, clears its row and reloads the list. */
    @Test
    public void finishedBackgroundUploadHidesTheUploadCard() throws Exception {
        // A pending upload row with uuid "uuid-drawing" is stored before the list opens, so the
        // list shows an upload card for it.
        RecordUploadPhoto pending = new RecordUploadPhoto();
        pending.setUuid("uuid-drawing");
        pending.setPhotoUri(new File(App.getInstance().getCacheDir(), "drawing.jpg").getPath());
        DAOManager.getInstance(App.getInstance()).insertRecordPhotoUpload(new ArrayList<>(Arrays.asList(pending)));
        PricipalEmailListActivity list = Robolectric.buildActivity(PricipalEmailListActivity.class,
                new Intent(App.getInstance(), PricipalEmailListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_family_task)).getAdapter().getItemCount() == 1);

        // Counting the requests so far lets the wait below look only at requests made after the
        // event.
        int asked = server.requests().size();
        // A finished event for the same uuid: count 1 and ok true.
        PhotoUploadProgressEvent2 done = new PhotoUploadProgressEvent2();
        done.setCount(1);
        done.setUuid("uuid-drawing");
        done.setOk(true);
        EventBus.getDefault().post(done);
        // skip(asked) leaves out the first load, so the wait ends only on a list reload caused by
        // the event.
        AppTestSupport.waitFor(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.equals("/api/feedback/mail_box/")));

        // The total label shows "/1", the count carried by the event.
        assertEquals("/1", ((TextView) list.findViewById(R.id.text_upload_all)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.linear_photo_list_upload).getVisibility());
        // The stored upload row for the finished uuid has been removed.
        assertTrue(DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().isEmpty());
    }
}

/*
 * Walks the happenings list from its first page through the detail, signature, PDF, search and
 * paging flows, checking what each screen shows and the requests it sends to the server. setUp
 * logs in, builds HappeningActivity and waits until its three items have loaded and the loading
 * dialog has closed, then lays out the list so rows can be clicked by position. Tests click a row,
 * take the started intent from the list's shadow, build the next activity from it and wait for its
 * asynchronous work; items() reads the list's private items so assertions see the data the
 * activity holds. scrollToEnd and pagesAsked drive and observe loading of further pages.
 */
package com.zenvetia.diibear.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.king.signature.PaintActivity;

/**
 * The happenings menu entry lists the child's happenings and announcements
 * (message_news.json); a happening is opened and marked viewed, an announcement that needs a
 * signature is signed and confirmed, and the list shows it read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HappeningActivityTest {

    private StandInServer server;
    /**
     * Built once per test in setUp; rows and items() both read from it.
     */
    private HappeningActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        list = Robolectric.buildActivity(HappeningActivity.class, new Intent(App.getInstance(), HappeningActivity.class)).setup().get();
        // Waiting for the dialog to close as well makes sure the first load has fully finished
        // before any test clicks or resets the server.
        AppTestSupport.waitFor(() -> items().size() == 3 && !list.loadingDialog.isShowing());
        rows = list.findViewById(R.id.rv_happening);
        // Laid out once here, 4000px tall, so all three rows have view holders for the tests that
        // click by position.
        layout();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void happeningOpensAndIsMarkedViewed() throws Exception {
        // The first page asks for 10 items on page 1, which is why failedPageIsAskedForAgain
        // expects the next page to be 2.
        assertEquals("number=10&number_page=1", server.last("GET", "/api/happenings/1001/announcements/").query);
        assertEquals("Sports day photos", items().get(0).getTitle());
        assertEquals("Mrs Wong", items().get(1).getSubmitBy());

        // Row 0 is a happening, so it opens HappeningDetailActivity rather than the announcement
        // screen.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HappeningDetailActivity.class.getName(), intent.getComponent().getClassName());
        HappeningDetailActivity detail = Robolectric.buildActivity(HappeningDetailActivity.class, intent).setup().get();
        assertEquals("Sports day photos", ((TextView) detail.findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("Ms Lim", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
        // Opening the detail posts markasread in the background, for item 6201 and student 1001,
        // with is_announcement 0 for a happening.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/markasread/") != null);
        assertEquals("{\"id\":6201,\"student\":\"1001\",\"is_announcement\":0}", server.last("POST", "/api/markasread/").body);
    }

    @Test
    public void announcementIsSignedConfirmedAndShownRead() throws Exception {
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AnnouncementDetailActivity.class.getName(), intent.getComponent().getClassName());
        // needSingture is set for row 1, which is why tapping text_read below leads to the
        // signature pad rather than confirming at once.
        assertTrue(intent.getBooleanExtra("needSingture", false));
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/markasread/") != null);
        // Opening an announcement also posts markasread, this time with is_announcement 1.
        assertEquals(1, JsonParser.parseString(server.last("POST", "/api/markasread/").body).getAsJsonObject().get("is_announcement").getAsInt());

        detail.findViewById(R.id.text_read).performClick();
        Intent pad = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), pad.getComponent().getClassName());
        // Checked before the pad returns, so a confirm sent on the click itself would fail here.
        assertNull("nothing is confirmed before the signature", server.last("POST", "/api/announcement/newannouncement/confirm_student_read/"));
        // receiveResult delivers the result to the detail's onActivityResult as if PaintActivity
        // had finished with RESULT_OK and the saved signature's path.
        shadowOf(detail).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", "/data/sign/6202.png"));
        // Waiting on the list's item 1 shows the read state travelled back to the list, not only
        // to the detail screen.
        AppTestSupport.waitFor(() -> items().get(1).isRead());

        StandInServer.Recorded confirm = server.last("POST", "/api/announcement/newannouncement/confirm_student_read/");
        // The confirm carries the announcement id, the student and, as signature, the path the pad
        // returned.
        assertEquals("6202", confirm.fields.get("id"));
        assertEquals("1001", confirm.fields.get("student_id"));
        assertEquals("/data/sign/6202.png", confirm.fields.get("signature"));
        assertEquals(1, items().get(1).getRead_ornot());
    }

    /** A happening's PDF is downloaded from the stand-in and handed to the PDF view. */
    @Test
    public void happeningPdfReachesThePdfView() throws Exception {
        assertEquals("Term calendar", items().get(2).getTitle());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        HappeningDetailActivity detail = Robolectric.buildActivity(HappeningDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView images = detail.findViewById(R.id.rv_happening);
        images.measure(0, 0);
        images.layout(0, 0, 480, 2000);
        // Row 0 of the detail's image list is the PDF; clicking it downloads in the background, so
        // the test waits with peekNextStartedActivity, which leaves the intent for
        // getNextStartedActivity below.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(WonderlitPdfActivity.class.getName(), pdf.getComponent().getClassName());
        WonderlitPdfActivity viewer = Robolectric.buildActivity(WonderlitPdfActivity.class, pdf).setup().get();
        File shown = AppTestSupport.field(viewer, "pdfFile");
        // The viewer shows the file at pdf_string_path, and its bytes hold the title as a PDF
        // literal string, so the downloaded content reached disk.
        assertEquals(new File(pdf.getStringExtra("pdf_string_path")), shown);
        assertTrue(new String(Files.readAllBytes(shown.toPath()), StandardCharsets.UTF_8).contains("(Term calendar)"));
    }

    /** An announcement's PDF attachment is downloaded and handed to the PDF view. */
    @Test
    public void announcementAttachmentReachesThePdfView() throws Exception {
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView files = detail.findViewById(R.id.rv_announcement_attachment);
        files.measure(0, 0);
        files.layout(0, 0, 480, 2000);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(WonderlitPdfActivity.class.getName(), pdf.getComponent().getClassName());
        WonderlitPdfActivity viewer = Robolectric.buildActivity(WonderlitPdfActivity.class, pdf).setup().get();
        File shown = AppTestSupport.field(viewer, "pdfFile");
        // The downloaded file keeps the attachment's name.
        assertEquals("notice.pdf", shown.getName());
        assertTrue(new String(Files.readAllBytes(shown.toPath()), StandardCharsets.UTF_8).contains("(Staff training notice)"));
    }

    /** The search button searches the child's happenings by keyword. */
    @Test
    public void searchFindsHappeningsByKeyword() throws Exception {
        list.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HappeningSearchActivity.class.getName(), intent.getComponent().getClassName());
        HappeningSearchActivity search = Robolectric.buildActivity(HappeningSearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("Sports");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(search, "items")).size() == 1);
        // The keyword is sent to the same announcements endpoint the list uses, as its search
        // field.
        assertEquals("Sports", server.last("GET", "/api/happenings/1001/announcements/").fields.get("search"));
    }

    /** A signature pad closed without signing confirms nothing. */
    @Test
    public void cancelledSignatureConfirmsNothing() throws Exception {
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.text_read).performClick();
        // RESULT_OK with an empty intent carries no path extra, so nothing is signed even though
        // the result code is OK.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Sleep and idle give any confirm request time to be sent before asserting that none was.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("POST", "/api/announcement/newannouncement/confirm_student_read/"));
    }

    /** A page that fails to load is asked for again by the next scroll to the end. */
    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // Reset so pagesAsked counts only requests from here on; the 500 rule then answers every
        // page-2 request.
        server.reset();
        server.add("GET", "/api/happenings/1001/announcements/", 500, "{\"detail\": \"error\"}").when("number_page", "2");
        scrollToEnd();
        // Waits for the loading flag to clear as well, so the second scroll is not ignored as a
        // load already in progress.
        AppTestSupport.waitFor(() -> pagesAsked().size() == 1 && !(Boolean) AppTestSupport.field(list, "loading"));
        scrollToEnd();
        AppTestSupport.waitFor(() -> pagesAsked().size() == 2);
        // Both requests ask for page 2: the failed load did not move the page counter on.
        assertEquals("[2, 2]", pagesAsked().toString());
    }

    private void scrollToEnd() {
        // Back to the top first so each call scrolls all the way to the end again and triggers a
        // fresh load.
        rows.scrollToPosition(0);
        // A fixed 200px viewport keeps the list shorter than its content, so the 4000px scroll
        // below has somewhere to go.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 200);
        rows.smoothScrollBy(0, 4000);
        // idleFor advances the paused main looper by three seconds so the smooth scroll runs to
        // its end and the scroll listeners fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * number_page of each announcements request, in the order the server received them; requests
     * to other paths are skipped.
     */
    private List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (StandInServer.Recorded request : server.requests()) {
            if (request.path.equals("/api/happenings/1001/announcements/")) {
                pages.add(request.fields.get("number_page"));
            }
        }
        return pages;
    }

    private void layout() {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
    }

    /**
     * Read by reflection from the activity's items field, so it reflects the activity's current
     * data after each change.
     */
    private List<Common> items() throws Exception {
        return AppTestSupport.field(list, "items");
    }
}

/*
 * Exercises the resource list, the detail screen it opens and the PDF viewer the detail opens, all
 * against the test server. The list asks for page 1 with a page size of 10; clicking a row passes
 * the id and image paths to ResourcePdfDetailActivity, whose read button posts a confirm request,
 * after which the list hides the row's new marker. Both activities stay alive at once, so that
 * change on the list follows an action on the detail screen. Other tests check that a resource
 * already read posts nothing, that tapping a page downloads the PDF into AppDirs.pdfDir before
 * PdfActivity starts, and that a failed load-more keeps its page number.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The school's resource library (home menu "resources", a plain Intent), a resource's
 * pages, its read receipt and its PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ResourcesPdfActivityTest {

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
    public void openedResourceIsConfirmedReadAndTheListMarksIt() throws Exception {
        ResourcesPdfActivity list = Robolectric.buildActivity(ResourcesPdfActivity.class,
                new Intent(App.getInstance(), ResourcesPdfActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data);
        // Waiting on a count of two ensures the answer has arrived and the adapter is set before
        // rows are read.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        StandInServer.Recorded asked = server.last("GET", "/api/resources/app/resource/");
        // Paging values are read as strings from the recorded request's fields.
        assertEquals("1", asked.fields.get("page"));
        assertEquals("10", asked.fields.get("page_size"));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Parent handbook 2024", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2024-01-08", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        // The new marker is shown because this resource hasn't been confirmed as read yet.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_new).getVisibility());

        // The click only records the started Intent; that Intent is then used to build the detail
        // screen, as the app would.
        first.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ResourcePdfDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(41, opened.getIntExtra("id", -1));
        assertEquals(Arrays.asList("/media/resources/41-1.jpg", "/media/resources/41-2.jpg"),
                opened.getStringArrayListExtra("images"));

        ResourcePdfDetailActivity detail = Robolectric.buildActivity(ResourcePdfDetailActivity.class, opened).setup().get();
        // One page per image passed in the extras.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_portfolio)).getAdapter().getItemCount());
        detail.findViewById(R.id.text_read).performClick();
        // The row is looked up again on each check because rebinding can replace the view holder;
        // the wait ends once the list has hidden the marker for the resource confirmed on the
        // detail screen.
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_new).getVisibility() == View.GONE);

        // Compared as an exact string, so both the key and its compact formatting matter.
        assertEquals("{\"id\":41}", server.last("POST", "/api/resources/hqresource/confirm_resource_read/").body);
        // The read button's text is cleared once the read is confirmed.
        assertEquals("", ((TextView) detail.findViewById(R.id.text_read)).getText().toString());
    }

    /** A resource already read has nothing to confirm. */
    @Test
    public void readResourceIsNotConfirmedAgain() throws Exception {
        // read_ornot true marks the resource as read, so the click below must post nothing.
        ResourcePdfDetailActivity detail = Robolectric.buildActivity(ResourcePdfDetailActivity.class,
                detailIntent("/media/resources/healthy-snacks.pdf").putExtra("id", 42).putExtra("read_ornot", true)).setup().get();
        detail.findViewById(R.id.text_read).performClick();
        // A confirm that should not exist leaves nothing to wait on, so a short sleep and an
        // immediately true waitFor let it show up if it were sent.
        Thread.sleep(100);
        AppTestSupport.waitFor(() -> true);
        assertNull(server.last("POST", "/api/resources/hqresource/confirm_resource_read/"));
    }

    /** Tapping a page downloads the PDF once and opens it in the viewer. */
    @Test
    public void tappingAPageDownloadsAndOpensThePdf() throws Exception {
        ResourcesPdfActivity list = Robolectric.buildActivity(ResourcesPdfActivity.class,
                new Intent(App.getInstance(), ResourcesPdfActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ResourcePdfDetailActivity detail = Robolectric.buildActivity(ResourcePdfDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView pages = detail.findViewById(R.id.rv_portfolio);
        // Tapping a page starts the download; the viewer only starts once the file is saved.
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();

        // A one-element array lets the lambda keep the Intent, because getNextStartedActivity
        // removes it and a second call would return null.
        final Intent[] viewer = new Intent[1];
        AppTestSupport.waitFor(() -> (viewer[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(PdfActivity.class.getName(), viewer[0].getComponent().getClassName());
        String path = viewer[0].getStringExtra("pdf_string_path");
        // The file lands in pdfDir under the name taken from the resource's url.
        assertEquals(AppDirs.pdfDir + "/parent-handbook-2024.pdf", path);
        String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        // The saved bytes must be a PDF naming the handbook, showing the right file was
        // downloaded.
        assertTrue("the handbook the list names", pdf.startsWith("%PDF-1.4") && pdf.contains("(Parent handbook 2024)"));
        assertTrue(viewer[0].getBooleanExtra("fromResource", false));
        // can_download is passed on from the list's row, unlike detailIntent's false.
        assertTrue("the list lets the handbook be downloaded", viewer[0].getBooleanExtra("can_download", false));
    }

    /** A load-more that fails is asked for again by the next load-more, so its rows are not skipped. */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ResourcesPdfActivity list = Robolectric.buildActivity(ResourcesPdfActivity.class,
                new Intent(App.getInstance(), ResourcesPdfActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        TwinklingRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        // The listener is read by reflection through AppTestSupport.field, so load-more can be
        // called directly without a drag gesture.
        RefreshListenerAdapter pull = AppTestSupport.field(refresh, "listener");

        // The 500 answer makes the page-2 request fail; the dialog closing shows the failure has
        // been handled.
        server.add("GET", "/api/resources/app/resource/", 500, "{\"detail\": \"server error\"}");
        pull.onLoadMore(refresh);
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Reset removes the failing route so the retry gets the normal answer, and clears records
        // so last() sees only the retry.
        server.reset();
        pull.onLoadMore(refresh);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/resources/app/resource/") != null);

        // After a failure the page counter must not have advanced; asking for page 3 here would
        // skip the rows of page 2 for good.
        assertEquals("2", server.last("GET", "/api/resources/app/resource/").fields.get("page"));
    }

    /**
     * Builds a detail Intent without going through the list, with one image, a title, the file url
     * and can_download false; callers add the id and the read flag.
     */
    private static Intent detailIntent(String fileUrl) {
        return new Intent(App.getInstance(), ResourcePdfDetailActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/media/resources/41-1.jpg")))
                .putExtra("title", "Parent handbook 2024")
                .putExtra("file_url", fileUrl)
                .putExtra("can_download", false);
    }
}

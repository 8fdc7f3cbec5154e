/*
 * Tests the current child's portfolio list, which merges two independent requests into one list
 * sorted newest first: books and PDF reports from all-portfolio, and photo portfolios from
 * ngportfolio. Each test starts the activity through start(), which waits until both requests have
 * been made and the loading dialog has closed. Only then is the adapter complete. The failure
 * tests override one route and count the rest, which shows how the default data splits: the books
 * route gives three rows and the photo route gives one. Rows are read through row(), which lays
 * the RecyclerView out first so that its children exist.
 */
package com.zenvetia.diibear.module.portfolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio;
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
 * The current child's portfolios (photo portfolios, v2/v3 books and PDF reports), opened
 * from the home menu with a plain Intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class Portfolio3ActivityTest {

    /**
     * Comes from AppTestSupport; tests override its routes with add() and read the recorded
     * requests with last(). AppTestSupport.reset() in tearDown clears the overrides after each
     * test.
     */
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
    public void listsEveryKindNewestFirstAndOpensTheDetailOrThePdf() throws Exception {
        Portfolio3Activity activity = start();
        // The book list is asked for its first page by page_no, with the current child's id 1001
        // in the path.
        assertEquals("page_no=1", server.last("GET", "/api/student/all-portfolio/1001/").query);
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        // Four rows are the three books plus the single photo portfolio, matching the 1 and 3
        // counted when either request fails.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.text_no_data).getVisibility());
        // These titles are checked in order because the merged list is sorted newest first, not
        // grouped by kind or by source.
        assertEquals("Year book 2026", title(list, 0));
        assertEquals("2026 Term 1", title(list, 1));
        assertEquals("Music term report", title(list, 2));
        assertEquals("Term 4 book", title(list, 3));
        // Only the date part of the book's last_update timestamp is shown, so
        // "2025-11-28T10:30:00Z" appears as 2025-11-28.
        assertEquals("2025-11-28", ((TextView) row(list, 3).findViewById(R.id.tv_time)).getText().toString());

        // Row 1 is the photo portfolio 301; tapping it starts PortfolioDetailActivity with the
        // Portfolio passed as a Serializable extra under "portfolio".
        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortfolioDetailActivity.class.getName(), detail.getComponent().getClassName());
        Portfolio photos = (Portfolio) detail.getSerializableExtra("portfolio");
        assertEquals(301, photos.getId());
        // Building the detail page from the captured intent shows that the extra alone carries
        // enough to render the publisher and both photos.
        PortfolioDetailActivity page = Robolectric.buildActivity(PortfolioDetailActivity.class, detail).setup().get();
        assertEquals("Ms Tan", ((TextView) page.findViewById(R.id.tv_publish_by)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_portfolio)).getAdapter().getItemCount());

        // Row 2 is a PDF report; instead of a detail page it fires ACTION_VIEW with the media path
        // made absolute against the server's base URL.
        row(list, 2).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(server.baseUrl() + "/media/portfolio/music-term-report-304.pdf", pdf.getDataString());
    }

    /** A failed book request still shows the photo portfolios and closes the loading dialog. */
    @Test
    public void aFailedBookRequestStillShowsThePhotoPortfolios() throws Exception {
        // A 500 on the book route leaves only the photo portfolio, so one failed request neither
        // empties the list nor keeps the dialog open, which start() waits on.
        server.add("GET", "/api/student/all-portfolio/{id}/", 500, "{\"detail\": \"error\"}");
        Portfolio3Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A failed photo portfolio request still shows the books and closes the loading dialog. */
    @Test
    public void aFailedPhotoPortfolioRequestStillShowsTheBooks() throws Exception {
        server.add("GET", "/api/student/{id}/ngportfolio/", 500, "{\"detail\": \"error\"}");
        Portfolio3Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A child without photo portfolios (status 0) still gets the books listed. */
    @Test
    public void noPhotoPortfoliosStillShowsTheBooks() throws Exception {
        // A status of 0 is read as "no photo portfolios" rather than as an error, leaving the
        // three books.
        server.add("GET", "/api/student/{id}/ngportfolio/", 200, "{\"status\": 0}");
        Portfolio3Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A photo portfolio without photos yet is left out; the books still show. */
    @Test
    public void aPhotoPortfolioWithoutPhotosDoesNotHideTheBooks() throws Exception {
        // Portfolio 306 has an empty photos array, so it is dropped, and the three books still
        // appear.
        server.add("GET", "/api/student/{id}/ngportfolio/", 200, "{\"status\": 1, \"ngportfolios\": [{\"id\": 306,"
                + " \"year\": \"2026\", \"term\": \"Term 2\", \"photos\": [], \"last_update\": \"2026-05-01T09:00:00Z\"}]}");
        Portfolio3Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A book with no page covers yet is left out; the portfolios after it still show. */
    @Test
    public void aBookWithoutPageCoversDoesNotHideTheRest() throws Exception {
        // Book 305 has no page covers and is dropped; v2 book 302 stays. That leaves the book and
        // the default photo portfolio, two rows in all.
        server.add("GET", "/api/student/all-portfolio/{id}/", 200, "{\"portfolios\": ["
                + "{\"data_type\": \"v3\", \"id\": 305, \"name\": \"Draft book\", \"page_covers\": []},"
                + "{\"data_type\": \"v2\", \"id\": 302, \"year\": \"2025\", \"term\": \"Term 4\","
                + " \"last_update\": \"2025-11-28T10:30:00Z\", \"content\": \"Term 4 book\", \"portfolio\": [\"/media/portfolio/302-1.png\"]}]}");
        Portfolio3Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the book because the photo portfolio (2026 Term 1) is newer than a book last
        // updated in November 2025.
        assertEquals("Term 4 book", title(list, 1));
    }

    /** A book's page opens the book's PDF, downloaded from its address into the app's folder. */
    @Test
    public void aBooksPageOpensItsPdf() throws Exception {
        // The year book's PDF address is absolute; it is compared with the PortfolioUrl extra and
        // used to derive the saved file name.
        String pdf = server.baseUrl() + "/media/portfolio/year-book-2026-303.pdf";
        Portfolio3Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_portfolio);
        assertEquals("Year book 2026", title(list, 0));
        // Row 0 is the newest item, the year book, so the detail page opened here shows that
        // book's page covers.
        row(list, 0).performClick();
        PortfolioDetailActivity page = Robolectric.buildActivity(PortfolioDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView images = page.findViewById(R.id.rv_portfolio);
        row(images, 0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(PortfolioPdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pdf, open.getStringExtra("PortfolioUrl"));

        PortfolioPdfActivity viewer = Robolectric.buildActivity(PortfolioPdfActivity.class, open).setup().get();
        // The viewer's target path is read from its filePath field before the download completes,
        // so the test knows which file to check.
        java.io.File saved = new java.io.File((String) AppTestSupport.field(viewer, "filePath"));
        // The download finishes after setup returns, so the test polls the viewer's downloaded
        // flag instead of checking right away.
        AppTestSupport.waitFor(() -> (Boolean) AppTestSupport.field(viewer, "downloaded"));
        // The file name is the child id, then the last 20 characters of the URL, then ".pdf". For
        // ".../year-book-2026-303.pdf" that gives 1001ar-book-2026-303.pdf.pdf.
        assertEquals("1001" + pdf.substring(pdf.length() - 20) + ".pdf", saved.getName());
        // Exactly one .pdf request shows that opening the viewer downloads the file once, not
        // again for the share.
        assertEquals(server.requests().stream().filter(r -> r.path.endsWith(".pdf")).count(), 1);
        assertEquals(true, saved.exists());
        try {
            viewer.findViewById(R.id.cb_favourite).performClick(); // says so, then shares the saved file
        } catch (IllegalArgumentException shareOutsideRobolectricsExternalStorage) {
            // Robolectric keeps the app's external folder outside its external storage root, so the
            // FileProvider cannot name the file there; on a phone the external path covers it
        }
        // The toast is shown before the share is attempted, so it is there even when the share
        // throws under Robolectric.
        assertEquals("The file is saved on your phone",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_tv)).getText().toString());
    }

    /**
     * Opens the list the way the home menu does, with a plain Intent and no extras. It waits for
     * both requests and for the dialog to close, because the adapter holds the merged rows only
     * after both have settled.
     */
    private Portfolio3Activity start() throws Exception {
        Portfolio3Activity activity = Robolectric.buildActivity(Portfolio3Activity.class,
                new Intent(App.getInstance(), Portfolio3Activity.class)).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/all-portfolio/1001/") != null
                && server.last("GET", "/api/student/1001/ngportfolio/") != null && !activity.loadingDialog.isShowing());
        return activity;
    }

    /**
     * Reads the title of a given adapter position through row(), so it only works for positions
     * that fit in the 4000-pixel layout.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.tv_content_title)).getText().toString();
    }

    /** The list laid out tall enough for every row. */
    private static View row(RecyclerView list, int row) {
        // Without an explicit measure and layout the RecyclerView creates no children under
        // Robolectric, so getChildAt would return null. Child index equals adapter position here
        // only because the list is never scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(row);
    }
}

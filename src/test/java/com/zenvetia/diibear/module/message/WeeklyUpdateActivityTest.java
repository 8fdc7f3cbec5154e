/*
 * Tests for the weekly updates list and what opening an update does. Each test builds
 * WeeklyUpdateActivity, waits for its two rows and clicks one. The detail screen is then built
 * from the started intent, and its first image is clicked. An update with a PDF leads to a
 * downloaded file that is handed to PdfActivity, which loads it in a WebView. An update without
 * one leads to its photo list. setUp stores the login that makes child 1001 the current child, and
 * tearDown resets the shared support state.
 */
package com.zenvetia.diibear.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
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

/**
 * The weekly updates of the menu entry, kept in the database, one opened, and its
 * PDF downloaded from the stand-in and handed to the PDF viewer page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WeeklyUpdateActivityTest {

    /**
     * Records requests so the tests can read the query the list sent.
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
    public void updateOpensAndItsPdfReachesTheViewer() throws Exception {
        WeeklyUpdateActivity list = Robolectric.buildActivity(WeeklyUpdateActivity.class,
                new Intent(App.getInstance(), WeeklyUpdateActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_weekly_update);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The list is fetched for child 1001 with exactly the query `number=3`.
        assertEquals("number=3", server.last("GET", "/api/student/1001/weeklyupdate/").query);
        // The two rows are also kept in the database under child 1001 and the key
        // "getWeeklyUpdate".
        assertEquals(2, DAOManager.getInstance(list).queryWeeklyUpdatesByChildId(1001, "getWeeklyUpdate", 0).size());

        // Measure and lay out the list first, or the holder for position 0 is null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WeeklyUpdateDetailActivity.class.getName(), intent.getComponent().getClassName());
        WeeklyUpdateDetailActivity detail = Robolectric.buildActivity(WeeklyUpdateDetailActivity.class, intent).setup().get();
        assertEquals("Week 10: Shapes", ((TextView) detail.findViewById(R.id.tv_content_title)).getText().toString());

        // The detail screen's images share the `rv_happening` id; clicking the first one is what
        // opens the update's content.
        RecyclerView images = detail.findViewById(R.id.rv_happening);
        images.measure(0, 0);
        images.layout(0, 0, 480, 2000);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The PDF is downloaded before the viewer is started, so the test waits.
        // `peekNextStartedActivity` leaves the intent queued, and the next line removes it.
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The extra is a local file path; reading it back shows the bytes were saved: a PDF 1.4
        // header and the update's title inside.
        String path = pdf.getStringExtra("pdf_string_path");
        String saved = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.startsWith("%PDF-1.4") && saved.contains("(Week 10: Shapes)"));

        PdfActivity viewer = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
        // The viewer loads the bundled `index.html` asset with the saved file's path as its whole
        // query string.
        assertEquals("file:///android_asset/index.html?" + path,
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** An update without a PDF (pdf null, home.json) opens its photos instead. */
    @Test
    public void updateWithoutPdfOpensItsPhotos() throws Exception {
        WeeklyUpdateActivity list = Robolectric.buildActivity(WeeklyUpdateActivity.class,
                new Intent(App.getInstance(), WeeklyUpdateActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_weekly_update);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Position 1 is the update without a PDF.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        WeeklyUpdateDetailActivity detail = Robolectric.buildActivity(WeeklyUpdateDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView images = detail.findViewById(R.id.rv_happening);
        images.measure(0, 0);
        images.layout(0, 0, 480, 2000);
        // No wait is needed here: without a download, the photo screen is started directly by the
        // click.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(SchoolDetailPhotoActivity.class.getName(), photos.getComponent().getClassName());
        // Photo paths are passed as a string array of server-relative paths, in order.
        assertEquals("/media/weekly/7101-1.jpg", photos.getStringArrayExtra("schoolDetailPhotos")[0]);
    }
}

/*
 * Tests WonderlitResourcesPdfActivity, whose extras isOther, first and course select which list it
 * asks the server for and which title it shows. setUp seeds CourseHomeActivity.courseList, a
 * static list from which the activity takes the selected course's student, so requests carry
 * student_id 1001. tearDown swaps in a fresh empty list, because static state would otherwise
 * outlive the test. start() adds the component to the given intent, creates the activity and waits
 * until the list holds rows, so the first request is already recorded when a test begins.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.message.WonderlitPdfActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;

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
import java.util.ArrayList;

/**
 * The Wonderlit learning PDFs, as the course home's "learning" menu (isOther, course) and
 * the Wonderlit profile's report / assessment entries (first true / false, course) open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WonderlitResourcesPdfActivityTest {

    /**
     * Kept to read the requests the activity recorded.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // what CourseHomeActivity keeps from /api/enrichment/get_guardian_students
        CourseHomeActivity.courseList = new ArrayList<>();
        // One course, marked selected, with the single student 1001; the student_id assertion
        // depends on the activity choosing this entry.
        CourseHomeActivity.courseList.add(JsonUtils.fromJson("{\"enrichment_id\": 21, \"enrichment_name\": \"Wonderlit Art\","
                + " \"logo\": \"\", \"selected\": true, \"students\": [{\"id\": 1001, \"name\": \"Amy One\", \"avatar\": \"\"}]}",
                CourseStuInfo.class));
    }

    @After
    public void tearDown() {
        // Cleared before AppTestSupport.reset so that no static course list survives into another
        // test class.
        CourseHomeActivity.courseList = new ArrayList<>();
        AppTestSupport.reset();
    }

    @Test
    public void learningListsTheChildsPdfsAndOpensADownloadedOne() throws Exception {
        WonderlitResourcesPdfActivity activity = start(new Intent().putExtra("isOther", true).putExtra("course", true));

        // start() has already waited for rows, so the list request is recorded by now.
        StandInServer.Recorded asked = server.last("GET", "/api/learning/type/info/");
        assertEquals("1001", asked.fields.get("student_id"));
        // The list begins at page 1; recorded fields are compared as strings.
        assertEquals("1", asked.fields.get("page"));
        assertFalse("the learning list sends no type", asked.fields.containsKey("type"));
        RecyclerView rows = activity.findViewById(R.id.rv_data);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("Phonics level 2", name.getText().toString());

        // The tap downloads the file before the viewer opens, so the viewer's start is polled
        // rather than read right away.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] viewer = new Intent[1];
        // The single-cell array lets the lambda keep the intent it polls, because a lambda can
        // only capture effectively final locals. getNextStartedActivity removes the intent from
        // the queue, so it must be stored on the pass that first finds it.
        AppTestSupport.waitFor(() -> (viewer[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WonderlitPdfActivity.class.getName(), viewer[0].getComponent().getClassName());
        // the item id goes before the file name, so two items named alike keep apart
        assertEquals(AppDirs.pdfDir + "51phonics-2.pdf", viewer[0].getStringExtra("pdf_string_path"));
        // The PDF is read from disk, so the download must be fully written before the viewer
        // starts.
        String pdf = new String(Files.readAllBytes(new File(AppDirs.pdfDir + "51phonics-2.pdf").toPath()), StandardCharsets.UTF_8);
        // Checks the PDF header and the item's name as a PDF string literal, proving this is the
        // file for the tapped row.
        assertTrue("the PDF the list names", pdf.startsWith("%PDF-1.4") && pdf.contains("(Phonics level 2)"));
    }

    /** The profile's assessment entry (first = false) asks for type 2 under its own title. */
    @Test
    public void assessmentEntryAsksForTypeTwo() throws Exception {
        WonderlitResourcesPdfActivity activity = start(new Intent().putExtra("first", false).putExtra("course", true));
        // With first set to false the request carries type 2, whereas the learning list sends no
        // type at all.
        assertEquals("2", server.last("GET", "/api/learning/type/info/").fields.get("type"));
        // The title text lives in a view inside the title_bar layout, so it is looked up through
        // that layout.
        TextView title = activity.findViewById(R.id.title_bar).findViewById(R.id.text_time);
        assertEquals(activity.getString(R.string.string_wonder_assessment), title.getText().toString());
    }

    private WonderlitResourcesPdfActivity start(Intent extras) throws Exception {
        // setClass adds the component and keeps the extras the caller has already put.
        extras.setClass(App.getInstance(), WonderlitResourcesPdfActivity.class);
        WonderlitResourcesPdfActivity activity = Robolectric.buildActivity(WonderlitResourcesPdfActivity.class, extras).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_data);
        // The adapter may still be null right after setup(), so it is checked before its count.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return activity;
    }
}

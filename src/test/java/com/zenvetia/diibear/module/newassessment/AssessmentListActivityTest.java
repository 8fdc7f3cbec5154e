/*
 * Drives the assessment screens: the list of a child's subjects, one subject's results, and the
 * parent's words screen with its confirm and success dialogs. start() builds the list and waits
 * until the subjects request has been made and the swipe refresh has stopped. click() idles the
 * main looper after each click so ButterKnife accepts the next one, and row() lays a RecyclerView
 * out before returning a child. The failure tests replace a reply with server.add and check what
 * the screens show afterward.
 */
package com.zenvetia.diibear.module.newassessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The theme assessments of the current child (home menu "assessment" for centres on
 * upload type 2), one subject's results and the parent's words sent to the teacher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AssessmentListActivityTest {

    /**
     * Tests add replies here and read back the queries and bodies the screens sent.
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
    public void showsASubjectsResultsAndSendsTheParentsWords() throws Exception {
        AssessmentListActivity themes = start();
        RecyclerView list = themes.findViewById(R.id.rv_assessment_theme);
        // Three items: one class header and two subjects.
        assertEquals("class header and two subjects", 3, list.getAdapter().getItemCount());
        assertEquals("K1 Sunflower", text(row(list, 0), R.id.tv_class_name));
        // The theme time joins start and end dates with a hyphen: 2026-01-05 and 2026-03-27 give
        // "2026-01-05-2026-03-27".
        assertEquals("2026-01-05-2026-03-27", text(row(list, 1), R.id.tv_theme_time));
        assertEquals("unread", View.VISIBLE, row(list, 1).findViewById(R.id.relative_unread).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.relative_unread).getVisibility());

        row(list, 1).performClick();
        Intent open = shadowOf(themes).getNextStartedActivity();
        // The subject row opens the content screen with student_subject_id 71.
        assertEquals(71, open.getIntExtra("student_subject_id", 0));
        AssessmentContentActivity subject = Robolectric.buildActivity(AssessmentContentActivity.class, open).setup().get();
        RecyclerView results = subject.findViewById(R.id.rv_assessment);
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() > 0);
        // The content screen sends its subject id in the query string of the POST, not in the
        // body.
        assertEquals("student_subject_id=71", server.last("POST", "/api/student/1001/view_assessment_subject/").query);
        // Five items are expected because a domain without results gets no entry.
        assertEquals("a domain without results is left out", 5, results.getAdapter().getItemCount());
        assertEquals("1.Counts to 20", text(row(results, 1), R.id.tv_content));
        // The first result shows the perfect mark and the second the good mark.
        assertEquals(View.VISIBLE, row(results, 1).findViewById(R.id.iv_perfect).getVisibility());
        assertEquals(View.VISIBLE, row(results, 2).findViewById(R.id.iv_good).getVisibility());
        assertEquals("Amy counts well.", text(row(results, 4), R.id.tv_language));
        // The save button is shown because the subject has no parent's words yet.
        assertEquals("no parent's words yet", View.VISIBLE, subject.findViewById(R.id.btn_save_change).getVisibility());

        click(subject.findViewById(R.id.btn_save_change));
        Intent write = shadowOf(subject).getNextStartedActivity();
        ParentLanguageActivity words = Robolectric.buildActivity(ParentLanguageActivity.class, write).setup().get();
        ((EditText) words.findViewById(R.id.edt_speak)).setText("We count stairs together.");
        click(words.findViewById(R.id.btn_save_change));
        // The confirm dialog is the latest one, and its content view holds the confirm text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(words.getString(R.string.text_assessment_submit_confirm),
                text(confirm.findViewById(android.R.id.content), R.id.tv_send_content));
        // btn_release in the dialog confirms and sends the save POST.
        confirm.findViewById(R.id.btn_release).performClick();
        // The success dialog is recognised by its linear_old_theme view.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linear_old_theme) != null);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/student/1001/save_assessment_subject/").body).getAsJsonObject();
        assertEquals(71, sent.get("student_subject_id").getAsInt());
        assertEquals("We count stairs together.", sent.get("guardian_words").getAsString());
        // Each poll moves the clock 100 ms, so the countdown can run until the words screen
        // finishes.
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return words.isFinishing();
        });
        // At the end of the countdown, the subject and list screens close as well.
        assertTrue("the countdown closes the subject and the list too", subject.isFinishing() && themes.isFinishing());
    }

    /** A refused list shows the no-data text instead of rows. */
    @Test
    public void aRefusedListShowsNoData() throws Exception {
        // A reply with status 0 makes the list show text_no_data and hide the recycler view.
        server.add("POST", "/api/student/{id}/assessment_subjects/", 200, "{\"status\": 0}");
        AssessmentListActivity themes = start();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.text_no_data).getVisibility());
        assertEquals(View.GONE, themes.findViewById(R.id.rv_assessment_theme).getVisibility());
    }

    /** A save the server refuses (status 0) leaves no loading indicator up. */
    @Test
    public void aRefusedSaveHidesTheLoading() throws Exception {
        // Save replies for any student get status 0.
        server.add("POST", "/api/student/{id}/save_assessment_subject/", 200, "{\"status\": 0}");
        ParentLanguageActivity words = Robolectric.buildActivity(ParentLanguageActivity.class,
                new Intent(App.getInstance(), ParentLanguageActivity.class).putExtra("student_subject_id", 71)).setup().get();
        ((EditText) words.findViewById(R.id.edt_speak)).setText("We count stairs together.");
        click(words.findViewById(R.id.btn_save_change));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/student/1001/save_assessment_subject/") != null);
        // The loading dialog must go down after the refused save has been answered.
        AppTestSupport.waitFor(() -> !words.loadingDialog.isShowing());
    }

    /** A reply without a status shows nothing, as a refused one does, and the screen stays up. */
    @Test
    public void aReplyWithoutStatusShowsNothing() throws Exception {
        // The save reply has a message but no status field.
        server.add("POST", "/api/student/{id}/save_assessment_subject/", 200, "{\"message\": \"saved\"}");
        ParentLanguageActivity words = Robolectric.buildActivity(ParentLanguageActivity.class,
                new Intent(App.getInstance(), ParentLanguageActivity.class).putExtra("student_subject_id", 71)).setup().get();
        ((EditText) words.findViewById(R.id.edt_speak)).setText("We count stairs together.");
        click(words.findViewById(R.id.btn_save_change));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/student/1001/save_assessment_subject/") != null
                && !words.loadingDialog.isShowing());
        // The latest dialog must not be the success one.
        assertEquals("no success dialog", null, ShadowDialog.getLatestDialog().findViewById(R.id.linear_old_theme));
    }

    private AssessmentListActivity start() throws Exception {
        AssessmentListActivity themes = Robolectric.buildActivity(AssessmentListActivity.class,
                new Intent(App.getInstance(), AssessmentListActivity.class)).setup().get();
        // Both the subjects POST and the end of the refresh are needed, since the list fills only
        // after the reply is handled.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/student/1001/assessment_subjects/") != null
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) themes.findViewById(R.id.swf_refresh)).isRefreshing());
        return themes;
    }

    /** A ButterKnife click: it takes the next one once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring at exactly 480 by 4000 binds every row of these short lists, so getChildAt(row)
     * matches the adapter position as long as nothing is scrolled.
     */
    private static View row(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(row);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the assessment screens. AssessmentActivity lists the current child's terms,
 * a tapped term opens SubjectStatisticsActivity with its subjects, and a tapped subject opens
 * SubjectOverviewActivity. openFirstTerm() drives the first two screens and waits for both
 * requests; the tests then read rows from the RecyclerView after cellView() forces a layout. The
 * filter test opens the level and date popups through private fields and checks how each choice
 * changes the row count.
 */
package com.zenvetia.diibear.module.assessment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.TermInfo;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The current child's assessment terms (home menu "assessment" for centres on upload type
 * 1) and, for a term, its subjects with their status, filtered by status, keyword and dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AssessmentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Stores the logged-in user; child 1001 is the student named in every request.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void listsTheTermsAndATermsSubjectsWithTheirStatus() throws Exception {
        SubjectStatisticsActivity statistics = openFirstTerm();
        // The subject list is requested with term id 41, taken from the tapped term, and with
        // student 1001.
        assertEquals("ctly_id=41&student_id=1001", server.last("GET", "/api/assessmentnames/assessmentlist/").query);
        // The title bar shows the term's name.
        assertEquals("Term 1 assessment", statistics.titleBar.getTitle());
        RecyclerView rows = statistics.findViewById(R.id.rv_detail);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Numeracy", cell(rows, 0, R.id.tvDetailTitle));
        assertEquals("Accomplished", cell(rows, 0, R.id.tvDetailStatus));
        assertEquals("In Progress", cell(rows, 1, R.id.tvDetailStatus));
        assertEquals("a status of the list that reads not done", "N/A", cell(rows, 2, R.id.tvDetailStatus));

        cellView(rows, 0).performClick();
        Intent open = shadowOf(statistics).getNextStartedActivity();
        assertEquals(SubjectOverviewActivity.class.getName(), open.getComponent().getClassName());
        // Built by hand, since Robolectric only records the started intent.
        SubjectOverviewActivity subject = Robolectric.buildActivity(SubjectOverviewActivity.class, open).setup().get();
        assertEquals("Term 1 assessment", ((TextView) subject.findViewById(R.id.t_service)).getText().toString());
        // The learning text and the remarks come from the first subject's entry in the list
        // response.
        assertEquals("Counts objects to 20", ((TextView) subject.findViewById(R.id.tvLearning)).getText().toString());
        assertEquals("Counts with ease", ((TextView) subject.findViewById(R.id.tvRemarks)).getText().toString());
    }

    /** Status, keyword and start date each narrow the subjects; "All" and an empty keyword widen them again. */
    @Test
    public void statusKeywordAndDateFiltersNarrowTheSubjects() throws Exception {
        SubjectStatisticsActivity statistics = openFirstTerm();
        RecyclerView rows = statistics.findViewById(R.id.rv_detail);

        click(statistics.findViewById(R.id.rl_level_pick));
        // Reads the activity's levelPopup field by name, since the popup can be reached only
        // through it.
        ListView levels = ((PopupWindow) AppTestSupport.field(statistics, "levelPopup")).getContentView().findViewById(R.id.list_level);
        assertEquals("All, In Progress, Accomplished: no entry for not done", 3, levels.getAdapter().getCount());
        // Position 1 is In Progress, which only Language has.
        levels.performItemClick(null, 1, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Language", cell(rows, 0, R.id.tvDetailTitle));
        // Position 0, All, brings back all three rows.
        levels.performItemClick(null, 0, 0);
        assertEquals(3, rows.getAdapter().getItemCount());

        EditText search = statistics.findViewById(R.id.edit_search);
        // The keyword takes effect when img_search is clicked, leaving Motor skills; clearing the
        // field restores all rows without a click.
        search.setText("crayon");
        click(statistics.findViewById(R.id.img_search));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Motor skills", cell(rows, 0, R.id.tvDetailTitle));
        search.setText("");
        assertEquals(3, rows.getAdapter().getItemCount());

        click(statistics.findViewById(R.id.rl_date_pick));
        View dates = ((PopupWindow) AppTestSupport.field(statistics, "datePopup")).getContentView();
        dates.findViewById(R.id.ll_start_date).performClick();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(2026, 2, 1);
        dates.findViewById(R.id.text_ok).performClick();
        // Subjects that end before the start date, or that have no dates, are dropped, which
        // leaves only Language.
        assertEquals("ends before the start or has no dates: left out", 1, rows.getAdapter().getItemCount());
        assertEquals("Language", cell(rows, 0, R.id.tvDetailTitle));
        // The filter is kept as a yyyy-MM-dd string.
        assertEquals("2026-03-01", AppTestSupport.field(statistics, "startDateFilter"));
    }

    private SubjectStatisticsActivity openFirstTerm() throws Exception {
        AssessmentActivity terms = Robolectric.buildActivity(AssessmentActivity.class,
                new Intent(App.getInstance(), AssessmentActivity.class)).setup().get();
        // PullToRefreshListView wraps a ListView as its first child, and that ListView holds the
        // adapter.
        ListView list = (ListView) ((PullToRefreshListView) terms.findViewById(R.id.lvClassName)).getChildAt(0);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/assessmentnames/") != null && !terms.loadingDialog.isShowing());
        // The adapter count includes the refresh header and the footer, so two terms give 4.
        assertEquals("the refresh header, two terms and the footer", 4, list.getAdapter().getCount());
        assertEquals("student_id=1001", server.last("GET", "/api/assessmentnames/").query);
        // Position 1 is the first term, after the header at 0.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(SubjectStatisticsActivity.class.getName(), next.getComponent().getClassName());
        // The term travels as a Parcelable under "bean"; its id 41 is the one sent with the
        // subject-list request.
        TermInfo.ResultsBean term = next.getParcelableExtra("bean");
        assertEquals(41, term.getId());

        SubjectStatisticsActivity statistics = Robolectric.buildActivity(SubjectStatisticsActivity.class, next).setup().get();
        // Waits for the subject request and for the loading dialog to close, so the rows are bound
        // before the caller reads them.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/assessmentnames/assessmentlist/") != null
                && !statistics.loadingDialog.isShowing());
        return statistics;
    }

    /** A ButterKnife click: it takes the next one once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String cell(RecyclerView rows, int row, int id) {
        return ((TextView) cellView(rows, row).findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates child views only during layout, so it is measured and laid out at 480
     * by 4000 pixels, tall enough for every row; getChildAt(row) then matches the adapter position
     * because nothing has scrolled.
     */
    private static View cellView(RecyclerView rows, int row) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        return rows.getChildAt(row);
    }
}

/*
 * Runs AssessmentReportActivity under Robolectric and checks the report list and detail requests
 * sent to the server, along with the rows bound from their replies. Each test opens the screen
 * through start(), which waits until the list has an adapter and the loading dialog has closed.
 * Rows are then read through row(), which lays the RecyclerView out so that its children exist.
 * Calling server.reset() in the middle of a test drops the requests recorded so far, so that
 * server.last returns only a request made after it. loadMore reaches the refresh layout's private
 * pull-up step through reflection.
 */
package com.zenvetia.diibear.module.assessment_report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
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

import java.lang.reflect.Method;

/**
 * The current child's progress reports (course home menu "assessment report") and one
 * report's fields: texts, and choices with the chosen ones ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AssessmentReportActivityTest {

    /**
     * Records each request the screens send: last(method, path) gives the newest one with its
     * fields, and requests() gives them all.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server is set up for every test, and tearDown's AppTestSupport.reset() clears it
        // afterwards.
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void listsTheReportsAndShowsAReportsFields() throws Exception {
        AssessmentReportActivity reports = start();
        // The first load asks for student 1001's reports starting at page 1.
        assertEquals("1001", server.last("GET", "/api/assessmentsv2/student/progress/report/").fields.get("student_id"));
        assertEquals("1", server.last("GET", "/api/assessmentsv2/student/progress/report/").fields.get("page"));
        RecyclerView list = reports.findViewById(R.id.rv_data);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("End-of-year progress report", text(row(list, 1), R.id.tv_title));
        assertEquals("2026-11-27", text(row(list, 1), R.id.tv_time));

        // Robolectric does not launch the started activity. It only records the Intent, and
        // getNextStartedActivity hands that Intent back.
        row(list, 0).performClick();
        Intent open = shadowOf(reports).getNextStartedActivity();
        assertEquals(AssessmentReportDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is built from the very Intent the list sent, so it gets whatever
        // extras the row click put in it.
        AssessmentReportDetailActivity detail = Robolectric.buildActivity(AssessmentReportDetailActivity.class, open).setup().get();
        AppTestSupport.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_title)).getAdapter() != null);
        // Exactly one detail request is made, and it is for report 91, the id of the first row. A
        // count of two would mean the detail was loaded twice.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/api/assessmentsv2/student/progress/report/detail/91/")).count());
        RecyclerView fields = detail.findViewById(R.id.rv_title);
        assertEquals("Amy joins in every activity.", text(row(fields, 0), R.id.tv_content));
        // The second field is a choice field, and its options sit in a list nested inside its row.
        RecyclerView choices = row(fields, 1).findViewById(R.id.rv_data);
        assertEquals(3, choices.getAdapter().getItemCount());
        // getCreatedFromResId reports which drawable resource the tick image was made from. An
        // unchosen option shows the default check and a chosen one shows the checked drawable.
        assertEquals(R.drawable.ssdk_oks_classic_check_default, tick(row(choices, 0)));
        assertEquals("Developing", text(row(choices, 1), R.id.tv_title));
        assertEquals(R.drawable.ssdk_oks_classic_check_checked, tick(row(choices, 1)));
    }

    /** A pull-down reloads page 1 in place of the rows shown, not after them. */
    @Test
    public void refreshReplacesTheFirstPage() throws Exception {
        AssessmentReportActivity reports = start();
        server.reset();
        ((TwinklingRefreshLayout) reports.findViewById(R.id.refresh_layout)).startRefresh();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/assessmentsv2/student/progress/report/") != null
                && !reports.loadingDialog.isShowing());
        assertEquals("1", server.last("GET", "/api/assessmentsv2/student/progress/report/").fields.get("page"));
        // The count is still 2 and not 4, so the refreshed page replaced the rows instead of being
        // appended after them.
        assertEquals(2, ((RecyclerView) reports.findViewById(R.id.rv_data)).getAdapter().getItemCount());
    }

    /** A child with no report sees the no-data text, not a blank page. */
    @Test
    public void noReportSaysSo() throws Exception {
        // The reply holds a zero count and an empty results array.
        server.add("GET", "/api/assessmentsv2/student/progress/report/", 200, "{\"count\": 0, \"results\": []}");
        AssessmentReportActivity reports = start();
        // With no reports, the list shows a single row at position 0 that carries the no-data
        // text.
        TextView empty = row(reports.findViewById(R.id.rv_data), 0).findViewById(R.id.name);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No data", empty.getText().toString());
    }

    /** A load-more that fails asks for the same page the next time, so its reports are not skipped. */
    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        AssessmentReportActivity reports = start();
        server.reset();
        // This 500 reply is returned only to a request whose page field is "2".
        server.add("GET", "/api/assessmentsv2/student/progress/report/", 500, "{}").when("page", "2");
        loadMore(reports);
        assertEquals("2", server.last("GET", "/api/assessmentsv2/student/progress/report/").fields.get("page"));
        server.reset();
        loadMore(reports);
        // Asking for "2" again shows that the failed load did not advance the page counter.
        assertEquals("2", server.last("GET", "/api/assessmentsv2/student/progress/report/").fields.get("page"));
    }

    /** The layout's own pull-up step, which a drag past the list's end runs. */
    private void loadMore(AssessmentReportActivity reports) throws Exception {
        // getDeclaredMethod together with setAccessible is needed here because startLoadMore is
        // not public on TwinklingRefreshLayout.
        Method startLoadMore = TwinklingRefreshLayout.class.getDeclaredMethod("startLoadMore");
        startLoadMore.setAccessible(true);
        startLoadMore.invoke(reports.findViewById(R.id.refresh_layout));
        // Callers reset the server before calling this, so last() stays null until this load's own
        // request has been recorded.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/assessmentsv2/student/progress/report/") != null
                && !reports.loadingDialog.isShowing());
    }

    private AssessmentReportActivity start() throws Exception {
        AssessmentReportActivity reports = Robolectric.buildActivity(AssessmentReportActivity.class,
                new Intent(App.getInstance(), AssessmentReportActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> ((RecyclerView) reports.findViewById(R.id.rv_data)).getAdapter() != null
                && !reports.loadingDialog.isShowing());
        return reports;
    }

    private static int tick(View row) {
        // Gives the resource id of the drawable shown by the row's choice icon.
        return shadowOf(((ImageView) row.findViewById(R.id.ic_choice)).getDrawable()).getCreatedFromResId();
    }

    private static View row(RecyclerView list, int row) {
        // Measuring at an exact 480 by 4000 pixels gives room for every row in these short lists.
        // getChildAt(row) matches the adapter position only because the list has not been
        // scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(row);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

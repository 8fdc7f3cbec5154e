/*
 * Drives the course home's "moments" tab. It checks the requests the tab sends for moments and
 * activities, a like on a moment, and the text of the day report dialog. The first test finds
 * recorded requests by path and checks the query or JSON body each source used. The second queues
 * the activity-list reply before the activity is built, draws the list so the day header exists,
 * and taps where that header lies. texts gathers every TextView's text under a view, one per line,
 * so a dialog's content can be searched as one string.
 */
package com.zenvetia.diibear.module.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.Dialog.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The course home's "moments" tab merges the child's photo moments, activities and
 * medication records into one list; a moment can be liked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseMomentFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void showsTheChildsMomentAndLikesIt() throws Exception {
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).setCurrentTabByTag("moments");
        shadowOf(Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag("moments").getView();
        RecyclerView moments = tab.findViewById(R.id.rv_moment);
        // Any item at all is enough here: the tab merges several sources, and this test does not
        // depend on how many arrive.
        AppTestSupport.waitFor(() -> moments.getAdapter().getItemCount() > 0);
        // the first page of each (the home tab asks for 3 moments; a short list may go on to page 2)
        assertEquals("number=30&order=-1", server.requests().stream().filter(r ->
                r.path.equals("/api/student/2001/moments_video_v2/") && r.query.contains("number=30")).findFirst().get().query);
        // The activity list is a POST whose JSON body carries the student id in an array and the
        // page numbers as strings.
        assertEquals("{\"studentid\":[2001],\"page\":\"1\",\"page_size\":\"30\"}", server.requests().stream().filter(r ->
                r.path.equals("/api/infanttracking/activity/listactivity/")).findFirst().get().body);
        // With items present, the no-data text must stay hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.text_no_data).getVisibility());

        // The last laid-out row is the one liked, and its praise is expected on the path for batch
        // 9201.
        View row = CourseFragmentTest.list(moments).getChildAt(moments.getChildCount() - 1);
        row.findViewById(R.id.image_parise).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/photobatch/9201/praise/") != null);
    }

    /** A bottle feed whose amount has no decimal point ("120") shows in the day report as 120ml. */
    @Test
    public void dayReportShowsABottleAmountWithoutADecimalPoint() throws Exception {
        // Queued before the activity is built, so the tab's activity request gets this reply: one
        // bottle entry whose bottle_amount is the string "120" with no decimal point.
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 1, \"results\": [{\"id\": 6701, "
                + "\"activity_type\": 0, \"active_time\": \"2026-12-11T09:30:00+08:00\", \"add_time\": \"2026-12-11T09:40:00+08:00\", "
                + "\"notes\": \"\", \"can_update\": \"1\", \"created_by\": 61, \"create_by_avatar\": \"\", \"create_by_name\": \"Mr Lee\", "
                + "\"create_by_nickname\": \"Coach Lee\", \"students\": [{\"id\": 2001, \"full_name\": \"Chloe Tan\", \"avatar_url\": \"\"}], "
                + "\"photobatch\": {\"id\": 9701, \"uploaded_photos\": []}, \"activity\": {\"amount_type\": 1, "
                + "\"amount_type_display\": \"Bottle\", \"food_amount\": 0, \"bottle_amount\": \"120\", \"meal_items\": []}}]}");
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).setCurrentTabByTag("moments");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView moments = home.getSupportFragmentManager().findFragmentByTag("moments").getView().findViewById(R.id.rv_moment);
        // Waits for at least two items before drawing, so the list has rows for the header to sit
        // over.
        AppTestSupport.waitFor(() -> moments.getAdapter().getItemCount() >= 2);

        // the day's header is drawn over the first row; a tap on it opens the day report
        CourseFragmentTest.list(moments).draw(new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A down and an up at (20, 5), 50 ms apart, make a tap near the top-left of the list,
        // where the header is drawn.
        moments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 5, 0));
        moments.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 5, 0));
        // Idling runs the tap's handling, so the report dialog is shown before the dialogs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // a loading dialog may be shown after the report: read the report itself
        Dialog report = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).reduce((a, b) -> b).get();
        // The amount "120", which has no decimal point, must still print as Bottle:120ml.
        assertTrue(texts(report.getWindow().getDecorView()).contains("Bottle:120ml"));
    }

    private static String texts(View view) {
        // A TextView adds its text and a newline and is not descended into. A ViewGroup
        // concatenates its children's results in order, and any other view adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

package com.zenvetia.diibear.module.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 65: the course home's "moments" tab merges the child's photo moments, activities and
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
        // Runs the tab switch's fragment transaction so the "moments" fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag("moments").getView();
        RecyclerView moments = tab.findViewById(R.id.rv_moment);
        // The merged list's length depends on three sources, so any row at all is enough.
        AppTestSupport.waitFor(() -> moments.getAdapter().getItemCount() > 0);
        // the first page of each (the home tab asks for 3 moments; a short list may go on to page 2)
        assertEquals("number=30&order=-1", server.requests().stream().filter(r ->
                r.path.equals("/api/student/2001/moments_video_v2/") && r.query.contains("number=30")).findFirst().get().query);
        // Exact JSON: studentid is a number array while page and page_size are strings.
        assertEquals("{\"studentid\":[2001],\"page\":\"1\",\"page_size\":\"30\"}", server.requests().stream().filter(r ->
                r.path.equals("/api/infanttracking/activity/listactivity/")).findFirst().get().body);
        // The no-data text is hidden once the list has rows.
        assertEquals(View.GONE, tab.findViewById(R.id.text_no_data).getVisibility());

        // The receiver list(moments) is evaluated before the argument, so getChildCount counts
        // laid-out rows; the last one is the moment with batch 9201.
        View row = CourseFragmentTest.list(moments).getChildAt(moments.getChildCount() - 1);
        row.findViewById(R.id.image_parise).performClick();
        // Liking sends a POST to that batch's praise path.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/photobatch/9201/praise/") != null);
    }
}

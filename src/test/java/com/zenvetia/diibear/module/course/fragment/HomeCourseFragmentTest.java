package com.zenvetia.diibear.module.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The legacy course home and course happenings. Nothing in the app hosts these fragments
 * (their legacy home screen is not in the sources); each is added to a plain activity, for the
 * course-centre child Chloe (2001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeCourseFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.logInCourseCentre();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * commitNow attaches the fragment synchronously, so getView returns its view on return; a
     * plain commit would leave the transaction queued and the view null. Each call builds a new
     * host activity.
     */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void legacyCourseHomeShowsLessonsLeftAndHappeningsListThem() throws Exception {
        View home = host(new HomeCourseFragment());
        RecyclerView feed = home.findViewById(R.id.rv_home);
        AppTestSupport.waitFor(() -> feed.getAdapter() != null
                && CourseFragmentTest.shows(feed, R.id.tv_course_signed_content, "Robotics K2-A: 6 lessons left"));
        // The recorded query shows the paging the fragment asks for: page 0, 10 items.
        assertEquals("page=0&number=10", server.last("GET", "/api/student/2001/left_lessons/").query);
        // The empty-state text stays hidden once rows have arrived.
        assertEquals(View.GONE, home.findViewById(R.id.text_no_data).getVisibility());

        View happenings = host(new CourseHappingsFragment());
        RecyclerView list = happenings.findViewById(R.id.rv_happening);
        AppTestSupport.waitFor(() -> list.getAdapter() != null
                && CourseFragmentTest.shows(list, R.id.tv_content_title, "Visit to the zoo"));
        // Happenings are requested three at a time.
        assertEquals("number=3", server.last("GET", "/api/student/2001/happenings/").query);
    }

    /** A photo tapped in the legacy course home's moment opens the preview showing the date it was taken. */
    @Test
    public void tappedMomentPhotoPreviewShowsItsTakenDate() throws Exception {
        HomeCourseFragment fragment = new HomeCourseFragment();
        RecyclerView feed = host(fragment).findViewById(R.id.rv_home);
        // isLoading is read by reflection; waiting for it to be false as well as for the row keeps
        // items from changing while it is read below.
        AppTestSupport.waitFor(() -> feed.getAdapter() != null && !(Boolean) AppTestSupport.field(fragment, "isLoading")
                && CourseFragmentTest.shows(feed, R.id.tv_desc, "Painting with sponges"));
        List<Common> items = AppTestSupport.field(fragment, "items");
        // Linear search for the first "moment" item; its list index is used as its adapter
        // position. If there is none, the loop runs past the end and get throws.
        int index = 0;
        while (!"moment".equals(items.get(index).getType())) {
            index++;
        }

        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the moment
        // must be laid out on screen before the first thumbnail is clicked.
        shadowOf((GridView) feed.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.gv_thumbs)).performItemClick(0);
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The preview is built from the intent the click started, so the date it shows comes from
        // that intent's extras.
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, opened).setup().get();
        assertEquals("2024-03-04", ((TextView) preview.findViewById(R.id.tv_img_date)).getText().toString());
    }
}

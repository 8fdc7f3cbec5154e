/*
 * Checks MomentsByDateActivity, which groups photos into day rows drawn from two sources the
 * screen switches between: moments, then attendance records. The first test opens it from the
 * moments tab's title-bar left action and reads each source's first request and rows. The second
 * test builds it directly with a full page of ten moments, to check where the next page starts.
 * Each test stores a login first and resets the shared state afterwards.
 */
package com.zenvetia.diibear.module.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The child's photos grouped by day, opened from the moments tab's title bar, first from
 * the moments, then from the attendance records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MomentsByDateActivityTest {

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
    public void groupsMomentPhotosThenAttendancePhotosByDay() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(App.getInstance(), NewHomeActivity.class)).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("moments");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.title_bar_main).findViewById(R.id.img_title_left_action).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentsByDateActivity.class.getName(), opened.getComponent().getClassName());

        MomentsByDateActivity activity = Robolectric.buildActivity(MomentsByDateActivity.class, opened).setup().get();
        RecyclerView days = activity.findViewById(R.id.rv_moments);
        // Both the request and a count of 2 are awaited, so the rows checked come from the moments
        // reply; that first request asks for 10 moments.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/moments_video/") != null && days.getAdapter().getItemCount() == 2);
        assertEquals("number=10", server.last("GET", "/api/student/1001/moments_video/").query);
        assertEquals("Mar 04", text(days.getChildAt(0), R.id.tv_day));
        // The Mar 04 row holds a single thumbnail child.
        assertEquals(1, ((ViewGroup) days.getChildAt(0).findViewById(R.id.gv_thumbs)).getChildCount());

        // Switching to attendance replaces the rows: its first page (page=1) gives 3 rows, with
        // Mar 06 before Mar 05, so newer days come first.
        activity.findViewById(R.id.ll_attendance).performClick();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/attendance_photos/") != null && days.getAdapter().getItemCount() == 3);
        assertEquals("page=1", server.last("GET", "/api/student/1001/attendance_photos/").query);
        assertEquals("Mar 06", text(days.getChildAt(0), R.id.tv_day));
        assertEquals("the record without a photo is left out",
                1, ((ViewGroup) days.getChildAt(0).findViewById(R.id.gv_thumbs)).getChildCount());
        assertEquals("Mar 05", text(days.getChildAt(1), R.id.tv_day));
    }

    /** A page whose last moment has no photos: the next page starts after that moment. */
    @Test
    public void theNextPageStartsAfterAMomentWithoutPhotos() throws Exception {
        // Builds ten moments with batch_id 9200 - i, from 9199 down to 9190. Moments 1 to 9 carry
        // one photo each, with takendate 2024-02-11 to 2024-02-19. Moment 10 (batch 9190) has
        // uploaded_photos null.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ", ").append("{\"batch_id\": ").append(9200 - i).append(", \"publish_at\": \"2024-03-10 09:00\", \"uploaded_photos\": ")
                    .append(i == 10 ? "null" : "[{\"id\": " + (92000 + i) + ", \"thumb\": \"/media/moments/t" + i + ".jpg\", \"photo\": \"/media/moments/p" + i
                            + ".jpg\", \"takendate\": \"2024-02-" + (10 + i) + "\"}]").append("}");
        }
        // Every moments_video request gets this page, which holds the full ten the screen asks
        // for, so reaching the end must ask for more.
        server.add("GET", "/api/student/{id}/moments_video/", 200, "{\"status\": 1, \"photos\": [" + page + "]}");
        MomentsByDateActivity activity = Robolectric.buildActivity(MomentsByDateActivity.class,
                new Intent(App.getInstance(), MomentsByDateActivity.class)).setup().get();
        RecyclerView days = activity.findViewById(R.id.rv_moments);
        // Ten rows and a closed loading dialog mean the first page is fully handled before the
        // scroll.
        AppTestSupport.waitFor(() -> days.getAdapter().getItemCount() == 10 && !activity.loadingDialog.isShowing());

        // Reset before scrolling, so the moments_video request found next is the one the scroll
        // caused.
        server.reset();
        // A scroll far past the end of the list.
        days.smoothScrollBy(0, 100000);
        AppTestSupport.waitFor(() -> {
            // Each check advances the main looper by 100 ms, letting the smooth scroll run its
            // frames until it reaches the end and asks for the next page.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return server.last("GET", "/api/student/1001/moments_video/") != null;
        });
        // currentid must be 9190, the batch of the last moment even though it has no photos, not
        // 9191, the last one that has a photo.
        assertEquals("9190", server.last("GET", "/api/student/1001/moments_video/").fields.get("currentid"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

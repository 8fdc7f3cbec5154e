/*
 * Tests the course home's course tab and holds static helpers that other course tests reuse to
 * find and read RecyclerView rows. list walks a view tree depth-first and lays out the first
 * RecyclerView it finds at 1080x4000, so its visible rows exist as children. shows and text then
 * read TextViews from those rows. Both tests follow the same order: switch the FragmentTabHost to
 * the "course" tag, idle the main looper so the fragment attaches, and wait for the server's three
 * classes. Only after that do they click rows or drive the load-more listener by hand.
 */
package com.zenvetia.diibear.module.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.course.HistorySignedActivity;
import com.zenvetia.diibear.module.course.SignHistoryActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/**
 * The course home's "course" tab lists the child's classes with the lessons left; a class
 * opens its attended lessons (SignHistoryActivity), the first row the whole attendance history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseFragmentTest {

    /**
     * Shared server handle from AppTestSupport; the assertions inspect its recorded requests and
     * queue its replies.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** The first RecyclerView under root, laid out so that its rows exist. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            // Without an explicit measure and layout the list has no child rows, so getChildAt
            // would return null. A height of 4000 px leaves room for every row these tests read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list;
        }
        // Pre-order and in child order, so the first RecyclerView met wins. A leaf that is not a
        // list yields null, and the walk moves on to the next sibling.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a row of the laid-out list shows text in its view id. */
    public static boolean shows(RecyclerView rows, int id, String text) {
        // Lays the rows out first, so items that arrived since the last layout have views. Only
        // rows that fit in the 4000 px height are searched.
        list(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(id);
            // Rows without that id are skipped rather than failing the search, and the match must
            // equal the whole text exactly.
            if (view != null && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    public static String text(View row, int id) {
        // Fails the calling test with a ClassCastException if the id is not a TextView, or a
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheClassesAndOpensAttendedLessonsAndHistory() throws Exception {
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).setCurrentTabByTag("course");
        // Idling runs the tab switch's fragment transaction, so findFragmentByTag finds a fragment
        // with a view.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag("course").getView();
        // The adapter fills only when the reply arrives, so the test waits for all three classes
        // before reading rows.
        AppTestSupport.waitFor(() -> list(tab).getAdapter().getItemCount() == 3);
        // The first request asks for page 0 with 10 classes per page.
        assertEquals("page=0&number=10", server.last("GET", "/api/student/2001/all_klassschedules/").query);
        RecyclerView classes = list(tab);
        // The third laid-out row is the art class, which shows 3 lessons left.
        View art = classes.getChildAt(2);
        assertEquals("Creative Art (By Period)", text(art, R.id.tv_course_title));
        assertEquals("3", text(art, R.id.tv_spare_time));
        // Taken off the queue so that each later getNextStartedActivity returns the intent its own
        // click started.
        shadowOf(home).getNextStartedActivity(); // the permission request of the course home

        // a class with no attended lesson says so (the page keeps one SignedRecordFragment, so it is closed after)
        classes.getChildAt(1).findViewById(R.id.btn_course_signed).performClick();
        // The intent the click just started drives a fresh SignHistoryActivity, which has to reach
        // setup before its views exist.
        ActivityController<SignHistoryActivity> none = Robolectric.buildActivity(SignHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppTestSupport.waitFor(() -> none.get().findViewById(R.id.text_no_data) != null
                && none.get().findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No data", text(none.get().getWindow().getDecorView(), R.id.text_no_data));
        none.pause().stop().destroy();

        art.findViewById(R.id.btn_course_signed).performClick();
        // The intent started by the art row's button must target SignHistoryActivity and carry
        // that class's klassid, 302.
        Intent signIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SignHistoryActivity.class.getName(), signIntent.getComponent().getClassName());
        assertEquals(302, signIntent.getIntExtra("klassid", 0));
        Activity signed = Robolectric.buildActivity(SignHistoryActivity.class, signIntent).setup().get();
        // Waits for both the attendance request and two bound lessons, so the rows read below come
        // from the server's reply.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/2001/attendance_record/") != null
                && list(signed.getWindow().getDecorView()).getAdapter().getItemCount() == 2);
        View lesson = list(signed.getWindow().getDecorView()).getChildAt(0);
        assertEquals("2026-12-05 Sat 10:00-11:30", text(lesson, R.id.tv_course_time));
        assertEquals("Attended on 2026-12-05 09:55", text(lesson, R.id.tv_signed_time));

        // Lets pending main-thread work finish before the next click on the home screen.
        shadowOf(Looper.getMainLooper()).idle();
        classes.getChildAt(0).findViewById(R.id.btn_history_signed).performClick();
        Intent historyIntent = shadowOf(home).getNextStartedActivity();
        assertEquals("the second class uses class packages", 1, historyIntent.getIntExtra("use_class_bag", 0));
        Activity history = Robolectric.buildActivity(HistorySignedActivity.class, historyIntent).setup().get();
        // The history screen is built from the started intent and fills its list from its own
        // request, hence the wait for two rows.
        AppTestSupport.waitFor(() -> list(history.getWindow().getDecorView()).getAdapter().getItemCount() == 2);
        View made = list(history.getWindow().getDecorView()).getChildAt(1);
        assertEquals("Creative Art", text(made, R.id.tv_signed_course_class));
        // The second history row is a make-up lesson and is labelled with the txt_course_makeup
        // string.
        assertEquals(history.getString(R.string.txt_course_makeup), text(made, R.id.tv_signed_course_type));
    }

    /** A load-more that fails is asked for again by the next load-more, so its courses are not skipped. */
    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).setCurrentTabByTag("course");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment course = home.getSupportFragmentManager().findFragmentByTag("course");
        AppTestSupport.waitFor(() -> list(course.getView()).getAdapter().getItemCount() == 3);
        // the list's load-more, as scrolling to its end gives it
        PullLoadMoreRecyclerView.OnPullLoadMoreListener loadMore =
                AppTestSupport.field(AppTestSupport.field(course, "pullLoadMoreRecyclerView"), "listener");
        String path = "/api/student/2001/all_klassschedules/";

        // Makes the server answer this path with a 500, so the load-more below fails.
        server.add("GET", path, 500, "{}");
        loadMore.onLoadMore();
        // The app's static OkHttpClient is read by reflection so the test can wait until no call
        // is running. This lets the failure handling finish before the second load-more is
        // started.
        Field field = HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        // page=1 is the page after the first page 0 with 10 per page. The test also waits for the
        // dispatcher to go idle.
        AppTestSupport.waitFor(() -> "page=1&number=10".equals(server.last("GET", path).query)
                && client.dispatcher().runningCallsCount() == 0);

        // An empty list with a 200, so the repeated load-more succeeds.
        server.add("GET", path, 200, "[]");
        loadMore.onLoadMore();
        // Three requests in all: the first page, the failed page 1 and its repeat. The last must
        // ask for page 1 again, not page 2.
        AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.path.equals(path)).count() == 3);
        assertEquals("page=1&number=10", server.last("GET", path).query);
    }
}

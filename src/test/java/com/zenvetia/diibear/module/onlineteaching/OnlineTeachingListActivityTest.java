/*
 * Checks a course-centre child's online lesson list, the current and past lesson detail screens
 * and the history list. setUp logs in the course-centre account and puts its course data into the
 * static CourseHomeActivity.courseList with the first centre selected; the list opened with extra
 * "course" reads it, so tests open screens directly without going through the home screen. Each
 * test queues any special reply before building its screen, then waits until the reply shows in a
 * view. lessonIntent and lessonWithoutDescription let the detail screens be opened by lesson id
 * alone with a reply that has no description.
 */
package com.zenvetia.diibear.module.onlineteaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Schedule;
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
import java.util.ArrayList;

/**
 * The online (Zoom) lessons of a course-centre child. Nothing in the app starts the list;
 * it is opened in course mode (extra "course"), as it reads the centres CourseHomeActivity holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OnlineTeachingListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // courseList is a static field, so it must be filled before any screen that reads it is
        // built.
        CourseHomeActivity.courseList = AppTestSupport.logInCourseCentre().getParcelableArrayListExtra("course_data");
        // Selecting the first centre decides which child the lists ask about; the requests below
        // carry child_id=2001.
        CourseHomeActivity.courseList.get(0).setSelected(true);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void listsTheLessonAndShowsItsZoomMeetingToJoin() throws Exception {
        Intent intent = new Intent(App.getInstance(), OnlineTeachingListActivity.class).putExtra("course", true);
        OnlineTeachingListActivity list = Robolectric.buildActivity(OnlineTeachingListActivity.class, intent).setup().get();
        RecyclerView lessons = list.findViewById(R.id.rv_class_list);
        AppTestSupport.waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        // The request is a POST, so the child id travels in the form body and not in the query.
        assertEquals("child_id=2001", server.last("POST", "/api/broadcasting/schedule/list/").body);
        // A RecyclerView has no child views until it is measured and laid out. measure(0, 0) uses
        // UNSPECIFIED specs, and layout then gives it a 1000 by 2000 box.
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1000, 2000);
        assertEquals("Robotics at home: sensors", ((TextView) lessons.getChildAt(0).findViewById(R.id.tv_lesson_name)).getText().toString());

        // Granted before the tap so the detail screen starts with the Bluetooth permissions
        // already held.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_ADVERTISE, android.Manifest.permission.BLUETOOTH_CONNECT);
        lessons.getChildAt(0).performClick();
        // Runs the work posted by the click so the detail intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(list).getNextStartedActivity();
        DetailOnlineLessonActivity detail = Robolectric.buildActivity(DetailOnlineLessonActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/broadcasting/schedule/4501/") != null
                && "Mr Lee".equals(((TextView) detail.findViewById(R.id.et_lesson_speaker)).getText().toString()));
        // A further idle lets the dialog dismissal posted after loading run before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the loading dialog closes once the lesson is in", detail.loadingDialog.isShowing());
        TextView join = detail.findViewById(R.id.tv_button);
        assertEquals(detail.getString(R.string.string_lesson_join), join.getText().toString());
        assertTrue("status 2: the lesson is on", join.isEnabled());

        // The help button opens a popup the screen keeps in its private helpPopup field, read here
        // by reflection.
        detail.findViewById(R.id.rl_help).performClick();
        PopupWindow help = AppTestSupport.field(detail, "helpPopup");
        // The hint is formatted with the meeting id, the password and the join link, in that
        // order.
        assertEquals(String.format(detail.getString(R.string.lesson_meeting_hint2), "81234567890", "Rb7x2026",
                "https://zoom.us/j/81234567890?pwd=Rb7x"), ((TextView) help.getContentView().findViewById(R.id.tv_help)).getText().toString());
        // Copy puts the link on the clipboard and also closes the popup, as the last assertion
        // checks.
        help.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("the join link is handed on", "https://zoom.us/j/81234567890?pwd=Rb7x",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(help.isShowing());

        // The title bar's right action opens the lesson history.
        list.findViewById(R.id.text_right_action).performClick();
        Intent historyIntent = shadowOf(list).getNextStartedActivity();
        LessonHistoryActivity history = Robolectric.buildActivity(LessonHistoryActivity.class, historyIntent).setup().get();
        RecyclerView past = history.findViewById(R.id.rv_class_list);
        AppTestSupport.waitFor(() -> past.getAdapter().getItemCount() == 1);
        // The history list uses the same endpoint, with is_history=true placed before the child
        // id.
        assertEquals("is_history=true&child_id=2001", server.last("POST", "/api/broadcasting/schedule/list/").body);
        // Idled before layout so the adapter's posted update is in place when the rows are built.
        shadowOf(Looper.getMainLooper()).idle();
        past.measure(0, 0);
        past.layout(0, 0, 1000, 2000);
        // Tapping the past lesson opens its detail, which is matched by the second lesson name.
        past.getChildAt(0).performClick();
        HistoryDetailOnlineLessonActivity pastDetail = Robolectric.buildActivity(HistoryDetailOnlineLessonActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> "Robotics at home: motors".equals(
                ((TextView) pastDetail.findViewById(R.id.et_lesson_name)).getText().toString()));
    }

    /** A child with no online lesson sees the empty list say so. */
    @Test
    public void noLessonShowsTheEmptyView() throws Exception {
        // Even with an empty schedules array the adapter reports one item, the empty-state row
        // checked below.
        server.add("POST", "/api/broadcasting/schedule/list/", 200, "{\"schedules\": []}");
        Intent intent = new Intent(App.getInstance(), OnlineTeachingListActivity.class).putExtra("course", true);
        OnlineTeachingListActivity list = Robolectric.buildActivity(OnlineTeachingListActivity.class, intent).setup().get();
        RecyclerView lessons = list.findViewById(R.id.rv_class_list);
        AppTestSupport.waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1000, 2000);
        ArrayList<View> said = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
        lessons.getChildAt(0).findViewsWithText(said, "No data", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());
    }

    /** A lesson sent without a description opens with the description left empty. */
    @Test
    public void aLessonWithoutADescriptionOpens() throws Exception {
        // Queued before the screen is built, so the first request for lesson 4501 gets this reply;
        // status 2 is the current-lesson state used above.
        server.add("GET", "/api/broadcasting/schedule/4501/", 200, lessonWithoutDescription(4501, 2));
        DetailOnlineLessonActivity detail = Robolectric.buildActivity(DetailOnlineLessonActivity.class, lessonIntent(DetailOnlineLessonActivity.class, 4501)).setup().get();
        AppTestSupport.waitFor(() -> "Mr Lee".equals(((TextView) detail.findViewById(R.id.et_lesson_speaker)).getText().toString()));
        // A missing description key leaves the field as an empty string, and the screen still
        // opens.
        assertEquals("", ((TextView) detail.findViewById(R.id.et_lesson_description)).getText().toString());
    }

    /** The same for a past lesson. */
    @Test
    public void aPastLessonWithoutADescriptionOpens() throws Exception {
        // Status 3 with id 4401 is a past lesson for the history detail screen.
        server.add("GET", "/api/broadcasting/schedule/4401/", 200, lessonWithoutDescription(4401, 3));
        HistoryDetailOnlineLessonActivity pastDetail = Robolectric.buildActivity(HistoryDetailOnlineLessonActivity.class,
                lessonIntent(HistoryDetailOnlineLessonActivity.class, 4401)).setup().get();
        AppTestSupport.waitFor(() -> "Mr Lee".equals(((TextView) pastDetail.findViewById(R.id.et_lesson_speaker)).getText().toString()));
        assertEquals("", ((TextView) pastDetail.findViewById(R.id.et_lesson_description)).getText().toString());
    }

    /**
     * The Schedule carries only its id; the detail screen fetches everything else by that id.
     */
    private static Intent lessonIntent(Class<?> screen, int id) {
        Schedule lesson = new Schedule();
        lesson.setId(id);
        return new Intent(App.getInstance(), screen).putExtra("lesson", lesson);
    }

    /**
     * Builds a lesson reply with the given id and status; all other fields are fixed and there is
     * no description key.
     */
    private static String lessonWithoutDescription(int id, int status) {
        return "{\"id\": " + id + ", \"status\": " + status + ", \"name\": \"Robotics at home\", \"attendee\": {\"students\": [], \"internal\": []},"
                + " \"start_time\": \"19:00\", \"end_time\": \"19:45\", \"broadcast_type\": \"zoom\", \"scheduled_date\": \"2026-12-14\","
                + " \"zoom_meeting\": {\"join_url\": \"\", \"user_id\": \"\", \"meeting_password\": \"Rb7x2026\", \"meeting_id\": \"81234567890\", \"jwt_token\": \"\"},"
                + " \"cover\": \"\", \"record\": false, \"speaker\": \"Mr Lee\", \"can_start_meeting\": false, \"can_edit\": false, \"emails\": \"\", \"estudy_buddy\": \"\"}";
    }
}

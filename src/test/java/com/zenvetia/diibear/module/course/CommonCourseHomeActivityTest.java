/*
 * Opens CommonCourseHomeActivity the way the home menu does and waits for the first page of the
 * child's classes to load. It then checks the registration web page link and the extras passed
 * when a class's lessons are opened. Both tests rely on the static GlobalState flag, and tearDown
 * clears it so later tests do not see it.
 */
package com.zenvetia.diibear.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.module.course.newcourse.NewCourseListActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home menu's "new course" item opens CommonCourseHomeActivity (extra isNewCourse,
 * GlobalState.isNotificationsEnabled set, as HomeFragment2 does), which shows the child's
 * enrichment classes; "choose a class" opens the registration page, a class its lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CommonCourseHomeActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // The flag is static, so leaving it set would carry over into every later test in the same
        // process.
        GlobalState.isNotificationsEnabled = false;
        AppTestSupport.reset();
    }

    @Test
    public void listsTheEnrichmentClassesAndOpensRegistrationAndAClass() throws Exception {
        GlobalState.isNotificationsEnabled = true;
        Intent intent = new Intent(App.getInstance(), CommonCourseHomeActivity.class).putExtra("isNewCourse", true);
        CommonCourseHomeActivity home = Robolectric.buildActivity(CommonCourseHomeActivity.class, intent).setup().get();
        View root = home.getWindow().getDecorView();
        // Waits until the reply has produced exactly one class row.
        AppTestSupport.waitFor(() -> CourseFragmentTest.list(root).getAdapter().getItemCount() == 1);
        // The first page is asked for with page 0 and 10 classes per page.
        assertEquals("page=0&number=10", server.last("GET", "/api/student/1001/all_klassschedules_v2/").query);
        // Once a class is listed, the no-data text is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.text_no_data).getVisibility());

        home.findViewById(R.id.ll_choice_class).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HeadWebActivity.class.getName(), page.getComponent().getClassName());
        // The registration URL is built from the server URL, the session token, and student 1001.
        assertEquals(AppDirs.serverUrl + "/enrichment/parent_registration_manage/list/?csrftoken="
                + GlobalState.sessionToken + "&student_id=1001", page.getStringExtra("url"));

        RecyclerView classes = CourseFragmentTest.list(root);
        // The class row's signed button opens the lesson list for class 401, passing its name and
        // the lessons-left text "5/8".
        classes.getChildAt(0).findViewById(R.id.btn_course_signed).performClick();
        Intent lessons = shadowOf(home).getNextStartedActivity();
        assertEquals(NewCourseListActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(401, lessons.getIntExtra("klassid", 0));
        assertEquals("5/8", lessons.getStringExtra("left"));
        assertEquals("Drama K1-A", lessons.getStringExtra("classname"));
        // Only the start of the course text is checked, up to the opening bracket.
        assertTrue(lessons.getStringExtra("course").startsWith("Drama K1-A ("));
    }
}

/*
 * Logs in to the course centre, opens CourseParentingActivity, and switches to its second module.
 * It checks the level and course-list request bodies, the course rows, the lesson detail link, and
 * the paid orders list. The second test makes the new module's level request fail, then checks
 * that the type filter popup, read from the typePopup field, still opens. callsDone waits for the
 * shared OkHttpClient to have no running calls, so that a reply queued afterwards cannot reach an
 * earlier request.
 */
package com.zenvetia.diibear.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.module.newestore.LessonDetail2Activity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;

/**
 * The parenting courses of the course home's menu ("parenting courses", a plain Intent as
 * HomeCourseFragment2 starts it): the "Parenting" module's courses with their prices; a video
 * course opens its detail; the paid course orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseParentingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // The returned Intent is not used; only the login this call leaves behind is needed.
        AppTestSupport.logInCourseCentre();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void listsTheParentingModulesCoursesAndOpensOne() throws Exception {
        CourseParentingActivity parenting = Robolectric.buildActivity(CourseParentingActivity.class,
                new Intent(App.getInstance(), CourseParentingActivity.class)).setup().get();
        RecyclerView modules = parenting.findViewById(R.id.rvr_type_select);
        // Waits for both modules and for the first course-list request made at start.
        AppTestSupport.waitFor(() -> modules.getAdapter().getItemCount() == 2
                && server.last("POST", "/api/courseact/app/module_courselist/") != null);
        CourseFragmentTest.list(modules).getChildAt(1).performClick(); // the "Parenting" module
        RecyclerView courses = parenting.findViewById(R.id.rv_list);
        // Picking module 2 posts its id to level_list and reloads the course list for it.
        AppTestSupport.waitFor(() -> "{\"module_id\":2}".equals(server.last("POST", "/api/courseact/app/level_list/").body)
                && courses.getAdapter().getItemCount() == 2);
        // The course list is asked for with module 2 and every other filter set to 0.
        assertEquals("{\"module_id\":2,\"kind\":0,\"order\":0,\"level1\":0,\"level2\":0}",
                server.last("POST", "/api/courseact/app/module_courselist/").body);
        View first = CourseFragmentTest.list(courses).getChildAt(0);
        assertEquals("Bedtime stories that build vocabulary", CourseFragmentTest.text(first, R.id.tv_lesson_name));
        // The course row shows the price with two decimals, while the order row further down shows
        // the same amount as "S$ 19.9".
        assertEquals("S$ 19.90", CourseFragmentTest.text(first, R.id.tv_price));

        first.performClick();
        Intent detail = shadowOf(parenting).getNextStartedActivity();
        assertEquals(LessonDetail2Activity.class.getName(), detail.getComponent().getClassName());

        // The right title action opens the list of paid course orders.
        parenting.findViewById(R.id.img_title_right_action).performClick();
        Intent ordersIntent = shadowOf(parenting).getNextStartedActivity();
        CourseOrderListActivity orders = Robolectric.buildActivity(CourseOrderListActivity.class, ordersIntent).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The orders request asks for page 1 of 10, filtered to order type 1 and status 1.
        assertEquals("detail=1&page=1&order_type=1&page_size=10&order_status=1", server.last("GET", "/api/estore/purchase-order/").query);
        View order = CourseFragmentTest.list(list).getChildAt(0);
        assertEquals("S$ 19.9", CourseFragmentTest.text(order, R.id.tv_price));
        assertEquals(orders.getString(R.string.estore_course_paid), CourseFragmentTest.text(order, R.id.tv_status));
    }

    /**
     * Switching module clears the level choice until the module's levels arrive; when they fail,
     * the type filter (and a parent tapped in it) still opens on the levels shown before.
     */
    @Test
    public void typeFilterOpensWhenTheNewModulesLevelsFail() throws Exception {
        CourseParentingActivity parenting = Robolectric.buildActivity(CourseParentingActivity.class,
                new Intent(App.getInstance(), CourseParentingActivity.class)).setup().get();
        RecyclerView modules = parenting.findViewById(R.id.rvr_type_select);
        // Waiting for no running calls ensures that the failing reply added next can only answer
        // the new module's level request.
        AppTestSupport.waitFor(() -> modules.getAdapter().getItemCount() == 2 && callsDone());
        // From this point on, level_list answers 500.
        server.add("POST", "/api/courseact/app/level_list/", 500, "{}");
        CourseFragmentTest.list(modules).getChildAt(1).performClick();
        AppTestSupport.waitFor(() -> "{\"module_id\":2}".equals(server.last("POST", "/api/courseact/app/level_list/").body)
                && callsDone());

        click(parenting.findViewById(R.id.ll_type));
        PopupWindow types = AppTestSupport.field(parenting, "typePopup");
        assertTrue(types.isShowing());
        RecyclerView parents = types.getContentView().findViewById(R.id.rv_parent_type);
        // Taps the last parent type. After the popup is dismissed it is opened again, and it must
        // still show.
        CourseFragmentTest.list(parents).getChildAt(parents.getAdapter().getItemCount() - 1).performClick();
        types.dismiss();
        click(parenting.findViewById(R.id.ll_type));
        assertTrue(((PopupWindow) AppTestSupport.field(parenting, "typePopup")).isShowing());
    }

    private static boolean callsDone() throws Exception {
        // client is a static field of HttpClient, so it is read by reflection with a null
        // receiver. runningCallsCount counts only calls in flight, not ones waiting in the
        // dispatcher's queue.
        java.lang.reflect.Field field = HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        return ((OkHttpClient) field.get(null)).dispatcher().runningCallsCount() == 0;
    }

    /** A ButterKnife click: it takes the next one once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        // The popup is read only after the looper has run the click.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

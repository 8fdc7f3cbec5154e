package com.zenvetia.diibear.module.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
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

/**
 * Job 66: the parenting courses of the course home's menu ("parenting courses", a plain Intent as
 * HomeCourseFragment2 starts it): the first module's courses with their prices; a video course
 * opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseParentingActivityTest {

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

    @Test
    public void listsTheFirstModulesCoursesAndOpensOne() throws Exception {
        server.add("GET", "/api/courseact/app/coursemodule/", 200,
                "{\"data\": [{\"id\": 71, \"name\": \"Early literacy\"}, {\"id\": 72, \"name\": \"Healthy eating\"}]}");
        CourseParentingActivity parenting = Robolectric.buildActivity(CourseParentingActivity.class,
                new Intent(App.getInstance(), CourseParentingActivity.class)).setup().get();
        RecyclerView courses = parenting.findViewById(R.id.rv_list);
        AppTestSupport.waitFor(() -> courses.getAdapter().getItemCount() == 2);
        assertEquals("{\"module_id\":71,\"kind\":0,\"order\":0,\"level1\":0,\"level2\":0}",
                server.last("POST", "/api/courseact/app/module_courselist/").body);
        assertEquals("{\"module_id\":71}", server.last("POST", "/api/courseact/app/level_list/").body);
        View first = CourseFragmentTest.list(courses).getChildAt(0);
        assertEquals("Bedtime stories that build vocabulary", CourseFragmentTest.text(first, R.id.tv_lesson_name));
        assertEquals("S$ 19.90", CourseFragmentTest.text(first, R.id.tv_price));

        first.performClick();
        Intent detail = shadowOf(parenting).getNextStartedActivity();
        assertEquals(LessonDetail2Activity.class.getName(), detail.getComponent().getClassName());

        server.add("GET", "/api/estore/purchase-order/", 200, "{\"count\": 1, \"next\": null, \"results\": [{\"id\": 5101,"
                + " \"order_status\": 1, \"created_time\": \"2026-12-01 09:00\", \"total_price\": 19.9, \"order_no\": \"PO-5101\","
                + " \"order_products\": [{\"id\": 9101, \"cover\": \"\", \"name\": \"Bedtime stories that build vocabulary\","
                + " \"unit_price\": 19.9, \"total_price\": 19.9}]}]}");
        parenting.findViewById(R.id.img_title_right_action).performClick();
        Intent ordersIntent = shadowOf(parenting).getNextStartedActivity();
        CourseOrderListActivity orders = Robolectric.buildActivity(CourseOrderListActivity.class, ordersIntent).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("detail=1&page=1&order_type=1&page_size=10&order_status=1", server.last("GET", "/api/estore/purchase-order/").query);
        View order = CourseFragmentTest.list(list).getChildAt(0);
        assertEquals("S$ 19.9", CourseFragmentTest.text(order, R.id.tv_price));
        assertEquals(orders.getString(R.string.estore_course_paid), CourseFragmentTest.text(order, R.id.tv_status));
    }
}

package com.zenvetia.diibear.module.newestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.newestore.fragment.EstoreFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 69 and 71: the e-store's school tab lists the first module's courses; a course with
 * sign-up (kind 3) opens its detail page and the parent signs up, then waits for a place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LessonDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clicksTakenAgain();
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void signsUpForACourseFromTheSchoolTab() throws Exception {
        Intent open = openCourse("Weekend art club");
        assertEquals(LessonDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(31, ((LessonModel) open.getParcelableExtra("lesson")).getId());

        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.tv_button);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/courseact/app/course/31/") != null && !detail.loadingDialog.isShowing());
        assertEquals(String.format(detail.getString(R.string.string_lesson_address), "Sunny Centre, room 2"),
                ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        button.performClick();
        AppTestSupport.waitFor(() -> detail.getString(R.string.string_lesson_wait).equals(button.getText().toString()));
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/courseact/app/sign_up/").body).getAsJsonObject();
        assertEquals(31, sent.get("course_id").getAsInt());
        assertEquals(1, sent.get("sign_type").getAsInt());
    }

    /** Jobs 71 and 72: a recorded course lists its lessons and, not yet bought, is paid on the gateway's page. */
    @Test
    public void buysARecordedCourse() throws Exception {
        Intent open = openCourse("Phonics at home");
        assertEquals(LessonDetail2Activity.class.getName(), open.getComponent().getClassName());
        LessonDetail2Activity course = Robolectric.buildActivity(LessonDetail2Activity.class, open).setup().get();
        TextView buy = course.findViewById(R.id.tv_button);
        AppTestSupport.waitFor(() -> buy.getText().length() > 0);
        assertEquals(course.getString(R.string.estore_lesson_buy_title) + "S$ 30.0", buy.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        View lessons = course.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        RecyclerView list = lessons.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());

        buy.performClick();
        AppTestSupport.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/estore/purchase-order/").body).getAsJsonObject();
        assertEquals(1, sent.get("order_type").getAsInt());
        assertEquals(32, sent.get("course").getAsInt());
        Intent pay = shadowOf(course).getNextStartedActivity();
        assertEquals(com.zenvetia.diibear.module.finance.MainWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30.00", ((com.zenvetia.diibear.model.KipPayment.InfoBean) pay.getExtras().getParcelable("infoBean")).getOrd_totalamt());
    }

    /** The e-store's school tab (EstoreFragment, hosted by no screen of the app) and a tap on a course. */
    private Intent openCourse(String name) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstoreFragment store = new EstoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View school = store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        RecyclerView courses = school.findViewById(R.id.rv_list);
        AppTestSupport.waitFor(() -> server.last("POST", "/api/courseact/app/module_courselist/") != null
                && row(courses, name) != null);
        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/courseact/app/module_courselist/").body).getAsJsonObject();
        assertEquals("the first module", 1, asked.get("module_id").getAsInt());
        row(courses, name).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The list row whose text views show the course name, laid out tall enough for every row. */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

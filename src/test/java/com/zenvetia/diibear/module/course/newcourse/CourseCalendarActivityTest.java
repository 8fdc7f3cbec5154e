package com.zenvetia.diibear.module.course.newcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.module.course.newcourse.event.RescheduleEvent;
import com.zenvetia.diibear.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/**
 * Choosing the replacement lesson: when the server lets the parent choose
 * (enable_choose_replaceable_lesson), a missed lesson opens CourseCalendarActivity with the
 * extras the lesson lists pass; a date picked on the calendar lists the class days it offers and
 * one of them is applied for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseCalendarActivityTest {

    private StandInServer server;
    /**
     * Count of RescheduleEvents received; JUnit creates a new instance for each test, so it starts
     * at 0 every time.
     */
    private int rescheduled;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // Registration happens before any activity opens so no event is missed; EventBus requires
        // the @Subscribe method below to accept it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Subscribe
    public void onRescheduled(RescheduleEvent event) {
        rescheduled++;
    }

    @Test
    public void pickedDayIsAppliedForAndTheListsAreTold() throws Exception {
        Intent intent = new Intent(App.getInstance(), CourseCalendarActivity.class).putExtra("student_klass_id", 7302)
                .putExtra("name", "Drama K1-A").putExtra("date", "2026-12-01").putExtra("class_time", "15:30-16:30");
        CourseCalendarActivity calendar = Robolectric.buildActivity(CourseCalendarActivity.class, intent).setup().get();
        // The screen asks for the month's allowed dates on start; waiting for that request keeps
        // it apart from the later ones.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/enrichment/guardian/allow_apply_dates/") != null);
        for (int unset : new int[] {R.id.tvNewMessage, R.id.rb_log, R.id.rb_act}) {
            assertEquals("", ((TextView) calendar.findViewById(unset)).getText().toString());
        }

        // The month is zero-based: 11 is December, so the request below carries date=2026-12-15.
        calendar.onClickDate(2026, 11, 15); // the calendar's tap on 15 December
        RecyclerView days = calendar.findViewById(R.id.mRecyclerView);
        AppTestSupport.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 1);
        assertEquals("student_klass_id=7302&date=2026-12-15",
                server.last("GET", "/api/enrichment/guardian/allow_apply_klass_schedule_days/").query);
        // Tapping the only row opens a confirm dialog showing the offered class's name, date and
        // time.
        CourseFragmentTest.list(days).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Drama K1-B 2026-12-15 16:30-17:30",
                ((TextView) confirm.findViewById(R.id.tv_dialog_time_future)).getText().toString());

        // Confirming sends the application; the screen finishes after a success.
        confirm.findViewById(R.id.btn_sign_sure).performClick();
        AppTestSupport.waitFor(calendar::isFinishing);
        StandInServer.Recorded sent = server.last("POST", "/api/enrichment/apply_reschedule/");
        // klass_schedule_day_id is the picked day's id, and limit_date_from matches the intent's
        // date extra.
        assertEquals("5501", sent.fields.get("klass_schedule_day_id"));
        assertEquals("2026-12-01", sent.fields.get("limit_date_from"));
        // Success is reported with a toast as well as the event counted below.
        assertEquals(calendar.getString(R.string.new_couselab_success_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rescheduled);
    }

    /** Another month drops the class days listed for a date of the month before, on the screen's thread. */
    @Test
    public void anotherMonthClearsTheListedDays() throws Exception {
        Intent intent = new Intent(App.getInstance(), CourseCalendarActivity.class).putExtra("student_klass_id", 7302)
                .putExtra("name", "Drama K1-A").putExtra("date", "2026-12-01").putExtra("class_time", "15:30-16:30");
        CourseCalendarActivity calendar = Robolectric.buildActivity(CourseCalendarActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/enrichment/guardian/allow_apply_dates/") != null);
        calendar.onClickDate(2026, 11, 15);
        RecyclerView days = calendar.findViewById(R.id.mRecyclerView);
        // Waiting for a laid-out child, not just an adapter count, means the row is on screen
        // before the month changes.
        AppTestSupport.waitFor(() -> days.getAdapter() != null && CourseFragmentTest.list(days).getChildCount() == 1);

        // The right arrow moves from December 2026 to the next month, seen as month=2027-01 in the
        // query below.
        calendar.findViewById(R.id.img_select_right).performClick();
        // Reads the static client field by reflection; a running-calls count of zero means the
        // month request's call has finished on OkHttp's side.
        Field field = HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        // The deadline is 10 s of wall time, checked every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (client.dispatcher().runningCallsCount() > 0) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertEquals("student_klass_id=7302&month=2027-01", server.last("GET", "/api/enrichment/guardian/allow_apply_dates/").query);
        // answered, but not yet taken on the main thread: the list still holds the row it shows
        assertEquals(1, days.getAdapter().getItemCount());
        // Once the main thread applies the new month, no rows remain.
        AppTestSupport.waitFor(() -> CourseFragmentTest.list(days).getChildCount() == 0);
    }
}

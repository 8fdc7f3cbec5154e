package com.zenvetia.diibear.module.mycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 89: book a time of a booking event, from the calendar's "Bookings" (MyCalendarActivity starts
 * the list without extras): the event, its open times for today, booking one (the chosen slot is
 * posted and EventNoticeDialog confirms it). A tall screen, so both times of the day show below the
 * month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class EventPointmentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // the slots of today, the day the booking calendar opens on
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.add("GET", "/api/dashboard/parent/booking_event/91/", 200, "{\"status\": 1, \"data\": {\"format_sign_time\": \"\", \"id\": 91,"
                + " \"name\": \"Parent meeting\", \"slots\": [{\"date\": \"" + today + "\", \"status\": 1, \"time_list\": ["
                + "{\"capacity\": 4, \"fully_booked\": 0, \"id\": 9101, \"sign_num\": 1, \"signed\": 0, \"time_range_str\": \"16:00-16:20\"},"
                + "{\"capacity\": 4, \"fully_booked\": 1, \"id\": 9102, \"sign_num\": 4, \"signed\": 0, \"time_range_str\": \"16:20-16:40\"}]}]}}");
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView openTimes() throws Exception {
        EventPointmentActivity list = Robolectric.buildActivity(EventPointmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventPointmentActivity.class)).setup().get();
        RecyclerView events = list.findViewById(R.id.rv_data);
        AppTestSupport.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 1);
        assertEquals("Book a time", text(events.findViewHolderForAdapterPosition(0).itemView, R.id.text_status));
        events.findViewHolderForAdapterPosition(0).itemView.performClick();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Talk with the class teacher about the term.", text(detail.getWindow().getDecorView(), R.id.tv_content));
        detail.findViewById(R.id.btn_reset_password).performClick();
        EventCalendarActivity calendar = Robolectric.buildActivity(EventCalendarActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView times = calendar.findViewById(R.id.calendar_rv);
        AppTestSupport.waitFor(() -> times.getAdapter() != null && times.getAdapter().getItemCount() == 2);
        return times;
    }

    @Test
    public void booksAnOpenTime() throws Exception {
        RecyclerView times = openTimes();
        View open = times.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("16:00-16:20", text(open, R.id.text_my_time_des));
        assertEquals("1/4", text(open, R.id.text_my_num));
        open.findViewById(R.id.text_status).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/dashboard/parent/booking_event/sign/") != null);
        StandInServer.Recorded sign = server.last("POST", "/api/dashboard/parent/booking_event/sign/");
        assertEquals("9101", sign.fields.get("slot_id"));
        assertEquals("1001", sign.fields.get("student_id"));
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure) != null);
    }

    @Test
    public void aFullTimeCannotBeBooked() throws Exception {
        RecyclerView times = openTimes();
        View full = times.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Full", text(full, R.id.text_status));
        full.findViewById(R.id.text_status).performClick();
        AppTestSupport.waitFor(() -> true);
        assertNull(server.last("POST", "/api/dashboard/parent/booking_event/sign/"));
    }
}

/*
 * Opens MyCalendarActivity with no extras and checks the current month's events and bookings, the
 * pending count, and the way to the bookings list. Each day row holds its own nested calendar_rv,
 * so each event is reached through its day's inner list. The request is built from today's month,
 * so the expected query is computed the same way rather than written out.
 */
package com.zenvetia.diibear.module.mycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.Calendar;
import java.util.Locale;

/**
 * The school calendar from the home menu (HomeFragment2 starts it without extras): the
 * month's events and the child's bookings, and the count of bookings still to confirm. A phone-sized
 * screen, so the list below the month shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyCalendarActivityTest {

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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMonthsEventsAndBookings() throws Exception {
        MyCalendarActivity calendar = Robolectric.buildActivity(MyCalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCalendarActivity.class)).setup().get();
        RecyclerView days = calendar.findViewById(R.id.calendar_rv);
        // Two day rows: the concert's day and the booking's day.
        AppTestSupport.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);

        Calendar now = Calendar.getInstance();
        // birth_month is the month, zero-padded, then the year; March 2025 gives
        // birth_month=03-2025. Locale.US keeps the digits ASCII whatever the default locale is.
        assertEquals(String.format(Locale.US, "birth_month=%02d-%d&showall=1&student_id=1001", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)),
                server.last("GET", "/api/calendarevent/parent/month/events_and_booking_events/").query);
        RecyclerView concert = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.calendar_rv);
        View event = concert.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Winter concert", text(event, R.id.activity_type));
        assertEquals("Concert", text(event, R.id.my_activity));
        RecyclerView meeting = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.calendar_rv);
        // The booking row shows the booked slot's start and end inside "My time: (...)", with a
        // double dash between them.
        assertEquals("My time: (2026-12-22 16:00——2026-12-22 16:20)",
                text(meeting.findViewHolderForAdapterPosition(0).itemView, R.id.activity_content));
        assertEquals("1", text(calendar.getWindow().getDecorView(), R.id.tv_new_message));
        // Relies on a dialog having been shown, since getLatestDialog would be null otherwise.
        assertFalse("loading closed once the month is in", ShadowDialog.getLatestDialog().isShowing());

        // text_right_action opens the bookings list, EventPointmentActivity.
        calendar.findViewById(R.id.text_right_action).performClick();
        assertEquals(EventPointmentActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }
}

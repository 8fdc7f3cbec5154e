/*
 * Walks a parent through booking a slot of a booking event across three screens:
 * EventPointmentActivity lists the event, EventDetailActivity shows it, and EventCalendarActivity
 * pages through months and lists a day's slots. openTimes runs that chain from each screen's
 * recorded started intent, steps the calendar to December 2026, taps the 16th and returns the slot
 * list. Three tests then book, refuse and compare the colours of those slots. The last two tests
 * use openList and loadMore to drive the list's paging through a resume and a failed page. Each
 * test stores a login first, and tearDown resets support state.
 */
package com.zenvetia.diibear.module.mycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.calendar.CalendarHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * Book a time of a booking event, from the calendar's "Bookings" (MyCalendarActivity starts
 * the list without extras): the event, its open times on the day the school opened, booking one
 * (the chosen slot is posted and EventNoticeDialog confirms it). A tall screen, so both times of
 * the day show below the month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class EventPointmentActivityTest {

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

    private RecyclerView openTimes() throws Exception {
        EventPointmentActivity list = Robolectric.buildActivity(EventPointmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventPointmentActivity.class)).setup().get();
        RecyclerView events = list.findViewById(R.id.rv_data);
        // The list must have loaded its one event, whose status button shows it can still be
        // booked.
        AppTestSupport.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 1);
        assertEquals("Book a time", text(events.findViewHolderForAdapterPosition(0).itemView, R.id.text_status));
        events.findViewHolderForAdapterPosition(0).itemView.performClick();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Talk with the class teacher about the term.", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // btn_reset_password is the detail screen's button that starts the calendar.
        detail.findViewById(R.id.btn_reset_password).performClick();
        EventCalendarActivity calendar = Robolectric.buildActivity(EventCalendarActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView times = calendar.findViewById(R.id.calendar_rv);
        // the calendar opens on today; the shipped slots are on 2026-12-16: the screen's arrows step
        // to December 2026, then that day is tapped
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(calendar, "loadingAppointments"));
        Calendar now = Calendar.getInstance();
        // Months from today's month to December 2026, counted as year*12+month. For example, in
        // March 2025 it is 24323 - 24302 = 21 taps on the right arrow; a negative value taps left
        // instead.
        int months = 2026 * 12 + Calendar.DECEMBER - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        for (int i = 0; i < Math.abs(months); i++) {
            calendar.findViewById(months > 0 ? R.id.img_select_right : R.id.img_select_left).performClick();
            // Each arrow tap loads its month's slots; waiting for loadingAppointments to clear
            // keeps one month's request from overlapping the next step.
            AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(calendar, "loadingAppointments"));
        }
        // The last request for event 91 must be for 2026-12, which shows the stepping ended on
        // December.
        assertEquals("2026-12", server.last("GET", "/api/dashboard/parent/booking_event/91/").fields.get("year_month"));
        tapDay(calendar.findViewById(R.id.mcvCalendar), 2026, Calendar.DECEMBER, 16);
        // The 16th has two slots: an open one first and a full one second.
        AppTestSupport.waitFor(() -> times.getAdapter() != null && times.getAdapter().getItemCount() == 2);
        return times;
    }

    /** A tap on that day's cell of the month's page (weeks start on Sunday, six rows). */
    private static void tapDay(ViewGroup pager, int year, int month, int day) throws Exception {
        // Picks the pager child whose year and month fields match; if no page for that month is
        // attached, page stays null and reading its width throws.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((Integer) AppTestSupport.field(child, "year") == year && (Integer) AppTestSupport.field(child, "month") == month) {
                page = child;
            }
        }
        // Cell index in a 7-column grid: the offset of the month's first day plus day - 1. For
        // example, if getFirstWeekday returns 3, the 16th is cell 17, in column 3 and row 2.
        int cell = CalendarHelper.getFirstWeekday(year, month) - 1 + day - 1;
        // The tap lands at the cell's centre; with that example, x is 3.5/7 of the page width and
        // y is 2.5/6 of its height.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * page.getHeight() / 6f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, dispatched to the page to make a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void booksAnOpenTime() throws Exception {
        RecyclerView times = openTimes();
        View open = times.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("16:00-16:20", text(open, R.id.text_my_time_des));
        assertEquals("1/4", text(open, R.id.text_my_num));
        // Tapping the open slot's status button posts a sign request with that slot's id and the
        // student's id, and a confirmation dialog follows.
        open.findViewById(R.id.text_status).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/dashboard/parent/booking_event/sign/") != null);
        StandInServer.Recorded sign = server.last("POST", "/api/dashboard/parent/booking_event/sign/");
        assertEquals("9101", sign.fields.get("slot_id"));
        assertEquals("1001", sign.fields.get("student_id"));
        // The dialog is recognised by its btn_sign_sure button, so some other dialog left showing
        // does not meet the condition.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure) != null);
    }

    @Test
    public void aFullTimeCannotBeBooked() throws Exception {
        RecyclerView times = openTimes();
        View full = times.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Full", text(full, R.id.text_status));
        // The full slot's button reads Full, and a tap on it must send no sign request.
        full.findViewById(R.id.text_status).performClick();
        // waitFor is given a condition that is already true before the server is checked for a
        // sign request.
        AppTestSupport.waitFor(() -> true);
        assertNull(server.last("POST", "/api/dashboard/parent/booking_event/sign/"));
    }

    /** The open time's button stays green beside the full time's white one. */
    @Test
    public void anOpenAndAFullTimeKeepTheirOwnColours() throws Exception {
        RecyclerView times = openTimes();
        GradientDrawable open = (GradientDrawable) times.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_status).getBackground();
        GradientDrawable full = (GradientDrawable) times.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.text_status).getBackground();
        // If both buttons shared one drawable, colouring one would colour the other and the two
        // default colours would be equal.
        assertNotEquals(open.getColor().getDefaultColor(), full.getColor().getDefaultColor());
    }

    /** A second page loaded, then a return to the list (as from a booking): each booking is listed once. */
    @Test
    public void aReturnDoesNotListTheSecondPageTwice() throws Exception {
        ActivityController<EventPointmentActivity> controller = openList();
        // Page 2 answers with a second event, 92, so the list grows to two rows; other requests
        // get whatever the server already answers.
        server.add("GET", "/api/dashboard/parent/booking_event/", 200, "{\"status\": 1, \"data\": {\"count\": 2, \"results\": "
                + "[{\"attachments\": [], \"id\": 92, \"name\": \"Sports day\", \"status\": 2}]}}").when("page", "2");
        RecyclerView events = controller.get().findViewById(R.id.rv_data);
        loadMore(controller.get());
        AppTestSupport.waitFor(() -> events.getAdapter().getItemCount() == 2);

        server.reset();
        // Pausing and resuming reloads the list. The reload must start again at page 1 and replace
        // the rows rather than append to them, leaving 1.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/dashboard/parent/booking_event/") != null
                && !controller.get().loadingDialog.isShowing());
        assertEquals("1", server.last("GET", "/api/dashboard/parent/booking_event/").fields.get("page"));
        assertEquals(1, events.getAdapter().getItemCount());
    }

    /** A second page that fails to load is asked for again by the next pull-up. */
    @Test
    public void aFailedSecondPageIsAskedForAgain() throws Exception {
        EventPointmentActivity list = openList().get();
        // This time page 2 fails with a 500.
        server.add("GET", "/api/dashboard/parent/booking_event/", 500, "{}").when("page", "2");
        loadMore(list);
        // Waiting for the loading dialog to close makes sure the failure was handled before the
        // retry.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/dashboard/parent/booking_event/") != null
                && !list.loadingDialog.isShowing());
        server.reset();
        loadMore(list);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/dashboard/parent/booking_event/") != null);
        // The retry asks for page 2 again, so the failure must not have moved the page counter
        // forward.
        assertEquals("2", server.last("GET", "/api/dashboard/parent/booking_event/").fields.get("page"));
    }

    private ActivityController<EventPointmentActivity> openList() throws Exception {
        ActivityController<EventPointmentActivity> controller = Robolectric.buildActivity(EventPointmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventPointmentActivity.class)).setup();
        RecyclerView events = controller.get().findViewById(R.id.rv_data);
        // Waits for the first page's one event and a closed loading dialog; the reset then leaves
        // only requests the test itself causes.
        AppTestSupport.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 1
                && !controller.get().loadingDialog.isShowing());
        server.reset();
        return controller;
    }

    /** The layout's own pull-up step, which a drag past the list's end runs. */
    private static void loadMore(EventPointmentActivity list) throws Exception {
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets it be
        // invoked from outside its class; a layout without that method makes this throw
        // NoSuchMethodException.
        Method startLoadMore = TwinklingRefreshLayout.class.getDeclaredMethod("startLoadMore");
        startLoadMore.setAccessible(true);
        startLoadMore.invoke(list.findViewById(R.id.refresh_layout));
    }
}

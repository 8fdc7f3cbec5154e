/*
 * Tests AttendanceActivity, the current child's day of drop-off and pick-up, against the
 * StandInServer's attendance_day answers. start() builds the activity and waits for the day
 * request and for the loading dialog to close. day(offset) gives a yyyy-MM-dd date offset from
 * today, the form that both the query and tv_Date use. The tests cover the drawn records and their
 * copy in the database, stepping days with the arrows but never past today, parent sign-in and
 * sign-out through safe_entry, the details list, and the monthly confirmation. Tests that need the
 * sign buttons set GlobalState.isRefreshing, and tearDown clears it so it does not carry into
 * later tests.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.model.Attendance;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.attendance_confirm.MyAttendanceConfirmActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The day's drop-off and pick-up of the current child (Amy, 1001), opened from the home
 * menu with a plain Intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AttendanceActivityTest {

    private StandInServer server;
    /**
     * Today's date in yyyy-MM-dd form, set in setUp and compared with both requests and the shown
     * date.
     */
    private String today;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        today = day(0);
    }

    @After
    public void tearDown() {
        GlobalState.isRefreshing = false;
        AppTestSupport.reset();
    }

    @Test
    public void showsTheDaysDropOffAndLatePickUpAndKeepsThemInTheDatabase() throws Exception {
        AttendanceActivity activity = start();

        // The shown day is sent as the date query parameter.
        assertEquals("date=" + today, server.last("GET", "/api/student/1001/attendance_day/").query);
        assertEquals("08:05", text(activity, R.id.tv_drop_off_time));
        assertEquals("Mother", text(activity, R.id.tv_drop_off_by));
        assertEquals(String.format(activity.getString(R.string.text_attendance_temp01), "36.6"),
                text(activity, R.id.tv_drop_off_temp));
        assertEquals("weight 0.0 is not shown", View.GONE, activity.findViewById(R.id.tv_drop_off_weight).getVisibility());
        assertEquals("18:40", text(activity, R.id.tv_pick_up_time));
        assertEquals("Father", text(activity, R.id.tv_pick_up_by));
        assertEquals(activity.getString(R.string.attendance_late_pick_up), text(activity, R.id.tv_pick_up));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.temp_list).getVisibility());
        // The day's two temperature readings give two rows in the template list.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_template)).getAdapter().getItemCount());

        // The sign-out record is looked up by type, by child id as a string and by date, which
        // shows the loaded day was written to the database.
        Attendance stored = DAOManager.getInstance(activity).queryAttendanceVo("Sign Out", "1001", today);
        assertEquals("18:40", stored.getRecorded_on());
        assertEquals("Father", stored.getPick_up());
    }

    /** The arrows step one day; past today nothing is asked. */
    @Test
    public void arrowsStepOneDayButNotPastToday() throws Exception {
        AttendanceActivity activity = start();
        // Clears the recorded requests so the checks below see only what the arrow clicks cause.
        server.reset();

        activity.findViewById(R.id.iv_left).performClick();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/attendance_day/") != null);
        // day(-1) is yesterday. Calendar.add rolls over month and year borders, so on the first of
        // a month this is the last day of the month before.
        assertEquals("date=" + day(-1), server.last("GET", "/api/student/1001/attendance_day/").query);
        assertEquals(day(-1), text(activity, R.id.tv_Date));

        activity.findViewById(R.id.iv_right).performClick();
        // After the reset, the left arrow's request is the first, and the right arrow's request
        // that brings back today is the second.
        AppTestSupport.waitFor(() -> server.requests().size() == 2);
        assertEquals("date=" + today, server.last("GET", "/api/student/1001/attendance_day/").query);
        server.reset();
        // The screen is now at today, so this click must neither change the date nor make a
        // request.
        activity.findViewById(R.id.iv_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sleep gives any background request time to reach the server before the count is
        // checked.
        Thread.sleep(200);
        assertEquals("no day after today", 0, server.requests().size());
        assertEquals(today, text(activity, R.id.tv_Date));
    }

    /** Where the centre lets parents sign in, the button posts a safe entry and reloads the day. */
    @Test
    public void signInPostsASafeEntryForTheChild() throws Exception {
        GlobalState.isRefreshing = true; // LoginActivity: centre's miscConfig.allow_parent_attendance
        // Started after the flag is set, because the sign-in button's visibility is checked right
        // after creation.
        AttendanceActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sign_in).getVisibility());
        server.reset();
        // The reloaded day names Grandma instead of Mother, so seeing Grandma on screen proves the
        // POST was followed by a new day request.
        server.add("GET", "/api/student/{id}/attendance_day/", 200, dayAnswer(today).replace("Mother", "Grandma"));

        activity.findViewById(R.id.tv_sign_in).performClick();
        AppTestSupport.waitFor(() -> "Grandma".equals(text(activity, R.id.tv_drop_off_by)));

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/student/safe_entry/").body).getAsJsonObject();
        assertEquals(1001, sent.get("student").getAsInt());
        // Sign-in posts type 0, and sign-out in the next test posts type 1.
        assertEquals(0, sent.get("type").getAsInt());
    }

    /** A refused safe entry (the other child's centre does not allow it) reloads nothing. */
    @Test
    public void refusedSafeEntryDoesNotReload() throws Exception {
        GlobalState.isRefreshing = true;
        AttendanceActivity activity = start();
        // The activity is already open for child 1001. Changing GlobalState.currentChild
        // afterwards makes the click act for child 1002.
        GlobalState.currentChild = null;
        for (com.zenvetia.diibear.db.bean.ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getId() == 1002) {
                GlobalState.currentChild = child;
            }
        }
        server.reset();

        activity.findViewById(R.id.tv_sign_out).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/student/safe_entry/") != null);
        // Waiting after the POST gives a reload, if one were made, time to reach the server before
        // the null check.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("1", JsonParser.parseString(server.last("POST", "/api/student/safe_entry/").body)
                .getAsJsonObject().get("type").getAsString());
        // No day request for child 1002 followed the refused entry.
        assertNull(server.last("GET", "/api/student/1002/attendance_day/"));
    }

    /** "Details" opens every record of the shown day with the child's health notes. */
    @Test
    public void detailsListTheDaysRecordsAndHealthNotes() throws Exception {
        AttendanceActivity activity = start();
        activity.findViewById(R.id.attendance_detail_look).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceListActivity.class.getName(), details.getComponent().getClassName());
        // The shown day is passed to the list in the dateget extra.
        assertEquals(today, details.getStringExtra("dateget"));

        AttendanceListActivity list = Robolectric.buildActivity(AttendanceListActivity.class, details).setup().get();
        RecyclerView records = list.findViewById(R.id.rv_moments);
        // The list loads in the background, so the test waits until the adapter exists and holds
        // all three records.
        AppTestSupport.waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 3);
        assertEquals(today, server.last("GET", "/api/student/1001/attendance_day_list/").fields.get("date"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_health_chechk).getVisibility());
        assertEquals(String.format(list.getString(R.string.health_check_03), "Cough"),
                ((TextView) list.findViewById(R.id.health_chechk04)).getText().toString());
        // A health check with no note stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.health_chechk01).getVisibility());

        // the rows as the screen draws them
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // An AT_MOST height lets the rows take their natural height. Laying out at the measured
        // height creates the row views, so getChildAt(0) is the first record.
        records.layout(0, 0, 1080, records.getMeasuredHeight());
        View first = records.getChildAt(0);
        assertEquals("08:05", ((TextView) first.findViewById(R.id.tv_day)).getText().toString());
        // The row draws the pick-up person in the view with id tv_drop_off_weight.
        assertEquals("Mother", ((TextView) first.findViewById(R.id.tv_drop_off_weight)).getText().toString());
        // The first row has no picture, so the no-picture view is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_no_pic_show).getVisibility());
    }

    /** The title bar's right action opens the monthly confirmation. */
    @Test
    public void titleActionOpensTheMonthlyConfirmation() throws Exception {
        AttendanceActivity activity = start();
        View action = activity.findViewById(R.id.title_bar).findViewById(R.id.text_right_action);
        assertNotNull(action);
        action.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAttendanceConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    private AttendanceActivity start() throws Exception {
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(App.getInstance(), AttendanceActivity.class)).setup().get();
        // Waiting for the loading dialog to close as well as for the request means the views have
        // been filled before any test reads them.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/attendance_day/") != null
                && !activity.loadingDialog.isShowing());
        return activity;
    }

    private static String text(AttendanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Uses the default locale and the same yyyy-MM-dd pattern as the screen. For example, offset 0
     * is today and offset -1 is the day before.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /**
     * Builds a day answer for the given date with a Sign In at 08:05 by Mother with weight 0.0, a
     * late Sign Out at 18:40 by Father, and two temperature readings. A test uses it to override
     * the reload and changes one field with replace.
     */
    private static String dayAnswer(String date) {
        return "{\"status\": 1, \"date\": \"" + date + "\", \"late_time_setting\": true, \"overviews\": [{\"date\": \"" + date + "\","
                + " \"records\": ["
                + "{\"id\": 1, \"attendance_type\": \"Sign In\", \"recorded_on\": \"08:05\", \"imageurl\": \"\", \"pick_up\": \"Mother\", \"temperature\": \"36.6\", \"weight\": \"0.0\", \"sign_out_late\": false},"
                + "{\"id\": 2, \"attendance_type\": \"Sign Out\", \"recorded_on\": \"18:40\", \"imageurl\": \"\", \"pick_up\": \"Father\", \"temperature\": \"36.8\", \"weight\": \"\", \"sign_out_late\": true}],"
                + " \"temp_records\": [{\"id\": 3, \"recorded_on\": \"08:05\", \"temperature\": \"36.6\"}, {\"id\": 4, \"recorded_on\": \"12:30\", \"temperature\": \"36.7\"}]}]}";
    }
}

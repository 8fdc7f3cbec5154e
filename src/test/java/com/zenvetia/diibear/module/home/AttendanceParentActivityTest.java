/*
 * Drives the legacy attendance activity against the test server. It covers the day's sign-in and
 * sign-out records, the sign-out action, the offline fallback, the date picker and
 * pull-to-refresh. start() builds the activity and waits until the first day is shown and the
 * loading dialog has closed, so each test begins from a loaded screen. Tests then reset the
 * server's record to see which requests a later step makes, and they trigger reloads by posting a
 * ChildChangedEvent on the default EventBus.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The legacy attendance screen (the legacy home's side menu "Attendance" starts it with a
 * plain Intent): the day from the server, kept in the database for offline use, and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AttendanceParentActivityTest {

    private StandInServer server;
    /**
     * Today as yyyy-MM-dd in the default locale, the form the activity sends in its date query; it
     * is computed when each test instance is created.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void showsTheDayAndSignsOut() throws Exception {
        AttendanceParentActivity activity = start();
        // The first load asks for today's date.
        assertEquals("date=" + today, server.last("GET", "/api/student/1001/attendance_day/").query);
        assertEquals("08:05", text(activity, R.id.tv_drop_off_time));
        assertEquals("Mother", text(activity, R.id.tv_drop_off_by));
        assertEquals(String.format(activity.getString(R.string.text_attendance_temp), "36.6"),
                text(activity, R.id.tv_drop_off_temp));
        // The sign-in weight view is hidden, while the sign-out weight shows 18.5 in its formatted
        // string.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_drop_off_weight).getVisibility());
        assertEquals(String.format(activity.getString(R.string.text_attendance_weight), "18.5"),
                text(activity, R.id.tv_pick_up_weight));

        // After the reset, last() sees only the requests the sign-out causes, and the new answer
        // names a different carer so the reload can be told apart from the first load.
        server.reset();
        server.add("GET", "/api/student/{id}/attendance_day/", 200, answer("Grandma"));
        activity.findViewById(R.id.tv_sign_out).performClick();
        // Seeing the new name shows the screen reloaded after the sign-out; only then is the POST
        // body read.
        AppTestSupport.waitFor(() -> "Grandma".equals(text(activity, R.id.tv_drop_off_by)));

        // The sign-out body names student 1001 with type 1.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/student/safe_entry/").body).getAsJsonObject();
        assertEquals(1001, sent.get("student").getAsInt());
        assertEquals(1, sent.get("type").getAsInt());
    }

    /** Without a network the day comes from what the last online load stored. */
    @Test
    public void offlineShowsTheStoredDay() throws Exception {
        AttendanceParentActivity activity = start();
        // Clearing the active network info makes the activity see no connection.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) activity.findViewById(R.id.tv_pick_up_time)).setText("");
        // The pick-up time was cleared just above, so the wait below passes only once the stored
        // day is written back. The reset lets the final assertNull show that no day request was
        // made offline.
        server.reset();

        // The event triggers the same reload a child switch would.
        EventBus.getDefault().post(new ChildChangedEvent());
        AppTestSupport.waitFor(() -> "18:40".equals(text(activity, R.id.tv_pick_up_time)));

        assertEquals("Father", text(activity, R.id.tv_pick_up_by));
        assertNull(server.last("GET", "/api/student/1001/attendance_day/"));
    }

    /** A future day in the picker is refused: the header and the next load keep the shown day. */
    @Test
    public void aFutureDayInThePickerIsRefused() throws Exception {
        AttendanceParentActivity activity = start();
        // The header text from before the pick, compared again after the refused choice.
        String shown = text(activity, R.id.tv_Date);
        activity.findViewById(R.id.rl_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow by the device calendar, so the choice is one day in the future.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's confirm handler run before the header is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(activity, R.id.tv_Date));

        server.reset();
        EventBus.getDefault().post(new ChildChangedEvent());
        // The wait also needs the loading dialog closed, so the load has finished before its query
        // is checked.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/attendance_day/") != null
                && !activity.loadingDialog.isShowing());
        // The reload still asks for today, not for the refused day.
        assertEquals("date=" + today, server.last("GET", "/api/student/1001/attendance_day/").query);
    }

    /** A pull whose load fails with a server error still closes the pull header. */
    @Test
    public void aFailedPullClosesTheHeader() throws Exception {
        AttendanceParentActivity activity = start();
        server.reset();
        // A 500 answer for any student's day, so the pull's load fails.
        server.add("GET", "/api/student/{id}/attendance_day/", 500, "{\"detail\": \"Server error\"}");
        PtrFrameLayout frame = activity.findViewById(R.id.ptr_frame);
        // no header animation or minimum time: the paused looper would replay them without end
        frame.setDurationToCloseHeader(0);
        frame.setLoadingMinTime(0);
        // autoRefresh(true) starts the refresh at once, which the assertion below relies on.
        frame.autoRefresh(true);
        assertTrue(frame.isRefreshing());
        // The header must close even though the load failed.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/attendance_day/") != null
                && !frame.isRefreshing());
    }

    /**
     * Builds the activity from a plain intent and waits until the sign-in time 08:05 is shown and
     * the loading dialog is gone.
     */
    private AttendanceParentActivity start() throws Exception {
        AttendanceParentActivity activity = Robolectric.buildActivity(AttendanceParentActivity.class,
                new Intent(App.getInstance(), AttendanceParentActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> "08:05".equals(text(activity, R.id.tv_drop_off_time))
                && !activity.loadingDialog.isShowing());
        return activity;
    }

    /**
     * Throws if the id is missing or if the view is not a TextView.
     */
    private static String text(AttendanceParentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A day with a sign-in at 08:05 (weight 0.0) and a sign-out at 18:40 (weight 18.5). Only the
     * sign-in carer varies, so a test can tell a reload from the first load.
     */
    private String answer(String dropOffBy) {
        return "{\"status\": 1, \"date\": \"" + today + "\", \"overviews\": [{\"date\": \"" + today + "\", \"records\": ["
                + "{\"id\": 1, \"attendance_type\": \"Sign In\", \"recorded_on\": \"08:05\", \"pick_up\": \"" + dropOffBy + "\", \"temperature\": \"36.6\", \"weight\": \"0.0\"},"
                + "{\"id\": 2, \"attendance_type\": \"Sign Out\", \"recorded_on\": \"18:40\", \"pick_up\": \"Father\", \"temperature\": \"36.8\", \"weight\": \"18.5\"}]}]}";
    }
}

/*
 * Tests MyAttendanceConfirmActivity against the local test server for child 1001. start() opens it
 * and waits until the summary shows "17/20", the sign that the current month's answer has been
 * drawn. Confirmation goes through PaintActivity: the test answers its for-result request with or
 * without a "path" extra and checks whether a verify POST follows. The month arrows are checked
 * through the date parameter, which firstOfMonth computes from the device calendar in the same way
 * the activity must. server.reset() between steps clears the recorded requests, so that last()
 * sees only what the next step sends.
 */
package com.zenvetia.diibear.module.home.attendance_confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import android.king.signature.PaintActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/**
 * The month's attendance of the current child and its confirmation with a signature,
 * opened from the attendance screen's title action (a plain Intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyAttendanceConfirmActivityTest {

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

    @Test
    public void signedConfirmationSendsTheSignatureForTheMonth() throws Exception {
        MyAttendanceConfirmActivity activity = start();
        StandInServer.Recorded month = server.last("GET", "/api/attendance/guardian/month/");
        // The month is asked by its first day as year-month-01, the format firstOfMonth builds.
        assertEquals(firstOfMonth(0), month.fields.get("date"));
        assertEquals("1001", month.fields.get("student"));
        assertEquals("17/20", text(activity, R.id.num_and_num));
        // Reads the activity's loadingDialog field directly; it must have been dismissed once the
        // month was drawn.
        assertFalse("no loading dialog over the loaded month", activity.loadingDialog.isShowing());
        assertEquals("1", text(activity, R.id.num_07));
        // Four rows, one per entry in the server's month answer.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_data)).getAdapter().getItemCount());
        // The commit button must be visible for the click below to reach its handler.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_commit).getVisibility());

        activity.findViewById(R.id.tv_commit).performClick();
        ShadowActivity.IntentForResult signing = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaintActivity.class.getName(), signing.intent.getComponent().getClassName());
        // Cleared so that the verify and the reload after signing are the only requests recorded.
        server.reset();
        shadowOf(activity).receiveResult(signing.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", "/data/signatures/sign-1001.png"));
        // After the verify, the month is asked again. Waiting for that reload and for the dialog
        // to close ensures the verify has already been sent.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/attendance/guardian/month/") != null
                && !activity.loadingDialog.isShowing());

        StandInServer.Recorded verify = server.last("POST", "/api/attendance/guardian/verify/");
        // 31 is the verify id from the month answer, and it is echoed back with the student and
        // the signature path.
        assertEquals("31", verify.fields.get("verify_id"));
        assertEquals("1001", verify.fields.get("student"));
        assertEquals("/data/signatures/sign-1001.png", verify.fields.get("signature"));
    }

    /** Leaving the signature pad without a picture sends nothing. */
    @Test
    public void noSignatureSendsNoConfirmation() throws Exception {
        MyAttendanceConfirmActivity activity = start();
        activity.findViewById(R.id.tv_commit).performClick();
        ShadowActivity.IntentForResult signing = shadowOf(activity).getNextStartedActivityForResult();
        server.reset();

        // A result of OK without a path and a cancelled result must both send nothing.
        shadowOf(activity).receiveResult(signing.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(signing.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper and then sleeping gives background work time to send a request,
        // if one was wrongly started, before the check runs.
        Thread.sleep(100);

        assertNull(server.last("POST", "/api/attendance/guardian/verify/"));
    }

    /** The arrows move by month (the right one only up to this month); each month is asked by its first day. */
    @Test
    public void arrowsMoveByMonthNotPastThisOne() throws Exception {
        MyAttendanceConfirmActivity activity = start();
        // On the current month the right arrow is disabled, so the user cannot move into the
        // future.
        assertFalse(activity.findViewById(R.id.img_select_right).isEnabled());

        server.reset();
        activity.findViewById(R.id.img_select_left).performClick();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/attendance/guardian/month/") != null);
        // One step left asks for the first day of the previous month.
        assertEquals(firstOfMonth(-1), server.last("GET", "/api/attendance/guardian/month/").fields.get("date"));
        assertTrue(activity.findViewById(R.id.img_select_right).isEnabled());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // The shown label has no zero padding: in the third month it reads YEAR-3, while the
        // request carries YEAR-03-01.
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1), text(activity, R.id.tv_select_date));

        activity.findViewById(R.id.img_select_right).performClick();
        // Waits on the date itself because the previous month's answer may still be the last one
        // recorded.
        AppTestSupport.waitFor(() -> firstOfMonth(0).equals(
                server.last("GET", "/api/attendance/guardian/month/").fields.get("date")));
        assertFalse("back on this month", activity.findViewById(R.id.img_select_right).isEnabled());
        // Waits for the current month's summary to be drawn again before the test ends.
        AppTestSupport.waitFor(() -> "17/20".equals(text(activity, R.id.num_and_num)));
    }

    private MyAttendanceConfirmActivity start() throws Exception {
        MyAttendanceConfirmActivity activity = Robolectric.buildActivity(MyAttendanceConfirmActivity.class,
                new Intent(App.getInstance(), MyAttendanceConfirmActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> "17/20".equals(text(activity, R.id.num_and_num)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String firstOfMonth(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, offset);
        // Calendar.MONTH counts from zero, hence the +1, and %02d pads it to two digits. add()
        // rolls the year, so offset -1 in January gives the previous year with "-12-01".
        return String.format("%d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }
}

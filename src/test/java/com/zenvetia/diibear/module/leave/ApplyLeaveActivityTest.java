/*
 * Opens ApplyLeaveActivity from a plain Intent, fills the form through the screen's own picker
 * dialogs, submits it and checks the multipart POST fields, the toast and the screen shown next.
 * start waits for the unread-leaves check and checks the child name. fillIn picks the leave type
 * on the WheelView and confirms both date pickers on their default day. click drains the main
 * looper before and after each click. part pulls one form field out of a multipart body with a
 * regex. click, toast and part are static and are also used by LeaveContentActivityTest.
 */
package com.zenvetia.diibear.module.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.leave.LeaveContentRsp;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A leave of absence applied for from the home menu's "Leave" entry (a plain Intent),
 * through the screen's own pickers, sent as multipart form to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ApplyLeaveActivityTest {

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
    public void sendsTheLeaveAndThenShowsIt() throws Exception {
        ApplyLeaveActivity activity = start();
        // The unread marker comes from the unread-leaves answer that start has already waited for.
        assertEquals("an answered leave is unread", View.VISIBLE, activity.findViewById(R.id.iv_remind).getVisibility());
        fillIn(activity, "Fever since last night");

        click(activity, R.id.btn_submit);
        // Waiting on both the request and the success toast makes sure the answer has been
        // handled, not just that the request was sent.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/student_leave/") != null
                && activity.getString(R.string.leave_apply_success).equals(toast()));

        String sent = server.last("POST", "/api/student_leave/").body;
        // fillIn confirms the date pickers without moving them, so both dates are expected to be
        // today, formatted as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals("1001", part(sent, "student"));
        assertEquals("sick leave is sent as 0", "0", part(sent, "leave_type"));
        assertEquals(today, part(sent, "from_date"));
        assertEquals(today, part(sent, "to_date"));
        assertEquals("Fever since last night", part(sent, "remarks"));

        // Moving the looper clock forward by three seconds lets delayed main-thread work run, such
        // as opening the leave screen and finishing this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveContentActivity.class.getName(), shown.getComponent().getClassName());
        // 3310 is the id from the POST answer, passed on to the next screen in the "submit_rsp"
        // parcel.
        assertEquals(3310, ((LeaveContentRsp) shown.getParcelableExtra("submit_rsp")).getId());
        assertEquals(true, activity.isFinishing());
    }

    /** A field left empty sends nothing. */
    @Test
    public void emptyReasonSendsNothing() throws Exception {
        ApplyLeaveActivity activity = start();
        fillIn(activity, "");

        click(activity, R.id.btn_submit);
        // The sleep gives any background work a chance to start, and idle then runs what it
        // posted, so the absence of a request is checked only after the click could have caused
        // one.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.leave_info_null), toast());
        assertNull(server.last("POST", "/api/student_leave/"));
    }

    /** The school refusing the dates (400, status 2) is told and the screen stays. */
    @Test
    public void refusedDatesAreTold() throws Exception {
        server.add("POST", "/api/student_leave/", 400, "{\"status\": 2, \"message\": \"dates\"}");
        ApplyLeaveActivity activity = start();
        fillIn(activity, "Family trip");

        click(activity, R.id.btn_submit);
        AppTestSupport.waitFor(() -> activity.getString(R.string.error_date).equals(toast()));
        // Even after the three-second delay no other screen opens, so a refusal keeps the form in
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private ApplyLeaveActivity start() throws Exception {
        ApplyLeaveActivity activity = Robolectric.buildActivity(ApplyLeaveActivity.class,
                new Intent(App.getInstance(), ApplyLeaveActivity.class)).setup().get();
        // The unread-leaves GET shows the screen has finished loading before it is used.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student_leave/is_have_unread_leaves/") != null);
        assertEquals("Amy One", ((TextView) activity.findViewById(R.id.tv_leave_name)).getText().toString());
        return activity;
    }

    /** Sick leave in the type picker, today in both date pickers, the reason typed in. */
    private static void fillIn(ApplyLeaveActivity activity, String reason) throws Exception {
        click(activity, R.id.relative_leave_type);
        Dialog types = ShadowDialog.getLatestDialog();
        // Item 2 on the type wheel is sick leave, as the assertion below confirms through the
        // label shown.
        find(types.getWindow().getDecorView(), WheelView.class).setCurrentItem(2);
        types.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.sick_leave),
                ((TextView) activity.findViewById(R.id.tv_leave_type)).getText().toString());

        for (int id : new int[]{R.id.relative_start_time, R.id.relative_end_time}) {
            click(activity, id);
            // The confirm button is taken as the last Button in the first row of the dialog's
            // content, so this depends on the layout of the date picker dialog.
            ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                    .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            ((Button) bar.getChildAt(bar.getChildCount() - 1)).performClick();
        }
        ((EditText) activity.findViewById(R.id.edit_leave_reaseon)).setText(reason);
    }

    /** A click on a view ButterKnife binds, which takes one click per main-looper turn. */
    public static void click(android.app.Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    public static void click(View view) throws Exception {
        // Idling before the click clears the turn of any earlier click, and idling after runs the
        // handlers the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, including the starting view
        // itself, or null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, also of ToastUtils' styled ones. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A styled toast has a custom view with tv_msg, and its text is read from there;
        // otherwise, or with no toast, the plain toast text is used.
        TextView styled = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_msg);
        return styled != null ? styled.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The value of one form field of a multipart body. */
    static String part(String body, String name) {
        // After the name="x" line the pattern skips any header lines, then the blank line, and
        // captures the value up to the next CR; for 'name="remarks"\r\n\r\nFever\r\n' it gives
        // "Fever". A missing field gives null.
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }
}

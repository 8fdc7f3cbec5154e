/*
 * Opens LeaveContentActivity with a "leave_id" extra, waits for the leave_detail GET to be
 * answered and the loading dialog to close, then checks the fields shown and the revoke, change
 * and withdraw flows. The test registers itself on the default EventBus in setUp, so every
 * LeaveDeleteEvent posted during a test ends up in events. Leave 3301 is approved and leave 3275
 * is pending, as the screens' assertions show. It reuses the click, part and toast helpers from
 * ApplyLeaveActivityTest.
 */
package com.zenvetia.diibear.module.leave;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.part;
import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.leave.LeaveContentRsp;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.leave.event.LeaveDeleteEvent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * One leave, opened by its id the way the home feed's leave reminder opens it; an approved
 * leave is revoked, a pending one changed or withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LeaveContentActivityTest {

    private StandInServer server;
    /**
     * Collects every LeaveDeleteEvent delivered while this test is registered; tests check how
     * many there are.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // EventBus only accepts the registration because onDeleted carries @Subscribe.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Subscribe
    public void onDeleted(LeaveDeleteEvent event) {
        events.add(event);
    }

    @Test
    public void showsTheApprovedLeaveAndRevokesIt() throws Exception {
        LeaveContentActivity activity = start(3301);
        assertEquals("Amy One", text(activity, R.id.tv_apply_name));
        assertEquals("2024-03-06", text(activity, R.id.tv_start_time_value));
        assertEquals(activity.getString(R.string.sick_leave), text(activity, R.id.tv_leave_type));
        assertEquals("Fever since last night", text(activity, R.id.tv_apply_for_info_value));
        // For an answered leave the status line holds the application day formatted by
        // txt_apply_time, not a status word.
        assertEquals(String.format(activity.getString(R.string.txt_apply_time), "2024-03-04"), text(activity, R.id.tv_leave_status));
        assertEquals("Ms Lim", text(activity, R.id.tv_approve_teacher));
        assertEquals(activity.getString(R.string.leave_approve), text(activity, R.id.tv_approve_result));
        assertEquals("2024-03-04", text(activity, R.id.tv_approve_date));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_teacher).getVisibility());
        assertEquals("no change for an answered leave", View.GONE, activity.findViewById(R.id.linear_bottom_submit).getVisibility());

        // The revoke button opens an AlertDialog, and its positive button confirms the revoke.
        click(activity, R.id.btn_feture_change);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> activity.getString(R.string.hint_revoke).equals(toast()));

        // Revoking an approved leave posts to its cancel path; it does not send a DELETE.
        assertTrue(server.last("POST", "/api/student_leave/3301/cancel/") != null);
        assertEquals("a revoke posts -1", 1, events.size());
        // The screen finishes only after a delay, so the clock is moved forward before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    /** A pending leave is changed through the apply screen, which sends it back by its id. */
    @Test
    public void pendingLeaveIsChangedByItsId() throws Exception {
        LeaveContentActivity activity = start(3275);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_bottom_submit).getVisibility());
        // A pending leave shows the txt_padding status and the change and withdraw buttons.
        assertEquals(activity.getString(R.string.txt_padding), text(activity, R.id.tv_leave_status));

        click(activity, R.id.btn_leave_change);
        // The change button starts the apply screen with the whole leave in the "change_leave"
        // parcel.
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(3275, ((LeaveContentRsp) change.getParcelableExtra("change_leave")).getId());
        // The apply screen is built from that intent and fills its fields from the parcel: the
        // start date and compassionate leave.
        ApplyLeaveActivity apply = Robolectric.buildActivity(ApplyLeaveActivity.class, change).setup().get();
        assertEquals("2024-02-02", ((TextView) apply.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals(activity.getString(R.string.compassionate_leave), ((TextView) apply.findViewById(R.id.tv_leave_type)).getText().toString());
        ((EditText) apply.findViewById(R.id.edit_leave_reaseon)).setText("Dentist, then home");
        // The reset clears the opening GET, so the leave_detail request waited for below must be
        // the reload after saving.
        server.reset();

        click(apply, R.id.btn_submit);
        AppTestSupport.waitFor(() -> apply.isFinishing() && server.last("GET", "/api/student_leave/leave_detail/") != null);

        // A change is sent as a PUT to the leave's own path rather than a new POST.
        String sent = server.last("PUT", "/api/student_leave/3275/").body;
        // Compassionate leave is sent as "1", while sick leave was sent as "0".
        assertEquals("1", part(sent, "leave_type"));
        assertEquals("2024-02-02", part(sent, "from_date"));
        assertEquals("Dentist, then home", part(sent, "remarks"));
        assertEquals("0", part(sent, "is_old_image"));
        assertEquals("the detail reloads the saved leave", "leave_id=3275",
                server.last("GET", "/api/student_leave/leave_detail/").query);
    }

    /** Withdrawing asks first; the server's refusal is shown and the screen stays. */
    @Test
    public void withdrawingAsksAndShowsARefusal() throws Exception {
        // The "{id}" path answers a DELETE for any leave id with a 400 whose "message" becomes the
        // toast.
        server.add("DELETE", "/api/student_leave/{id}/", 400,
                "{\"status\": 0, \"message\": \"The leave has started\", \"message_cn\": \"-\"}");
        LeaveContentActivity activity = start(3275);

        click(activity, R.id.btn_leave_revoke);
        // The negative button closes the dialog, and after idling no DELETE has been sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("cancelled: nothing sent", server.last("DELETE", "/api/student_leave/3275/"));

        click(activity, R.id.btn_leave_revoke);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> "The leave has started".equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A refused withdrawal neither finishes the screen nor posts a LeaveDeleteEvent.
        assertEquals(false, activity.isFinishing());
        assertTrue(events.isEmpty());
    }

    /** A refusal that carries no "message_cn" is shown all the same. */
    @Test
    public void refusalWithoutAChineseMessageIsShown() throws Exception {
        // Without "message_cn" the toast still shows the "message" text.
        server.add("DELETE", "/api/student_leave/{id}/", 400,
                "{\"status\": 0, \"message\": \"The leave has started\"}");
        LeaveContentActivity activity = start(3275);

        click(activity, R.id.btn_leave_revoke);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> "The leave has started".equals(toast()));
        assertEquals(false, activity.isFinishing());
    }

    private LeaveContentActivity start(int id) throws Exception {
        Intent intent = new Intent(App.getInstance(), LeaveContentActivity.class);
        intent.putExtra("leave_id", id);
        LeaveContentActivity activity = Robolectric.buildActivity(LeaveContentActivity.class, intent).setup().get();
        // loadingDialog is read as a field; waiting for it to close as well as for the request
        // ensures the answer has been rendered.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student_leave/leave_detail/") != null
                && !activity.loadingDialog.isShowing());
        // The leave id from the extra is sent as the leave_id query of the detail GET.
        assertEquals("leave_id=" + id, server.last("GET", "/api/student_leave/leave_detail/").query);
        return activity;
    }

    private static String text(LeaveContentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

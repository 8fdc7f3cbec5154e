/*
 * Drives the leave history screen under Robolectric with a stored login, and checks both pages of
 * its ViewPager against the requests that StandInServer records. The first test follows the apply
 * screen's history entry to the history screen. It waits until the unread page and the all-leaves
 * page hold their rows, then checks the texts of the refused row and the intent that row starts.
 * The second test posts a LeaveDeleteEvent on the default EventBus and expects the all-leaves page
 * to reload and show its empty text.
 */
package com.zenvetia.diibear.module.leave;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.leave.event.LeaveDeleteEvent;
import com.zenvetia.diibear.module.leave.fragment.LeaveHistoryFragment;
import com.zenvetia.diibear.module.leave.fragment.NewAnnouncementFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The leave history, opened from the apply screen's history entry: the replies not read
 * yet, then every leave of the child; a row opens that leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LeaveHistoryActivityTest {

    /**
     * Taken from AppTestSupport in setUp; the tests query it by method, path and query string to
     * see what the screens sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Must come before any activity is built, because the screens start loading their lists as
        // soon as they are set up.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Undoes what setUp and the test left behind, so the next test starts from the same state.
        AppTestSupport.reset();
    }

    @Test
    public void listsTheRepliesAndEveryLeaveAndOpensOne() throws Exception {
        ApplyLeaveActivity apply = Robolectric.buildActivity(ApplyLeaveActivity.class,
                new Intent(App.getInstance(), ApplyLeaveActivity.class)).setup().get();
        // click is the helper shared with ApplyLeaveActivityTest.
        click(apply, R.id.relative_history);
        // getNextStartedActivity removes the recorded intent; the history screen is then built
        // from that same intent, so any extras the apply screen set reach it.
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(LeaveHistoryActivity.class.getName(), next.getComponent().getClassName());

        LeaveHistoryActivity history = Robolectric.buildActivity(LeaveHistoryActivity.class, next).setup().get();
        ViewPager pager = history.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment the pager adapter holds for a position: page 0
        // lists the unread replies and page 1 lists every leave.
        NewAnnouncementFragment replies = (NewAnnouncementFragment) pager.getAdapter().instantiateItem(pager, 0);
        LeaveHistoryFragment all = (LeaveHistoryFragment) pager.getAdapter().instantiateItem(pager, 1);
        // Both lists load asynchronously; count returns -1 until a fragment has a view, so the
        // condition cannot pass before the fragment's layout exists.
        AppTestSupport.waitFor(() -> count(replies) == 1 && count(all) == 3);
        // The unread request is recognised by its exact query string, so a change in its parameter
        // order or naming fails here.
        assertEquals(true, server.requests().stream().anyMatch(r -> "student=1001&unread=1".equals(r.query)));

        RecyclerView list = all.getView().findViewById(R.id.rv_leave);
        // Row 1 is the second leave, the one whose approval text reads as refused.
        View refused = list.getLayoutManager().findViewByPosition(1);
        assertEquals(history.getString(R.string.leave_refuse), ((TextView) refused.findViewById(R.id.tv_approve)).getText().toString());
        assertEquals("2024-02-19", ((TextView) refused.findViewById(R.id.tv_from_date)).getText().toString());
        // The name line is the text_people_leave format with the child's name put in.
        assertEquals(String.format(history.getString(R.string.text_people_leave), "Amy One"),
                ((TextView) refused.findViewById(R.id.tv_name)).getText().toString());

        refused.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(LeaveContentActivity.class.getName(), open.getComponent().getClassName());
        // The default of -1 makes a missing leave_id extra fail the comparison instead of passing
        // silently.
        assertEquals(3288, open.getIntExtra("leave_id", -1));
    }

    /** A withdrawn leave loads both lists again; an empty list says so. */
    @Test
    public void withdrawnLeaveReloadsTheLists() throws Exception {
        LeaveHistoryActivity history = Robolectric.buildActivity(LeaveHistoryActivity.class,
                new Intent(App.getInstance(), LeaveHistoryActivity.class)).setup().get();
        ViewPager pager = history.findViewById(R.id.viewPager);
        // Only the all-leaves page matters here, so only position 1 is instantiated.
        LeaveHistoryFragment all = (LeaveHistoryFragment) pager.getAdapter().instantiateItem(pager, 1);
        AppTestSupport.waitFor(() -> count(all) == 3);
        // Registered after the first load, so the initial three rows come from the server's normal
        // reply and only the reload triggered by the event sees an empty data list.
        server.add("GET", "/api/student_leave/", 200, "{\"status\": 1, \"data\": []}");

        // The fragment reacts to this event by requesting its list again; the id is a leave other
        // than the one opened in the first test.
        EventBus.getDefault().post(new LeaveDeleteEvent(3275));
        AppTestSupport.waitFor(() -> count(all) == 0);
        // With zero rows the fragment shows tv_no_data; the check runs on the same view the count
        // was read from.
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.tv_no_data).getVisibility());
    }

    /**
     * Returns -1 rather than 0 before the view exists, so "not created yet" is never mistaken for
     * "loaded and empty".
     */
    private static int count(LeaveHistoryFragment fragment) {
        if (fragment.getView() == null) {
            return -1;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.rv_leave);
        return list.getAdapter().getItemCount();
    }
}

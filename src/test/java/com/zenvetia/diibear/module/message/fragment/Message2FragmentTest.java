/*
 * Tests for the news tab of NewHomeActivity, whose one list holds the principal's mailbox, the
 * class group chats, the parent's own children and the interest-class students. `openNewsTab`
 * builds the home screen, switches its TabHost to "news" and waits for the fragment and both list
 * requests, then returns the fragment's RecyclerView. `layout` then makes rows reachable, `text`
 * reads a row's TextView and `next` pops the intent a click started from `home`. Because
 * `openNewsTab` sets `home`, it must run before `next`. The second test shows that a centre menu
 * naming "communicationbook" hides the whole list.
 */
package com.zenvetia.diibear.module.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.message.CommBookGroupActivity;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.module.message.pricipal_email.PricipalEmailAddActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news tab of NewHomeActivity lists the principal's mailbox, the class group chats
 * (message_chat.json), the parent's own children and the interest-class students, and opens each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class Message2FragmentTest {

    private StandInServer server;
    /**
     * Assigned only by `openNewsTab`; `next()` reads started intents from it.
     */
    private NewHomeActivity home;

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
    public void listsPrincipalGroupsChildrenAndClassStudentsAndOpensThem() throws Exception {
        // Set before the tab is opened, because the fragment is only built inside `openNewsTab`.
        PrefsUtil.putBoolean("can_upload_feedback", true);
        RecyclerView list = openNewsTab();
        // Six rows: mailbox, two group chats, two children, one interest-class student.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        layout(list);

        assertEquals(home.getString(R.string.principal_hub), text(list, 0, R.id.tv_commombook_name));
        assertEquals("Sunflower Class", text(list, 1, R.id.tv_commombook_groupname));
        assertEquals("Bring a hat tomorrow", text(list, 1, R.id.tv_commombook_content));
        // The group row shows its unread count as plain text, here 2.
        assertEquals("2", text(list, 1, R.id.tv_unread_count));
        // The second group row shows the `text_image` string resource in place of message text.
        assertEquals(home.getString(R.string.text_image), text(list, 2, R.id.tv_commombook_content));
        assertEquals("Amy One", text(list, 3, R.id.tv_commombook_name));
        assertEquals("Ben One", text(list, 4, R.id.tv_commombook_name));
        // An interest-class student is shown by name with the class in parentheses.
        assertEquals("Amy One(Art Club)", text(list, 5, R.id.tv_commombook_name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PricipalEmailAddActivity.class.getName(), next().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent group = next();
        assertEquals(CommBookGroupActivity.class.getName(), group.getComponent().getClassName());
        // For a group row, the group's id (7) and name travel in the same `currentChildId` and
        // `currentChildName` extras a child's book uses.
        assertEquals(7L, group.getLongExtra("currentChildId", 0));
        assertEquals("Sunflower Class", group.getStringExtra("currentChildName"));

        // Laid out again before reaching position 5: `layout` first idles the main looper, so work
        // posted by the earlier clicks is applied before holders are looked up.
        layout(list);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent student = next();
        assertEquals(CommBookPersonalActivity.class.getName(), student.getComponent().getClassName());
        assertEquals(1001L, student.getLongExtra("currentChildId", 0));
        // An interest-class student opens the personal book with `isInterest` true and that
        // class's id, 31, unlike a child's own book.
        assertEquals(true, student.getBooleanExtra("isInterest", false));
        assertEquals(31, student.getIntExtra("classId", -1));
    }

    /** A centre whose menus hide "communicationbook" shows no list. */
    @Test
    public void hiddenCommunicationBookHidesTheList() throws Exception {
        // `{ids}` in the route makes this reply serve the menu request; the login is stored again
        // afterwards, as in setUp, with this reply in place.
        server.add("GET", "/api/menu/{ids}/", 200, "{\"status\": 1, \"menus\": [{\"centerid\": 11, \"menu\": [\"communicationbook\"]}]}");
        AppTestSupport.reset();
        AppTestSupport.storeLogin();
        RecyclerView list = openNewsTab();
        // The RecyclerView is GONE as a whole, not just emptied.
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * The tab is switched by its tag through the reflected `tabhostMainMenu` field. It returns
     * only after the group-chat and interest-student requests have both been recorded, so row
     * counts can settle on the returned list.
     */
    private RecyclerView openNewsTab() throws Exception {
        home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(App.getInstance(), NewHomeActivity.class)).setup().get();
        ((TabHost) AppTestSupport.field(home, "tabhostMainMenu")).setCurrentTabByTag("news");
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("news") != null);
        Message2Fragment fragment = (Message2Fragment) home.getSupportFragmentManager().findFragmentByTag("news");
        assertNotNull(fragment);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/groupchat/") != null
                && server.last("GET", "/api/guardians/klass_schedule/students/") != null);
        return fragment.getView().findViewById(R.id.rv_commombook);
    }

    private static void layout(RecyclerView list) {
        // Idle first so posted adapter updates land, then measure UNSPECIFIED and lay out 4000px
        // tall, enough for all six rows to get holders.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    private Intent next() {
        // Removes the intent from the queue, so each started activity can be read once.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws a NullPointerException if the position has no holder, so callers lay the list out
        // first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}

/*
 * Opens the course home on its "news" tab and reads the two lists of that fragment: rv_commombook,
 * one row per centre and child with an unread count, and rv_group_commombook for group chats. It
 * waits until both lists hold two rows, then clicks a child row and a group row. The intents those
 * clicks start are read from the home activity's shadow. Row lookups reuse CourseFragmentTest's
 * list and text helpers, which lay each list out so its rows exist.
 */
package com.zenvetia.diibear.module.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.message.CommBookGroupActivity;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The course home's "news" tab: each centre's children with their unread comm-book
 * messages, and the group chats; a child opens the comm book, a group its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CourseMessageFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void showsCommBooksWithUnreadCountsAndGroupChats() throws Exception {
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).setCurrentTabByTag("news");
        // Idling runs the tab switch, so the "news" fragment has a view to search.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag("news").getView();
        RecyclerView centres = tab.findViewById(R.id.rv_commombook);
        RecyclerView groups = tab.findViewById(R.id.rv_group_commombook);
        // Both lists fill from their own replies, so the wait covers both counts together.
        AppTestSupport.waitFor(() -> centres.getAdapter().getItemCount() == 2 && groups.getAdapter().getItemCount() == 2);

        View bright = CourseFragmentTest.list(centres).getChildAt(0);
        assertEquals("Bright Minds Enrichment", CourseFragmentTest.text(bright, R.id.tv_course_name));
        assertEquals("Chloe Tan", CourseFragmentTest.text(bright, R.id.tv_name));
        // The first centre's row shows its child and an unread count of 2.
        assertEquals("2", CourseFragmentTest.text(bright, R.id.tv_count));
        shadowOf(home).getNextStartedActivity(); // the permission request of the course home

        ((View) bright.findViewById(R.id.tv_name).getParent()).performClick();
        Intent commBook = shadowOf(home).getNextStartedActivity();
        assertEquals(CommBookPersonalActivity.class.getName(), commBook.getComponent().getClassName());
        // currentChildId is read as a long extra and must be the child 2001 shown in that row.
        assertEquals(2001L, commBook.getLongExtra("currentChildId", 0));
        // Idling lets the list rebind after the click, so the row fetched again below reflects the
        // read state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("read", View.GONE, CourseFragmentTest.list(centres).getChildAt(0).findViewById(R.id.tv_count).getVisibility());

        View group = CourseFragmentTest.list(groups).getChildAt(0);
        assertEquals("Bring a hat tomorrow", ((TextView) group.findViewById(R.id.tv_commombook_content)).getText().toString());
        group.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(CommBookGroupActivity.class.getName(), chat.getComponent().getClassName());
        // For the group row the same extra carries 7 rather than the child id 2001.
        assertEquals(7L, chat.getLongExtra("currentChildId", 0));
    }
}

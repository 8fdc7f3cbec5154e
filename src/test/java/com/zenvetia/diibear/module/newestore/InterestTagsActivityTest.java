/*
 * Drives the interest-tag flow end to end under Robolectric. The school tab of an EstoreFragment
 * in a bare FragmentActivity opens InterestTagsActivity. The test then waits for six tags to load,
 * forces a layout so the grid's rows really have size, and taps one more tag. Finish must post the
 * full liked list to the StandInServer. Each test gets a fresh server and a logged-in store from
 * AppTestSupport, and reset() undoes both afterwards.
 */
package com.zenvetia.diibear.module.newestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.newestore.fragment.EstoreFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Interest tags: the e-store school tab's "pick what you like" opens the tags, drawn as a
 * grid on a phone-size screen; a tapped tag is liked and Finish sends the liked ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class InterestTagsActivityTest {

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
    public void likesATagAndSendsIt() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstoreFragment store = new EstoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so position 0 is the pager's first page; the looper idle above lets the pager
        // attach it before this lookup.
        Fragment school = store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The header with tv_select is taken from the fragment's headerView field rather than
        // searched for in the view tree.
        View header = AppTestSupport.field(school, "headerView");
        header.findViewById(R.id.tv_select).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(InterestTagsActivity.class.getName(), open.getComponent().getClassName());

        InterestTagsActivity tags = Robolectric.buildActivity(InterestTagsActivity.class, open).setup().get();
        RecyclerView grid = tags.findViewById(R.id.rv_tags);
        // The tags arrive from the server after setup, so the count is polled instead of asserted
        // at once.
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // A RecyclerView adds no child views until a layout pass runs after its data changes;
        // without this, getChildCount() below could be 0.
        LessonDetailActivityTest.layOut(grid);
        assertEquals(6, grid.getChildCount());
        TextView art = grid.getChildAt(0).findViewById(R.id.tv_tag);
        assertEquals("Art", art.getText().toString());
        // Item 2 is checked too, so the test proves that items past the first are drawn with real
        // height, not only the first one.
        assertTrue("the tags are drawn", art.isShown() && art.getHeight() > 0 && grid.getChildAt(2).getHeight() > 0);

        grid.getChildAt(1).performClick(); // Music joins the liked Art and Sports
        tags.findViewById(R.id.tv_finish).performClick();
        AppTestSupport.waitFor(tags::isFinishing);
        // The like_tags array is compared as its JSON text, so both the ids and their order must
        // match.
        assertEquals("[41,42,44]", JsonParser.parseString(server.last("POST", "/api/courseact/diibear_act/like_tags/").body)
                .getAsJsonObject().get("like_tags").toString());
    }
}

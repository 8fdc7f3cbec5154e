package com.zenvetia.diibear.module.message.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * HappeningFragment: no screen of the app hosts it, so it runs in a plain FragmentActivity and
 * lists the current child's happenings and announcements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HappeningFragmentTest {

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
    public void listsTheChildsHappeningsAndAnnouncements() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HappeningFragment fragment = new HappeningFragment();
        // commitNow creates the fragment's view before the wait below; a plain commit would leave
        // that to the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Three items in total: happenings and announcements merged into one list.
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(fragment, "commons")).size() == 3);
        // First page, ten items per page.
        assertEquals("number=10&number_page=1", server.last("GET", "/api/happenings/1001/announcements/").query);
        List<Common> items = AppTestSupport.field(fragment, "commons");
        // Happenings come before announcements in the merged list.
        assertEquals("happenings", items.get(0).getType());
        assertEquals("announcement", items.get(1).getType());
    }
}

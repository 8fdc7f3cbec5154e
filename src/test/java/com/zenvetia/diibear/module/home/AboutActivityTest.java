/*
 * Tests AboutActivity, which picks the about page from the current child's centre and loads it in
 * a WebView. The first test makes child 1002 current before start() and checks the WebView's last
 * loaded URL and the title text. The second removes the active network, then checks that no
 * request was made, nothing was loaded and the open-network toast was shown.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The school's "about us" page, opened from the profile / settings with a plain Intent:
 * the current child's school (from the database) gives the page the WebView shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AboutActivityTest {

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
    public void showsTheAboutPageOfTheCurrentChildsSchool() throws Exception {
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getId() == 1002) {
                // Set before start(), so that the activity reads child 1002's centre, 12, which
                // appears in the URL checked below.
                GlobalState.currentChild = child; // Ben, Moon Centre (12)
            }
        }
        AboutActivity activity = start();
        WebView web = activity.findViewById(R.id.wv_about_us);
        // The page is loaded in the background, so the test waits until the WebView shadow has
        // recorded a URL.
        AppTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("/h5/center/12/about/", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.string_about_school), title(activity));
    }

    /** Offline nothing is asked for and the user is told to turn the network on. */
    @Test
    public void offlineAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline to the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        AboutActivity activity = start();
        // The sleep and the trivial waitFor give any background work time to run, so the null
        // checks below do not pass merely because nothing had happened yet.
        Thread.sleep(100);
        AppTestSupport.waitFor(() -> true);

        // The default current child is kept here, and no about request for centre 11 may have
        // reached the server.
        assertNull(server.last("GET", "/api/center/11/aboutusnew/"));
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wv_about_us)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.open_network), ShadowToast.getTextOfLatestToast());
    }

    private AboutActivity start() {
        return Robolectric.buildActivity(AboutActivity.class, new Intent(App.getInstance(), AboutActivity.class)).setup().get();
    }

    private static String title(AboutActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_about_us).findViewById(R.id.text_time)).getText().toString();
    }
}

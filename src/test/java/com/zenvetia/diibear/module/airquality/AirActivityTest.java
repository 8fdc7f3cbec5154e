/*
 * Opens the air-quality screens under Robolectric with a stored login from AppTestSupport and the
 * StandInServer answering /api/environment/. Each test builds its activity from a plain Intent,
 * pulls the page fragments out of the ViewPager's adapter and waits until their text views are
 * filled, then reads the labels and the query the server recorded. One test scans the
 * application's registered receivers for the level action and checks its export flag. The last
 * test does the same request check for the single-page AirQualityActivity.
 */
package com.zenvetia.diibear.module.airquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.airquality.fragment.AirQualityInFragment;
import com.zenvetia.diibear.module.airquality.fragment.AirQualityOutFragment;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The centre's indoor and outdoor air. Nothing in the app starts AirActivity, so it is
 * started from its own Intent; its two pages read /api/environment/ for the first centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AirActivityTest {

    /**
     * Set in setUp; the tests read the recorded environment requests from it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // The stored login gives the screen a centre to ask about; the first test expects
        // centerid=11 from it.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void showsTheIndoorAndOutdoorReadings() throws Exception {
        AirActivity activity = Robolectric.buildActivity(AirActivity.class,
                new Intent(App.getInstance(), AirActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_air);
        // instantiateItem returns the fragments the adapter holds for pages 0 and 1, indoor then
        // outdoor.
        Fragment in = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        Fragment out = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // The two pages load separately, so the wait ends only when both views exist, the outdoor
        // score reads 68 and the indoor score is no longer empty.
        AppTestSupport.waitFor(() -> in.getView() != null && out.getView() != null
                && "68".equals(text(out.getView(), R.id.tv_air_points)) && !"".equals(text(in.getView(), R.id.tv_air_points)));

        // Only the first centre is asked about, in the query string of the environment request.
        assertEquals("centerid=11", server.last("GET", "/api/environment/").query);
        View indoor = in.getView();
        assertEquals("92", text(indoor, R.id.tv_air_points));
        assertEquals("Moderate", text(indoor, R.id.tv_air_score));
        assertEquals("2024-03-06 09:30", text(indoor, R.id.tv_updatetime));
        // The page appends units to the raw readings: μg/m³ for particles, ℃ for temperature and
        // %RH for humidity.
        assertEquals("35μg/m³", text(indoor, R.id.tv_grain_value));
        assertEquals("24.5\u2103", text(indoor, R.id.tv_tpt_value));
        // The particle icon's background colour is set from the reading; the test fixes it as an
        // exact ARGB value.
        assertEquals(0xFFF8D72F, ((ColorDrawable) indoor.findViewById(R.id.iv_grain).getBackground()).getColor());
        assertEquals("78%RH", text(out.getView(), R.id.tv_hmd_value));
        // loadingDialog is the BaseFragment field, read directly to show that the page closed it
        // after loading.
        assertFalse("the loading dialog is gone", ((BaseFragment) in).loadingDialog.isShowing());

        // Tapping the outdoor label moves the pager to page 1.
        activity.findViewById(R.id.tv_air_out).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** The level receiver hears this app's pages only, not other apps' broadcasts. */
    @Test
    public void levelReceiverIsNotExported() throws Exception {
        Robolectric.buildActivity(AirActivity.class,
                new Intent(App.getInstance(), AirActivity.class)).setup();
        // The loop keeps the last registered receiver whose filter contains the level action.
        ShadowApplication.Wrapper level = null;
        for (ShadowApplication.Wrapper w : shadowOf(App.getInstance()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("com.zenvetia.diibear.getlevelin")) {
                level = w;
            }
        }
        // Masking with RECEIVER_NOT_EXPORTED isolates that one bit, so other registration flags do
        // not affect the check.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, level.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    /** A centre without a sensor (status 0) leaves the page empty. */
    @Test
    public void centreWithoutASensorShowsNothing() throws Exception {
        // centerId holds a comma-separated list, and the screen is expected to ask about its first
        // entry, so 12 is put before 11 here.
        com.zenvetia.diibear.util.PrefsUtil.putString("centerId", "12,11");
        AirActivity activity = Robolectric.buildActivity(AirActivity.class,
                new Intent(App.getInstance(), AirActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_air);
        Fragment in = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        AppTestSupport.waitFor(() -> server.last("GET", "/api/environment/") != null);
        // The wait only proves the request was sent; the short sleep and the looper idle let the
        // answer reach the page before its text is read.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("the first of the centres", "centerid=12", server.last("GET", "/api/environment/").query);
        assertEquals("", text(in.getView(), R.id.tv_air_points));
    }

    /**
     * The single-page screen, also started by nothing, asks the readings as it opens, naming no
     * centre; its answer handler is empty (first commit), so it shows no reading.
     */
    @Test
    public void singlePageScreenAsksTheReadings() throws Exception {
        AirQualityActivity activity = Robolectric.buildActivity(AirQualityActivity.class,
                new Intent(App.getInstance(), AirQualityActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/environment/") != null);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The recorded query is null when the request carried no query string.
        assertEquals("no centre is named", null, server.last("GET", "/api/environment/").query);
        View page = activity.getWindow().getDecorView();
        assertEquals("", text(page, R.id.tv_air_points));
        assertEquals("", text(page, R.id.tv_grain_value));
        assertEquals("", text(page, R.id.tv_tpt_value));
    }

    /**
     * Reads a TextView's text by id under the given root, as a plain String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Tests the older portfolio screens. PortfolioActivity is opened from HomeActivity's menu and
 * shares its request, page=1 on portfoliov2new, with the home screen's "portfolio" tab. The first
 * page is stored in the database and shown when there is no network. The Portfolio2Activity photo
 * grid opens PortfolioGalleryActivity for a tapped cell. Tests wait for the requests and the
 * loading dialog before reading rows, and row() lays the RecyclerView out so that row 0 exists.
 */
package com.zenvetia.diibear.module.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio2;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.HomeActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The legacy portfolio lists - the legacy HomeActivity's menu entry (PortfolioActivity)
 * and its portfolio tab (PortfolioFragment), which keep the first page for offline use, and the
 * photo portfolio grid (Portfolio2Activity, which nothing in the app starts) with its gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PortfolioActivityTest {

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
    public void legacyHomeMenuAndTabListThePortfolios() throws Exception {
        // Item position 2 of list_menu is the portfolio entry; performItemClick with a null view
        // is enough to start it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class)).setup().get();
        ((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, 2, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PortfolioActivity.class.getName(), next.getComponent().getClassName());
        PortfolioActivity list = Robolectric.buildActivity(PortfolioActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/portfoliov2new/") != null && !list.loadingDialog.isShowing());
        // This older list pages with page= rather than the page_no= the newer list uses.
        assertEquals("page=1", server.last("GET", "/api/student/1001/portfoliov2new/").query);
        assertEquals("Term 4 portfolio", firstTitle(list.findViewById(R.id.rv_portfolio)));

        // Clearing the recorded requests means the next wait is satisfied only by the tab's own
        // request, not the menu screen's.
        server.reset();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("portfolio");
        // The tab switch commits its fragment through the main looper, so idling is needed before
        // findFragmentByTag returns a fragment with a view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag("portfolio").getView();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/portfoliov2new/") != null
                && ((RecyclerView) tab.findViewById(R.id.rv_portfolio)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, tab.findViewById(R.id.text_no_data).getVisibility());
    }

    /** Without a network the list comes from what the last first page left in the database. */
    @Test
    public void offlineTheListComesFromTheDatabase() throws Exception {
        // The first, online load writes the first page into the database; the offline screen below
        // relies on it.
        PortfolioActivity online = Robolectric.buildActivity(PortfolioActivity.class,
                new Intent(App.getInstance(), PortfolioActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/portfoliov2new/") != null && !online.loadingDialog.isShowing());
        server.reset();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        PortfolioActivity offline = Robolectric.buildActivity(PortfolioActivity.class,
                new Intent(App.getInstance(), PortfolioActivity.class)).setup().get();
        // No request is recorded offline, so the one row shown can only come from the database.
        assertNull(server.last("GET", "/api/student/1001/portfoliov2new/"));
        RecyclerView list = offline.findViewById(R.id.rv_portfolio);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ms Tan", ((TextView) row(list).findViewById(R.id.tv_publish_by)).getText().toString());
    }

    @Test
    public void photoPortfolioGridOpensTheGallery() throws Exception {
        Portfolio2Activity grid = Robolectric.buildActivity(Portfolio2Activity.class,
                new Intent(App.getInstance(), Portfolio2Activity.class)).setup().get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        // The grid fills after its request returns, so the test polls the item count instead of
        // reading right away.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View cell = row(list);
        assertEquals("Garden week", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
        // The term line joins year and term with a hyphen, for example 2026 and "Term 1" give
        // "2026-Term 1".
        assertEquals("2026-Term 1", ((TextView) cell.findViewById(R.id.tv_term)).getText().toString());

        cell.performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(PortfolioGalleryActivity.class.getName(), open.getComponent().getClassName());
        // The grid passes the tapped Portfolio2.NgportfoliosEntity as a Serializable extra under
        // "portfolio", the same key the newer detail page uses.
        assertEquals(301, ((Portfolio2.NgportfoliosEntity) open.getSerializableExtra("portfolio")).getId());
        PortfolioGalleryActivity gallery = Robolectric.buildActivity(PortfolioGalleryActivity.class, open).setup().get();
        assertEquals("Amy One", ((TextView) gallery.findViewById(R.id.gallery_child_name)).getText().toString());
        // The gallery pages through the portfolio's photos, two here, the same number of items
        // portfolio 301's detail page shows in Portfolio3ActivityTest.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.gallery)).getAdapter().getCount());
    }

    private static String firstTitle(RecyclerView list) {
        return ((TextView) row(list).findViewById(R.id.tv_content_title)).getText().toString();
    }

    /**
     * The 2000-pixel layout only has to fit the first row, which is the only child these tests
     * read.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(0);
    }
}

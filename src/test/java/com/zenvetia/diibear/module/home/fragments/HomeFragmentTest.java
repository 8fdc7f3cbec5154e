/*
 * Robolectric tests that open the "home" tab of HomeActivity against a StandInServer, with a login
 * stored by AppTestSupport. They read the fragment's private "items" list and its RecyclerView to
 * check the merged feed order, the queries sent, the rows written through DAOManager, and how the
 * moment and payment rows respond. Every test first calls startHome, which waits until the
 * portfolio request has gone out and the fragment's isLoading flag is false, so each check sees a
 * settled feed. setUp gives each test a fresh server, and tearDown clears everything with
 * AppTestSupport.reset.
 */
package com.zenvetia.diibear.module.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.HomeActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy home feed in the "home" tab of the legacy HomeActivity: seven sources merged
 * newest first and kept in the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeFragmentTest {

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
    public void feedMergesTheSourcesAndKeepsThemInTheDatabase() throws Exception {
        HomeFragment fragment = startHome();

        // The string is the fragment's merge of the server's canned responses, so a change to the
        // sort or to any source's data changes it.
        assertEquals("[attendance, attendance, weeklyupdate, moment, announcement, happenings, weeklyupdate, payment, portfolio]",
                types(feed(fragment)).toString());
        // Both query strings are compared exactly: moments are fetched with number=3 and the
        // portfolio from page 1 only.
        assertEquals("number=3", server.last("GET", "/api/student/1001/moments_video/").query);
        assertEquals("page=1", server.last("GET", "/api/student/1001/portfoliov2new/").query);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        // The nine feed items plus one header make ten adapter rows, which is why every row lookup
        // below uses item index + 1.
        assertEquals("a header row, then the items", 10, list.getAdapter().getItemCount());

        DAOManager db = DAOManager.getInstance(App.getInstance());
        assertNotNull(db.queryAnnouncementByIdAndChildID(5101, 1001));
        assertNotNull(db.queryMomentByBatchIdAndChild(9001, 1001));
        assertEquals(1, db.queryPortFolioByChildId(1001).size());
        // The preference is read with a default of false, so true shows that loading the feed
        // stored it.
        assertTrue("moments allow replies", PrefsUtil.getBoolean("Properties_Canreply", false));
        assertEquals(false, GlobalState.isSyncing); // allowDownload 0
    }

    /** A like in the legacy feed posts the praise and updates the row below the header. */
    @Test
    public void likeUpdatesTheMomentsRow() throws Exception {
        HomeFragment fragment = startHome();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        // The header shifts adapter positions by one. Scrolling and then idling the main looper
        // binds the row, so findViewHolderForAdapterPosition does not return null.
        int index = types(feed(fragment)).indexOf("moment");
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(index + 1).itemView;

        row.findViewById(R.id.rl_praises).performClick();
        // The click does not update the item before it returns, so this polls the live list until
        // the moment reports praised, and only then checks the request and the row.
        AppTestSupport.waitFor(() -> feed(fragment).get(index).isPraised());

        assertNotNull(server.last("POST", "/api/photobatch/9001/praise/"));
        // The holder is looked up again instead of reusing row, so the count is read from the view
        // as bound after the update.
        View updated = list.findViewHolderForAdapterPosition(index + 1).itemView;
        assertEquals("3", ((TextView) updated.findViewById(R.id.tv_praises_count)).getText().toString());
    }

    /** A photo tapped in the feed's moment opens the preview showing the date it was taken. */
    @Test
    public void tappedMomentPhotoPreviewShowsItsTakenDate() throws Exception {
        HomeFragment fragment = startHome();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        int index = types(feed(fragment)).indexOf("moment");
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(index + 1).itemView;

        // Robolectric only records the activity started by the thumbnail click. The preview is
        // then built from that recorded intent, so the date checked comes from the intent's
        // extras.
        shadowOf((GridView) row.findViewById(R.id.gv_thumbs)).performItemClick(0);
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, opened).setup().get();
        assertEquals("2024-03-04", ((TextView) preview.findViewById(R.id.tv_img_date)).getText().toString());
    }

    /** In Chinese a payment reminder without a blank line shows its whole text. */
    @Test
    @Config(qualifiers = "zh")
    public void chinesePaymentReminderWithoutABlankLineIsShownWhole() throws Exception {
        // Registered before startHome so the reminder request gets this single-line text; under
        // the zh qualifier the row must show it unchanged.
        server.add("GET", "/api/invoice/homereminder/", 200,
                "{\"status\": 1, \"data\": \"Invoice INV-2024-03 of S$850.00 is due on 15 Mar.\", \"date\": \"2024-03-01T08:00:00\"}");
        HomeFragment fragment = startHome();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        int index = types(feed(fragment)).indexOf("payment");
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.findViewHolderForAdapterPosition(index + 1).itemView;
        assertEquals("Invoice INV-2024-03 of S$850.00 is due on 15 Mar.",
                ((TextView) row.findViewById(R.id.text_payment_info)).getText().toString());
    }

    /**
     * Builds and sets up HomeActivity, finds the fragment by the tag "home", and blocks until
     * loading has finished. It fails at once if the tab holds no HomeFragment.
     */
    private HomeFragment startHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(App.getInstance(), HomeActivity.class)).setup().get();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        assertNotNull("the home tab shows HomeFragment", fragment);
        // Both conditions are needed: the portfolio request marks the last source as asked, and
        // isLoading false marks the results as applied. The cast is there because the field helper
        // is generic.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/portfoliov2new/") != null
                && !(Boolean) AppTestSupport.field(fragment, "isLoading"));
        return fragment;
    }

    /**
     * Maps each item to its type string, keeping feed order and duplicates, so the lists can be
     * compared as text.
     */
    private static List<String> types(List<Common> items) {
        List<String> types = new ArrayList<>();
        for (Common c : items) {
            types.add(c.getType());
        }
        return types;
    }

    /**
     * Reads the private "items" field by name on every call, so lambdas that poll through it see
     * the fragment's current list.
     */
    private static List<Common> feed(HomeFragment fragment) throws Exception {
        return AppTestSupport.field(fragment, "items");
    }
}

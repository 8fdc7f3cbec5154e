/*
 * Hosts HomeFragment2 in NewHomeActivity's home tab at a fixed xxhdpi screen size. It checks the
 * dashboard the fragment builds from several server answers: the merged feed, the menu pages,
 * likes, previews, the weekly rating, the banner, paging and error cases. startHome builds the
 * activity, keeps it in home, and waits until the dashboard request is recorded and the fragment's
 * isLoading flag is false. The fragment's private lists are read by name through
 * AppTestSupport.field. Some tests add answers before startHome so that the first round already
 * uses them.
 */
package com.zenvetia.diibear.module.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.HomeItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home dashboard as NewHomeActivity hosts it in its "home" tab, against the
 * stand-in's home.json answers for the parent's first child (Amy, 1001, centre 11, whose menus
 * hide "enrichment-class" and "observatinorecord").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class HomeFragment2Test {

    private StandInServer server;
    /**
     * Set by startHome or directly by a test; the tests read started intents from its shadow.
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

    /** Every loader's items end up in the feed, newest first, and are shown. */
    @Test
    public void dashboardMergesEveryLoaderNewestFirst() throws Exception {
        HomeFragment2 fragment = startHome();

        // The first dashboard request asks for five entries and sends no cursor.
        assertEquals("page_size=5", server.last("GET", "/api/student/1001/dashboard/").query);
        // The session token is sent with the JWT prefix.
        assertEquals("Authorization", "JWT " + GlobalState.sessionToken,
                server.last("GET", "/api/student/1001/dashboard/").header("Authorization"));
        // the server's timestamps are in seconds; attendance and the payment reminder (03-01 08:00)
        // get milliseconds from their own dates, so they stay on top; then the leave reminder
        // (03-04 00:00 UTC + 8 h shift), moment (03-04 07:20 UTC), announcement, happening,
        // weekly update, portfolio v3 (02-28)
        assertEquals("[attendance, attendance, payment, leave, moment, announcement, happenings, weeklyupdate, portfolio]",
                types(feed(fragment)).toString());
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        // Nine rows, so every feed item reached the adapter.
        assertEquals(9, list.getAdapter().getItemCount());
        // The feed index is used as the list position, since the list shows the feed in order.
        View happening = list.findViewHolderForAdapterPosition(types(feed(fragment)).indexOf("happenings")).itemView;
        assertTrue("sent 2024-03-02", ((TextView) happening.findViewById(R.id.tv_time)).getText().toString().startsWith("2024-03-02 "));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.text_no_data).getVisibility());
        // The first attendance item describes the sign-out, giving the child's full name and the
        // carer.
        assertEquals(String.format(fragment.getString(R.string.home_msg_sign_out), "Amy One", "Father"),
                feed(fragment).get(0).getDesc());

        // the title bar holds its parts in one row: the title centred over the child's name, the
        // right action at the end
        View bar = home.findViewById(R.id.title_bar_main);
        View title = bar.findViewById(R.id.text_time);
        View right = bar.findViewById(R.id.img_title_right_action);
        // xxhdpi gives a density of 3, so 56 dp is 168 px.
        float dp = bar.getResources().getDisplayMetrics().density;
        assertTrue("one row, " + bar.getHeight() / dp + " dp", bar.getHeight() <= 56 * dp);
        // The title's centre must lie within 1.5 px of the bar's centre.
        assertEquals("title centred", bar.getWidth() / 2f, left(title, bar) + title.getWidth() / 2f, 1.5f);
        assertTrue("child's name under the title", bar.findViewById(R.id.text_title_child_name).getTop() >= title.getBottom());
        assertEquals("right action at the end", bar.getWidth(), left(right, bar) + right.getWidth());
    }

    /** The view's left edge within the bar. */
    private static int left(View view, View bar) {
        // Adds up getLeft of the view and of each parent below the bar, which gives the view's x
        // offset inside the bar. The view must sit inside the bar, or the walk leaves the view
        // tree and the cast fails.
        int x = 0;
        for (View v = view; v != bar; v = (View) v.getParent()) {
            x += v.getLeft();
        }
        return x;
    }

    /** The grid leaves out what the child's centre menus list; badges follow the reminders. */
    @Test
    public void menuGridLeavesOutWhatTheChildsCentreHides() throws Exception {
        HomeFragment2 fragment = startHome();
        // the calendar badge comes with its own answer, outside the feed's round
        AppTestSupport.waitFor(() -> ((List<HomeItem>) AppTestSupport.field(fragment, "menuPage1Items")).get(0).isHasNews());

        // Pages one and two together: 14 tiles at eight per page make 8 + 6, hence the two dots
        // checked below.
        List<HomeItem> shown = new ArrayList<>(AppTestSupport.field(fragment, "menuPage1Items"));
        shown.addAll(AppTestSupport.field(fragment, "menuPage2Items"));
        List<Integer> names = new ArrayList<>();
        for (HomeItem item : shown) {
            names.add(item.getNameId());
        }
        assertEquals(14, names.size());
        assertEquals(Integer.valueOf(R.string.menu_clindar), names.get(0));
        assertTrue(names.contains(R.string.menu_school_attendance));
        assertTrue(names.contains(R.string.home_menu_medicine)); // medication_type 1
        assertFalse("centre 11 hides enrichment-class", names.contains(R.string.new_course));
        assertFalse("centre 11 hides observatinorecord", names.contains(R.string.home_menu_center_study_tour));
        // The pref, read with a default of true, is false, so the load wrote it.
        assertFalse(PrefsUtil.getBoolean("showdiibearhideobser", true));
        // The calendar tile comes first and carries the booking badge.
        assertTrue("2 bookings to sign", shown.get(0).isHasNews());
        assertTrue("payment reminder", shown.get(names.indexOf(R.string.title_finance)).isHasNews());
        assertEquals(2, ((ViewGroup) fragment.getView().findViewById(R.id.radio_point)).getChildCount());

        // tapMenuItem searches only the first page's grid, so this works only while the attendance
        // tile's index is below eight.
        tapMenuItem(fragment, names.indexOf(R.string.menu_school_attendance));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With no menu hidden and the "enrichment" permission, 17 tiles fill pages of eight. */
    @Test
    public void menuItemsPastTheSixteenthGoOnTheThirdPage() throws Exception {
        // Logs in as the enrichment account, whose child 1004 gets the dashboard and the extra
        // tile.
        home = Robolectric.buildActivity(NewHomeActivity.class,
                AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD)).setup().get();
        HomeFragment2 fragment = (HomeFragment2) home.getSupportFragmentManager().findFragmentByTag("home");
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1004/dashboard/") != null
                && !(Boolean) AppTestSupport.field(fragment, "isLoading"));
        // the calendar badge's answer refills the pages (refreshMenuPages)
        AppTestSupport.waitFor(() -> server.last("GET", "/api/dashboard/parent/booking_event/need_sign_num/") != null);
        // A short sleep and one more waitFor pass give the refill that follows the badge answer
        // time to reach the page lists.
        Thread.sleep(100);
        AppTestSupport.waitFor(() -> true);

        // 17 tiles at eight per page make 8, 8 and 1, so page three holds only the study tour tile
        // and three dots show.
        assertEquals(8, ((List<HomeItem>) AppTestSupport.field(fragment, "menuPage2Items")).size());
        List<HomeItem> page3 = AppTestSupport.field(fragment, "menuPage3Items");
        assertEquals(1, page3.size());
        assertEquals(R.string.home_menu_center_study_tour, page3.get(0).getNameId());
        assertEquals(3, ((ViewGroup) fragment.getView().findViewById(R.id.radio_point)).getChildCount());
    }

    /** A like posts the praise of the moment's batch and shows the server's count. */
    @Test
    public void likingAMomentPostsItsPraiseAndShowsTheNewCount() throws Exception {
        HomeFragment2 fragment = startHome();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        int position = types(feed(fragment)).indexOf("moment");
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The moment starts with two praises.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_praises_count)).getText().toString());

        row.findViewById(R.id.rl_praises).performClick();
        // The wait is on the model's praised flag, which is set once the like's answer has been
        // handled.
        AppTestSupport.waitFor(() -> feed(fragment).get(position).isPraised());

        // The praise goes to the moment's batch 9001.
        StandInServer.Recorded praise = server.last("POST", "/api/photobatch/9001/praise/");
        assertNotNull(praise);
        assertEquals(3, feed(fragment).get(position).getPraisesCount());
        // The row is looked up again, since the adapter may bind another view after the change.
        row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_praises_count)).getText().toString());
    }

    /** A photo tapped in the moment opens the preview showing the date it was taken. */
    @Test
    public void tappedMomentPhotoPreviewShowsItsTakenDate() throws Exception {
        HomeFragment2 fragment = startHome();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        View row = list.findViewHolderForAdapterPosition(types(feed(fragment)).indexOf("moment")).itemView;

        // Tapping the first thumbnail starts the preview, which is built from that intent so the
        // taken date can be checked.
        shadowOf((GridView) row.findViewById(R.id.gv_thumbs)).performItemClick(0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, opened).setup().get();
        assertEquals("2024-03-04", ((TextView) preview.findViewById(R.id.tv_img_date)).getText().toString());
    }

    /** After a child switch the weekly rating is asked for, and the choice is saved. */
    @Test
    public void weeklyEvaluationAskedAfterAChildSwitchIsSaved() throws Exception {
        HomeFragment2 fragment = startHome();
        // currentChild must be set before the event is posted, because the event carries no child.
        GlobalState.currentChild = otherChild();
        EventBus.getDefault().post(new ChildChangedEvent());
        // 600 ms of looper time let delayed work after the switch run before the test looks for
        // the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The dialog is recognised by its good-choice view, so an unrelated dialog does not end
        // the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_good) != null);
        assertEquals("student_id=1002",
                server.last("GET", "/api/weekly_evaluation/is_show_weekly_evaluation/").query);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question names the child's centre.
        assertEquals(String.format(fragment.getString(R.string.sentiment_msg), "Sunny Centre"),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        dialog.findViewById(R.id.ll_good).performClick();
        AppTestSupport.waitFor(() -> !dialog.isShowing());

        JsonObject sent = JsonParser.parseString(
                server.last("POST", "/api/weekly_evaluation/save_evaluation/").body).getAsJsonObject();
        assertEquals(1002, sent.get("student_id").getAsInt());
        // The good choice saves result 3 for the new child.
        assertEquals(3, sent.get("result").getAsInt());
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(fragment, "isLoading")); // the reload for Ben
    }

    /** The banner opens the advertisement's link: jump_to 0 its url with a browser button, else its rich text. */
    @Test
    public void bannerOpensTheAdvertisementByItsJumpKind() throws Exception {
        HomeFragment2 fragment = startHome();
        Banner banner = fragment.getView().findViewById(R.id.banner);
        AppTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE); // its own answer, outside the feed's round
        // The banner's direct child ViewPager holds the advertisement pages.
        ViewPager pages = findPager(banner);

        pages.getChildAt(0).performClick();
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("/ads/open-day/", first.getStringExtra("url"));
        // jump_to 0 opens the url with the browser button shown.
        assertTrue(first.getBooleanExtra("showbrowser", false));

        // Moves to the second advertisement without animation, then lets the looper settle.
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // pageAt picks the view laid out at that position, because the pager's children are not
        // ordered by position.
        pageAt(pages, 1).performClick();
        Intent second = shadowOf(home).getNextStartedActivity();
        assertEquals("/ads/302/rich-text/", second.getStringExtra("url"));
        assertFalse(second.getBooleanExtra("showbrowser", false));
    }

    /** Scrolling to the end asks for the next page with the server's cursor; "-1" ends the feed. */
    @Test
    public void loadMoreSendsTheCursorUntilTheServerSaysEnd() throws Exception {
        HomeFragment2 fragment = startHome();
        NestedScrollView scroll = fragment.getView().findViewById(R.id.nestedScroll);
        // Reset so that the single recorded request below can only come from the scroll.
        server.reset();

        scrollToEnd(scroll);
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(fragment, "isLoading"));
        // The query is sorted because its parameter order is not fixed; the cursor g-9001 comes
        // from the first answer.
        assertEquals("last_object_id=g-9001&page_size=5",
                sortedQuery(server.last("GET", "/api/student/1001/dashboard/").query));
        assertEquals(1, server.requests().size());
        assertEquals("portfolio", feed(fragment).get(feed(fragment).size() - 1).getType());
        // The feed grows from nine to ten items and ends with the portfolio entry.
        assertEquals(10, feed(fragment).size());

        server.reset();
        // The view goes back to the top first, so the next scroll to the end counts as a new one.
        scroll.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(scroll);
        // After the cursor "-1" the feed knows it has ended, so it makes no request and shows the
        // load_end toast instead.
        assertEquals("no request after the last page", 0, server.requests().size());
        assertEquals(fragment.getString(R.string.load_end), ShadowToast.getTextOfLatestToast());
    }

    /** A failed round leaves an empty feed with the no-data text. */
    @Test
    public void failedLoadsShowTheNoDataText() throws Exception {
        // The dashboard and the day both fail, the leave reminder answers status 0, and the
        // payment reminder answers status 1 with no data, so no loader yields an item.
        server.add("GET", "/api/student/{id}/dashboard/", 500, "{\"detail\": \"server error\"}");
        server.add("GET", "/api/student/{id}/attendance_day/", 500, "{\"detail\": \"server error\"}");
        server.add("GET", "/api/student_leave/home_reminder/", 200, "{\"status\": 0}");
        server.add("GET", "/api/invoice/homereminder/", 200, "{\"status\": 1}");
        HomeFragment2 fragment = startHome();

        assertTrue(feed(fragment).isEmpty());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.text_no_data).getVisibility());
        assertEquals(fragment.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    /** A portfolio v3 entry without page covers is left out; the rest of the page still shows. */
    @Test
    public void portfolioWithoutCoversIsLeftOut() throws Exception {
        // One page with the cursor "-1": a portfolio v3 entry with an empty page_covers list, plus
        // a weekly update.
        server.add("GET", "/api/student/{id}/dashboard/", 200, "{\"status\": 1, \"last_object_id\": \"-1\", \"datas\": ["
                + "{\"data_type\": \"portfolio_v3\", \"id\": 8102, \"name\": \"Term 2 portfolio\", \"timestamp\": 1709107200, \"page_covers\": []},"
                + "{\"data_type\": \"weekly_updatev2\", \"id\": 7101, \"title\": \"Week 9: Colours\", \"share_date\": \"2024-03-01 17:00\","
                + " \"timestamp\": 1709283600, \"week\": \"9\", \"submit_by_name\": \"Ms Tan\", \"image_urls\": [\"/media/weekly/7101-1.jpg\"]}]}");
        HomeFragment2 fragment = startHome();

        assertFalse(types(feed(fragment)).contains("portfolio"));
        assertTrue(types(feed(fragment)).contains("weeklyupdate"));
    }

    /** A payment reminder without a blank line shows its whole text as the info, with no hint. */
    @Test
    public void paymentReminderWithoutABlankLineIsShownWhole() throws Exception {
        // The reminder text has no blank line to split at.
        server.add("GET", "/api/invoice/homereminder/", 200,
                "{\"status\": 1, \"data\": \"Invoice INV-2024-03 of S$850.00 is due on 15 Mar.\", \"date\": \"2024-03-01T08:00:00\"}");
        HomeFragment2 fragment = startHome();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        View row = list.findViewHolderForAdapterPosition(types(feed(fragment)).indexOf("payment")).itemView;
        assertEquals("Invoice INV-2024-03 of S$850.00 is due on 15 Mar.",
                ((TextView) row.findViewById(R.id.text_payment_info)).getText().toString());
        // With no second part, the hint view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.text_payment_remind_hint).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private HomeFragment2 startHome() throws Exception {
        // Builds NewHomeActivity from a plain intent and keeps it in home; the home tab's fragment
        // is found by its tag "home".
        home = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(App.getInstance(), NewHomeActivity.class)).setup().get();
        HomeFragment2 fragment = (HomeFragment2) home.getSupportFragmentManager().findFragmentByTag("home");
        assertNotNull("the home tab shows HomeFragment2", fragment);
        // the round is over once the feed was sorted and handed to the list
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/dashboard/") != null
                && !(Boolean) AppTestSupport.field(fragment, "isLoading"));
        return fragment;
    }

    /**
     * Returns the logged-in user's child with id 1002, failing the test if there is none.
     */
    private static ChildBean otherChild() {
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getId() == 1002) {
                return child;
            }
        }
        throw new AssertionError("no child 1002");
    }

    /**
     * Taps a tile by its index in the first menu page's grid.
     */
    private void tapMenuItem(HomeFragment2 fragment, int index) {
        ViewPager pager = fragment.getView().findViewById(R.id.menu_viewPager);
        RecyclerView grid = pageAt(pager, 0).findViewById(R.id.rv_home_menu);
        AppTestSupport.tapItem(grid, index);
    }

    private static void scrollToEnd(NestedScrollView scroll) {
        // Content height minus viewport height is the largest scroll offset; for example, 3000 px
        // of content in a 2000 px view scrolls to 1000.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the group's direct children and returns the first ViewPager.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pager");
    }

    /** The page view the pager shows at this position. */
    private static View pageAt(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page at position p starts p pager widths from the left, so position 1 in a 1179 px
            // pager starts at 1179. When no child matches, the child at that index is returned.
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        return pager.getChildAt(position);
    }

    private static String sortedQuery(String query) {
        // Sorts the key=value parts, so page_size=5&last_object_id=g-9001 becomes
        // last_object_id=g-9001&page_size=5.
        String[] parts = query.split("&");
        java.util.Arrays.sort(parts);
        return String.join("&", parts);
    }

    /**
     * The type string of each feed item, in feed order.
     */
    private static List<String> types(List<Common> items) {
        List<String> types = new ArrayList<>();
        for (Common c : items) {
            types.add(c.getType());
        }
        return types;
    }

    /**
     * The fragment's private items list, read through AppTestSupport.field by its name.
     */
    private static List<Common> feed(HomeFragment2 fragment) throws Exception {
        return AppTestSupport.field(fragment, "items");
    }
}

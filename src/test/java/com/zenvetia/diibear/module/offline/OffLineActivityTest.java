/*
 * Robolectric tests that drive the training-centre booking screens against a recording server:
 * each test logs in as the enrichment account through AppTestSupport, builds the screen under
 * test, waits for its asynchronous load, then checks both the request the server recorded (path,
 * query or posted fields) and what the screen shows. Screens are chained by taking the Intent a
 * screen started from its shadow and building the next activity from it. setUp fetches the server
 * before each test and tearDown calls AppTestSupport.reset after it. The two private helpers at
 * the end find a home menu tile by its string id and tap it on a given pager page.
 */
package com.zenvetia.diibear.module.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.HomeItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CommonCourseHomeActivity;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.module.course.newcourse.NewCourseListActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.fragments.HomeFragment2;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Book a trial class at a training centre, from HomeFragment2's "offline course" menu item
 * (shown to a parent with the "enrichment" app permission: the stand-in's enrich.parent, child
 * Finn): the centre list, a centre's class detail, the sign-up form and its QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OffLineActivityTest {

    /**
     * Requests are read back with last(method, path); the tests treat a null result as "not sent
     * yet" and read query or fields from a non-null one.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not in the activity's layout, so a wrong id fails the test at once.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * What the enrichment parent's home offers: its menu grid holds the
     * "offline course" and "new course" tiles; the first lists the child's training centres, the
     * second its enrichment classes, and a class opens its lessons.
     */
    @Test
    public void theEnrichmentParentsHomeOpensOfflineAndNewCourses() throws Exception {
        // logIn returns the Intent the login would start, so the home screen below is built from
        // the same extras the app would pass.
        Intent start = AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD);
        assertEquals(NewHomeActivity.class.getName(), start.getComponent().getClassName());
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, start).setup().get();
        // The home fragment is found by its "home" tag; the cast fails if another fragment holds
        // that tag.
        HomeFragment2 fragment = (HomeFragment2) home.getSupportFragmentManager().findFragmentByTag("home");
        // menuPage2Items is only filled once the dashboard reply for student 1004 has been
        // handled, so the wait needs both the recorded request and isLoading turning false before
        // the tiles are read by reflection.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1004/dashboard/") != null
                && !(Boolean) AppTestSupport.field(fragment, "isLoading"));
        List<HomeItem> tiles = AppTestSupport.field(fragment, "menuPage2Items");

        // Page 1 is the second page of the menu pager; the index is looked up by the tile's name
        // id, so reordering tiles does not break the tap.
        tapTile(fragment, 1, indexOf(tiles, R.string.title_course));
        // getNextStartedActivity consumes the Intent, which is why the second tap below reads the
        // next one from the same shadow.
        Intent offline = shadowOf(home).getNextStartedActivity();
        assertEquals(OffLineActivity.class.getName(), offline.getComponent().getClassName());
        OffLineActivity list = Robolectric.buildActivity(OffLineActivity.class, offline).setup().get();
        ListView centres = list.findViewById(R.id.lv_offline);
        // The adapter is only set after the centre list reply arrives, so null means the load has
        // not finished.
        AppTestSupport.waitFor(() -> centres.getAdapter() != null);
        assertEquals("student_id=1004", server.last("GET", "/api/training_center/trainingcenter/").query);
        assertEquals(2, centres.getAdapter().getCount());

        tapTile(fragment, 1, indexOf(tiles, R.string.new_course));
        Intent courses = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonCourseHomeActivity.class.getName(), courses.getComponent().getClassName());
        CommonCourseHomeActivity classes = Robolectric.buildActivity(CommonCourseHomeActivity.class, courses).setup().get();
        View root = classes.getWindow().getDecorView();
        // CourseFragmentTest.list finds the class RecyclerView under the decor view; the wait ends
        // when exactly one class row is bound.
        AppTestSupport.waitFor(() -> CourseFragmentTest.list(root).getAdapter().getItemCount() == 1);
        // The class list is fetched as its first page (page 0) of ten items.
        assertEquals("page=0&number=10", server.last("GET", "/api/student/1004/all_klassschedules_v2/").query);
        CourseFragmentTest.list(root).getChildAt(0).findViewById(R.id.btn_course_signed).performClick();
        Intent lessons = shadowOf(classes).getNextStartedActivity();
        assertEquals(NewCourseListActivity.class.getName(), lessons.getComponent().getClassName());
        // The default of 0 makes a missing klassid extra fail the comparison with 401.
        assertEquals(401, lessons.getIntExtra("klassid", 0));
    }

    @Test
    public void listsCentresOpensTheClassAndSignsUp() throws Exception {
        AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD);
        // The list is opened directly rather than from the home screen, with an Intent built on
        // the application context.
        OffLineActivity list = Robolectric.buildActivity(OffLineActivity.class,
                new Intent(App.getInstance(), OffLineActivity.class)).setup().get();
        ListView centres = list.findViewById(R.id.lv_offline);
        AppTestSupport.waitFor(() -> centres.getAdapter() != null);
        assertEquals("student_id=1004", server.last("GET", "/api/training_center/trainingcenter/").query);
        assertEquals(2, centres.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row from the adapter, so the test does
        // not depend on the ListView having laid out its children.
        View row = centres.getAdapter().getView(0, null, centres);
        assertEquals("Bright Sparks Studio", ((TextView) row.findViewById(R.id.tv_offline_center_name)).getText().toString());

        // Position 0 is the first centre; its id shows up as 61 in the detail request below.
        centres.performItemClick(row, 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        HealthTestClassActivity detail = Robolectric.buildActivity(HealthTestClassActivity.class, detailIntent).setup().get();
        AppTestSupport.waitFor(() -> "Trial: Little Scientists".equals(text(detail, R.id.tv_oc_classname)));
        assertEquals("student_id=1004", server.last("GET", "/api/training_center/trainingcenter/61/detail/").query);
        assertEquals("S$ 15", text(detail, R.id.tv_price));
        // The sign-up block stays hidden while the centre holds no sign-up code for the child.
        assertEquals("no sign-up code yet", View.GONE, detail.findViewById(R.id.ll_oc_singup).getVisibility());

        detail.findViewById(R.id.tv_oc_submit).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The child's name is filled in from the logged-in account; the parent's name is typed.
        assertEquals("Finn Three", text(signUp, R.id.edt_child_name));
        ((TextView) signUp.findViewById(R.id.edt_parent_name)).setText("Eve Three");
        // With no phone number the form refuses to send and shows text_write_info as a toast.
        signUp.findViewById(R.id.tv_oc_submit).performClick();
        assertEquals(signUp.getString(R.string.text_write_info), ShadowToast.getTextOfLatestToast());

        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ((TextView) signUp.findViewById(R.id.edt_phone)).setText("9123 4567");
        signUp.findViewById(R.id.tv_oc_submit).performClick();
        AppTestSupport.waitFor(() -> signUp.findViewById(R.id.linear_success).getVisibility() == View.VISIBLE);
        StandInServer.Recorded sent = server.last("POST", "/api/training_center/trainingcenter/61/singup/");
        // Typed as "9123 4567", the phone is posted with its space removed.
        assertEquals("91234567", sent.fields.get("phone"));
        assertEquals("spaces dropped", "EveThree", sent.fields.get("parent_name"));
        assertEquals("1004", sent.fields.get("student_id"));
        // The price shown on the detail screen is carried over to the success panel.
        assertEquals("S$ 15", text(signUp, R.id.tv_ht_price));
        // A drawable on the code image shows the QR code was drawn from the sign-up reply.
        assertNotNull(((android.widget.ImageView) signUp.findViewById(R.id.iv_oc_code)).getDrawable());
    }

    /** The phone row opens the dialer with the centre's number; dialing asks for no permission. */
    @Test
    public void thePhoneRowOpensTheDialer() throws Exception {
        AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD);
        // The detail screen takes its ids from a Bundle under the "offline" extra; here class and
        // centre ids are both 61.
        android.os.Bundle offline = new android.os.Bundle();
        offline.putInt("stuId", 1004);
        offline.putInt("classId", 61);
        offline.putInt("centerId", 61);
        HealthTestClassActivity detail = Robolectric.buildActivity(HealthTestClassActivity.class,
                new Intent(App.getInstance(), HealthTestClassActivity.class).putExtra("offline", offline)).setup().get();
        AppTestSupport.waitFor(() -> "Trial: Little Scientists".equals(text(detail, R.id.tv_oc_classname)));
        detail.findViewById(R.id.ll_oc_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the centre's number as the server sent it, spaces included.
        assertEquals("tel:+65 6123 4567", dial.getData().toString());
    }

    @Test
    public void aListTheServerMarksInvalidShowsTheFailure() throws Exception {
        AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD);
        // The reply keeps HTTP 200 but sets status_code 0; the screen treats that as a failure
        // even though centerlist is present and empty.
        server.add("GET", "/api/training_center/trainingcenter/", 200, "{\"status_code\": 0, \"centerlist\": []}");
        OffLineActivity list = Robolectric.buildActivity(OffLineActivity.class,
                new Intent(App.getInstance(), OffLineActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> list.getString(R.string.off_line_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The adapter is never set when the first load fails.
        assertNull(((ListView) list.findViewById(R.id.lv_offline)).getAdapter());
    }

    /** A reload the server marks invalid leaves the shown centres tappable. */
    @Test
    public void aFailedReloadKeepsTheShownCentresTappable() throws Exception {
        AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD);
        ActivityController<OffLineActivity> screen = Robolectric.buildActivity(OffLineActivity.class,
                new Intent(App.getInstance(), OffLineActivity.class)).setup();
        OffLineActivity list = screen.get();
        ListView centres = list.findViewById(R.id.lv_offline);
        AppTestSupport.waitFor(() -> centres.getAdapter() != null);
        // After a good first load the reply is swapped for a status_code 0 body with no
        // centerlist; pause then resume makes the screen fetch again, which the toast wait
        // confirms.
        server.add("GET", "/api/training_center/trainingcenter/", 200, "{\"status_code\": 0}");
        screen.pause().resume();
        AppTestSupport.waitFor(() -> list.getString(R.string.off_line_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 still opens centre 62 from the first reply, so the failed reload left the old
        // adapter and its data in place.
        centres.performItemClick(centres.getAdapter().getView(1, null, centres), 1, 1);
        assertEquals(62, shadowOf(list).getNextStartedActivity().getBundleExtra("offline").getInt("centerId"));
    }

    /**
     * Linear scan returning the first tile whose name id matches; a missing tile throws an
     * AssertionError with the id instead of returning -1 and tapping the wrong cell.
     */
    private static int indexOf(List<HomeItem> tiles, int name) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getNameId() == name) {
                return i;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** A tap on a tile of the menu grid's given page, as a finger gives it. */
    private static void tapTile(HomeFragment2 fragment, int page, int index) {
        ViewPager pager = fragment.getView().findViewById(R.id.menu_viewPager);
        // Switching without smooth scroll puts the page in place at once; idling the main looper
        // then lets the pager lay its pages out.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = null;
        // Pager children are not kept in page order, so the page is found by position: page p
        // starts at p times the pager width, e.g. page 1 of a 480 px pager has left 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                grid = pager.getChildAt(i).findViewById(R.id.rv_home_menu);
            }
        }
        // If no child matched, grid is still null when it is handed to tapItem.
        AppTestSupport.tapItem(grid, index);
    }
}

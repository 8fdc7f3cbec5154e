/*
 * Opens courses from the e-store's school tab and follows each kind of course to its own detail
 * screen. These are LessonDetailActivity for sign-up, LessonDetail2Activity for recorded courses
 * and LessonDetail3Activity for live ones. The test checks what each screen draws and what it
 * posts to the StandInServer. Every path starts in openCourse, which hosts EstoreFragment, waits
 * for the first module's course list and clicks the row that shows the course name. The static
 * helpers layOut, assertDrawn and row force layout passes, because Robolectric leaves list rows
 * unbound until a pass runs. InterestTagsActivityTest also uses these helpers. Tests that add or
 * reset server answers do so before the screen requests them.
 */
package com.zenvetia.diibear.module.newestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.LessonModel;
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
 * The e-store's school tab lists the first module's courses; a course with
 * sign-up (kind 3) opens its detail page and the parent signs up, then waits for a place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LessonDetailActivityTest {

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
    public void signsUpForACourseFromTheSchoolTab() throws Exception {
        Intent open = openCourse("Weekend art club");
        assertEquals(LessonDetailActivity.class.getName(), open.getComponent().getClassName());
        // The course reaches the detail screen as a parcelable LessonModel under the "lesson"
        // extra, and 31 is the id of the sign-up course.
        assertEquals(31, ((LessonModel) open.getParcelableExtra("lesson")).getId());

        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.tv_button);
        // Both the detail request and the hidden loading dialog are awaited, so the address text
        // has been filled from the response before it is read.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/courseact/app/course/31/") != null && !detail.loadingDialog.isShowing());
        assertEquals(String.format(detail.getString(R.string.string_lesson_address), "Sunny Centre, room 2"),
                ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        button.performClick();
        // The button text switching to the wait string is what shows the sign-up finished; only
        // then is the POST read.
        AppTestSupport.waitFor(() -> detail.getString(R.string.string_lesson_wait).equals(button.getText().toString()));
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/courseact/app/sign_up/").body).getAsJsonObject();
        assertEquals(31, sent.get("course_id").getAsInt());
        assertEquals(1, sent.get("sign_type").getAsInt());
    }

    /**
     * A recorded course lists its lessons (rows drawn on a phone-size screen) and,
     * not yet bought, is paid on the gateway's page.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void buysARecordedCourse() throws Exception {
        Intent open = openCourse("Phonics at home");
        assertEquals(LessonDetail2Activity.class.getName(), open.getComponent().getClassName());
        LessonDetail2Activity course = Robolectric.buildActivity(LessonDetail2Activity.class, open).setup().get();
        TextView buy = course.findViewById(R.id.tv_button);
        // The buy label is empty until the course details load, so a non-empty label marks the
        // point where the price can be checked.
        AppTestSupport.waitFor(() -> buy.getText().length() > 0);
        // The price 30.0 shows as a double here, while the payment page below carries it as
        // "30.00".
        assertEquals("Buy for S$ 30.0", buy.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 is the pager's second tab, the lesson list; the idle above lets the pager create
        // that page.
        View lessons = course.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        RecyclerView list = lessons.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertDrawn(list, "Lesson 1: Letter sounds", "Lesson 2: Blending");
        assertTrue("not bought: the buy overlay", course.findViewById(R.id.tv_buy).isShown());
        assertFalse("no reading overlay for a video", course.findViewById(R.id.tv_look).isShown());

        buy.performClick();
        // The order POST comes before the payment screen starts, so once a started activity is
        // queued the order is already recorded.
        AppTestSupport.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/estore/purchase-order/").body).getAsJsonObject();
        // order_type is 1 for this recorded course and 2 for the live course in the next test.
        assertEquals(1, sent.get("order_type").getAsInt());
        assertEquals(32, sent.get("course").getAsInt());
        Intent pay = shadowOf(course).getNextStartedActivity();
        assertEquals(com.zenvetia.diibear.module.finance.MainWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30.00", ((com.zenvetia.diibear.model.KipPayment.InfoBean) pay.getExtras().getParcelable("infoBean")).getOrd_totalamt());
    }

    /**
     * Live: the course's agreement has to be ticked before the buy goes on; a class with
     * places left is ordered and paid by PayNow (OCBCActivity), a full one is refused with no order.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void buysALiveCourseOnceTheAgreementIsTicked() throws Exception {
        LessonDetail3Activity live = Robolectric.buildActivity(LessonDetail3Activity.class, openCourse("Story time live")).setup().get();
        TextView buy = live.findViewById(R.id.tv_button);
        // Waiting for the button to be enabled as well as labelled avoids clicking before the
        // screen accepts a buy.
        AppTestSupport.waitFor(() -> buy.getText().length() > 0 && buy.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        View lessons = live.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        RecyclerView list = lessons.findViewById(R.id.rv_list);
        assertDrawn(list, "Story time: The little bear");
        TextView state = live.findViewById(R.id.rl_gray).findViewById(R.id.tv_name);
        assertEquals(live.getString(R.string.string_live_not_start), state.getText().toString());
        assertTrue(state.isShown());
        assertFalse("not live yet", live.findViewById(R.id.btn_frame).isShown());
        // The lesson row's time is formatted from the start date, start time and end time, in that
        // order.
        assertEquals(String.format(live.getString(R.string.string_live_time_format), "2027-01-16", "19:00", "19:45"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The agreement popup is read from the activity's agreementPopup field, since a
        // PopupWindow's content is not part of the activity's view tree.
        View agreement = ((android.widget.PopupWindow) AppTestSupport.field(live, "agreementPopup")).getContentView();
        assertEquals("Recording the class is not allowed.", ((TextView) agreement.findViewById(R.id.tv_xieyi)).getText().toString());
        agreement.findViewById(R.id.btn_agree).performClick();
        // The short sleep and the idle give any request started by the click time to reach the
        // server, so the null below really means nothing was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not ticked: nothing asked", null, server.last("POST", "/api/courseact/app/livecourse_buy_limit/"));

        // A buy-limit answer of status 2 stands for a full class; the screen must show the failed2
        // toast and place no order.
        server.add("POST", "/api/courseact/app/livecourse_buy_limit/", 200, "{\"status\": 2}");
        agreement.findViewById(R.id.iv_select).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        AppTestSupport.waitFor(() -> live.getString(R.string.string_live_online_failed2).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.last("POST", "/api/estore/purchase-order/"));

        // After the reset the added status-2 answer no longer applies, so the next buy-limit check
        // lets the order go ahead.
        server.reset();
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is read from the field again, so the test holds whether the new click reused
        // the popup or built a new one.
        agreement = ((android.widget.PopupWindow) AppTestSupport.field(live, "agreementPopup")).getContentView();
        agreement.findViewById(R.id.iv_select).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        AppTestSupport.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/estore/purchase-order/").body).getAsJsonObject();
        assertEquals(2, sent.get("order_type").getAsInt());
        assertEquals(33, sent.get("course").getAsInt());
        Intent pay = shadowOf(live).getNextStartedActivity();
        assertEquals("a live course pays by PayNow", com.zenvetia.diibear.module.finance.OCBCActivity.class.getName(),
                pay.getComponent().getClassName());
        // The live price of 20.0 reaches the payment screen as "20.00" in the ocbcPay extra's
        // total.
        assertEquals("20.00", ((com.zenvetia.diibear.model.OcbcPay.DataBean) pay.getParcelableExtra("ocbcPay")).getOrd_totalamt());
    }

    /** A school with no course modules can still pull its school tab to refresh. */
    @Test
    public void aSchoolWithoutModulesPullsToRefresh() throws Exception {
        // An empty module list is added before the fragment is created, so the very first module
        // request already gets it.
        server.add("GET", "/api/courseact/app/coursemodule/", 200, "{\"status\": 1, \"data\": []}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstoreFragment store = new EstoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/courseact/app/coursemodule/") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View school = store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refresh = school.findViewById(R.id.refreshLayout);
        refresh.startRefresh();
        // With no module there is no module_id to send, so a refresh must not request any course
        // list.
        assertEquals("no lessons asked without a module", null, server.last("POST", "/api/courseact/app/module_courselist/"));
    }

    /** Live: a bought live course whose class has started offers its entry button. */
    @Test
    public void aBoughtLiveCourseThatHasStartedCanBeJoined() throws Exception {
        // This answer for course 33 marks it bought (buy_ornot 1) and carries a class status and
        // times for the started class. It replaces the detail the other live test gets for the
        // same course.
        server.add("GET", "/api/courseact/app/course/33/", 200, "{\"status\": 1, \"data\": {\"id\": 33, \"kind\": 2,"
                + " \"name\": \"Story time live\", \"lesson_num\": 1, \"livecourse_usernum\": 5, \"limit_num\": 20, \"price\": 20.0,"
                + " \"img\": \"\", \"desc\": \"Live stories on Zoom\", \"desc_images\": [], \"buy_ornot\": 1,"
                + " \"zoom_info\": {\"zoom_status\": 2, \"start_date\": \"2027-01-16\", \"start_time\": \"19:00\", \"end_time\": \"19:45\"}}}");
        LessonDetail3Activity live = Robolectric.buildActivity(LessonDetail3Activity.class, openCourse("Story time live")).setup().get();
        // The content request, the hidden dialog and the filled person count together show that
        // every load has finished before the buttons are checked.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/courseact/app/course/33/content/") != null && !live.loadingDialog.isShowing()
                && ((TextView) live.findViewById(R.id.tv_person_count)).getText().length() > 0);
        View join = live.findViewById(R.id.tv_button2);
        assertTrue("the entry button is shown", join.isShown());
        assertTrue(join.isEnabled());
        assertFalse("bought: no buy button", live.findViewById(R.id.tv_button).isShown());
    }

    /** The list, laid out as its screen lays it out, draws one row per name, each showing it. */
    static void assertDrawn(RecyclerView list, String... names) {
        // The relayout binds the rows to the current data. Every named row must then be a child at
        // once, so the list's screen has to be tall enough to show them all; that is why the
        // callers set a phone-size qualifier.
        layOut(list);
        assertTrue("the list has height", list.getHeight() > 0);
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            assertEquals(names[i], name.getText().toString());
            assertTrue(names[i] + " is drawn", name.getHeight() > 0 && list.getChildAt(i).getHeight() > 0);
        }
    }

    /** Lays the view's window out again, at its size, as the next frame would. */
    static void layOut(View view) {
        // The root is measured EXACTLY at its current size and laid out from 0,0. The window must
        // already have a size, because a root of 0×0 would lay every view out at zero.
        View page = view.getRootView();
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(page.getHeight(), View.MeasureSpec.EXACTLY));
        page.layout(0, 0, page.getWidth(), page.getHeight());
    }

    /** The e-store's school tab (EstoreFragment, hosted by no screen of the app) and a tap on a course. */
    private Intent openCourse(String name) throws Exception {
        return openCourse(server, name);
    }

    /**
     * This overload takes the server as an argument so that other test classes can call it without
     * an instance of this class.
     */
    static Intent openCourse(StandInServer server, String name) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstoreFragment store = new EstoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View school = store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        RecyclerView courses = school.findViewById(R.id.rv_list);
        // Both the course-list request and a bound row with the name are awaited, because the rows
        // appear only after that response has been applied.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/courseact/app/module_courselist/") != null
                && row(courses, name) != null);
        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/courseact/app/module_courselist/").body).getAsJsonObject();
        // module_id 1 shows that the tab asked for the first module's courses.
        assertEquals("the first module", 1, asked.get("module_id").getAsInt());
        row(courses, name).performClick();
        // The fragment's click starts its activity through the host, so the started intent is read
        // from the host's shadow.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The list row whose text views show the course name, laid out tall enough for every row. */
    static View row(RecyclerView list, String name) {
        // The list is measured and laid out 480×6000 pixels so that every row is bound at once,
        // however many rows there are and whatever size the list had. This also changes the size
        // the list keeps afterwards.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        // Null means no bound row shows the name yet; openCourse polls until a row appears.
        return null;
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the name; a
     * partial match doesn't count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        // Nested RecyclerViews are skipped, so text inside a list within a row never matches that
        // row.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

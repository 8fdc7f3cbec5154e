/*
 * Runs the course-centre home under Robolectric at a phone-sized screen, so views get real sizes
 * and can be tapped where they are drawn. AppTestSupport.logInCourseCentre returns the intent the
 * login produced; each test builds CourseHomeActivity from it while the StandInServer answers and
 * records the requests, and some tests first add their own answers. Dialogs are found through
 * shown, started screens are read from the activity's shadow in the order they were started, and
 * fragment fields are read by name through AppTestSupport.field to wait on the home feed's loading
 * flag and items.
 */
package com.zenvetia.diibear.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.fragment.CourseFragment;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.module.course.fragment.CourseMessageFragment;
import com.zenvetia.diibear.module.course.fragment.CourseMomentFragment;
import com.zenvetia.diibear.module.course.fragment.HomeCourseFragment2;
import com.zenvetia.diibear.model.HomeItem;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.home.ResourcesPdfActivity;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.module.profile.ChangePasswordActivity;
import com.zenvetia.diibear.module.profile.fragment.ProfileFragment;
import com.zenvetia.diibear.module.survey.SurveyDetailActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.Dialog.SignModifyPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A parent of a course centre (centre type 2) logs in and LoginActivity opens the course
 * home with the centres from /api/enrichment/get_guardian_students; its start calls ask for the
 * mandatory survey and a password change, and each of its five tabs opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class CourseHomeActivityTest {

    /**
     * Set in setUp; some tests add their own answers to it before the activity is built.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test gets the server before any activity is built, so its recorded requests start
        // with that test's login.
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * Returns the first shown dialog of that type that is still showing, or null, so a dismissed
     * dialog of the same class is skipped.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void courseCentreLoginOpensTheCourseHomeWithItsPromptsAndFiveTabs() throws Exception {
        Intent intent = AppTestSupport.logInCourseCentre();
        // The login chose the course home and passed the two centres in course_data.
        assertEquals(CourseHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getParcelableArrayListExtra("course_data").size());

        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, intent).setup().get();
        // The survey alert and the password dialog both follow from asynchronous calls, so the
        // test waits until both are showing.
        AppTestSupport.waitFor(() -> shown(AlertDialog.class) != null && shown(SignModifyPasswordDialog.class) != null);
        assertEquals("Chloe Tan", ((TextView) home.findViewById(R.id.text_title_child_name)).getText().toString());
        // courseList is static on CourseHomeActivity, and its first centre must be the selected
        // one.
        assertTrue("the logged-in centre 21 is selected", CourseHomeActivity.courseList.get(0).isSelected());

        // The feed view is kept so the later checks can read it again after the tab switches.
        RecyclerView feed = home.findViewById(R.id.rv_home); // the home tab's feed
        // the feed is drawn only once all its loaders have answered; wait for its rows, not just its first items
        AppTestSupport.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        FragmentTabHost tabs = home.findViewById(R.id.tabhost_main_menu);
        Class<?>[] expected = {HomeCourseFragment2.class, CourseFragment.class, CourseMessageFragment.class,
                CourseMomentFragment.class, ProfileFragment.class};
        // Each tab is selected in turn and the looper idled so the fragment transaction commits
        // before the fragment is looked up by the tab's tag.
        for (int i = 0; i < expected.length; i++) {
            tabs.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertEquals(expected[i], tab.getClass());
            assertNotNull(tab.getView());
        }

        // The permission request is the first started activity, so reading it here leaves the
        // survey's intent as the next one.
        assertEquals("initData asks for its permissions first", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        // The alert's positive button is expected to open the mandatory survey with id 81, marked
        // as mandatory.
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent survey = shadowOf(home).getNextStartedActivity();
        assertEquals(SurveyDetailActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(81, survey.getIntExtra("surveyId", 0));
        assertTrue(survey.getBooleanExtra("survey_is_mandatory", false));

        // Confirming the password dialog is expected to open ChangePasswordActivity and post an
        // operation log with type 0.
        shown(SignModifyPasswordDialog.class).findViewById(R.id.text_ok).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.waitFor(() -> server.last("POST", "/api/accounts/operation_log/") != null);
        assertEquals("0", server.last("POST", "/api/accounts/operation_log/").fields.get("operation_type"));
        // The first child, 2001, is still current after both prompts.
        assertEquals(2001, GlobalState.currentChild.getId());

        // the home tab on the phone's screen: the feed's first row is shown, and a tile of the
        // course menu opens its screen when tapped where the screen shows it (parenting courses)
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns false for a view that is not on screen, so this checks that
        // the first row is really drawn in the window.
        assertTrue("the feed is shown", feed.getChildCount() > 0 && feed.getChildAt(0).getGlobalVisibleRect(new Rect()));
        // The parenting-courses tile is tapped at its place on the screen rather than by a direct
        // click on the view.
        tapTile(home, R.string.string_estore_first);
        assertEquals(CourseParentingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home feed finishes its load when the lessons-left request fails. */
    @Test
    public void homeFeedFinishesLoadingWhenLessonsLeftFail() throws Exception {
        // The lessons-left request is answered with 500 before the activity starts, so the home
        // tab meets the error during its first load.
        server.add("GET", "/api/student/2001/left_lessons/", 500, "{}");
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab's fragment is registered under the tag home.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("home");
        // The recorded request shows the failing call was made; the reflected loading flag must
        // then go back to false.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/2001/left_lessons/") != null);
        // the counts of the load meet, so scrolling to the end can load more again
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(tab, "loading"));
    }

    /** A photo tapped in the home feed's moment opens the preview showing the date it was taken. */
    @Test
    public void tappedMomentPhotoPreviewShowsItsTakenDate() throws Exception {
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("home");
        RecyclerView feed = home.findViewById(R.id.rv_home);
        // Waiting for both the end of loading and the Robotics lab description means the feed's
        // rows are bound, not only its data.
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(tab, "loading")
                && CourseFragmentTest.shows(feed, R.id.tv_desc, "Robotics lab"));
        // The items list is read by field name, and the index of its first moment item is then
        // used as that item's adapter position in the feed.
        List<Common> items = AppTestSupport.field(tab, "items");
        int index = 0;
        while (!"moment".equals(items.get(index).getType())) {
            index++;
        }
        // Drains the screens already started during start-up, so the next read is the one the
        // photo tap opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the start opened
        }

        // The GridView shadow's performItemClick taps the first thumbnail in that moment's row.
        shadowOf((GridView) feed.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.gv_thumbs)).performItemClick(0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The preview is built from the intent the tap produced, and its date label must show the
        // photo's taken date.
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, opened).setup().get();
        assertEquals("2026-12-11", ((TextView) preview.findViewById(R.id.tv_img_date)).getText().toString());
    }

    /** Taps the home tab's menu tile with this name as a finger does: on the window, where the screen shows it. */
    private static void tapTile(CourseHomeActivity home, int nameId) throws Exception {
        // The tile is looked up through the fragment of the tab currently shown.
        HomeCourseFragment2 tab = (HomeCourseFragment2) home.getSupportFragmentManager().findFragmentByTag(
                ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).getCurrentTabTag());
        List<HomeItem> tiles = AppTestSupport.field(tab, "topMenuItems");
        // index keeps the last tile whose name matches and stays -1 if none does.
        int index = -1;
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getNameId() == nameId) {
                index = i;
            }
        }
        // The menu RecyclerView sits inside the menu pager, and findViewByPosition gives null for
        // a tile that is not laid out.
        RecyclerView grid = tab.getView().findViewById(R.id.menu_viewPager).findViewById(R.id.rv_home_menu);
        View tile = grid.getLayoutManager().findViewByPosition(index);
        Rect shown = new Rect();
        // The tile must have a visible rectangle of non-zero height, since the tap is aimed at its
        // centre.
        assertTrue("the tile is on the screen", tile != null && tile.getGlobalVisibleRect(shown) && shown.height() > 0);
        View window = home.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre of the visible rectangle go to the decor
        // view, so the touch passes through the whole view tree and any view covering the tile
        // would take it instead.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Idling the main looper runs the click the touch events produced, so the started screen
        // can be read next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAMandatorySurveyTheCentresNewResourcesAreOffered() throws Exception {
        // With an empty survey list, the test expects the home to show the resources reminder
        // instead of the survey prompt.
        server.add("GET", "/api/survey/mandatory/", 200, "{\"surveys\": []}");
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        AppTestSupport.waitFor(() -> shown(AlertDialog.class) != null);
        AlertDialog reminder = shown(AlertDialog.class);
        assertEquals(home.getString(R.string.resource_message_home),
                ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
        // The permission request is read off first, so the next started activity is the one the
        // reminder opens.
        shadowOf(home).getNextStartedActivity(); // the permission request of initData

        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder's positive button opens ResourcesPdfActivity.
        assertEquals(ResourcesPdfActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommBookPushForTheOtherChildMakesItCurrentAndOpensItsBook() throws Exception {
        Intent intent = AppTestSupport.logInCourseCentre();
        PushModel push = new PushModel();
        // A commbookv2 push naming student 2002 points at the other child's comm book.
        push.setFr("commbookv2");
        push.setStudent("2002");
        intent.putExtra("pushModel", push); // as SplashActivity forwards a tapped notification
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, intent).setup().get();
        // The push has already switched the current child when setup returns.
        assertEquals(2002, GlobalState.currentChild.getId());
        Intent book = null;
        // Every started intent is drained and the last one with a component is kept, skipping
        // intents such as the permission request that carry only an action.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                book = next;
            }
        }
        assertEquals(CommBookPersonalActivity.class.getName(), book.getComponent().getClassName());
        // The book receives the child's id as a long extra and the child's name as a string extra.
        assertEquals(2002L, book.getLongExtra("currentChildId", 0));
        assertEquals("Dylan Tan", book.getStringExtra("currentChildName"));
    }
}

/*
 * Checks the two course-mode profile fragments: the profile tab of CourseHomeActivity after the
 * course-centre login, and ProfileForWonderlitFragment added by hand to an empty FragmentActivity.
 * The first test switches tabs, idles the looper, drops the permission request the course home
 * starts, then waits for the QR image before checking names and links. The second waits until the
 * dashboard request has been sent and its answer applied to the news marks before checking which
 * marks show.
 */
package com.zenvetia.diibear.module.profile.fragment;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.profile.EditProfileActivity;
import com.zenvetia.diibear.module.profile.JGEditProfileActivity;
import com.zenvetia.diibear.module.profile.JGSettingActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In course mode: ProfileFragment, the profile tab of CourseHomeActivity after the
 * course-centre parent's login, and ProfileForWonderlitFragment, which no screen of the app hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProfileFragmentTest {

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
    public void courseProfileTabShowsTheParentAndOpensHerScreens() throws Exception {
        // logInCourseCentre supplies the Intent for the course home, and the profile checked below
        // shows that parent, Casey Tan, not the Pat One of the login stored in setUp.
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost_main_menu)).setCurrentTabByTag("profile");
        // The tab change commits the fragment; idling the main looper runs that commit so
        // findFragmentByTag returns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag("profile");
        shadowOf(home).getNextStartedActivity(); // the permission request of the course home
        ImageView qr = profile.getView().findViewById(R.id.img_small_QR_code);
        AppTestSupport.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        assertEquals("Casey Tan", ((TextView) profile.getView().findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("2 children", ((TextView) profile.getView().findViewById(R.id.tv_children_count)).getText().toString());
        // The sign code row is shown in this tab.
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.rl_sign_code).getVisibility());

        click(home, R.id.rl_edit_profile);
        // Course mode opens the JG screens, not EditProfileActivity.
        assertEquals(JGEditProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.rl_settings);
        assertEquals(JGSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The dashboard's news marks show on the links they belong to. */
    @Test
    public void wonderlitProfileMarksTheLinksWithNews() throws Exception {
        // An empty FragmentActivity serves as host; commitNow adds the fragment at once, so
        // getView is set before the wait below reads it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileForWonderlitFragment profile = new ProfileForWonderlitFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        // Both conditions are needed: the request must have been sent and its answer applied,
        // which shows as the finance mark becoming visible.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/parentdashboard/") != null
                && profile.getView().findViewById(R.id.iv_finance).getVisibility() == View.VISIBLE);

        // The dashboard is asked for student 1001, in the query of the POST.
        assertEquals("student_id=1001", server.last("POST", "/api/parentdashboard/").query);
        // The survey mark stays hidden while the progress report mark shows, so each mark follows
        // its own entry of the answer.
        assertEquals(View.GONE, profile.getView().findViewById(R.id.iv_survey).getVisibility());
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.iv_progress_report).getVisibility());

        // The click is made on the host activity; the ll_my row leads to EditProfileActivity.
        click(host, R.id.ll_my);
        assertEquals(EditProfileActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

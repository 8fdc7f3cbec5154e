/*
 * Builds NewHomeActivity, switches its tab host to the profile tab and checks the
 * NewPersonFragment shown there against the stored login and the server. The fragment exists only
 * after the tab change and an idle of the main looper, and its QR image fills in later, so the
 * test waits for that before reading any text. Each link is then clicked on the home activity, and
 * the Intent it started is checked by target class.
 */
package com.zenvetia.diibear.module.profile.fragment;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.profile.EditProfileActivity;
import com.zenvetia.diibear.module.profile.SettingActivity;
import com.zenvetia.diibear.module.profile.receive.NewChildAndParentReceiveActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The profile tab of NewHomeActivity: who is logged in, the attendance QR code from the
 * server, and the links to the profile, the settings and the family's pick-up persons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewPersonFragmentTest {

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
    public void showsTheParentAndTheQrCodeAndOpensTheLinks() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(App.getInstance(), NewHomeActivity.class)).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("profile");
        // setCurrentTabByTag commits the fragment through the FragmentManager; idling the main
        // looper runs that commit so findFragmentByTag can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NewPersonFragment profile = (NewPersonFragment) home.getSupportFragmentManager().findFragmentByTag("profile");
        assertNotNull(profile);
        ImageView qr = profile.getView().findViewById(R.id.img_small_QR_code);
        // The small QR image becomes a BitmapDrawable only once the server's code arrives, so the
        // texts are read after that wait.
        AppTestSupport.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        assertEquals(AppTestSupport.USERNAME, text(profile, R.id.tv_username));
        assertEquals("Pat One", text(profile, R.id.tv_user_name));
        assertEquals("2 children", text(profile, R.id.tv_children_count));
        assertNotNull(server.last("GET", "/api/attendance/qrcode/"));

        // links and screens are parallel arrays: index i of one is the view clicked, the same
        // index of the other is the activity that click must open.
        int[] links = {R.id.rl_my_profile, R.id.rl_settings, R.id.rl_child_parent};
        Class<?>[] screens = {EditProfileActivity.class, SettingActivity.class, NewChildAndParentReceiveActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            // Each getNextStartedActivity removes the Intent it returns, so every pass of the loop
            // reads only what its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String text(NewPersonFragment fragment, int id) {
        // Searches the fragment's root view, which getView returns only while the fragment's view
        // exists.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}

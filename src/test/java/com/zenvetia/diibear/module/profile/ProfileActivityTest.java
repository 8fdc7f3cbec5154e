/*
 * Opens three profile screens straight from explicit Intents under Robolectric and checks what
 * each shows or starts. Every test gets the server and a stored login in setUp, and AppTestSupport
 * resets them in tearDown, so any screen built inside a test reads that login and talks to that
 * server. The profile and settings rows are checked by the Intent the activity starts next. The QR
 * screen is checked by polling until its image holds a bitmap. The pick-up person screen is
 * checked against the extras it was given.
 */
package com.zenvetia.diibear.module.profile;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.profile.fragment.NewQRCodeActivity;
import com.zenvetia.diibear.module.profile.receive.ReceiveDetailActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The profile screens that nothing in the app starts (the README says so), opened from their own
 * Intents: the older profile screen, the QR code screen and the read-only pick-up person.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProfileActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before any screen is built, so a test can later look at the
        // requests the screens made.
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Undoes what setUp arranged before the next test runs.
        AppTestSupport.reset();
    }

    @Test
    public void profileShowsTheParentAndOpensHerProfile() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        assertEquals("Pat One", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("2 children", ((TextView) profile.findViewById(R.id.tv_children_count)).getText().toString());
        // click is the helper from ApplyLeaveActivityTest; the assertion then reads the Intent
        // this click started, which Robolectric records but does not launch.
        click(profile, R.id.rl_edit_profile);
        assertEquals(EditProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsRowOpensTheSettings() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, R.id.rl_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrCodeScreenDrawsTheServersCode() throws Exception {
        NewQRCodeActivity qr = Robolectric.buildActivity(NewQRCodeActivity.class,
                new Intent(App.getInstance(), NewQRCodeActivity.class)).setup().get();
        ImageView code = qr.findViewById(R.id.img_large_QR_code);
        // The image may not be set yet when setup() returns, so the test polls until the ImageView
        // holds a BitmapDrawable.
        AppTestSupport.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        // server.last gives the recorded request for that method and path; a non-null result shows
        // the screen asked the server for the code.
        org.junit.Assert.assertNotNull(server.last("GET", "/api/attendance/qrcode/"));
    }

    @Test
    public void pickUpPersonIsShownAsPassed() throws Exception {
        Intent intent = new Intent(App.getInstance(), ReceiveDetailActivity.class);
        intent.putExtra("id", 12);
        intent.putExtra("name", "Mei Tan");
        // Gender 1 is expected to show as the female string below, while name and relationship
        // must come back exactly as passed.
        intent.putExtra("gender", 1);
        intent.putExtra("relationship", "Aunt");
        ReceiveDetailActivity detail = Robolectric.buildActivity(ReceiveDetailActivity.class, intent).setup().get();
        // The name is read from the view with id et_class, as the layout ids stand.
        assertEquals("Mei Tan", ((TextView) detail.findViewById(R.id.et_class)).getText().toString());
        assertEquals(detail.getString(R.string.female), ((TextView) detail.findViewById(R.id.et_gender)).getText().toString());
        assertEquals("Aunt", ((TextView) detail.findViewById(R.id.at_relationship_content)).getText().toString());
    }
}

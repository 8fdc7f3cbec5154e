/*
 * Tests the guardian's profile screens against profile 77. Profile details come from the server
 * and are also written to the local database. Fields are edited on ChangeUserInfoActivity, whose
 * type extra chooses the field, and a successful PUT finishes it with RESULT_OK. The profile
 * screen shows the new value once that result is fed back to it. The avatar upload is checked
 * through the ProfileUpdateEvent it posts on EventBus, which this test counts in profileUpdates.
 */
package com.zenvetia.diibear.module.profile;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.ProfileUpdateEvent;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The guardian's own profile, opened from the profile tab: the server's copy is shown and
 * kept, one field is changed on ChangeUserInfoActivity, a new avatar is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EditProfileActivityTest {

    private StandInServer server;
    /**
     * Counts ProfileUpdateEvents posted while this test is registered; the avatar test waits until
     * it reaches 1.
     */
    private int profileUpdates;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // Registration must come before start(), so that events posted while the screen loads are
        // counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * EventBus delivers on the posting thread by default, so the counter changes on whichever
     * thread posts the event.
     */
    @Subscribe
    public void onProfileUpdate(ProfileUpdateEvent event) {
        profileUpdates++;
    }

    @Test
    public void showsTheServersProfileAndChangesThePhoneNumber() throws Exception {
        EditProfileActivity profile = start();
        assertEquals("Pat One", text(profile, R.id.tv_profile_name));
        assertEquals("91234567", text(profile, R.id.tv_profile_tel));
        // The email row is empty, so the profile evidently has no email to show.
        assertEquals("", text(profile, R.id.text_find_password_username_email));
        // The address is read back from DAOManager by the stored username, which shows that the
        // server's profile was also saved locally.
        assertEquals("kept in the database", "1 Garden Road",
                DAOManager.getInstance(profile).queryUserByNameOrEmail(AppTestSupport.USERNAME).getAddress());

        click(profile, R.id.rl_edit_tel);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        // The phone row passes type 256 and the current number; the address row below passes 258,
        // and the name test uses 255.
        assertEquals(256, edit.getIntExtra("changeUserInfoType", 0));
        assertEquals("91234567", edit.getStringExtra("changeInfo"));
        ChangeUserInfoActivity change = Robolectric.buildActivity(ChangeUserInfoActivity.class, edit).setup().get();
        assertEquals(change.getString(R.string.txt_change_tel), ((TextView) change.findViewById(R.id.t_service)).getText().toString());
        ((EditText) change.findViewById(R.id.et_change_info)).setText(" 98761234 ");
        change.findViewById(R.id.t_func).performClick();
        AppTestSupport.waitFor(change::isFinishing);

        assertEquals("98761234", JsonParser.parseString(server.last("PUT", "/api/guardian/profile/77/").body)
                .getAsJsonObject().get("contact_no").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Robolectric does not route the finished activity's result back by itself, so it is
        // delivered by hand; the new number appears only after that.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("98761234", text(profile, R.id.tv_profile_tel));
    }

    /** The course profile's own edit screen shows the server's copy and takes back a changed address. */
    @Test
    public void courseEditProfileChangesTheAddress() throws Exception {
        JGEditProfileActivity profile = Robolectric.buildActivity(JGEditProfileActivity.class,
                new Intent(App.getInstance(), JGEditProfileActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> "1 Garden Road".equals(text(profile, R.id.tv_profile_address)));

        click(profile, R.id.rl_edit_address);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        // Type 258 selects the address, and the PUT body's "address" key confirms which field was
        // sent.
        assertEquals(258, edit.getIntExtra("changeUserInfoType", 0));
        ChangeUserInfoActivity change = Robolectric.buildActivity(ChangeUserInfoActivity.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.et_change_info)).setText("2 Garden Road");
        change.findViewById(R.id.t_func).performClick();
        AppTestSupport.waitFor(change::isFinishing);
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);

        assertEquals("2 Garden Road", JsonParser.parseString(server.last("PUT", "/api/guardian/profile/77/").body)
                .getAsJsonObject().get("address").getAsString());
        assertEquals("2 Garden Road", text(profile, R.id.tv_profile_address));
    }

    /** An empty name is refused before anything is sent. */
    @Test
    public void emptyNameIsNotSent() throws Exception {
        // The edit screen is built directly with type 255 and the current name, the way the
        // profile screen would start it.
        Intent edit = new Intent(App.getInstance(), ChangeUserInfoActivity.class);
        edit.putExtra("changeUserInfoType", 255);
        edit.putExtra("changeInfo", "Pat One");
        ChangeUserInfoActivity change = Robolectric.buildActivity(ChangeUserInfoActivity.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.et_change_info)).setText("  ");
        change.findViewById(R.id.t_func).performClick();
        // As in the order tests, the pause and idle let any queued work run, so the missing PUT
        // means nothing was sent.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(change.getString(R.string.toast_info_empty), toast());
        assertNull(server.last("PUT", "/api/guardian/profile/77/"));
    }

    /** A picked photo is uploaded as the avatar; the new address is kept and announced. */
    @Test
    public void uploadsThePickedAvatar() throws Exception {
        EditProfileActivity profile = start();
        // The temporary file has a .jpg name and a few bytes of content, which is enough for it to
        // be uploaded as the avatar.
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia picked = new LocalMedia(photo.getPath(), 0, "image/jpeg");
        // The picked media is marked compressed, with its compressed path set to the same file.
        picked.setCompressPath(photo.getPath());
        picked.setCompressed(true);

        click(profile, R.id.tv_upload);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        // The picker's answer is built with PictureSelector.putIntentResult and delivered as the
        // gallery's result, so no real picker runs.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(picked)));
        // The upload finishes asynchronously; the single ProfileUpdateEvent marks the point where
        // the response has been handled.
        AppTestSupport.waitFor(() -> profileUpdates == 1);

        // The POST is multipart, with the file sent in a part named "avatar".
        assertTrue(server.last("POST", "/api/guardian/profile/77/avatar/").body.contains("name=\"avatar\""));
        // The URL returned by the server replaces the avatar on the in-memory current user.
        assertEquals("http://127.0.0.1/media/avatars/77.jpg", GlobalState.currentUser.getAvatar());
    }

    /**
     * Opens the profile with no extras and waits for the server's address to be shown, which means
     * the profile has been loaded and bound.
     */
    private EditProfileActivity start() throws Exception {
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(App.getInstance(), EditProfileActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> "1 Garden Road".equals(text(profile, R.id.tv_profile_address)));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

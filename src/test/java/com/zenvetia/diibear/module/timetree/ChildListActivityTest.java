/*
 * Checks the child list and ChildEditActivity against StandInServer and the local database. Adding
 * a child must post to /api/student/ and store the child through DAOManager. An empty name must be
 * refused before any request is made, and a cancelled camera capture must leave the avatar field
 * out. Each test starts from the list or straight from the edit screen with a plain Intent, and in
 * every case the title bar's right action saves. App is the configured application, so
 * App.getInstance() is the context used for the Intents and for DAOManager.
 */
package com.zenvetia.diibear.module.timetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The children the album can tag (opened from a photo's edit screen with a plain Intent),
 * and adding a child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChildListActivityTest {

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
    public void addsAChildAndKeepsItInTheDatabase() throws Exception {
        ChildListActivity list = Robolectric.buildActivity(ChildListActivity.class,
                new Intent(App.getInstance(), ChildListActivity.class)).setup().get();
        RecyclerView children = list.findViewById(R.id.recycler_child_list);
        // No wait comes before this read, so the list's first row must already be filled once
        // setup() returns.
        assertEquals("Amy One", ((TextView) children.getChildAt(0).findViewById(R.id.text_name)).getText().toString());

        // The add button sits in the last row, after the existing children.
        children.getChildAt(children.getChildCount() - 1).findViewById(R.id.img_add_child).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ChildEditActivity.class.getName(), add.getComponent().getClassName());

        ChildEditActivity edit = Robolectric.buildActivity(ChildEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.edit_child_name)).setText("Cara One");
        ((EditText) edit.findViewById(R.id.edit_child_nick_name)).setText("Cara");
        edit.findViewById(R.id.radio_btn_female).performClick();
        edit.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        // The edit screen finishes once the post is done, and the test uses that as its wait
        // condition.
        AppTestSupport.waitFor(edit::isFinishing);

        assertEquals("Cara", server.last("POST", "/api/student/").fields.get("nickname"));
        // Choosing female sends gender 1, and the stored child below also has gender 1.
        assertEquals("1", server.last("POST", "/api/student/").fields.get("gender"));
        assertEquals(edit.getString(R.string.toast_add_child_success), ShadowToast.getTextOfLatestToast());
        // The new child's id is unknown to the test, so all stored children are searched by full
        // name. The result is null if none was stored.
        ChildBean added = DAOManager.getInstance(App.getInstance()).queryAllChild().stream()
                .filter(c -> "Cara One".equals(c.getFullname())).findFirst().orElse(null);
        assertNotNull(added);
        assertEquals("Cara", added.getNickName());
        assertEquals(1, added.getGender());
    }

    /** The name is required. */
    @Test
    public void childWithoutANameIsNotSent() throws Exception {
        ChildEditActivity edit = Robolectric.buildActivity(ChildEditActivity.class,
                new Intent(App.getInstance(), ChildEditActivity.class)).setup().get();
        // No name was typed. The toast is asserted without a wait, so it must appear during the
        // click itself.
        edit.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        assertEquals(edit.getString(R.string.toast_enter_name), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/student/"));
    }

    /** A photo taken with the camera and then cancelled is not sent as the avatar. */
    @Test
    public void cancelledCameraSendsNoAvatar() throws Exception {
        ChildEditActivity edit = Robolectric.buildActivity(ChildEditActivity.class,
                new Intent(App.getInstance(), ChildEditActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_child_name)).setText("Cara One");
        edit.findViewById(R.id.img_child_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);

        edit.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        AppTestSupport.waitFor(edit::isFinishing);
        // A form field that was not sent is absent from fields, so get returns null. A cancelled
        // capture must therefore leave avatar out completely.
        assertNull(server.last("POST", "/api/student/").fields.get("avatar"));
    }
}

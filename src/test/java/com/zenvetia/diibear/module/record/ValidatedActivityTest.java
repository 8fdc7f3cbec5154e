/*
 * Runs the parent's approval screen for a photo batch that a teacher sent. start() builds a
 * two-photo batch, passes it the way the home feed does, and idles the main looper so the grid is
 * laid out before any test reads it. Each test then presses the title bar's right action. One test
 * checks the validate request body, the result code and the returned batch. The other checks that
 * saving with nothing checked asks for confirmation first, and that cancelling sends nothing and
 * keeps the screen open.
 */
package com.zenvetia.diibear.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.MomentPhotos;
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

import java.util.ArrayList;

/**
 * The parent keeps some photos of a batch the teacher sent for approval, started as the
 * home feed (HomeCourseFragment2) starts it: the batch as "moment_data".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ValidatedActivityTest {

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
    public void sendsTheKeptPhotosAndReturnsTheValidatedBatch() throws Exception {
        ValidatedActivity activity = start();
        // The submitter and the text come from the batch passed in the intent, not from a request.
        assertEquals("Ms Lee", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Water play in the garden", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // getChildCount counts only rows that have been laid out, which is why start() idles the
        // looper. Two rows means one per photo.
        assertEquals(2, grid.getChildCount());

        ((CheckBox) grid.getChildAt(1).findViewById(R.id.check_photo)).setChecked(true);
        // Only the second photo, id 92012, is checked before saving.
        activity.findViewById(R.id.text_common_title_right).performClick();
        AppTestSupport.waitFor(activity::isFinishing);

        // The body names the batch by both id and number and lists only the ids of the kept
        // photos.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/student/1001/validate_photo_batch/").body).getAsJsonObject();
        assertEquals(9201, sent.get("batch_id").getAsInt());
        assertEquals("B9201", sent.get("batch_number").getAsString());
        // The photos field is compared as JSON text, so it must be an array of numbers, not of
        // strings.
        assertEquals("[92012]", sent.get("photos").toString());
        // The screen hands the updated batch back to its caller under data, marked as validated
        // and cut down to the one kept photo.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Common result = (Common) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(1, result.getValidated_by_parent());
        assertEquals(1, result.getpList().size());
    }

    /** With nothing kept, saving asks first; cancelling sends nothing. */
    @Test
    public void savingWithNothingSelectedAsksFirst() throws Exception {
        ValidatedActivity activity = start();
        // No checkbox is touched, so the list of kept photos is empty.
        activity.findViewById(R.id.text_common_title_right).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_sure_to_send_select_photo),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels. Idling the main looper then runs any work the click posted
        // before the server is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(server.last("POST", "/api/student/1001/validate_photo_batch/"));
        assertTrue(!activity.isFinishing());
    }

    /**
     * Builds a batch shaped like the home feed's: type moment, id and number, submitter, humanized
     * time, text, and two photos with relative photo and thumb paths.
     */
    private ValidatedActivity start() {
        Common batch = new Common();
        batch.setType("moment");
        batch.setBatch_id(9201);
        batch.setBatch_number("B9201");
        batch.setSubmitBy("Ms Lee");
        batch.setHumanizeEn("today");
        batch.setComAndObse("Water play in the garden");
        ArrayList<MomentPhotos> photos = new ArrayList<>();
        // The ids are 92011 and 92012, and the first test keeps the second of them.
        for (int id : new int[]{92011, 92012}) {
            MomentPhotos photo = new MomentPhotos();
            photo.setId(id);
            photo.setPhoto("/media/moments/" + id + ".jpg");
            photo.setThumb("/media/moments/" + id + "-thumb.jpg");
            photos.add(photo);
        }
        batch.setpList(photos);
        Bundle bundle = new Bundle();
        // The whole batch is Serializable and goes into the bundle under moment_data.
        bundle.putSerializable("moment_data", batch);
        Intent intent = new Intent(App.getInstance(), ValidatedActivity.class);
        // position and home_page are sent as the home feed sends them. These tests do not check
        // how the screen uses them.
        intent.putExtra("position", 3);
        intent.putExtra("home_page", true);
        intent.putExtras(bundle);
        ValidatedActivity activity = Robolectric.buildActivity(ValidatedActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper, such as the grid's first layout,
        // before any test reads the child views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }
}

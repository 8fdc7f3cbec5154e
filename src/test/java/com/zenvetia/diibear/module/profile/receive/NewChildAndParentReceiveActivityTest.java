/*
 * Follows the family screen from its three lists to a refused pick-up person's correction. The
 * family screen lists children, guardians and pick-up persons from the server; a refused pick-up
 * person opens ReceiveDetailModifyActivity, a picked photo comes back as a gallery result, and
 * committing starts ReceiveRecordUploadService, which the test runs by hand. The service asks for
 * an upload ticket, posts the photo to the upload host and sends the record with the uploaded key
 * as an attachment, after which the family list is fetched again. Other tests open the child and
 * guardian details and check that a record missing its required attachment stays unsent.
 */
package com.zenvetia.diibear.module.profile.receive;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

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
 * The family's children, guardians and pick-up persons, opened from the profile tab; a
 * refused pick-up person is corrected with a new ID photo, which ReceiveRecordUploadService sends
 * to the upload host before the record goes back to the school.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewChildAndParentReceiveActivityTest {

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
    public void listsTheFamilyAndResendsARefusedPickUpPersonWithANewPhoto() throws Exception {
        NewChildAndParentReceiveActivity family = Robolectric.buildActivity(NewChildAndParentReceiveActivity.class,
                new Intent(App.getInstance(), NewChildAndParentReceiveActivity.class)).setup().get();
        RecyclerView pickups = family.findViewById(R.id.rv_receive);
        // Only the pick-up list is waited for; the child and guardian lists are checked right
        // after with no wait of their own.
        AppTestSupport.waitFor(() -> pickups.getAdapter().getItemCount() == 1);
        assertEquals(2, ((RecyclerView) family.findViewById(R.id.rv_child)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) family.findViewById(R.id.rv_parent)).getAdapter().getItemCount());
        // The reminder view is visible for this family's data.
        assertEquals(View.VISIBLE, family.findViewById(R.id.tv_remind).getVisibility());

        // findViewByPosition(0) is the laid-out row of the only pick-up person; its click starts
        // the modify screen with the record's id and the flag that an attachment is required.
        pickups.getLayoutManager().findViewByPosition(0).performClick();
        Intent open = shadowOf(family).getNextStartedActivity();
        assertEquals(ReceiveDetailModifyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("id", 0));
        assertEquals(true, open.getBooleanExtra("mandatory_upload_attachment", false));

        // Building the modify screen from the started Intent carries id 12 and the mandatory flag
        // across.
        ReceiveDetailModifyActivity modify = Robolectric.buildActivity(ReceiveDetailModifyActivity.class, open).setup().get();
        assertEquals("Mei Tan", ((TextView) modify.findViewById(R.id.et_class)).getText().toString());
        // The refusal reason shown comes from the server's record, not from the Intent's checked
        // extras.
        assertEquals("The ID photo can't be read", ((TextView) modify.findViewById(R.id.tv_reject_desc)).getText().toString());
        // The refuse detail is clicked before picking a picture; missingAttachmentIsNotSent clicks
        // it too before committing.
        click(modify, R.id.tv_refuse_detail);
        click(modify, R.id.img_select_pic);
        Intent gallery = shadowOf(modify).getNextStartedActivity();
        // These exact bytes are compared with what the upload host holds later, so any change to
        // the file on the way fails the test.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7};
        // receiveResult hands the gallery's Intent back as if the picker returned RESULT_OK;
        // putIntentResult packs the one LocalMedia that picked() built.
        shadowOf(modify).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picked(photo))));

        click(modify, R.id.tv_commit);
        // The service is started through the application, so the started-service queue is read
        // from App; peek waits without removing, and get then takes the Intent off.
        AppTestSupport.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedService() != null);
        Intent upload = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(ReceiveRecordUploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from the same
        // Intent and given a start command with startId 1.
        Robolectric.buildService(ReceiveRecordUploadService.class, upload).create().startCommand(0, 1);
        AppTestSupport.waitFor(modify::isFinishing);

        // The ticket request names the app_name patrol/feedback.
        assertEquals("patrol/feedback", JsonParser.parseString(server.last("POST", "/api/fileupload/s3-info/").body)
                .getAsJsonObject().get("app_name").getAsString());
        AppTestSupport.waitFor(() -> AppTestSupport.lastUpload() != null);
        // The key field of the POST to the upload host's root path is where the file was stored;
        // upload(key) returns the bytes stored under it.
        String key = server.last("POST", "/").fields.get("key");
        assertArrayEquals("the photo is on the upload host", photo, server.upload(key));
        java.util.Map<String, String> sent = server.last("POST", "/api/guardians/pickup/retrive/").fields;
        assertEquals("12", sent.get("pickup_id"));
        // status 2 is sent for the resent record, the same status missingAttachmentIsNotSent gives
        // a refused record.
        assertEquals("2", sent.get("status"));
        JsonArray added = JsonParser.parseString(sent.get("add_attachments")).getAsJsonArray();
        // The attachment's file_url must be the key the upload used, which ties the record to the
        // uploaded photo.
        assertEquals("the key the upload ticket named", key, added.get(0).getAsJsonObject().get("file_url").getAsString());
        // The family list is fetched a second time after the record is sent, and the test waits
        // for that second request.
        AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/api/guardians/family_members/")).count() == 2);
    }

    /**
     * A child of the list opens the school's record of that child, a guardian the guardian's:
     * on a phone-size screen each value stands beside its label, and the gender shows only the
     * value the screen sets.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void familyRowsOpenTheirDetails() throws Exception {
        // The qualifiers give a 393dp by 851dp xxhdpi screen, so views are measured and placed at
        // phone size and the width and overlap checks in assertLabelled mean something.
        NewChildAndParentReceiveActivity family = Robolectric.buildActivity(NewChildAndParentReceiveActivity.class,
                new Intent(App.getInstance(), NewChildAndParentReceiveActivity.class)).setup().get();
        RecyclerView children = family.findViewById(R.id.rv_child);
        AppTestSupport.waitFor(() -> children.getAdapter().getItemCount() == 2);
        children.getLayoutManager().findViewByPosition(0).performClick();
        Intent open = shadowOf(family).getNextStartedActivity();
        assertEquals(ChildDetailActivity.class.getName(), open.getComponent().getClassName());

        ChildDetailActivity child = Robolectric.buildActivity(ChildDetailActivity.class, open).setup().get();
        AppTestSupport.waitFor(() -> "Amy One".equals(((TextView) child.findViewById(R.id.et_name)).getText().toString()));
        // The child's record is fetched with kind 1.
        assertEquals("1", server.last("GET", "/api/guardians/student/").fields.get("kind"));
        assertLabelled(child, R.id.et_class, R.string.txt_detail_class, "K1 Sunflower");
        assertLabelled(child, R.id.et_name, R.string.txt_detail_name, "Amy One");
        assertLabelled(child, R.id.et_gender, R.string.txt_detail_gender, child.getString(R.string.female));
        // The gender radio buttons stay hidden; only the text in et_gender carries the gender.
        assertFalse("only the gender the screen sets", child.findViewById(R.id.rb_male).isShown() || child.findViewById(R.id.rb_female).isShown());

        RecyclerView parents = family.findViewById(R.id.rv_parent);
        // The family screen is still alive after the child's screen was built, so its guardian row
        // can be clicked directly.
        parents.getLayoutManager().findViewByPosition(0).performClick();
        Intent guardian = shadowOf(family).getNextStartedActivity();
        assertEquals(ParentDetailActivity.class.getName(), guardian.getComponent().getClassName());
        ParentDetailActivity parent = Robolectric.buildActivity(ParentDetailActivity.class, guardian).setup().get();
        AppTestSupport.waitFor(() -> "Mother".equals(((TextView) parent.findViewById(R.id.at_relationship_content)).getText().toString()));
        // On the guardian screen the same ids hold other fields, et_class the name and et_name the
        // contact number, so each is checked against the label beside it.
        assertLabelled(parent, R.id.et_class, R.string.txt_detail_name, "Pat One");
        assertLabelled(parent, R.id.et_name, R.string.txt_detail_contact_no, "91234567");
        assertLabelled(parent, R.id.et_gender, R.string.txt_detail_gender, parent.getString(R.string.female));
        assertLabelled(parent, R.id.at_relationship_content, R.string.txt_detail_relationship, "Mother");
        assertFalse(parent.findViewById(R.id.rb_male).isShown() || parent.findViewById(R.id.rb_female).isShown());
    }

    /** The value is shown, on the same row as a shown label that says what it is. */
    private static void assertLabelled(Activity screen, int valueId, int labelId, String value) {
        TextView shown = screen.findViewById(valueId);
        assertEquals(value, shown.getText().toString());
        // isShown and a positive width prove the value is laid out, not only set.
        assertTrue(shown.isShown() && shown.getWidth() > 0);
        // Only siblings in the value's direct parent are searched, so the label must share that
        // container.
        ViewGroup row = (ViewGroup) shown.getParent();
        boolean labelled = false;
        for (int i = 0; i < row.getChildCount(); i++) {
            View label = row.getChildAt(i);
            // Two views share a row when each one's top lies above the other's bottom: a label
            // from 10 to 40 and a value from 12 to 42 overlap since 10 < 42 and 12 < 40. The |=
            // keeps labelled true once any sibling matches.
            labelled |= label != shown && label instanceof TextView && label.isShown()
                    && screen.getString(labelId).equals(((TextView) label).getText().toString())
                    && label.getTop() < shown.getBottom() && shown.getTop() < label.getBottom();
        }
        // The failure message names the label text and the value, so a failed row is easy to find.
        assertTrue(screen.getString(labelId) + " beside " + value, labelled);
    }

    /** The school asks for an attachment: a record without one is not sent. */
    @Test
    public void missingAttachmentIsNotSent() throws Exception {
        // Every extra of a refused record is set by hand; status 2 with
        // mandatory_upload_attachment true makes the attachment required.
        Intent open = new Intent(App.getInstance(), ReceiveDetailModifyActivity.class);
        open.putExtra("id", 12);
        open.putExtra("status", 2);
        open.putExtra("name", "Mei Tan");
        open.putExtra("phone", "93334444");
        open.putExtra("gender", 1);
        open.putExtra("ic", "S8012345A");
        open.putExtra("relationship", "Aunt");
        open.putExtra("mandatory_upload_attachment", true);
        ReceiveDetailModifyActivity modify = Robolectric.buildActivity(ReceiveDetailModifyActivity.class, open).setup().get();

        click(modify, R.id.tv_refuse_detail);
        // No picture was picked, so the commit must stop at the attachment check.
        click(modify, R.id.tv_commit);

        assertEquals(modify.getString(R.string.receive_tip_attachment), toast());
        // last returns null, so no record POST reached the server.
        assertNull(server.last("POST", "/api/guardians/pickup/retrive/"));
    }

    private static LocalMedia picked(byte[] bytes) throws Exception {
        // A real temp file holds the bytes so whatever reads the picked path finds them on disk.
        File file = File.createTempFile("ic_new", ".jpg");
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia(file.getPath(), 0, "image/jpeg");
        // The compress path is the same file and compressed is set, so a reader of the compressed
        // path gets these exact bytes.
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        return media;
    }
}

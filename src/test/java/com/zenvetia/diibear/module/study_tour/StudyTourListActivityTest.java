/*
 * Drives the learning-journey screens under Robolectric and checks the requests recorded by the
 * shared StandInServer. openReply goes from the list to the detail screen and then to the reply
 * screen, and write fills one reply field through AddContentActivity's result. Robolectric does
 * not launch activities or services on its own, so each step builds the next component from the
 * Intent the previous one recorded, and the steps must run in that order. The photo test runs the
 * whole reply, including the upload service. The other two tests check that a refused upload
 * ticket stops the service and that a reply missing the parent's words is never posted.
 */
package com.zenvetia.diibear.module.study_tour;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.study_tour.service.StudyTourRecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Learning-journey records from the home menu (HomeFragment2 starts the list without
 * extras): a record's detail, and the parent's reply with a photo, which goes up through
 * StudyTourRecordUploadService (s3-info, form post) before the reply is posted with its key.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTourListActivityTest {

    /**
     * server.last(method, path) returns the latest matching recorded request, or null when none
     * was made. The tests use it both as a wait condition and to assert that nothing was sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Runs before every test, so each test starts logged in against the server obtained just
        // above.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Undoes the shared AppTestSupport state from setUp, so one test's recorded requests and
        // added responses cannot affect another test.
        AppTestSupport.reset();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if root has no view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The list starts with no extras, as it does from the home menu. After the record is clicked,
     * the detail screen is built from the Intent the list recorded, and the reply screen is built
     * from the Intent the detail screen recorded.
     */
    private AddStudyTourActivity openReply() throws Exception {
        StudyTourListActivity list = Robolectric.buildActivity(StudyTourListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyTourListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data);
        // The adapter fills asynchronously, so rows are read only after it reports both records.
        // Before layout, findViewHolderForAdapterPosition would return null.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Not replied yet", text(first, R.id.tv_status));
        first.performClick();
        // getNextStartedActivity removes the recorded Intent, so each started activity can be
        // taken only once.
        StudyTourDetailActivity detail = Robolectric.buildActivity(StudyTourDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // tv_send_pic turning visible is the test's sign that the detail has loaded. The query
        // check then shows that the clicked row carried student 1001 and record 3101.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.tv_send_pic).getVisibility() == View.VISIBLE);
        assertEquals("student=1001&record=3101", server.last("GET", "/api/learning_journey/parent/record_detail/").query);
        assertEquals("City park pond", text(detail.getWindow().getDecorView(), R.id.tv_location));
        detail.findViewById(R.id.tv_send_pic).performClick();
        return Robolectric.buildActivity(AddStudyTourActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicking the field starts AddContentActivity for a result. The words are typed and released
     * there. The resulting code and Intent are passed back to the reply by hand, because
     * activities built separately get no results automatically.
     */
    private void write(AddStudyTourActivity reply, int field, String words) throws Exception {
        reply.findViewById(field).performClick();
        Intent editor = shadowOf(reply).getNextStartedActivityForResult().intent;
        AddContentActivity content = Robolectric.buildActivity(AddContentActivity.class, editor).setup().get();
        ((TextView) content.findViewById(R.id.edit_content)).setText(words);
        content.findViewById(R.id.btn_release).performClick();
        shadowOf(reply).receiveResult(editor, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        AppTestSupport.waitFor(() -> true);
    }

    @Test
    public void repliesWithAPhotoThroughTheUploadService() throws Exception {
        AddStudyTourActivity reply = openReply();
        write(reply, R.id.edit_content, "I saw seven ducks");
        write(reply, R.id.edit_p_content, "We will count birds next time");
        // The click starts the picture selector for a result. The file written next is what that
        // selector hands back.
        reply.findViewById(R.id.img_select_pic).performClick();
        File photo = new File(reply.getCacheDir(), "birds.jpg");
        byte[] bytes = "a photo of the birds".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg");
        // what the picker hands back for compress(true)
        media.setCompressed(true);
        // Both the original path and the compress path point at one file, so the uploaded bytes
        // equal the written bytes whichever path the reply reads.
        media.setCompressPath(photo.getAbsolutePath());
        // write already took both editor requests, so the next request for a result is the picture
        // selector started by the click above.
        shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        AppTestSupport.waitFor(() -> true);
        reply.findViewById(R.id.btn_release).performClick();
        // Releasing starts StudyTourRecordUploadService instead of uploading directly. The test
        // waits for the recorded start, then creates the service and starts it itself with flags 0
        // and start id 1.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(StudyTourRecordUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // the service hands the photo on once its bytes are written, before the storage host answers
        AppTestSupport.waitFor(() -> reply.isFinishing() && server.last("POST", "/api/fileupload/s3-callback/") != null);

        // the key the s3-info ticket named
        String key = server.last("POST", "/").fields.get("key");
        // The stored bytes under that key match the file exactly, so the form post carried the
        // photo unchanged.
        assertArrayEquals(bytes, server.upload(key));
        // The reply's create body links to the upload through images[0].url, which must equal the
        // form-post key.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/learning_journey/parent/record_create/").body).getAsJsonObject();
        assertEquals("I saw seven ducks", sent.get("child_words").getAsString());
        assertEquals("We will count birds next time", sent.get("parent_words").getAsString());
        // Record 3101 and student 1001 are the same ids the detail query carried in openReply.
        assertEquals(3101, sent.get("record").getAsInt());
        assertEquals(1001, sent.get("student").getAsInt());
        assertEquals(key, sent.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString());
        assertTrue(server.last("POST", "/api/fileupload/s3-callback/") != null);
    }

    /** A photo whose upload ticket the server refuses is given up, so the upload service stops. */
    @Test
    public void photoWithoutAnUploadTicketEndsTheService() throws Exception {
        // Registered before the service starts, so the s3-info request for a ticket fails with
        // 500. The photo file does exist, which leaves the ticket as the only failing step.
        server.add("POST", "/api/fileupload/s3-info/", 500, "{}");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "birds.jpg");
        Files.write(file.toPath(), "a photo of the birds".getBytes(StandardCharsets.UTF_8));
        RecordUploadPhoto photo = new RecordUploadPhoto();
        photo.setUuid("uuid-no-ticket");
        photo.setBatchId(0L);
        photo.setPhotoUri(file.getAbsolutePath());
        // The service gets its photos only from this list extra; no activity takes part in this
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyTourRecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Collections.singletonList(photo)));

        StudyTourRecordUploadService service = Robolectric.buildService(StudyTourRecordUploadService.class, intent)
                .create().startCommand(0, 1).get();
        // isStoppedBySelf becomes true only once the service calls stopSelf. The test therefore
        // fails if the refused ticket leaves the service running.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void replyWithoutTheParentsWordsIsNotSent() throws Exception {
        // Only the child's words are written. Releasing must then show the prompt toast and send
        // no create request.
        AddStudyTourActivity reply = openReply();
        write(reply, R.id.edit_content, "I saw seven ducks");
        reply.findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(() -> true);
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/learning_journey/parent/record_create/"));
    }
}

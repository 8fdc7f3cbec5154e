/*
 * Robolectric tests for the feedback screens. FeedBackAddActivity collects text, a phone number
 * and picked photos, and passes the photos to ReceiveRecordUploadService. Only after that service
 * has uploaded them does submit_feedback go out with the uploaded keys, and FeedBackListActivity
 * opens. The list, detail and reply screens are chained by building each next activity from the
 * intent the previous one recorded. The last test seeds a pending RecordUploadPhoto and posts a
 * PhotoUploadProgressEvent2 on EventBus to check how the open list screen reacts. setUp gives each
 * test a fresh server and a stored login, and tearDown resets AppTestSupport.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.profile.receive.ReceiveRecordUploadService;
import com.zenvetia.diibear.module.study_tour.service.PhotoUploadProgressEvent2;
import com.zenvetia.diibear.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Feedback to the school with photos (settings / profile open it with a plain Intent), and
 * its thread: the list, one feedback with the school's replies, and a reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedBackAddActivityTest {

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
    public void feedbackWithAPhotoIsSentWithTheUploadedKeyThenTheListOpens() throws Exception {
        FeedBackAddActivity activity = Robolectric.buildActivity(FeedBackAddActivity.class,
                new Intent(App.getInstance(), FeedBackAddActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("The bus was late twice this week.");
        ((EditText) activity.findViewById(R.id.feedback_tel)).setText("81234567");

        activity.findViewById(R.id.img_select_pic).performClick();
        // Tapping the picker only records a started-for-result intent. The test answers it below
        // with receiveResult, as if the picker had returned.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The compressed copy is a real file in the cache dir, while the original path is never
        // written. The check on getPhotoUri shows the upload is handed the compressed file.
        File small = new File(activity.getCacheDir(), "bus-small.jpg");
        byte[] bytes = "a photo of the late bus".getBytes(StandardCharsets.UTF_8);
        Files.write(small.toPath(), bytes);
        LocalMedia photo = new LocalMedia();
        photo.setPath("/sdcard/DCIM/bus.jpg");
        photo.setCompressPath(small.getPath());
        photo.setMimeType("image/jpeg");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(photo)));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_picture_list)).getAdapter().getItemCount());

        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
        activity.findViewById(R.id.btn_next).performClick();
        // A one-element array lets the polling lambda keep the service intent it finds.
        final Intent[] upload = new Intent[1];
        AppTestSupport.waitFor(() -> (upload[0] = shadowOf(App.getInstance()).getNextStartedService()) != null);
        assertEquals(ReceiveRecordUploadService.class.getName(), upload[0].getComponent().getClassName());
        ArrayList<RecordUploadPhoto> photos = upload[0].getParcelableArrayListExtra("uploadRecordPhotoList");
        assertEquals(small.getPath(), photos.get(0).getPhotoUri());
        // At this point the service has only been requested, so no feedback may have been posted
        // yet.
        assertNull("nothing is sent before the photo is up", server.last("POST", "/api/feedback/submit_feedback/"));

        // Robolectric does not run started services by itself, so the test creates this one and
        // delivers the intent with startId 1. The activity finishing afterwards shows that
        // submission waited for the upload.
        Robolectric.buildService(ReceiveRecordUploadService.class, upload[0]).create().startCommand(0, 1);
        AppTestSupport.waitFor(activity::isFinishing);
        AppTestSupport.waitFor(() -> AppTestSupport.lastUpload() != null);
        // The most recent POST to "/" is the upload host's form post. Its "key" field names the
        // stored object, and server.upload returns that object's bytes for comparison.
        String key = server.last("POST", "/").fields.get("key");
        assertArrayEquals("the photo is on the upload host", bytes, server.upload(key));

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/feedback/submit_feedback/").body).getAsJsonObject();
        assertEquals("The bus was late twice this week.", sent.get("content").getAsString());
        assertEquals("81234567", sent.get("contact_no").getAsString());
        // images must be a JSON array holding exactly that one key.
        assertEquals("the key its upload ticket named", "[\"" + key + "\"]", sent.get("images").toString());
        // Only the presence of the device fields is checked, not their values.
        assertTrue(sent.has("app_version") && sent.has("os_version") && sent.has("device_version"));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackListActivity.class.getName(), list.getComponent().getClassName());
    }

    /** Photos sent together go up under one batch, and the feedback carries both keys. */
    @Test
    public void photosSentTogetherShareOneBatch() throws Exception {
        FeedBackAddActivity activity = Robolectric.buildActivity(FeedBackAddActivity.class,
                new Intent(App.getInstance(), FeedBackAddActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("The gate was locked at pick-up.");
        ((EditText) activity.findViewById(R.id.feedback_tel)).setText("81234567");

        activity.findViewById(R.id.img_select_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Each file's content is its own name, so the two uploads carry different bytes.
        for (String name : new String[]{"gate.jpg", "sign.jpg"}) {
            File small = new File(activity.getCacheDir(), name);
            Files.write(small.toPath(), name.getBytes(StandardCharsets.UTF_8));
            LocalMedia photo = new LocalMedia();
            photo.setPath("/sdcard/DCIM/" + name);
            photo.setCompressPath(small.getPath());
            photo.setMimeType("image/jpeg");
            picked.add(photo);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_picture_list)).getAdapter().getItemCount());

        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
        activity.findViewById(R.id.btn_next).performClick();
        final Intent[] upload = new Intent[1];
        AppTestSupport.waitFor(() -> (upload[0] = shadowOf(App.getInstance()).getNextStartedService()) != null);
        Robolectric.buildService(ReceiveRecordUploadService.class, upload[0]).create().startCommand(0, 1);
        AppTestSupport.waitFor(activity::isFinishing);

        // Counts every request to /api/photobatch/ in the whole run, so a second batch for the
        // second photo would fail this.
        assertEquals("one batch for both photos", 1, server.requests().stream().filter(r -> r.path.equals("/api/photobatch/")).count());
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/feedback/submit_feedback/").body).getAsJsonObject();
        assertEquals(2, sent.getAsJsonArray("images").size());
    }

    /** Only spaces is no feedback: nothing is sent. */
    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        FeedBackAddActivity activity = Robolectric.buildActivity(FeedBackAddActivity.class,
                new Intent(App.getInstance(), FeedBackAddActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("   ");
        activity.findViewById(R.id.btn_next).performClick();
        // The sleep and the trivial waitFor give any request started by the click time to reach
        // the server before the test asserts that none did.
        Thread.sleep(100);
        AppTestSupport.waitFor(() -> true);

        assertNull(server.last("POST", "/api/feedback/submit_feedback/"));
        // The toast text is compared in the default locale.
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
    }

    /** The thread: the list opens a feedback with its replies, and a reply is sent to it. */
    @Test
    public void threadShowsTheRepliesAndSendsOne() throws Exception {
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class,
                new Intent(App.getInstance(), FeedBackListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_family_task);
        // Waits for the canned list to load its two rows. The page is checked as a form field,
        // with the value "1".
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("1", server.last("GET", "/api/feedback/feedback_list/").fields.get("page"));

        // The first row's click must pass its feedback id as the int extra "task_id", here 701.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedBackDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(701, opened.getIntExtra("task_id", 0));

        FeedBackDetailActivity detail = Robolectric.buildActivity(FeedBackDetailActivity.class, opened).setup().get();
        RecyclerView replies = detail.findViewById(R.id.rv_moment);
        // The adapter stays null until the detail arrives, so both conditions are polled.
        AppTestSupport.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() >= 2);
        assertEquals("The app logs me out every morning.",
                ((TextView) detail.findViewById(R.id.feedback_content_content)).getText().toString());
        View reply = detail.findViewById(R.id.btn_release);
        assertEquals(View.VISIBLE, reply.getVisibility());

        reply.performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackDetailAddActivity.class.getName(), add.getComponent().getClassName());
        FeedBackDetailAddActivity answer = Robolectric.buildActivity(FeedBackDetailAddActivity.class, add).setup().get();
        ((EditText) answer.findViewById(R.id.at_relationship)).setText("It is fine since the update, thanks.");
        answer.findViewById(R.id.btn_next).performClick();
        AppTestSupport.waitFor(answer::isFinishing);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/feedback/replay_feedback/").body).getAsJsonObject();
        assertEquals(701, sent.get("feedback_id").getAsInt());
        assertEquals("It is fine since the update, thanks.", sent.get("content").getAsString());
        // A reply without photos still sends images, as an empty array.
        assertEquals("[]", sent.get("images").toString());
    }

    /** A background upload that ends while the feedback list is open hides the upload card, clears its row and reloads the list. */
    @Test
    public void finishedBackgroundUploadHidesTheUploadCard() throws Exception {
        // The pending row is inserted before the list opens, so the screen loads it as an upload
        // in progress. The file itself is never created.
        RecordUploadPhoto pending = new RecordUploadPhoto();
        pending.setUuid("uuid-drawing");
        pending.setPhotoUri(new File(App.getInstance().getCacheDir(), "drawing.jpg").getPath());
        DAOManager.getInstance(App.getInstance()).insertRecordPhotoUpload(new ArrayList<>(Collections.singletonList(pending)));
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class,
                new Intent(App.getInstance(), FeedBackListActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_family_task)).getAdapter().getItemCount() == 2);

        // Snapshots the request count, so only requests made after the event are searched.
        int asked = server.requests().size();
        // count 1 and ok true mark a successful upload. The uuid matches the seeded row, so that
        // row is the one cleared.
        PhotoUploadProgressEvent2 done = new PhotoUploadProgressEvent2();
        done.setCount(1);
        done.setUuid("uuid-drawing");
        done.setOk(true);
        EventBus.getDefault().post(done);
        AppTestSupport.waitFor(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.equals("/api/feedback/feedback_list/")));

        // The upload counter is checked exactly as "/1" after the event.
        assertEquals("/1", ((TextView) list.findViewById(R.id.text_upload_all)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.linear_photo_list_upload).getVisibility());
        assertTrue(DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().isEmpty());
    }
}

/*
 * Drives the photo upload flow end to end. start opens HomeActivity, clicks its upload button and
 * builds UploadPhotoActivity from the Intent that click started. Each test then feeds picked
 * photos back through PictureSelector's result Intent, as if the picker had returned. Pressing the
 * title bar's right action posts a photo batch, queues the photos in the database and starts
 * RecordUploadService with them; the tests build that service from the started Intent and wait
 * until it stops itself. Where a host must fail, server.add changes its reply before start, and
 * the size of the database queue shows whether a photo left or stayed.
 */
package com.zenvetia.diibear.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import com.zenvetia.diibear.module.home.HomeActivity;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photos picked for a new moment (the legacy home's upload button opens the screen): a
 * photo batch is made on the server, each photo is queued in the database and handed to
 * RecordUploadService, which takes each to the upload host and empties the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UploadPhotoActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Undoes the login and server state from setUp before the next test.
        AppTestSupport.reset();
    }

    @Test
    public void makesABatchAndQueuesEachPickedPhoto() throws Exception {
        UploadPhotoActivity activity = start();
        List<LocalMedia> picked = new ArrayList<>();
        // Each file's content is its own name, so the file bodies the upload host records can be
        // matched back to names at the end.
        for (String name : new String[]{"slide.jpg", "swing.jpg"}) {
            File file = new File(activity.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        // fiv opens the picker; the started-for-result Intent is then answered with RESULT_OK and
        // the picked list, the way the picker would answer.
        activity.findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // Two photos plus one add cell make three items.
        assertEquals("two photos and the add cell", 3, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_desc)).setText("At the playground ");
        activity.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        // Waits until sending has finished the activity; only then are the batch request and the
        // started service read.
        AppTestSupport.waitFor(activity::isFinishing);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/photobatch/").body).getAsJsonObject();
        // Two picked photos must give expected_no_of_photo 2.
        assertEquals(2, sent.get("expected_no_of_photo").getAsInt());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RecordUploadService.class.getName(), service.getComponent().getClassName());
        // resolveService only finds a service declared in the manifest, so this fails if
        // RecordUploadService is started but not registered.
        assertNotNull("the service is declared", activity.getPackageManager().resolveService(service, 0));
        ArrayList<RecordUploadPhoto> queued = service.getParcelableArrayListExtra("uploadRecordPhotoList");
        assertEquals(2, queued.size());
        // The first queued entry must carry batch id 9301, the trimmed description and students
        // 1001.
        assertEquals(9301, queued.get(0).getBatchId());
        assertEquals("At the playground", queued.get(0).getDesc());
        assertEquals(1001, queued.get(0).getStudents());
        // Both photos also sit in the database queue before the service runs.
        assertEquals(2, DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().size());

        // The service is created and given one start command with start id 1, built from the very
        // Intent the activity started.
        RecordUploadService upload = Robolectric.buildService(RecordUploadService.class, service).create().startCommand(0, 1).get();
        // The uploads run until the service stops itself, so the test polls for that before
        // reading any request.
        AppTestSupport.waitFor(() -> shadowOf(upload).isStoppedBySelf());
        // The image_upload_v2 request must carry upload_type "others" and upload_flag equal to the
        // batch id, 9301 as a string.
        assertEquals("others", server.last("POST", "/api/photo/image_upload_v2/").fields.get("upload_type"));
        assertEquals("9301", server.last("POST", "/api/photo/image_upload_v2/").fields.get("upload_flag"));
        List<String> uploaded = new ArrayList<>();
        // Requests to "/" that have a file part are the photo bodies sent to the upload host;
        // their bytes are the file names written above.
        for (StandInServer.Recorded r : server.requests()) {
            if (r.path.equals("/") && r.file != null) {
                uploaded.add(new String(r.file));
            }
        }
        // The list is sorted because the order in which the service uploads is not asserted.
        Collections.sort(uploaded);
        assertEquals("[slide.jpg, swing.jpg]", uploaded.toString());
        // Once both uploads succeed, the queue goes from 2 rows to 0.
        assertEquals(0, DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().size());
    }

    /** A photo the storage host rejects stays queued in the database after the service gives up. */
    @Test
    public void aPhotoTheStorageHostRejectsStaysQueued() throws Exception {
        // The image_upload_v2 reply is replaced with an aws3 reply whose form action points at
        // /s3-bucket/ on the same server through {base_url}, and that path answers 403.
        server.add("POST", "/api/photo/image_upload_v2/", 200, "{\"type\": \"aws3\", \"callback_url\": \"/api/photo/s3-done/\","
                + " \"credentials\": {\"action\": \"{base_url}/s3-bucket/\", \"fields\": [{\"name\": \"key\", \"value\": \"others/slide.jpg\"}]}}");
        server.add("POST", "/s3-bucket/", 403, "AccessDenied");
        UploadPhotoActivity activity = start();
        File file = new File(activity.getCacheDir(), "slide.jpg");
        Files.write(file.toPath(), "slide.jpg".getBytes());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        activity.findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        activity.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        AppTestSupport.waitFor(activity::isFinishing);

        RecordUploadService upload = Robolectric.buildService(RecordUploadService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();
        // The wait ends once the service has stopped itself and either the queue is empty or
        // /s3-bucket/ has seen at least five attempts; the empty-queue branch lets the size
        // assertion below report that outcome instead of waiting on.
        AppTestSupport.waitFor(() -> shadowOf(upload).isStoppedBySelf()
                && (DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().isEmpty()
                || server.requests().stream().filter(r -> r.path.equals("/s3-bucket/")).count() >= 5));
        // The rejected photo stays as the one queued row, and no s3-done callback may have been
        // posted.
        assertEquals(1, DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().size());
        assertNull("no upload is reported done", server.last("POST", "/api/photo/s3-done/"));
    }

    /** A photo the Qiniu upload host turns away stays queued in the database. */
    @Test
    public void aPhotoQiniuTurnsAwayStaysQueued() throws Exception {
        // The upload host's path "/" is set to answer 401 with an expired-token error, so the
        // single photo's upload is refused.
        server.add("POST", "/", 401, "{\"error\": \"expired token\"}");
        UploadPhotoActivity activity = start();
        File file = new File(activity.getCacheDir(), "slide.jpg");
        Files.write(file.toPath(), "slide.jpg".getBytes());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        activity.findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        activity.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        AppTestSupport.waitFor(activity::isFinishing);

        RecordUploadService upload = Robolectric.buildService(RecordUploadService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(upload).isStoppedBySelf());
        // After the service has stopped, the refused photo is still the one queued row.
        assertEquals(1, DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload().size());
    }

    /**
     * Deleting a photo from a full grid of nine brings the add cell back as the last cell, and the
     * grid is told of both changes, so the count it was told matches the adapter's.
     */
    @Test
    public void deletingFromAFullGridBringsBackTheAddCell() throws Exception {
        UploadPhotoActivity activity = start();
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(new File(activity.getCacheDir(), "p" + i + ".jpg").getAbsolutePath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        activity.findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // Waits until all nine cells are laid out, so findViewByPosition returns views for the
        // click and the checks below.
        AppTestSupport.waitFor(() -> grid.getLayoutManager().findViewByPosition(8) != null);
        assertEquals("nine photos and no add cell", 9, grid.getAdapter().getItemCount());
        // told starts at the grid's nine items and follows every remove and insert notice. The
        // test expects 9 − 1 = 8 for the deleted photo and 8 + 1 = 9 for the returning add cell.
        int[] told = {9};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });

        // Deletes the first photo through its delete control.
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_del).performClick();
        // Cell 8 is now the add cell, which is told apart by its delete control being INVISIBLE.
        AppTestSupport.waitFor(() -> grid.getLayoutManager().findViewByPosition(8) != null
                && grid.getLayoutManager().findViewByPosition(8).findViewById(R.id.ll_del).getVisibility() == View.INVISIBLE);
        assertEquals("eight photos and the add cell", 9, grid.getAdapter().getItemCount());
        // If the adapter changed its count without sending both notices, told would differ from
        // getItemCount.
        assertEquals(grid.getAdapter().getItemCount(), told[0]);
    }

    /** Sending with nothing picked asks for a photo and makes no batch. */
    @Test
    public void nothingPickedIsNotSent() throws Exception {
        UploadPhotoActivity activity = start();
        activity.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        assertEquals(activity.getString(R.string.toast_select_photo), ShadowToast.getTextOfLatestToast());
        // No photo batch may be posted when nothing was picked.
        assertNull(server.last("POST", "/api/photobatch/"));
    }

    private UploadPhotoActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(App.getInstance(), HomeActivity.class)).setup().get();
        home.findViewById(R.id.img_upload).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The home's upload button must open the screen with isShowVideo false; the default of
        // true makes a missing extra fail this check.
        assertEquals(false, opened.getBooleanExtra("isShowVideo", true));
        // The screen is built from the exact Intent home started, so its extras reach the screen
        // as they would in the app.
        return Robolectric.buildActivity(UploadPhotoActivity.class, opened).setup().get();
    }
}

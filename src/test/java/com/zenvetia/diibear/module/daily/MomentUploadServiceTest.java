package com.zenvetia.diibear.module.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.model.daily.Album;
import com.zenvetia.diibear.model.daily.Student;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.daily.dialog.DailyAddEvent;
import com.zenvetia.diibear.module.daily.dialog.MomentUploadService;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older daily-photo upload (MomentUploadService). Nothing in the app starts it, so it is
 * started with its own Intent ("uploadPhotoList"), as its callers' successor NewRecordUploadService is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MomentUploadServiceTest {

    private StandInServer server;
    /**
     * Filled by onDaily; JUnit builds a fresh test instance for each test, so every test starts
     * with an empty list.
     */
    private final List<DailyAddEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // Registering before any service starts means the upload's DailyAddEvent cannot be posted
        // while nothing is subscribed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Subscribe
    public void onDaily(DailyAddEvent event) {
        // With the plain @Subscribe thread mode, EventBus runs this on whichever thread posts the
        // event.
        events.add(event);
    }

    /** A photo without a batch gets one, is registered for the child and reaches the upload host. */
    @Test
    public void photoWithoutABatchGetsOneAndGoesUp() throws Exception {
        // Real bytes are written so the last check can compare what the upload host stored, byte
        // for byte, with what the file held.
        File file = new File(App.getInstance().getCacheDir(), "nap.jpg");
        byte[] bytes = "a photo of the nap room".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        UploadPhoto photo = new UploadPhoto();
        photo.setUuid("uuid-nap");
        photo.setPhotoUri(file.getPath());
        // -1 marks the photo as having no batch, and the test expects that to trigger a GET on
        // /api/photobatch/ before the metadata goes up.
        photo.setBatchId(-1);
        Student amy = new Student();
        amy.setStudentId(1001);
        photo.setStudents(new ArrayList<>(Arrays.asList(amy)));
        Intent intent = new Intent(App.getInstance(), MomentUploadService.class)
                .putParcelableArrayListExtra("uploadPhotoList", new ArrayList<>(Arrays.asList(photo)));

        // startCommand(0, 1) passes flags 0 and start id 1; the upload finishes later, so the test
        // polls until the service has stopped itself.
        MomentUploadService service = Robolectric.buildService(MomentUploadService.class, intent)
                .create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

        assertTrue(server.last("GET", "/api/photobatch/") != null);
        // The metadata request's JSON body: upload_flag is expected to hold 9601 rather than the
        // photo's -1, and child id 1001 goes up as a string inside a JSON array.
        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/photo/image_upload_v2/").body).getAsJsonObject();
        assertEquals(9601, asked.get("upload_flag").getAsInt());
        assertEquals("others", asked.get("upload_type").getAsString());
        assertEquals("[\"1001\"]", asked.get("students").toString());
        // The last POST to "/" is the file upload; its "key" field names the stored object, and
        // server.upload(key) returns the bytes kept under it.
        assertTrue(Arrays.equals(bytes, server.upload(server.last("POST", "/").fields.get("key"))));
        // A single event with type 1 and isOk() true is the service's report of one finished
        // upload.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getType());
        assertTrue(events.get(0).isOk());
    }

    /** The photo's title, place, description, date and albums go up with its metadata. */
    @Test
    public void photoDetailsAreSentWithTheMetadata() throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "garden.jpg");
        Files.write(file.toPath(), "a photo of the garden".getBytes(StandardCharsets.UTF_8));
        UploadPhoto photo = new UploadPhoto();
        photo.setUuid("uuid-garden");
        photo.setPhotoUri(file.getPath());
        // With a batch already set, this test checks only the detail fields of the metadata.
        photo.setBatchId(9601);
        photo.setTitle("Planting day");
        photo.setLocation("Garden");
        photo.setDesc("Amy watered the beans");
        photo.setTakenDate("2024-03-05");
        Album album = new Album();
        album.setAlbumId(31);
        photo.setAlbums(new ArrayList<>(Arrays.asList(album)));
        Intent intent = new Intent(App.getInstance(), MomentUploadService.class)
                .putParcelableArrayListExtra("uploadPhotoList", new ArrayList<>(Arrays.asList(photo)));

        MomentUploadService service = Robolectric.buildService(MomentUploadService.class, intent)
                .create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

        // The description goes up as comments_and_observations, the taken date as back_date, and
        // album id 31 as the string "31" in a JSON array.
        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/photo/image_upload_v2/").body).getAsJsonObject();
        assertEquals("Planting day", asked.get("title").getAsString());
        assertEquals("Garden", asked.get("location").getAsString());
        assertEquals("Amy watered the beans", asked.get("comments_and_observations").getAsString());
        assertEquals("2024-03-05", asked.get("back_date").getAsString());
        assertEquals("[\"31\"]", asked.get("albums").toString());
    }
}

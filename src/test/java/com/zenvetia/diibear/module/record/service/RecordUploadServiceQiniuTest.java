package com.zenvetia.diibear.module.record.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A moment's photo goes up the way NewMomentFragment hands it to RecordUploadService: the app asks
 * its server for a Qiniu token and key, then the file goes to the upload host (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadServiceQiniuTest {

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
    public void photoReachesTheUploadHostUnderTheKeyTheAppPosted() throws Exception {
        String policy = Base64.encodeToString("{\"scope\":\"moments\",\"deadline\":4102444800}"
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        server.add("POST", "/api/photo/image_upload_v2/", 200,
                "{\"type\": \"qiniu\", \"uptoken\": \"standin:sign:" + policy + "\", \"qiniu_key\": \"media_42.jpg\"}");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.jpg");
        byte[] bytes = "a small photo of the garden".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        RecordUploadPhoto record = new RecordUploadPhoto();
        record.setUuid("uuid-1");
        record.setPhotoUri(photo.getAbsolutePath());
        record.setBatchId(7);
        record.setStudents(1001);
        record.setUpload_type("moments");
        ArrayList<RecordUploadPhoto> list = new ArrayList<>();
        list.add(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", list);

        RecordUploadService service = Robolectric.buildService(RecordUploadService.class, intent)
                .create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

        StandInServer.Recorded token = server.last("POST", "/api/photo/image_upload_v2/");
        String key = token.fields.get("qiniu_key");
        assertTrue(key, key.matches("media_\\d+\\.jpg"));
        StandInServer.Recorded upload = server.last("POST", "/");
        assertEquals("standin:sign:" + policy, upload.fields.get("token"));
        assertArrayEquals(bytes, server.upload("media_42.jpg"));
    }
}

/*
 * Tests PhotoEditActivity both when opened from PhotoDetailActivity and when opened alone. The
 * photo is passed as the uploadPhoto extra, parsed from JSON with an _id and a _source. The first
 * test adds a tag through AddTagActivity, saves with a PUT to the photo's update path, and hands
 * the edit result back to the detail screen, which then asks for the photo again. The second test
 * writes a recording into the activity's recordFile and registers an audio-token reply, then
 * checks that the audio form post comes before the single PUT. Both tests wait for the tags
 * request first.
 */
package com.zenvetia.diibear.module.timetree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PhotoListItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Editing: a time-tree photo opened from the album (the list hands its item to the detail
 * screen as "uploadPhoto"), edited with a new tag, saved, and shown again from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PhotoEditActivityTest {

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
    public void newTagIsSavedWithThePhotoAndTheDetailReloads() throws Exception {
        // The item holds one tag and one child, the child written as the string "1001". The update
        // body later sends the child as the number 1001.
        PhotoListItem item = JsonUtils.fromJson("{\"_id\": \"tt-301\", \"_source\": {\"qiniu_key\": \"parentgallery/tt-301.jpg\","
                + " \"media_type\": 0, \"width\": 1200, \"height\": 900, \"created_date\": \"2024-03-10\", \"yearmonth\": \"2024-03\","
                + " \"story\": \"Amy's birthday cake\", \"audio\": \"\", \"voicetime\": \"\", \"tags\": [\"Birthday\"], \"childrens\": [\"1001\"]}}",
                PhotoListItem.class);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
                new Intent(App.getInstance(), PhotoDetailActivity.class).putExtra("uploadPhoto", item)).setup().get();
        detail.findViewById(R.id.img_edit).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), editIntent.getComponent().getClassName());

        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, editIntent).setup().get();
        // The tags request is the sign that the edit screen has finished loading on start, so
        // editing waits for it.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/parentgallery/tags/") != null);
        assertEquals("Amy's birthday cake", ((EditText) edit.findViewById(R.id.edit_story)).getText().toString());
        edit.findViewById(R.id.text_add_tag).performClick();
        Intent addTag = shadowOf(edit).getNextStartedActivity();
        AddTagActivity tagScreen = Robolectric.buildActivity(AddTagActivity.class, addTag).setup().get();
        ((EditText) tagScreen.findViewById(R.id.edit_tag)).setText(" Cake ");
        tagScreen.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        assertEquals("Cake", shadowOf(tagScreen).getResultIntent().getStringExtra("result_tag"));
        // The result is handed back to the edit screen by hand. The edit screen adds Cake after
        // the existing Birthday.
        shadowOf(edit).receiveResult(addTag, shadowOf(tagScreen).getResultCode(), shadowOf(tagScreen).getResultIntent());

        edit.findViewById(R.id.img_ok).performClick();
        AppTestSupport.waitFor(edit::isFinishing);
        JsonObject sent = JsonParser.parseString(server.last("PUT", "/api/parentgallery/update/tt-301/").body).getAsJsonObject();
        // Tags keep their order, old then new, and childrens is sent as numbers.
        assertEquals("[\"Birthday\",\"Cake\"]", sent.get("tags").toString());
        assertEquals("[1001]", sent.get("childrens").toString());
        assertEquals("2024-03-10", sent.get("created_date").getAsString());

        // Result code 1 is passed back to the detail screen. The wait that follows shows it makes
        // the detail request the photo's view again.
        shadowOf(detail).receiveResult(editIntent, 1, shadowOf(edit).getResultIntent());
        AppTestSupport.waitFor(() -> server.last("GET", "/api/parentgallery/view/tt-301/") != null);
    }

    /** A recorded voice note is uploaded first, and the photo is then updated once. */
    @Test
    public void voiceNoteIsUploadedBeforeTheOneUpdate() throws Exception {
        PhotoListItem item = JsonUtils.fromJson("{\"_id\": \"tt-301\", \"_source\": {\"qiniu_key\": \"parentgallery/tt-301.jpg\","
                + " \"media_type\": 0, \"created_date\": \"2024-03-10\", \"story\": \"Amy's birthday cake\", \"audio\": \"\","
                + " \"tags\": [\"Birthday\"], \"childrens\": [\"1001\"]}}", PhotoListItem.class);
        // Registered before the activity starts, so the audio-token request returns this token and
        // the key audio/tt-301.aac, under which the recording must be stored.
        server.add("POST", "/api/parentgallery/applyaudiotoken/tt-301/", 200, "{\"uptoken\": "
                + "\"standin:sign:eyJzY29wZSI6InBhcmVudGdhbGxlcnkiLCJkZWFkbGluZSI6NDEwMjQ0NDgwMH0=\", \"qiniu_key\": \"audio/tt-301.aac\"}");
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent(App.getInstance(), PhotoEditActivity.class).putExtra("uploadPhoto", item)).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/parentgallery/tags/") != null);
        // AppTestSupport.field reads the activity's recordFile, so three bytes can be written
        // where the activity will look for its recording. The parent folder may not exist yet,
        // hence mkdirs.
        File recording = AppTestSupport.field(edit, "recordFile");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[]{1, 2, 3});

        edit.findViewById(R.id.img_ok).performClick();
        // Passes once there is an upload post to / and the last PUT comes after the first such
        // post, which shows the audio went up before the update.
        AppTestSupport.waitFor(() -> {
            List<String> sent = server.requests().stream().map(r -> r.method + " " + r.path).collect(Collectors.toList());
            return sent.contains("POST /") && sent.lastIndexOf("PUT /api/parentgallery/update/tt-301/") > sent.indexOf("POST /");
        });
        // Exactly one PUT is sent: uploading the audio does not cause a second update.
        assertEquals(1, server.requests().stream().filter(r -> "PUT".equals(r.method)).count());
        // The bytes stored under the token's key must be the three bytes written to the recording.
        assertArrayEquals(new byte[]{1, 2, 3}, server.upload("audio/tt-301.aac"));
    }
}

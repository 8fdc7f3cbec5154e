package com.zenvetia.diibear.module.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.daily.dialog.NewRecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job 44: the daily records of an infant (DailyManagerActivity, opened by the moments page with
 * the centre's allowed activity types in "isShow"), each posted to /api/infanttracking/activity/
 * with its photos going up through NewRecordUploadService to the upload host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DailyManagerActivityTest {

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

    /** Job 44: a meal with a photo is posted for the child, and its photo goes to the upload service. */
    @Test
    public void mealWithAPhotoIsPostedAndItsPhotoQueued() throws Exception {
        DailyManagerActivity manager = startManager("0", "2");
        assertEquals(View.GONE, manager.findViewById(R.id.rl_daily_sleep).getVisibility());
        manager.findViewById(R.id.rl_daily_food).performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(FoodActivity.class.getName(), next.getComponent().getClassName());
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> (Long) AppTestSupport.field(food, "batchId") == 9601L);

        food.findViewById(R.id.rb_food_most).performClick();
        ((android.widget.EditText) food.findViewById(R.id.text_infant_food_record)).setText("Ate the rice");
        food.findViewById(R.id.img_infant_food_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(food).getNextStartedActivityForResult();
        shadowOf(food).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", (CharSequence) photo(food, "lunch.jpg")));
        shadowOf(Looper.getMainLooper()).idle();

        food.findViewById(R.id.text_infant_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/") != null
                && shadowOf(food).peekNextStartedService() != null);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/").body).getAsJsonObject();
        assertEquals("0", sent.get("activity_type").getAsString());
        assertEquals("[1001]", sent.get("students").toString());
        assertEquals("0", sent.get("amount_type").getAsString());
        assertEquals("1", sent.get("food_amount").getAsString());
        assertEquals(9601, sent.get("photobatch").getAsInt());
        assertEquals("Ate the rice", sent.get("notes").getAsString());
        Intent upload = shadowOf(food).getNextStartedService();
        assertEquals(NewRecordUploadService.class.getName(), upload.getComponent().getClassName());
        ArrayList<RecordUploadPhoto> photos = upload.getParcelableArrayListExtra("uploadRecordPhotoList");
        assertEquals(1, photos.size());
        assertEquals(9601, photos.get(0).getBatchId());
        assertTrue(photos.get(0).getPhotoUri().endsWith("lunch.jpg"));
        assertTrue("the screen closes once the photo is queued", food.isFinishing());
    }

    /** The queued photo goes up: its record is asked for a Qiniu key, then the bytes reach the upload host. */
    @Test
    public void queuedPhotoReachesTheUploadHost() throws Exception {
        RecordUploadPhoto record = new RecordUploadPhoto();
        record.setUuid("uuid-lunch");
        record.setPhotoUri(photo(App.getInstance(), "lunch.jpg"));
        record.setBatchId(9601);
        record.setStudents(1001);
        record.setCenter_tag_id(3);
        record.setUpload_type("others");
        Intent intent = new Intent(App.getInstance(), NewRecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Arrays.asList(record)));

        NewRecordUploadService service = Robolectric.buildService(NewRecordUploadService.class, intent)
                .create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

        StandInServer.Recorded token = server.last("POST", "/api/photo/image_upload_v2/");
        JsonObject asked = JsonParser.parseString(token.body).getAsJsonObject();
        assertEquals(9601, asked.get("upload_flag").getAsInt());
        assertEquals("[\"1001\"]", asked.get("students").toString());
        assertTrue(Arrays.equals(Files.readAllBytes(new File(record.getPhotoUri()).toPath()),
                server.upload("others/501-1.jpg")));
    }

    private DailyManagerActivity startManager(String... allowed) {
        Intent intent = new Intent(App.getInstance(), DailyManagerActivity.class)
                .putStringArrayListExtra("isShow", new ArrayList<>(Arrays.asList(allowed)));
        return Robolectric.buildActivity(DailyManagerActivity.class, intent).setup().get();
    }

    private static String photo(android.content.Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}

/*
 * Drives the daily-record screens end to end under Robolectric. Each test opens
 * DailyManagerActivity or a record screen (food, sleep or toilet) from an Intent and waits for the
 * photo batch id the server hands out. It then fills the form by clicking views, confirms the
 * dialog and reads back the JSON body the server recorded for the activity POST. Photos are real
 * JPEG files written into the cache dir by photo(). The record screens pass them to
 * NewRecordUploadService as a parcelable list, and two tests run that service directly to check
 * what reaches the upload host. setUp builds a fresh server and stored login for every test, and
 * tearDown resets them.
 */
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
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.daily.dialog.NewRecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The daily records of an infant (DailyManagerActivity, opened by the moments page with
 * the centre's allowed activity types in "isShow"), each posted to /api/infanttracking/activity/
 * with its photos going up through NewRecordUploadService to the upload host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DailyManagerActivityTest {

    /**
     * Records every request the screens and services make; tests read the last request for a
     * method and path from it, and some queue their own answers with add before the screen or
     * service starts.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Taken before any screen is built, so the screens' first requests, such as the batch id
        // fetch, land on this server.
        server = AppTestSupport.server();
        // Stored before any screen starts, so the screens run as a logged-in user from their first
        // request.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Paired with setUp: resets the AppTestSupport state this test built, so no request or
        // login carries into the next test.
        AppTestSupport.reset();
    }

    /** A meal with a photo is posted for the child, and its photo goes to the upload service. */
    @Test
    public void mealWithAPhotoIsPostedAndItsPhotoQueued() throws Exception {
        // Types "0" and "2" are allowed and "1" is left out, which is why the sleep row is
        // expected to be hidden on the next line.
        DailyManagerActivity manager = startManager("0", "2");
        assertEquals(View.GONE, manager.findViewById(R.id.rl_daily_sleep).getVisibility());
        manager.findViewById(R.id.rl_daily_food).performClick();
        // Under Robolectric the click only records the Intent; the food screen is built from it by
        // hand on the following lines.
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(FoodActivity.class.getName(), next.getComponent().getClassName());
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class, next).setup().get();
        // The screen fetches its photo batch id on its own; waiting until it reads 9601 keeps the
        // POST from going out while the id is still -1 (the value the failed-fetch test sees).
        AppTestSupport.waitFor(() -> (Long) AppTestSupport.field(food, "batchId") == 9601L);

        food.findViewById(R.id.img_infant_food_choice_modify).performClick();
        // Meal items are chosen in AddFoodOptionActivity, started for a result; the request Intent
        // is kept so the option screen's answer can be handed back to the food screen.
        ShadowActivity.IntentForResult choose = shadowOf(food).getNextStartedActivityForResult();
        AddFoodOptionActivity options = Robolectric.buildActivity(AddFoodOptionActivity.class, choose.intent).setup().get();
        android.widget.ListView items = options.findViewById(R.id.list_food_option);
        // The option list fills from the server, so the test waits for all three items before
        // ticking the first and third, which are sent below as meal_items [41,43].
        AppTestSupport.waitFor(() -> items.getCount() == 3);
        items.setItemChecked(0, true);
        items.setItemChecked(2, true);
        options.findViewById(R.id.text_right_action).performClick();
        // Activities built separately do not pass results to each other, so the option screen's
        // result code and Intent are delivered by hand, and the looper is idled so the food screen
        // applies them.
        shadowOf(food).receiveResult(choose.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // rb_food_most is the choice the assertions below expect as food_amount 1 with amount_type
        // 0.
        food.findViewById(R.id.rb_food_most).performClick();
        ((android.widget.EditText) food.findViewById(R.id.text_infant_food_record)).setText("Ate the rice");
        // The photo button opens a choice dialog; after idling, that dialog's tv_select_photo
        // starts the picker for a result.
        food.findViewById(R.id.img_infant_food_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(food).getNextStartedActivityForResult();
        // The picker result carries an imagePath extra naming a real JPEG in the cache dir; the
        // CharSequence cast selects that putExtra overload.
        shadowOf(food).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", (CharSequence) photo(food, "lunch.jpg")));
        shadowOf(Looper.getMainLooper()).idle();

        // Add asks for confirmation first; only the dialog's positiveButton sends the record.
        food.findViewById(R.id.text_infant_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The activity POST and the upload service start both happen after the click, so the test
        // waits until both have been seen before asserting.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/") != null
                && shadowOf(food).peekNextStartedService() != null);

        // students holds child 1001, and photobatch must carry the batch id that was waited for
        // above.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/").body).getAsJsonObject();
        assertEquals("0", sent.get("activity_type").getAsString());
        assertEquals("[1001]", sent.get("students").toString());
        assertEquals("[41,43]", sent.get("meal_items").toString());
        assertEquals("0", sent.get("amount_type").getAsString());
        assertEquals("1", sent.get("food_amount").getAsString());
        assertEquals(9601, sent.get("photobatch").getAsInt());
        assertEquals("Ate the rice", sent.get("notes").getAsString());
        // getNextStartedService takes the Intent that the peek above saw; its
        // uploadRecordPhotoList has one RecordUploadPhoto per chosen photo, tagged with the
        // record's batch id.
        Intent upload = shadowOf(food).getNextStartedService();
        assertEquals(NewRecordUploadService.class.getName(), upload.getComponent().getClassName());
        ArrayList<RecordUploadPhoto> photos = upload.getParcelableArrayListExtra("uploadRecordPhotoList");
        assertEquals(1, photos.size());
        assertEquals(9601, photos.get(0).getBatchId());
        assertTrue(photos.get(0).getPhotoUri().endsWith("lunch.jpg"));
        assertTrue("the screen closes once the photo is queued", food.isFinishing());
    }

    /** Sleep: the default nap (12:00 to 14:00 today) with its quality goes out as type 1. */
    @Test
    public void sleepIsPostedWithItsTimesAndQuality() throws Exception {
        // All three types are allowed, so the sleep row is shown and can be clicked.
        DailyManagerActivity manager = startManager("0", "1", "2");
        manager.findViewById(R.id.rl_daily_sleep).performClick();
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        // Waits for the batch id as the food test does, so the sleep record goes out with 9601.
        AppTestSupport.waitFor(() -> (Long) AppTestSupport.field(sleep, "batchId") == 9601L);

        // tv_sleep_enough is the quality choice that the assertions below expect as tag 0.
        sleep.findViewById(R.id.tv_sleep_enough).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sleep.findViewById(R.id.btn_study_add_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/") != null && sleep.isFinishing());

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/").body).getAsJsonObject();
        assertEquals("1", sent.get("activity_type").getAsString());
        assertEquals("[1001]", sent.get("students").toString());
        // Today's date is formatted the way start_time and end_time are checked, so the default
        // nap from 12:00 to 14:00 is matched for the day the test runs.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today + " 12:00:00", sent.get("start_time").getAsString());
        assertEquals(today + " 14:00:00", sent.get("end_time").getAsString());
        assertEquals("0", sent.get("tag").getAsString());
    }

    /** Toilet: the potty form sends type 2 with the ticked pee and BM codes (3 and 1). */
    @Test
    public void pottyVisitIsPostedWithItsTickedCodes() throws Exception {
        // Only type "2" is allowed, and the food row is expected to be hidden as a result.
        DailyManagerActivity manager = startManager("2");
        assertEquals(View.GONE, manager.findViewById(R.id.rl_daily_food).getVisibility());
        manager.findViewById(R.id.rl_daily_toilet).performClick();
        ToiletActivity toilet = Robolectric.buildActivity(ToiletActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> (Long) AppTestSupport.field(toilet, "batchId") == 9601L);

        // Choosing potty reveals the rg_toilet_potty group; its pee and BM options are then
        // ticked.
        toilet.findViewById(R.id.rb_potty).performClick();
        assertEquals(View.VISIBLE, toilet.findViewById(R.id.rg_toilet_potty).getVisibility());
        toilet.findViewById(R.id.rb_toilet_potty_pee).performClick();
        toilet.findViewById(R.id.rb_toilet_potty_bm).performClick();
        toilet.findViewById(R.id.btn_study_add_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/") != null && toilet.isFinishing());

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/").body).getAsJsonObject();
        assertEquals("2", sent.get("activity_type").getAsString());
        // potty_type 1 is the potty choice; potty_type_sub lists the ticked codes, with pee as 3
        // and BM as 1.
        assertEquals(1, sent.get("potty_type").getAsInt());
        assertEquals("[3,1]", sent.get("potty_type_sub").toString());
    }

    /** A bottle with the ounces left empty is sent as 0 ounces. */
    @Test
    public void bottleWithoutOuncesIsSentAsZero() throws Exception {
        // Opened directly rather than through the manager, since only the bottle branch of the
        // food screen is under test.
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class, new Intent(App.getInstance(), FoodActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> (Long) AppTestSupport.field(food, "batchId") == 9601L);
        // Bottle shows the ounce input area, which is left empty on purpose.
        food.findViewById(R.id.rb_bottle).performClick();
        assertEquals(View.VISIBLE, food.findViewById(R.id.ll_bottle_input_area).getVisibility());
        food.findViewById(R.id.text_infant_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/") != null && food.isFinishing());

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/").body).getAsJsonObject();
        // amount_type 1 marks a bottle, and the empty ounce field arrives as the string 0 rather
        // than being left out.
        assertEquals("1", sent.get("amount_type").getAsString());
        assertEquals("0", sent.get("bottle_amount").getAsString());
    }

    /** The queued photo goes up: its record is asked for a Qiniu key, then the bytes reach the upload host. */
    @Test
    public void queuedPhotoReachesTheUploadHost() throws Exception {
        // A single record for child 1001 in batch 9601, with center tag 3 and upload type others,
        // is enough to drive one upload.
        RecordUploadPhoto record = new RecordUploadPhoto();
        record.setUuid("uuid-lunch");
        record.setPhotoUri(photo(App.getInstance(), "lunch.jpg"));
        record.setBatchId(9601);
        record.setStudents(1001);
        record.setCenter_tag_id(3);
        record.setUpload_type("others");
        Intent intent = new Intent(App.getInstance(), NewRecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Arrays.asList(record)));

        // create and a single startCommand with flags 0 and startId 1 run the service with no
        // screen involved.
        NewRecordUploadService service = Robolectric.buildService(NewRecordUploadService.class, intent)
                .create().startCommand(0, 1).get();
        // The service stopping itself marks the end of its work, so the recorded requests are read
        // only after that.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

        // The service first asks /api/photo/image_upload_v2/ for an upload key; the body names the
        // batch as upload_flag and the child ids as strings.
        StandInServer.Recorded token = server.last("POST", "/api/photo/image_upload_v2/");
        JsonObject asked = JsonParser.parseString(token.body).getAsJsonObject();
        assertEquals(9601, asked.get("upload_flag").getAsInt());
        assertEquals("[\"1001\"]", asked.get("students").toString());
        // The last POST to / is the upload itself; the bytes the server holds under its key field
        // must match the photo file on disk exactly.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(record.getPhotoUri()).toPath()),
                server.upload(server.last("POST", "/").fields.get("key"))));
    }

    /** A camera photo still reaches the sleep screen when the system recreated it while the camera was open. */
    @Test
    public void cameraPhotoIsAddedAfterTheScreenWasRecreated() throws Exception {
        // setup takes the screen to resumed, so recreate below goes through a real save and
        // restore of its state.
        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class,
                new Intent(App.getInstance(), SleepActivity.class)).setup();
        // the camera was started for this path, as takePhoto does
        java.lang.reflect.Field photoPath = SleepActivity.class.getDeclaredField("photoPath");
        // photoPath is private, so it is set by reflection to a real JPEG, as if the camera had
        // been started for it.
        photoPath.setAccessible(true);
        photoPath.set(controller.get(), photo(controller.get(), "nap.jpg"));

        // recreate builds a new SleepActivity from the saved bundle; the path reaches it only if
        // the screen saves and restores photoPath.
        SleepActivity again = controller.recreate().get();
        // The result comes with request code 3 and null data, so the screen can only find the
        // photo through the restored photoPath.
        shadowOf(again).callOnActivityResult(3, Activity.RESULT_OK, null);
        // uploadPhotos is read by reflection; a single entry ending in nap.jpg shows the restored
        // path was used.
        List<UploadPhoto> photos = AppTestSupport.field(again, "uploadPhotos");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getPhotoUri().endsWith("nap.jpg"));
    }

    /** Saved before the batch id came back, the nap waits for it: the record and its photo both carry it. */
    @Test
    public void napSavedBeforeTheBatchIdWaitsForIt() throws Exception {
        // The batch request is made to fail with 500, so the screen keeps its batchId at -1.
        server.add("GET", "/api/photobatch/", 500, "{}");
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class, new Intent(App.getInstance(), SleepActivity.class)).setup().get();
        // Waiting for the GET ensures the failing answer was used before the photo is added.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/photobatch/") != null);
        sleep.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        shadowOf(sleep).receiveResult(shadowOf(sleep).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", (CharSequence) photo(sleep, "nap.jpg")));
        AppTestSupport.waitFor(() -> true);
        // After the failed fetch the id is still -1, and the photo has been added without a batch.
        assertEquals(-1L, (long) (Long) AppTestSupport.field(sleep, "batchId"));

        // The batch endpoint now answers 9602, so saving must fetch it before sending; the record
        // and its photo both carry 9602, not 9601 or -1.
        server.add("GET", "/api/photobatch/", 200, "{\"id\": 9602}");
        sleep.findViewById(R.id.btn_study_add_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/") != null
                && shadowOf(sleep).peekNextStartedService() != null);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/").body).getAsJsonObject();
        assertEquals(9602, sent.get("photobatch").getAsInt());
        ArrayList<RecordUploadPhoto> photos = shadowOf(sleep).getNextStartedService().getParcelableArrayListExtra("uploadRecordPhotoList");
        assertEquals(1, photos.size());
        assertEquals(9602, photos.get(0).getBatchId());
    }

    /** A photo the upload host turns away is not taken for uploaded: its stored record stays. */
    @Test
    public void photoTheUploadHostRejectsStaysStored() throws Exception {
        // The key answer is replaced with an aws3 form whose action points back at this server's
        // /s3-full/ path, with key others/lunch.jpg.
        server.add("POST", "/api/photo/image_upload_v2/", 200, "{\"type\": \"aws3\", \"credentials\": {\"action\": \""
                + server.baseUrl() + "/s3-full/\", \"fields\": [{\"name\": \"key\", \"value\": \"others/lunch.jpg\"}]}}");
        // The form upload itself is refused with 403.
        server.add("POST", "/s3-full/", 403, "AccessDenied");
        RecordUploadPhoto record = new RecordUploadPhoto();
        record.setUuid("uuid-rejected");
        record.setPhotoUri(photo(App.getInstance(), "lunch.jpg"));
        record.setBatchId(9601);
        record.setStudents(1001);
        record.setCenter_tag_id(3);
        record.setUpload_type("others");
        // The record is stored before the service runs, so afterwards the store shows whether the
        // service treated the upload as done.
        DAOManager.getInstance(App.getInstance()).insertRecordPhotoUpload(new ArrayList<>(Arrays.asList(record)));
        Intent intent = new Intent(App.getInstance(), NewRecordUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Arrays.asList(record)));

        NewRecordUploadService service = Robolectric.buildService(NewRecordUploadService.class, intent)
                .create().startCommand(0, 1).get();
        // Waits for both the stop and the /s3-full/ request, so the check runs only after the
        // rejected attempt was actually made.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf() && server.last("POST", "/s3-full/") != null);

        // One stored row with the same uuid means the 403 did not remove the record.
        List<RecordUploadPhoto> stored = DAOManager.getInstance(App.getInstance()).queryRecordPhotoUpload();
        assertEquals(1, stored.size());
        assertEquals("uuid-rejected", stored.get(0).getUuid());
    }

    /**
     * Puts the allowed activity type codes into the isShow string list and takes
     * DailyManagerActivity to resumed; the tests check that rows for missing codes are hidden.
     */
    private DailyManagerActivity startManager(String... allowed) {
        Intent intent = new Intent(App.getInstance(), DailyManagerActivity.class)
                .putStringArrayListExtra("isShow", new ArrayList<>(Arrays.asList(allowed)));
        return Robolectric.buildActivity(DailyManagerActivity.class, intent).setup().get();
    }

    /**
     * Writes a real 40 by 30 JPEG into the context's cache dir and returns its path, so screens
     * and services read an actual image; reusing a name overwrites the earlier file.
     */
    private static String photo(android.content.Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}

/*
 * Drives NewMedicineRequestActivity under Robolectric against StandInServer. Each test fills the
 * first row of the request list, picks a dosage through the row's dialog and ruler, supplies a
 * signature PNG, and checks the multipart POST that the send button produces. Every test begins
 * with start, which waits until the activity's startup POST to /api/photobatch/ and GET of
 * show_timelist are both recorded. It then drains the main looper so the rows and the date label
 * exist before anything is clicked. The login is stored before each activity is built, and
 * AppTestSupport.reset runs after every test, pass or fail.
 */
package com.zenvetia.diibear.module.medicine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * A parent asks the school to give a medicine (NewMedicineRequestActivity, opened from the
 * home menu's "Medicine" tile with a plain Intent), for Amy (1001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewMedicineRequestActivityTest {

    /**
     * Set fresh in setUp; tests read recorded requests from it with last(method, path), which
     * gives null when no such request was made.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Must run before start builds the activity, so the activity comes up as a logged-in
        // parent.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** Name, dosage, a time from the school's list, the signature's file and consent go out as one request. */
    @Test
    public void signedRequestSendsTheMedicineAndOpensTheRecords() throws Exception {
        NewMedicineRequestActivity activity = start();
        // getChildAt(0) works only because setup() has laid the RecyclerView out, so its first row
        // is attached as a child.
        RecyclerView rows = activity.findViewById(R.id.rv_request);
        ((TextView) rows.getChildAt(0).findViewById(R.id.edt_medicine_name)).setText("Paracetamol syrup");

        // The click opens the dosage dialog, and getLatestDialog returns it because it is the
        // dialog shown most recently.
        rows.getChildAt(0).findViewById(R.id.relative_dosage).performClick();
        Dialog dosage = ShadowDialog.getLatestDialog();
        dosage.findViewById(R.id.tv_tablet).performClick();
        // With the tablet unit chosen, a one-gradation drag gives the value that the next
        // assertion reads back as 0.6tablet.
        drag(dosage.findViewById(R.id.ruleview), 1);
        dosage.findViewById(R.id.tv_confirm).performClick();
        // Drains the main looper so the confirm callback has written tv_dosage before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.6tablet", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_dosage)).getText().toString());

        sign(activity);
        // The consent box is ticked after signing; the third test shows that a send without a
        // signature stops at a toast.
        activity.findViewById(R.id.check_agree).performClick();
        activity.findViewById(R.id.tv_send).performClick();
        // The send is asynchronous; a started activity means the server answered and the screen
        // moved on to the records.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        StandInServer.Recorded sent = server.last("POST", "/api/medication/medication_request/1001/parent_add_requests/");
        // post_datas is a single form field holding a JSON array with one object per medicine row,
        // so one filled row gives size 1.
        JsonArray medicines = JsonParser.parseString(sent.fields.get("post_datas")).getAsJsonArray();
        assertEquals(1, medicines.size());
        JsonObject medicine = medicines.get(0).getAsJsonObject();
        assertEquals("Paracetamol syrup", medicine.get("medicine_name").getAsString());
        assertEquals(0.6, medicine.get("dosage").getAsDouble(), 0.001);
        // Tablet was the unit chosen in the dialog, and it goes out as measure_type 2.
        assertEquals(2, medicine.get("measure_type").getAsInt());
        // No row entered a photobatch, so this checks that the activity adds it to each medicine
        // object itself.
        assertEquals(9301, medicine.get("photobatch").getAsInt());
        // Compared with what tv_date shows, so the test never hard-codes a date that depends on
        // the clock.
        assertEquals(((TextView) activity.findViewById(R.id.tv_date)).getText().toString(), sent.fields.get("medication_batch_date"));
        // The signature part must match the PNG written by sign byte for byte, which proves the
        // path returned by the pad is read and uploaded.
        assertArrayEquals(Files.readAllBytes(new File(activity.getCacheDir(), "sign.png").toPath()), sent.files.get("signature"));
        assertEquals(NewMedicineRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A dosage dialog left with Cancel keeps the dosage confirmed before, and that is what is sent. */
    @Test
    public void cancelledDosageDialogKeepsTheConfirmedDosage() throws Exception {
        NewMedicineRequestActivity activity = start();
        RecyclerView rows = activity.findViewById(R.id.rv_request);
        ((TextView) rows.getChildAt(0).findViewById(R.id.edt_medicine_name)).setText("Paracetamol syrup");
        rows.getChildAt(0).findViewById(R.id.relative_dosage).performClick();
        Dialog dosage = ShadowDialog.getLatestDialog();
        dosage.findViewById(R.id.tv_tablet).performClick();
        drag(dosage.findViewById(R.id.ruleview), 1);
        dosage.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reopening creates a new dialog, so getLatestDialog now returns this one instead of the
        // first.
        rows.getChildAt(0).findViewById(R.id.relative_dosage).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_ml).performClick();
        drag(again.findViewById(R.id.ruleview), 3);
        // The ml unit and the three-gradation drag are made only to be thrown away by Cancel.
        again.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still 0.6tablet, so Cancel must write back neither the unit nor the value.
        assertEquals("0.6tablet", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_dosage)).getText().toString());

        sign(activity);
        activity.findViewById(R.id.check_agree).performClick();
        activity.findViewById(R.id.tv_send).performClick();
        // Unlike the first test, this waits for the recorded POST instead of a started activity.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/medication/medication_request/1001/parent_add_requests/") != null);
        JsonObject medicine = JsonParser.parseString(server.last("POST", "/api/medication/medication_request/1001/parent_add_requests/")
                .fields.get("post_datas")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(2, medicine.get("measure_type").getAsInt());
        assertEquals(0.6, medicine.get("dosage").getAsDouble(), 0.001);
    }

    /** A medicine without a name is not sent; then one without a signature is not sent either. */
    @Test
    public void missingNameOrSignatureSendsNothing() throws Exception {
        NewMedicineRequestActivity activity = start();
        // With the name still empty, the name check fires first: a toast appears and no request
        // goes out.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("Please enter the medicine name", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = activity.findViewById(R.id.rv_request);
        ((TextView) rows.getChildAt(0).findViewById(R.id.edt_medicine_name)).setText("Cream");
        rows.getChildAt(0).findViewById(R.id.relative_dosage).performClick();
        // Choosing piece and confirming without a drag is enough to give the row a dosage, so the
        // next send gets past the row checks and stops at the missing signature.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_piece).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals(activity.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast());
        // Null proves that neither tap posted anything.
        assertNull(server.last("POST", "/api/medication/medication_request/1001/parent_add_requests/"));
    }

    private NewMedicineRequestActivity start() throws Exception {
        // setup() runs create, start and resume and lays out the views, so findViewById and the
        // RecyclerView children are ready.
        NewMedicineRequestActivity activity = Robolectric.buildActivity(NewMedicineRequestActivity.class,
                new Intent(App.getInstance(), NewMedicineRequestActivity.class)).setup().get();
        // Both startup requests run in the background. Waiting until both are recorded and then
        // idling lets their callbacks fill the time list and batch before any click.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/photobatch/") != null
                && server.last("GET", "/api/medication/medication_request/show_timelist/") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags the dosage ruler to the left by this many gradations (10 dp each). */
    private static void drag(View ruler, int gradations) {
        // Converts 10 dp to pixels for this screen. For example, at density 2.0, drag(ruler, 3)
        // moves 60 px, from x 200 to x 140.
        float step = 10 * ruler.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share the same downTime, with event times 50 ms apart, so they form
        // one gesture. y stays at 10, so only the leftward x distance counts.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200 - gradations * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200 - gradations * step, 10, 0));
    }

    /** The signature pad answers with the path of the PNG it saved. */
    private static void sign(Activity activity) throws Exception {
        activity.findViewById(R.id.sign_rl).performClick();
        // The pad was started for a result; its IntentForResult is kept so the answer can be
        // routed back to the activity.
        ShadowActivity.IntentForResult pad = shadowOf(activity).getNextStartedActivityForResult();
        // Removes the same start from the queue of started activities, so the later
        // peekNextStartedActivity in the first test sees only the records screen.
        shadowOf(activity).getNextStartedActivity();
        File png = new File(activity.getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 20 by 10 bitmap compressed to PNG gives real image bytes; writing it to the cache
            // dir lets the first test read the same bytes back.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file path goes back under the "path" extra with RESULT_OK, the way the pad answers.
        shadowOf(activity).receiveResult(pad.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        // Idling here runs the result callback before the consent click.
        shadowOf(Looper.getMainLooper()).idle(); // the binding takes the next click after this
    }
}

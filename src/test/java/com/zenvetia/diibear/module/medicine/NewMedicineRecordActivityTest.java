/*
 * Opens the medicine record screens with a stored login and checks what they show and what they
 * open. The first test reads the first request batch's date, status, note and nested medicine
 * rows, then opens NewMedicineDetailActivity for a medicine and waits for its fields. The second
 * uses the older MedicineRecordActivity at a fixed phone-sized configuration, switches the detail
 * between doses and follows its right action to a prefilled request form. The third lays the list
 * out by hand to reach the second batch, which shows its return reason.
 */
package com.zenvetia.diibear.module.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * The parent's medicine requests for Amy (1001) and the teacher's records of each
 * (NewMedicineRecordActivity, opened by the request screen's "Medicine record" action or after a
 * request is sent; a medicine opens NewMedicineDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewMedicineRecordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Must come before any activity is built, because the lists load as soon as the screens
        // are set up.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** The batch shows its doses given; its medicine opens the teacher's record of it. */
    @Test
    public void recordsListTheRequestsAndOpenTheTeachersRecord() throws Exception {
        NewMedicineRecordActivity records = Robolectric.buildActivity(NewMedicineRecordActivity.class,
                new Intent(App.getInstance(), NewMedicineRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_record);
        // Both the item count and attached children are awaited, because getChildAt returns only
        // views already laid out and the count can be ready first.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        // The first load asks for page 1 of the child's batches.
        assertEquals("page=1", server.last("GET", "/api/medication/medication_request/1001/parent_batch_show_requests/").query);
        View batch = list.getChildAt(0);
        assertEquals("2024-03-05", text(batch, R.id.tv_time));
        assertEquals("All doses given", text(batch, R.id.tv_status));
        assertEquals("After lunch, please.", text(batch, R.id.tv_hint_text));
        RecyclerView medicines = batch.findViewById(R.id.rv_medicine_record);
        assertEquals("Paracetamol syrup", text(medicines.getChildAt(0), R.id.tv_medicine_name));
        // The count reads doses given over doses requested.
        assertEquals("2/2", text(medicines.getChildAt(0), R.id.tv_medicine_count));

        medicines.getChildAt(0).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(NewMedicineDetailActivity.class.getName(), next.getComponent().getClassName());
        // The medicine's id travels in the id extra; the default of 0 makes a missing extra fail.
        assertEquals(7301, next.getIntExtra("id", 0));
        NewMedicineDetailActivity detail = Robolectric.buildActivity(NewMedicineDetailActivity.class, next).setup().get();
        // The detail fills its fields after its own request returns, so the empty name marks it as
        // still loading.
        AppTestSupport.waitFor(() -> !"".equals(text(detail.getWindow().getDecorView(), R.id.tv_medicine_name)));
        assertEquals("2/2", text(detail.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("5ml", text(detail.getWindow().getDecorView(), R.id.tv_dosage));
        assertEquals("Oral", text(detail.getWindow().getDecorView(), R.id.tv_type));
    }

    /**
     * The older records list (from the course home and the medicine push, with the extras a
     * moment card passes) opens a request's detail at phone size: dose 1 shows the teacher's note,
     * dose 2 (no record) shows the wait and no note; the detail offers to ask again.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void olderRecordsOpenTheDetailAndRequestAgain() throws Exception {
        MedicineRecordActivity records = Robolectric.buildActivity(MedicineRecordActivity.class,
                new Intent(App.getInstance(), MedicineRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_record);
        // The older list shows a single row, one per medicine.
        AppTestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Paracetamol syrup", text(list.getChildAt(0), R.id.tv_medicine_name));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(MedicineDetailActivity.class.getName(), next.getComponent().getClassName());
        MedicineDetailActivity detail = Robolectric.buildActivity(MedicineDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        // Waits for the count, which appears only once the detail has loaded.
        AppTestSupport.waitFor(() -> "2/2".equals(text(root, R.id.tv_count)));
        assertEquals("Paracetamol syrup", text(root, R.id.tv_medicine_name));
        // isShown is true only when the view and all its ancestors are visible, so it reflects
        // what the user sees.
        assertTrue(root.findViewById(R.id.tv_teacher_note).isShown());
        assertEquals("Taken well.", text(root, R.id.tv_teacher_note));
        RecyclerView doses = root.findViewById(R.id.rv_times);
        AppTestSupport.waitFor(() -> doses.getChildCount() == 2);
        // Selecting the second dose, which has no teacher record, shows the wait text and hides
        // the note.
        doses.getChildAt(1).findViewById(R.id.check_time).performClick();
        assertTrue(root.findViewById(R.id.tv_wait).isShown());
        assertFalse(root.findViewById(R.id.tv_teacher_note).isShown());

        // text_right_action is the detail's request-again action; it passes the medicine name in
        // the medicine_name extra.
        root.findViewById(R.id.text_right_action).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(MedicineRequestAcitivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Paracetamol syrup", again.getStringExtra("medicine_name"));
        MedicineRequestAcitivity request = Robolectric.buildActivity(MedicineRequestAcitivity.class, again).setup().get();
        // Runs pending main-thread work so the form has copied the extra into its field.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Paracetamol syrup", text(request.getWindow().getDecorView(), R.id.edt_medicine_name));
    }

    /** A batch that the school returned shows its reason instead of a dose count. */
    @Test
    public void returnedBatchShowsTheReason() throws Exception {
        NewMedicineRecordActivity records = Robolectric.buildActivity(NewMedicineRecordActivity.class,
                new Intent(App.getInstance(), NewMedicineRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_record);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Laid out by hand on a 480 by 6000 pixel area, so the list attaches a view for the second
        // batch; getChildAt returns only rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        View batch = list.getChildAt(1);
        assertEquals("Returned", text(batch, R.id.tv_status));
        // rl_1 holds the return reason and is shown only for a returned batch.
        assertEquals(View.VISIBLE, batch.findViewById(R.id.rl_1).getVisibility());
        assertEquals("No label on the bottle.", text(batch, R.id.tv_hint_text1));
    }

    private static String text(View root, int id) {
        // Throws if the id is absent from root or the view is not a TextView, so a changed layout
        // fails loudly.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}

/*
 * Drives the finance screens through NewFinanceActivity, whose tabs hold FinanceFragment for bills
 * and CreditsFragment for deposits and credits. Each tab shows its rows in an lv_invoice
 * RecyclerView that list() finds. start() makes the activity visible so views are laid out at the
 * phone-size qualifiers in @Config, then waits for the two bills. Row clicks start
 * OutstandingDetailActivity or CreditsDetailActivity, which are built from the finance shadow's
 * Intents. Their ListViews show the invoice or credit itself at position 0, followed by its
 * receipts.
 */
package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.finance.fragment.CreditsFragment;
import com.zenvetia.diibear.module.finance.fragment.FinanceFragment;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bills, credits and deposits of the current child (Amy, 1001), opened from the home
 * menu's finance entry with a plain Intent; an invoice opens its detail, a credit its records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class NewFinanceActivityTest {

    /**
     * Shared by every test for adding answers and reading back requests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Both lists are static and are filled through their classes. Without clearing them, the
        // course added by the course test would stay for later tests.
        NewFinanceActivity.courseStudents.clear();
        CourseHomeActivity.courseList.clear();
        AppTestSupport.reset();
    }

    @Test
    public void billsShowTheOutstandingTotalAndAnInvoiceOpensItsDetail() throws Exception {
        NewFinanceActivity finance = start();
        // Invoices load for the current child, 1001, ten per page, starting at page 1.
        assertEquals("student=1001&page=1&size=10", server.last("GET", "/api/invoice/").query);
        // 120.50 plus 230.00 is 350.50. The whole total is the first bill's unpaid amount, since
        // the second bill is the paid one.
        assertEquals("Total outstanding: 350.50", text(finance, R.id.text_total_amount));
        assertEquals("120.50", text(finance, R.id.tv_finance_low));
        assertEquals("230.00", text(finance, R.id.tv_finance_middle));

        RecyclerView bills = list(finance, FinanceFragment.class);
        assertEquals(2, bills.getAdapter().getItemCount());
        // Height checks work only because start() made the activity visible, which lays out its
        // window at the @Config screen size.
        assertTrue("the bills have height on the screen", bills.isShown() && bills.getHeight() > 0);
        View back = finance.findViewById(R.id.img_title_left_action);
        assertTrue("the title bar's back action at the start of its one row", back.isShown() && back.getLeft() == 0
                && back.getBottom() <= finance.findViewById(R.id.title_bar).getHeight());
        View first = bills.findViewHolderForAdapterPosition(0).itemView;
        assertTrue("the first bill is drawn", first.getHeight() > 0 && first.getBottom() <= bills.getHeight());
        assertEquals("INV-0701", ((TextView) first.findViewById(R.id.text_invoice_item_name)).getText().toString());
        assertEquals("Unpaid 350.50", ((TextView) first.findViewById(R.id.text_invoice_item_unpaid_amount)).getText().toString());
        first.performClick();

        Intent detail = shadowOf(finance).getNextStartedActivity();
        assertEquals(OutstandingDetailActivity.class.getName(), detail.getComponent().getClassName());
        OutstandingDetailActivity invoice = Robolectric.buildActivity(OutstandingDetailActivity.class, detail).setup().get();
        ListView receipts = invoice.findViewById(R.id.lv_invoice);
        // The detail is ready only when three things hold: the Pay button shows, the list has the
        // invoice and its receipt, and the header shows proof upload.
        AppTestSupport.waitFor(() -> invoice.findViewById(R.id.tv_pay).getVisibility() == View.VISIBLE
                && receipts.getAdapter().getCount() == 2
                && receipts.getAdapter().getView(0, null, receipts).findViewById(R.id.rl_proof_info).getVisibility() == View.VISIBLE);
        assertNotNull(server.last("POST", "/api/finance/app/payment_methods_and_finance_setting/"));
        assertEquals("the invoice and its one receipt", 2, receipts.getAdapter().getCount());
        View header = receipts.getAdapter().getView(0, null, receipts);
        assertEquals("INV-0701", ((TextView) header.findViewById(R.id.text_invoice_detail_name)).getText().toString());
        assertEquals("100.00", ((TextView) header.findViewById(R.id.text_invoice_detail_paid)).getText().toString());
        // The header's inner list holds two entries, while the invoice's paid amount is 100.00.
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.rv_pay_list)).getAdapter().getItemCount());
        assertEquals(invoice.getString(R.string.upload_proof_of_payment),
                ((TextView) header.findViewById(R.id.text_proof)).getText().toString());
        View payment = receipts.getAdapter().getView(1, null, receipts);
        assertEquals("RCP-0901", ((TextView) payment.findViewById(R.id.text_payment_name)).getText().toString());
    }

    /** A paid invoice that offers no e-payment shows no Pay button. */
    @Test
    public void paidInvoiceWithoutEpaymentHasNoPayButton() throws Exception {
        NewFinanceActivity finance = start();
        RecyclerView bills = list(finance, FinanceFragment.class);
        // Row 1 is the paid invoice. Its detail loads the payment settings before deciding on the
        // Pay button.
        bills.findViewHolderForAdapterPosition(1).itemView.performClick();
        OutstandingDetailActivity invoice = Robolectric.buildActivity(OutstandingDetailActivity.class,
                shadowOf(finance).getNextStartedActivity()).setup().get();
        // The Pay button's visibility is checked only after the settings request, which is when it
        // is decided.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/finance/app/payment_methods_and_finance_setting/") != null);
        assertEquals(View.GONE, invoice.findViewById(R.id.tv_pay).getVisibility());
        ListView receipts = invoice.findViewById(R.id.lv_invoice);
        View header = receipts.getAdapter().getView(0, null, receipts);
        assertEquals(invoice.getString(R.string.txt_invoice_full_paid),
                ((TextView) header.findViewById(R.id.text_invoice_detail_status)).getText().toString());
        assertEquals("no proof upload for a paid invoice", View.GONE, header.findViewById(R.id.rl_proof_info).getVisibility());
    }

    /** Back on the bills after the last one was paid: the list is empty and says so. */
    @Test
    public void billsEmptiedOnTheServerAreClearedOnReturn() throws Exception {
        // The controller is kept, unlike in start(), so the test can pause and resume the same
        // activity later.
        ActivityController<NewFinanceActivity> controller = Robolectric.buildActivity(NewFinanceActivity.class,
                new Intent(App.getInstance(), NewFinanceActivity.class)).setup().visible();
        NewFinanceActivity finance = controller.get();
        AppTestSupport.waitFor(() -> list(finance, FinanceFragment.class).getAdapter().getItemCount() == 2);
        // Registers an empty invoice page for the requests made after the first load.
        server.add("GET", "/api/invoice/", 200, "{\"count\": 0, \"results\": []}");
        // Pausing and resuming is what brings the screen back to the foreground, and the bills are
        // fetched again on return.
        controller.pause().resume();
        RecyclerView bills = list(finance, FinanceFragment.class);
        AppTestSupport.waitFor(() -> bills.getAdapter().getItemCount() == 0);
        // The empty-state text is not inside the list, so it is found two parents up from it.
        assertEquals(View.VISIBLE, ((View) bills.getParent().getParent()).findViewById(R.id.text_no_data).getVisibility());
    }

    /** Credits list deposits before credits; a credit opens its records and offers its PDF. */
    @Test
    public void creditsListDepositsFirstAndACreditOpensItsRecords() throws Exception {
        NewFinanceActivity finance = start();
        // Deposits and credits come from two requests, and both must be answered before the merged
        // list is read.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/deposit/") != null && server.last("GET", "/api/credit/") != null);
        RecyclerView credits = list(finance, CreditsFragment.class);
        AppTestSupport.waitFor(() -> credits.getAdapter().getItemCount() == 2);
        View deposit = credits.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("DP-0851", ((TextView) deposit.findViewById(R.id.text_invoice_item_name)).getText().toString());
        assertEquals(finance.getString(R.string.txt_credits_unpaid),
                ((TextView) deposit.findViewById(R.id.text_invoice_item_status)).getText().toString());
        // Row 1 is the credit, which comes after the deposit at row 0.
        credits.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(finance).getNextStartedActivity();
        assertEquals(CreditsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The credit travels to its detail screen as a parcelable extra under "invoiceVo".
        assertEquals("CN-0801", ((CreditRsp.ResultsBean) next.getParcelableExtra("invoiceVo")).getCredit_no());
        CreditsDetailActivity detail = Robolectric.buildActivity(CreditsDetailActivity.class, next).setup().get();
        ListView records = detail.findViewById(R.id.lv_payment_history);
        AppTestSupport.waitFor(() -> records.getAdapter().getCount() == 2);
        View header = records.getAdapter().getView(0, null, records);
        assertEquals(detail.getString(R.string.txt_credit_note),
                ((TextView) header.findViewById(R.id.text_invoice_detail_type)).getText().toString());
        // Position 0 is the credit note itself with its 80.25 balance. Position 1 is its receipt.
        assertEquals("80.25", ((TextView) header.findViewById(R.id.tv_balance_value)).getText().toString());
        View receipt = records.getAdapter().getView(1, null, records);
        assertEquals("RCP-0861", ((TextView) receipt.findViewById(R.id.text_payment_name)).getText().toString());

        // the receipt's PDF is downloaded and offered to open
        receipt.findViewById(R.id.text_payment_download).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The receipt's PDF request carries type 1, and its answer names the file downloaded next.
        assertEquals("1", server.last("GET", "/api/record/861/pdf/").fields.get("type"));
        assertNotNull("the file the answer names", server.last("GET", "/media/finance/record-861.pdf"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button posts its work to the main looper, so idling runs it before the
        // started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(GuowaiPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf_string_path").endsWith("record-861.pdf"));
    }

    /** A PDF answer that is not a link to a .pdf file is a failed download. */
    @Test
    public void invoicePdfWithoutALinkFailsToDownload() throws Exception {
        // The "{id}" path answers the PDF request of any invoice. Its pdf field is not a link to a
        // .pdf file, which makes the download fail.
        server.add("GET", "/api/invoice/{id}/pdf/", 200, "{\"pdf\": \"\"}");
        NewFinanceActivity finance = start();
        list(finance, FinanceFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        OutstandingDetailActivity invoice = Robolectric.buildActivity(OutstandingDetailActivity.class,
                shadowOf(finance).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/finance/app/payment_methods_and_finance_setting/") != null);
        ListView receipts = invoice.findViewById(R.id.lv_invoice);
        receipts.getAdapter().getView(0, null, receipts).findViewById(R.id.text_invoice_detail_download).performClick();
        // Invoice 701, the first bill, asks for its PDF, and the failure shows as the
        // download-fail toast.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/invoice/701/pdf/") != null
                && invoice.getString(R.string.toast_download_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * From a course's home (extra "course"): the title bar offers the selected course's students
     * and the bills are those of the first of them.
     */
    @Test
    public void fromACourseTheBillsAreThoseOfTheCoursesChild() throws Exception {
        // The one course is marked selected and lists only student 1002. The finance screen takes
        // its child from that student list.
        CourseHomeActivity.courseList.add(JsonUtils.fromJson("{\"enrichment_id\": 31, \"enrichment_name\": \"Piano\", \"selected\": true,"
                + " \"students\": [{\"id\": 1002, \"name\": \"Ben One\", \"avatar\": \"\"}]}", CourseStuInfo.class));
        Intent intent = new Intent(App.getInstance(), NewFinanceActivity.class);
        // The "course" extra makes the screen choose its child from the course instead of the
        // current one.
        intent.putExtra("course", true);
        NewFinanceActivity finance = Robolectric.buildActivity(NewFinanceActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/invoice/") != null);
        assertEquals("1002", server.last("GET", "/api/invoice/").fields.get("student"));
        // Opening from a course also changes GlobalState.currentChild, which the page shares with
        // the rest of the app.
        assertEquals(1002, GlobalState.currentChild.getId());
        assertEquals("Ben One", text(finance, R.id.text_title_child_name));
    }

    /**
     * Builds the activity visible so its lists are laid out. It returns only after the first
     * invoice request and its two bills have arrived.
     */
    private NewFinanceActivity start() throws Exception {
        NewFinanceActivity activity = Robolectric.buildActivity(NewFinanceActivity.class,
                new Intent(App.getInstance(), NewFinanceActivity.class)).setup().visible().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/invoice/") != null
                && list(activity, FinanceFragment.class).getAdapter().getItemCount() == 2);
        return activity;
    }

    /** The list of the tab that shows the given fragment, as the phone-size screen lays it out. */
    private static RecyclerView list(NewFinanceActivity activity, Class<?> tab) {
        // The tabs are found by fragment type, because both tab fragments name their list
        // lv_invoice.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page)) {
                // Running queued main-looper work first lets pending adapter and layout updates
                // land before the list is handed back.
                shadowOf(Looper.getMainLooper()).idle();
                return page.getView().findViewById(R.id.lv_invoice);
            }
        }
        // Reached when no fragment of the given type is attached. The test then fails with the
        // tab's name instead of throwing a NullPointerException later.
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    /**
     * Reads the current text of a TextView found in the activity's content.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the finance screen's refunds tab against the test server and checks what it shows and
 * sends. Each test first calls openRefundsTab. That helper builds the finance activity, keeps it
 * in the finance field, moves the pager to the tab and waits until both the refund list and the
 * refund account have loaded. Refund details and the account form open as separate activities, and
 * each is built from the intent the finance activity recorded. The other helpers build a page of
 * refund JSON and read text or buttons out of views.
 */
package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.finance.fragment.RefundFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The refunds tab of the finance screen: the child's refunds, a refund's detail, and the
 * refund account the parent sets there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RefundFragmentTest {

    private StandInServer server;
    /**
     * Set by openRefundsTab and read through its shadow to get started intents, so it stays null
     * until that helper has run.
     */
    private NewFinanceActivity finance;

    @Before
    public void setUp() throws Exception {
        // Set up before any activity is built, since the screens below begin loading as soon as
        // they are created.
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void refundsAreListedAndOneOpensItsDetail() throws Exception {
        View tab = openRefundsTab(1);
        // With the default answers the account row shows the not-set text, which is the text
        // openRefundsTab waited to become non-empty.
        assertEquals(App.getInstance().getString(R.string.finace_back_no_set), text(tab, R.id.text_invoice_item_name));
        RecyclerView refunds = tab.findViewById(R.id.lv_invoice);
        // A measure and layout pass at 1080 by 1920 gives the list bound view holders; without
        // one, findViewHolderForAdapterPosition(0) could return null and the click would throw.
        refunds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refunds.layout(0, 0, 1080, 1920);
        refunds.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The row click starts the detail screen from the finance activity, so its intent is read
        // from that activity's shadow and reused to build the detail activity with the same
        // extras.
        Intent next = shadowOf(finance).getNextStartedActivity();
        assertEquals(RefundDetailActivity.class.getName(), next.getComponent().getClassName());
        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("RF-0951", text(root, R.id.text_invoice_detail_name));
        assertEquals("Maybank 1234", text(root, R.id.text_invoice_detail_date_account));
        assertEquals("45.00", text(root, R.id.text_invoice_detail_total));
    }

    /** The account number must have a length the chosen bank takes; a right one is saved. */
    @Test
    public void refundAccountIsSavedWithTheBanksNumberLength() throws Exception {
        View tab = openRefundsTab(1);
        // Clicking the account row starts RefundSaveActivity from the finance activity; the form
        // is then built from that intent.
        tab.findViewById(R.id.rl_guide_page_logo).performClick();
        Intent next = shadowOf(finance).getNextStartedActivity();
        assertEquals(RefundSaveActivity.class.getName(), next.getComponent().getClassName());
        RefundSaveActivity save = Robolectric.buildActivity(RefundSaveActivity.class, next).setup().get();
        // The bank choices must have arrived before the method field is tapped, or the picker
        // opened below would have nothing to confirm.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/finance/student/refund/bank_pay_method/choices/") != null);
        View root = save.getWindow().getDecorView();
        // The header is the set-account string formatted with the child's full name from the
        // stored login.
        assertEquals(String.format(save.getString(R.string.finace_back_set), "Amy One"), text(root, R.id.t_service));

        save.findViewById(R.id.et_method).performClick();
        // Running the main looper lets the picker dialog show, so getLatestDialog returns it and
        // not an earlier dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without moving the wheel keeps the picker's starting choice, which the next
        // line expects in the method field.
        submit(ShadowDialog.getLatestDialog()).performClick();
        assertEquals("Maybank", text(root, R.id.et_method));
        ((EditText) save.findViewById(R.id.at_relationship)).setText("Parent One");
        ((EditText) save.findViewById(R.id.at_ic_num_et)).setText("1234567");
        // A seven-digit number is refused: the toast asks for a valid bank number.
        save.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(save.getString(R.string.refund_tips_bank_num), ShadowToast.getTextOfLatestToast());
        // No account POST is recorded, so the length check runs before any request is made.
        assertNull(server.last("POST", "/api/finance/student/refund/account/"));

        ((EditText) save.findViewById(R.id.at_ic_num_et)).setText("512345678901");
        save.findViewById(R.id.btn_next).performClick();
        // Waiting for the form to finish gives the POST time to be recorded before its body is
        // read.
        AppTestSupport.waitFor(save::isFinishing);
        // The body carries the student id, the chosen bank, the name typed into the relationship
        // field as recipient_name, and the account number.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/finance/student/refund/account/").body).getAsJsonObject();
        assertEquals(1001, sent.get("student_id").getAsInt());
        assertEquals("Maybank", sent.get("bank").getAsString());
        assertEquals("Parent One", sent.get("recipient_name").getAsString());
        assertEquals("512345678901", sent.get("account").getAsString());
    }

    /** A child with more refunds than one page of ten gets the rest when the list is scrolled to its end. */
    @Test
    public void scrollingToTheEndShowsTheNextPageOfRefunds() throws Exception {
        // Two answers keyed on the page field. Page 1 holds ten refunds numbered 960 to 969, and
        // page 2 holds one numbered 970; both report a count of 11.
        server.add("GET", "/api/finance/app/student/refund/list/", 200, refunds(960, 10)).when("page", "1");
        server.add("GET", "/api/finance/app/student/refund/list/", 200, refunds(970, 1)).when("page", "2");
        RecyclerView refunds = openRefundsTab(10).findViewById(R.id.lv_invoice);
        // A small 480 by 200 viewport, so the ten rows overflow and the scroll below can reach the
        // list's end.
        refunds.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        refunds.layout(0, 0, 480, 200);
        // 4000 px is more than the list can scroll, so it stops at its last row.
        refunds.smoothScrollBy(0, 4000);
        // The smooth scroll runs on the paused main looper; three seconds of idle time let it play
        // out and reach the end-of-list load.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AppTestSupport.waitFor(() -> refunds.getAdapter().getItemCount() == 11);
        // The last list request carries page 2, so the eleventh row came from a second request.
        assertEquals("2", server.last("GET", "/api/finance/app/student/refund/list/").fields.get("page"));
    }

    /** A page of the refund list: {@code rows} refunds numbered from {@code first}, of eleven in all. */
    private static String refunds(int first, int rows) {
        // For example, refunds(970, 1) yields one result with id 970 and refund_no RF-0970. The
        // count stays 11 whatever the rows, so ten rows plus one row match it.
        StringBuilder results = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Every row except the first is preceded by a comma, so the results form a valid JSON
            // array.
            results.append(i == 0 ? "" : ", ").append("{\"id\": ").append(first + i).append(", \"refund_no\": \"RF-0")
                    .append(first + i).append("\", \"status\": 1, \"status_str\": \"Refunded\", \"total_amount\": \"45.00\"}");
        }
        return "{\"status\": 1, \"data\": {\"count\": 11, \"results\": [" + results + "]}}";
    }

    /**
     * Returns the refunds tab's root view once its list holds rows items and its account row has
     * text. Fails with an AssertionError when no RefundFragment is among the activity's fragments.
     */
    private View openRefundsTab(int rows) throws Exception {
        finance = Robolectric.buildActivity(NewFinanceActivity.class,
                new Intent(App.getInstance(), NewFinanceActivity.class)).setup().visible().get();
        ((androidx.viewpager.widget.ViewPager) finance.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The tab makes two requests, one for the list and one for the account view, and both must
        // be recorded before the views are read.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/finance/app/student/refund/list/") != null
                && server.last("GET", "/api/finance/student/refund/account/view/") != null);
        assertEquals("1001", server.last("GET", "/api/finance/app/student/refund/list/").fields.get("student_id"));
        for (Fragment page : finance.getSupportFragmentManager().getFragments()) {
            if (page instanceof RefundFragment) {
                View tab = page.getView();
                // A recorded request does not mean its answer is shown yet, so the wait also
                // checks the adapter count and the account text.
                AppTestSupport.waitFor(() -> ((RecyclerView) tab.findViewById(R.id.lv_invoice)).getAdapter().getItemCount() == rows
                        && text(tab, R.id.text_invoice_item_name).length() > 0);
                return tab;
            }
        }
        throw new AssertionError("no refunds tab");
    }

    /** The picker's confirm button: the last button of its bar. */
    private static Button submit(Dialog picker) {
        // Gathers every Button under the dialog's decor view in depth-first order and returns the
        // last one; a dialog with no buttons makes get(-1) throw.
        java.util.List<Button> buttons = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), buttons);
        return buttons.get(buttons.size() - 1);
    }

    /**
     * A view that is both a Button and a ViewGroup is added and also searched.
     */
    private static void collect(View view, java.util.List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    /**
     * Throws if the id is missing or if the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

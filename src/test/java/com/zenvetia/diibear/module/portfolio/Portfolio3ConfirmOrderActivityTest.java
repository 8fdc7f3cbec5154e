/*
 * Tests ordering a printed portfolio book, starting from the book's detail page the way the
 * portfolio list opens it. start() builds a Portfolio for book 303, taps Buy on
 * PortfolioDetailActivity and then waits for the order screen's two loads: the guardian profile
 * (contact name and phone) and the portfolio order detail (name and price). Tapping Pay POSTs a
 * purchase order and then starts a payment screen. The test then follows the chain through payment
 * success into the portfolio order list. Started activities are read from Robolectric's shadow
 * queue, so each step builds the next activity from the exact intent the previous one produced.
 */
package com.zenvetia.diibear.module.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Ordering a printed copy of a portfolio book from its detail page; the order goes to the
 * estore and the payment to the gateway's web page (MainWebActivity), which leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class Portfolio3ConfirmOrderActivityTest {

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
    public void ordersThePrintedBookAndOpensThePaymentPage() throws Exception {
        // The name and price come from portfolio_order_detail, and the contact fields are
        // prefilled from guardian profile 77.
        Portfolio3ConfirmOrderActivity order = start();
        assertEquals("Year book 2026, printed", text(order, R.id.tv_lesson_name));
        assertEquals("$ 25.00", text(order, R.id.tv_bottom_total_price));
        assertEquals("Amy One", text(order, R.id.tv_name));
        assertEquals("Pat One", text(order, R.id.tv_fullname));
        assertEquals("91234567", text(order, R.id.tv_phoneno));

        // Pay must disable itself synchronously within the click, before any response arrives,
        // which is what stops a double tap from sending a second order.
        order.findViewById(R.id.btn_pay).performClick();
        assertFalse("no second order from a double tap", order.findViewById(R.id.btn_pay).isEnabled());
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertFalse("stays open to show the outcome when the user comes back", order.isFinishing());

        // The POST body is JSON. The portfolio and student ids are sent as strings, while
        // order_type is read as a number (3).
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/estore/purchase-order/").body).getAsJsonObject();
        assertEquals("303", sent.get("portfolio").getAsString());
        assertEquals(3, sent.get("order_type").getAsInt());
        assertEquals("Pat One", sent.get("contact_person").getAsString());
        assertEquals("91234567", sent.get("contact_no").getAsString());
        assertEquals("1001", sent.get("student").getAsString());
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), pay.getComponent().getClassName());
        // The gateway is reached through MainWebActivity with the path under "html" and the
        // payment details as a Parcelable KipPayment.InfoBean under "infoBean".
        assertEquals("/standin/payment/gateway/", pay.getExtras().getString("html"));
        KipPayment.InfoBean info = pay.getExtras().getParcelable("infoBean");
        assertEquals("PO5303", info.getOrd_mercref());
        assertEquals("25.00", info.getOrd_totalamt());
    }

    /**
     * Paid by OCBC PayNow (the test's own answer: the shipped order pays on a web page, which the
     * stand-in leaves unpaid): the OCBC app returns paid, the payment screen tells the order, and
     * the success page leads to the portfolio orders.
     */
    @Test
    public void aPaidOrderLeadsToThePortfolioOrders() throws Exception {
        // Order 5303 is the id the purchase order POST returns, so the credentials route is keyed
        // by it. An OCBC answer here makes Pay start OCBCActivity instead of the web page.
        server.add("GET", "/api/estore/purchase-order/5303/ocbc-paynow-credentials/", 200, "{\"status\": 1, \"payment_type\": 0,"
                + " \"data\": {\"qr_url\": \"\", \"amount\": 25.0, \"invoice_no\": \"PO5303\", \"transaction_id\": \"OC-5303-1\","
                + " \"qr_expiry\": \"2026-12-20 23:59:59\"}}");
        Portfolio3ConfirmOrderActivity order = start();
        order.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent qr = shadowOf(order).getNextStartedActivity();
        assertEquals(com.zenvetia.diibear.module.finance.OCBCActivity.class.getName(), qr.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.zenvetia.diibear.module.finance.OCBCActivity> payNow =
                Robolectric.buildActivity(com.zenvetia.diibear.module.finance.OCBCActivity.class, qr).setup();
        // newIntent delivers the return link the OCBC app would open, the same way a real return
        // reaches an activity that is already running.
        payNow.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("exampleocbcpay://action?status=0")));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's button before the next
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The success page is taken from the order activity's queue, not the OCBC screen's, so it
        // is the order screen that reacts to the payment outcome.
        Intent success = shadowOf(order).getNextStartedActivity();
        assertEquals(Portfolio3PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        Portfolio3PaySuccessActivity paid = Robolectric.buildActivity(Portfolio3PaySuccessActivity.class, success).setup().get();
        paid.findViewById(R.id.btn_parent_register).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent orders = shadowOf(paid).getNextStartedActivity();
        PortfolioOrderListActivity list = Robolectric.buildActivity(PortfolioOrderListActivity.class, orders).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_list);
        // The list loads asynchronously, so the test waits for the adapter to exist and hold the
        // one paid order.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The order list asks for orders by student_id, sent in the request's fields rather than
        // in its query.
        assertEquals("1001", server.last("GET", "/api/portfoliov3/student_order/").fields.get("student_id"));
        // The list is measured and laid out so that row 0 has a child view; without this
        // getChildAt(0) is null.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals("Year book 2026, printed", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_lesson_name)).getText().toString());
        assertEquals("RC-5303", ((TextView) rows.getChildAt(0).findViewById(R.id.receipt)).getText().toString());
    }

    /** Without a contact name nothing is ordered. */
    @Test
    public void anEmptyContactNameOrdersNothing() throws Exception {
        Portfolio3ConfirmOrderActivity order = start();
        ((TextView) order.findViewById(R.id.tv_fullname)).setText(" ");
        order.findViewById(R.id.btn_pay).performClick();
        assertEquals("Please enter the contact name", ShadowToast.getTextOfLatestToast());
        // Pay is still enabled after the refusal, so the user can correct the name and try again
        // without reopening the screen.
        assertTrue(order.findViewById(R.id.btn_pay).isEnabled());
        // The pause and the idle give any click or request that was wrongly queued time to run, so
        // the null check below is meaningful.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        assertNull(server.last("POST", "/api/estore/purchase-order/"));
    }

    /** The detail page of a book, as the portfolio list opens it; "Buy" starts the order. */
    private Portfolio3ConfirmOrderActivity start() throws Exception {
        // Only the id, one cover image, the publish time and the PDF path are set. That is enough
        // for the detail page to render and offer Buy.
        Portfolio book = new Portfolio();
        book.setId(303);
        book.setImages(new String[]{"/media/portfolio/303-cover.png"});
        book.setPublishTime("2026-06-30T08:00:00Z");
        book.setPdf("/media/portfolio/303.pdf");
        Intent intent = new Intent(App.getInstance(), PortfolioDetailActivity.class);
        intent.putExtra("portfolio", book);
        PortfolioDetailActivity detail = Robolectric.buildActivity(PortfolioDetailActivity.class, intent).setup().get();
        // tv_buy is the detail page's Buy control; its intent must target
        // Portfolio3ConfirmOrderActivity, or every test here fails early.
        detail.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Portfolio3ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());

        Portfolio3ConfirmOrderActivity order = Robolectric.buildActivity(Portfolio3ConfirmOrderActivity.class, next).setup().get();
        // Both loads are independent, so the test waits for both requests and also for their
        // results to land in the views. A non-empty price shows that the order detail has been
        // bound.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/guardian/profile/77/") != null
                && server.last("GET", "/api/portfoliov3/portfolio_order_detail/") != null
                && "Pat One".equals(text(order, R.id.tv_fullname))
                && text(order, R.id.tv_price).length() > 0);
        // The book's id 303 is passed on as portfolio_id, which ties the order screen to the book
        // that was tapped.
        assertEquals("portfolio_id=303", server.last("GET", "/api/portfoliov3/portfolio_order_detail/").query);
        return order;
    }

    /**
     * Reads a TextView's current text; the id must belong to a TextView or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

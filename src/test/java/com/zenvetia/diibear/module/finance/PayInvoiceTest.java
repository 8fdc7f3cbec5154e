package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsaria.sdk.payment.PaymentActivity;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

/**
 * Paying an invoice from its detail screen (OutstandingDetailActivity, opened from the bills tab
 * with the invoice as "invoiceVo"): the Pay button picks the invoice's e-payment method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PayInvoiceTest {

    /**
     * Serves both the app's API and the gateway's paths; a test registers its own answers with
     * server.add before opening the screens that ask for them.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // The gateway's base URL is read from this preference, so it has to be set before any
        // payment screen builds its requests; that is why the loaded and posted URLs below start
        // with server.baseUrl().
        PrefsUtil.putString("debugGatewayUrlKey", server.baseUrl());
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * FPX from the Pay dialog: the merchant's credentials, the gateway's bank
     * list, a bank opens the gateway's payment page; leaving the bank's page asks the gateway for
     * the payment's status, which the stand-in answers unpaid, and the app says the payment failed.
     */
    @Test
    public void fpxPaymentLeftAtTheBankEndsUnpaid() throws Exception {
        // The default invoice answer offers the gateway whose Pay dialog has the bank-transfer
        // choice, tv_pay_fpx.
        OutstandingDetailActivity detail = openInvoice();
        detail.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_pay_fpx).performClick();
        // The next screen may start only after network work, so the test polls for the started
        // Intent instead of reading it at once.
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent fpx = shadowOf(detail).getNextStartedActivity();
        assertEquals(FpxPaymentActivity.class.getName(), fpx.getComponent().getClassName());
        assertEquals(701, fpx.getIntExtra("invoiceId", 0));
        assertEquals("SIT", fpx.getStringExtra("service_id"));

        // setup() runs create, start and resume; the bank list comes from a gateway GET with
        // TransactionType "SOPBL", and the personal-bank panel turns visible once it has arrived.
        FpxPaymentActivity banks = Robolectric.buildActivity(FpxPaymentActivity.class, fpx).setup().get();
        AppTestSupport.waitFor(() -> banks.findViewById(R.id.ll_fpx_b2c).getVisibility() == View.VISIBLE);
        StandInServer.Recorded asked = server.last("GET", "/IPGSG/Payment.aspx");
        assertEquals("SOPBL", asked.fields.get("TransactionType"));
        GridView personal = banks.findViewById(R.id.gridViewB2CList);
        assertEquals(2, personal.getAdapter().getCount());
        assertEquals("CIMB Clicks", ((TextView) personal.getAdapter().getView(1, null, personal)
                .findViewById(R.id.textViewBankName)).getText().toString());

        personal.performItemClick(personal.getAdapter().getView(1, null, personal), 1, 0);
        ShadowActivity.IntentForResult page = startedForResult(banks);
        assertEquals(PaymentActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("BCBB0235", page.intent.getStringExtra("IssuingBank"));
        assertEquals("DD", page.intent.getStringExtra("PymtMethod"));
        assertEquals("SCH701A1", page.intent.getStringExtra("PaymentID"));

        PaymentActivity gateway = Robolectric.buildActivity(PaymentActivity.class, page.intent).setup().get();
        WebView web = gateway.getWebView();
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Clearing the query compares host and path on their own; the parameters are then checked
        // one by one, and the Password parameter must be absent.
        assertEquals(server.baseUrl() + "/IPGSG/Payment.aspx", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("BCBB0235", loaded.getQueryParameter("IssuingBank"));
        assertEquals("the password stays out of the page's URL", null, loaded.getQueryParameter("Password"));
        // Calling onPageFinished with a bank URL tells the activity's WebViewClient that a page
        // past the gateway has loaded, before the back press below.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://fpx.bank.example/login");

        gateway.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(gateway::isFinishing);
        assertEquals("QUERY", server.last("GET", "/IPGSG/Payment.aspx").fields.get("TransactionType"));
        assertEquals(1, shadowOf(gateway).getResultCode());

        // The gateway's result is handed to the bank screen by hand; result code 1 gives the
        // failure toast and closes the bank screen.
        shadowOf(banks).receiveResult(page.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(banks.isFinishing());
    }

    /**
     * Card payment from the Pay dialog: the parent's session, the invoice's
     * credentials, the card entered in the SDK's card form is authorised at the gateway (the
     * stand-in's gateway hands back a token for the payment) and the payment page opens with it; a return to the
     * school's page with status 0 ends the payment paid.
     */
    @Test
    public void cardPaymentAuthorisesTheCardAndEndsPaidOnTheReturnPage() throws Exception {
        // openCardPayment has already loaded the credentials; the amount shown is the amount due,
        // 350.5 minus 100 = 250.5, followed by the currency code.
        MyPaymentActivity card = openCardPayment();
        assertEquals("Invoice INV-0701", ((TextView) card.findViewById(R.id.tv_pay_no)).getText().toString());
        assertEquals("250.5 MYR", ((TextView) card.findViewById(R.id.tv_pay_money)).getText().toString());

        // The card form lives in the SDK fragment the activity exposes as cardFragment; every
        // field and both spinners are filled so the form counts as complete.
        View form = card.cardFragment.getView();
        ((EditText) form.findViewById(R.id.cardHolderNameEditText)).setText("Parent One");
        ((EditText) form.findViewById(R.id.cardNumberEditText)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.cardCVVEditText)).setText("123");
        ((Spinner) form.findViewById(R.id.monthSpinner)).setSelection(12);
        ((Spinner) form.findViewById(R.id.yearSpinner)).setSelection(3);
        card.findViewById(R.id.tv_pay).performClick();

        Intent page = startedForResult(card).intent;
        // The authorisation is a POST with TransactionType "SOPTR" whose card details travel only
        // in the form fields, so the recorded query is null.
        StandInServer.Recorded authorise = server.last("POST", "/IPGSG/Payment.aspx");
        assertEquals("SOPTR", authorise.fields.get("TransactionType"));
        assertEquals("4111111111111111", authorise.fields.get("CardNo"));
        assertEquals("the card stays out of the URL", null, authorise.query);
        // Month spinner position 12 gives "12", and year spinner position 3 gives the current year
        // plus two; in a year Y the expiry reads "12" followed by Y+2.
        assertEquals("12" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 2), authorise.fields.get("CardExp"));
        assertEquals(PaymentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("the gateway's token for the payment", "SOP-SCH701A1", page.getStringExtra("Token"));
        assertEquals("SOP", page.getStringExtra("TokenType"));
        assertEquals("CC", page.getStringExtra("PymtMethod"));
        assertEquals("250.5", page.getStringExtra("Amount"));

        // the test's own call: the gateway sends the buyer back to the school's return page, paid
        PaymentActivity gateway = Robolectric.buildActivity(PaymentActivity.class, page).setup().get();
        WebView web = gateway.getWebView();
        // onPageStarted with the school's return URL and TxnStatus=0 is enough for the activity to
        // finish with result code 0; no page has to load.
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "https://school.example/eghl/return?TxnStatus=0&TxnMessage=Approved&PaymentID=SCH701A1", null);
        assertTrue(gateway.isFinishing());
        assertEquals(0, shadowOf(gateway).getResultCode());
        // Result code 0 handed back to the card screen gives the success toast and closes it.
        shadowOf(card).receiveResult(page, 0, shadowOf(gateway).getResultIntent());
        assertEquals("Payment Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    /** Card payment: a successful payment is not cancelled when its screen closes. */
    @Test
    public void successfulCardPaymentIsNotCancelled() throws Exception {
        // Starting the card screen straight from an Intent skips the detail screen; only the
        // invoice id is supplied.
        Intent intent = new Intent(App.getInstance(), MyPaymentActivity.class);
        intent.putExtra("invoiceId", 701);
        ActivityController<MyPaymentActivity> controller = Robolectric.buildActivity(MyPaymentActivity.class, intent).setup();
        MyPaymentActivity card = controller.get();
        AppTestSupport.waitFor(() -> ((TextView) card.findViewById(R.id.tv_pay_money)).getText().length() > 0);
        // 321 goes in as the request code and 0 as the result code, the code the return-page test
        // shows for a paid payment.
        card.onActivityResult(321, 0, new Intent());
        assertTrue(card.isFinishing());
        // Tearing the activity down is where a cancel would be sent; the sleep and the main-looper
        // idle give any background or posted cancel time to reach the server before the check.
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, server.last("POST", "/api/eghlmy/cancel-payment/"));
    }

    /** Card payment with a saved card: a new card typed after "new pay" is still there when the app comes back to the front. */
    @Test
    public void aNewCardIsKeptWhenTheAppComesBack() throws Exception {
        // These credentials carry token "TK-701" with token type "OCP", and the answer below
        // returns a masked card for that token.
        server.add("GET", "/api/invoice/{id}/get_epayment_credentials/", 200, "{\"status\": 1, \"data\": {\"payment_id\": \"SCH701A1\","
                + " \"param6\": \"\", \"param7\": \"\", \"test_environment\": 1, \"customer_email\": \"parent.one@school.example\", \"merchant_callback_url\": \"\","
                + " \"merchant_return_url\": \"\", \"merchant_name\": \"Garden School\", \"customer_phone\": \"60123456789\", \"token\": \"TK-701\","
                + " \"transaction_type\": \"SALE\", \"token_type\": \"OCP\", \"amount\": 250.5, \"payment_desc\": \"INV-0701\", \"page_timeout\": \"600\","
                + " \"service_id\": \"SIT\", \"password\": \"sit12345\", \"order_number\": \"INV-0701\", \"currency_code\": \"MYR\", \"customer_name\": \"Parent One\"}}");
        // when(...) ties this answer to gateway requests whose TransactionType is "SOPCard".
        server.add("GET", "/IPGSG/Payment.aspx", 200, "{\"ErrStatus\": \"0\", \"CardNoMask\": \"411111XXXXXX1111\", \"CardHolder\": \"Parent One\","
                + " \"CardExp\": \"203012\", \"CardType\": \"V\", \"TokenType\": \"OCP\", \"Token\": \"TK-701\"}").when("TransactionType", "SOPCard");
        Intent intent = new Intent(App.getInstance(), MyPaymentActivity.class);
        intent.putExtra("invoiceId", 701);
        ActivityController<MyPaymentActivity> controller = Robolectric.buildActivity(MyPaymentActivity.class, intent).setup();
        MyPaymentActivity card = controller.get();
        EditText number = card.cardFragment.getView().findViewById(R.id.cardNumberEditText);
        // The number field turns disabled once the saved card fills it, so the test waits on that
        // state.
        AppTestSupport.waitFor(() -> !number.isEnabled()); // the saved card is shown

        // text_right_action is the "new pay" action; the test expects it to leave the number field
        // enabled for a new card.
        card.findViewById(R.id.text_right_action).performClick();
        number.setText("5555444433332222");
        // pause, stop, restart, start and resume stand in for the app going to the background and
        // coming back; the sleep and idle let any reload finish before the checks.
        controller.pause().stop().restart().start().resume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A single credentials request in the whole run shows the return to the front did not ask
        // again; the typed number is shown in groups of four joined by dashes.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/api/invoice/701/get_epayment_credentials/")).count());
        assertEquals("5555-4444-3333-2222", number.getText().toString());
        assertTrue(number.isEnabled());
    }

    /** An incomplete card form sends nothing to the gateway. */
    @Test
    public void incompleteCardFormIsNotSent() throws Exception {
        // Only the holder's name is filled, so number, CVV and both spinners stay at their
        // defaults.
        MyPaymentActivity card = openCardPayment();
        ((EditText) card.cardFragment.getView().findViewById(R.id.cardHolderNameEditText)).setText("Parent One");
        card.findViewById(R.id.tv_pay).performClick();
        // Idling the main looper runs the click's posted work so the toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(card.getString(R.string.please_complete_the_form), ShadowToast.getTextOfLatestToast());
        // No gateway GET is recorded after the incomplete form is submitted.
        assertEquals(null, server.last("GET", "/IPGSG/Payment.aspx"));
    }

    /**
     * Credentials without the customer's name ask for the customer's details first; all three are
     * needed before they are sent.
     */
    @Test
    public void missingCustomerDetailsAreAskedFor() throws Exception {
        // These credentials leave customer_name, customer_email, customer_phone and the token
        // empty, and the test expects the card screen to start CustomerActivity.
        server.add("GET", "/api/invoice/{id}/get_epayment_credentials/", 200, "{\"status\": 1, \"data\": {\"payment_id\": \"SCH701A2\","
                + " \"param6\": \"\", \"param7\": \"\", \"test_environment\": 1, \"customer_email\": \"\", \"merchant_callback_url\": \"\","
                + " \"merchant_return_url\": \"\", \"merchant_name\": \"Garden School\", \"customer_phone\": \"\", \"token\": \"\","
                + " \"transaction_type\": \"SALE\", \"token_type\": \"\", \"amount\": 250.5, \"payment_desc\": \"INV-0701\", \"page_timeout\": \"600\","
                + " \"service_id\": \"SIT\", \"password\": \"sit12345\", \"order_number\": \"INV-0701\", \"currency_code\": \"MYR\", \"customer_name\": \"\"}}");
        Intent intent = new Intent(App.getInstance(), MyPaymentActivity.class);
        intent.putExtra("invoiceId", 701);
        MyPaymentActivity card = Robolectric.buildActivity(MyPaymentActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());

        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class, next).setup().get();
        ((EditText) customer.findViewById(R.id.et_customer_name)).setText("Parent One");
        ((EditText) customer.findViewById(R.id.et_customer_email)).setText("parent.one@school.example");
        // This first submit leaves the phone empty, which gives the enter-customer toast while the
        // screen stays open.
        customer.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(customer.getString(R.string.toast_enter_customer), ShadowToast.getTextOfLatestToast());

        ((EditText) customer.findViewById(R.id.et_customer_phone)).setText("60123456789");
        // With name, email and phone filled, submit posts them to the customer-session update and
        // the screen finishes.
        customer.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor(customer::isFinishing);
        StandInServer.Recorded sent = server.last("POST", "/api/eghlmy/customer-session/update/");
        assertEquals("Parent One", sent.fields.get("customer_name"));
        assertEquals("60123456789", sent.fields.get("customer_phone"));
    }

    /**
     * The next screen the activity started for a result; the app-wide list also holds the screens
     * started before it without one (request code -1).
     */
    private static ShadowActivity.IntentForResult startedForResult(android.app.Activity activity) throws Exception {
        // A one-element array lets the lambda record the match, because locals captured by a
        // lambda must be effectively final.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppTestSupport.waitFor(() -> {
            // Each call takes the next entry off the list, so entries with request code -1 are
            // consumed and dropped on the way to the first one started for a result.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Opens invoice 701, picks the continue option in the Pay dialog and builds the card screen
     * from the started Intent; it returns once the amount text is filled, after checking the
     * credentials request's epayment field.
     */
    private MyPaymentActivity openCardPayment() throws Exception {
        OutstandingDetailActivity detail = openInvoice();
        detail.findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_continue).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(701, next.getIntExtra("invoiceId", 0));
        MyPaymentActivity card = Robolectric.buildActivity(MyPaymentActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) card.findViewById(R.id.tv_pay_money)).getText().length() > 0);
        assertEquals("EGHLMY", server.last("GET", "/api/invoice/701/get_epayment_credentials/").fields.get("epayment"));
        return card;
    }

    /**
     * OCBC PayNow: the invoice's QR code and amount; the OCBC app's return link with a
     * status other than 0 says the payment failed and leaves the screen open.
     */
    @Test
    public void ocbcPayNowShowsTheQrCodeAndAFailedReturn() throws Exception {
        // With a single gateway in epayments, Pay starts that gateway's screen without a dialog
        // choice.
        OutstandingDetailActivity detail = openInvoice("[\"OCBC PAYNOW\"]");
        detail.findViewById(R.id.tv_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // For this gateway the credentials are asked for with a POST, while openCardPayment finds
        // them under a GET.
        assertEquals("OCBC PAYNOW", server.last("POST", "/api/invoice/701/get_epayment_credentials/").fields.get("epayment"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OCBCActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<OCBCActivity> controller = Robolectric.buildActivity(OCBCActivity.class, next).setup();
        OCBCActivity qr = controller.get();
        // The amount due, 250.5, is shown after a dollar sign.
        assertEquals("$250.5", ((TextView) qr.findViewById(R.id.tv_pay)).getText().toString());
        assertEquals(String.format(qr.getString(R.string.ocbc_qr_date), "20", "Dec"),
                ((TextView) qr.findViewById(R.id.qr_date)).getText().toString());

        // A return link on the app's custom scheme; status=1, anything other than 0, counts as a
        // failed payment.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleocbcpay://action?status=1"));
        // newIntent delivers the link to the running screen the way a return from the paying app
        // would arrive.
        controller.newIntent(back);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Payment Failed.", message.getText().toString());
        // The failure is shown in a dialog, and the QR screen stays open for another try.
        assertFalse(qr.isFinishing());
    }

    /** The QR code screens opened without the code (an answer without data) ignore the download tap. */
    @Test
    public void qrScreensWithoutTheCodeIgnoreTheDownloadTap() throws Exception {
        // Both QR screens start from a bare Intent with no extras, so they hold no code; the test
        // passes if neither tap throws, and the second screen's download button stays visible.
        DBSActivity dbs = Robolectric.buildActivity(DBSActivity.class, new Intent(App.getInstance(), DBSActivity.class)).setup().get();
        dbs.findViewById(R.id.btn_download_qr).performClick();
        OCBCActivity ocbc = Robolectric.buildActivity(OCBCActivity.class, new Intent(App.getInstance(), OCBCActivity.class)).setup().get();
        ocbc.findViewById(R.id.btn_download_qr).performClick();
        assertEquals(View.VISIBLE, ocbc.findViewById(R.id.btn_download_qr).getVisibility());
    }

    /** KiplePay: the gateway's page opens and posts the server's order to the gateway. */
    @Test
    @Config(shadows = PostingWebView.class)
    public void kiplePayOpensTheGatewaysPageWithTheOrder() throws Exception {
        OutstandingDetailActivity detail = openInvoice("[\"KIPLEPAY\"]");
        detail.findViewById(R.id.tv_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), next.getComponent().getClassName());

        // The "html" extra holds the gateway page's URL, and the order travels as the Parcelable
        // "infoBean" with the amount to two decimals.
        assertEquals("https://pay.kiple.example/payment", next.getStringExtra("html"));
        KipPayment.InfoBean order = next.getParcelableExtra("infoBean");
        assertEquals("250.50", order.getOrd_totalamt());
        assertEquals("INV-0701", order.getOrd_mercref());
        MainWebActivity page = Robolectric.buildActivity(MainWebActivity.class, next).setup().get();
        // Shadow.extract returns the PostingWebView shadow because the test's @Config(shadows =
        // ...) installs it for every WebView.
        PostingWebView web = Shadow.extract(page.findViewById(R.id.webView1));
        assertEquals(server.baseUrl() + "/payment", web.postedUrl);
        // Prefixing "?" lets Uri parse the posted form body as a query string, so each field can
        // be read by name.
        Uri form = Uri.parse("?" + new String(web.postedData, java.nio.charset.StandardCharsets.UTF_8));
        assertEquals("INV-0701", form.getQueryParameter("ord_mercref"));
        assertEquals("250.50", form.getQueryParameter("ord_totalamt"));
        assertEquals("Parent One", form.getQueryParameter("ord_shipname"));
    }

    /** Robolectric's WebView keeps the URLs it loads but not what a page posts: this one keeps that too. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Package-private so the test can read them; both stay null until postUrl is called.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Each call overwrites the previous values, so only the last post is kept.
            postedUrl = url;
            postedData = postData;
        }
    }

    /** Revenue Monster: its checkout page opens, on the gateway host the setting names. */
    @Test
    public void revenueMonsterOpensItsCheckoutPage() throws Exception {
        OutstandingDetailActivity detail = openInvoice("[\"REVENUE MONSTER\"]");
        detail.findViewById(R.id.tv_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MonserWebActivity.class.getName(), next.getComponent().getClassName());
        MonserWebActivity page = Robolectric.buildActivity(MonserWebActivity.class, next).setup().get();
        assertEquals(server.baseUrl() + "/checkout?checkoutId=RM-701-1",
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /** CURLEC: Razorpay's checkout opens with the server's order. */
    @Test
    public void curlecOpensRazorpaysCheckoutWithTheOrder() throws Exception {
        OutstandingDetailActivity detail = openInvoice("[\"CURLEC\"]");
        detail.findViewById(R.id.tv_pay).performClick();
        // This checkout is started for a result, so startedForResult skips any plain starts on the
        // way to it.
        Intent checkout = startedForResult(detail).intent;
        assertEquals("CURLEC", server.last("POST", "/api/invoice/701/get_epayment_credentials/").fields.get("epayment"));
        // A non-null resolveActivity shows the checkout Intent matches an activity declared in the
        // app's manifest.
        assertNotNull("declared in the manifest", App.getInstance().getPackageManager().resolveActivity(checkout, 0));
        // The options travel as a JSON string in the "OPTIONS" extra; "prefill.contact" is a
        // single flat key, not a nested object.
        JsonObject options = JsonParser.parseString(checkout.getStringExtra("OPTIONS")).getAsJsonObject();
        assertEquals("order_701A", options.get("order_id").getAsString());
        // The amount is given in the smallest currency unit: 250.50 × 100 = 25050.
        assertEquals(25050, options.get("amount").getAsInt());
        assertEquals("rzp_test_standin", options.get("key").getAsString());
        assertEquals("60123456789", options.get("prefill.contact").getAsString());
    }

    /** DBS PayNow's QR code; a return link without status 0 says the payment failed. */
    @Test
    public void dbsPayNowSaysAFailedPaymentFailed() throws Exception {
        OutstandingDetailActivity detail = openInvoice("[\"DBS PAYNOW\"]");
        detail.findViewById(R.id.tv_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DBSActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DBSActivity> controller = Robolectric.buildActivity(DBSActivity.class, next).setup();
        // The QR screen shows the amount due, 250.5, after a dollar sign.
        assertEquals("$250.5", ((TextView) controller.get().findViewById(R.id.tv_pay)).getText().toString());
        // status=1 in the return link counts as a failed payment and is reported in a dialog.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("exampledbspay://action?status=1")));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Payment Failed.", message.getText().toString());
    }

    /** A paid invoice shows no Pay button, though the school still offers a gateway. */
    @Test
    public void paidInvoiceOfferingAGatewayHasNoPayButton() throws Exception {
        // The server's answer says the invoice is paid in full (350.50 of 350.50), while the
        // Intent's copy below still says 100 paid and unpaid.
        server.add("GET", "/api/invoice/{id}/", 200, "{\"id\": 701, \"paid\": true, \"paid_amount\": \"350.50\","
                + " \"total_amount\": \"350.50\", \"proof_id\": 0, \"epayments\": [\"EGHLMY\"]}");
        Invoice invoice = JsonUtils.fromJson("{\"id\": 701, \"invoice_no\": \"INV-0701\", \"student\": 1001, \"date_due\": \"2026-11-15\","
                + " \"total_amount\": 350.5, \"paid_amount\": 100, \"balance\": \"250.50\", \"paid\": false}", Invoice.class);
        Intent intent = new Intent(App.getInstance(), OutstandingDetailActivity.class);
        intent.putExtra("invoiceVo", invoice);
        OutstandingDetailActivity detail = Robolectric.buildActivity(OutstandingDetailActivity.class, intent).setup().get();
        // Waiting until the activity's private invoice field reads 350.5 paid shows the server's
        // answer has replaced the Intent's copy before visibility is checked.
        AppTestSupport.waitFor(() -> AppTestSupport.<Invoice>field(detail, "invoice").getPaidAmount() == 350.5);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pay).getVisibility());
    }

    /** INV-0701 where the school offers the given gateways (the shipped invoice offers eGHL). */
    private OutstandingDetailActivity openInvoice(String epayments) throws Exception {
        // The epayments value is spliced into the JSON as is, so callers pass a JSON array literal
        // such as ["CURLEC"].
        server.add("GET", "/api/invoice/{id}/", 200, "{\"id\": 701, \"paid\": false, \"paid_amount\": \"100.00\","
                + " \"total_amount\": \"350.50\", \"proof_id\": 0, \"epayments\": " + epayments + "}");
        return openInvoice();
    }

    private OutstandingDetailActivity openInvoice() throws Exception {
        // Total 350.5 minus 100 paid leaves the 250.50 balance that the payment screens show as
        // the amount due.
        Invoice invoice = JsonUtils.fromJson("{\"id\": 701, \"invoice_no\": \"INV-0701\", \"student\": 1001, \"date_due\": \"2026-11-15\","
                + " \"total_amount\": 350.5, \"paid_amount\": 100, \"balance\": \"250.50\", \"paid\": false}", Invoice.class);
        Intent intent = new Intent(App.getInstance(), OutstandingDetailActivity.class);
        intent.putExtra("invoiceVo", invoice);
        OutstandingDetailActivity detail = Robolectric.buildActivity(OutstandingDetailActivity.class, intent).setup().get();
        // Pay turns visible only after the screen has loaded the invoice, so a test that replaces
        // the invoice answer must add it before calling this.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.tv_pay).getVisibility() == View.VISIBLE);
        return detail;
    }
}

/*
 * Runs the card payment flow under Robolectric against the StandInServer, whose base URL is stored
 * in preferences before each payment page is built. Two tests go from PaymentActivity into
 * CardEntryActivity: they fill the form, tap pay, wait for the form to finish and then read what
 * the server recorded and the result the form set. The first test also hands that result back to
 * the page and checks the URL its WebView loads with the token. The other two call the page's
 * WebViewClient directly with a certificate error and check, through the handler's shadow, that
 * proceed is never called.
 */
package com.obsaria.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.obsaria.android.sdk.R;
import com.obsaria.sdk.request.RequestKeys;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSslErrorHandler;

import java.util.Calendar;

/**
 * In the SDK's own flow: a card payment whose bundle enables the card page opens the
 * card form first (CardEntryActivity); the card's token from the gateway (the stand-in) comes back
 * to the payment page, which then opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CardEntryActivityTest {

    /**
     * JUnit runs this after every test, failing ones included, so each test starts from what
     * AppTestSupport.reset leaves behind.
     */
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void cardFormTokenGoesToThePaymentPage() throws Exception {
        // The returned server answers the page's requests and keeps them, so the test can read
        // them later with last.
        StandInServer server = AppTestSupport.server();
        // The base URL must be stored before the activity is built, because the page reads it when
        // it starts; the loaded URL checked below has to begin with this base.
        PrefsUtil.putString("debugGatewayUrlKey", server.baseUrl());
        Intent intent = new Intent(App.getInstance(), PaymentActivity.class);
        // The bundle carries the payment id that later appears inside the expected token, along
        // with the service id, password, amount, currency, method CC and test mode.
        intent.putExtras(new RequestKeys.RequestKeysBuilder().setServiceId("SIT").setPassword("sit12345")
                .setPaymentId("SCH701A3").setAmount("250.5").setCurrencyCode("MYR").setPaymentMethod("CC")
                .setTestMode(true).build());
        // With this flag set, the test expects the page to start CardEntryActivity for a result as
        // its first step.
        intent.putExtra("cardPageEnabled", true);
        // setup takes the activity through create, start and resume, so the start-for-result
        // request is already recorded when it returns.
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();

        // The pending start-for-result is kept so that its intent can both build the form and
        // later match the form's answer in receiveResult.
        ShadowActivity.IntentForResult card = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CardEntryActivity.class.getName(), card.intent.getComponent().getClassName());
        // Robolectric does not launch the activities an activity starts, so the form is built here
        // from the intent the page sent.
        CardEntryActivity form = Robolectric.buildActivity(CardEntryActivity.class, card.intent).setup().get();
        ((EditText) form.findViewById(R.id.cardHolderNameEditText)).setText("Parent One");
        ((EditText) form.findViewById(R.id.cardNumberEditText)).setText("5555555555554444");
        ((EditText) form.findViewById(R.id.cardCVVEditText)).setText("321");
        ((Spinner) form.findViewById(R.id.monthSpinner)).setSelection(6);
        ((Spinner) form.findViewById(R.id.yearSpinner)).setSelection(2);
        // The spinners above were set by position, so the month and year they stand for depend on
        // the form's own item lists.
        form.findViewById(R.id.eghl_pay_button).performClick();
        // The pay request completes asynchronously, so the test polls until the form finishes
        // before it reads what the server recorded.
        AppTestSupport.waitFor(form::isFinishing);
        // last gives the most recent recorded POST to this path, and its fields map holds the
        // posted parameters by name.
        StandInServer.Recorded authorise = server.last("POST", "/IPGSG/Payment.aspx");
        // The form's authorisation call must use this transaction type and send the full number
        // typed into the card field.
        assertEquals("SOPTR", authorise.fields.get("TransactionType"));
        assertEquals("5555555555554444", authorise.fields.get("CardNo"));
        // The form reports RESULT_OK to the page only after its authorisation call.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // receiveResult delivers the form's result intent to the page as onActivityResult would,
        // matched through the original request intent.
        shadowOf(page).receiveResult(card.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The page's WebView shadow keeps the last URL loaded, so its query parameters can be
        // parsed and checked.
        Uri loaded = Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(server.baseUrl() + "/IPGSG/Payment.aspx?"));
        // The expected token contains this test's payment id, so a token that belonged to another
        // payment would fail this check.
        assertEquals("the gateway's token for the payment", "SOP-SCH701A3", loaded.getQueryParameter("Token"));
        // The token type and the CC method from the bundle must go along with the token in the
        // same URL.
        assertEquals("SOP", loaded.getQueryParameter("TokenType"));
        assertEquals("CC", loaded.getQueryParameter("PymtMethod"));
    }

    /** A card valid through the end of this month is not expired: the form sends it. */
    @Test
    public void cardExpiringThisMonthIsAccepted() throws Exception {
        // Same setup as the first test, with its own payment id and amount.
        StandInServer server = AppTestSupport.server();
        PrefsUtil.putString("debugGatewayUrlKey", server.baseUrl());
        Intent intent = new Intent(App.getInstance(), PaymentActivity.class);
        intent.putExtras(new RequestKeys.RequestKeysBuilder().setServiceId("SIT").setPassword("sit12345")
                .setPaymentId("SCH701A4").setAmount("80").setCurrencyCode("MYR").setPaymentMethod("CC")
                .setTestMode(true).build());
        intent.putExtra("cardPageEnabled", true);
        // No form fields are checked on the page here; it is built only so that it starts the card
        // form.
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult card = shadowOf(page).getNextStartedActivityForResult();
        CardEntryActivity form = Robolectric.buildActivity(CardEntryActivity.class, card.intent).setup().get();
        ((EditText) form.findViewById(R.id.cardHolderNameEditText)).setText("Parent One");
        ((EditText) form.findViewById(R.id.cardNumberEditText)).setText("5555555555554444");
        ((EditText) form.findViewById(R.id.cardCVVEditText)).setText("321");
        ((Spinner) form.findViewById(R.id.monthSpinner)).setSelection(Calendar.getInstance().get(Calendar.MONTH) + 1);
        ((Spinner) form.findViewById(R.id.yearSpinner)).setSelection(1);
        // The month spinner was set to position Calendar.MONTH plus one, because Calendar counts
        // months from 0; in March MONTH is 2, so position 3 is chosen.
        form.findViewById(R.id.eghl_pay_button).performClick();
        AppTestSupport.waitFor(form::isFinishing);
        // RESULT_OK means the form's expiry check let the current month through and the payment
        // went ahead.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** A certificate error on the payment page asks the buyer; neither answer loads the page over it. */
    @Test
    public void certificateErrorAsksAndNeverProceeds() throws Exception {
        StandInServer server = AppTestSupport.server();
        PrefsUtil.putString("debugGatewayUrlKey", server.baseUrl());
        Intent intent = new Intent(App.getInstance(), PaymentActivity.class);
        intent.putExtras(new RequestKeys.RequestKeysBuilder().setServiceId("SIT").setPassword("sit12345")
                .setPaymentId("SCH701A5").setAmount("80").setCurrencyCode("MYR").setPaymentMethod("CC")
                .setTestMode(true).build());
        // Without cardPageEnabled the page is built on its own; only its WebView client is
        // exercised here.
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        WebView web = page.getWebView();
        // Shadow.newInstanceOf creates the handler without calling its constructor, and its shadow
        // records whether cancel or proceed was called.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // The client's onReceivedSslError is called directly with an untrusted-certificate error
        // for the page's current URL, as the WebView would call it.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("gateway", "unknown CA", "01/01/2020", "01/01/2030"), web.getUrl()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive-button click made just before reach the handler
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSslErrorHandler answered = Shadow.extract(handler);
        // Even after the positive answer, the handler must have been cancelled and never told to
        // proceed.
        assertTrue(answered.wasCancelCalled());
        assertFalse(answered.wasProceedCalled());
    }

    /** A certificate error on a host the bundle lists as excluded does not load the page over it either. */
    @Test
    public void certificateErrorOnAnExcludedHostNeverProceeds() throws Exception {
        StandInServer server = AppTestSupport.server();
        PrefsUtil.putString("debugGatewayUrlKey", server.baseUrl());
        Intent intent = new Intent(App.getInstance(), PaymentActivity.class);
        intent.putExtras(new RequestKeys.RequestKeysBuilder().setServiceId("SIT").setPassword("sit12345")
                .setPaymentId("SCH701A6").setAmount("80").setCurrencyCode("MYR").setPaymentMethod("CC")
                .setTestMode(true).build());
        // The excluded list holds only the server's own host, so the certificate error below
        // occurs on a host the bundle names.
        intent.putExtra("URLExcluded", new String[]{Uri.parse(server.baseUrl()).getHost()});
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        WebView web = page.getWebView();
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // No dialog is answered in this test; the only check is that proceed was never called.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("gateway", "unknown CA", "01/01/2020", "01/01/2030"), web.getUrl()));
        // Idling the main looper runs any posted work before the handler's shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSslErrorHandler answered = Shadow.extract(handler);
        assertFalse(answered.wasProceedCalled());
    }
}

/*
 * Runs a payment flow inside a WebView and passes page events, errors, back presses and results to
 * a PaymentPresentor, while serving as that presenter's PaymentView callback target. onCreate
 * reads the launching intent's extras and normalizes them. It then either starts CardEntryActivity
 * for a result or calls initPayment directly; when card entry returns, initPayment runs with the
 * extras that screen sent back. While TriggerReturnURL is false, the WebViewClient answers
 * requests matching the merchant return URL locally instead of letting them load. Injected
 * JavaScript sends the payment form and the cancel link back through the HtmlViewer bridge, and
 * these feed the presenter and the exit dialog.
 */
package com.obsaria.sdk.payment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obsaria.android.sdk.R;
import com.obsaria.sdk.Logger;
import com.obsaria.sdk.PaymentBaseActivity;
import com.obsaria.sdk.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

public class PaymentActivity extends PaymentBaseActivity implements PaymentView {
    private final String TAG = "PaymentActivity";
    private Bundle extras;
    /**
     * When false, both shouldInterceptRequest overloads replace loads of the merchant return URL.
     * It is set from the TriggerReturnURL extra in initPayment.
     */
    private boolean triggerReturnUrl;
    PaymentPresentor presenter;
    /**
     * Set by onNoNetwork. Once true, onPageFinished neither records the URL nor notifies the
     * presenter. No shown code resets it.
     */
    private boolean interrupted = false;
    private String merchantReturnUrl = "";
    /**
     * Last finished page URL. It is passed, together with cancelUrl, to presenter.submitExit when
     * the user confirms exit in onCompleted.
     */
    private String currentUrl = "";
    /**
     * Filled by page JavaScript through HtmlViewerBridge.getCancelURL. It stays empty if that
     * script never reports a value.
     */
    private String cancelUrl = "";
    /**
     * setupWebView reads this, so onCreate must assign it before initPayment runs.
     */
    private boolean supportMultipleWindows = false;

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(TAG, "onPageFinished: " + url);
            Logger.d(TAG, "onPageFinished: interrupt:" + interrupted);
            if (interrupted) return;
            currentUrl = url;
            presenter.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted: PAGE STARTED");
            presenter.onPageStarted(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e(TAG, "onReceivedError: " + errorCode + ":: description: " + description);
            presenter.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.e(TAG, "onReceivedSSLError: " + error.toString());
            // SslErrors on hosts listed in the URLExcluded extra are cancelled without asking.
            // Every other host, and the case where the extra is absent, goes to the presenter.
            final String[] excludedUrls = extras.getStringArray("URLExcluded");
            final String urlstr = view.getUrl();
            URL url = null;
            try {
                url = new URL(urlstr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A malformed page URL leaves the host null, which matches no excluded entry, so the
            // presenter still handles the error.
            final String host = url != null ? url.getHost() : null;

            if (excludedUrls == null || !Arrays.asList(excludedUrls).contains(host)) {
                presenter.onSslError(view, handler, error);
            } else {
                handler.cancel();
            }
        }

        // Keeps the WebView from loading the merchant return URL unless it should be triggered
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The test is a substring match on the Utils.stripQuery results, so any request whose
            // stripped URL contains the stripped return URL is caught, not only an exact match.
            if (!triggerReturnUrl) {
                final String webStripedUrl = Utils.stripQuery(url);
                final String stripedPageUrl = Utils.stripQuery(merchantReturnUrl);
                if (webStripedUrl.contains(stripedPageUrl)) {
                    // This legacy overload answers with a fixed "In progress..." body. The
                    // WebResourceRequest overload serves the bundled sdk.html asset instead.
                    return buildHtmlResponse(new StringBufferInputStream("In progress..."));
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (!triggerReturnUrl) {
                final String webStripedUrl = Utils.stripQuery(request.getUrl().toString());
                final String stripedPageUrl = Utils.stripQuery(merchantReturnUrl);
                if (webStripedUrl.contains(stripedPageUrl)) {
                    // If the asset cannot be opened, loadSdkPage returns null. WebView treats null
                    // as no interception and loads the request normally.
                    return loadSdkPage();
                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        private WebResourceResponse buildHtmlResponse(InputStream inputStream) {
            return new WebResourceResponse("text/css", "UTF-8", inputStream);
        }

        private WebResourceResponse loadSdkPage() {
            try {
                InputStream page = getAssets().open("sdk.html");
                return buildHtmlResponse(page);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Registered as window.HtmlViewer by setupWebView and called only from scripts injected by
     * this activity. WebView invokes JavascriptInterface methods on a background thread, not the
     * main thread.
     */
    public class HtmlViewerBridge {
        @JavascriptInterface
        public void getCancelURL(String value) {
            Logger.d(TAG, "cancelURL read: " + value);
            cancelUrl = value;
        }

        @JavascriptInterface
        public void getResult(String jsonobject, String oHtml) {
            Logger.d(TAG, "content read: " + jsonobject + " content " + oHtml);
            presenter.onFormContent(jsonobject, oHtml);
        }
    }

    private void initPayment(Bundle data) {
        // The presenter must exist before setupWebView installs the client, because every client
        // callback dereferences it.
        presenter = new PaymentPresentor(this, this, data);
        setupWebView();
        exitTitle = data.getString("ExitTitle");
        exitMessage = data.getString("ExitMessage");
        triggerReturnUrl = data.getBoolean("TriggerReturnURL");
        merchantReturnUrl = data.getString("MerchantReturnURL");

        merchantReturnUrl = Utils.replaceSemicolons(merchantReturnUrl);
        // TextUtils.isEmpty covers both null and empty extras, so the exit dialog in onCompleted
        // always has a title and message.
        if (TextUtils.isEmpty(exitTitle)) exitTitle = getResources().getString(R.string.eghl_cancel_dialog_title);
        if (TextUtils.isEmpty(exitMessage)) exitMessage = getResources().getString(R.string.eghl_cancel_dialog_message);

        // Runs after every field the WebViewClient reads (triggerReturnUrl and merchantReturnUrl)
        // has been assigned.
        presenter.initWebHandler();
    }

    private void setupWebView() {
        getWebView().setWebViewClient(new PaymentWebViewClient());
        // The name "HtmlViewer" must match window.HtmlViewer in the injected scripts, or those
        // calls fail in the page.
        getWebView().addJavascriptInterface(new HtmlViewerBridge(), "HtmlViewer");
        getWebView().getSettings().setBuiltInZoomControls(true); //enabling and disabling zoom of the WebView
        getWebView().getSettings().setSupportZoom(true);
        getWebView().getSettings().setDisplayZoomControls(false);
        getWebView().getSettings().setSupportMultipleWindows(supportMultipleWindows);
    }
    /**
     * Returns the innerHTML of the first element with the given name, or '' when there is none.
     */
    String getFormContentScript = "function getFormContent(formName) {var form = document.getElementsByName(formName)[0];if (typeof form != \"undefined\") {return form.innerHTML;}return '';}";
    /**
     * The loop runs backwards, so among inputs with the same name the first in document order is
     * written last and wins. With inputs a=1 then a=2, the result is {"a":"1"}.
     */
    String convertFormScript = "function convertFormToJson(formName) {if (typeof document.forms[formName] != \"undefined\") {var inputs = document.forms[formName].getElementsByTagName('input');var resultObj = {};for (var i = inputs.length - 1; i >= 0; i--) {resultObj[inputs[i].name] = inputs[i].value;}return JSON.stringify(resultObj);} return ''}";
    String exitTitle = "";
    String exitMessage = "";

    private void injectFormScript(WebView webView) {
        // Defines both helpers and calls them in one javascript: URL. The results reach getResult
        // through the bridge, because a javascript: load returns nothing to Java.
        webView.loadUrl("javascript: " + convertFormScript + ";" + getFormContentScript + ";window.HtmlViewer.getResult(convertFormToJson('frmProcessPayment'), getFormContent('frmProcessPayment'))");
        // Passing true also clears the disk cache, not just the in-memory one.
        webView.clearCache(true);
    }

    private void injectCancelUrlScript(WebView webView) {
        // If the page has no element with id "acancel", reading .href throws, getCancelURL is
        // never called and cancelUrl keeps its previous value.
        webView.loadUrl("javascript:window.HtmlViewer.getCancelURL(document.getElementById(\"acancel\").href);");
    }

    private void runScriptOnUiThread(final WebView webView) {
        // WebView must be used on the main thread. Off that thread, the injection is posted to the
        // WebView's message queue instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.e(TAG, "Run js w/d thread");
            injectFormScript(webView);
        } else {
            Logger.e(TAG, "Run js In thread");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    injectFormScript(getWebView());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides whether a back press does anything.
        presenter.handleBackPress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "Payment Activity-onActivityResult: " + requestCode);
        // Any result code except -999 restarts the payment with the extras returned by card entry.
        // A -999 result is passed unchanged to this activity's caller, which then finishes.
        // requestCode is not checked.
        if (resultCode != -999) {
            initPayment(data.getExtras());
        } else {
            setResult(-999, data);
            finish();
        }
    }

    /**
     * Once set, it stays true for the life of this instance, even after card entry returns and
     * initPayment creates a presenter. onDestroy picks its cleanup path from this flag.
     */
    private boolean cardEntryStarted = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Multiple-window support is turned on only when the PaymentGateway extra equals one fixed
        // gateway address, ignoring case.
        supportMultipleWindows = extras.getString("PaymentGateway").equalsIgnoreCase("https://gateway.example/ipg/payment.aspx");
        final boolean cardPageEnabled = extras.getBoolean("cardPageEnabled");
        final String paymentMethod = extras.getString("PymtMethod");

        // Normalization runs before the branch because the same mutated Bundle goes to either card
        // entry or initPayment.
        normalizeExtras();

        // Card entry is used only when cardPageEnabled is true and the payment method is "cc" in
        // any case. Request code 322 is attached to that launch.
        if (cardPageEnabled && paymentMethod.equalsIgnoreCase("cc")) {
            startCardEntry(extras, this);
            cardEntryStarted = true;
        } else {
            initPayment(extras);
        }
    }

    private void normalizeExtras() {
        DecimalFormat df = new DecimalFormat("#.00");

        // Reformats the amount with two decimals: "12.5" becomes "12.50" and "7" becomes "7.00".
        // With "#.00", a value below one has no leading zero, so "0.5" becomes ".50".
        if (extras.getString("Amount").length() > 0) {
            extras.putString("Amount", df.format(Float.parseFloat(extras.getString("Amount"))));
        }
        // For SOP tokens that carry a non-empty Token, an empty CustIP is filled with the
        // PaymentID value.
        if (extras.getString("TokenType").equalsIgnoreCase("SOP")) {
            if (!extras.getString("Token").isEmpty()) {
                if (extras.getString("CustIP").isEmpty()) {
                    extras.putString("CustIP", extras.getString("PaymentID"));
                }
            }
        }
        // Consent sets CustOCP to "ON" and PMEntry to "1". Without consent, neither key is
        // written.
        if(extras.getBoolean("CustConsent")) {
            extras.putString("CustOCP", "ON");
            extras.putString("PMEntry", "1");
        }
    }

    private void startCardEntry(Bundle extras, Activity activity) {
        Intent intent = new Intent(activity, CardEntryActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 322);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without card entry, initPayment has run in onCreate and the presenter exists, so its
        // handlers are released. Otherwise only the WebView cache is cleared.
        if(!cardEntryStarted){
            presenter.releaseHandlers();
        } else {
            getWebView().clearCache(true);
        }
    }

    @Override
    public void onAttached(WebView webView) {
        // Goes through runScriptOnUiThread, so this callback may be invoked from any thread.
        runScriptOnUiThread(webView);
    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onResult(int resultCode, Intent data, boolean finish) {
        Logger.d(TAG, "finish: " + finish);
        // When finish is false, loading is stopped first. The result is set and the activity
        // finishes in both cases.
        if (!finish) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                getWebView().stopLoading();
            } else {
                // Off the main thread, stopLoading is posted, so it may run after setResult and
                // finish have already been called.
                getWebView().post(new Runnable() {

                    @Override
                    public void run() {
                        getWebView().stopLoading();
                    }
                });
            }
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onSslError(SslErrorHandler handler) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.eghl_ssl_error_dialog_title);
        builder.setMessage(R.string.eghl_ssl_error_dialog_message);
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });

        final android.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onRedirect(String url) {
        getWebView().loadUrl(url);
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, R.string.eghl_no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoNetwork() {
        // Stops later onPageFinished handling and shows the status layout with the verification
        // text. onLoading hides the layout again but leaves interrupted set.
        interrupted = true;
        showStatusLayout();
        getStatusText().setText(R.string.eghl_verification_message);
    }

    @Override
    public void onDismiss() {
        Toast.makeText(this, "Payment expired.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageReady(WebView webView) {
        injectCancelUrlScript(webView);
    }

    @Override
    public void onLoading() {
        // Only hides the status layout; interrupted keeps its value.
        hideStatusLayout();
    }

    @Override
    public void onProgress() {
        Toast.makeText(this, R.string.eghl_prevent_back_toast_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(exitTitle);
        builder.setMessage(exitMessage);
        // The dialog cannot be cancelled, so the user must pick a button. Exit hands currentUrl
        // and cancelUrl to presenter.submitExit; Cancel only logs and closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.submitExit(currentUrl, cancelUrl);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Logger.d(TAG, "onCancel back confirmation : ");
                    }
                });

        builder.create().show();
    }

    @Override
    public void onClosed() {
        // Only shows a toast; the activity stays open.
        Toast.makeText(this, R.string.eghl_masterpass_prevent_exit, Toast.LENGTH_SHORT).show();
    }
}

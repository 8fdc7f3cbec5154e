/*
 * Sits between a payment view, a payment session and a web-page handler. Web events from the
 * screen go to the handler or to the session, with this presenter passed in as their listener. The
 * listener callbacks are relayed to the view, sometimes after further calls into the session. The
 * session and the handler are built once in the constructor from the same extras bundle, and
 * releaseHandlers cleans both up.
 */
package com.obsaria.sdk.payment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obsaria.sdk.Utils;
import com.obsaria.sdk.callback.WebInteractor;

public class PaymentPresentor implements OnPaymentListener {
    private PaymentView view;
    private PaymentSession paymentSession;
    private Bundle extras;
    private WebInteractor<OnPaymentListener> webHandler;


    public PaymentPresentor(PaymentView view, Context context, Bundle extras) {
        this.view = view;
        this.extras = extras;
        this.paymentSession = new DefaultPaymentSession(context, extras);
        this.webHandler = new WebPageHandler(context, extras);
    }

    @Override
    public void onReturnPage(WebView webView) {
        view.onAttached(webView);
    }

    @Override
    public void onUrlLoaded(String url) {
        view.onRedirect(url);
    }

    @Override
    public void onAlreadyHandled() {
        view.onProgress();
    }

    @Override
    public void onNoInternet() {
        // The view is cancelled first, then given the fixed -5454 code with a matching result
        // intent; false fills the isDeveloperPage slot.
        view.onCancel();
        view.onResult(-5454, Utils.createResultIntent(-5454, "No Internet connection", ""), false);
    }

    @Override
    public void onPaymentResult(int resultCode, Intent intent, boolean isDeveloperPage) {

        view.onResult(resultCode, intent, isDeveloperPage);
    }

    @Override
    public void onResultNotFound() {
        // Restarts the payment with the original extras and this presenter as listener, then tells
        // the view there is no network.
        paymentSession.startPayment(extras, this);
        view.onNoNetwork();
    }

    @Override
    public void onPageFinished() {
        view.onLoading();
    }

    @Override
    public void onPageReady(WebView webView) {
        view.onPageReady(webView);
    }

    @Override
    public void onConfirmCancel() {
        view.onClosed();
    }

    public void releaseHandlers() {
        paymentSession.cleanUp();
        webHandler.cleanUp();
    }

    public void handleBackPress() {
        view.onCompleted();
    }

    public void submitExit(String currentUrl, String cancelUrl) {
        // Both URLs go to the session along with this presenter as listener.
        paymentSession.handleUrl(this, currentUrl, cancelUrl);
    }

    /**
     * Overloads the listener's no-argument onPageFinished: forwards the page to the web handler
     * first, then asks the session to cancel.
     */
    public void onPageFinished(WebView view, String url) {
        webHandler.onPageFinished(view, url, extras, this);
        paymentSession.cancel(this);
    }

    @Override
    public void onPaymentExpired() {
        // The session is marked handled before falling through to onResultNotFound, which restarts
        // the payment; the view is dismissed last.
        paymentSession.markHandled();
        onResultNotFound();
        view.onDismiss();
    }

    @Override
    public void onPaymentTimeoutStarted() {
        view.onPageLoaded();
    }

    public void onPageStarted(WebView webView, String url) {
        webHandler.onPageStarted(webView, url, extras, this);
    }

    public void onFormContent(String json, String content) {
        paymentSession.handleResult(json, content, this);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webHandler.onReceivedError(view, errorCode, description, failingUrl, extras, this);
    }

    public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only the SSL handler reaches the view; the error object is not passed on.
        this.view.onSslError(handler);
    }

    public void initWebHandler() {
        // Starts the web handler with this presenter registered as its listener.
        webHandler.load(this);
    }
}

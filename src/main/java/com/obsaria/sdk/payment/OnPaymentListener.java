package com.obsaria.sdk.payment;

import android.content.Intent;
import android.webkit.WebView;

import com.obsaria.sdk.callback.WebCallback;

/**
 * Events of the hosted payment page, reported by WebPageHandler and DefaultPaymentSession to the
 * presenter. The page-load events come from WebCallback.
 */
public interface OnPaymentListener extends WebCallback {

    /**
     * The payment finished with a status; the intent carries TxnStatus, TxnMessage and RawResponse.
     */
    void onPaymentResult(int resultCode, Intent data, boolean redirectMode);

    /**
     * The page reached the merchant return or approval URL; the result form can be read from it.
     */
    void onReturnPage(WebView webView);

    /**
     * A page finished loading; its cancel link can be read from it.
     */
    void onPageReady(WebView webView);

    /**
     * No result could be read from the page, so the status has to be asked from the gateway.
     */
    void onResultNotFound();

    /**
     * The result was already handled and the payment is still in progress.
     */
    void onAlreadyHandled();

    /**
     * A MasterPass payment asks for confirmation before it is cancelled.
     */
    void onConfirmCancel();

    /**
     * Unlike onPaymentResult, no result intent is passed, so the listener has to build any result
     * itself.
     */
    void onPaymentExpired();

    /**
     * Takes no arguments; the listener is not told the timeout length.
     */
    void onPaymentTimeoutStarted();
}

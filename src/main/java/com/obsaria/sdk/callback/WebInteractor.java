package com.obsaria.sdk.callback;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Drives a WebView page load and reports progress to a callback of type T. Each page event also
 * receives the payment bundle, so implementations can read fields without holding state of their
 * own.
 */
public interface WebInteractor<T extends WebCallback> {


    /**
     * Begin loading of the webpage
     * <p>
     *
     * @param callback  the callback that will be used to listen for the state of the page during the load
     */
    void load(T callback);


    /**
     * The callback that should be called when an error was received by the webview
     * <p>
     *
     * @param webView        the webview that received the error
     * @param errorCode       the error code of the error encountered
     * @param description  the description of the error encountered
     * @param failingUrl      the URL that the webview was navigating when the error occurred
     * @param params             the Bundle object containing all Payment fields for this payment
     * @param callback       the callback that will be used to listen for the state of the page during the load
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl,
                         Bundle params, T callback);


    /**
     *  Called just before a URL is loaded.
     * <p>
     *
     * @param url  the URL that is about to be loaded
     * @param params   the Bundle object containing all Payment fields for this payment
     * @param callback   the callback that will be used to listen for the state of the page during the load
     * @param webView      the webview that is about to load the url
     */

    void onPageStarted(WebView webView, String url, Bundle params, T callback);


    /**
     * Should be called for any cleanup before the WebView should be destroyed.
     * <p>
     *
     */
    void cleanUp();


    /**
     * Notifies to the callback that the   WebView has finished loading the URL.
     * <p>
     *
     * @param webView  the webview object that has finished loading the URL
     * @param url  the URL that has finished loading
     * @param params   the Bundle object containing all Payment fields for this payment
     * @param callback   the callback that will be used to listen for the state of the page during the load
     */
    void onPageFinished(WebView webView, String url, Bundle params, T callback);
}

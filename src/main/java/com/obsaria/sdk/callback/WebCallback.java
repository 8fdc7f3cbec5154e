package com.obsaria.sdk.callback;

/**
 * Lifecycle events of a page that is loaded into a WebView.
 */
public interface WebCallback {

    /**
     * This should be called the fully-bootstrapped URL is ready
     * <p>
     *
     */
    void onUrlLoaded(String url);

    /**
     * This should be called when there is no internet connection
     * <p>
     *
     */
    void onNoInternet();

    /**
     * This should be called when the webpage has been loaded in the webview
     * <p>
     *
     */
    void onPageFinished();
}

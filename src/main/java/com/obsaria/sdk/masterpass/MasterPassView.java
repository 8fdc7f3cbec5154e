package com.obsaria.sdk.masterpass;

import android.content.Intent;
import android.webkit.SslErrorHandler;

/**
 * The view operations that LightboxPresenter drives; MasterPassActivity implements them.
 */
public interface MasterPassView {

    /**
     * Should show a dialog that asks the user to continue to view the page despite SSL error.
     * <p>
     *
     * @param handler  the handler to follow through with once the user selects an option
     */
    void showSslError(SslErrorHandler handler);


    /**
     * Should load the finalized HTML into the webview.
     * <p>
     *
     * @param html  the webpage HTML string to load into webview component
     */
    void showHtml(String html);


    /**
     * Should call upon  intent result from the lightbox webview to return to the calling activity
     * <p>
     *
     * @param resultId  the result code to return
     * @param intent  the Intent to attach to the result
     */
    void finishWithResult(int resultId, Intent intent);


    /**
     * Should alert the user to no Internet connection.
     * <p>
     *
     */
    void showNoInternet();


    /**
     * Should show the lightbox page in the UI  when completely loaded into the webview.
     * <p>
     *
     */
    void showPage();


    /**
     * Should show the exit dialog when buyer presses back.
     * <p>
     *
     */
    void showExitDialog();
}

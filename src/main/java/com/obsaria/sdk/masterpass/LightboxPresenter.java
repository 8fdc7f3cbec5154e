/*
 * Mediates between the lightbox view and LightboxInteractor. start() asks the interactor to load,
 * and its replies arrive through the LightboxCallback methods here as view calls. WebView events
 * enter through the onWeb* methods with this presenter's params.
 */
package com.obsaria.sdk.masterpass;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obsaria.sdk.Utils;
import com.obsaria.sdk.callback.WebInteractor;

public class LightboxPresenter implements LightboxCallback {

    private final Bundle params;
    private final MasterPassView view;

    private WebInteractor interactor;


    public LightboxPresenter(MasterPassView view, Context context, Bundle params) {
        this.view = view;
        this.params = params;
        // The interactor shares this Bundle, so the template fields and the callback URL come from
        // one source.
        this.interactor = new LightboxInteractor(context, params);
    }


    @Override
    public void onUrlLoaded(String url) {
    }


    @Override
    public void loadHtml(String html) {
        view.showHtml(html);
    }


    @Override
    public void finishWithResult(int resultCode, Intent intent) {
        view.finishWithResult(resultCode, intent);
    }


    @Override
    public void onNoInternet() {
        view.showNoInternet();
        // Right after the toast is requested, the screen closes with code -5454 and an empty raw
        // response.
        Intent result = Utils.createResultIntent(-5454,
                "No Internet connection",
                "");
        view.finishWithResult(-5454, result);
    }


    @Override
    public void onPageFinished() {
        view.showPage();
    }


    public void onBackPressed() {
        view.showExitDialog();
    }


    public void cancelPayment() {
        Intent result = Utils.createResultIntent(-999, "Buyer cancelled", "");
        finishWithResult(-999, result);
    }


    public void onWebPageFinished(WebView webView, String url) {
        interactor.onPageFinished(webView, url, params, this);
    }


    public void onWebPageStarted(WebView webView, String url) {
        interactor.onPageStarted(webView, url, params, this);
    }


    public void onWebReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        interactor.onReceivedError(webView, errorCode, description, failingUrl, params, LightboxPresenter.this);
    }


    public void onWebReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        view.showSslError(handler);
    }


    public void start() {
        interactor.load(this);
    }

}

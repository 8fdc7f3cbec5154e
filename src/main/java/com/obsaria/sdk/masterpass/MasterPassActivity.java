/*
 * Hosts the lightbox in the base activity's WebView and implements MasterPassView for
 * LightboxPresenter. onCreate reads the launch Intent's extras, installs a WebViewClient that
 * forwards page events to the presenter, resolves the exit dialog texts with resource fallbacks,
 * then starts the presenter. Every exit path sets a result code and Intent before finishing, and
 * the back key goes through a confirmation dialog.
 */
package com.obsaria.sdk.masterpass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obsaria.android.sdk.R;
import com.obsaria.sdk.Logger;
import com.obsaria.sdk.PaymentBaseActivity;

public class MasterPassActivity extends PaymentBaseActivity implements MasterPassView {

    String exitTitle = "";
    String exitMessage = "";
    LightboxPresenter presenter;
    private Bundle params;


    @Override
    public void showSslError(final SslErrorHandler handler) {
        Logger.error(MasterPassActivity.class.getSimpleName(), "onReceivedSSLError: ");
        // Cancelling the handler stops the page that raised the SSL error from loading; no dialog
        // is shown.
        handler.cancel();
    }


    @Override
    public void showHtml(String html) {
        // The HTML is loaded as-is with no base URL.
        getWebView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }


    @Override
    public void finishWithResult(int resultCode, Intent intent) {
        // setResult must come before finish so the caller receives the code and Intent.
        setResult(resultCode, intent);
        finish();
    }


    @Override
    public void showNoInternet() {
        Toast.makeText(this, R.string.eghl_no_internet_connection, Toast.LENGTH_SHORT)
                .show();
    }


    @Override
    public void showPage() {
        showWebView();
    }

    @Override
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(exitTitle);
        builder.setMessage(exitMessage);
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming exit finishes with result code -999 through the presenter.
                presenter.cancelPayment();
            }
        });
        // This listener does nothing; the dialog dismisses itself on either button.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the screen.
        presenter.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(MasterPassActivity.class.getSimpleName(), "onCreate: ");
        Intent intent = getIntent();
        params = intent.getExtras();
        WebView webView = getWebView();
        // The client is installed before the presenter starts loading, so the first page events
        // already reach it.
        webView.setWebViewClient(new MasterPassWebViewClient());
        exitTitle = params.getString("ExitTitle");
        exitMessage = params.getString("ExitMessage");

        // Empty or absent texts fall back to the library's string resources.
        if (TextUtils.isEmpty(exitTitle)) {
            exitTitle = getResources().getString(R.string.eghl_cancel_dialog_title);
        }
        if (TextUtils.isEmpty(exitMessage)) {
            exitMessage = getResources().getString(R.string.eghl_cancel_dialog_message);
        }

        // presenter is assigned before start(), since the WebViewClient and the dialog dereference
        // this field.
        presenter = new LightboxPresenter(this, this, params);
        presenter.start();
    }

    /**
     * Each WebView event goes to the presenter unchanged; navigation decisions stay with
     * WebViewClient's defaults.
     */
    class MasterPassWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            presenter.onWebPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            presenter.onWebPageStarted(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            presenter.onWebReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            presenter.onWebReceivedSslError(view, handler, error);
        }

    }

}

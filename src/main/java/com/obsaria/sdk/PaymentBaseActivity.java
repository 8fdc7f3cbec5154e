package com.obsaria.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsaria.android.sdk.R;

/**
 * Screen shared by the payment page and the MasterPass lightbox: a WebView under a status panel
 * (a spinner and a line of text). The panel shows while the first page loads; subclasses hide or
 * show it as the page state changes.
 */
public abstract class PaymentBaseActivity extends Activity {

    private WebView webView;
    private View statusLayout;
    private TextView statusText;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define the three IDs below; the methods of this class use the views
        // without null checks.
        setContentView(R.layout.eghl_activity_payment);
        webView = (WebView) findViewById(R.id.eghl_web_view);
        statusLayout = findViewById(R.id.eghl_status_layout);
        statusText = (TextView) findViewById(R.id.eghl_status_text);

        // The gateway pages and the injected result scripts need JavaScript and DOM storage.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onDestroy() {
        // Stops any page still loading before the activity is torn down.
        webView.stopLoading();
        super.onDestroy();
    }

    public WebView getWebView() {
        return webView;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public void showStatusLayout() {
        statusLayout.setVisibility(View.VISIBLE);
    }

    public void hideStatusLayout() {
        statusLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the loaded page in place of the status panel.
     */
    public void showWebView() {
        // The web view is made visible before the panel is hidden.
        webView.setVisibility(View.VISIBLE);
        hideStatusLayout();
    }
}

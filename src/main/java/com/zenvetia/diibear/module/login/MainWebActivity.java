/*
 * Shows one web page, passed as the "url" extra, full screen in a WebView with the action bar
 * hidden. Links open in the same view, and the back key steps through the page history before it
 * closes the screen.
 */
package com.zenvetia.diibear.module.login;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvetia.diibear.R;

public class MainWebActivity extends AppCompatActivity {

    private WebView webView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        // getExtras must not be null, so callers have to pass a bundle; a missing "url" key gives
        // null.
        url = getIntent().getExtras().getString("url");
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        webView = findViewById(R.id.webView1);
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // With no cache, every visit fetches the page again. DOM storage and web databases stay on
        // for the page's scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set only on Lollipop and later, where it stops HTTPS pages from loading HTTP
            // content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.loadUrl(url);
    }

    /**
     * Back goes to the previous page if there is one and otherwise closes the screen, consuming
     * the key either way. Other keys are reported unhandled without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK){
                if(webView.canGoBack()){
                    webView.goBack();
                    return true;
                }else{
                    finish();
                    return true;
                }
            }
            return false;
        }
}

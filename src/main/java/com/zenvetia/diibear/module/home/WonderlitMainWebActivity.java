/*
 * Loads a bundled HTML page from the app's assets into a WebView and passes the intent's url extra
 * as its query string. The page reads the path after the '?'. Links stay inside the WebView, and
 * Back steps through the WebView history before it closes the screen.
 */
package com.zenvetia.diibear.module.home;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvetia.diibear.R;

/**
 * 显示下载到本地的隐私政策 / 条款 PDF（extra "url" 为本地文件路径），
 * 通过内置的 PDF 查看页面（assets/index.html，路径作为查询串）在 WebView 中打开。
 */
public class WonderlitMainWebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        // getExtras() must not be null, so the intent has to carry extras; a missing "url" key
        // yields null, which the concatenation below turns into the text "null".
        String url = getIntent().getExtras().getString("url");
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load each link itself instead of passing it to
                // another app.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 查看页面要读取查询串中的本地 PDF
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE fetches every load fresh instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.loadUrl("file:///android_asset/index.html?" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back a page while history remains and closes the screen
        // only when none is left; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}

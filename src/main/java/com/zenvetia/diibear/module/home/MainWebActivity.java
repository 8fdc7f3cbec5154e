/*
 * Shows the page whose address arrives in the launching intent inside an embedded WebView with the
 * action bar hidden, and can offer a title-bar button that hands the same address to another app.
 * onCreate reads the "url" and "showbrowser" extras, configures the WebView, loads the page and
 * then wires the button. onKeyDown later walks back through the WebView history before closing the
 * activity.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class MainWebActivity extends AppCompatActivity {

    private WebView webView ;
    private String url;
    TitleBar titleBar;
    private boolean showBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        // The intent must carry extras. The address is kept in the field, so the browser button
        // reuses the originally requested address, not whatever page is currently shown.
        url = getIntent().getExtras().getString("url");
        showBrowser = getIntent().getExtras().getBoolean("showbrowser", false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        webView = (WebView)findViewById(R.id.webView1);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every followed link itself instead of
                // passing it to another app.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


// 设置WebView是否可以访问文件
        webSettings.setAllowFileAccess(false);

// 设置WebView是否支持缩放，此处关闭，页面不可缩放
        webSettings.setSupportZoom(false);

// 设置WebView是否使用内置的变焦机制，仅当setSupportZoom(true)时有效
        webSettings.setBuiltInZoomControls(false);
        // Pages are fetched from the network rather than served from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
//        启用宽视口（viewport）支持
        webSettings.setUseWideViewPort(true);
//        支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//        以概览模式加载页面，使内容宽度适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            //HTTPS页面不加载HTTP内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

// 允许定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        if (showBrowser) {
            // The button is added only when "showbrowser" is true, which defaults to false.
            titleBar.setRightActionIconOrText(R.drawable.ic_open_browser, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    // An ACTION_VIEW intent with the parsed address lets the system pick which
                    // installed app opens it.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps one page back while history exists and finishes the activity on the first
        // page. Both branches consume the key, and any other key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if( webView.canGoBack() ){
                webView.goBack();
                return true;
            }
            else{
                MainWebActivity.this.finish();
                return true;
            }

        }
        return false;
    }

}

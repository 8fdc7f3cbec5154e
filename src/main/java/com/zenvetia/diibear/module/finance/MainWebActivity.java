package com.zenvetia.diibear.module.finance;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsaria.sdk.Utils;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Web payment page (KiplePay and the other gateways that take an order form). The extra "html" is
 * the gateway's URL and "infoBean" the order (KipPayment.InfoBean): its fields are posted to the
 * gateway as a form under their own names. Without an order the URL is just opened. The setting
 * "debugGatewayUrlKey" points the gateway at another host (Utils.gatewayUrl).
 */
public class MainWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        super.initData();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.make_payment);
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView1);
        // Returning false keeps every link and redirect inside this WebView, including the
        // gateway's return URL.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // gatewayUrl may swap the host. An empty result leaves the page blank.
        String url = Utils.gatewayUrl(getIntent().getStringExtra("html"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        KipPayment.InfoBean order = getIntent().getParcelableExtra("infoBean");
        if (order == null) {
            webView.loadUrl(url);
        } else {
            // The body is sent as a POST form. getBytes uses the platform charset, UTF-8 on
            // Android, and the encoded query is plain ASCII anyway.
            webView.postUrl(url, buildOrderForm(order).getBytes());
        }
    }

    /**
     * The order as an application/x-www-form-urlencoded body; a field the server left out is sent
     * empty.
     */
    private String buildOrderForm(KipPayment.InfoBean order) {
        // Values are percent-encoded and keep this order. For example, a total of 10.50 and ship
        // name "A B" give "...&ord_totalamt=10.50&ord_shipname=A%20B&...".
        Uri.Builder form = new Uri.Builder()
                .appendQueryParameter("ord_date", valueOf(order.getOrd_date()))
                .appendQueryParameter("ord_totalamt", valueOf(order.getOrd_totalamt()))
                .appendQueryParameter("ord_shipname", valueOf(order.getOrd_shipname()))
                .appendQueryParameter("ord_mercref", valueOf(order.getOrd_mercref()))
                .appendQueryParameter("ord_mercID", valueOf(order.getOrd_mercID()))
                .appendQueryParameter("ord_returnURL", valueOf(order.getOrd_returnURL()))
                .appendQueryParameter("merchant_hashvalue", valueOf(order.getMerchant_hashvalue()));
        return form.build().getEncodedQuery();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Back goes back within the gateway's pages first, then closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

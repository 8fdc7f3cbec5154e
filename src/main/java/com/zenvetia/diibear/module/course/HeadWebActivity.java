/*
 * Hosts a web page in a WebView and bridges its payment requests to native screens. initData loads
 * the URL passed in the launching intent and registers PayInterface under the JavaScript name
 * PayOrderRequestInfo. When the page calls action with method "03" or "04", the bridge stores the
 * transaction id and gateway in fields the pollers share, then starts pollOcbcPayment or
 * pollDbsPayment. Each poller queries the transaction payment endpoint, and its Handler re-runs it
 * every three seconds while the status is 2, counting attempts in retryCount. Once the status is
 * 1, the poller opens the matching finance activity.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.DBSActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.TitleBar;

public class HeadWebActivity extends BaseActivity {

  private WebView webView;
  private String url;
  TitleBar titleBar;
  /**
   * Attempts made for the current transaction. The handlers increment it before each repeat poll
   * and reset it through message 2, and a value of 0 is what makes a poller show the loading
   * dialog.
   */
  private int retryCount = 0;
  /**
   * Set by PayInterface from the page's data. It stays 0 until then, which makes both pollers
   * return at once.
   */
  private long transactionId;
  /**
   * Gateway code taken from the page's "payment" field and sent back to the server as the
   * payment_gateway parameter.
   */
  private int paymentGateway;

  // Messages: 1 poll again, 2 reset retries, 3 payment app missing, 4 dismiss progress, 5 show loading
  private Handler ocbcHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Message 1 comes from the poll callback's delayed send, so the increment happens 3000 ms
      // after a pending status and before the next request.
      switch (msg.what) {
        case 1:
          retryCount ++;
          pollOcbcPayment();
          break;
        case 2:
          retryCount = 0;
          break;
        case 3:
          Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
          break;
        case 4:
          HeadWebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              loadingDialog.cancel();
            }
          });

          break;
        case 5:
          showLoading();
          break;
        default:
      }
    }
  };
  /**
   * Handles the same codes as ocbcHandler for the DBS poll, except 3, which falls to default and
   * does nothing.
   */
  private Handler dbsHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          retryCount ++;
          pollDbsPayment();
          break;
        case 2:
          retryCount = 0;
          break;
        case 4:
          HeadWebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              loadingDialog.cancel();
            }
          });

          break;
        case 5:
          showLoading();
          break;
        default:
      }
    }
  };

  private void pollDbsPayment() {
    // Nothing is polled before the page has supplied a positive transaction id.
    if (transactionId <= 0) {
      return;
    }
    // Only the first attempt of a round shows the loading dialog; repeat polls leave it as it is.
    if (retryCount == 0) {
      this.dbsHandler.sendEmptyMessage(5);
    }
    // Example: transaction id 57 gives "/api/enrichment/app/transaction/payment/57/".
    String url = String.format("/api/enrichment/app/transaction/payment/%1$d/", transactionId);

    ArrayMap map = new ArrayMap();
    map.put("payment_gateway", String.valueOf(paymentGateway));
    LogUtil.debug("abc url:" + url);
    HttpClient.request(url, map, this, new HttpClient.ResponseCallback<OcbcPay>() {

      @Override
      public void onStart() {

      }

      @Override
      public void onFinish() {

      }

      @Override
      public void onFailure(int status, String statusText, String errorBody) {
        super.onFailure(status, statusText, errorBody);

      }

      @Override
      public OcbcPay parseResponse(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return JsonUtils.fromJsonObject(jsonObject, OcbcPay.class);
      }

      @Override
      public void onSuccess(OcbcPay item) {

        LogUtil.debug("abc count:" + retryCount);

        // Status 1 ends polling: the dialog closes and the response data is handed to DBSActivity
        // under the extra key "ocbcPay".
        if (item != null && item.getStatus() == 1) {
          HeadWebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              loadingDialog.cancel();
            }
          });

          Intent intent = new Intent(context, DBSActivity.class);
          intent.putExtra("ocbcPay", item.getData());
          startActivity(intent);
        } else if (item != null && item.getStatus() == 2) {
          // Status 2 means keep waiting. Counting from 0, polls run at counts 0 to 4, which makes
          // five requests with four 3000 ms gaps; at count 4 the dialog is closed and the count
          // reset. A null item, any other status or a failed request schedules nothing.
          if (retryCount < 4) {
            dbsHandler.sendEmptyMessageDelayed(1, 3000);
          } else {
            dbsHandler.sendEmptyMessage(4);
            dbsHandler.sendEmptyMessage(2);

          }
        }
      }
    });
  }

  /**
   * Mirrors pollDbsPayment through ocbcHandler, but a status of 1 opens OCBCActivity instead.
   */
  private void pollOcbcPayment() {
    if (transactionId <= 0) {
      return;
    }
    if (retryCount == 0) {
      this.ocbcHandler.sendEmptyMessage(5);
    }

    String url = String.format("/api/enrichment/app/transaction/payment/%1$d/", transactionId);

    ArrayMap map = new ArrayMap();
    map.put("payment_gateway", String.valueOf(paymentGateway));

    LogUtil.debug("abc url:" + url);
    HttpClient.request(url, map, this, new HttpClient.ResponseCallback<OcbcPay>() {

      @Override
      public void onStart() {

      }

      @Override
      public void onFinish() {

      }

      @Override
      public void onFailure(int status, String statusText, String errorBody) {
        super.onFailure(status, statusText, errorBody);

      }

      @Override
      public OcbcPay parseResponse(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return JsonUtils.fromJsonObject(jsonObject, OcbcPay.class);
      }

      @Override
      public void onSuccess(OcbcPay item) {

        LogUtil.debug("abc count:" + retryCount);

        if (item != null && item.getStatus() == 1) {
          HeadWebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              loadingDialog.cancel();
            }
          });

          Intent intent = new Intent(context, OCBCActivity.class);
          intent.putExtra("ocbcPay", item.getData());
          startActivity(intent);
        } else if (item != null && item.getStatus() == 2) {
          if (retryCount < 4) {
            ocbcHandler.sendEmptyMessageDelayed(1, 3000);
          } else {
            ocbcHandler.sendEmptyMessage(4);
            ocbcHandler.sendEmptyMessage(2);

          }
        }
      }
    });

  }

  @Override
  protected void initData() {
    // The launching intent must carry extras with a "url" string. Its host is also the reference
    // for deciding which links stay in the WebView.
    url = getIntent().getExtras().getString("url");
    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar){
      actionBar.hide();
    }
    webView = findViewById(R.id.webView1);
    titleBar = findViewById(R.id.title_bar);
    titleBar.setTitle(getIntent().getStringExtra("title"));
    // The title bar's left image acts like the back key: it steps back through web history first,
    // then closes the activity.
    titleBar.getTitleLeftActionImg().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(webView.canGoBack()){
          webView.goBack();
        } else {
          finish();
        }
      }
    });
    webView.setWebViewClient(new WebViewClient(){

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
          // Links to transaction PDFs are handed to another app via ACTION_VIEW instead of loading
          // in the WebView.
          if (url.contains("transaction/pdf/?")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
          }
          // Other sites open in the browser, away from the payment bridge.
          if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HeadWebActivity.this.url).getHost())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
          }
        } catch (Exception e) {
          // A failure here, such as no activity able to handle the intent, returns false so the
          // WebView loads the URL itself.
          return  false;
        }
        // Same-host links load here, which keeps them in the page that has the payment bridge
        // attached.
        webView.loadUrl(url);
        return true;
      }
    });
    WebSettings webSettings = webView.getSettings();

    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setAllowFileAccess(false);
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setDatabaseEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setDomStorageEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 5.0以上HTTPS页面不加载HTTP内容
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    webSettings.setGeolocationEnabled(true);
    webSettings.setDomStorageEnabled(true);
    // Pages call window.PayOrderRequestInfo.action(method, data). WebView runs such calls off the
    // UI thread, so the pollers are entered on that thread, and dialog changes go through the
    // handlers and runOnUiThread.
    webView.addJavascriptInterface(new PayInterface() , "PayOrderRequestInfo");
    webView.loadUrl(url);
  }


  public class PayInterface {

    @JavascriptInterface
    public void action(String paymentMethod, String data) {
      // For methods "01" and "02", a "data" object without "appPayRequest" shows a toast and
      // returns. Otherwise the call passes through the later checks without a match.
      if(paymentMethod.equals("01")) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
        if (jsonObject.has("data")) {
          JsonObject dataRoot = jsonObject.get("data").getAsJsonObject();
          if (!dataRoot.getAsJsonObject().has("appPayRequest")) {

            Toast.makeText(HeadWebActivity.this,"支付参数错误",Toast.LENGTH_SHORT).show();

            return;
          }

        }
      }

      if(paymentMethod.equals("02")) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
        if (jsonObject.has("data")) {
          JsonObject dataRoot = jsonObject.get("data").getAsJsonObject();
          if (!dataRoot.getAsJsonObject().has("appPayRequest")) {

            Toast.makeText(HeadWebActivity.this,"支付参数错误",Toast.LENGTH_SHORT).show();

            return;
          }

        }

      }
      // Expected shape: {"payment": 2, "data": {"transaction_id": 57}} sets transactionId to 57
      // and paymentGateway to 2 before polling. Without "transaction_id", nothing happens.
      if(paymentMethod.equals("04")) {
      	// DBS
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
        if (jsonObject.has("data")) {
          JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
          if (dataObject.has("transaction_id")) {
            transactionId = dataObject.get("transaction_id").getAsLong();
            paymentGateway = jsonObject.get("payment").getAsInt();
            pollDbsPayment();
          }
        }
      }

      if(paymentMethod.equals("03")) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
        if (jsonObject.has("data")) {
          JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
          if (dataObject.has("transaction_id")) {
            // Resetting here makes the first OCBC poll show the loading dialog even if an earlier
            // round left a count behind.
            retryCount = 0;
            transactionId = dataObject.get("transaction_id").getAsLong();
            paymentGateway = jsonObject.get("payment").getAsInt();
            pollOcbcPayment();
          }
        }
      }

    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through web history before leaving the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      if(webView.canGoBack()){
        webView.goBack();
        return true;
      }else{
        finish();
        return true;
      }
    }
    // Other keys return false without calling super, so this activity does not mark them handled.
    return false;
  }

  @Override
  protected int getLayoutId() {
    // The layout must hold the views webView1 and title_bar that initData looks up.
    return R.layout.activity_main_web;
  }
}

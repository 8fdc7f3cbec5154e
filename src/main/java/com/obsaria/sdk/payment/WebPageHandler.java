/*
 * Drives the payment WebView's page events and turns them into OnPaymentListener calls. load
 * builds the payment URL or reports no internet; onPageStarted watches for the merchant approval,
 * unapproval and return URLs, and handleReturnUrl parses TxnStatus from a return URL into a
 * payment result. onPageFinished starts a payment expiry timer, with timerRunning keeping it to
 * one countdown at a time, and cleanUp or cancelTimeout stops it. SSL handshake failures are
 * reported as status -6767.
 */
package com.obsaria.sdk.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.obsaria.sdk.Logger;
import com.obsaria.sdk.RequestHasher;
import com.obsaria.sdk.Utils;
import com.obsaria.sdk.callback.WebInteractor;

/**
 * HTML webpage custom handling
 *
 */

public class WebPageHandler implements WebInteractor<OnPaymentListener> {

  private final String returnUrl;
  private final RequestHasher config;
  private final Bundle args;
  private final Context context;
  /**
   * Passed as the redirect flag of each onPaymentResult built from a return URL.
   */
  private boolean triggerReturnUrl;
  /**
   * The payment expiry timer; each startTimeout replaces this reference.
   */
  private CountDownTimer timer;
  /**
   * Keeps onPageFinished from starting a second timer while one is counting down.
   */
  private boolean timerRunning = false;

  public WebPageHandler(Context context, Bundle args) {
    this.context = context;
    this.args = args;
    config = RequestHasher.getInstance();
    returnUrl = config.getReturnUrl(context, args);
    triggerReturnUrl = args.getBoolean("TriggerReturnURL");
  }

  @Override
  public void cleanUp() {
    cancelTimeout();
  }

  public void handleReturnUrl(WebView view, String url, Bundle args, OnPaymentListener listener) {

    // Query strings are stripped from both sides, so only the base of the merchant return URL has
    // to match; other URLs are ignored.
    if (Utils.stripQuery(url).contains(Utils.stripQuery(args.getString("MerchantReturnURL")))) {
      Uri uri = Uri.parse(url);

      // A return URL without an all-digits TxnStatus is handed to the listener as a return page
      // instead of a result.
      if (uri.getEncodedQuery() != null &&
          !TextUtils.isEmpty(uri.getQueryParameter("TxnStatus")) &&
          TextUtils.isDigitsOnly(uri.getQueryParameter("TxnStatus"))) {
        try {
          Logger.debug("HostInteractor", "beforePageStarted: Query params exist");
          int status = Integer.parseInt(uri.getQueryParameter("TxnStatus"));
          Intent result = Utils.createResultIntent(status, uri.getQueryParameter("TxnMessage"),
              Utils.queryToJson(uri));
          listener.onPaymentResult(status, result, triggerReturnUrl);
        } catch (NumberFormatException e) {
          Logger.exception("HostInteractor", "TxnStatus is not numerical ", e);
          listener.onReturnPage(view);
        }
      } else {
        Logger.debug("HostInteractor", "Got return url ");
        listener.onReturnPage(view);

      }
    }
  }

  @Override
  public void onPageFinished(WebView view, String url, Bundle args, OnPaymentListener listener) {

    Logger.debug("HostInteractor", "onPageFinished: " + url);
    listener.onPageFinished();

    // PaymentTimeOut is in seconds; Bundle.getInt yields 0 when the key is absent, and only a
    // negative value disables the timer.
    int timeout = args.getInt("PaymentTimeOut");
    if (timeout > -1 && !timerRunning) {
      startTimeout(timeout, listener);
    }

    listener.onPageReady(view);
  }


  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  @Override
  public void onPageStarted(WebView view, String url, Bundle args, OnPaymentListener listener) {

    Logger.debug("HostInteractor", "onPageStarted:" + url);

    // The unapproval URL is checked only when no approval URL is configured; either match triggers
    // onReturnPage.
    if (!TextUtils.isEmpty(args.getString("MerchantApprovalURL"))) {
      if (url.contains(args.getString("MerchantApprovalURL"))) {
        Logger.debug("HostInteractor", "Got approval url ");
        listener.onReturnPage(view);
      }
    } else if (!TextUtils.isEmpty(args.getString("MerchantUnApprovalURL"))) {
      if (url.contains(args.getString("MerchantUnApprovalURL"))) {
        Logger.debug("HostInteractor", "Got unapproval url ");
        listener.onReturnPage(view);
      }
    }

    // Runs after the approval checks on every page start, whatever they matched.
    handleReturnUrl(view, url, args, listener);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl,
                              Bundle args, OnPaymentListener listener) {

    // Only the SSL handshake failure produces a callback; other error codes are ignored here.
    if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
      Logger.error("HostInteractor", "SSL handshake error");
      listener.onPaymentResult(-6767, Utils.createResultIntent(
          -6767,
          errorCode + ":" + description,
          ""), false);
    }
  }

  @Override
  public void load(OnPaymentListener listener) {
    // Without a network no URL is built; otherwise the listener receives the payment URL built
    // from the args and return URL.
    if (!Utils.isNetworkAvailable(context)) {
      listener.onNoInternet();
    } else {
      listener.onUrlLoaded(Utils.buildPaymentUrl(context, args, returnUrl));
    }
  }

  public void startTimeout(int timeout, final OnPaymentListener listener) {

    // Seconds are converted to milliseconds with 1 s ticks; for example 300 gives a 300000 ms
    // countdown.
    timer = new CountDownTimer(timeout * 1000, 1000) {

      public void onTick(long millisUntilFinished) {
        Logger.debug("HostInteractor", "onTick():: payment timer");
      }

      public void onFinish() {
        Logger.debug("HostInteractor", "goFinish():: payment timer");
        listener.onPaymentExpired();
        // Clearing the flag lets a later onPageFinished start a new timer.
        timerRunning = false;
      }

    };

    listener.onPaymentTimeoutStarted();

    Logger.debug("HostInteractor", "payment time-out started");

    timer.start();
    timerRunning = true;
  }

  public void cancelTimeout() {
    // Does nothing if no timer was ever started; the cancelled timer stays referenced.
    if (timer != null) {
      timer.cancel();
      timerRunning = false;
    }
  }

}

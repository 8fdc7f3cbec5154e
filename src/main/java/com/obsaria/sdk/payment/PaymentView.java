/*
 * Callbacks a host view implements to react to the payment WebView's lifecycle: page loading and
 * readiness, SSL errors, cancellation, no network, redirects and the final result.
 */
package com.obsaria.sdk.payment;

import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Customizable view to respond to payment state
 *
 */

public interface PaymentView {

  void onResult(int status, Intent data, boolean redirectMode);

  void onAttached(WebView v);

  void onPageReady(WebView v);

  void onCompleted();

  void onLoading();

  void onPageLoaded();

  void onSslError(SslErrorHandler handler);

  void onCancel();

  void onNoNetwork();

  void onClosed();

  void onDismiss();

  void onProgress();

  void onRedirect(String url);
}

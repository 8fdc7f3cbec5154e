/*
 * Contract between the checkout UI and the logic that interprets URLs, page content and status
 * queries, reporting each outcome to an OnPaymentListener.
 */
package com.obsaria.sdk.payment;

import android.os.Bundle;

/**
 * Interactor for the payment checkout
 *
 */

public interface PaymentSession {

  void handleUrl(OnPaymentListener listener, String url, String resultUrl);

  void markHandled();

  void handleResult(String result, String content, OnPaymentListener listener);

  void cleanUp();

  void startPayment(Bundle bundle, OnPaymentListener listener);

  void cancel(OnPaymentListener listener);

}

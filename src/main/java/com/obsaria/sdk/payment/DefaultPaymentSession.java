/*
 * Turns what the checkout page produced into a payment result for an OnPaymentListener: a redirect
 * URL's query, a JSON string, HTML form fields, or a status query polled against the gateway.
 * handleUrl, handleResult and startPayment each end in a listener callback, most often
 * onPaymentResult with an Intent from Utils.createResultIntent. The resultHandled flag is shared
 * between calls: handleUrl sets it when no result is found and then answers onAlreadyHandled until
 * cleanUp clears it. For MPE tokens, handleUrl only asks for confirmation, and cancel must follow
 * to report the buyer cancellation.
 */
package com.obsaria.sdk.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.obsaria.sdk.Logger;
import com.obsaria.sdk.RequestHasher;
import com.obsaria.sdk.Utils;
import com.obsaria.sdk.callback.StringCallback;
import com.obsaria.sdk.request.QueryRequest;
import com.obsaria.sdk.response.ExtendedResponse;

/**
 * Implementation of PaymentSession
 *
 */

public class DefaultPaymentSession implements PaymentSession {

  private Context context;
  private Bundle args;
  private RequestHasher config;
  /**
   * Resolved once from the hasher for these args; handleUrl looks for it inside the page contents.
   */
  private String returnUrl;
  /**
   * Flag to check if result has been handled.
   */
  boolean resultHandled = false;
  /**
   * True when the TokenType arg is MPE, ignoring case; cancel clears it so later URLs take the
   * normal path.
   */
  private boolean isMpe = false;
  /**
   * Set when handleUrl has asked for cancel confirmation in MPE mode; cancel consumes it to report
   * -999 once.
   */
  private boolean mpeCancelPending = false;
  /**
   * Number of delayed re-queries startPayment has made while the gateway answers status 2; reset
   * to 0 when polling gives up.
   */
  int pollCount = 0;
  /**
   * From the TriggerReturnURL arg; passed as the redirect flag of onPaymentResult, and in
   * handleUrl it decides whether a result URL is loaded instead of parsed.
   */
  final boolean triggerReturnUrl;

  public DefaultPaymentSession(Context context, Bundle args) {

    this.context = context;
    this.args = args;

    config = RequestHasher.getInstance();
    returnUrl = config.getReturnUrl(context, args);

    // Bundle.getString returns null for a missing key, so the args must carry TokenType.
    isMpe = args.getString("TokenType").equalsIgnoreCase("MPE");
    triggerReturnUrl = args.getBoolean("TriggerReturnURL");
  }

  @Override
  public void handleUrl(OnPaymentListener listener, String contents, String resultUrl) {

    // In MPE mode every URL only triggers a cancel confirmation; the result is reported later by
    // cancel.
    if (isMpe) {
      listener.onConfirmCancel();
      mpeCancelPending = true;

    } else if (!resultHandled) {

      // No result URL: contents that do not mention the return URL count as no result and lock
      // further handling; otherwise the buyer is treated as having cancelled.
      if (TextUtils.isEmpty(resultUrl)) {

        if (!TextUtils.isEmpty(contents) && !contents.contains(returnUrl)) {
          resultHandled = true;
          listener.onResultNotFound();
        } else {
          listener.onPaymentResult(-999, Utils.createResultIntent(
              -999, "Buyer cancelled", ""), false);
        }

      } else if (contents.contains(returnUrl) && !TextUtils.isEmpty(resultUrl)) {
        // Return URL set
        Uri uri = Uri.parse(resultUrl);

        // TxnStatus must be present and all digits; for example TxnStatus=0 passes, while a
        // missing value or -1 falls through to the buyer-cancelled result.
        if (uri.getEncodedQuery() != null &&
           !TextUtils.isEmpty(uri.getQueryParameter("TxnStatus")) &&
            TextUtils.isDigitsOnly(uri.getQueryParameter("TxnStatus"))) {

          // With TriggerReturnURL set, the listener loads the result URL itself rather than
          // receiving a parsed result.
          if (triggerReturnUrl) {
            listener.onUrlLoaded(resultUrl);

          } else {
            Logger.debug("PaymentInteractorImpl", "onPageStarted: Query params exist");

            // Example: a query of TxnStatus=0&TxnMessage=OK gives status 0, message OK and the
            // whole query as JSON via Utils.queryToJson.
            int status = Integer.parseInt(uri.getQueryParameter("TxnStatus"));
            Intent result = Utils.createResultIntent(status, uri.getQueryParameter("TxnMessage"),
                Utils.queryToJson(uri));
            listener.onPaymentResult(status, result, false);

          }
        } else {
          listener.onPaymentResult(-999, Utils.createResultIntent(
              -999, "Buyer cancelled", ""), false);
        }

      } else {
        // Reached when a result URL is set but the contents lack the return URL.
        resultHandled = true;
        listener.onResultNotFound();
      }
    } else {
      listener.onAlreadyHandled();
    }
  }

  @Override
  public void markHandled() {
    // Makes later handleUrl calls answer onAlreadyHandled until cleanUp resets the flag.
    resultHandled = true;
  }

  @Override
  public void handleResult(String result, String content, OnPaymentListener listener) {

    // A JSON result string takes precedence over page content; with neither, no result is found.
    if (!TextUtils.isEmpty(result)) {
      parseJsonResult(result, listener);
    } else if (!TextUtils.isEmpty(content)) {
      parseHtmlResult(content, listener);
    } else {
      listener.onResultNotFound();
    }
  }

  @Override
  public void cleanUp() {
    resultHandled = false;
  }

  @Override
  public void startPayment(final Bundle paymentRequestArgs, final OnPaymentListener listener) {
    // Default timeout of 5s
    // Default 1min for status polling

    final RequestHasher hasher = RequestHasher.getInstance();
    // Query the transaction for its status
    QueryRequest.QueryRequestBuilder builder = new QueryRequest.QueryRequestBuilder();
    builder.setAmount(paymentRequestArgs.getString("Amount"));
    builder.setCurrencyCode(paymentRequestArgs.getString("CurrencyCode"));
    builder.setPaymentId(paymentRequestArgs.getString("PaymentID"));
    builder.setServiceId(paymentRequestArgs.getString("ServiceID"));
    builder.setPymtMethod(paymentRequestArgs.getString("PymtMethod"));
    builder.setGatewayUrl(paymentRequestArgs.getString("PaymentGateway"));
    builder.setPassword(paymentRequestArgs.getString("Password"));

    Bundle queryRequestArgs = builder.build();

    // The query runs asynchronously; the callback either reports the final status or schedules
    // this method again.
    hasher.queryStatus(context, queryRequestArgs, new StringCallback() {
      @Override
      public void onStringResponse(ExtendedResponse response) {
        final int status = Integer.parseInt(response.getStatus());

        // Status 2 is retried rather than reported, as long as retries remain.
        if (status == 2) {

          // Each retry waits 5 s, so up to 12 retries and 13 queries run before a status of 2 is
          // reported as it stands.
          if (pollCount < 12) {

            // Restart timer
            new CountDownTimer(5000L, 100) {
              @Override
              public void onTick(long l) {
              }

              @Override
              public void onFinish() {
                pollCount++;
                // Re-enters startPayment with the same args, building a fresh query.
                startPayment(paymentRequestArgs, listener);
              }
            }.start();

          } else {

            // Resets the counter so a later startPayment polls the full 12 times again.
            pollCount = 0;
            resultHandled = false; // Mark as unhandled since we exited due to a timeout
            Intent result = Utils.createResultIntent(status, response.getMessage(), response.getRawResponse());
            listener.onPaymentResult(status, result, triggerReturnUrl);
          }

        } else {
          Intent result = Utils.createResultIntent(status, response.getMessage(), response.getRawResponse());
          listener.onPaymentResult(status, result, triggerReturnUrl);
        }
      }

      @Override
      public void onError(Exception e) {
        // Any failure of the status query is reported as status -2.
        Intent result = Utils.createResultIntent(-2,
            "Getting status from the server failed.", "");
        listener.onPaymentResult(-2, result, triggerReturnUrl);
      }
    });
  }

  @Override
  public void cancel(OnPaymentListener listener) {
    // Cancelling leaves MPE mode for the rest of the session.
    isMpe = false;

    // Reports cancellation only if handleUrl asked for confirmation first; the flag is cleared so
    // it is reported once.
    if (mpeCancelPending) {
      listener.onPaymentResult(-999, Utils.createResultIntent(
          -999, "Buyer cancelled", ""), false);
      mpeCancelPending = false;
    }
  }

  /**
   * Needs TxnStatus parseable as an integer plus TxnMessage; a missing key, non-numeric status or
   * malformed JSON all go to onResultNotFound.
   */
  private void parseJsonResult(String content, OnPaymentListener listener) {

    // Retrieve int
    try {
      Logger.debug("PaymentInteractorImpl", "returnJSONResult: " + content);

      JSONObject json = new JSONObject(content);
      int status = Integer.parseInt(json.getString("TxnStatus"));
      String statusMessage = json.getString("TxnMessage");

      Logger.debug("PaymentInteractorImpl", "result " + json.toString());
      listener.onPaymentResult(status, Utils.createResultIntent(status, statusMessage, json.toString()), triggerReturnUrl);

    } catch (Exception ex) {
      listener.onResultNotFound();
    }
  }

  /**
   * Parse the HTML received and in search of Payment Result
   *
   * @param html the HTML content
   */
  public void parseHtmlResult(String html, OnPaymentListener listener) {

    Logger.debug("PaymentInteractorImpl", "parseContent " + html);
    try {

      // Reads the HTML line by line and collects each name/value attribute pair into JSON, later
      // lines overwriting earlier ones with the same name.
      String[] array = html.split("\n");
      int arrayLength = array.length;
      // Example: a line holding name="TxnStatus" and later value="0" yields key TxnStatus with
      // value 0; both attributes must sit on one line, name first.
      String regex = "name=\"(.+)\".+value=\"(.*)\"";
      JSONObject json = new JSONObject();

      /*
       * i = 1 because we want to skip the first line
       */
      for (int i = 1; i < arrayLength; i++) {
        String s = array[i].trim();

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);

        if (m.find()) {
          Logger.debug("PaymentInteractorImpl", s + " matches true");
          json.put(m.group(1), m.group(2));
        }
      }

      // If the fields lack TxnStatus or TxnMessage, the exception path reports no result.
      int status = Integer.parseInt(json.getString("TxnStatus"));
      String statusMessage = json.getString("TxnMessage");

      Logger.debug("PaymentInteractorImpl", "result " + json.toString());
      listener.onPaymentResult(status, Utils.createResultIntent(status, statusMessage, json.toString()), triggerReturnUrl);
    } catch (Exception ex) {

      listener.onResultNotFound();
    }
  }
}

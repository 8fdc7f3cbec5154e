package com.obsaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obsaria.sdk.callback.JsonCallback;
import com.obsaria.sdk.callback.StringCallback;
import com.obsaria.sdk.payment.PaymentActivity;
import com.obsaria.sdk.request.PaymentRequest;
import com.obsaria.sdk.request.QueryRequest;
import com.obsaria.sdk.response.ExtendedResponse;
import com.obsaria.sdk.response.ResponseData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point (one instance per process): starts a payment, fetches the FPX bank list,
 * queries a payment's status, and gives the gateway URL and secure value of a request bundle.
 */
public class RequestHasher {

    /**
     * Request code of the payment page; the calling activity gets the result in onActivityResult.
     */
    private static final int PAYMENT_REQUEST_CODE = 321;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static RequestHasher instance;

    private RequestQueue queue;

    private RequestHasher() {
    }

    public static synchronized RequestHasher getInstance() {
        if (instance == null) {
            instance = new RequestHasher();
        }
        return instance;
    }

    /**
     * Opens the payment page for a bundle built by RequestKeys.RequestKeysBuilder. The result
     * comes back to the activity under request code 321, with TxnStatus as the result code.
     */
    public void executePayment(Bundle params, Activity activity) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtras(params);
        // The calling activity must check this code in onActivityResult.
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    /**
     * Fetches the FPX bank list for a bundle built by PaymentRequest.PaymentRequestBuilder. The
     * gateway answers JSON; its "DD" (direct debit) object goes to the response part, "WA"
     * (wallets) to the result part and "OTC" (over the counter) to the extra part of the
     * ResponseData. Both callbacks run on the main thread.
     */
    public void getBankList(Activity activity, Bundle params, final JsonCallback callback) {
        String url = buildUrl(params, PaymentRequest.secureParams, PaymentRequest.hashParams);
        send(activity, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseData data = new ResponseData();
                try {
                    JSONObject json = new JSONObject(response);
                    // Each part is optional. A missing key or a non-object value leaves that part
                    // unset, and the callback still gets data.
                    if (json.optJSONObject("DD") != null) {
                        data.setResponseJson(json.getJSONObject("DD"));
                    }
                    if (json.optJSONObject("WA") != null) {
                        data.setResultJson(json.getJSONObject("WA"));
                    }
                    if (json.optJSONObject("OTC") != null) {
                        data.setExtraJson(json.getJSONObject("OTC"));
                    }
                } catch (JSONException e) {
                    callback.onError(e);
                    return;
                }
                callback.onResponse(data);
            }
        }, callback);
    }

    /**
     * Asks the gateway for the status of a payment, with a bundle built by
     * QueryRequest.QueryRequestBuilder. The gateway answers a query string such as
     * "TxnStatus=0&TxnMessage=...&PaymentID=..."; an answer without TxnStatus goes to onError.
     */
    public void queryStatus(Context context, Bundle params, final StringCallback callback) {
        String url = buildUrl(params, QueryRequest.secureParams, QueryRequest.queryParams);
        send(context, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The "?" prefix lets Uri parse the bare query string; trim drops surrounding
                // whitespace such as a trailing newline.
                Uri uri = Uri.parse("?" + response.trim());
                String status = uri.getQueryParameter("TxnStatus");
                try {
                    // Parsing only checks the value; it is kept as a string. A missing value is
                    // null, and parseInt(null) also throws NumberFormatException.
                    Integer.parseInt(status);
                } catch (NumberFormatException e) {
                    callback.onError(new IOException("No TxnStatus in the query response: " + status));
                    return;
                }
                ExtendedResponse result = new ExtendedResponse();
                result.setStatus(status);
                result.setMessage(uri.getQueryParameter("TxnMessage"));
                result.setPaymentId(uri.getQueryParameter("PaymentID"));
                result.setRawResponse(response);
                callback.onStringResponse(result);
            }
        }, callback);
    }

    /**
     * The URL of the payment pages; a page under it is still a gateway page, not the merchant's.
     */
    public String getReturnUrl(Context context, Bundle params) {
        return Utils.replaceSemicolons(params.getString("PaymentGateway"));
    }

    /**
     * The merchant password, which starts every request hash.
     */
    public String getSecureValue(Context context, Bundle params) {
        return params.getString("Password");
    }

    /**
     * The gateway URL with every field of the bundle but the secure ones, and HashValue: the
     * SHA-256 of the secure value followed by the hash fields in order.
     */
    private String buildUrl(Bundle params, String[] secureParams, String[] hashFields) {
        // A copy, because params must keep the secure fields for the hash below.
        Bundle urlParams = new Bundle(params);
        for (String secure : secureParams) {
            urlParams.remove(secure);
        }
        Uri.Builder builder = Uri.parse(params.getString("PaymentGateway")).buildUpon();
        for (String key : urlParams.keySet()) {
            Object value = urlParams.get(key);
            // Null and empty values stay out of the URL. The hash still takes an absent field as
            // "".
            if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        StringBuilder hashInput = new StringBuilder();
        // The order is the secure value, then the hash fields in array order: with "pw" and fields
        // "A", "B" the input is "pwAB".
        hashInput.append(getSecureValue(null, params));
        for (String field : hashFields) {
            hashInput.append(params.getString(field, ""));
        }
        builder.appendQueryParameter("HashValue", Utils.sha256(hashInput.toString()));
        return builder.build().toString();
    }

    private void send(Context context, String url, Response.Listener<String> listener,
                      final com.obsaria.sdk.callback.ErrorCallback<?> errorCallback) {
        if (queue == null) {
            // The application context keeps the long-lived queue from holding an activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        Logger.debug(RequestHasher.class.getSimpleName(), "request: " + Utils.stripQuery(url));
        queue.add(new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorCallback.onError(error);
            }
        }));
    }
}

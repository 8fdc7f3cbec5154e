package com.zenvetia.diibear.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

/**
 * PayPal 支付助手：screens register while they are shown (register/startService, unregister/
 * stopService), start a payment with startPayment(), and pass the result of request code 1 to
 * handleActivityResult. The PayPal SDK is not served in this build, so startPayment() opens no
 * payment window and every order stays unpaid; a result is reported as paid only when it carries
 * an approved confirmation.
 */
public class PaymentHelper {

    /**
     * Request code of the payment window; screens pass results of this code to
     * handleActivityResult.
     */
    public static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Result extra holding the payment confirmation as JSON, {"response": {"state": "approved"}}.
     */
    public static final String EXTRA_CONFIRMATION = "payment_confirmation";

    public interface PaymentCallback {
        void onConfirmSuccess();

        void onConfirmNetworkError();

        void onCustomerCanceled();

        void onInvalidPaymentConfiguration();
    }

    private static PaymentHelper instance;

    private final Set<Context> registered = new HashSet<>();

    public static synchronized PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
        }
        return instance;
    }

    public void register(Context context) {
        registered.add(context);
    }

    public void unregister(Context context) {
        registered.remove(context);
    }

    public void startService(Context context) {
        register(context);
    }

    public void stopService(Context context) {
        unregister(context);
    }

    /**
     * Asks for a payment of amount (e.g. "1") in currency (e.g. "USD") for productName. With no
     * payment gateway available nothing is charged and no result comes back.
     */
    public void startPayment(Context context, String amount, String currency, String productName) {
        // Calls from an unregistered context are only logged. Contexts stay in the set until
        // unregister() or stopService() removes them.
        if (!registered.contains(context)) {
            LogUtil.log("PaymentHelper: startPayment() from a screen that did not register");
            return;
        }
        LogUtil.log("PaymentHelper: no payment gateway, " + productName + " " + amount + " " + currency + " stays unpaid");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, PaymentCallback callback) {
        if (requestCode != REQUEST_CODE_PAYMENT || callback == null) {
            return;
        }
        // Cancel is checked before the data, so a cancel with no intent still reaches
        // onCustomerCanceled().
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCustomerCanceled();
            return;
        }
        String confirmation = data == null ? null : data.getStringExtra(EXTRA_CONFIRMATION);
        // Any result code other than OK or CANCELED, or an OK with no confirmation, is reported as
        // an invalid configuration.
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(confirmation)) {
            callback.onInvalidPaymentConfiguration();
            return;
        }
        String state;
        try {
            // Text that is not JSON, or a root or "response" that is not an object, throws; the
            // catch turns these into onInvalidPaymentConfiguration().
            JsonObject response = new JsonParser().parse(confirmation).getAsJsonObject().getAsJsonObject("response");
            state = response == null || !response.has("state") ? null : response.get("state").getAsString();
        } catch (RuntimeException e) {
            callback.onInvalidPaymentConfiguration();
            return;
        }
        // Only the exact lowercase "approved" counts as paid. A missing state or any other state
        // is reported as canceled.
        if ("approved".equals(state)) {
            callback.onConfirmSuccess();
        } else {
            callback.onCustomerCanceled();
        }
    }
}

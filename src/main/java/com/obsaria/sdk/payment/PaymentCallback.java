/*
 * Declares callbacks for posting a form, closing, showing a message and loading a URL.
 */
package com.obsaria.sdk.payment;

public interface PaymentCallback {
    void submitForm(String actionUrl, String method, String fieldsString);

    void dismiss();

    void showMessage(String message);

    void loadUrl(String masterpassInitUrl);
}

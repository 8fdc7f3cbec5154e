package com.obsaria.sdk.response;

/**
 * <p>Extended class from ResponseFields to assist in representing the data of a payment response.</p>
 * <p>
 */
public class ExtendedResponse extends ResponseFields {

    /**
     * The response text exactly as the gateway sent it.
     */
    private String rawResponse = "";

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    /**
     * <p>Fires when a payment was approved.</p>
     *
     * @param result the string result.
     */
    public void onPaymentSuccess(String result) {
    }

    /**
     * <p>Fires when a payment was rejected.</p>
     *
     * @param result the string result.
     */
    public void onPaymentFailure(String result) {
    }
}

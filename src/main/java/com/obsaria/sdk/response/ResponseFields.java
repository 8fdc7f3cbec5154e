package com.obsaria.sdk.response;

/**
 * <p>Class to provide logic for fields expected to represent the data response of a payment response.</p>
 * <p>
 */
public class ResponseFields {

    /**
     * The fields start empty, and the setters accept null.
     */
    private String message = "";
    private String paymentId = "";
    private String status = "";


    /**
     * <p>Retrieves the message received from the payment response.</p>
     *
     * @return the transaction message
     */
    public String getMessage() {
        return message;
    }


    /**
     * Retrieves the result status from the payment response.
     * <p>
     *
     * @return the transaction status
     */
    public String getStatus() {
        return status;
    }


    /**
     * Retrieves the payment id from the payment response.
     * <p/>
     *
     * @return the payment id
     */
    public String getPaymentId() {
        return paymentId;
    }


    /**
     * <p>Sets the message returned by the payment service.</p>
     *
     * @param statusMessage the description of the status code
     */
    public void setMessage(String statusMessage) {
        this.message = statusMessage;
    }


    /**
     * <p>Sets the payment status code in this ResponseData.</p>
     *
     * @param status the status code
     */
    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * <p>Sets the payment id in this ResponseData.</p>
     *
     * @param paymentId the payment id
     */
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

}

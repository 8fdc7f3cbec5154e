package com.obsaria.sdk.request;

import android.os.Bundle;

import com.obsaria.sdk.Utils;

/**
 * <p>Class to create a Payment Request bundle.</p>
 *
 *
 */
public class PaymentRequest {

    /**
     * The constant for SOP transaction type.
     */
    public static String transactionType = "SOPBL";

    /**
     * The list of fields expected by the sdk for payments.
     */
    public static String[] hashParams = new String[]{"ServiceID", "DateTime", "CurrencyCode"};

    /**
     * The fields that should be purged from the requesting fields.
     */
    public static String[] secureParams = new String[]{"PaymentGateway", "Password"};


    /**
     * PaymentRequestBuilder for building the payment request
     *
     * <p>
     *
     */
    public static class PaymentRequestBuilder {

        /**
         * Fixed at SOPBL; build always writes it and no setter changes it.
         */
        private final String transactionType = PaymentRequest.transactionType;
        /**
         * The fields default to empty strings, so build never stores null unless a setter is
         * passed null.
         */
        private String serviceID = "";
        private String currency = "";
        /**
         * This default gateway differs in letter case from the live URL that setTestMode(false)
         * sets.
         */
        private String gateway = "https://securepay.gateway.example/IPG/Payment.aspx";
        private String password = "";

        public PaymentRequestBuilder() {
        }

        /**
         * Every call creates a new bundle; DateTime is taken at build time in Unix seconds, for
         * example 1700000000.
         */
        public Bundle build() {
            Bundle bundle = new Bundle();

            bundle.putString("TransactionType", transactionType);
            bundle.putString("ServiceID", serviceID);
            bundle.putString("CurrencyCode", currency);
            // PaymentGateway and Password are listed in secureParams, which marks them to be
            // purged from the requesting fields.
            bundle.putString("PaymentGateway", Utils.gatewayUrl(gateway));
            bundle.putString("Password", password);
            bundle.putString("DateTime", Long.valueOf(System.currentTimeMillis() / 1000L).toString());

            return bundle;
        }


        /**
         * <p>Set the currency used for the payment. For example, USD, SGD, MYR.</p>
         *
         * @param currency string for currency.
         * @return the PaymentRequestBuilder instance.
         */
        public PaymentRequestBuilder setCurrencyCode(String currency) {
            this.currency = currency;
            return this;
        }


        /**
         * Controls the gateway url based on test mode or live mode desired to be used.
         * By default, the library uses live mode.
         *
         * @param useTestMode whether the payment should be in "live" or sandbox mode
         * @return the PaymentRequestBuilder instance.
         */
        public PaymentRequestBuilder setTestMode(boolean useTestMode) {
            // Calling this always overwrites the default gateway, so setTestMode(false) replaces
            // the default with the lowercase live URL.
            this.gateway = useTestMode ? "https://test2pay.gateway-test.example/IPGSG/Payment.aspx" : "https://securepay.gateway.example/ipg/payment.aspx";
            return this;
        }

        /**
         * The shopping cart password.
         *
         * @param password password for secure payment.
         * @return the PaymentRequestBuilder instance.
         */
        public PaymentRequestBuilder setPassword(String password) {
            this.password = password;
            return this;
        }


        /**
         * <p>Merchants, shopping cart Id that is used to identify the merchants' shopping
         * cart in the database; provided upon registration.</p>
         * <p>
         * <p><b>Live Mode: </b>ID provided by the payment gateway</p>
         *
         * @param serviceId Merchant id provided
         * @return the PaymentRequestBuilder instance.
         */
        public PaymentRequestBuilder setServiceId(String serviceId) {
            this.serviceID = serviceId;
            return this;
        }

    }

}

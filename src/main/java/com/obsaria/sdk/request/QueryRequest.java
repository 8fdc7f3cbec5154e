package com.obsaria.sdk.request;

import android.os.Bundle;

import com.obsaria.sdk.Utils;

/**
 * <p>Class to create a Query Request bundle.</p>
 *
 *
 */
public class QueryRequest extends BaseRequest {

    /**
     * The constant for Query transaction type.
     */
    public static String transactionType = "QUERY";

    /**
     * The list of fields expected by the sdk for query.
     */
    public static String[] queryParams = new String[]{"ServiceID", "PaymentID", "Amount", "CurrencyCode"};
    /**
     * The fields that should be purged from the requesting fields.
     */
    public static String[] secureParams = new String[]{"PaymentGateway", "Password"};


    /**
     * QueryRequestBuilder for building the query request
     *
     * <p/>
     *
     */
    public static class QueryRequestBuilder {

        /**
         * Fixed at QUERY; build always writes it.
         */
        private final String transactionType = QueryRequest.transactionType;
        /**
         * All fields default to empty strings, so an unset field is sent as an empty value, not
         * left out.
         */
        private String pymtMethod = "";
        private String serviceID = "";
        private String paymentId = "";
        private String amount = "";
        private String currency = "";
        /**
         * The default gateway holds until setGatewayUrl replaces it.
         */
        private String gateway = "https://securepay.gateway.example/IPG/Payment.aspx";
        private String password = "";

        public QueryRequestBuilder() {

        }

        /**
         * Each call builds a new bundle from the current field values, and the builder can be
         * reused.
         */
        public Bundle build() {
            Bundle bundle = new Bundle();

            bundle.putString("TransactionType", transactionType);
            bundle.putString("PymtMethod", pymtMethod);
            bundle.putString("ServiceID", serviceID);
            bundle.putString("Amount", amount);
            bundle.putString("CurrencyCode", currency);
            bundle.putString("PaymentID", paymentId);
            bundle.putString("PaymentGateway", Utils.gatewayUrl(gateway));
            // PaymentGateway and Password are listed in secureParams to be purged from the
            // requesting fields.
            bundle.putString("Password", password);

            return bundle;
        }


        /**
         * <p>Set the amount used for the query.</p>
         *
         * @param amount Payment amount to be used in query
         * @return This instance of the QueryRequestBuilder
         */
        public QueryRequestBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }


        /**
         * <p>Set the currency used for the query. For example, USD, SGD, MYR.</p>
         *
         * @param currency Payment currency to user for query
         * @return This instance of the QueryRequestBuilder
         */
        public QueryRequestBuilder setCurrencyCode(String currency) {
            this.currency = currency;
            return this;
        }

        /**
         * The shopping cart password.
         *
         * @param password Vendor password to use for query
         * @return This instance of the QueryRequestBuilder
         */
        public QueryRequestBuilder setPassword(String password) {
            this.password = password;
            return this;
        }


        /**
         * <p>Set the gateway page used to run the query on.</p>
         *
         * @param gateway Gateway page to use for query
         * @return This instance of the QueryRequestBuilder
         */
        public QueryRequestBuilder setGatewayUrl(String gateway) {
            this.gateway = gateway;
            return this;
        }

        /**
         * <p>Set the payment id used for the query.</p>
         *
         * @param paymentId Payment id to use for query
         * @return This instance of the QueryRequestBuilder
         */
        public QueryRequestBuilder setPaymentId(String paymentId) {
            this.paymentId = paymentId;
            return this;
        }


        /**
         * <p>Set the payment method used for this query.</p>
         *
         * @param pymtMethod Payment method to use for query
         * @return the QueryRequestBuilder instance.
         */
        public QueryRequestBuilder setPymtMethod(String pymtMethod) {
            this.pymtMethod = pymtMethod;
            return this;
        }

        /**
         * <p>Merchants, shopping cart Id that is used to identify the merchants' shopping
         * cart in the database; provided upon registration.</p>
         * <p/>
         * <p><b>Live Mode: </b>ID provided by the payment gateway</p>
         *
         * @param serviceId Merchant id provided
         * @return This instance of the QueryRequestBuilder
         */
        public QueryRequestBuilder setServiceId(String serviceId) {
            this.serviceID = serviceId;
            return this;
        }

    }

}

package com.obsaria.sdk.request;

import android.os.Bundle;

import com.obsaria.sdk.Utils;

/**
 * <p>Keys of a payment request, and the builder of its bundle. The bundle is what PaymentActivity
 * and CardPaymentFragment read, and what Utils.buildPaymentUrl turns into the payment page URL.</p>
 */
public class RequestKeys extends BaseRequest {

    /**
     * The fields whose values, after the secure value, make up the hash of a payment request, in
     * this order.
     */
    public static String[] hashParams = new String[]{"ServiceID", "PaymentID", "MerchantReturnURL",
            "MerchantCallBackURL", "Amount", "CurrencyCode", "CustIP", "PageTimeout", "Token"};

    /**
     * The fields that should be purged from the requesting fields.
     */
    public static String[] secureParams = new String[]{"PaymentGateway", "Password"};


    /**
     * Builder of the payment request bundle.
     */
    public static class RequestKeysBuilder {

        /**
         * The fields default to empty strings, so build never stores null unless a setter is
         * passed null.
         */
        private String transactionType = "";
        private String paymentMethod = "";
        private String serviceId = "";
        private String paymentId = "";
        private String orderNumber = "";
        private String paymentDesc = "";
        private String merchantName = "";
        private String merchantReturnUrl = "";
        private String merchantCallbackUrl = "";
        private String amount = "";
        private String currencyCode = "";
        private String custName = "";
        private String custEmail = "";
        private String custPhone = "";
        private String languageCode = "";
        private String pageTimeout = "";
        private String param6 = "";
        private String param7 = "";
        private String issuingBank = "";
        private String token = "";
        private String tokenType = "";
        private String password = "";
        /**
         * Defaults to false, so build stores CustConsent false unless setCustConsent(true) is
         * called.
         */
        private boolean custConsent;
        /**
         * The live gateway until setTestMode or setPaymentGateway replaces it; the later call wins.
         */
        private String gateway = "https://securepay.gateway.example/ipg/payment.aspx";

        public RequestKeysBuilder() {
        }

        /**
         * Every call creates a new bundle from the current values. CustIP and HashValue are sent
         * empty (PaymentActivity fills CustIP, Utils computes the hash), and PaymentTimeOut -1 keeps
         * the SDK's own page timer off.
         */
        public Bundle build() {
            Bundle bundle = new Bundle();

            bundle.putString("TransactionType", transactionType);
            bundle.putString("PymtMethod", paymentMethod);
            bundle.putString("ServiceID", serviceId);
            bundle.putString("PaymentID", paymentId);
            bundle.putString("OrderNumber", orderNumber);
            bundle.putString("PaymentDesc", paymentDesc);
            bundle.putString("MerchantName", merchantName);
            bundle.putString("MerchantReturnURL", merchantReturnUrl);
            bundle.putString("MerchantCallBackURL", merchantCallbackUrl);
            bundle.putString("Amount", amount);
            bundle.putString("CurrencyCode", currencyCode);
            bundle.putString("CustName", custName);
            bundle.putString("CustEmail", custEmail);
            bundle.putString("CustPhone", custPhone);
            bundle.putString("CustIP", "");
            bundle.putString("LanguageCode", languageCode);
            // PageTimeout is a string and one of the hash fields. It is separate from the int
            // PaymentTimeOut below.
            bundle.putString("PageTimeout", pageTimeout);
            bundle.putString("Param6", param6);
            bundle.putString("Param7", param7);
            bundle.putString("IssuingBank", issuingBank);
            bundle.putString("Token", token);
            bundle.putString("TokenType", tokenType);
            bundle.putString("HashValue", "");
            // Stored as a boolean, unlike the string fields, so it has to be read with getBoolean.
            bundle.putBoolean("CustConsent", custConsent);
            // Stored as an int, so getString on this key does not return it.
            bundle.putInt("PaymentTimeOut", -1);
            // PaymentGateway and Password are listed in secureParams, so they are kept out of the
            // payment page URL.
            bundle.putString("PaymentGateway", Utils.gatewayUrl(gateway));
            bundle.putString("Password", password);

            return bundle;
        }

        /**
         * Amount is a hash field, so the exact string is hashed. "10.00" and "10" give different
         * hashes for the same sum.
         */
        public RequestKeysBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public RequestKeysBuilder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        /**
         * Whether the buyer agreed to keep the card for later payments.
         */
        public RequestKeysBuilder setCustConsent(boolean custConsent) {
            this.custConsent = custConsent;
            return this;
        }

        public RequestKeysBuilder setCustEmail(String custEmail) {
            this.custEmail = custEmail;
            return this;
        }

        public RequestKeysBuilder setCustName(String custName) {
            this.custName = custName;
            return this;
        }

        public RequestKeysBuilder setCustPhone(String custPhone) {
            this.custPhone = custPhone;
            return this;
        }

        /**
         * Sets the gateway to the test or the live payment page.
         */
        public RequestKeysBuilder setTestMode(boolean useTestMode) {
            // This overwrites any earlier setPaymentGateway value. A later setPaymentGateway
            // overwrites this one.
            this.gateway = useTestMode ? "https://test2pay.gateway-test.example/IPGSG/Payment.aspx" : "https://securepay.gateway.example/ipg/payment.aspx";
            return this;
        }

        /**
         * The bank chosen for an FPX (direct debit) payment.
         */
        public RequestKeysBuilder setIssuingBank(String issuingBank) {
            this.issuingBank = issuingBank;
            return this;
        }

        public RequestKeysBuilder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public RequestKeysBuilder setMerchantCallbackUrl(String merchantCallbackUrl) {
            this.merchantCallbackUrl = merchantCallbackUrl;
            return this;
        }

        public RequestKeysBuilder setMerchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public RequestKeysBuilder setMerchantReturnUrl(String merchantReturnUrl) {
            this.merchantReturnUrl = merchantReturnUrl;
            return this;
        }

        public RequestKeysBuilder setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
            return this;
        }

        /**
         * A hash field, hashed as the string given.
         */
        public RequestKeysBuilder setPageTimeout(String pageTimeout) {
            this.pageTimeout = pageTimeout;
            return this;
        }

        public RequestKeysBuilder setParam6(String param6) {
            this.param6 = param6;
            return this;
        }

        public RequestKeysBuilder setParam7(String param7) {
            this.param7 = param7;
            return this;
        }

        /**
         * Password is listed in secureParams, so it stays in the bundle but is kept out of the
         * payment page URL.
         */
        public RequestKeysBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        public RequestKeysBuilder setPaymentDesc(String paymentDesc) {
            this.paymentDesc = paymentDesc;
            return this;
        }

        /**
         * This replaces whatever setTestMode chose. A null here is passed on to Utils.gatewayUrl
         * at build time.
         */
        public RequestKeysBuilder setPaymentGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        /**
         * A hash field. CardEntryActivity.submitForm puts its own PaymentID into the bundle it
         * returns.
         */
        public RequestKeysBuilder setPaymentId(String paymentId) {
            this.paymentId = paymentId;
            return this;
        }

        /**
         * For example "CC" for card or "DD" for direct debit.
         */
        public RequestKeysBuilder setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        public RequestKeysBuilder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        /**
         * A hash field; when left unset, the empty string is hashed.
         */
        public RequestKeysBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public RequestKeysBuilder setTokenType(String tokenType) {
            this.tokenType = tokenType;
            return this;
        }

        public RequestKeysBuilder setTransactionType(String transactionType) {
            this.transactionType = transactionType;
            return this;
        }
    }
}

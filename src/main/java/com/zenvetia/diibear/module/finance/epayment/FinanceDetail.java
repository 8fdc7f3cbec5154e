/*
 * Holds a status code and one DetailInfo record, each reachable under two names: type and info, or
 * status and detail. DetailInfo stores strings, one int and one double, and most fields have two
 * getter and setter pairs, one named for invoice or credit data and one named for an e-payment
 * credential. Both pairs read and write the same field, so a record filled through one set of
 * names can be read back through the other. Writing a credential overwrites the invoice value that
 * shares its field.
 */
package com.zenvetia.diibear.module.finance.epayment;

public class FinanceDetail {
    /**
     * Backs both getType and getStatus.
     */
    private int type;

    /**
     * Only amount has a single accessor pair; every other field is also reached through a
     * credential-named alias further down.
     */
    public static class DetailInfo {
        private double amount;
        private String invoiceNo;
        private String dateCreated;
        private String reference;
        private String balance;
        private String description;

        public void setRefund(String refund) {
            this.refund = refund;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setOffsetNo(String offsetNo) {
            this.offsetNo = offsetNo;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Also written by setTestEnvironment, since both use the same int field.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setCreditNo(String creditNo) {
            this.creditNo = creditNo;
        }

        public void setReceived(String received) {
            this.received = received;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getAmount() {
            return this.amount;
        }

        public String getInvoiceNo() {
            return this.invoiceNo;
        }

        public String getDateCreated() {
            return this.dateCreated;
        }

        public String getReference() {
            return this.reference;
        }

        public String getBalance() {
            return this.balance;
        }

        public String getDescription() {
            return this.description;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Each field below is shared with a credential alias: for example dueDate holds the page
         * timeout, subject the password and creditNo the token.
         */
        private String dueDate;
        private String subject;

        private String creditNo;
        private String received;
        private String code;
        private String statusName;
        private String remark;
        private String offsetNo;
        private String totalAmount;
        private String refund;
        private String offset;
        private String note;
        private String name;
        private int type;

        public String getRefund() {
            return refund;
        }

        public String getOffset() {
            return offset;
        }

        public String getOffsetNo() {
            return offsetNo;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getName() {
            return name;
        }

        public String getSubject() {
            return subject;
        }

        public String getRemark() {
            return remark;
        }

        public String getCode() {
            return code;
        }

        public String getNote() {
            return note;
        }

        public int getType() {
            return type;
        }

        public String getCreditNo() {
            return creditNo;
        }

        public String getReceived() {
            return received;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        /*
         * The e-payment credentials (get_epayment_credentials) are kept in the fields above, one
         * field per credential as FpxPaymentActivity fills them; these accessors name them after
         * the credential they hold.
         */

        public String getPaymentId() {
            // Payment id and code are one field, so setCode and setPaymentId overwrite each other.
            return code;
        }

        public void setPaymentId(String paymentId) {
            this.code = paymentId;
        }

        public String getParam7() {
            return name;
        }

        public void setParam7(String param7) {
            this.name = param7;
        }

        public int getTestEnvironment() {
            // The test environment flag shares the int type field, so getType returns it once
            // credentials are set.
            return type;
        }

        public void setTestEnvironment(int testEnvironment) {
            this.type = testEnvironment;
        }

        public String getCustomerEmail() {
            // The customer email is kept in dateCreated, so getDateCreated returns the email after
            // setCustomerEmail.
            return dateCreated;
        }

        public void setCustomerEmail(String customerEmail) {
            this.dateCreated = customerEmail;
        }

        public String getMerchantCallbackUrl() {
            return description;
        }

        public void setMerchantCallbackUrl(String merchantCallbackUrl) {
            this.description = merchantCallbackUrl;
        }

        public String getMerchantReturnUrl() {
            // The merchant return URL is kept in offset and the merchant name below it in refund.
            return offset;
        }

        public void setMerchantReturnUrl(String merchantReturnUrl) {
            this.offset = merchantReturnUrl;
        }

        public String getMerchantName() {
            return refund;
        }

        public void setMerchantName(String merchantName) {
            this.refund = merchantName;
        }

        public String getCustomerPhone() {
            return balance;
        }

        public void setCustomerPhone(String customerPhone) {
            this.balance = customerPhone;
        }

        public String getToken() {
            // The token is kept in creditNo, and the token type below it in received.
            return creditNo;
        }

        public void setToken(String token) {
            this.creditNo = token;
        }

        public String getTransactionType() {
            return totalAmount;
        }

        public void setTransactionType(String transactionType) {
            this.totalAmount = transactionType;
        }

        public String getTokenType() {
            return received;
        }

        public void setTokenType(String tokenType) {
            this.received = tokenType;
        }

        public String getParam6() {
            return statusName;
        }

        public void setParam6(String param6) {
            this.statusName = param6;
        }

        public String getPaymentDesc() {
            return remark;
        }

        public void setPaymentDesc(String paymentDesc) {
            this.remark = paymentDesc;
        }

        public String getPageTimeout() {
            return dueDate;
        }

        public void setPageTimeout(String pageTimeout) {
            this.dueDate = pageTimeout;
        }

        public String getServiceId() {
            return note;
        }

        public void setServiceId(String serviceId) {
            this.note = serviceId;
        }

        public String getPassword() {
            // The password is kept in subject, so getSubject returns it.
            return subject;
        }

        public void setPassword(String password) {
            this.subject = password;
        }

        public String getOrderNumber() {
            return offsetNo;
        }

        public void setOrderNumber(String orderNumber) {
            this.offsetNo = orderNumber;
        }

        public String getCurrencyCode() {
            // The currency code is kept in invoiceNo, so getInvoiceNo returns it.
            return invoiceNo;
        }

        public void setCurrencyCode(String currencyCode) {
            this.invoiceNo = currencyCode;
        }

        public String getCustomerName() {
            // The customer name is kept in reference, so getReference returns it.
            return reference;
        }

        public void setCustomerName(String customerName) {
            this.reference = customerName;
        }
    }

    /**
     * Backs both getInfo and getDetail; null until one of their setters runs.
     */
    private DetailInfo info;

    public DetailInfo getInfo() {
        return this.info;
    }

    public int getType() {
        return this.type;
    }

    public void setInfo(DetailInfo detailInfo) {
        this.info = detailInfo;
    }

    public void setType(int i) {
        this.type = i;
    }

    /**
     * The credentials request's status is kept in type, and its detail in info.
     */
    public DetailInfo getDetail() {
        return this.info;
    }

    /**
     * Same field as setInfo; the last call of either wins.
     */
    public void setDetail(DetailInfo detailInfo) {
        this.info = detailInfo;
    }

    public int getStatus() {
        return this.type;
    }

    /**
     * Same field as setType; the last call of either wins.
     */
    public void setStatus(int status) {
        this.type = status;
    }
}

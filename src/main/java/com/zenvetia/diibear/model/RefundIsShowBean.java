/*
 * A plain data holder that pairs an int status and an error string with a nested DataBean of
 * payment-receiving details; it only stores values through getters and setters and has no parsing,
 * validation or logic of its own.
 */
package com.zenvetia.diibear.model;

public class RefundIsShowBean {

    private DataBean data;
    private String error;
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Nested holder for one record's account, bank, id, pay_method and recipient_name; every field
     * starts null or 0 until set, and nothing checks the fields against each other.
     */
    public static class DataBean {

        private String account;
        private String bank;
        private int id;
        private String pay_method;
        private String recipient_name;

        public String getAccount() {
            return account;
        }

        public String getBank() {
            return bank;
        }

        public int getId() {
            return id;
        }

        public String getPay_method() {
            return pay_method;
        }

        public String getRecipient_name() {
            return recipient_name;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPay_method(String pay_method) {
            this.pay_method = pay_method;
        }

        public void setRecipient_name(String recipient_name) {
            this.recipient_name = recipient_name;
        }
    }
}

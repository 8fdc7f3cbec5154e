/*
 * Holds a list response as nested beans: the outer class keeps an int status and a DataBean, which
 * keeps a count and a list of ResultsBean records. Each layer only stores values through getters
 * and setters; nothing computes, checks or links them.
 */
package com.zenvetia.diibear.model;

import java.io.Serializable;
import java.util.List;

public class RefundListBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * count is stored on its own and nothing here ties it to results.size(); it stays 0 until
         * set even if results is filled.
         */
        private int count;
        /**
         * results is held by reference: getResults returns the same list that was set, so changes
         * made through it show up in this bean, and it is null until set.
         */
        private List<ResultsBean> results;

        public int getCount() {
            return count;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * Only this innermost class implements Serializable; its fields are all int or String, so
         * default Java serialization covers them, while DataBean and the outer class are not
         * Serializable and cannot go through that path themselves.
         */
        public static class ResultsBean implements Serializable {

            private String date_generated;
            private int id;
            private String payment_method;
            private String payment_reference;
            private String receiving_account;
            private String refund_no;
            /**
             * status and status_str are kept side by side as separate values; no code here derives
             * one from the other.
             */
            private int status;
            private String status_str;
            /**
             * total_amount is kept as text, so any arithmetic on it needs the caller to parse it
             * first.
             */
            private String total_amount;

            public String getDate_generated() {
                return date_generated;
            }

            public int getId() {
                return id;
            }

            public String getPayment_method() {
                return payment_method;
            }

            public String getPayment_reference() {
                return payment_reference;
            }

            public String getReceiving_account() {
                return receiving_account;
            }

            public String getRefund_no() {
                return refund_no;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setDate_generated(String date_generated) {
                this.date_generated = date_generated;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPayment_method(String payment_method) {
                this.payment_method = payment_method;
            }

            public void setPayment_reference(String payment_reference) {
                this.payment_reference = payment_reference;
            }

            public void setReceiving_account(String receiving_account) {
                this.receiving_account = receiving_account;
            }

            public void setRefund_no(String refund_no) {
                this.refund_no = refund_no;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }
        }
    }
}

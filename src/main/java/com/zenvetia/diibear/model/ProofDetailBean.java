/*
 * Holds one payment-proof record as a plain mutable bean. It pairs an outer status code with a
 * DataBean, which carries the amount, dates, the payment method as both a number and a text, a
 * reference, its own status and a list of AttachmentsBean files. Nothing here validates or
 * converts values, and every field stays null or 0 until its setter runs.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class ProofDetailBean {

    /**
     * Null until setData is called, so callers must check getData() before reading DataBean fields
     * from it.
     */
    private DataBean data;
    /**
     * Kept apart from DataBean.status; the two codes are set independently and nothing ties them
     * together.
     */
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
         * Stored as text and never parsed here, so any sum or comparison must parse it first.
         */
        private String amount;
        private String payment_date;
        private int payment_method;
        /**
         * Set independently of payment_method, and nothing keeps this text and the numeric code in
         * step.
         */
        private String payment_method_str;
        private String payment_reference;
        private int status;
        private String upload_date;
        private List<AttachmentsBean> attachments;

        public String getAmount() {
            return amount;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public String getPayment_date() {
            return payment_date;
        }

        public int getPayment_method() {
            return payment_method;
        }

        public String getPayment_method_str() {
            return payment_method_str;
        }

        public String getPayment_reference() {
            return payment_reference;
        }

        public int getStatus() {
            return status;
        }

        public String getUpload_date() {
            return upload_date;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getAttachments. If this is never called, the getter returns null rather than an empty
         * list.
         */
        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public void setPayment_date(String payment_date) {
            this.payment_date = payment_date;
        }

        public void setPayment_method(int payment_method) {
            this.payment_method = payment_method;
        }

        public void setPayment_method_str(String payment_method_str) {
            this.payment_method_str = payment_method_str;
        }

        public void setPayment_reference(String payment_reference) {
            this.payment_reference = payment_reference;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpload_date(String upload_date) {
            this.upload_date = upload_date;
        }

        public static class AttachmentsBean {

            private String file_name;
            private String file_url;
            private int id;

            public String getFile_name() {
                return file_name;
            }

            public String getFile_url() {
                return file_url;
            }

            public int getId() {
                return id;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public void setFile_url(String file_url) {
                this.file_url = file_url;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}

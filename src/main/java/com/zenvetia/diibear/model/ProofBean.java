/*
 * Holds a status code, a flag for whether parents may upload proof of payment, and the list of
 * payment types. Each payment type is an int choice with a name, in the shape the sample comment
 * shows.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class ProofBean {

    /**
     * status : 0
     * allow_parent_upload_proof_of_payment : true
     * payment_types : [{"choice":1,"name":"Bank Draft"},{"choice":2,"name":"Post Dated Cheque"},{"choice":3,"name":"Cheque"},{"choice":4,"name":"Cash Deposit"},{"choice":5,"name":"Giro"},{"choice":6,"name":"Others"},{"choice":7,"name":"eNETS"},{"choice":8,"name":"NETS GIRO"}]
     */

    private int status;
    /**
     * A primitive boolean, so it reads false when never set; its getter uses the is prefix rather
     * than get.
     */
    private boolean allow_parent_upload_proof_of_payment;
    private List<PaymentTypesBean> payment_types;

    public List<PaymentTypesBean> getPayment_types() {
        return payment_types;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAllow_parent_upload_proof_of_payment() {
        return allow_parent_upload_proof_of_payment;
    }

    public void setAllow_parent_upload_proof_of_payment(boolean allow_parent_upload_proof_of_payment) {
        this.allow_parent_upload_proof_of_payment = allow_parent_upload_proof_of_payment;
    }

    public void setPayment_types(List<PaymentTypesBean> payment_types) {
        this.payment_types = payment_types;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One payment type. Choice values and names are taken as set, with no check for duplicate
     * choices or for order in the list.
     */
    public static class PaymentTypesBean {
        /**
         * choice : 1
         * name : Bank Draft
         */

        private int choice;
        private String name;

        public int getChoice() {
            return choice;
        }

        public String getName() {
            return name;
        }

        public void setChoice(int choice) {
            this.choice = choice;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

package com.zenvetia.diibear.model;

/**
 * One record against a credit (/api/record/{id}/record_list/): a refund (type 0, numbered by
 * refund_no) or a receipt (numbered by receipt_no). Filled by field name from the server JSON.
 */
public class CreditsDetails {
    private long id;
    /**
     * Chooses which number applies: refund_no for type 0, receipt_no otherwise. Show one, not
     * both.
     */
    private int type;
    private String refund_no;
    private String receipt_no;
    /**
     * A string as the server formats it.
     */
    private String total_amount;
    private String date_created;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getDate_created() {
        return date_created;
    }
}

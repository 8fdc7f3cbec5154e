/*
 * Stores one invoice per row of Table_invoice, tied to a child and a finance record by plain long
 * ids. The pdf and thumbnail are referenced through strings.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_invoice")
public class InvoiceBean {
    /**
     * Generated on insert, so the same invoice saved twice produces two rows, and invoice_no has
     * no uniqueness rule here.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String invoice_no;
    @DatabaseField
    private String pdf;
    @DatabaseField
    private String thumbnail;
    @DatabaseField
    private String time;
    /**
     * childId and financeId are ordinary columns, not foreign fields, so the database does not
     * check that they refer to existing rows.
     */
    @DatabaseField
    private long childId;
    @DatabaseField
    private long financeId;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getFinanceId() {
        return financeId;
    }

    public void setFinanceId(long financeId) {
        this.financeId = financeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

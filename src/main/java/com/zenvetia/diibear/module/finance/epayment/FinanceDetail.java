package com.zenvetia.diibear.module.finance.epayment;

/**
 * A detail record with a type and one DetailInfo payload. Nothing here ties the type to the info
 * fields.
 */
public class FinanceDetail {
    private int type;

    /**
     * Plain bean for one finance detail. Amount is a double, while balance, totals, refund, offset
     * and received are kept as strings exactly as given. Any field not set stays null, or 0 for
     * the numeric fields.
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
        /**
         * Separate from FinanceDetail.type; each class has its own type field.
         */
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
    }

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
}

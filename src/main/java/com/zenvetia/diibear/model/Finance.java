package com.zenvetia.diibear.model;

import java.util.List;

/**
 * Detail of one invoice (/api/invoice/{id}/detail/): its receipts, its line items and the subsidies
 * set against it. Filled by field name from the server JSON; a missing list stays null.
 */
public class Finance {

    private List<Receipt> results;
    private List<ItemListBean> item_list;
    private List<SubsidyListBean> subsidy_list;

    public List<Receipt> getResults() {
        return results;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public List<SubsidyListBean> getSubsidy_list() {
        return subsidy_list;
    }

    /**
     * One line item of the invoice.
     */
    public static class ItemListBean {
        private String description;
        /**
         * A number, unlike the subsidy amounts, which arrive as formatted strings; format it
         * before showing.
         */
        private double amount;

        public String getDescription() {
            return description;
        }

        public double getAmount() {
            return amount;
        }
    }

    /**
     * One subsidy: the amount received so far out of the amount receivable, both as the server
     * formats them.
     */
    public static class SubsidyListBean {
        private String description;
        /**
         * received and receivable are strings, so parse them before comparing or adding them up.
         */
        private String received;
        private String receivable;

        public String getDescription() {
            return description;
        }

        public String getReceived() {
            return received;
        }

        public String getReceivable() {
            return receivable;
        }
    }
}

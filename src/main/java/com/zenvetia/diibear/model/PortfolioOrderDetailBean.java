package com.zenvetia.diibear.model;

/**
 * What a portfolio costs, from /api/portfoliov3/portfolio_order_detail/: its name, unit price and
 * cover in "order_detail". Plain Gson model: each field name is its JSON key.
 */
public class PortfolioOrderDetailBean {

    /**
     * Null when the reply has no "order_detail" object.
     */
    private OrderDetailBean order_detail;

    public OrderDetailBean getOrder_detail() {
        return order_detail;
    }

    public static class OrderDetailBean {
        private String name;
        /**
         * Kept as the server's text, so it is shown exactly as sent. Parse it before doing any
         * arithmetic.
         */
        private String unit_price;
        private String cover_image;

        public String getName() {
            return name;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getCover_image() {
            return cover_image;
        }
    }
}

/*
 * Gson model of one page of printed portfolio orders. The outer object holds the list, and each
 * OrderListBean is one order with its prices, quantity, invoice and receipt numbers. Gson matches
 * fields by name, so renaming a field silently leaves it empty.
 */
package com.zenvetia.diibear.model;

import java.util.List;

/**
 * One page of /api/portfoliov3/student_order/: the printed portfolio orders of the student.
 * Plain Gson model: each field name is its JSON key.
 */
public class PortfolioOrderListBean {

    /**
     * Nothing initializes this list, so it is null when the page lacks order_list.
     */
    private List<OrderListBean> order_list;

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {

        private String order_no;
        private String name;
        private String cover_image;
        /**
         * Money values stay as the server's text, so any formatting or arithmetic is left to the
         * caller.
         */
        private String unit_price_after_gst;
        /**
         * The only numeric field; it reads as 0 when the key is absent.
         */
        private int quantity;
        private String total_price;
        private String student_name;
        private String invoice_no;
        private String receipt_no;
        private String payment_time;

        public String getOrder_no() {
            return order_no;
        }

        public String getName() {
            return name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getUnit_price_after_gst() {
            return unit_price_after_gst;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public String getReceipt_no() {
            return receipt_no;
        }

        public String getPayment_time() {
            return payment_time;
        }
    }
}

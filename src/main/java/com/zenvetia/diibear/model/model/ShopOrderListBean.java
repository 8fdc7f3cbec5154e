/*
 * Holds a page of orders from a list response: count plus a list of ResultsBean, each an order
 * with a flat list of OrderProductsBean lines. ResultsBean.OrderProductsBean is the element type
 * of OrderDetailBean.order_products, which ties this response to the expandable order rows. Every
 * class here only stores and returns values; none checks, copies or computes them.
 */
package com.zenvetia.diibear.model.model;

import java.util.List;

public class ShopOrderListBean {


    /**
     * Held apart from results, and nothing keeps it equal to results.size(): a count of 25 beside
     * a results list of 10 is possible, so code paging through orders should not use one for the
     * other.
     */
    private int count;
    /**
     * getResults returns the same List object that was passed to setResults; it stays null until
     * set.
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
     * One order in the list response. It repeats the order-level fields of ShopOrderDetailBean,
     * but its order_products is a flat List rather than a list of lists, so moving data between
     * the two shapes needs a wrap or unwrap step.
     */
    public static class ResultsBean {

        private String contact_no;
        private String contact_person;
        private String created_time;
        private int id;
        private String last_updated;
        private String order_no;
        private int order_status;
        private String order_status_display;
        /**
         * Stored as given, not summed from the products' prices.
         */
        private double total_price;
        /**
         * Flat product list for this order, null until setOrder_products is called.
         */
        private List<OrderProductsBean> order_products;

        public String getContact_no() {
            return contact_no;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getId() {
            return id;
        }

        public String getLast_updated() {
            return last_updated;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getOrder_status_display() {
            return order_status_display;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setContact_no(String contact_no) {
            this.contact_no = contact_no;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast_updated(String last_updated) {
            this.last_updated = last_updated;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public void setOrder_status_display(String order_status_display) {
            this.order_status_display = order_status_display;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
        }

        /**
         * Product line in the list response and the element type of
         * OrderDetailBean.order_products. Unlike ShopOrderDetailBean.OrderProductsBean, it has no
         * student int and calls its after-GST value unit_price_after_gst, so converting between
         * the two means copying field by field.
         */
        public static class OrderProductsBean {

            private String cover;
            private String invoice;
            private String name;
            private String invoice_no;
            private String receipt;
            private String receipt_no;
            private int id;
            /**
             * quantity, unit_price and total_price are independent: quantity 3 with unit_price 5.0
             * does not set total_price to 15.0 here.
             */
            private int quantity;
            private String student_name;
            private double total_price;
            private double unit_price;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getInvoice() {
                return invoice;
            }

            public String getInvoice_no() {
                return invoice_no;
            }

            public String getReceipt() {
                return receipt;
            }

            public String getReceipt_no() {
                return receipt_no;
            }

            public int getId() {
                return id;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getStudent_name() {
                return student_name;
            }

            public double getTotal_price() {
                return total_price;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setInvoice(String invoice) {
                this.invoice = invoice;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }

            public void setReceipt(String receipt) {
                this.receipt = receipt;
            }

            public void setReceipt_no(String receipt_no) {
                this.receipt_no = receipt_no;
            }

            public void setTotal_price(double total_price) {
                this.total_price = total_price;
            }

            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            /**
             * The setter comes before its field, which is declared below it; Java resolves fields
             * across the whole class body, so the declaration order has no effect.
             */
            public void setUnit_price_after_gst(double unit_price_after_gst) {
                this.unit_price_after_gst = unit_price_after_gst;
            }

            private double unit_price_after_gst;

            public double getUnit_price_after_gst() {
                return unit_price_after_gst;
            }
        }
    }
}

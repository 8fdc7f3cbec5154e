/*
 * Holds one order in detail form: contact, number, status, times and total price, plus products
 * grouped as a list of lists. OrderDetailBean.detailProducts takes a flat List of the nested
 * OrderProductsBean, so one inner list of order_products fits it directly while the outer list
 * does not. Values are stored as given, and nothing links total_price to the products' prices.
 */
package com.zenvetia.diibear.model.model;

import java.util.List;

public class ShopOrderDetailBean {

    private String contact_no;
    private String contact_person;
    private String created_time;
    private int id;
    private String last_updated;
    private String order_no;
    private int order_status;
    private String order_status_display;
    private double total_price;
    /**
     * Two levels deep: with [[a, b], [c]], the outer size is 2 and get(0) yields a and b. Either
     * level may be empty, and the whole field is null until set.
     */
    private List<List<OrderProductsBean>> order_products;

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

    public List<List<OrderProductsBean>> getOrder_products() {
        return order_products;
    }

    public void setOrder_products(List<List<OrderProductsBean>> order_products) {
        this.order_products = order_products;
    }

    /**
     * Product line in the detail response. It differs from
     * ShopOrderListBean.ResultsBean.OrderProductsBean by adding student as an int alongside
     * student_name and by naming its after-GST value price_after_gst rather than
     * unit_price_after_gst, so the two beans are not interchangeable.
     */
    public static class OrderProductsBean {

        private String cover;
        private String name;
        private int id;
        private String invoice;
        private String invoice_no;

        private String receipt;
        private String receipt_no;
        /**
         * student is an int kept apart from student_name; nothing here ties one to the other.
         */
        private int student;
        private String student_name;
        /**
         * total_price, unit_price and price_after_gst are stored independently. Nothing derives
         * one from another or from quantity, so a line with quantity 2 and unit_price 10.0 keeps
         * whatever total_price was set.
         */
        private double total_price;
        private double unit_price;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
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

        public int getStudent() {
            return student;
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

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setStudent(int student) {
            this.student = student;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        /**
         * Declared below the setters above; a field's position in the class body does not affect
         * access to it, so these two fields behave like the others.
         */
        private double price_after_gst;
        public double getPrice_after_gst() {
            return price_after_gst;
        }

        public void setPrice_after_gst(double price_after_gst) {
            this.price_after_gst = price_after_gst;
        }

        private int quantity;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

    }
}

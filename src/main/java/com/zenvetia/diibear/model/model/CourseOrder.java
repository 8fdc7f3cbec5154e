/*
 * Models a list of orders and lets the whole tree travel through an Android Parcel. Each order is
 * a ResultsBean holding order data, a list of OrderProductsBean lines and one separate
 * OrderProductsBean. Each of the three classes writes its fields in a fixed order in writeToParcel
 * and reads them back in the same order in its Parcel constructor, which is reached through its
 * static CREATOR. CourseOrder delegates its results list to ResultsBean, which in turn delegates
 * its product list and single product to OrderProductsBean. No class computes or validates any
 * value; every field is stored as set.
 */
package com.zenvetia.diibear.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseOrder implements Parcelable {

    /**
     * count, next and previous are stored independently of results; nothing here keeps count equal
     * to results.size().
     */
    private int count;
    /**
     * next and previous may be null, and writeString and readString carry null through unchanged.
     */
    private String next;
    private String previous;
    private List<ResultsBean> results;


    public CourseOrder() {
    }

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Parcelable {

        private int id;
        /**
         * order_status and order_status_display are stored independently; changing the int does
         * not update the display string.
         */
        private int order_status;
        private String order_status_display;
        private String created_time;
        private String last_updated;
        /**
         * total_price is stored as given and is not summed from order_products. For example, two
         * lines of 20.0 each beside a total_price of 35.0 are accepted without change.
         */
        private double total_price;
        private String contact_person;
        private String contact_no;
        private String order_no;
        private List<OrderProductsBean> order_products;
        /**
         * orderProductsBean is a separate field from order_products, and a parcel round trip
         * writes it on its own. So even if it was one of the list's elements, the rebuilt copy is
         * a different object from the matching list element.
         */
        private OrderProductsBean orderProductsBean;

        public ResultsBean() {
        }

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

        public OrderProductsBean getOrderProductsBean() {
            return orderProductsBean;
        }

        public String getOrder_no() {
            return order_no;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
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

        public void setOrderProductsBean(OrderProductsBean orderProductsBean) {
            this.orderProductsBean = orderProductsBean;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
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


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eleven values in declaration order. order_products goes through writeTypedList,
         * and orderProductsBean goes through writeParcelable, which also records its class name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.order_status);
            dest.writeString(this.order_status_display);
            dest.writeString(this.created_time);
            dest.writeString(this.last_updated);
            // writeDouble keeps the full double value, so total_price reads back bit for bit
            // rather than rounded.
            dest.writeDouble(this.total_price);
            dest.writeString(this.contact_person);
            dest.writeString(this.contact_no);
            dest.writeString(this.order_no);
            // A null order_products is written as a negative count and read back as null; an empty
            // list reads back as an empty list.
            dest.writeTypedList(this.order_products);
            dest.writeParcelable(this.orderProductsBean, flags);
        }

        /**
         * Reads back in the same sequence as writeToParcel. Swapping any two reads of different
         * types, such as the double total_price and a string, would misalign every value after it.
         */
        protected ResultsBean(Parcel in) {
            this.id = in.readInt();
            this.order_status = in.readInt();
            this.order_status_display = in.readString();
            this.created_time = in.readString();
            this.last_updated = in.readString();
            this.total_price = in.readDouble();
            this.contact_person = in.readString();
            this.contact_no = in.readString();
            this.order_no = in.readString();
            this.order_products = in.createTypedArrayList(OrderProductsBean.CREATOR);
            // Passing the OrderProductsBean class loader lets readParcelable find the class named
            // in the parcel; a null orderProductsBean comes back as null.
            this.orderProductsBean = in.readParcelable(OrderProductsBean.class.getClassLoader());
        }

        /**
         * CourseOrder's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild
         * each order.
         */
        public static final Creator<ResultsBean> CREATOR = new Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel source) {
                return new ResultsBean(source);
            }

            @Override
            public ResultsBean[] newArray(int size) {
                return new ResultsBean[size];
            }
        };

        /**
         * OrderProductsBean is one product line with twelve fields and no derived values.
         * total_price is not recomputed from unit_price, unit_price_after_gst or quantity, so
         * quantity 3 at unit_price 10.0 with total_price 0.0 stays as set.
         */
        public static class OrderProductsBean implements Parcelable {

            private int id;
            private String cover;
            private String student_name;
            private String name;
            private double unit_price;
            private double unit_price_after_gst;
            private double total_price;
            private int quantity;
            private String invoice_no;
            private String receipt_no;
            private String invoice;
            private String receipt;

            public OrderProductsBean() {
            }

            public String getCover() {
                return cover;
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

            public String getName() {
                return name;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getReceipt() {
                return receipt;
            }

            public String getReceipt_no() {
                return receipt_no;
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

            public double getUnit_price_after_gst() {
                return unit_price_after_gst;
            }

            public void setCover(String cover) {
                this.cover = cover;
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

            public void setName(String name) {
                this.name = name;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setReceipt(String receipt) {
                this.receipt = receipt;
            }

            public void setReceipt_no(String receipt_no) {
                this.receipt_no = receipt_no;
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

            public void setUnit_price_after_gst(double unit_price_after_gst) {
                this.unit_price_after_gst = unit_price_after_gst;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, three strings, three doubles, quantity and four more strings, in that
             * order. The Parcel constructor below must read the same types in the same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.cover);
                dest.writeString(this.student_name);
                dest.writeString(this.name);
                dest.writeDouble(this.unit_price);
                dest.writeDouble(this.unit_price_after_gst);
                dest.writeDouble(this.total_price);
                dest.writeInt(this.quantity);
                dest.writeString(this.invoice_no);
                dest.writeString(this.receipt_no);
                dest.writeString(this.invoice);
                dest.writeString(this.receipt);
            }

            /**
             * Mirrors writeToParcel field by field. A field added to one method but not the other
             * makes every later read take the wrong bytes.
             */
            protected OrderProductsBean(Parcel in) {
                this.id = in.readInt();
                this.cover = in.readString();
                this.student_name = in.readString();
                this.name = in.readString();
                this.unit_price = in.readDouble();
                this.unit_price_after_gst = in.readDouble();
                this.total_price = in.readDouble();
                this.quantity = in.readInt();
                this.invoice_no = in.readString();
                this.receipt_no = in.readString();
                this.invoice = in.readString();
                this.receipt = in.readString();
            }

            /**
             * ResultsBean uses this CREATOR, through createTypedArrayList and readParcelable, to
             * rebuild each product; newArray only allocates.
             */
            public static final Creator<OrderProductsBean> CREATOR = new Creator<OrderProductsBean>() {
                @Override
                public OrderProductsBean createFromParcel(Parcel source) {
                    return new OrderProductsBean(source);
                }

                @Override
                public OrderProductsBean[] newArray(int size) {
                    return new OrderProductsBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes count, next and previous, then the results list, and each ResultsBean writes its own
     * nested products in turn.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.next);
        dest.writeString(this.previous);
        dest.writeTypedList(this.results);
    }

    /**
     * Reads count, next, previous and the results list in write order; a null results list written
     * by writeTypedList comes back as null.
     */
    protected CourseOrder(Parcel in) {
        this.count = in.readInt();
        this.next = in.readString();
        this.previous = in.readString();
        this.results = in.createTypedArrayList(ResultsBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR to rebuild a CourseOrder from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<CourseOrder> CREATOR = new Creator<CourseOrder>() {
        @Override
        public CourseOrder createFromParcel(Parcel source) {
            return new CourseOrder(source);
        }

        @Override
        public CourseOrder[] newArray(int size) {
            return new CourseOrder[size];
        }
    };
}

/*
 * Holds option lists as nested beans: an Integer status and a DataBean carrying app_banks, banks
 * and payment_methods. Each AppBanksBean pairs a name with a list of integers called limit; the
 * classes only store and return values.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class RefundStyleBean {

    private DataBean data;
    /**
     * status is a boxed Integer, so it is null until set, and auto-unboxing it into an int would
     * throw NullPointerException.
     */
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class DataBean {
        private List<AppBanksBean> app_banks;
        private List<String> banks;
        private List<String> payment_methods;

        public List<AppBanksBean> getApp_banks() {
            return app_banks;
        }

        public List<String> getBanks() {
            return banks;
        }

        public List<String> getPayment_methods() {
            return payment_methods;
        }

        public void setApp_banks(List<AppBanksBean> app_banks) {
            this.app_banks = app_banks;
        }

        public void setBanks(List<String> banks) {
            this.banks = banks;
        }

        public void setPayment_methods(List<String> payment_methods) {
            this.payment_methods = payment_methods;
        }

        public static class AppBanksBean {

            /**
             * limit is a list of boxed Integers held by reference; nothing here checks its size or
             * its elements.
             */
            private List<Integer> limit;
            private String name;

            public List<Integer> getLimit() {
                return limit;
            }

            public String getName() {
                return name;
            }

            public void setLimit(List<Integer> limit) {
                this.limit = limit;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

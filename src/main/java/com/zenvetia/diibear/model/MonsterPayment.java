/*
 * Holds a response made of a string code and an ItemBean with a checkout id and a URL, all plain
 * fields set and read through accessors with no checks.
 */
package com.zenvetia.diibear.model;

public class MonsterPayment {

    private String code;
    private ItemBean item;

    public String getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    /**
     * item is null until setItem is called, so check it before reading the checkout id or URL.
     */
    public static class ItemBean {

        private String checkoutId;
        private String url;

        public String getCheckoutId() {
            return checkoutId;
        }

        public String getUrl() {
            return url;
        }

        public void setCheckoutId(String checkoutId) {
            this.checkoutId = checkoutId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds the e-payment session reply as Gson fills it. @SerializedName maps the snake_case JSON
 * keys onto the camelCase fields, while token and password match their field names directly. There
 * are only getters, so values come only from deserialization, and a key absent from the JSON
 * leaves its getter returning null.
 */
package com.zenvetia.diibear.module.finance.epayment;

import com.google.gson.annotations.SerializedName;

/**
 * The parent's e-payment session (/api/eghlmy/customer-session/): the customer details and the
 * saved card token, with the merchant credentials.
 */
public class CustomerSessionRsp {

    @SerializedName("customer_email")
    private String customerEmail;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_phone")
    private String customerPhone;
    private String token;
    @SerializedName("service_id")
    private String serviceId;
    private String password;

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getToken() {
        return token;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPassword() {
        return password;
    }
}

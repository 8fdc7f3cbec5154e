/*
 * Holds two strings, h5_url and aboutus, with plain getters and setters; both stay null until set,
 * and nothing checks them.
 */
package com.zenvetia.diibear.model;

public class AboutUs {


    private String h5_url;
    private String aboutus;

    public String getAboutus() {
        return aboutus;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}

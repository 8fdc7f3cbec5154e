/*
 * Wraps a single upload uuid string with a getter and setter.
 */
package com.zenvetia.diibear.module.message.upload;

public class UploadUuid {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

/*
 * Result of one photo's storage upload, posted on EventBus by the upload service and read by
 * subscribers through getters for uuid, ok, file name, key and id.
 */
package com.zenvetia.diibear.module.study_tour.service;

public class UploadResultEvent {
    private String uuid;
    private int percent;
    /**
     * Stays -1 unless setId is called; the upload service does not call it.
     */
    private  long  id = -1;
    private boolean ok;
    private boolean failed;
    private boolean refresh;
    private String fileName;
    private String key;

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isOk() {
        return ok;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Keeps nothing: the size passed in is dropped, as is the value given to setMode.
     */
    public void setBatchSize(int size) {
    }


    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setMode(int i) {
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }


    /**
     * Prints uuid, percent and the three flags only; file name, key and id are not in the text.
     */
    @Override
    public String toString() {
        return "PurchaseEvent{" +
                "uuid='" + uuid + '\'' +
                ", percent=" + percent +
                ", ok=" + ok +
                ", failed=" + failed +
                ", refresh=" + refresh +
                '}';
    }
}

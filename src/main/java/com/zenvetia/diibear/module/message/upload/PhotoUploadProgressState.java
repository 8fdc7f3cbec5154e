/*
 * Carries one upload's progress state keyed by uuid, with the same fields and toString as
 * PhotoUploadProgress but no timestamp or extra setters. Only total, percent and ok have getters,
 * so uuid, failed and refresh are visible only through toString.
 */
package com.zenvetia.diibear.module.message.upload;

public class PhotoUploadProgressState {
    private boolean refresh;
    private String uuid;
    private int total;
    private int percent;
    private boolean ok;
    private boolean failed;

    public PhotoUploadProgressState() {

    }

    public int getTotal() {
        return total;
    }

    public boolean isOk() {
        return ok;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Uses the label PhotoUploadProgressEvent and omits total, so two states that differ only
        // in total print alike.
        return "PhotoUploadProgressEvent{" +
                "uuid='" + uuid + '\'' +
                ", percent=" + percent +
                ", ok=" + ok +
                ", failed=" + failed +
                ", refresh=" + refresh +
                '}';
    }

    public int getPercent() {
        return percent;
    }


    public void setPercent(int percent) {
        this.percent = percent;
    }
}

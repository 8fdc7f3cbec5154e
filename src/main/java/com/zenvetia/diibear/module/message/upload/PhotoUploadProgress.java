/*
 * Holds the progress of one photo upload, keyed by uuid. Percent, total and ok are readable, while
 * uuid, failed and refresh can only be set and appear only through toString.
 */
package com.zenvetia.diibear.module.message.upload;

public class PhotoUploadProgress {
    private boolean refresh;
    private String uuid;
    private int total;
    private int percent;
    private boolean ok;
    private boolean failed;

    public PhotoUploadProgress() {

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
        // The label reads PhotoUploadProgressEvent, and total is left out of the output.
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

    /**
     * Timestamp and extra are accepted but not stored, so they never appear in getters or
     * toString.
     */
    public void setTimestamp(long timestamp) {
        // Ignored.
    }


    public void setExtra(String extra) {
        // Ignored.
    }
}

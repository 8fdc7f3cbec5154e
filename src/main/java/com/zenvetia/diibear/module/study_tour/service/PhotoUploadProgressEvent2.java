/*
 * Carries one upload's progress state, keyed by the photo's uuid: a percent, a count and ok,
 * failed and refresh flags, filled in through setters and read back through getters for count,
 * uuid and ok.
 */
package com.zenvetia.diibear.module.study_tour.service;

public class PhotoUploadProgressEvent2 {
    private String uuid;
    private int percent;
    private int count;
    private boolean ok;
    private boolean failed;
    private boolean refresh;


    public int getCount() {
        return count;
    }

    public String getUuid() {
        return uuid;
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

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * The text shows uuid, percent and the three flags; count is not included.
     */
    @Override
    public String toString() {
        return "PhotoUploadProgressEvent{" +
                "uuid='" + uuid + '\'' +
                ", percent=" + percent +
                ", ok=" + ok +
                ", failed=" + failed +
                ", refresh=" + refresh +
                '}';
    }
}

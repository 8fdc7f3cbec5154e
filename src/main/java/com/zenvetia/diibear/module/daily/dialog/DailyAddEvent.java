package com.zenvetia.diibear.module.daily.dialog;

/**
 * EventBus event of the daily records. Posted with its defaults (type 0) when a food, sleep or
 * toilet record was added, so the moments list reloads; the upload service posts it with type 1
 * when the photos of a record finished uploading (ok tells whether the last one went up, refresh
 * that none is left) and type 3 when a photo failed after its retries. uuid names the photo.
 */
public class DailyAddEvent {
    /**
     * 0 unless set, which is the record-added case. Types 1 and 3 come from the upload service.
     */
    private int type;
    /**
     * Stays null unless set, as on a record-added event.
     */
    private String uuid;
    private boolean failed;
    private boolean ok;
    private boolean refresh;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}

package com.zenvetia.diibear.event;

/**
 * Progress of one photo in an upload service, posted per photo. status (type, which the moment
 * upload service and its list use, is the same value) is 1 when the photo finished, 2 while it is
 * uploading (progress holds the percent) and 3 when it failed; uuid names the photo.
 */
public class PhotoUploadProgressEvent {
    private String uuid;
    private String path;
    private int status;
    private int progress;
    /**
     * Separate from status: setStatus(1) does not set success, and refreshProgress looks only at
     * success.
     */
    private boolean success;
    private boolean failed;
    private boolean retrying;
    private boolean lastInBatch;
    private boolean allFinished;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return status;
    }

    /**
     * Alias of status: setType(3) and setStatus(3) write the same field, so either getter returns
     * the last value written.
     */
    public void setType(int type) {
        this.status = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public void setLastInBatch(boolean lastInBatch) {
        this.lastInBatch = lastInBatch;
    }

    public void setAllFinished(boolean allFinished) {
        this.allFinished = allFinished;
    }

    /**
     * A photo that uploaded successfully counts as fully uploaded.
     */
    public void refreshProgress() {
        // Only ever raises progress to 100. A photo that failed at 40 keeps 40.
        if (success) {
            progress = 100;
        }
    }

    /**
     * The last photo of a batch finishes the whole batch.
     */
    public void notifyFinished() {
        // Only sets allFinished and never clears it, so an event that was once last in its batch
        // stays finished.
        if (lastInBatch) {
            allFinished = true;
        }
    }
}

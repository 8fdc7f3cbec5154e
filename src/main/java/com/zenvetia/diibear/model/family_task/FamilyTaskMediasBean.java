package com.zenvetia.diibear.model.family_task;

/**
 * One media file of a family task or submission: the file (photo, video or .aac voice) and its
 * thumbnail. Field names mirror the JSON keys.
 */
public class FamilyTaskMediasBean {

    private int id;
    /**
     * The name mirrors the JSON key file_url. Renaming the field stops it from being filled by
     * name.
     */
    private String file_url;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

/*
 * Flat holder for a centre's identity and its feature switches, with no logic and no Parcelable
 * support. Each boolean defaults to false, so a flag that is never set reads as disabled.
 * center_id defaults to 0 in the same way.
 */
package com.zenvetia.diibear.model;

public class CentreInfoDemo {

    private int center_id;
    private String center_logo;
    private String center_name;
    private boolean enable_translation_for_app;
    private boolean enable_mk_handover_on_diibot;
    private boolean enable_attendance_face_recognition;
    private boolean allow_download;
    /**
     * canShare and canReply use camelCase while the other fields use snake_case, and their
     * accessors follow each field's own name.
     */
    private boolean canShare;
    /**
     * Nothing here derives one permission from another; canReply, canShare and allow_download are
     * set and read independently.
     */
    private boolean canReply;

    public int getCenter_id() {
        return center_id;
    }

    public String getCenter_logo() {
        return center_logo;
    }

    public String getCenter_name() {
        return center_name;
    }

    /**
     * Each accessor returns the stored value as is; no flag is combined with or checked against
     * another.
     */
    public boolean isEnable_translation_for_app() {
        return enable_translation_for_app;
    }

    public boolean isEnable_mk_handover_on_diibot() {
        return enable_mk_handover_on_diibot;
    }

    public boolean isEnable_attendance_face_recognition() {
        return enable_attendance_face_recognition;
    }

    public boolean isAllow_download() {
        return allow_download;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public void setCenter_id(int center_id) {
        this.center_id = center_id;
    }

    public void setCenter_logo(String center_logo) {
        this.center_logo = center_logo;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public void setEnable_translation_for_app(boolean enable_translation_for_app) {
        this.enable_translation_for_app = enable_translation_for_app;
    }

    public void setEnable_mk_handover_on_diibot(boolean enable_mk_handover_on_diibot) {
        this.enable_mk_handover_on_diibot = enable_mk_handover_on_diibot;
    }

    public void setEnable_attendance_face_recognition(boolean enable_attendance_face_recognition) {
        this.enable_attendance_face_recognition = enable_attendance_face_recognition;
    }

    public void setAllow_download(boolean allow_download) {
        this.allow_download = allow_download;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }
}

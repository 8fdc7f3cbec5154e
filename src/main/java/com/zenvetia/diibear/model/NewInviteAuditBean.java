/*
 * Holds an int status and a DataBean of four boolean switches plus a remind string. Nothing here
 * interprets status or acts on the switches; callers read them through the is-prefixed accessors.
 */
package com.zenvetia.diibear.model;

public class NewInviteAuditBean {

    /**
     * data stays null until setData is called, so check it before reading any switch.
     */
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * Each boolean defaults to false when never set, so a missing value reads the same as an
         * explicit false.
         */
        private boolean allow_parent_pick_up;
        private boolean can_invite;
        private boolean mandatory_upload_attachment;
        private boolean mandatory_upload_avatar;
        /**
         * remind defaults to null, not an empty string.
         */
        private String remind;

        public String getRemind() {
            return remind;
        }

        public boolean isAllow_parent_pick_up() {
            return allow_parent_pick_up;
        }

        public boolean isCan_invite() {
            return can_invite;
        }

        public boolean isMandatory_upload_attachment() {
            return mandatory_upload_attachment;
        }

        public boolean isMandatory_upload_avatar() {
            return mandatory_upload_avatar;
        }

        public void setAllow_parent_pick_up(boolean allow_parent_pick_up) {
            this.allow_parent_pick_up = allow_parent_pick_up;
        }

        public void setCan_invite(boolean can_invite) {
            this.can_invite = can_invite;
        }

        public void setMandatory_upload_attachment(boolean mandatory_upload_attachment) {
            this.mandatory_upload_attachment = mandatory_upload_attachment;
        }

        public void setMandatory_upload_avatar(boolean mandatory_upload_avatar) {
            this.mandatory_upload_avatar = mandatory_upload_avatar;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }
    }
}

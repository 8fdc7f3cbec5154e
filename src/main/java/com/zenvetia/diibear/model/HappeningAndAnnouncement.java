package com.zenvetia.diibear.model;

import java.util.List;

/**
 * One page of happenings and announcements, and (as ResultsBean) one item of it or the shared
 * item a communication book message points at. Plain Gson model: each field name is its JSON key.
 * Screens copy each item into a Common before showing it.
 */
public class HappeningAndAnnouncement {

    /**
     * 1 when the request succeeded; the screens show the results only then.
     */
    private int status;
    /**
     * Null when the key is missing, so check it as well as status.
     */
    private List<ResultsBean> results;

    public int getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private long id;
        /**
         * 0 for a happening, anything else for an announcement.
         */
        private int type;
        private String title;
        private String content;
        private String send_date;
        private long timestamp;
        private String published_by_name;
        private String published_by_nickname;
        private String published_by_url;
        /**
         * images and attachments stay null when the key is missing; check before iterating.
         */
        private List<String> images;
        private String pdf;
        private List<Common.AnnAttachment> attachments;
        private int kind;
        private int read_ornot;
        /**
         * A boolean held separately from the int read_ornot; the code does not tie the two
         * together.
         */
        private boolean isread;
        private boolean isview;
        private boolean need_signature;
        private String signature;
        /**
         * Public and without getters, these are read directly. Gson fills fields by name, so they
         * are set just like the private ones, and renaming one breaks its parsing.
         */
        public String h5_url;
        public String text;
        public String center_logo;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSend_date() {
            return send_date;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getPublished_by_name() {
            return published_by_name;
        }

        public String getPublished_by_nickname() {
            return published_by_nickname;
        }

        public String getPublished_by_url() {
            return published_by_url;
        }

        public List<String> getImages() {
            return images;
        }

        public String getPdf() {
            return pdf;
        }

        public List<Common.AnnAttachment> getAttachments() {
            return attachments;
        }

        public int getKind() {
            return kind;
        }

        public int getRead_ornot() {
            return read_ornot;
        }

        public boolean isIsread() {
            return isread;
        }

        public boolean isIsview() {
            return isview;
        }

        public boolean isNeed_signature() {
            return need_signature;
        }

        public String getSignature() {
            return signature;
        }
    }
}

package com.zenvetia.diibear.model.leave;

/**
 * Leave reminders shown in the home feed (/api/student_leave/home_reminder/): the reply's data
 * array holds one DataBean per reminder. Filled by field name from the server JSON.
 */
public class LeaveRemind {

    /**
     * One reminder: who published it and their avatar, when (a Unix timestamp in seconds), and its
     * text in English and in Chinese.
     */
    public static class DataBean {

        private long id;
        private String publisher;
        private String avatar;
        /**
         * Seconds since the epoch. Multiply by 1000 before passing it to java.util.Date or
         * Calendar, which count milliseconds.
         */
        private long timestamp;
        private String content;
        /**
         * The Chinese text. content holds the English one.
         */
        private String content_cn;

        public long getId() {
            return id;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getContent() {
            return content;
        }

        public String getContent_cn() {
            return content_cn;
        }
    }
}

package com.zenvetia.diibear.model;

import java.util.List;

/**
 * Portfolio v3 (a portfolio made of pages), as it comes in the "portfolios" list with data_type
 * "v3" and in the home feed with data_type "portfolio_v3". Plain Gson model: each field name is
 * its JSON key.
 */
public class Portfolio3 {

    public static class DataBean {

        /**
         * This is an int while Portfolio uses a long, so copying it into Portfolio's id widens it
         * without loss.
         */
        private int id;
        private String name;
        private String session_name;
        private String session_year;
        private String last_update;
        private long timestamp;
        private String created_by_name;
        private String author_avatar;
        private String pdf_url;
        /**
         * Cover image urls of the pages; the first is the list cover.
         */
        private List<String> page_covers;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSession_name() {
            return session_name;
        }

        public String getSession_year() {
            return session_year;
        }

        public String getLast_update() {
            return last_update;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getCreated_by_name() {
            return created_by_name;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        public List<String> getPage_covers() {
            return page_covers;
        }
    }
}

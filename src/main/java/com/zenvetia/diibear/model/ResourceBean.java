package com.zenvetia.diibear.model;

import java.util.List;

/**
 * One page of /api/resources/app/resource/ (the "data" object): the school's resources (pdf
 * files shown as page images). Plain Gson model: each field name is its JSON key.
 */
public class ResourceBean {

    /**
     * Null when the page has no "results" key.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private int id;
        private String title;
        private String add_time;
        /**
         * Page images of the resource; read by ResourcePdfDetailActivity.
         */
        private List<String> images;
        private String file_url;
        /**
         * false when the key is missing, since Gson leaves an absent boolean at its default.
         */
        private boolean can_download;
        /**
         * This is the only field with a setter, so the read mark can change in memory after
         * parsing. Nothing in this class sends that change to the server.
         */
        private boolean read_ornot;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public List<String> getImages() {
            return images;
        }

        public String getFile_url() {
            return file_url;
        }

        public boolean isCan_download() {
            return can_download;
        }

        public boolean isRead_ornot() {
            return read_ornot;
        }

        public void setRead_ornot(boolean read_ornot) {
            this.read_ornot = read_ornot;
        }
    }
}

/*
 * Holds a count and a list of ResultsBean records, each of which carries its own list of
 * AttachmentsBean entries, so the classes form a three-level tree of plain mutable fields. Every
 * class only stores and returns what it is given, with no checks, copies or derived values. All
 * three implement Serializable, so the whole tree can go through Java serialization.
 */
package com.zenvetia.diibear.model.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the List passed to setResults, and every
 * attachments list below it, is itself serializable. The nested classes are static, so they hold
 * no hidden reference to an outer instance that would also have to be serialized.
 */
public class CalendarAppointmentBean implements Serializable{

    /**
     * count is independent of results: nothing here keeps it equal to results.size(), so a count
     * of 12 stored beside three results is accepted as is.
     */
    private int count;
    private List<ResultsBean> results;

    public int getCount() {
        return count;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable{

        private List<AttachmentsBean> attachments;
        private String date_range;
        private String description;
        private int id;
        private String my_appointment;
        private String name;
        private String open_date_range;
        /**
         * status is a raw int; no range or meaning is checked here.
         */
        private int status;

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public String getDate_range() {
            return date_range;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getMy_appointment() {
            return my_appointment;
        }

        public String getName() {
            return name;
        }

        public String getOpen_date_range() {
            return open_date_range;
        }

        public int getStatus() {
            return status;
        }

        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public void setDate_range(String date_range) {
            this.date_range = date_range;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMy_appointment(String my_appointment) {
            this.my_appointment = my_appointment;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen_date_range(String open_date_range) {
            this.open_date_range = open_date_range;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class AttachmentsBean implements Serializable {

            private String filename;
            private String url;

            public String getFilename() {
                return filename;
            }

            public String getUrl() {
                return url;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

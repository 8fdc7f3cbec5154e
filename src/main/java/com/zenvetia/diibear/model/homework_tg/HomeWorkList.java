/*
 * Holds a count and a list of homework entries, with ResultsBean as the per-entry type; both
 * levels are plain getters and setters with no logic.
 */
package com.zenvetia.diibear.model.homework_tg;

import java.util.List;

public class HomeWorkList {

    /**
     * Stored independently of results; nothing here sets it from results.size(), so the two may
     * differ.
     */
    private int count;
    /**
     * Has no initializer, so it stays null until setResults is called, and getResults hands back
     * that same list reference rather than a copy.
     */
    private List<ResultsBean> results;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * Per-entry record; name, topic, require, date and created_time are kept as strings exactly as
     * set, and int fields such as klass, status and created_by read 0 when never set.
     */
    public static class ResultsBean {

        private int id;
        private String name;
        private int center;
        private int klass;
        private String topic;
        private String require;
        private String date;
        private int status;
        private int created_by;
        private String created_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCenter() {
            return center;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public int getKlass() {
            return klass;
        }

        public void setKlass(int klass) {
            this.klass = klass;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getRequire() {
            return require;
        }

        public void setRequire(String require) {
            this.require = require;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreated_by() {
            return created_by;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}

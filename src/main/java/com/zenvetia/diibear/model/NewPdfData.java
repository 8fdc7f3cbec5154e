package com.zenvetia.diibear.model;

import java.util.List;

public class NewPdfData {

    private int status;
    /**
     * Null until setData is called. The getter returns the stored list itself, so changes made
     * through it affect this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One learning item: an int id, a name, a learning type id and type name, an upload time kept
     * as a raw string, and a pdf string. None of these values is parsed or checked here.
     */
    public static class DataBean {

        private int id;
        private String name;
        private int learning_type_id;
        private String upload_time;
        private String pdf;
        private String learning_type_name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLearning_type_id() {
            return learning_type_id;
        }

        public String getUpload_time() {
            return upload_time;
        }

        public String getPdf() {
            return pdf;
        }

        public String getLearning_type_name() {
            return learning_type_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLearning_type_id(int learning_type_id) {
            this.learning_type_id = learning_type_id;
        }

        public void setUpload_time(String upload_time) {
            this.upload_time = upload_time;
        }

        public void setPdf(String pdf) {
            this.pdf = pdf;
        }

        public void setLearning_type_name(String learning_type_name) {
            this.learning_type_name = learning_type_name;
        }
    }
}

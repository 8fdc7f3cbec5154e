/*
 * Wraps a status code and a list of DataListBean summaries, each holding one medicine's name,
 * type, dosage, request time, id and its completed and total counts. All access is plain get and
 * set. data_list stays null until set, so callers must check it before iterating.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class MedicineRecord {
    private int status;
    private List<DataListBean> data_list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * equals and hashCode are not overridden, so entries compare by object identity; two entries
     * with the same id are still distinct in a set or as map keys.
     */
    public static class DataListBean {
        /**
         * Not tied to total_times; nothing stops a value such as 4 completed of 3 total.
         */
        private int complete_times;
        private String medicine_name;
        private String request_time;
        private int medicine_type;
        private int total_times;
        /**
         * A double here, while MedicineModel and MedicineSendModel use float; copying into those
         * narrows the value.
         */
        private double dosage;
        private int id;
        private int measure_type;

        public int getComplete_times() {
            return complete_times;
        }

        public void setComplete_times(int complete_times) {
            this.complete_times = complete_times;
        }

        public String getMedicine_name() {
            return medicine_name;
        }

        public void setMedicine_name(String medicine_name) {
            this.medicine_name = medicine_name;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public int getMedicine_type() {
            return medicine_type;
        }

        public void setMedicine_type(int medicine_type) {
            this.medicine_type = medicine_type;
        }

        public int getTotal_times() {
            return total_times;
        }

        public void setTotal_times(int total_times) {
            this.total_times = total_times;
        }

        public double getDosage() {
            return dosage;
        }

        public void setDosage(double dosage) {
            this.dosage = dosage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMeasure_type() {
            return measure_type;
        }

        public void setMeasure_type(int measure_type) {
            this.measure_type = measure_type;
        }
    }
}

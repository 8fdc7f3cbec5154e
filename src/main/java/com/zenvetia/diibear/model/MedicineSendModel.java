/*
 * Collects the values of one medicine entry with fixed starting defaults: times and
 * remaining_medicine_disposal begin at 1 and medicine_type at 0, so a caller that sets nothing
 * else still has those values. Besides the float dosage it keeps a string dosage_value, and the
 * two are never synchronized. time_json begins as an empty list; the remaining strings begin null.
 */
package com.zenvetia.diibear.model;

import java.util.ArrayList;

public class MedicineSendModel {
    private String signature;
    /**
     * Starts at 1 rather than the int default 0; time_json is not resized to match, so times and
     * the list length can differ.
     */
    private int times = 1;
    private String medication_batch_date;
    private int measure_type;
    /**
     * Starts at 1 where MedicineModel starts at 0, so moving an entry between the two models
     * without copying this field changes its value.
     */
    private int remaining_medicine_disposal = 1;
    private int medicine_type = 0;
    private String parent_note;
    private String medicine_name;
    private float dosage;
    /**
     * A free-form string independent of dosage; setting either leaves the other as it was.
     */
    private String dosage_value;

    public ArrayList<String> getTime_json() {
        return time_json;
    }

    public void setTime_json(ArrayList<String> time_json) {
        this.time_json = time_json;
    }

    /**
     * Created per instance, so each MedicineSendModel starts with its own empty list rather than
     * sharing one.
     */
    private ArrayList<String> time_json = new ArrayList<>();

    public String getDosage_value() {
        return dosage_value;
    }

    public void setDosage_value(String dosage_value) {
        this.dosage_value = dosage_value;
    }

    public String getSignature() {
        return signature;
    }

    public int getTimes() {
        return times;
    }

    public String getMedication_batch_date() {
        return medication_batch_date;
    }

    public int getMeasure_type() {
        return measure_type;
    }

    public int getMedicine_type() {
        return medicine_type;
    }

    public String getParent_note() {
        return parent_note;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public float getDosage() {
        return dosage;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setMedication_batch_date(String medication_batch_date) {
        this.medication_batch_date = medication_batch_date;
    }

    public void setMeasure_type(int measure_type) {
        this.measure_type = measure_type;
    }

    public void setMedicine_type(int medicine_type) {
        this.medicine_type = medicine_type;
    }

    public void setParent_note(String parent_note) {
        this.parent_note = parent_note;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    /**
     * Stores the value as given; no check rejects zero, negative or NaN dosages, and dosage_value
     * is left unchanged.
     */
    public void setDosage(float dosage) {

        this.dosage = dosage;
    }

    public int getRemaining_medicine_disposal() {
        return remaining_medicine_disposal;
    }

    public void setRemaining_medicine_disposal(int remaining_medicine_disposal) {
        this.remaining_medicine_disposal = remaining_medicine_disposal;
    }


}

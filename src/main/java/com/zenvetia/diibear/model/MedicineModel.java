/*
 * Holds one medicine entry as mutable fields with plain accessors and no validation or conversion
 * between them. time_json starts as an empty list, so getTime_json() is non-null on a fresh
 * instance until setTime_json(null) is called. Every other reference field starts null and every
 * number starts at zero.
 */
package com.zenvetia.diibear.model;

import java.util.ArrayList;

public class MedicineModel {
    private String signature;
    private int times;
    /**
     * photobatch is a long here but an int in MedicationDetail; narrowing a value above 2147483647
     * into that int wraps it to a negative number.
     */
    private long photobatch;
    private String medication_batch_date;
    private int measure_type;
    private int medicine_type;
    private String parent_note;
    private String medicine_name;
    /**
     * A float, so a double dosage copied in is narrowed; for example 0.1 becomes the nearest
     * float, 0.100000001490116...
     */
    private float dosage;
    private int remaining_medicine_disposal;

    public ArrayList<String> getTime_json() {
        return time_json;
    }

    /**
     * Replaces the list reference rather than copying elements, so later edits to the passed list
     * show up here.
     */
    public void setTime_json(ArrayList<String> time_json) {
        this.time_json = time_json;
    }

    private ArrayList<String> time_json = new ArrayList<>();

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

    public int getRemaining_medicine_disposal() {
        return remaining_medicine_disposal;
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

    public void setDosage(float dosage) {
        this.dosage = dosage;
    }

    public void setRemaining_medicine_disposal(int remaining_medicine_disposal) {
        this.remaining_medicine_disposal = remaining_medicine_disposal;
    }

    public long getPhotobatch() {
        return photobatch;
    }

    public void setPhotobatch(long photobatch) {
        this.photobatch = photobatch;
    }
}

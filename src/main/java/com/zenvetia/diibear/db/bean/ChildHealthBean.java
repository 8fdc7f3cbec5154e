/*
 * Holds one dated height and weight measurement for a child in Table_child_health, tied to the
 * child only through the plain childId number.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_child_health")
public class ChildHealthBean {
    /**
     * A caller-assigned key, so the creating code must supply a distinct id for each measurement.
     * A second create with an id that is already present fails on the key.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String dateTime;
    @DatabaseField
    private float height;
    @DatabaseField
    private float weight;
    @DatabaseField
    private long childId;

    public ChildHealthBean() {
    }

    /**
     * Sets every column at once and stores dateTime as given, without parsing it.
     */
    public ChildHealthBean(long id, String dateTime, float height, float weight, long childId) {
        this.id = id;
        this.dateTime = dateTime;
        this.height = height;
        this.weight = weight;
        this.childId = childId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }
}

/*
 * Records whether a given immunisation has been given to a child, as one row of
 * table_immunisation_taken with an optional reschedule date string.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_immunisation_taken")
public class ImmunisationTakenBean {
    /**
     * A caller-supplied key rather than a generated one, so the id passed to the constructor
     * decides which row createOrUpdate touches.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private long childId;
    @DatabaseField
    private int immunisation_id;
    /**
     * Stored as a boolean column, and a new bean defaults to false until it is set.
     */
    @DatabaseField
    private boolean is_injected;
    @DatabaseField
    private String reschedule_date;

    public ImmunisationTakenBean() {
    }

    /**
     * Fills every column. reschedule_date may be null, because nothing here checks it.
     */
    public ImmunisationTakenBean(long id, long childId, int immunisation_id, boolean is_injected, String reschedule_date) {
        this.id = id;
        this.childId = childId;
        this.immunisation_id = immunisation_id;
        this.is_injected = is_injected;
        this.reschedule_date = reschedule_date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public int getImmunisation_id() {
        return immunisation_id;
    }

    public void setImmunisation_id(int immunisation_id) {
        this.immunisation_id = immunisation_id;
    }

    /**
     * The getter name repeats the field's is_ prefix after the usual is of boolean getters.
     * ORMLite reads the field directly by default, so renaming the getter would not change
     * storage.
     */
    public boolean isIs_injected() {
        return is_injected;
    }

    public void setIs_injected(boolean is_injected) {
        this.is_injected = is_injected;
    }

    public String getReschedule_date() {
        return reschedule_date;
    }

    public void setReschedule_date(String reschedule_date) {
        this.reschedule_date = reschedule_date;
    }
}

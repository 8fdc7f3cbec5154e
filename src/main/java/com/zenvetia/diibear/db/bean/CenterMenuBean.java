package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The id is assigned by the caller (id = true), so creating a row with an id that already exists
 * fails; use createOrUpdate to replace it.
 */
@DatabaseTable(tableName = "Table_CenterMenu")
public class CenterMenuBean {
    @DatabaseField(id = true)
    private int id;
    /**
     * Holds the whole menu set as one string.
     */
    @DatabaseField
    private String menus;

    public long getCenterId() {
        return centerId;
    }

    public void setCenterId(long centerId) {
        this.centerId = centerId;
    }

    @DatabaseField
    private long centerId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }
}

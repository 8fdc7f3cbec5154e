package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The id is generated on insert, so saveMenus can store one row per centre of a response.
 */
@DatabaseTable(tableName = "Table_CenterMenu")
public class CenterMenuBean {
    @DatabaseField(generatedId = true)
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

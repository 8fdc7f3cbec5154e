package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A school (centre) keyed by the server id (id = true), so a school shared by two children is one
 * row; ChildSchoolBean links it to each child.
 */
@DatabaseTable(tableName = "Table_school")
public class SchoolBean {
    /**
     * The server id, not generated. It has to be set before create, and createOrUpdate with an
     * existing id overwrites name and logo.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String logo;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads back.
     */
    public SchoolBean() {
    }

    /**
     * Used when copying a school from the server, id included.
     */
    public SchoolBean(int id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

/*
 * Join row linking one SchoolBean to one ChildBean, so a child can be attached to several schools
 * and a school to several children.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_child_school")
public class ChildSchoolBean {
    /**
     * Public column names let query builders refer to the join columns without repeating the
     * strings.
     */
    public static final String SCHOOL_ID_FIELD_NAME = "school_id";
    public static final String CHILD_ID_FIELD_NAME = "child_id";
    /**
     * A foreign field stores only the referenced id. Without foreignAutoRefresh, a queried bean
     * holds school and child objects that have only their ids filled in.
     */
    @DatabaseField(columnName = SCHOOL_ID_FIELD_NAME, foreign = true)
    private SchoolBean school;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = CHILD_ID_FIELD_NAME, foreign = true)
    private ChildBean child;

    public SchoolBean getSchool() {
        return school;
    }

    public void setSchool(SchoolBean school) {
        this.school = school;
    }

    public ChildBean getChild() {
        return child;
    }

    public void setChild(ChildBean child) {
        this.child = child;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

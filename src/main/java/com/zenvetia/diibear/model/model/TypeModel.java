package com.zenvetia.diibear.model.model;

/**
 * A course module of the e-store filter (/api/courseact/app/coursemodule/). select marks the
 * module picked in the filter; it is kept by the app. Filled by field name from the server JSON.
 */
public class TypeModel {

    private int id;
    private String name;
    /**
     * Kept by the app, not sent by the server. A freshly parsed module is unselected.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

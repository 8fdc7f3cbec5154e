package com.zenvetia.diibear.model.model;

/**
 * An entry of the e-store kind or sort-order filter, built by the screen from its label list;
 * id is the value sent as "kind" / "order". select marks the picked entry.
 */
public class ClassModel {

    /**
     * Sent as-is as "kind" or "order", so changing how ids are assigned changes the request.
     */
    private int id;
    private String name;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

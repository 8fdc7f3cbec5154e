package com.zenvetia.diibear.model.model;

/**
 * A second-level lesson category (level2) of the e-store filter, listed under its
 * ParentTypeModel. The screens add an "all" entry (id 0) and a blank filler (id -100).
 */
public class ChildTypeModel {

    /**
     * 0 is the "all" entry and -100 the blank filler that the screens add themselves. The other
     * ids come from the server.
     */
    private int id;
    private String name;
    /**
     * Not in the JSON. It is set by the app to mark the picked child.
     */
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

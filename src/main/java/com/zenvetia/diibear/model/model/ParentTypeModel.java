package com.zenvetia.diibear.model.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level lesson category (level1) of /api/courseact/app/level_list/ with its
 * second-level categories in son. select marks the picked category; it is kept by the app.
 * Filled by field name from the server JSON.
 */
public class ParentTypeModel {

    private int id;
    private String name;
    /**
     * Never null, also for the "all lessons" entry the screens build themselves: they insert
     * their own "all" and filler children at its head.
     */
    private List<ChildTypeModel> son = new ArrayList<>();
    /**
     * Not in the JSON, so it is false on every freshly parsed category until the app sets it.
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

    /**
     * Returns the live list, so screens inserting their own entries change this model itself.
     */
    public List<ChildTypeModel> getSon() {
        return son;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

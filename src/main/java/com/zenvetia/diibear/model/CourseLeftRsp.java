package com.zenvetia.diibear.model;

/**
 * Lessons left in one class of the child, one entry of /api/student/{id}/left_lessons/.
 */
public class CourseLeftRsp {

    private String klassname;
    /**
     * 0 when the key is absent, same as no lessons left.
     */
    private int left_lessons;

    public String getKlassname() {
        return klassname;
    }

    public int getLeft_lessons() {
        return left_lessons;
    }
}

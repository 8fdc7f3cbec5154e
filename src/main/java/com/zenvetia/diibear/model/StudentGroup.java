package com.zenvetia.diibear.model;

/**
 * One member of a group chat: name, avatar and type ("teacher" for teachers). Plain Gson model:
 * each field name is its JSON key.
 */
public class StudentGroup {

    private String name;
    private String avatar;
    /**
     * Null when the key is missing, so compare it as "teacher".equals(type).
     */
    private String type;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }
}

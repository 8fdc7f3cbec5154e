/*
 * Holds one row of an assessment list: an int id, theme name and theme time strings, content text,
 * an int type and a boolean unread flag, each with a getter and setter.
 */
package com.zenvetia.diibear.model;

public class AssessmentList {
    private int id;
    private String themeName;
    private String themeTime;
    private String content;
    private int type;
    /**
     * Despite its name, this is a boolean, not a count: it only says whether the row is unread,
     * and it is false until set.
     */
    private boolean unreadNum;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeTime() {
        return themeTime;
    }

    public int getType() {
        return type;
    }

    public boolean isUnreadNum() {
        return unreadNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeTime(String themeTime) {
        this.themeTime = themeTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadNum(boolean unreadNum) {
        this.unreadNum = unreadNum;
    }
}

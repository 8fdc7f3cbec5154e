/*
 * Flat holder for one banner entry: linked ids, a position index, where a tap leads, what kind of
 * target it is, an image URL, a display type and a plain URL. There is no logic. The int fields
 * default to 0, so an unset value cannot be told apart from a real 0.
 */
package com.zenvetia.diibear.model;

public class BannerBean {
    private int act_id;
    private int course_id;
    private String course_name;
    private int id;
    /**
     * Stored as given; this class does no sorting or range check on it.
     */
    private int index;
    /**
     * No check limits jump_to to those two values, so any other int is kept unchanged.
     */
    private int jump_to; //0web 1 app
    /**
     * Like jump_to, kind accepts any int without validation.
     */
    private int kind;//1自定义课程 2自定义活动
    private String qiniu_url;
    private int showtype;
    private String url;

    public int getAct_id() {
        return act_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getJump_to() {
        return jump_to;
    }

    public int getKind() {
        return kind;
    }

    public String getQiniu_url() {
        return qiniu_url;
    }

    public int getShowtype() {
        return showtype;
    }

    public String getUrl() {
        return url;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setJump_to(int jump_to) {
        this.jump_to = jump_to;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setQiniu_url(String qiniu_url) {
        this.qiniu_url = qiniu_url;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

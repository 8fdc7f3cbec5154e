/*
 * Holds one comment entry as mutable fields: author identity as several ints plus name and avatar,
 * the comment text and date, two localized strings, relationship details, a reply target and a
 * batch number. The nested RelationShip pairs a relation with a name, and it is used for both the
 * author's relationship and the reply relation. Every accessor reads or writes one field directly
 * with no checks, so unset references stay null and unset ints stay 0.
 */
package com.zenvetia.diibear.model.family_task;

import java.io.Serializable;

/**
 * Because it implements Serializable without declaring a serialVersionUID, the JVM computes one
 * from the class's shape. Adding, removing or retyping a field therefore makes earlier serialized
 * copies fail to load.
 */
public class ClassComments implements Serializable {

    private String avatar;
    private int batch_number;
    /**
     * Declared as Object, so any value stored here must itself be serializable at runtime, or
     * writing this object throws NotSerializableException; the same holds for be_comment_from.
     */
    private Object center;
    private String reply_to;
    private RelationShip reply_relation;
    /**
     * comment_by, comment_by_id and peopleId are separate ints that no code links, so setting one
     * leaves the others unchanged.
     */
    private int comment_by;
    private String comment_by_name;
    private int comment_by_id;
    private String humanize_zh;
    /**
     * relationship and reply_relation are independent RelationShip instances and either may be
     * null, so check each one before reading its relation or name.
     */
    private RelationShip relationship;
    private int comment_from;
    private int related_student;
    private int peopleId;
    private String comment_date;
    private Object be_comment_from;
    private String comment_text;
    private String humanize_en;
    private int id;
    private int comment_by_type;


    public String getAvatar() {
        return avatar;
    }

    public int getBatch_number() {
        return batch_number;
    }

    public Object getCenter() {
        return center;
    }

    public int getComment_by() {
        return comment_by;
    }

    public int getComment_by_id(){
        return comment_by_id;
    }
    public String getComment_by_name() {
        return comment_by_name;
    }

    public int getComment_by_type() {
        return comment_by_type;
    }

    public String getComment_date() {
        return comment_date;
    }

    public int getComment_from() {
        return comment_from;
    }

    public String getComment_text() {
        return comment_text;
    }

    public String getHumanize_en() {
        return humanize_en;
    }

    public String getHumanize_zh() {
        return humanize_zh;
    }

    public int getId() {
        return id;
    }

    public int getPeopleId() {
        return peopleId;
    }

    public int getRelated_student() {
        return related_student;
    }

    public RelationShip getRelationship() {
        return relationship;
    }

    public RelationShip getReply_relation() {
        return reply_relation;
    }

    public String getReply_to() {
        return reply_to;
    }

    public Object getBe_comment_from() {
        return be_comment_from;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBatch_number(int batch_number) {
        this.batch_number = batch_number;
    }

    public void setCenter(Object center) {
        this.center = center;
    }

    public void setComment_by(int comment_by) {
        this.comment_by = comment_by;
    }

    public void setComment_by_id(int comment_by_id) {
        this.comment_by_id = comment_by_id;
    }

    public void setComment_by_name(String comment_by_name) {
        this.comment_by_name = comment_by_name;
    }

    public void setComment_by_type(int comment_by_type) {
        this.comment_by_type = comment_by_type;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public void setComment_from(int comment_from) {
        this.comment_from = comment_from;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    public void setHumanize_en(String humanize_en) {
        this.humanize_en = humanize_en;
    }

    public void setHumanize_zh(String humanize_zh) {
        this.humanize_zh = humanize_zh;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public void setRelated_student(int related_student) {
        this.related_student = related_student;
    }

    public void setRelationship(RelationShip relationship) {
        this.relationship = relationship;
    }

    public void setReply_relation(RelationShip reply_relation) {
        this.reply_relation = reply_relation;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public void setBe_comment_from(Object be_comment_from) {
        this.be_comment_from = be_comment_from;
    }


    /**
     * Static and Serializable, so it can be created without a ClassComments instance and written
     * as part of its outer object, whose two RelationShip fields would otherwise block
     * serialization.
     */
    public static class RelationShip implements Serializable{

        private String relation;
        private String name;

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }
}

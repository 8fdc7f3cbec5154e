/*
 * Carries one record as a plain mutable Java-serializable object, read and written only through
 * its getters and setters, with no validation, conversion or derived values anywhere in the class.
 * The list fields commentList, mealItemList, jsonDatas, monentPhotos and studentInfo start as
 * empty ArrayLists, and student_description starts as an empty string. Every other reference
 * field, including the remaining lists, starts null. Callers must null-check those fields before
 * use, and must keep any numeric code and its matching display string in step themselves.
 */
package com.zenvetia.diibear.model;

import com.zenvetia.diibear.model.family_task.ClassComments;
import com.zenvetia.diibear.model.family_task.PraiseListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Comment;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM computes one from the
 * class's shape. Adding, removing or retyping a field changes that value, and instances serialized
 * before the change then fail to deserialize with InvalidClassException. The nested StudentInfo
 * and MealItem also implement Serializable, so they can travel in the same serialized graph.
 */
public class MonentItem implements Serializable {
    /**
     * The administered_* fields, medication_request_id, photobatch, record_time, teacher_note,
     * timestamp and the verified_medication_record* fields share names and types with
     * NewMedicineAct.DataBean. No method in either class copies one into the other, and that
     * class's nickname and image list have no counterpart here.
     */
    private String administered_teacher;
    private String administered_teacher_avatar;
    private int administered_teacher_id;
    private String verified_medication_record;
    private String date_section;
    private String name_other;
    private int additional_status;
    private String food;
    /**
     * Stays null until setcList is called, unlike commentList just below, so readers of getcList
     * must handle null.
     */
    private List<MomentComment> cList;
    /**
     * The element type is org.w3c.dom.Comment, the XML DOM interface named in the imports, not
     * MomentComment as in cList. The two lists are independent, and neither one updates
     * commentsCount.
     */
    private List<Comment> commentList = new ArrayList<>();
    private String caption;
    private String nots;
    private String teacher_note;
    private String accident;
    private int foodAmount;
    /**
     * pottyType, amountType and mealType are numeric codes stored next to their own display
     * strings. Setting a code never updates the matching *Display field, so callers must set both.
     */
    private int pottyType;
    private String pottyDisplay;
    private String pottyTypeDisplay;
    private String bottleAmount;
    private String comments_and_observations;
    /**
     * humanizeZh and humanizeEn are held side by side; nothing in this class chooses between them.
     */
    private String humanizeZh;
    private String endTime;
    /**
     * The element type is ActivityItem.MealItem, which is a different class from the MealItem
     * nested at the end of this file despite the shared simple name. Import the right one when
     * building entries.
     */
    private List<ActivityItem.MealItem> mealItemList = new ArrayList<>();
    private String mealTypeDisplay;
    /**
     * Starts as an empty list, but setJsonDatas replaces the reference outright, so a null
     * argument makes getJsonDatas return null.
     */
    private List<DailyReportItemModel.ResultBean.DailyReportModel> jsonDatas = new ArrayList<>();
    private String student_avatar;
    private int mealType;
    private int amountType;
    private String amountTypeDisplay;
    /**
     * The boolean field is named isPraised, but its accessors isPraised() and setPraised() follow
     * bean naming for a property called praised. Bean-based tools therefore see praised, while
     * field-based ones see isPraised.
     */
    private boolean isPraised;
    private String date;
    private String humanizeEn;
    private int id;
    private String avator;
    private long banchid;
    /**
     * getMonentPhotos returns this same list object, so adding photos through the getter changes
     * the item in place. Neither the getter nor the setter makes a copy.
     */
    private List<MomentPhotos> monentPhotos = new ArrayList<>();
    private int commentsCount;
    private String name_en;
    /**
     * can_delete and can_update are kept as ints rather than booleans; this class does not
     * interpret their values.
     */
    private int can_delete;
    private int can_update;
    /**
     * demonstrations, praiseLists, pottyStubList and classCommentsList have no initializer and are
     * null until set.
     */
    private List<String> demonstrations;
    private List<PraiseListData> praiseLists;
    private int observationType;
    private String teachername;
    private String teacherAvator;
    private String comments;
    private int photobatch;
    /**
     * This is the only String field with a non-null default, so getStudent_description returns an
     * empty string rather than null until the setter is called. Passing null to the setter still
     * stores null.
     */
    private String student_description = "";
    private int tag;
    /**
     * timestamp is a long, while date, record_time and endTime are strings. No code here derives
     * one from another, so they can disagree if only one is set.
     */
    private long timestamp;
    private int version;
    private int type;
    private String owner_name;
    private String student_name;
    private int medication_request_id;
    private String record_time;
    private int activityid;
    private int verified_medication_record_id;
    /**
     * praisesCount is stored on its own and is not computed from praiseLists, so changing the list
     * leaves the count as it was.
     */
    private int praisesCount;
    private List<Integer> pottyStubList;
    /**
     * Starts empty and holds StudentInfo entries, each only an id and an avatar URL string.
     */
    private List<StudentInfo> studentInfo = new ArrayList<>();
    private List<ClassComments> classCommentsList;
    private boolean my_create;

    public String getAccident() {
        return accident;
    }

    public int getActivityid() {
        return activityid;
    }

    public int getAdditional_status() {
        return additional_status;
    }

    public String getAdministered_teacher() {
        return administered_teacher;
    }

    public String getAdministered_teacher_avatar() {
        return administered_teacher_avatar;
    }

    public int getAdministered_teacher_id() {
        return administered_teacher_id;
    }

    public int getAmountType() {
        return amountType;
    }

    public String getAmountTypeDisplay() {
        return amountTypeDisplay;
    }

    public String getAvator() {
        return avator;
    }

    public long getBanchid() {
        return banchid;
    }

    public String getBottleAmount() {
        return bottleAmount;
    }

    public int getCan_delete() {
        return can_delete;
    }

    public int getCan_update() {
        return can_update;
    }

    public String getCaption() {
        return caption;
    }

    public List<ClassComments> getClassCommentsList() {
        return classCommentsList;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this item.
     */
    public List<Comment> getCommentList() {
        return commentList;
    }

    public String getComments() {
        return comments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getComments_and_observations() {
        return comments_and_observations;
    }

    public String getDate() {
        return date;
    }

    public String getDate_section() {
        return date_section;
    }

    public List<String> getDemonstrations() {
        return demonstrations;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFood() {
        return food;
    }

    public int getFoodAmount() {
        return foodAmount;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public int getId() {
        return id;
    }

    public List<DailyReportItemModel.ResultBean.DailyReportModel> getJsonDatas() {
        return jsonDatas;
    }

    public List<ActivityItem.MealItem> getMealItemList() {
        return mealItemList;
    }

    public int getMealType() {
        return mealType;
    }

    public String getMealTypeDisplay() {
        return mealTypeDisplay;
    }

    public int getMedication_request_id() {
        return medication_request_id;
    }

    public List<MomentPhotos> getMonentPhotos() {
        return monentPhotos;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_other() {
        return name_other;
    }

    public String getNots() {
        return nots;
    }

    public int getObservationType() {
        return observationType;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public int getPhotobatch() {
        return photobatch;
    }

    public String getPottyDisplay() {
        return pottyDisplay;
    }

    public List<Integer> getPottyStubList() {
        return pottyStubList;
    }

    public int getPottyType() {
        return pottyType;
    }

    public String getPottyTypeDisplay() {
        return pottyTypeDisplay;
    }

    public List<PraiseListData> getPraiseLists() {
        return praiseLists;
    }

    public int getPraisesCount() {
        return praisesCount;
    }

    public String getRecord_time() {
        return record_time;
    }

    public List<StudentInfo> getStudentInfo() {
        return studentInfo;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public String getStudent_description() {
        return student_description;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getTag() {
        return tag;
    }

    public String getTeacherAvator() {
        return teacherAvator;
    }

    public String getTeacher_note() {
        return teacher_note;
    }

    public String getTeachername() {
        return teachername;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getVerified_medication_record() {
        return verified_medication_record;
    }

    public int getVerified_medication_record_id() {
        return verified_medication_record_id;
    }

    public int getVersion() {
        return version;
    }

    public List<MomentComment> getcList() {
        return cList;
    }

    public boolean isMy_create() {
        return my_create;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setAccident(String accident) {
        this.accident = accident;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public void setAdditional_status(int additional_status) {
        this.additional_status = additional_status;
    }

    public void setAdministered_teacher(String administered_teacher) {
        this.administered_teacher = administered_teacher;
    }

    public void setAdministered_teacher_avatar(String administered_teacher_avatar) {
        this.administered_teacher_avatar = administered_teacher_avatar;
    }

    public void setAdministered_teacher_id(int administered_teacher_id) {
        this.administered_teacher_id = administered_teacher_id;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public void setAmountTypeDisplay(String amountTypeDisplay) {
        this.amountTypeDisplay = amountTypeDisplay;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setBanchid(long banchid) {
        this.banchid = banchid;
    }

    public void setBottleAmount(String bottleAmount) {
        this.bottleAmount = bottleAmount;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    public void setCan_update(int can_update) {
        this.can_update = can_update;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClassCommentsList(List<ClassComments> classCommentsList) {
        this.classCommentsList = classCommentsList;
    }

    /**
     * Replaces the list reference, so passing null undoes the empty-list default.
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setComments_and_observations(String comments_and_observations) {
        this.comments_and_observations = comments_and_observations;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_section(String date_section) {
        this.date_section = date_section;
    }

    public void setDemonstrations(List<String> demonstrations) {
        this.demonstrations = demonstrations;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setFoodAmount(int foodAmount) {
        this.foodAmount = foodAmount;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonDatas(List<DailyReportItemModel.ResultBean.DailyReportModel> jsonDatas) {
        this.jsonDatas = jsonDatas;
    }

    public void setMealItemList(List<ActivityItem.MealItem> mealItemList) {
        this.mealItemList = mealItemList;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public void setMealTypeDisplay(String mealTypeDisplay) {
        this.mealTypeDisplay = mealTypeDisplay;
    }

    public void setMedication_request_id(int medication_request_id) {
        this.medication_request_id = medication_request_id;
    }

    public void setMonentPhotos(List<MomentPhotos> monentPhotos) {
        this.monentPhotos = monentPhotos;
    }

    public void setMy_create(boolean my_create) {
        this.my_create = my_create;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_other(String name_other) {
        this.name_other = name_other;
    }

    public void setNots(String nots) {
        this.nots = nots;
    }

    public void setObservationType(int observationType) {
        this.observationType = observationType;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPhotobatch(int photobatch) {
        this.photobatch = photobatch;
    }

    public void setPottyDisplay(String pottyDisplay) {
        this.pottyDisplay = pottyDisplay;
    }

    public void setPottyStubList(List<Integer> pottyStubList) {
        this.pottyStubList = pottyStubList;
    }

    public void setPottyType(int pottyType) {
        this.pottyType = pottyType;
    }

    public void setPottyTypeDisplay(String pottyTypeDisplay) {
        this.pottyTypeDisplay = pottyTypeDisplay;
    }

    public void setPraiseLists(List<PraiseListData> praiseLists) {
        this.praiseLists = praiseLists;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public void setPraisesCount(int praisesCount) {
        this.praisesCount = praisesCount;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public void setStudentInfo(List<StudentInfo> studentInfo) {
        this.studentInfo = studentInfo;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public void setStudent_description(String student_description) {
        this.student_description = student_description;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Writes teacherAvator, not the avator field, even though the parameter is named avator. The
     * avator field is changed only by setAvator.
     */
    public void setTeacherAvator(String avator) {
        this.teacherAvator = avator;
    }

    public void setTeacher_note(String teacher_note) {
        this.teacher_note = teacher_note;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerified_medication_record(String verified_medication_record) {
        this.verified_medication_record = verified_medication_record;
    }

    public void setVerified_medication_record_id(int verified_medication_record_id) {
        this.verified_medication_record_id = verified_medication_record_id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setcList(List<MomentComment> cList) {
        this.cList = cList;
    }

    /**
     * Holds an id and an avatar URL string, which stay at 0 and null until set. It implements
     * Serializable so it can sit in studentInfo and be serialized with the outer item.
     */
    public static class StudentInfo implements Serializable {
        private int id;
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getId() {
            return id;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setId(int id) {
            this.id = id;
        }
    }


    /**
     * Separate type from ActivityItem.MealItem despite the shared simple name. Outside this class,
     * refer to it as MonentItem.MealItem to avoid mixing the two.
     */
    public static class MealItem implements Serializable {

        private String addTime;
        private int id;
        private String name;
        private int user;

        public String getAddTime() {
            return addTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getUser() {
            return user;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser(int user) {
            this.user = user;
        }
    }
}

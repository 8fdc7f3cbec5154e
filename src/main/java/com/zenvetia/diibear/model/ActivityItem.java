/*
 * Holds one activity record decoded from JSON by Gson, with nested models for the students it
 * concerns, its photo batch and uploaded photos, its activity details and its meal items, and
 * carries them between Android components as Parcels or through Java serialization. Gson fills
 * each field from its @SerializedName key, or from the field name where no annotation is given.
 * The Parcel path runs through each class's writeToParcel and its protected Parcel constructor,
 * which the static CREATOR calls. Nesting is handled recursively: ActivityItem writes its
 * ActivityDetail and PhotoBatch with writeParcelable and its students with writeTypedList,
 * PhotoBatch writes its UploadedPhoto entries as a typed list, and ActivityDetail writes its
 * MealItem entries the same way. In every class the reads in the Parcel constructor must follow
 * the exact order and types of the writes, because a Parcel carries no field names.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level record. The int activityType is compared against the ACTIVITY_TYPE constants below,
 * and the nested data hangs off activity, photoBatch and studentList. Several fields are bound to
 * JSON keys that differ from their field names, so check the annotation before renaming a field or
 * reusing a key.
 */
public class ActivityItem implements Parcelable,Serializable {
    /**
     * activeTime, addTime and updateTime stay as the Strings the JSON gives. Nothing here parses
     * them, so their format is whatever the source sends.
     */
    @SerializedName("active_time")
    private String activeTime;
    /**
     * Has no annotation, so by default Gson reads it from the JSON key activity. It stays null
     * when that key is missing. writeParcelable writes a null marker for it, and readParcelable
     * turns that marker back into null.
     */
    private ActivityDetail activity;
    /**
     * Gson reads this from activity_type. A JSON value that is not an integer makes Gson fail the
     * whole parse, not just this field.
     */
    @SerializedName("activity_type")
    private int activityType;
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("created_by")
    private int createdBy;
    /**
     * Has no annotation, so by default it maps to the JSON key id, and it is parceled as a plain
     * int.
     */
    private int id;
    @SerializedName("notes")
    private String note;
    @SerializedName("update_time")
    private String updateTime;
    /**
     * Uses the same JSON key, students, as UploadedPhoto.studentList. Here each entry is a full
     * Student object, while there each entry is an Integer.
     */
    @SerializedName("students")
    private List<Student> studentList;
    /**
     * Null when the JSON lacks photobatch. writeParcelable and readParcelable both carry that null
     * through a Parcel round trip.
     */
    @SerializedName("photobatch")
    private PhotoBatch photoBatch;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * a flag.
     */
    @SerializedName("can_update")
    private String can_update;
    /**
     * Has no annotation, so Gson only fills it from a JSON key spelled exactly choosedstudentId.
     * It is parceled as a long, so a value set before the item is passed to another component
     * arrives with it.
     */
    private long choosedstudentId;

    /**
     * Despite its name, this String is bound to the JSON key create_by_avatar. The int createdBy
     * field is the one bound to created_by. Keep the two keys distinct when renaming, because Gson
     * rejects a class in which two fields claim the same JSON name.
     */
    @SerializedName("create_by_avatar")
    private String created_by;
    @SerializedName("create_by_name")
    private String create_by_name;
    @SerializedName("create_by_nickname")
    private String create_by_nickname;

    /**
     * Has no annotation, so it maps to the JSON key status. It is the last value in the parcel
     * layout.
     */
    private int status;
    /**
     * writeToParcel never writes this field and the Parcel constructor never reads it, so an item
     * rebuilt from a Parcel has timestamp 0. Java serialization, which writes every non-transient
     * field, does keep it.
     */
    private long timestamp;

    /**
     * A sentinel outside the 0 to 12 span of the type codes below, so it can never equal one of
     * those codes.
     */
    public static final int ACTIVITY_TYPE_ALL = -100;
    /**
     * These are values of activityType. The codes 7, 10 and 11 have no constant here, so an item
     * with one of those codes matches none of these names.
     */
    public static final int ACTIVITY_TYPE_FOOD = 0;
    public static final int ACTIVITY_TYPE_NAP = 1;
    public static final int ACTIVITY_TYPE_POTTY = 2;
    public static final int ACTIVITY_TYPE_MEDICATION = 3;
    public static final int ACTIVITY_TYPE_DEFINE = 4;
    public static final int ACTIVITY_TYPE_PIC = 5;
    public static final int ACTIVITY_TYPE_NEW_MEDICATION = 6;
    public static final int ACTIVITY_TYPE_PARENT_UPLOAD = 8;
    public static final int ACTIVITY_TYPE_OBSERVATION = 9;
    public static final int ACTIVITY_TYPE_HOMEWORKTG = 12;

    public String getActiveTime() {
        return activeTime;
    }

    public ActivityDetail getActivity() {
        return activity;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCan_update() {
        return can_update;
    }

    public long getChoosedstudentId() {
        return choosedstudentId;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public String getCreate_by_nickname() {
        return create_by_nickname;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getCreated_by() {
        return created_by;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public PhotoBatch getPhotoBatch() {
        return photoBatch;
    }

    public int getStatus() {
        return status;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setActivity(ActivityDetail activity) {
        this.activity = activity;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCan_update(String can_update) {
        this.can_update = can_update;
    }

    public void setChoosedstudentId(long choosedstudentId) {
        this.choosedstudentId = choosedstudentId;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public void setCreate_by_nickname(String create_by_nickname) {
        this.create_by_nickname = create_by_nickname;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhotoBatch(PhotoBatch photoBatch) {
        this.photoBatch = photoBatch;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Zero declares that the parcel contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding a field means adding a write here and a read at the same position there; otherwise
     * every later value is read from the wrong slot. For example, swapping the writes of createdBy
     * and id would silently swap those two values on the receiving side, because both are plain
     * ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeTime);
        // Writes the concrete class name followed by the object's own fields, or a null marker
        // when activity is null.
        dest.writeParcelable(this.activity, flags);
        dest.writeInt(this.activityType);
        dest.writeString(this.addTime);
        dest.writeInt(this.createdBy);
        dest.writeInt(this.id);
        dest.writeString(this.note);
        dest.writeString(this.updateTime);
        // Writes the list size and then each Student through Student.writeToParcel. A null list is
        // written as size -1.
        dest.writeTypedList(this.studentList);
        dest.writeParcelable(this.photoBatch, flags);
        dest.writeString(this.can_update);
        dest.writeLong(this.choosedstudentId);
        dest.writeString(this.created_by);
        dest.writeString(this.create_by_name);
        dest.writeString(this.create_by_nickname);
        dest.writeInt(this.status);
    }

    /**
     * Used by Gson and by code that builds items by hand. Every field keeps its Java default (0 or
     * null) until it is set.
     */
    public ActivityItem() {
    }

    /**
     * Reads exactly the sequence written by writeToParcel. Each read here must match the write at
     * the same position in both type and order.
     */
    protected ActivityItem(Parcel in) {
        this.activeTime = in.readString();
        // Resolves the class name written by writeParcelable using ActivityDetail's class loader,
        // then builds the object through that class's CREATOR. A null marker yields null.
        this.activity = in.readParcelable(ActivityDetail.class.getClassLoader());
        this.activityType = in.readInt();
        this.addTime = in.readString();
        this.createdBy = in.readInt();
        this.id = in.readInt();
        this.note = in.readString();
        this.updateTime = in.readString();
        // Reads the size written by writeTypedList and builds each entry through Student.CREATOR.
        // A size of -1, written for a null list, gives null here rather than an empty list.
        this.studentList = in.createTypedArrayList(Student.CREATOR);
        this.photoBatch = in.readParcelable(PhotoBatch.class.getClassLoader());
        this.can_update = in.readString();
        this.choosedstudentId = in.readLong();
        this.created_by = in.readString();
        this.create_by_name = in.readString();
        this.create_by_nickname = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild ActivityItem objects, for
     * example when a Bundle holding one is unparceled.
     */
    public static final Creator<ActivityItem> CREATOR = new Creator<ActivityItem>() {
        @Override
        public ActivityItem createFromParcel(Parcel source) {
            return new ActivityItem(source);
        }

        @Override
        public ActivityItem[] newArray(int size) {
            return new ActivityItem[size];
        }
    };


    /**
     * Per-student record nested in ActivityItem.studentList, filled by Gson from each object of
     * the JSON students array. It parcels its 35 fields in declaration order.
     */
    public static class Student implements Parcelable,Serializable {
        /**
         * Gson matches this key character for character, so it must stay spelled
         * alternative_care_adress to keep reading the same JSON.
         */
        @SerializedName("alternative_care_adress")
        private String alternativeCareAddress;
        @SerializedName("alternative_care_contact_no")
        private String alternativeCareContactNo;
        @SerializedName("alternative_care_name")
        private String alternativeCareName;
        @SerializedName("alternative_care_relationship")
        private String alternativeCareRelationship;
        /**
         * Has no annotation, so the field name itself, avatar_url, is the JSON key.
         */
        private String avatar_url;
        /**
         * birthRange, country and gender are ints, so a JSON value that is not an integer makes
         * Gson fail the parse of the whole record.
         */
        @SerializedName("birth_range")
        private int birthRange;
        private int country;
        @SerializedName("date_created")
        private String dateCreated;
        @SerializedName("date_of_birth")
        private String dateOfBirth;
        @SerializedName("emergency_contact")
        private String emergencyContact;
        @SerializedName("emergency_contact_no")
        private String emergencyContactNo;
        @SerializedName("enter_date")
        private String enterDate;
        @SerializedName("fullname")
        private String fullName;
        private int gender;
        @SerializedName("home_address")
        private String homeAddress;
        private String ic;
        private int id;
        @SerializedName("language_spoken")
        private String languageSpoken;
        private String level;
        @SerializedName("medical_record")
        private String medicalRecord;
        @SerializedName("mother_tongue")
        private String motherTongue;
        private String nationality;
        @SerializedName("nickname")
        private String nickName;
        @SerializedName("postal_code")
        private String postalCode;
        @SerializedName("program_type")
        private int programType;
        private String race;
        @SerializedName("registration_no")
        private String registrationNo;
        private String religion;
        @SerializedName("rfid")
        private String rfId;
        private String school;
        @SerializedName("special_needs")
        private String specialNeeds;
        @SerializedName("student_care_type")
        private int studentCareType;
        /**
         * Stored as an int from the key touch_able rather than as a boolean, so callers compare
         * numbers.
         */
        @SerializedName("touch_able")
        private int touchable;
        @SerializedName("touch_password")
        private String touchPassword;
        @SerializedName("unit_no")
        private String unitNo;

        public String getAlternativeCareAddress() {
            return alternativeCareAddress;
        }

        public String getAlternativeCareContactNo() {
            return alternativeCareContactNo;
        }

        public String getAlternativeCareName() {
            return alternativeCareName;
        }

        public String getAlternativeCareRelationship() {
            return alternativeCareRelationship;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getBirthRange() {
            return birthRange;
        }

        public int getCountry() {
            return country;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyContactNo() {
            return emergencyContactNo;
        }

        public String getEnterDate() {
            return enterDate;
        }

        public String getFullName() {
            return fullName;
        }

        public int getGender() {
            return gender;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public String getIc() {
            return ic;
        }

        public int getId() {
            return id;
        }

        public String getLanguageSpoken() {
            return languageSpoken;
        }

        public String getLevel() {
            return level;
        }

        public String getMedicalRecord() {
            return medicalRecord;
        }

        public String getMotherTongue() {
            return motherTongue;
        }

        public String getNationality() {
            return nationality;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public int getProgramType() {
            return programType;
        }

        public String getRace() {
            return race;
        }

        public String getRegistrationNo() {
            return registrationNo;
        }

        public String getReligion() {
            return religion;
        }

        public String getRfId() {
            return rfId;
        }

        public String getSchool() {
            return school;
        }

        public String getSpecialNeeds() {
            return specialNeeds;
        }

        public int getStudentCareType() {
            return studentCareType;
        }

        public String getTouchPassword() {
            return touchPassword;
        }

        public int getTouchable() {
            return touchable;
        }

        public String getUnitNo() {
            return unitNo;
        }

        public void setAlternativeCareAddress(String alternativeCareAddress) {
            this.alternativeCareAddress = alternativeCareAddress;
        }

        public void setAlternativeCareContactNo(String alternativeCareContactNo) {
            this.alternativeCareContactNo = alternativeCareContactNo;
        }

        public void setAlternativeCareName(String alternativeCareName) {
            this.alternativeCareName = alternativeCareName;
        }

        public void setAlternativeCareRelationship(String alternativeCareRelationship) {
            this.alternativeCareRelationship = alternativeCareRelationship;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBirthRange(int birthRange) {
            this.birthRange = birthRange;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEmergencyContact(String emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public void setEmergencyContactNo(String emergencyContactNo) {
            this.emergencyContactNo = emergencyContactNo;
        }

        public void setEnterDate(String enterDate) {
            this.enterDate = enterDate;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLanguageSpoken(String languageSpoken) {
            this.languageSpoken = languageSpoken;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMedicalRecord(String medicalRecord) {
            this.medicalRecord = medicalRecord;
        }

        public void setMotherTongue(String motherTongue) {
            this.motherTongue = motherTongue;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setProgramType(int programType) {
            this.programType = programType;
        }

        public void setRace(String race) {
            this.race = race;
        }

        public void setRegistrationNo(String registrationNo) {
            this.registrationNo = registrationNo;
        }

        public void setReligion(String religion) {
            this.religion = religion;
        }

        public void setRfId(String rfId) {
            this.rfId = rfId;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSpecialNeeds(String specialNeeds) {
            this.specialNeeds = specialNeeds;
        }

        public void setStudentCareType(int studentCareType) {
            this.studentCareType = studentCareType;
        }

        public void setTouchPassword(String touchPassword) {
            this.touchPassword = touchPassword;
        }

        public void setTouchable(int touchable) {
            this.touchable = touchable;
        }

        public void setUnitNo(String unitNo) {
            this.unitNo = unitNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 35 fields in declaration order, using writeString for Strings and writeInt
         * for ints. The Parcel constructor must mirror this exact list, including the int
         * positions of birthRange, country, gender, id, programType, studentCareType and
         * touchable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.alternativeCareAddress);
            dest.writeString(this.alternativeCareContactNo);
            dest.writeString(this.alternativeCareName);
            dest.writeString(this.alternativeCareRelationship);
            dest.writeString(this.avatar_url);
            dest.writeInt(this.birthRange);
            dest.writeInt(this.country);
            dest.writeString(this.dateCreated);
            dest.writeString(this.dateOfBirth);
            dest.writeString(this.emergencyContact);
            dest.writeString(this.emergencyContactNo);
            dest.writeString(this.enterDate);
            dest.writeString(this.fullName);
            dest.writeInt(this.gender);
            dest.writeString(this.homeAddress);
            dest.writeString(this.ic);
            dest.writeInt(this.id);
            dest.writeString(this.languageSpoken);
            dest.writeString(this.level);
            dest.writeString(this.medicalRecord);
            dest.writeString(this.motherTongue);
            dest.writeString(this.nationality);
            dest.writeString(this.nickName);
            dest.writeString(this.postalCode);
            dest.writeInt(this.programType);
            dest.writeString(this.race);
            dest.writeString(this.registrationNo);
            dest.writeString(this.religion);
            dest.writeString(this.rfId);
            dest.writeString(this.school);
            dest.writeString(this.specialNeeds);
            dest.writeInt(this.studentCareType);
            dest.writeInt(this.touchable);
            dest.writeString(this.touchPassword);
            dest.writeString(this.unitNo);
        }

        public Student() {
        }

        /**
         * Mirrors writeToParcel read for read. Reading the wrong type at any step, such as
         * readString where gender's int was written, misaligns every read that follows.
         */
        protected Student(Parcel in) {
            this.alternativeCareAddress = in.readString();
            this.alternativeCareContactNo = in.readString();
            this.alternativeCareName = in.readString();
            this.alternativeCareRelationship = in.readString();
            this.avatar_url = in.readString();
            this.birthRange = in.readInt();
            this.country = in.readInt();
            this.dateCreated = in.readString();
            this.dateOfBirth = in.readString();
            this.emergencyContact = in.readString();
            this.emergencyContactNo = in.readString();
            this.enterDate = in.readString();
            this.fullName = in.readString();
            this.gender = in.readInt();
            this.homeAddress = in.readString();
            this.ic = in.readString();
            this.id = in.readInt();
            this.languageSpoken = in.readString();
            this.level = in.readString();
            this.medicalRecord = in.readString();
            this.motherTongue = in.readString();
            this.nationality = in.readString();
            this.nickName = in.readString();
            this.postalCode = in.readString();
            this.programType = in.readInt();
            this.race = in.readString();
            this.registrationNo = in.readString();
            this.religion = in.readString();
            this.rfId = in.readString();
            this.school = in.readString();
            this.specialNeeds = in.readString();
            this.studentCareType = in.readInt();
            this.touchable = in.readInt();
            this.touchPassword = in.readString();
            this.unitNo = in.readString();
        }

        /**
         * Passed to createTypedArrayList in ActivityItem's Parcel constructor to rebuild each list
         * entry.
         */
        public static final Creator<Student> CREATOR = new Creator<Student>() {
            @Override
            public Student createFromParcel(Parcel source) {
                return new Student(source);
            }

            @Override
            public Student[] newArray(int size) {
                return new Student[size];
            }
        };
    }

    /**
     * A group of photos uploaded together, with its own parcel layout. It is Serializable,
     * like the other nested models.
     */
    public static class PhotoBatch implements Parcelable,Serializable {

        /**
         * Has no annotation, so avatar is its JSON key. It is distinct from ActivityItem's
         * created_by String, which holds create_by_avatar.
         */
        private String avatar;
        @SerializedName("batch_number")
        private String batchNumber;
        /**
         * Uses the same JSON key, created_by, as ActivityItem.createdBy, and is read as an int
         * here too.
         */
        @SerializedName("created_by")
        private int createdBy;
        @SerializedName("created_time")
        private String createdTime;
        @SerializedName("id")
        private int id;
        /**
         * A String here, while UploadedPhoto.ownedBy under the same key owned_by is an int.
         */
        @SerializedName("owned_by")
        private String ownedBy;
        @SerializedName("uploaded_photos")
        private List<UploadedPhoto> uploadedPhotos;

        {
            // The instance initializer runs for every constructor, including the no-argument one
            // Gson uses. A batch built by hand, or decoded from JSON without an uploaded_photos
            // key, therefore starts with an empty list rather than null. An explicit JSON null
            // still replaces that list with null.
            uploadedPhotos = new ArrayList<>();
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        /**
         * The accessor names end in X while the field is createdBy. Gson works on fields, not
         * methods, so these names only matter to callers.
         */
        public int getCreatedByX() {
            return createdBy;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getIdX() {
            return id;
        }

        public String getOwnedBy() {
            return ownedBy;
        }

        public List<UploadedPhoto> getUploadedPhotos() {
            return uploadedPhotos;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setCreatedByX(int createdBy) {
            this.createdBy = createdBy;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setIdX(int id) {
            this.id = id;
        }

        public void setOwnedBy(String ownedBy) {
            this.ownedBy = ownedBy;
        }

        /**
         * Stores the given reference as is, null included.
         */
        public void setUploadedPhotos(List<UploadedPhoto> uploadedPhotos) {
            this.uploadedPhotos = uploadedPhotos;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven values. The photo list goes last through writeTypedList, which writes each
         * UploadedPhoto through its own writeToParcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeString(this.batchNumber);
            dest.writeInt(this.createdBy);
            dest.writeString(this.createdTime);
            dest.writeInt(this.id);
            dest.writeString(this.ownedBy);
            dest.writeTypedList(this.uploadedPhotos);
        }

        public PhotoBatch() {
        }

        /**
         * Reads the seven values in the order they were written.
         */
        protected PhotoBatch(Parcel in) {
            this.avatar = in.readString();
            this.batchNumber = in.readString();
            this.createdBy = in.readInt();
            this.createdTime = in.readString();
            this.id = in.readInt();
            this.ownedBy = in.readString();
            this.uploadedPhotos = new ArrayList<>();
            // createTypedArrayList returns null when the written list was null (size -1). After
            // unparceling, uploadedPhotos can therefore be null even though new instances start
            // with an empty list.
            this.uploadedPhotos = in.createTypedArrayList(UploadedPhoto.CREATOR);
        }

        /**
         * readParcelable in ActivityItem uses this once it has resolved the PhotoBatch class name.
         */
        public static final Parcelable.Creator<PhotoBatch> CREATOR = new Parcelable.Creator<PhotoBatch>() {
            @Override
            public PhotoBatch createFromParcel(Parcel source) {
                return new PhotoBatch(source);
            }

            @Override
            public PhotoBatch[] newArray(int size) {
                return new PhotoBatch[size];
            }
        };
    }

    /**
     * One photo within a batch, with its file references, dates, caption and the ids of the
     * students linked to it. Its parcel layout puts the 14 scalar values first and the two lists
     * last.
     */
    public static class UploadedPhoto implements Parcelable,Serializable {
        /**
         * The element type is unknown, so Gson fills this list with the generic values it builds
         * for untyped JSON. writeList must be able to write each of those values with writeValue.
         */
        @SerializedName("albums")
        private List<?> albumList;
        @SerializedName("back_date")
        private String backDate;
        private String caption;
        private int center;
        /**
         * Gson reads the comments key into one String here, not into a list.
         */
        @SerializedName("comments")
        private String commentList;
        @SerializedName("id")
        private int id;
        private String location;
        /**
         * An int here, while PhotoBatch.ownedBy under the same key is a String.
         */
        @SerializedName("owned_by")
        private int ownedBy;
        private String photo;
        @SerializedName("photo_url")
        private String photoUrl;
        @SerializedName("qiniu_key")
        private String qiniuKey;
        /**
         * The JSON key is takendate with no underscore, unlike upload_date and back_date.
         */
        @SerializedName("takendate")
        private String takeDate;
        private String thumb;
        @SerializedName("upload_date")
        private String uploadDate;
        @SerializedName("upload_flag")
        private int uploadFlag;

        /**
         * Holds student ids only, as Integers. Compare ActivityItem.studentList, which holds full
         * Student objects under the same key.
         */
        @SerializedName("students")
        private List<Integer> studentList;

        public List<?> getAlbumList() {
            return albumList;
        }

        public String getBackDate() {
            return backDate;
        }

        public String getCaption() {
            return caption;
        }

        public int getCenter() {
            return center;
        }

        public String getCommentList() {
            return commentList;
        }

        public int getIdX() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public int getOwnedBy() {
            return ownedBy;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getQiniuKey() {
            return qiniuKey;
        }

        public List<Integer> getStudentList() {
            return studentList;
        }

        public String getTakeDate() {
            return takeDate;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public int getUploadFlag() {
            return uploadFlag;
        }

        public void setAlbumList(List<?> albumList) {
            this.albumList = albumList;
        }

        public void setBackDate(String backDate) {
            this.backDate = backDate;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setCommentList(String commentList) {
            this.commentList = commentList;
        }

        public void setIdX(int id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setOwnedBy(int ownedBy) {
            this.ownedBy = ownedBy;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setQiniuKey(String qiniuKey) {
            this.qiniuKey = qiniuKey;
        }

        public void setStudentList(List<Integer> studentList) {
            this.studentList = studentList;
        }

        public void setTakeDate(String takeDate) {
            this.takeDate = takeDate;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public void setUploadFlag(int uploadFlag) {
            this.uploadFlag = uploadFlag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the scalar fields first and the two lists last, albums before students. writeList
         * writes the size, or -1 for null, and then each element tagged with its type.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.backDate);
            dest.writeString(this.caption);
            dest.writeInt(this.center);
            dest.writeString(this.commentList);
            dest.writeInt(this.id);
            dest.writeString(this.location);
            dest.writeInt(this.ownedBy);
            dest.writeString(this.photo);
            dest.writeString(this.photoUrl);
            dest.writeString(this.qiniuKey);
            dest.writeString(this.takeDate);
            dest.writeString(this.thumb);
            dest.writeString(this.uploadDate);
            dest.writeInt(this.uploadFlag);
            dest.writeList(this.albumList);
            dest.writeList(this.studentList);
        }

        public UploadedPhoto() {
        }

        /**
         * Reads the 14 scalar values in write order, then the two lists.
         */
        protected UploadedPhoto(Parcel in) {
            this.backDate = in.readString();
            this.caption = in.readString();
            this.center = in.readInt();
            this.commentList = in.readString();
            this.id = in.readInt();
            this.location = in.readString();
            this.ownedBy = in.readInt();
            this.photo = in.readString();
            this.photoUrl = in.readString();
            this.qiniuKey = in.readString();
            this.takeDate = in.readString();
            this.thumb = in.readString();
            this.uploadDate = in.readString();
            this.uploadFlag = in.readInt();
            // albums are written before the students, so they have to be read first
            this.albumList = in.readArrayList(getClass().getClassLoader());
            // readList appends into the list it is given, so that list is created first. A null
            // studentList, written as size -1, therefore comes back as this empty list rather than
            // null.
            this.studentList = new ArrayList<>();
            in.readList(this.studentList, Integer.class.getClassLoader());
        }

        /**
         * Passed to createTypedArrayList in PhotoBatch's Parcel constructor.
         */
        public static final Creator<UploadedPhoto> CREATOR = new Creator<UploadedPhoto>() {
            @Override
            public UploadedPhoto createFromParcel(Parcel source) {
                return new UploadedPhoto(source);
            }

            @Override
            public UploadedPhoto[] newArray(int size) {
                return new UploadedPhoto[size];
            }
        };
    }

    /**
     * Fields for several kinds of activity (meal, amount, potty, time range, tag and daily report
     * entries) sit side by side in this one class. Nothing here ties them to activityType, so any
     * key absent from the JSON leaves its field at the Java default of 0 or null.
     */
    public static class ActivityDetail implements Parcelable,Serializable {
        @SerializedName("amount_type")
        private int amountType;
        /**
         * The display Strings come from their own JSON keys. Nothing here derives them from the
         * int codes, so changing mealType, for example, does not update mealTypeDisplay.
         */
        @SerializedName("amount_type_display")
        private String amountTypeDisplay;
        /**
         * bottleAmount is a String while foodAmount is an int, so callers read the two amounts
         * differently.
         */
        @SerializedName("bottle_amount")
        private String bottleAmount;
        @SerializedName("food_amount")
        private int foodAmount;
        @SerializedName("meal_type")
        private int mealType;
        @SerializedName("meal_type_display")
        private String mealTypeDisplay;
        /**
         * A typed MealItem list, which lets it go through writeTypedList and createTypedArrayList.
         * Gson fills it from the meal_items array.
         */
        @SerializedName("meal_items")
        private List<MealItem> mealItemList;
        @SerializedName("potty_type")
        private int pottyType;
        @SerializedName("potty_type_display")
        private String pottyTypeDisplay;
        /**
         * pottyDisplay is bound to potty_type_sub_display and pottyStubList to potty_type_sub.
         * Look fields up by their annotations, not by their names.
         */
        @SerializedName("potty_type_sub_display")
        private String pottyDisplay;
        /**
         * Not part of the parcel layout: writeToParcel skips it and the Parcel constructor never
         * sets it, so after a Parcel round trip it is null. Java serialization does keep it.
         */
        @SerializedName("potty_type_sub")
        private List<Integer> pottyStubList;
        @SerializedName("start_time")
        private String start_time;       // 开始时间
        @SerializedName("end_time")
        private String end_time;        // 结束时间
        @SerializedName("tag")
        private int tag;
        /**
         * Gson builds an ArrayList for this declared type, and createTypedArrayList in the Parcel
         * constructor also returns one, so both paths fit this field.
         */
        @SerializedName("json_datas")
        private ArrayList<DailyReportItemModel.ResultBean.DailyReportModel> jsonDatas;

        /**
         * Called through CREATOR. It reads the 14 values in the order writeToParcel writes them
         * and leaves pottyStubList null.
         */
        protected ActivityDetail(Parcel in) {
            amountType = in.readInt();
            amountTypeDisplay = in.readString();
            bottleAmount = in.readString();
            foodAmount = in.readInt();
            mealType = in.readInt();
            mealTypeDisplay = in.readString();
            // A size of -1, written for a null meal list, gives null here.
            mealItemList = in.createTypedArrayList(MealItem.CREATOR);
            pottyType = in.readInt();
            pottyTypeDisplay = in.readString();
            pottyDisplay = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            tag = in.readInt();
            // Uses the CREATOR that DailyReportModel must expose as a Parcelable. A null list
            // reads back as null.
            jsonDatas = in.createTypedArrayList(DailyReportItemModel.ResultBean.DailyReportModel.CREATOR);
        }

        public int getAmountType() {
            return amountType;
        }

        public String getAmountTypeDisplay() {
            return amountTypeDisplay;
        }

        public String getBottleAmount() {
            return bottleAmount;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getFoodAmount() {
            return foodAmount;
        }

        public ArrayList<DailyReportItemModel.ResultBean.DailyReportModel> getJsonDatas() {
            return jsonDatas;
        }

        public List<MealItem> getMealItemList() {
            return mealItemList;
        }

        public int getMealType() {
            return mealType;
        }

        public String getMealTypeDisplay() {
            return mealTypeDisplay;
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

        public String getStart_time() {
            return start_time;
        }

        public int getTag() {
            return tag;
        }

        public void setAmountType(int amountType) {
            this.amountType = amountType;
        }

        public void setAmountTypeDisplay(String amountTypeDisplay) {
            this.amountTypeDisplay = amountTypeDisplay;
        }

        public void setBottleAmount(String bottleAmount) {
            this.bottleAmount = bottleAmount;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFoodAmount(int foodAmount) {
            this.foodAmount = foodAmount;
        }

        public void setJsonDatas(ArrayList<DailyReportItemModel.ResultBean.DailyReportModel> jsonDatas) {
            this.jsonDatas = jsonDatas;
        }

        public void setMealItemList(List<MealItem> mealItemList) {
            this.mealItemList = mealItemList;
        }

        public void setMealType(int mealType) {
            this.mealType = mealType;
        }

        public void setMealTypeDisplay(String mealTypeDisplay) {
            this.mealTypeDisplay = mealTypeDisplay;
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

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * This write sequence is the contract the Parcel constructor above reads against: 14
         * values, with both lists written as typed lists.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.amountType);
            dest.writeString(this.amountTypeDisplay);
            dest.writeString(this.bottleAmount);
            dest.writeInt(this.foodAmount);
            dest.writeInt(this.mealType);
            dest.writeString(this.mealTypeDisplay);
            dest.writeTypedList(this.mealItemList);
            dest.writeInt(this.pottyType);
            dest.writeString(this.pottyTypeDisplay);
            dest.writeString(this.pottyDisplay);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
            dest.writeInt(this.tag);
            dest.writeTypedList(this.jsonDatas);
        }

        /**
         * The no-argument constructor Gson calls when decoding. Without it, Gson would create
         * instances without running any constructor.
         */
        public ActivityDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in ActivityItem's Parcel constructor reaches this after resolving the
         * ActivityDetail class name.
         */
        public static final Creator<ActivityDetail> CREATOR = new Creator<ActivityDetail>() {
            @Override
            public ActivityDetail createFromParcel(Parcel source) {
                return new ActivityDetail(source);
            }

            @Override
            public ActivityDetail[] newArray(int size) {
                return new ActivityDetail[size];
            }
        };
    }

    /**
     * One named meal entry in ActivityDetail.mealItemList, parceled as String, int, String, int.
     */
    public static class MealItem implements Parcelable,Serializable {
        @SerializedName("add_time")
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.addTime);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.user);
        }

        public MealItem() {
        }

        /**
         * Reads the four values in the same String, int, String, int order they were written.
         */
        protected MealItem(Parcel in) {
            this.addTime = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
            this.user = in.readInt();
        }

        /**
         * ActivityDetail's Parcel constructor uses this through createTypedArrayList to rebuild
         * each meal entry.
         */
        public static final Creator<MealItem> CREATOR = new Creator<MealItem>() {
            @Override
            public MealItem createFromParcel(Parcel source) {
                return new MealItem(source);
            }

            @Override
            public MealItem[] newArray(int size) {
                return new MealItem[size];
            }
        };
    }


}

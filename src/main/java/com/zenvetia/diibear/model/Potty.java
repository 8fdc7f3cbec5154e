/*
 * Holds one potty activity record: times, creator details, notes, center and an update flag, plus
 * a nested activity detail, a photo batch and a student list. It implements Android's Parcelable,
 * but only the eleven scalar fields go into a parcel. The Parcel constructor and writeToParcel
 * must visit those fields in the same order. After a round trip, activity, photobatch and students
 * come back null. ActivityBean follows the same parcel scheme for its own fields, while
 * PhotobatchBean, UploadedPhotosBean and StudentsBean are plain getter/setter holders with no
 * parcel support.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The only declared constructor is protected and takes a Parcel, so there is no no-argument
 * constructor. Outside this package and its subclasses, CREATOR.createFromParcel is the way to
 * build one in code.
 */
public class Potty implements Parcelable {

    /**
     * This, add_time and update_time are kept as raw strings; nothing in this class parses or
     * checks their format.
     */
    private String active_time;
    /**
     * Never written to or read from a parcel, so it is null on any Potty rebuilt by CREATOR, even
     * though ActivityBean is itself Parcelable.
     */
    private ActivityBean activity;
    private String add_time;
    private String create_by_avatar;
    private String create_by_name;
    private int id;
    private int activity_type;
    private String update_time;
    private String notes;
    private int created_by;
    private int center;
    /**
     * Stored as an int rather than a boolean; this class gives no meaning to particular values and
     * enforces no range.
     */
    private int can_update;

    /**
     * Like students, this field is left out of writeToParcel, so both are null after unparceling
     * and readers of a parceled copy must handle null.
     */
    private ActivityItem.PhotoBatch photobatch;
    private List<ActivityItem.Student> students;

    /**
     * Reads eleven values in exactly the order writeToParcel writes them: four strings, two ints,
     * two strings, three ints. Reading out of order does not fail cleanly; values land in the
     * wrong fields or are misread as the other type. activity, photobatch and students keep their
     * default null.
     */
    protected Potty(Parcel in) {
        active_time = in.readString();
        add_time = in.readString();
        create_by_avatar = in.readString();
        create_by_name = in.readString();
        // id is read after create_by_name because that is where writeToParcel puts it; field
        // declaration order plays no part, only the write order does.
        id = in.readInt();
        activity_type = in.readInt();
        update_time = in.readString();
        notes = in.readString();
        created_by = in.readInt();
        center = in.readInt();
        can_update = in.readInt();
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, the only content flag
     * this method reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActive_time() {
        return active_time;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getCan_update() {
        return can_update;
    }

    public int getCenter() {
        return center;
    }

    public String getCreate_by_avatar() {
        return create_by_avatar;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public int getCreated_by() {
        return created_by;
    }

    public int getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Returns null on a copy rebuilt from a parcel, since the parcel carries no photo batch.
     */
    public ActivityItem.PhotoBatch getPhotobatch() {
        return photobatch;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object; it
     * is null unless set, including after unparceling.
     */
    public List<ActivityItem.Student> getStudents() {
        return students;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Accepts any int; no range check is made here or when the value is parceled.
     */
    public void setCan_update(int can_update) {
        this.can_update = can_update;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setCreate_by_avatar(String create_by_avatar) {
        this.create_by_avatar = create_by_avatar;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhotobatch(ActivityItem.PhotoBatch photobatch) {
        this.photobatch = photobatch;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list are visible through
     * getStudents.
     */
    public void setStudents(List<ActivityItem.Student> students) {
        this.students = students;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Writes the same eleven values the Parcel constructor reads, in the same order. A field added
     * here must be read at the matching position there. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(active_time);
        dest.writeString(add_time);
        dest.writeString(create_by_avatar);
        dest.writeString(create_by_name);
        dest.writeInt(id);
        dest.writeInt(activity_type);
        dest.writeString(update_time);
        dest.writeString(notes);
        dest.writeInt(created_by);
        dest.writeInt(center);
        dest.writeInt(can_update);
    }

    /**
     * Android looks up this public static field by name to recreate Potty objects from a parcel,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<Potty> CREATOR = new Creator<Potty>() {
        @Override
        public Potty createFromParcel(Parcel in) {
            return new Potty(in);
        }

        @Override
        public Potty[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Potty[size];
        }
    };

    /**
     * Nested activity detail, Parcelable like Potty, with the same rule that its Parcel
     * constructor and writeToParcel must agree on order. Only three of its four fields go into a
     * parcel.
     */
    public static class ActivityBean implements Parcelable {
        /**
         * potty_type : 1
         * potty_type_display : Dry
         * potty_type_sub : []
         * potty_type_sub_display :
         */

        private int potty_type;
        private String potty_type_display;
        /**
         * Starts as an empty list rather than null, so getPotty_type_sub returns a list unless
         * setPotty_type_sub was given null.
         */
        private List<Integer> potty_type_sub = new ArrayList<>();
        private String potty_type_sub_display;

        /**
         * Reads potty_type and then the two display strings, matching writeToParcel's order.
         */
        protected ActivityBean(Parcel in) {
            potty_type = in.readInt();
            potty_type_display = in.readString();
            // potty_type_sub is not parceled, so it starts empty
            potty_type_sub = new ArrayList<>();
            // Read straight after potty_type_display because writeToParcel writes the two strings
            // back to back with nothing between them.
            potty_type_sub_display = in.readString();
        }

        /**
         * Lets Android rebuild an ActivityBean that was written to a parcel by itself; Potty's
         * writeToParcel does not include its activity.
         */
        public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
            @Override
            public ActivityBean createFromParcel(Parcel in) {
                return new ActivityBean(in);
            }

            @Override
            public ActivityBean[] newArray(int size) {
                return new ActivityBean[size];
            }
        };

        public int getPotty_type() {
            return potty_type;
        }

        public String getPotty_type_display() {
            return potty_type_display;
        }

        /**
         * Returns the live list, so adding to it changes this bean's state.
         */
        public List<Integer> getPotty_type_sub() {
            return potty_type_sub;
        }

        public String getPotty_type_sub_display() {
            return potty_type_sub_display;
        }

        public void setPotty_type(int potty_type) {
            this.potty_type = potty_type;
        }

        public void setPotty_type_display(String potty_type_display) {
            this.potty_type_display = potty_type_display;
        }

        /**
         * Replaces the default empty list; passing null makes getPotty_type_sub return null.
         */
        public void setPotty_type_sub(List<Integer> potty_type_sub) {
            this.potty_type_sub = potty_type_sub;
        }

        public void setPotty_type_sub_display(String potty_type_sub_display) {
            this.potty_type_sub_display = potty_type_sub_display;
        }


        /**
         * Returns 0: the parceled values are an int and two strings, none of them a file
         * descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes potty_type, potty_type_display and potty_type_sub_display and skips
         * potty_type_sub. A bean holding sub values [2, 3] therefore reads back with an empty
         * list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.potty_type);
            dest.writeString(this.potty_type_display);
            dest.writeString(this.potty_type_sub_display);
        }
    }

    /**
     * Plain data holder for a batch of uploaded photos with its creator and comments; unlike Potty
     * and ActivityBean, it is not Parcelable.
     */
    public static class PhotobatchBean {

        private String batch_number;
        private String owned_by;
        private String avatar;
        private String created_time;
        private int created_by;
        private int id;
        /**
         * Elements are ActivityItem.UploadedPhoto, not the nested UploadedPhotosBean declared
         * below.
         */
        private List<ActivityItem.UploadedPhoto> uploaded_photos;
        /**
         * Declared as List<?>, so elements can be read only as Object, and setComments accepts a
         * list of any element type.
         */
        private List<?> comments;

        public String getAvatar() {
            return avatar;
        }

        public String getBatch_number() {
            return batch_number;
        }

        public List<?> getComments() {
            return comments;
        }

        public int getCreated_by() {
            return created_by;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getId() {
            return id;
        }

        public String getOwned_by() {
            return owned_by;
        }

        public List<ActivityItem.UploadedPhoto> getUploaded_photos() {
            return uploaded_photos;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBatch_number(String batch_number) {
            this.batch_number = batch_number;
        }

        public void setComments(List<?> comments) {
            this.comments = comments;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOwned_by(String owned_by) {
            this.owned_by = owned_by;
        }

        public void setUploaded_photos(List<ActivityItem.UploadedPhoto> uploaded_photos) {
            this.uploaded_photos = uploaded_photos;
        }

        /**
         * Plain holder for one uploaded photo's metadata. Being static, it can be created without
         * a PhotobatchBean instance.
         */
        public static class UploadedPhotosBean {

            private String back_date;
            private String photo;
            private String takendate;
            private int center;
            private int id;
            private int upload_flag;
            private String qiniu_key;
            private String location;
            private String photo_url;
            private int owned_by;
            private String thumb;
            private String comments;
            private String caption;
            private String upload_date;
            /**
             * albums is List<?> while students is List<Integer>; only students has typed elements.
             */
            private List<?> albums;
            private List<Integer> students;

            public List<?> getAlbums() {
                return albums;
            }

            public String getBack_date() {
                return back_date;
            }

            public String getCaption() {
                return caption;
            }

            public int getCenter() {
                return center;
            }

            public String getComments() {
                return comments;
            }

            public int getId() {
                return id;
            }

            public String getLocation() {
                return location;
            }

            public int getOwned_by() {
                return owned_by;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPhoto_url() {
                return photo_url;
            }

            public String getQiniu_key() {
                return qiniu_key;
            }

            public List<Integer> getStudents() {
                return students;
            }

            public String getTakendate() {
                return takendate;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUpload_date() {
                return upload_date;
            }

            public int getUpload_flag() {
                return upload_flag;
            }

            public void setAlbums(List<?> albums) {
                this.albums = albums;
            }

            public void setBack_date(String back_date) {
                this.back_date = back_date;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setCenter(int center) {
                this.center = center;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setOwned_by(int owned_by) {
                this.owned_by = owned_by;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setPhoto_url(String photo_url) {
                this.photo_url = photo_url;
            }

            public void setQiniu_key(String qiniu_key) {
                this.qiniu_key = qiniu_key;
            }

            public void setStudents(List<Integer> students) {
                this.students = students;
            }

            public void setTakendate(String takendate) {
                this.takendate = takendate;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUpload_date(String upload_date) {
                this.upload_date = upload_date;
            }

            public void setUpload_flag(int upload_flag) {
                this.upload_flag = upload_flag;
            }
        }
    }

    /**
     * Plain holder for a student profile made of strings and int codes; it is not Parcelable, and
     * no value is checked or converted on set.
     */
    public static class StudentsBean {

        private String alternative_care_contact_no;
        private String unit_no;
        private String ic;
        private String alternative_care_relationship;
        private String alternative_care_adress;
        private String emergency_contact;
        private String rfid;
        private String touch_password;
        /**
         * gender, country, student_care_type and the other int fields are 0 when never set; this
         * class gives 0 no special meaning.
         */
        private int gender;
        private String alternative_care_name;
        private String date_created;
        private int country;
        private int student_care_type;
        private String fullname;
        private int id;
        /**
         * enrichment_center and leave_date are typed Object, so the stored value's runtime type is
         * whatever was set, and callers must test it with instanceof before casting.
         */
        private Object enrichment_center;
        private Object leave_date;
        private String nickname;
        private String nationality;
        private String avatar_url;
        private String special_needs;
        private String mother_tongue;
        private int touch_able;
        private String home_address;
        private String medical_record;
        private String avatar;
        private String emergency_contact_no;
        private String postal_code;
        private int program_type;
        private String enter_date;
        private String religion;
        private String race;
        private int birth_range;
        private String date_of_birth;
        private String language_spoken;
        private String registration_no;

        public String getAlternative_care_adress() {
            return alternative_care_adress;
        }

        public String getAlternative_care_contact_no() {
            return alternative_care_contact_no;
        }

        public String getAlternative_care_name() {
            return alternative_care_name;
        }

        public String getAlternative_care_relationship() {
            return alternative_care_relationship;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getBirth_range() {
            return birth_range;
        }

        public int getCountry() {
            return country;
        }

        public String getDate_created() {
            return date_created;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getEmergency_contact() {
            return emergency_contact;
        }

        public String getEmergency_contact_no() {
            return emergency_contact_no;
        }

        /**
         * Returns the Object exactly as stored, which may be null.
         */
        public Object getEnrichment_center() {
            return enrichment_center;
        }

        public String getEnter_date() {
            return enter_date;
        }

        public String getFullname() {
            return fullname;
        }

        public int getGender() {
            return gender;
        }

        public String getHome_address() {
            return home_address;
        }

        public String getIc() {
            return ic;
        }

        public int getId() {
            return id;
        }

        public String getLanguage_spoken() {
            return language_spoken;
        }

        public Object getLeave_date() {
            return leave_date;
        }

        public String getMedical_record() {
            return medical_record;
        }

        public String getMother_tongue() {
            return mother_tongue;
        }

        public String getNationality() {
            return nationality;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPostal_code() {
            return postal_code;
        }

        public int getProgram_type() {
            return program_type;
        }

        public String getRace() {
            return race;
        }

        public String getRegistration_no() {
            return registration_no;
        }

        public String getReligion() {
            return religion;
        }

        public String getRfid() {
            return rfid;
        }

        public String getSpecial_needs() {
            return special_needs;
        }

        public int getStudent_care_type() {
            return student_care_type;
        }

        public int getTouch_able() {
            return touch_able;
        }

        public String getTouch_password() {
            return touch_password;
        }

        public String getUnit_no() {
            return unit_no;
        }

        public void setAlternative_care_adress(String alternative_care_adress) {
            this.alternative_care_adress = alternative_care_adress;
        }

        public void setAlternative_care_contact_no(String alternative_care_contact_no) {
            this.alternative_care_contact_no = alternative_care_contact_no;
        }

        public void setAlternative_care_name(String alternative_care_name) {
            this.alternative_care_name = alternative_care_name;
        }

        public void setAlternative_care_relationship(String alternative_care_relationship) {
            this.alternative_care_relationship = alternative_care_relationship;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBirth_range(int birth_range) {
            this.birth_range = birth_range;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setDate_created(String date_created) {
            this.date_created = date_created;
        }

        public void setDate_of_birth(String date_of_birth) {
            this.date_of_birth = date_of_birth;
        }

        public void setEmergency_contact(String emergency_contact) {
            this.emergency_contact = emergency_contact;
        }

        public void setEmergency_contact_no(String emergency_contact_no) {
            this.emergency_contact_no = emergency_contact_no;
        }

        public void setEnrichment_center(Object enrichment_center) {
            this.enrichment_center = enrichment_center;
        }

        public void setEnter_date(String enter_date) {
            this.enter_date = enter_date;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHome_address(String home_address) {
            this.home_address = home_address;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLanguage_spoken(String language_spoken) {
            this.language_spoken = language_spoken;
        }

        /**
         * Takes any Object, so a string, a number or null is accepted without checking.
         */
        public void setLeave_date(Object leave_date) {
            this.leave_date = leave_date;
        }

        public void setMedical_record(String medical_record) {
            this.medical_record = medical_record;
        }

        public void setMother_tongue(String mother_tongue) {
            this.mother_tongue = mother_tongue;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPostal_code(String postal_code) {
            this.postal_code = postal_code;
        }

        public void setProgram_type(int program_type) {
            this.program_type = program_type;
        }

        public void setRace(String race) {
            this.race = race;
        }

        public void setRegistration_no(String registration_no) {
            this.registration_no = registration_no;
        }

        public void setReligion(String religion) {
            this.religion = religion;
        }

        public void setRfid(String rfid) {
            this.rfid = rfid;
        }

        public void setSpecial_needs(String special_needs) {
            this.special_needs = special_needs;
        }

        public void setStudent_care_type(int student_care_type) {
            this.student_care_type = student_care_type;
        }

        public void setTouch_able(int touch_able) {
            this.touch_able = touch_able;
        }

        public void setTouch_password(String touch_password) {
            this.touch_password = touch_password;
        }

        public void setUnit_no(String unit_no) {
            this.unit_no = unit_no;
        }
    }
}

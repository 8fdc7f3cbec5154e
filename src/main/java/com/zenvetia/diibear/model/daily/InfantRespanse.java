/*
 * Holds plain data classes for several kinds of daily-record responses. FoodResp, ToiletResp,
 * SleepResp and Medicine each pair an int status with their own nested DataBean, and those beans
 * nest further types for activity details, photo batches, uploaded photos and students. No method
 * computes anything: each getter returns its field unchanged, and each setter overwrites that
 * field with the argument. No static state is shared and no call order is required. Any field
 * never set reads as null for object types and 0 for int types.
 */
package com.zenvetia.diibear.model.daily;

import java.util.List;

/**
 * 婴儿爱动态返回
 * */
public class InfantRespanse {
    /**
     * Wrapper with the largest payload: its DataBean carries an ActivityBean with meal details, a
     * PhotobatchBean with uploaded photos, and a list of StudentsBean. Like its siblings it is a
     * static nested class, so it is created without an enclosing instance, e.g. new
     * InfantRespanse.FoodResp(), and the enclosing class holds no fields of its own.
     */
    public static class FoodResp{
        /**
         * Null until setData is called. Nothing here creates a default DataBean, so a chain such
         * as getData().getActivity() throws NullPointerException when data was never filled.
         */
        private DataBean data;
        /**
         * Primitive int, so a status that was never set reads as 0 and cannot be told apart from
         * an explicit 0. No code here gives any status value a meaning or checks it.
         */
        private int status;

        /**
         * Returns the stored DataBean object itself, not a copy, so changes made through the
         * returned bean are seen by every later caller of getData on this wrapper.
         */
        public DataBean getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Stores the given reference as is; passing null clears the payload, and the caller and
         * this wrapper then share one DataBean instance.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The simple name DataBean is reused under ToiletResp, SleepResp and Medicine, but these
         * are four unrelated types with different fields. Code that uses more than one of them
         * must qualify the name, e.g. InfantRespanse.FoodResp.DataBean versus
         * InfantRespanse.SleepResp.DataBean, and an instance of one cannot be passed where another
         * is expected.
         */
        public static class DataBean {
            /**
             * Times are kept as raw strings with no parsing or format check. Sorting or comparing
             * records by these fields compares text, which matches time order only when every
             * value uses the same fixed-width format; any other use needs parsing by the caller.
             */
            private String active_time;
            /**
             * Typed as ActivityBean here, while ToiletResp.DataBean and SleepResp.DataBean declare
             * an int field of the same name. Code moving between response types cannot reuse a
             * getActivity() call, because the return types differ.
             */
            private ActivityBean activity;
            /**
             * Plain int code with no validation or enum. The type of the activity field stays
             * ActivityBean whatever this value is, so nothing ties the code to the shape of the
             * activity data.
             */
            private int activity_type;
            private String add_time;
            /**
             * Both center and created_by are ints, so a missing value reads as 0; a lookup keyed
             * on either would then search for id 0.
             */
            private int center;
            /**
             * Note the prefix create_by_ on this field and the next one, against created_by below.
             * The accessors follow each spelling exactly, e.g. getCreate_by_name() but
             * getCreated_by(), so renaming one spelling alone breaks callers of that accessor.
             */
            private String create_by_avatar;
            private String create_by_name;
            private int created_by;
            private int id;
            private String notes;
            /**
             * Typed as PhotobatchBean here, while the DataBean under Medicine types the same name
             * as Object. A helper that expects PhotobatchBean therefore fits only this class.
             */
            private PhotobatchBean photobatch;
            /**
             * The list is held by reference and stays null until set. Null and an empty list are
             * separate states, so loops over getStudents() need a null check first.
             */
            private List<StudentsBean> students;
            private String update_time;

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

            public PhotobatchBean getPhotobatch() {
                return photobatch;
            }

            /**
             * Returns the internal list object itself, so adding or removing elements through the
             * result changes this bean's contents with no setter call.
             */
            public List<StudentsBean> getStudents() {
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

            public void setPhotobatch(PhotobatchBean photobatch) {
                this.photobatch = photobatch;
            }

            /**
             * Keeps the caller's list instance rather than a copy. Later changes the caller makes
             * to that list show up through getStudents(), and passing null makes getStudents()
             * return null.
             */
            public void setStudents(List<StudentsBean> students) {
                this.students = students;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * Detail record for a meal: amount and meal kinds, each with a separate display
             * string, plus a list of meal items. Each code field and its display partner are set
             * independently, so nothing keeps amount_type in step with amount_type_display or
             * meal_type in step with meal_type_display.
             */
            public static class ActivityBean {
                /**
                 * Stored as String, unlike activity_type on the enclosing DataBean, which is an
                 * int. Comparisons against this value are text comparisons.
                 */
                private String amount_type;
                private String amount_type_display;
                /**
                 * Amounts are Strings, so arithmetic needs parsing by the caller. For example
                 * Integer.parseInt("120") yields 120, but text such as "120ml" or an empty string
                 * makes it throw NumberFormatException, and a null value must be checked first.
                 */
                private String bottle_amount;
                private String food_amount;
                /**
                 * Null until set, and the list is shared by reference with whatever was passed to
                 * setMeal_items.
                 */
                private List<MealItemsBean> meal_items;
                private String meal_type;
                private String meal_type_display;

                public String getAmount_type() {
                    return amount_type;
                }

                public String getAmount_type_display() {
                    return amount_type_display;
                }

                public String getBottle_amount() {
                    return bottle_amount;
                }

                public String getFood_amount() {
                    return food_amount;
                }

                /**
                 * Returns the live list; sorting or filtering it in place changes what later
                 * readers of this ActivityBean see.
                 */
                public List<MealItemsBean> getMeal_items() {
                    return meal_items;
                }

                public String getMeal_type() {
                    return meal_type;
                }

                public String getMeal_type_display() {
                    return meal_type_display;
                }

                public void setAmount_type(String amount_type) {
                    this.amount_type = amount_type;
                }

                public void setAmount_type_display(String amount_type_display) {
                    this.amount_type_display = amount_type_display;
                }

                public void setBottle_amount(String bottle_amount) {
                    this.bottle_amount = bottle_amount;
                }

                public void setFood_amount(String food_amount) {
                    this.food_amount = food_amount;
                }

                public void setMeal_items(List<MealItemsBean> meal_items) {
                    this.meal_items = meal_items;
                }

                public void setMeal_type(String meal_type) {
                    this.meal_type = meal_type;
                }

                public void setMeal_type_display(String meal_type_display) {
                    this.meal_type_display = meal_type_display;
                }

                /**
                 * One named item within a meal, with its own id, a creation time string and a user
                 * number. Nothing checks that ids are unique within a meal_items list, so
                 * duplicates are kept as given.
                 */
                public static class MealItemsBean {
                    private String add_time;
                    /**
                     * Primitive id, so an item whose id was never set reads as 0, and two such
                     * items both compare equal on id.
                     */
                    private int id;
                    private String name;
                    /**
                     * Stored as a plain int with no link to any other type shown here; the getter
                     * returns it unchanged.
                     */
                    private int user;

                    public String getAdd_time() {
                        return add_time;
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

                    public void setAdd_time(String add_time) {
                        this.add_time = add_time;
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

            /**
             * Groups uploaded photos under a batch, with a batch number, creation data and a
             * comments list. The batch's own created_by is an int while owned_by is a String, so
             * the two cannot be compared directly without conversion.
             */
            public static class PhotobatchBean {
                private String avatar;
                private String batch_number;
                /**
                 * Wildcard list: elements come out as Object, and through this List<?> reference
                 * only null can be added without a cast. The setter accepts a list of any element
                 * type, so callers must check element types before casting.
                 */
                private List<?> comments;
                private int created_by;
                private String created_time;
                private int id;
                private String owned_by;
                /**
                 * Holds full UploadedPhotosBean objects. The list is stored by reference and is
                 * null until set, distinct from an empty list.
                 */
                private List<UploadedPhotosBean> uploaded_photos;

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

                /**
                 * Returns the internal list itself, so callers that remove photos from the result
                 * also remove them from this batch.
                 */
                public List<UploadedPhotosBean> getUploaded_photos() {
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

                public void setUploaded_photos(List<UploadedPhotosBean> uploaded_photos) {
                    this.uploaded_photos = uploaded_photos;
                }

                /**
                 * A single photo entry. It keeps several image strings (photo, photo_url, thumb
                 * and qiniu_key) side by side, and no code derives one from another, so each must
                 * be set on its own.
                 */
                public static class UploadedPhotosBean {
                    /**
                     * Wildcard list like PhotobatchBean.comments: elements read as Object and need
                     * type checks before casting.
                     */
                    private List<?> albums;
                    private String back_date;
                    private String caption;
                    private int center;
                    /**
                     * Same name as PhotobatchBean.comments but typed String here rather than
                     * List<?>. Code copying comments between the batch and a photo cannot assign
                     * one to the other directly.
                     */
                    private String comments;
                    private int id;
                    private String location;
                    /**
                     * int here, while PhotobatchBean.owned_by is a String. Matching a photo to its
                     * batch owner means converting one side, e.g. Integer.parseInt on the batch
                     * value, which throws NumberFormatException on non-numeric text.
                     */
                    private int owned_by;
                    /**
                     * Stored exactly as given; nothing checks that photo and photo_url agree or
                     * that either is non-null.
                     */
                    private String photo;
                    private String photo_url;
                    private String qiniu_key;
                    /**
                     * Boxed Integer list, unlike DataBean.students, which holds whole StudentsBean
                     * objects. A null element unboxed into an int, as in int s =
                     * getStudents().get(0), throws NullPointerException, so null elements need
                     * handling.
                     */
                    private List<Integer> students;
                    /**
                     * All the dates on this class are raw strings; takendate, back_date and
                     * upload_date are not parsed or ordered against each other.
                     */
                    private String takendate;
                    private String thumb;
                    private String upload_date;
                    /**
                     * Primitive flag, so an unset value reads as 0. Any int is accepted, and no
                     * code here interprets particular values.
                     */
                    private int upload_flag;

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

                    /**
                     * Returns the live Integer list, so changes through it alter this photo's
                     * data.
                     */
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
             * Student record with contact, enrolment and personal fields. Most are Strings stored
             * as given, a few are int codes, and two are typed Object. This class is separate from
             * the StudentsBean nested under the Medicine DataBean, even though the fields match.
             */
            public static class StudentsBean {
                /**
                 * The field name spells adress with one d, and its accessors follow that spelling
                 * exactly, getAlternative_care_adress and setAlternative_care_adress, so callers
                 * must use that form.
                 */
                private String alternative_care_adress;
                private String alternative_care_contact_no;
                private String alternative_care_name;
                private String alternative_care_relationship;
                private String avatar;
                private String avatar_url;
                /**
                 * birth_range, country, gender, program_type, student_care_type and touch_able are
                 * plain ints with no range check or enum. Any int is stored, and unset values read
                 * as 0.
                 */
                private int birth_range;
                private int country;
                /**
                 * Date fields here are Strings, except leave_date, which is Object. They are not
                 * parsed, so age or tenure calculations must parse them first.
                 */
                private String date_created;
                private String date_of_birth;
                private String emergency_contact;
                private String emergency_contact_no;
                /**
                 * Typed Object, so it may hold any type or null. Callers must test with instanceof
                 * before casting; a wrong cast throws ClassCastException.
                 */
                private Object enrichment_center;
                private String enter_date;
                private String fullname;
                private int gender;
                private String home_address;
                private String ic;
                private int id;
                private String language_spoken;
                /**
                 * Unlike the other date fields, this one is Object, so a cast such as (String)
                 * getLeave_date() fails with ClassCastException if a different type was stored. A
                 * null value passes the cast.
                 */
                private Object leave_date;
                private String level;
                private String medical_record;
                private String mother_tongue;
                private String nationality;
                private String nickname;
                private String postal_code;
                private int program_type;
                private String race;
                private String registration_no;
                private String religion;
                private String rfid;
                private String school;
                private String special_needs;
                private int student_care_type;
                private int touch_able;
                private String touch_password;
                private String unit_no;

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

                /**
                 * Returns the avatar string exactly as stored. It is kept apart from avatar_url,
                 * and neither is derived from the other.
                 */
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

                /**
                 * Return type is Object, so callers always receive an untyped value and must
                 * narrow it themselves.
                 */
                public Object getLeave_date() {
                    return leave_date;
                }

                public String getLevel() {
                    return level;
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

                public String getSchool() {
                    return school;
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

                /**
                 * Accepts any object, including null, with no type check. Whatever type is stored
                 * here is what later getEnrichment_center readers must handle.
                 */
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

                public void setLeave_date(Object leave_date) {
                    this.leave_date = leave_date;
                }

                public void setLevel(String level) {
                    this.level = level;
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

                public void setSchool(String school) {
                    this.school = school;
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
    }
    /**
     * Small wrapper whose DataBean has four fields: an int activity, an id and two potty fields.
     * The payload is unrelated to FoodResp.DataBean despite the shared simple name.
     */
    public static class ToiletResp{

        /**
         * Null until setData is called; reading getData().getPotty_type() before that throws
         * NullPointerException.
         */
        private DataBean data;
        private int status;

        public DataBean getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Flat record with no nested types, unlike the DataBean under FoodResp.
         */
        public static class DataBean {
            /**
             * int here, where FoodResp.DataBean holds an ActivityBean under the same name. This
             * int is not resolved to any object by code shown here.
             */
            private int activity;
            private int id;
            /**
             * potty_type is an int code and potty_type_sub a String, kept independently. Nothing
             * checks that a sub value fits the main type.
             */
            private int potty_type;
            private String potty_type_sub;

            public int getActivity() {
                return activity;
            }

            public int getId() {
                return id;
            }

            /**
             * Returns the raw int; callers that branch on it must handle unexpected values
             * themselves, since the setter accepts any int.
             */
            public int getPotty_type() {
                return potty_type;
            }

            public String getPotty_type_sub() {
                return potty_type_sub;
            }

            public void setActivity(int activity) {
                this.activity = activity;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPotty_type(int potty_type) {
                this.potty_type = potty_type;
            }

            public void setPotty_type_sub(String potty_type_sub) {
                this.potty_type_sub = potty_type_sub;
            }
        }
    }
    /**
     * Wrapper for a record with a start and end time, an id and an int activity. Like ToiletResp,
     * its DataBean has no nested types.
     */
    public static class SleepResp{

        private DataBean data;
        private int status;

        public DataBean getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Four fields only; the times are strings and the other two are ints that read as 0 when
         * unset.
         */
        public static class DataBean {
            private int activity;
            /**
             * Times are raw strings with no check that end_time follows start_time. A duration
             * must be computed by the caller after parsing both. If either is null or unparseable,
             * the caller's parsing fails, not this class.
             */
            private String end_time;
            private int id;
            private String start_time;

            public int getActivity() {
                return activity;
            }

            /**
             * Returns the stored string unchanged, which may be null if only the start was set.
             */
            public String getEnd_time() {
                return end_time;
            }

            public int getId() {
                return id;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setActivity(int activity) {
                this.activity = activity;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Overwrites the start time with no comparison against end_time, so setting a start
             * later than the end is accepted.
             */
            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
        }
    }
    /**
     * Wrapper whose DataBean mirrors FoodResp.DataBean field for field, except that photobatch is
     * Object and ActivityBean declares no members. The nested types are separate from their
     * FoodResp counterparts, so instances cannot be shared between the two.
     */
    public static class Medicine{

        /**
         * Null until setData; as with the other wrappers, no default payload is created.
         */
        private DataBean data;
        private int status;

        public DataBean getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Same thirteen field names as FoodResp.DataBean. Because it is a different class,
         * converting between the two means copying each field through the accessors.
         */
        public static class DataBean {
            private String active_time;
            /**
             * Typed as this class's own ActivityBean, which has no members. The only information
             * it carries is whether it is null or not.
             */
            private ActivityBean activity;
            private int activity_type;
            private String add_time;
            private int center;
            private String create_by_avatar;
            private String create_by_name;
            private int created_by;
            private int id;
            private String notes;
            /**
             * Typed Object rather than PhotobatchBean, so callers must check with instanceof
             * before treating it as a photo batch; a cast to FoodResp.DataBean.PhotobatchBean
             * throws ClassCastException if another type was stored.
             */
            private Object photobatch;
            /**
             * Holds this class's own StudentsBean type. A List<FoodResp.DataBean.StudentsBean>
             * cannot be assigned here, because the generic types differ.
             */
            private List<StudentsBean> students;
            private String update_time;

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
             * Returns Object, so every use needs a type check and a cast by the caller.
             */
            public Object getPhotobatch() {
                return photobatch;
            }

            /**
             * Returns the live list, so changes through it alter this bean's students.
             */
            public List<StudentsBean> getStudents() {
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

            /**
             * Accepts any object or null without checks; whatever is stored decides what later
             * readers must cast to.
             */
            public void setPhotobatch(Object photobatch) {
                this.photobatch = photobatch;
            }

            /**
             * Stores the caller's list by reference, so later changes by the caller are visible
             * here.
             */
            public void setStudents(List<StudentsBean> students) {
                this.students = students;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * Declares no fields or methods, so an instance carries no data. Code that needs
             * activity values for this record type has nothing to read from it.
             */
            public static class ActivityBean {
            }

            /**
             * Field-for-field copy of FoodResp.DataBean.StudentsBean but a distinct type. A change
             * to one class's fields does not carry over to the other, and moving a student between
             * them needs each value copied through the accessors.
             */
            public static class StudentsBean {
                /**
                 * Keeps the same one-d spelling as its FoodResp counterpart, and its accessors
                 * follow it exactly.
                 */
                private String alternative_care_adress;
                private String alternative_care_contact_no;
                private String alternative_care_name;
                private String alternative_care_relationship;
                private String avatar;
                private String avatar_url;
                private int birth_range;
                private int country;
                private String date_created;
                private String date_of_birth;
                private String emergency_contact;
                private String emergency_contact_no;
                /**
                 * Typed Object, as in the FoodResp student record; check with instanceof before
                 * any cast.
                 */
                private Object enrichment_center;
                private String enter_date;
                private String fullname;
                private int gender;
                private String home_address;
                private String ic;
                private int id;
                private String language_spoken;
                /**
                 * Object-typed, unlike the String date fields beside it, so a cast to String fails
                 * at run time if another type was stored.
                 */
                private Object leave_date;
                private String level;
                private String medical_record;
                private String mother_tongue;
                private String nationality;
                private String nickname;
                private String postal_code;
                private int program_type;
                private String race;
                private String registration_no;
                private String religion;
                private String rfid;
                private String school;
                private String special_needs;
                private int student_care_type;
                private int touch_able;
                private String touch_password;
                private String unit_no;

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

                /**
                 * Returns the stored object unchanged, with its type unknown to the caller until
                 * checked.
                 */
                public Object getLeave_date() {
                    return leave_date;
                }

                public String getLevel() {
                    return level;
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

                public String getSchool() {
                    return school;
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
                 * Accepts any object, so a later reader cannot assume the type of what comes back.
                 */
                public void setLeave_date(Object leave_date) {
                    this.leave_date = leave_date;
                }

                public void setLevel(String level) {
                    this.level = level;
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

                public void setSchool(String school) {
                    this.school = school;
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
    }

}

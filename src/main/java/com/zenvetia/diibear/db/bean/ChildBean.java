/*
 * Persists a child in table_child and also carries it between Android components as a Parcelable.
 * The caller supplies the id rather than the database generating it. equals and hashCode use only
 * that id, so two beans for the same child match in sets and maps even when their other fields
 * differ. The parcel constructor and writeToParcel move the same fields in the same order. user
 * and localIndex are left out of the parcel, while selectForUploadPhoto travels in the parcel but
 * is never stored in the database.
 */
package com.zenvetia.diibear.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_child")
public class ChildBean implements Parcelable {
    /**
     * A caller-assigned key, so the same id written twice refers to the same row. This lets
     * createOrUpdate replace an existing child instead of adding a second one.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String fullname;
    @DatabaseField
    private String thumb;
    @DatabaseField
    private int gender;
    @DatabaseField
    private String registration_no;
    @DatabaseField
    private String enter_date;
    @DatabaseField
    private String date_of_birth;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String leave_date;
    @DatabaseField
    private int birth_region;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private int schoolCount;
    @DatabaseField
    private String centertype;
    /**
     * Stored in the table but not written to the parcel, so a bean rebuilt from a parcel has 0
     * here.
     */
    @DatabaseField
    private int localIndex;
    /**
     * Only the user's id is stored as a column, and foreignAutoRefresh makes ORMLite load the full
     * UserBean whenever a child is queried. The user is not parceled, so it is null after
     * createFromParcel.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private UserBean user;
    private boolean selectForUploadPhoto = false;

    /**
     * Reads values in exactly the order writeToParcel writes them, and adding a field to one side
     * without the other shifts every later read. The first assignment is overwritten by the final
     * readByte.
     */
    protected ChildBean(Parcel in) {
        selectForUploadPhoto = false;
        id = in.readLong();
        fullname = in.readString();
        thumb = in.readString();
        gender = in.readInt();
        registration_no = in.readString();
        enter_date = in.readString();
        date_of_birth = in.readString();
        avatar = in.readString();
        leave_date = in.readString();
        birth_region = in.readInt();
        nickName = in.readString();
        schoolCount = in.readInt();
        centertype = in.readString();
        // A byte of 1 reads as true, and so does any other nonzero byte.
        selectForUploadPhoto = in.readByte() != 0;
    }

    public ChildBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(fullname);
        dest.writeString(thumb);
        dest.writeInt(gender);
        dest.writeString(registration_no);
        dest.writeString(enter_date);
        dest.writeString(date_of_birth);
        dest.writeString(avatar);
        dest.writeString(leave_date);
        dest.writeInt(birth_region);
        dest.writeString(nickName);
        dest.writeInt(schoolCount);
        dest.writeString(centertype);
        // The boolean is sent as a byte, 1 for true and 0 for false, which the parcel constructor
        // turns back into a boolean.
        dest.writeByte((byte) (selectForUploadPhoto ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
        @Override
        public ChildBean createFromParcel(Parcel in) {
            return new ChildBean(in);
        }

        @Override
        public ChildBean[] newArray(int size) {
            return new ChildBean[size];
        }
    };

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isSelectForUploadPhoto() {
        return selectForUploadPhoto;
    }

    public void setSelectForUploadPhoto(boolean selectForUploadPhoto) {
        this.selectForUploadPhoto = selectForUploadPhoto;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public int getSchoolCount() {
        return schoolCount;
    }

    public void setSchoolCount(int schoolCount) {
        this.schoolCount = schoolCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRegistration_no() {
        return registration_no;
    }

    public void setRegistration_no(String registration_no) {
        this.registration_no = registration_no;
    }

    public String getEnter_date() {
        return enter_date;
    }

    public void setEnter_date(String enter_date) {
        this.enter_date = enter_date;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(String leave_date) {
        this.leave_date = leave_date;
    }

    public int getBirth_region() {
        return birth_region;
    }

    public void setBirth_region(int birth_region) {
        this.birth_region = birth_region;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCentertype() {
        return centertype;
    }

    public void setCentertype(String centertype) {
        this.centertype = centertype;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChildBean)) {
            return false;
        }

        ChildBean childBean = (ChildBean) obj;
        // Equivalent to comparing the two ids with ==, so beans with equal ids are equal whatever
        // their other fields hold.
        return !(this.getId() != childBean.getId());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, so equal ids give equal
        // hashes. For example, id 5 gives 5. Id 4294967297 (2^32 + 1) gives (2^32 + 1) XOR 1 =
        // 2^32, which truncates to 0.
        return (int) (getId() ^ (getId() >>> 32));
    }
}

/*
 * Maps a learning-domain id to a row of the ORMLite table Table_LearnDomain, linked by a foreign
 * key to a PhotoForUploadBean, and also lets the id pair travel as a Parcelable. Only id and
 * learndomainId are parceled, so an instance rebuilt from a Parcel has photoForUpload null.
 */
package com.zenvetia.diibear.model.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_LearnDomain")
public class LearnDomainBean implements Parcelable {


    public static final String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    /**
     * Assigned by the database when the row is created; it stays 0 on objects built with either
     * public constructor until then.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private int learndomainId;
    /**
     * ORMLite stores only the referenced bean's id in the upload_id column; after a query this
     * object holds just that id unless it is refreshed.
     */
    @DatabaseField(columnName = ID_FIELD_PHOTO_UPLOAD, foreign = true)
    private PhotoForUploadBean photoForUpload;

    public LearnDomainBean() {
    }

    public long getId() {
        return id;
    }

    public int getLearndomainId() {
        return learndomainId;
    }

    public PhotoForUploadBean getPhotoForUpload() {
        return photoForUpload;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLearndomainId(int learndomainId) {
        this.learndomainId = learndomainId;
    }

    public void setPhotoForUpload(PhotoForUploadBean photoForUpload) {
        this.photoForUpload = photoForUpload;
    }

    /**
     * Defers to Object.toString, giving the class name and hash code rather than field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }


    public static final Creator<LearnDomainBean> CREATOR = new Creator<LearnDomainBean>() {
        @Override
        public LearnDomainBean createFromParcel(Parcel in) {
            return new LearnDomainBean(in);
        }

        @Override
        public LearnDomainBean[] newArray(int size) {
            return new LearnDomainBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.learndomainId);
    }

    public LearnDomainBean(int learndomainId) {
        this.learndomainId = learndomainId;
    }

    protected LearnDomainBean(Parcel in) {
        this.id = in.readLong();
        this.learndomainId = in.readInt();
    }
}

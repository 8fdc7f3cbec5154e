package com.zenvetia.diibear.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {

    public Photo(Uri uri, boolean checked) {
        this.uri = uri;
        this.checked = checked;
    }
    public Photo(Uri uri) {
        this.uri = uri;
    }

    /**
     * Two photos are equal when they have the same uri and the same checked state; the id is
     * ignored. So the same image with different ids counts as equal, while a checked and an
     * unchecked copy of the same image do not. uri must be non-null here, because uri.equals is
     * called on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Photo photo = (Photo) o;

        if (checked != photo.checked) return false;
        return uri.equals(photo.uri);
    }

    @Override
    public String toString() {
        return "Photo{" +
                "uri=" + uri +
                ", checked=" + checked +
                ", id=" + id +
                '}';
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal photos hash the same. For example, a uri
        // hash of 10 gives 10*31+1 = 311 when checked and 310 when not. A null uri throws here.
        int result = uri.hashCode();
        result = 31 * result + (checked ? 1 : 0);
        return result;
    }

    private Uri uri;
    private boolean checked;
    private long id;

    public Uri getUrl() {
        return uri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getId() {
        return id;
    }

    public Photo(String uriStr) {
        uri = Uri.parse(uriStr);
    }

    protected Photo(Parcel in) {
        // The Uri is read back through its own Parcelable support, using its class loader. The
        // reads follow writeToParcel: uri, then a byte for checked, then the long id.
        uri = in.readParcelable(Uri.class.getClassLoader());
        checked = in.readByte() != 0;
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(Uri uri) {
        this.uri = uri;
    }

    public Photo(String uriStr, long id) {
        uri = Uri.parse(uriStr);
        this.id = id;
    }

    public Photo(String uriStr, boolean checked) {
        uri = Uri.parse(uriStr);
        this.checked = checked;
    }

    public Photo(String uriStr, boolean checked, long id) {
        uri = Uri.parse(uriStr);
        this.checked = checked;
        this.id = id;
    }
}

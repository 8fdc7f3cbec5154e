/*
 * Describes one photo of a moment: image and thumbnail strings, location, comments, caption, taken
 * date, an int id and two names, plus selected and showImg flags. Like MomentComment it is both
 * Serializable and Parcelable. writeToParcel and the Parcel constructor share one fixed field
 * order, and the two flags are written along with the data, so a parceled copy keeps them.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 照片
 */
public class MomentPhotos implements Parcelable,Serializable{

	private static final long serialVersionUID = 1L;
	private String photo;
	/**
	 * Starts as an empty string only for objects built with the no-arg constructor; a parceled
	 * copy takes whatever was written, so a null set through setThumb comes back as null.
	 */
	private String thumb  ="";
	private String location;
	private String comments;
	private String caption;
	private String takendate;
	private int id;
	private String name_other;
	private String name_en;
	/**
	 * Both flags default to false, and no other field changes them.
	 */
	private boolean selected;
	private boolean showImg;

	public MomentPhotos() {}

	public String getCaption() {
		return caption;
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

	public String getName_en() {
		return name_en;
	}

	public String getName_other() {
		return name_other;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTakendate() {
		return takendate;
	}

	public String getThumb() {
		return thumb;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public void setName_other(String name_other) {
		this.name_other = name_other;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTakendate(String takendate) {
		this.takendate = takendate;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isShowImg() {
		return showImg;
	}

	public void setShowImg(boolean showImg) {
		this.showImg = showImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photo);
		dest.writeString(thumb);
		dest.writeString(location);
		dest.writeString(comments);
		dest.writeString(caption);
		dest.writeString(takendate);
		dest.writeInt(id);
		dest.writeString(name_other);
		dest.writeString(name_en);
		// Each flag goes out as a single byte, 1 for true and 0 for false.
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeByte((byte) (showImg ? 1 : 0));
	}

	public final static Parcelable.Creator<MomentPhotos> CREATOR = new
	Parcelable.Creator<MomentPhotos>() {

	@Override
	public MomentPhotos createFromParcel(Parcel in) {
			return new MomentPhotos(in);
        }

		@Override
		public MomentPhotos[] newArray(int size) {
			return new MomentPhotos[size];
		}

	};
	protected MomentPhotos(Parcel in){
		this.photo = in.readString();
		// Replaces the "" default with the parceled value.
		this.thumb = in.readString();
		this.location = in.readString();
		this.comments = in.readString();
		this.caption = in.readString();
		this.takendate = in.readString();
		this.id = in.readInt();
		this.name_other = in.readString();
		this.name_en = in.readString();
		// Any non-zero byte reads back as true, so the 1 or 0 written above restores the original
		// flag.
		selected = in.readByte() != 0;
		showImg = in.readByte() != 0;

	}
}

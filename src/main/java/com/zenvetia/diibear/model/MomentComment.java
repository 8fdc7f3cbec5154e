/*
 * Carries one comment on a moment: its ids, author name and avatar, text, date string and two
 * humanized time strings. Android components can pass it as a Parcelable, where writeToParcel and
 * the Parcel constructor must visit the nine fields in the same order and with the same types. It
 * also implements Java Serializable.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 评论
 */
public class MomentComment implements Serializable,Parcelable{

	/**
	 * Fixed at 1, so stored serialized forms stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long commentId;
	private String cDate;
	private String cText;
	private int from;
	private long byId;
	private String byName;
	private String avatar;
	private String humanizeEn;
	private String humanizeZh;

	public MomentComment() {}

	public String getAvatar() {
		return avatar;
	}
	public long getById() {
		return byId;
	}
	public String getByName() {
		return byName;
	}
	public long getCommentId() {
		return commentId;
	}
	public int getFrom() {
		return from;
	}
	public String getHumanizeEn() {
		return humanizeEn;
	}
	public String getHumanizeZh() {
		return humanizeZh;
	}
	public String getcDate() {
		return cDate;
	}
	public String getcText() {
		return cText;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setById(long byId) {
		this.byId = byId;
	}
	public void setByName(String byName) {
		this.byName = byName;
	}
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public void setHumanizeEn(String humanizeEn) {
		this.humanizeEn = humanizeEn;
	}
	public void setHumanizeZh(String humanizeZh) {
		this.humanizeZh = humanizeZh;
	}
	public void setcDate(String cDate) {
		this.cDate = cDate;
	}
	public void setcText(String cText) {
		this.cText = cText;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: long, String, String, int, long, then four Strings.
		// Adding or reordering a field here needs the same change in the Parcel constructor.
		dest.writeLong(commentId);
		dest.writeString(cDate);
		dest.writeString(cText);
		dest.writeInt(from);
		dest.writeLong(byId);
		dest.writeString(byName);
		dest.writeString(avatar);
		dest.writeString(humanizeEn);
		dest.writeString(humanizeZh);
	}

	/**
	 * Android finds this public static field by its name to rebuild instances; newArray only
	 * allocates an array of nulls.
	 */
	public final static Parcelable.Creator<MomentComment> CREATOR = new
	Parcelable.Creator<MomentComment>() {

	@Override
	public MomentComment createFromParcel(Parcel in) {
			return new MomentComment(in);
        }

		@Override
		public MomentComment[] newArray(int size) {
			return new MomentComment[size];
		}

	};
	/**
	 * Reads back in writeToParcel's order; any mismatch shifts every later field onto the wrong
	 * value.
	 */
	protected MomentComment(Parcel in){
		this.commentId = in.readLong();
		this.cDate = in.readString();
		this.cText = in.readString();
		this.from = in.readInt();
		this.byId = in.readLong();
		this.byName = in.readString();
		this.avatar = in.readString();
		this.humanizeEn = in.readString();
		this.humanizeZh= in.readString();
	}
}

/*
 * Describes one teacher by user id, avatar, name and a choose flag, and can be passed as a
 * Parcelable or written with Java serialization. The class does not override equals, so two
 * instances with the same userId are still distinct objects.
 */
package com.zenvetia.diibear.model.daily;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Teacher implements Serializable, Parcelable {

  private long userId;
  private String avatar;
  private String name;
  private boolean isChoose;

  public Teacher() {
  }

  public String getAvatar() {
    return avatar;
  }

  public long getUserId() {
    return userId;
  }

  public boolean isChoose() {
    return isChoose;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setIsChoose(boolean isChoose) {
    this.isChoose = isChoose;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The field order here must match the Parcel constructor. isChoose is written as a byte, and any
   * nonzero byte reads back as true.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.userId);
    dest.writeString(this.avatar);
    dest.writeString(this.name);
    dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
  }

  protected Teacher(Parcel in) {
    this.userId = in.readLong();
    this.avatar = in.readString();
    this.name = in.readString();
    this.isChoose = in.readByte() != 0;
  }

  /**
   * Lets Android rebuild Teacher objects and Teacher arrays from a Parcel.
   */
  public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
    @Override public Teacher createFromParcel(Parcel source) {
      return new Teacher(source);
    }

    @Override public Teacher[] newArray(int size) {
      return new Teacher[size];
    }
  };
}

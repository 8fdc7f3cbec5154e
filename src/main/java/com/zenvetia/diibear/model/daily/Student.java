/*
 * Describes one student by id, name, avatar, class name and a selection flag. It can be passed
 * between Android components as a Parcelable or written with Java serialization. Identity rests on
 * studentId alone: equals and hashCode ignore every other field, so two beans with the same id
 * match in sets and maps even when their names differ.
 */
package com.zenvetia.diibear.model.daily;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Student implements Parcelable, Serializable {

  private long studentId;
  private String studentName;
  private String avatar;
  private boolean select;

  private String className;

  public Student() {
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || Student.class != obj.getClass()) return false;

    Student student = (Student) obj;

    // Only the id decides equality, so the select flag or the name can change without affecting
    // set or map membership.
    return studentId == student.studentId;
  }

  @Override public int hashCode() {
    // Folds the 64-bit id into 32 bits by XORing its high and low halves; for example, id
    // 4294967298 has high half 1 and low half 2, so it hashes to 3.
    return (int) (studentId ^ (studentId >>> 32));
  }

  public String getAvatar() {
    return avatar;
  }

  public String getClassName() {
    return className;
  }

  public long getStudentId() {
    return studentId;
  }

  public String getStudentName() {
    return studentName;
  }

  public boolean isSelect() {
    return select;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }

  public void setStudentId(long studentId) {
    this.studentId = studentId;
  }

  public void setStudentName(String studentName) {
    this.studentName = studentName;
  }

  @Override public String toString() {
    return "Student{" +
        "studentId=" + studentId +
        ", studentName='" + studentName + '\'' +
        ", avatar='" + avatar + '\'' +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in a fixed order, and the Parcel constructor must read them back in exactly
   * that order; the boolean is written as one byte, 1 or 0.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.studentId);
    dest.writeString(this.studentName);
    dest.writeString(this.avatar);
    dest.writeString(this.className);
    dest.writeByte(this.select ? (byte) 1 : (byte) 0);
  }

  protected Student(Parcel in) {
    this.studentId = in.readLong();
    this.studentName = in.readString();
    this.avatar = in.readString();
    this.className = in.readString();
    this.select = in.readByte() != 0;
  }

  public static final Creator<Student> CREATOR = new Creator<Student>() {
    @Override public Student createFromParcel(Parcel source) {
      return new Student(source);
    }

    @Override public Student[] newArray(int size) {
      return new Student[size];
    }
  };
}

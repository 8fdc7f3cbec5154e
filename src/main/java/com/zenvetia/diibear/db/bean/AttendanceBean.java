/*
 * Persists one attendance record per row of Table_attendance. It stores the child id, the dates
 * and readings such as weight, temperature and pick_up as strings, next to a numeric attendanceId.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_attendance")
public class AttendanceBean {
	/**
	 * A local key generated on insert, separate from attendanceId.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String recorded_on;

	public long getAttendanceId() {
		return attendanceId;
	}

	public void setAttendanceId(long attendanceId) {
		this.attendanceId = attendanceId;
	}

	/**
	 * The caller supplies this value, and no uniqueness rule is declared for it, so repeated
	 * records can share it.
	 */
	@DatabaseField
	private long attendanceId;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Weight and temperature are strings, so no unit or numeric range is enforced, and an empty or
	 * non-numeric value is stored as given.
	 */
	@DatabaseField
	private String weight;

	public String getPick_up() {
		return pick_up;
	}

	public void setPick_up(String pick_up) {
		this.pick_up = pick_up;
	}

	@DatabaseField
	private String pick_up;

	public String getAttendance_type() {
		return attendance_type;
	}

	public void setAttendance_type(String attendance_type) {
		this.attendance_type = attendance_type;
	}

	@DatabaseField
	private String attendance_type;

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	@DatabaseField
	private String temperature;

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	/**
	 * childId is a String here, while the other child-linked beans hold it as a long, so a lookup
	 * by a numeric child id must pass its string form.
	 */
	@DatabaseField
	private String childId;
	@DatabaseField
	private String imageurl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@DatabaseField
	private String date;

	public String getRecorded_on() {
		return recorded_on;
	}

	public void setRecorded_on(String recorded_on) {
		this.recorded_on = recorded_on;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

}

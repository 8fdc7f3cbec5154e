/*
 * Models one entry in a moments list: publish time and humanized time strings, description text,
 * praise and comment counts, owner details, its comments and photos, tagged student ids, and
 * several batch and approval fields. It implements only Serializable, not Parcelable. Its comment
 * and photo element types are Serializable too, so a whole entry can be serialized when the list
 * implementations passed to the setters are serializable. Every member is a plain accessor with no
 * checks across fields.
 */
package com.zenvetia.diibear.model;

import java.io.Serializable;
import java.util.List;

/**
 * 点滴列表
 */
public class Moments implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 发布时间
	 */
	private String publishAt;
	private String humanizeEn;
	private String humanizeZh;
	private long timestamp;
	private String desc;

	/**
	 * Defaults to an empty string, unlike the other String fields, which stay null until they are
	 * set.
	 */
	private String student_description = "";
	private String comAndObse;
	private int praisesCount;
	/**
	 * The accessors are isPraised() and setPraised(). Changing this flag does not adjust
	 * praisesCount.
	 */
	private boolean isPraised;
	/**
	 * 发布者
	 */
	private String ownerName;
	private String owner_nickname;
	private String avatar;
	/**
	 * 评论
	 */
	private int commentsCount;
	/**
	 * 评论集合
	 */
	private List<MomentComment> cList;
	/**
	 * batchId (long) and batch_id (int) are separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private long batchId;
	/**
	 * Student ids are boxed Integers, so the list may contain null elements.
	 */
	private List<Integer> students;
	private int batch_id;
	/**
	 * Stored by reference and null until setpList is called.
	 */
	private List<MomentPhotos> pList;
	private String back_date;
	private String approved_date;
	private String batch_number;
	/**
	 * Zero until set, and nothing here increments it.
	 */
	private int version ;
	private int validated_by_parent;



	public String getApproved_date() {
		return approved_date;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBack_date() {
		return back_date;
	}
	public long getBatchId() {
		return batchId;
	}
	public int getBatch_id() {
		return batch_id;
	}
	public String getBatch_number() {
		return batch_number;
	}
	public String getComAndObse() {
		return comAndObse;
	}
	public int getCommentsCount() {
		return commentsCount;
	}
	public String getDesc() {
		return desc;
	}
	public String getHumanizeEn() {
		return humanizeEn;
	}
	public String getHumanizeZh() {
		return humanizeZh;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public String getOwner_nickname() {
		return owner_nickname;
	}
	public int getPraisesCount() {
		return praisesCount;
	}
	public String getPublishAt() {
		return publishAt;
	}
	public List<Integer> getStudents() {
		return students;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public int getValidated_by_parent() {
		return validated_by_parent;
	}
	public int getVersion() {
		return version;
	}
	/**
	 * Returned as stored; commentsCount is a separate field and is not recomputed from this list's
	 * size.
	 */
	public List<MomentComment> getcList() {
		return cList;
	}
	public List<MomentPhotos> getpList() {
		return pList;
	}
	/**
	 * Reads the isPraised field, which is false until setPraised(true) is called.
	 */
	public boolean isPraised() {
		return isPraised;
	}
	public void setApproved_date(String approved_date) {
		this.approved_date = approved_date;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBack_date(String back_date) {
		this.back_date = back_date;
	}
	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}
	public void setBatch_id(int batch_id) {
		this.batch_id = batch_id;
	}
	public void setBatch_number(String batch_number) {
		this.batch_number = batch_number;
	}
	public void setComAndObse(String comAndObse) {
		this.comAndObse = comAndObse;
	}
	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setHumanizeEn(String humanizeEn) {
		this.humanizeEn = humanizeEn;
	}
	public void setHumanizeZh(String humanizeZh) {
		this.humanizeZh = humanizeZh;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public void setOwner_nickname(String owner_nickname) {
		this.owner_nickname = owner_nickname;
	}
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	public void setPraisesCount(int praisesCount) {
		this.praisesCount = praisesCount;
	}
	public void setPublishAt(String publishAt) {
		this.publishAt = publishAt;
	}
	public void setStudents(List<Integer> students) {
		this.students = students;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setValidated_by_parent(int validated_by_parent) {
		this.validated_by_parent = validated_by_parent;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setcList(List<MomentComment> cList) {
		this.cList = cList;
	}
	public void setpList(List<MomentPhotos> pList) {
		this.pList = pList;
	}

	public String getStudent_description() {
		return student_description;
	}

	public void setStudent_description(String student_description) {
		this.student_description = student_description;
	}
}

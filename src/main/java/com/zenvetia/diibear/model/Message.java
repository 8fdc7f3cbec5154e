/*
 * Represents one chat message: rspToBean copies a NetworkBean.CommBookMessage into a new instance
 * field by field, and the rest of the class is accessors plus the TYPE_ constants for msgType
 * strings. Identity rests only on msgId, because equals and hashCode both read nothing else. So
 * two messages with the same msgId are equal even if content, sender or recall state differ, and a
 * hash-based collection keeps just one of them. Some fields are public and are written directly
 * rather than through setters.
 */
package com.zenvetia.diibear.model;

import com.zenvetia.diibear.http.NetworkBean;

public class Message {

    /**
     * Plain strings, so any check of msgType against them must use equals rather than ==.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_EMOJI = "gif";
    public static final String TYPE_MESSAGE = "text";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_FINANCE = "finance";
    public static final String TYPE_ANNOUNCEMENT = "announcement";
    public static final String TYPE_HAPPENING = "happening";
    private String msgType;  // 1.消息类型，如text(文字)，image(图片)，video(视频)，gif(动图)
    private String msgContent;  // 2.消息内容
    private long msgId;  // 3.消息id
    private String uri;  // 4.本地路径
    private String sendTime; // 5.发送时间
    private String sendName;  // 6.发送人名字
    private String avatar;  //7.发送人头像
    private String url; //8.下载地址
    private long studentid; //9.学生id
    /**
     * Separate from msgId; rspToBean never sets it, so after conversion it stays 0 while msgId
     * holds data.id.
     */
    private long id;
    private String filename;
    private boolean recall;//是否是撤回的
    private String audioLength;//音频长度
    private long publishbyid;
    private String nickname;
    private int obj_id;
    /**
     * is_replay, replay_to_info and thumbnail_img are public, so they can be changed without going
     * through the setter; thumbnail_img also has accessors.
     */
    public boolean is_replay;//是否是回复的消息
    public NetworkBean.ReplyInfo replay_to_info;
    public String thumbnail_img;

    /**
     * Reads data.avatar first, so a null data throws NullPointerException. uri, id, attachmentName
     * and translateContent are not touched and keep their defaults until set later. replay_to_info
     * is assigned by reference, so this Message and the source share that object.
     */
    public static Message rspToBean(NetworkBean.CommBookMessage data) {
        Message model = new Message();
        model.setAvatar(data.avatar);
        model.setMsgContent(data.content);
        model.setMsgType(data.content_type);
        model.setSendTime(data.create_time);
        model.setSendName(data.name);
        model.setStudentid(data.student);
        model.setMsgId(data.id);
        model.setUrl(data.image_url);
        model.setPublishbyid(data.create_by);
        model.setRecall(data.recalled);
        model.setAudioLength(data.audio_length);
        model.setFilename(data.filename);
        model.setNickname(data.nickname);
        model.setThumbnail_img(data.thumbnail_img);
        model.is_replay = data.is_replay;
        model.replay_to_info = data.replay_to_info;
        model.setObj_id(data.obj_id);
        return model;
    }

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getPublishbyid() {
        return publishbyid;
    }

    public void setPublishbyid(long publishbyid) {
        this.publishbyid = publishbyid;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }


    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Never filled by rspToBean; only setAttachmentName gives it a value.
     */
    private String attachmentName;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Likewise left null by rspToBean and filled only by setTranslateContent.
     */
    private String translateContent;

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }


    public long getStudentid() {
        return studentid;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }

    /**
     * Folds the 64-bit msgId into 32 bits by XORing its high half into its low half; for msgId
     * 4294967297 (high word 1, low word 1) the XOR is 4294967296, whose low 32 bits are 0. It
     * stays consistent with equals because both depend only on msgId.
     */
    @Override
    public int hashCode() {
        return (int) (getMsgId() ^ (getMsgId() >>> 32));
    }

    /**
     * Compares only msgId; instanceof also accepts subclasses, and a null obj fails the instanceof
     * test and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Message)) {
            return false;
        }
        Message message = (Message) obj;
        return this.getMsgId() == message.getMsgId();
    }
}

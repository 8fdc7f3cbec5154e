package com.zenvetia.diibear.model;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.diibear.http.NetworkBean;

import java.util.List;

/**
 * One message of a class group chat, as /api/group_messages/ lists it. Plain Gson model: each
 * field name is its JSON key unless @SerializedName says otherwise; uri and translateContent are
 * set on the device only. Two messages are equal when their ids match.
 */
public class GroupMessage {

    private long id;
    /**
     * text, image, video, gif, file or audio; for media the content holds the file's URL.
     */
    private String content_type;
    private String content;
    private String created_time;
    private long created_by;
    private String send_name;
    private String send_nickname;
    private String avatar;
    /**
     * The sender's relation to each of the children (e.g. mother of ...).
     */
    private List<RealtionBean> realtion;
    private String thumbnail_img;
    @SerializedName("audio_length")
    private String audioLength;
    @SerializedName("filename")
    private String attachmentName;
    @SerializedName("recalled")
    private boolean recall;
    private boolean is_private;
    public boolean is_replay;//是否是回复的消息
    public NetworkBean.ReplyInfo replay_to_info;
    /**
     * Local path of the downloaded attachment.
     */
    private transient String uri;
    /**
     * transient, like uri: Gson skips it, so a copy reparsed from JSON has no translation.
     */
    private transient String translateContent;

    public long getId() {
        return id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public long getCreated_by() {
        return created_by;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getSend_nickname() {
        return send_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<RealtionBean> getRealtion() {
        return realtion;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public boolean isRecall() {
        return recall;
    }

    /**
     * Marking a message recalled does not change its identity, since equals and hashCode use only
     * id.
     */
    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    /**
     * Folds the 64-bit id into 32 bits, as Long.hashCode does, so equal ids give equal hashes. For
     * example, id 5 gives 5, and id 1L << 32 gives 1.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Only id counts, so a recalled or translated copy matches the original in lists and sets. Two
     * messages built locally with id 0 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupMessage)) {
            return false;
        }
        return id == ((GroupMessage) obj).id;
    }

    /**
     * The sender's relation to one child: the child's name and the relation.
     */
    public static class RealtionBean {
        private String name;
        private String relation;

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }
    }
}

/*
 * Holds one threaded item in full: creator, content, status, type and kind codes each with its own
 * text, an image list, and a list of replies. RepliesBean carries the per-reply subset of creator,
 * time, images, relation, avatar and content. Every member is a plain getter or setter. Lists are
 * stored and returned by reference, not copied, and are null until set.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class PriBackDetailBean {

    private String creator_name;
    private String last_reply_time;
    /**
     * Kept as plain strings; this class neither resolves nor loads them.
     */
    private List<String> images;
    /**
     * status, type and kind each come as an int code plus a separate *_str text. Nothing here
     * keeps a pair in step, so setting one leaves the other unchanged.
     */
    private int status;
    private String status_str;
    private int type;
    private String type_str;
    private String created_time;
    private int id;
    private String avatar;
    private int kind;
    private String kind_str;
    private String relation;
    private String content;
    /**
     * Null until set, so code that walks the replies must handle null as well as an empty list.
     */
    private List<RepliesBean> replies;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public int getKind() {
        return kind;
    }

    public String getKind_str() {
        return kind_str;
    }

    public String getLast_reply_time() {
        return last_reply_time;
    }

    public String getRelation() {
        return relation;
    }

    /**
     * Returns the stored list reference, so changes to it alter this bean.
     */
    public List<RepliesBean> getReplies() {
        return replies;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public int getType() {
        return type;
    }

    public String getType_str() {
        return type_str;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setKind_str(String kind_str) {
        this.kind_str = kind_str;
    }

    public void setLast_reply_time(String last_reply_time) {
        this.last_reply_time = last_reply_time;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setReplies(List<RepliesBean> replies) {
        this.replies = replies;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    /**
     * Reply entry that reuses several field names of the outer class but shares no code with it,
     * and has no status, type or kind.
     */
    public static class RepliesBean {

        private String creator_name;
        private int id;
        private String created_time;
        /**
         * Per-reply images, separate from the outer item's images list.
         */
        private List<String> images;
        private String relation;
        private String avatar;
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public int getId() {
            return id;
        }

        public List<String> getImages() {
            return images;
        }

        public String getRelation() {
            return relation;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }
}

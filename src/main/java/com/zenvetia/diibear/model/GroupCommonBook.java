package com.zenvetia.diibear.model;

import java.util.List;

/**
 * One group chat in the /api/groupchat/ list: the group, its members' avatars, the last message
 * and the unread count. Plain Gson model: each field name is its JSON key.
 */
public class GroupCommonBook {

    /**
     * A long; keep it long when passing it on so large ids are not cut short.
     */
    private long group_name_id;
    private String group_name;
    /**
     * Null when the server leaves it out; it may hold any number of entries, including none.
     */
    private List<String> avatar_list;
    /**
     * 0 when the key is missing.
     */
    private int unread;
    /**
     * Type of the last message, e.g. text, image, audio.
     */
    private String content_type;
    /**
     * The last message of the group.
     */
    private String message;
    /**
     * The parent was mentioned in an unread message.
     */
    private boolean is_at;
    private boolean is_private;

    public long getGroup_name_id() {
        return group_name_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public int getUnread() {
        return unread;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIs_at() {
        return is_at;
    }

    public boolean isIs_private() {
        return is_private;
    }
}

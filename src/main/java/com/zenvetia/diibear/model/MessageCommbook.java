/*
 * Holds one message-book entry as mutable fields: identifying and display values (id, message,
 * content_type, name, avatar, avatar_list, unread, class_id), boolean flags, and localMenu fields
 * filled only by their own setters. Every accessor only reads or writes its field, so unread can
 * go negative and avatar_list stays null until set. isGroup starts false and localMenuType 0, the
 * same as Java's defaults.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class MessageCommbook {

    private long id;
    /**
     * Its accessors are isIs_private() and setIs_private(), keeping the field name inside the
     * method names.
     */
    private boolean is_private;
    private String message;
    private String content_type;
    private String name;
    private String avatar;
    /**
     * No lower bound is enforced, so a decrement past 0 gives a negative count.
     */
    private int unread;
    private List<String> avatar_list;
    private boolean is_at;
    private int class_id;
    /**
     * isGroup, isInterest and isLocalMenu use accessors named isGroup()/setGroup() and the like,
     * so a JavaBeans-style mapper sees properties group, interest and localMenu, while a
     * field-based mapper sees isGroup, isInterest and isLocalMenu; renaming either side changes
     * what gets read.
     */
    private boolean isGroup = false;
    private boolean isInterest;
    private boolean isLocalMenu;
    private int localMenuType = 0;
    /**
     * An int rather than a string, unlike avatar and avatar_list, so it cannot hold a URL.
     */
    private int localMenuImage;
    private String localMenuMessage;
    private String localMenuName;
    private String interestName;

    public String getInterestName() {
        return interestName;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public boolean isIs_at() {
        return is_at;
    }

    public void setIs_at(boolean is_at) {
        this.is_at = is_at;
    }

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }


    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean isInterest() {
        return isInterest;
    }

    public void setInterest(boolean interest) {
        isInterest = interest;
    }

    public boolean isLocalMenu() {
        return isLocalMenu;
    }

    public void setLocalMenu(boolean localMenu) {
        isLocalMenu = localMenu;
    }

    public int getLocalMenuType() {
        return localMenuType;
    }

    public void setLocalMenuType(int localMenuType) {
        this.localMenuType = localMenuType;
    }

    public int getLocalMenuImage() {
        return localMenuImage;
    }

    public void setLocalMenuImage(int localMenuImage) {
        this.localMenuImage = localMenuImage;
    }

    public String getLocalMenuMessage() {
        return localMenuMessage;
    }

    public void setLocalMenuMessage(String localMenuMessage) {
        this.localMenuMessage = localMenuMessage;
    }

    public String getLocalMenuName() {
        return localMenuName;
    }

    public void setLocalMenuName(String localMenuName) {
        this.localMenuName = localMenuName;
    }
}

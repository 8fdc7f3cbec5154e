package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in guardian. The local row id is generated; userId keeps the server's user pk.
 * name and email are stored lowercased, which is what DAOManager.queryUserByNameOrEmail matches.
 */
@DatabaseTable(tableName = "Table_user")
public class UserBean {
    /**
     * Local row id, generated on insert and 0 until stored. userId holds the server key.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Not marked unique, so nothing in the table stops two rows for one server user.
     */
    @DatabaseField
    private long userId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String email;
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private long guardianId;
    @DatabaseField
    private String address;
    @DatabaseField
    private String contact_no;
    /**
     * ChildBean rows whose user column points at this row; filled lazily when read through a DAO,
     * null on an instance that was never read from the database.
     */
    @ForeignCollectionField
    private ForeignCollection<ChildBean> children;

    /**
     * Null unless this bean was read through a DAO. Iterating the lazy collection queries the
     * database, so iterate it only while the database is open.
     */
    public ForeignCollection<ChildBean> getChildren() {
        return children;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Stores the value as given. Pass it lowercased, or DAOManager.queryUserByNameOrEmail will not
     * match it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Stores the value as given. Pass it lowercased, for the same match as the name.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(long guardianId) {
        this.guardianId = guardianId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }
}

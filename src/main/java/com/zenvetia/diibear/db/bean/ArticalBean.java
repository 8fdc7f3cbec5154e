/*
 * Maps one row of the Table_artical table through ORMLite, and each annotated field becomes a
 * column. The comments collection links the article to the ArticalCommentBean rows that refer back
 * to it. Every scalar value, published_time included, is kept as a plain string with no parsing or
 * checks, so the getters and setters only pass references in and out.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_artical")
public class ArticalBean {
    /**
     * The database assigns this key on insert. A new bean keeps 0 here until it is created, and
     * ORMLite then writes the generated value back into the field.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String content;
    @DatabaseField
    private String appropriate_age;
    @DatabaseField
    private String author;
    @DatabaseField
    private String authorlogo;
    @DatabaseField
    private String css;
    /**
     * A separate string identifier stored as an ordinary column, not the key. No uniqueness rule
     * is declared, so two rows may share the same articalId.
     */
    @DatabaseField
    private String articalId;
    @DatabaseField
    private String datatype;
    @DatabaseField
    private String end;
    @DatabaseField
    private String lead_image;
    @DatabaseField
    private String lead_image_title;
    @DatabaseField
    private String published_time;
    @DatabaseField
    private String shareUrl;
    @DatabaseField
    private String title;
    @DatabaseField
    private String type;
    @DatabaseField
    private String location;
    /**
     * A plain string column kept on the article row itself. Nothing in this class ties it to
     * ArticalBookmarkBean rows.
     */
    @DatabaseField
    private String bookmark_id;


    public String getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }


    /**
     * Returned exactly as stored, so callers that sort or compare by time must parse the string
     * themselves.
     */
    public String getPublished_time() {
        return published_time;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    /**
     * This is not a column. ORMLite fills it with the ArticalCommentBean rows whose foreign field
     * points at this article, and on a bean built with new it stays null until ORMLite loads it or
     * setComments assigns one.
     */
    @ForeignCollectionField
    private ForeignCollection<ArticalCommentBean> comments;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * With eager left at its default the collection is lazy, so each iteration queries the
     * comments table. The database must therefore still be open when the collection is read.
     */
    public ForeignCollection<ArticalCommentBean> getComments() {
        return comments;
    }

    public void setComments(ForeignCollection<ArticalCommentBean> comments) {
        this.comments = comments;
    }

    public String getArticalId() {
        return articalId;
    }

    public void setArticalId(String articalId) {
        this.articalId = articalId;
    }

    public String getLead_image() {
        return lead_image;
    }

    public void setLead_image(String lead_image) {
        this.lead_image = lead_image;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthorlogo() {
        return authorlogo;
    }

    public void setAuthorlogo(String authorlogo) {
        this.authorlogo = authorlogo;
    }

    public String getAppropriate_age() {
        return appropriate_age;
    }

    public void setAppropriate_age(String appropriate_age) {
        this.appropriate_age = appropriate_age;
    }

    public String getLead_image_title() {
        return lead_image_title;
    }

    public void setLead_image_title(String lead_image_title) {
        this.lead_image_title = lead_image_title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }
}

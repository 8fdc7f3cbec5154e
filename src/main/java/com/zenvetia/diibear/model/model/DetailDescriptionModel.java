/*
 * Describes one row of a detail-description list for the com.chad adapter library: an image string
 * and a text string, plus an item type reported through the library's MultiItemEntity interface so
 * the adapter can pick the row's layout.
 */
package com.zenvetia.diibear.model.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DetailDescriptionModel implements MultiItemEntity {

    /**
     * ONE and TWO are the type values declared for itemType; nothing here limits itemType to them,
     * and setItemType can change it after construction.
     */
    public static final int ONE=1;
    public static final int TWO=2;


    private String img;
    private String content;

    private int itemType;

    public DetailDescriptionModel(int type)
    {
        this.itemType=type;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

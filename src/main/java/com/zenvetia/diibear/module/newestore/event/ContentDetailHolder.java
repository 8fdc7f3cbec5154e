/*
 * Mutable holder for one ContentDetailModel, stored and read back through a plain setter and
 * getter; the field is null until set.
 */
package com.zenvetia.diibear.module.newestore.event;

import com.zenvetia.diibear.model.model.ContentDetailModel;

public class ContentDetailHolder {

    private ContentDetailModel contentDetail;

    public ContentDetailModel getContentDetail() {
        return contentDetail;
    }

    public void setContentDetail(ContentDetailModel contentDetail) {
        this.contentDetail = contentDetail;
    }
}

package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A comment row of a stored article; ArticalBean.getComments collects the rows whose artical
 * column points at it.
 */
@DatabaseTable(tableName = "Table_artical_comment")
public class ArticalCommentBean {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Only the article's id is stored; the row has no other data columns.
     */
    @DatabaseField(foreign = true)
    private ArticalBean artical;
}

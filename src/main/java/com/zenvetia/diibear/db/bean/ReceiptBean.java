package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Receipt table: DAOHelper creates and drops it and hands out its DAO; no code reads or writes
 * any receipt column, so the row holds only its generated id.
 */
@DatabaseTable(tableName = "Table_receipt")
public class ReceiptBean {
    /**
     * Generated on insert. With no other columns, rows differ only by this id.
     */
    @DatabaseField(generatedId = true)
    private long id;
}

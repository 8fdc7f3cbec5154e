package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for ORMLite's SQLCipher open helper (the ormlite-android-sqlcipher jar, which no
 * registry serves). It hands everything on to the served ormlite-android helper
 * (com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper: AndroidConnectionSource, DAO cache,
 * getDao, close) on Android's own SQLite (android.database.sqlite).
 * The password argument is accepted and NOT used: the database file is not encrypted.
 * onCreate/onUpgrade are handed the database as a net.sqlcipher SQLiteDatabase (see its stand-in).
 */
public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

    /**
     * @param password accepted for the caller's sake, not used (no encryption).
     */
    public OrmLiteSqliteOpenHelper(Context context, String databaseName, String password,
                                   CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /** Called when the database is first created: create the tables here. */
    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    /** Called when the stored version is older than the helper's version. */
    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                                   int oldVersion, int newVersion);

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase database,
                               ConnectionSource connectionSource) {
        // The helper is handed a new, empty SQLCipher database object, not the open database. The
        // real helper passes the open one.
        onCreate(new SQLiteDatabase(), connectionSource);
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase database,
                                ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onUpgrade(new SQLiteDatabase(), connectionSource, oldVersion, newVersion);
    }
}

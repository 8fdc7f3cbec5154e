package net.sqlcipher.database;

import android.content.Context;

/**
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (net.zetetic:android-database-sqlcipher),
 * whose native library is built for Android devices and cannot load on the JVM (Robolectric).
 * The database underneath is Android's own SQLite (android.database.sqlite): nothing is encrypted,
 * and the password given to the open helper is accepted and not used.
 * Only the members the app's db code uses are here: its open helper is handed one in onCreate and
 * onUpgrade and calls nothing on it.
 */
public class SQLiteDatabase {

    /**
     * SQLCipher loads its native libraries here. Android's SQLite needs no library of its own, so
     * there is nothing to load.
     */
    public static void loadLibs(Context context) {
    }
}

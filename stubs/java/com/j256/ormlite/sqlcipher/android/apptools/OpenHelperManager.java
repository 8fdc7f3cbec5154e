package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;

/**
 * Stand-in for ORMLite's SQLCipher OpenHelperManager (the ormlite-android-sqlcipher jar, which no
 * registry serves). It hands on to the served ormlite-android OpenHelperManager, which keeps one
 * helper per process and counts its users; the helpers run on Android's own SQLite, unencrypted.
 */
public class OpenHelperManager {

    /**
     * Returns the shared helper, building it with its (Context) constructor on first use, and
     * counts one more user of it.
     */
    public static synchronized <T extends OrmLiteSqliteOpenHelper> T getHelper(Context context,
                                                                             Class<T> openHelperClass) {
        return com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context, openHelperClass);
    }

    /** Counts one user less; the helper is closed when the last user releases it. */
    public static synchronized void releaseHelper() {
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
    }
}

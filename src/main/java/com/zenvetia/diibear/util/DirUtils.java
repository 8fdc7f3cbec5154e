package com.zenvetia.diibear.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the device's shared storage: the comm book screens clear their thumbnail folder
 * (rootPath + "/Zenvetia/thum/") after each upload.
 */
public class DirUtils {

    /**
     * Root of the shared external storage, without a trailing separator.
     */
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Deletes everything inside the folder at path, and the folder itself when deleteSelf is true.
     * A missing folder is left alone.
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        // Works for a plain file too: listFiles() gives null, so only the deleteSelf step applies.
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children go before their folder because File.delete() fails on a folder that
                    // is not empty; failed deletes are ignored.
                    deleteDir(child.getAbsolutePath(), true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}

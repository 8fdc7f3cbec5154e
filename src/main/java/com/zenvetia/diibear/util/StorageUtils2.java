package com.zenvetia.diibear.util;

import android.os.Environment;

public class StorageUtils2 {

	/**
	 * Check if external storage is overall available
	 * 
	 * @return true if external storage is mounted
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts. A read-only mount returns false.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// The external storage is mounted
			return true;
		} else {
			// The external storage is not available
			return false;
		}
	}
}

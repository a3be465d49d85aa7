package com.cyvotia.app292885.util;

import android.os.Environment;

/**
 * Simple utils for checking the state of storage on the device.
 * 
 * 
 */
public final class Storage {

	/**
	 * Checks to see if external storage is mounted.
	 * 
	 * 
	 */
	public static final boolean isExternalStorageMounted() {
		// True only in the read-write mounted state; a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}

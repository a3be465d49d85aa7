/*
 * Thin wrappers over android.util.Base64 with the NO_WRAP flag. decodeToString builds its String
 * with the default charset, so on the same device it reverses encodeToString of s.getBytes().
 */
package com.cyvotia.app292885.util;

import android.util.Base64;

/**
 * Encodes the fields of the cache's store files. Base64 without line wrapping, so the output holds
 * none of the separators the files split on. Strings go through the platform default charset, as
 * the callers' getBytes() do.
 */
public final class Codec {

	public static final String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] encodeToBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final byte[] decodeToBytes(String data) {
		// Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static final String decodeToString(String data) {
		return new String(decodeToBytes(data));
	}
}

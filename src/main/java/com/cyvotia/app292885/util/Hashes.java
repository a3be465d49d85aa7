/*
 * A single helper that turns a byte array, such as a digest, into text.
 */
package com.cyvotia.app292885.util;

/**
 * Hex formatting of hash and byte values.
 */
public final class Hashes {

	/**
	 * Two lower-case hex digits per byte.
	 */
	public static final String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0 to 255: -1 becomes 255, giving ff
			// rather than ffffffff.
			String h = Integer.toHexString(0xFF & bytes[i]);
			// Values below 16 give one digit, so a 0 is added in front: 10 gives a, written as 0a.
			if (h.length() == 1) {
				hex.append("0");
			}
			hex.append(h);
		}
		return hex.toString();
	}
}

package com.cyvotia.app292885.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app292885.error.ErrorHandler;

/**
 * Convenience methods for calculating MD5 hashes.
 * 
 * 
 */
public final class Md5 {
	/**
	 * Calculates the MD5 hash of the given String and returns the value as a
	 * String in hex format.
	 * 
	 * @param message
	 * @return MD5 Hash, in Hex format
	 */
	public static final String md5(String message) {
		// Returned as is if MD5 is unavailable.
		String md5 = "";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset. A null message throws.
			digest.update(message.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit bytes, e.g. 0x0A gives "a", written as "0a"; the result is
				// always 32 characters.
				if (h.length() == 1) {
					hexString.append("0");
				}
				hexString.append(h);
			}
			md5 = hexString.toString();

		}
		catch (NoSuchAlgorithmException e) {
			ErrorHandler.report(e);
		}
		return md5;
	}
}

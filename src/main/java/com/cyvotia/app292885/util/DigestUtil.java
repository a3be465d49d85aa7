package com.cyvotia.app292885.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app292885.error.ErrorHandler;

/**
 * Helper methods for computing MD5 digests
 * 
 */
public final class DigestUtil {

    /** The cached static instance of the MD5 digesting algorithm, used by one caller at a time */
    private static MessageDigest    digest = null;

    static {
        // Cached once when the class loads; if that fails, md5Hex tries again on each call.
        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            ErrorHandler.report(e);
        }
    }

    /**
     * Creates a cryptographic hash of the specified string, using the MD5
     * algorithm and returns the result as a String, represented by its hex
     * values. Returns the input unchanged if MD5 is unavailable.
     * 
     * @param data The String to use as input to the MD5 algorithm
     * @return An MD5 Checksum of the data
     */
    public static synchronized String md5Hex(String data) {
        // Returned unchanged if MD5 cannot be obtained. Null data throws.
        String result = data;

        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }

            // Compute the MD5 Hash
            byte[] hash = digest.digest(data.getBytes());

            // Convert the digest to a hex string
            BigInteger digest = new BigInteger(1, hash);
            // BigInteger drops leading zeros, e.g. a hash starting 0x0a prints as "a…". That is
            // why the padding below is needed.
            result = digest.toString(16);

            // Pad with leading zeros to 32 hex digits
            while (result.length() < 32) {
                // Pads to the 32 hex digits of a 128-bit hash.
                result = "0" + result;
            }
        }
        catch (NoSuchAlgorithmException e) {
            ErrorHandler.report(e);
        }

        return result;
    }

}

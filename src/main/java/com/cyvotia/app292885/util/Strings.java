package com.cyvotia.app292885.util;

/**
 * Utils for Strings
 * 
 */
public final class Strings {

    /**
     * Determines whether or not the specified String is a "blank" string,
     * meaning that it is either empty, null, or only containing whitespace
     * characteres
     * 
     * @param str The String to check
     * @return <code>true</code> if str was blank, <code>false</code> otherwise
     */
    public static final boolean isBlank(String str) {
        // trim strips all characters up to and including space, so " \t\n" counts as blank.
        return (str == null || str.trim().length() == 0);
    }

    /**
     * Determines if the given string is blank or simply the "null" string such
     * as when a call to toString() on a null object returns "null" rather than
     * an empty String.
     * 
     * @param str The String to check
     * @return <code>true</code> if str was blank or the "null" string,
     *         <code>false</code> otherwise
     */
    public static final boolean isNullString(String str) {
        if (isBlank(str)) {
            return true;
        }

        // Matches "null", " NULL " and similar after trimming; the literal text is treated as
        // absent.
        return str.trim().equalsIgnoreCase("null");
    }
}

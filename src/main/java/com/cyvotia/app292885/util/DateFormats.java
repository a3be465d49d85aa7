package com.cyvotia.app292885.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This is a wrapper for DateFormat instances for use as singletons for reuse in
 * this app.
 * 
 */
public final class DateFormats {

    /**
     * Use HTTP_DATE_FORMAT for parsing HTTP dates
     */
    public static final DateFormat HTTP_DATE_FORMAT = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

    /**
     * Use DATE_TIME_FORMAT for displaying dates in the APP
     */
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "dd MMM yyyy h:mm a");

    /**
     * Use TIME_FORMAT to format dates such as: 12:05 AM
     */
    private static DateFormat      TIME_FORMAT       = new SimpleDateFormat(
                                                             "h:mm a");

    /**
     * Use SHORT_DATE_FORMAT for displaying dates in the APP using calendar
     * format and 12 hour clock such as 01/24 10:33 AM
     */
    private static DateFormat      SHORT_DATE_FORMAT = new SimpleDateFormat(
                                                             "MM/dd h:mm a");

}

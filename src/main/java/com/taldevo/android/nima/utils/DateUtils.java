/*
 * Formats epoch-millisecond timestamps as text and compares two timestamps to the second. It uses
 * the device's default time zone and locale through SimpleDateFormat and Calendar.
 */
package com.taldevo.android.nima.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static String formatDateTime(long millis) {
        Date d = new Date(millis);
        // A new formatter is built on each call, so no instance is shared. The pattern gives a
        // month abbreviation, day, year, 24-hour time with milliseconds, and the zone offset.
        SimpleDateFormat myFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss.SSS Z");
        return myFormat.format(d);
    }

    /**
     * Returns true if both timestamps fall within the same second.
     */
    public static boolean isSameSecond(long millis, long millisEnd) {
        Date d = new Date(millis);
        Date dEnd = new Date(millisEnd);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dEnd);

        // These counts are whole units since the epoch, not clock fields. For example, 1500 and
        // 1999 both give 1 second and match, while 999 and 1000 give 0 and 1 and do not.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long mins = TimeUnit.MILLISECONDS.toMinutes(millis);
        long secs = TimeUnit.MILLISECONDS.toSeconds(millis);

        long hoursEnd = TimeUnit.MILLISECONDS.toHours(millisEnd);
        long minsEnd = TimeUnit.MILLISECONDS.toMinutes(millisEnd);
        long secsEnd = TimeUnit.MILLISECONDS.toSeconds(millisEnd);

        // The date fields come from Calendar in the default time zone. They are boxed as Integer,
        // which is why equals is used below rather than ==.
        Integer day = cal.get(Calendar.DAY_OF_MONTH);
        Integer month = cal.get(Calendar.MONTH);
        Integer year = cal.get(Calendar.YEAR);

        Integer dayEnd = calEnd.get(Calendar.DAY_OF_MONTH);
        Integer monthEnd = calEnd.get(Calendar.MONTH);
        Integer yearEnd = calEnd.get(Calendar.YEAR);

        if (hours == hoursEnd && mins == minsEnd && secs == secsEnd
                && day.equals(dayEnd) && month.equals(monthEnd) && year.equals(yearEnd)) {
            return true;
        }
        return false;
    }

    /**
     * Formats a date like 2/18/17 (no leading zeros)
     */
    public static String formatShortDate(long millis) {
        Date d = new Date(millis);
        // M, d and yy give no leading zeros and a two-digit year.
        SimpleDateFormat myFormat = new SimpleDateFormat("M/d/yy");

        return myFormat.format(d);
    }
}

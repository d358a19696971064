/*
 * Reads and writes dates with SimpleDateFormat patterns under US locale rules, counts days and
 * hours between a date and now, and answers same-day and hour-of-day questions. formatDate and
 * formatSQLDate parse with parseDateWithGivenFormat and write with formatGivenDate, so a null
 * passes through each step instead of throwing. Day counts measure from local midnight or from a
 * plain millisecond difference, while the hour check reads the clock in America/New_York.
 */
package com.garbetor.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting for the app's screens, with SimpleDateFormat patterns. A date that
 * can't be read gives null.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The date read with the pattern, or null when it can't be read. */
    public static Date parseDateWithGivenFormat(String format, String date) {
        if (date == null) {
            return null;
        }
        try {
            // A new formatter for each call, since a SimpleDateFormat holds state while parsing
            // and can't be shared across threads; the US locale keeps month and day names the same
            // whatever the device's language.
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date written with the pattern, or null for no date. */
    public static String formatGivenDate(String format, Date date) {
        return date == null ? null : new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** The date written with the pattern in the given time zone. */
    public static String formatGivenDate(String format, Date date, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(timeZone);
        return formatter.format(date);
    }

    /** A date given in one pattern, written in another; null when it can't be read. */
    public static String formatDate(String date, String inputFormat, String outputFormat) {
        return formatGivenDate(outputFormat, parseDateWithGivenFormat(inputFormat, date));
    }

    /** A date read with one format and written with another; the date as given when it can't be read. */
    public static String parseDate(String date, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        try {
            // NullPointerException is caught alongside ParseException, so a failure of either kind
            // returns the input as it was.
            return outputFormat.format(inputFormat.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** A service's date (yyyy-MM-dd, with or without a time after it) written with the pattern. */
    public static String formatSQLDate(String date, String outputFormat) {
        if (date == null || date.length() < 10) {
            return null;
        }
        // Only the first ten characters, the yyyy-MM-dd part, are read, so any time after them is
        // dropped; shorter texts already gave null above.
        return formatDate(date.substring(0, 10), "yyyy-MM-dd", outputFormat);
    }

    /** Whole days from today to the date given in the pattern (negative when it is past); 0 when it can't be read. */
    public static int getNumberOfDaysFromTodayToGivenDate(String date, String format) {
        Date given = parseDateWithGivenFormat(format, date);
        if (given == null) {
            return 0;
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Today is set to local midnight, so a date read without a time, which parses to midnight,
        // is a whole number of days away.
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        // Milliseconds over 86,400,000 a day, rounded: tomorrow's midnight gives 1 and yesterday's
        // gives -1, and a day of 23 or 25 hours across a clock change still rounds to 1.
        return (int) Math.round((given.getTime() - today.getTimeInMillis()) / 86400000d);
    }

    /** Whole days from a past time (milliseconds) to now. */
    public static long getNumberOfDaysFromTodayToGivenDate(long timeInMillis) {
        // Integer division truncates: 47 hours ago gives 1, 5 hours ahead gives 0 and 30 hours
        // ahead gives -1.
        return (System.currentTimeMillis() - timeInMillis) / 86400000L;
    }

    /** The time of day of a date in the given format (e.g. "h a"). */
    public static String getTimeFromDate(Date date, String format) {
        return formatGivenDate(format, date);
    }

    /** Whether two dates fall on the same calendar day. */
    public static boolean isOnSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.setTime(first);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTime(second);
        // Both calendars use the device's default zone, so two instants count as one day when they
        // share the year and the day of the year there.
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR) && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }
    /** Now, on the device's calendar. */
    public static java.util.Calendar getCurrentCalendar() {
        return java.util.Calendar.getInstance();
    }

    /** The time now, in milliseconds since the epoch. */
    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    /** The time a day after the given one (milliseconds). */
    public static long addADayMillis(long time) {
        return time + 24L * 60 * 60 * 1000;
    }

    /** The hours from now (Eastern time, where the product services' dates are) to the given time; negative once it is past. */
    public static float getHoursFromCurrentEST(long time) {
        // The millisecond instant doesn't depend on the calendar's zone, so the result is the
        // plain time to the given instant: 90 minutes ahead gives 1.5.
        long now = java.util.Calendar.getInstance(TimeZone.getTimeZone("America/New_York")).getTimeInMillis();
        return (time - now) / (60f * 60 * 1000);
    }

    /** Whether it is now (Eastern time) at or past the given hour of the day (0-23). */
    public static boolean isCurrentTimePast(int hour) {
        // The hour is read in the New York zone, 0 to 23: at 14:05 there, an hour of 14 gives true
        // and 15 gives false.
        return java.util.Calendar.getInstance(TimeZone.getTimeZone("America/New_York")).get(java.util.Calendar.HOUR_OF_DAY) >= hour;
    }
}

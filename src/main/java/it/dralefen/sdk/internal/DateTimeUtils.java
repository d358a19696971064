/*
 * Converts between millisecond timestamps, Date objects and strings in one fixed pattern, using
 * the default time zone and locale of Calendar and SimpleDateFormat. Empty or unparseable input
 * comes back as null, or as a timestamp of 0, rather than as an exception. Day comparison checks
 * only calendar year and day-of-year.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utilities for manipulating datetimes
 */
public class DateTimeUtils {
    /**
     * The pattern has no zone designator, so strings are written and read in the device's default
     * time zone and carry no offset.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    public Date getDate(long timestampMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestampMs);

        return c.getTime();
    }

    public String getFormattedDateString() {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

        Calendar c = Calendar.getInstance();
        Date now = c.getTime();

        return formatter.format(now);
    }

    public String getFormattedDateString(long timestampMs) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

        Date date = getDate(timestampMs);

        return formatter.format(date);
    }

    public String getFormattedDateString(Date date) {
        String ret = null;

        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
            ret = formatter.format(date);
        }

        return ret;
    }

    /**
     * Null, empty and unparseable strings all give 0, which callers can't tell apart from the
     * epoch itself.
     */
    public long getTimestampMs(String dateString) {
        Date date = getDate(dateString);
        return date == null ? 0 : date.getTime();
    }

    public Date getDate(String dateString) {
        Date date = null;

        try {
            // Null or empty input skips parsing, and a ParseException is swallowed, so both cases
            // return null.
            if (!TextUtils.isEmpty(dateString)) {
                SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
                date = formatter.parse(dateString);
            }
        } catch (ParseException e) {
        }

        return date;
    }

    public boolean isSameDay(String firstDateString, String secondDateString) {
        long firstTimestampMs = getTimestampMs(firstDateString);
        long secondTimestampMs = getTimestampMs(secondDateString);

        return isSameDay(firstTimestampMs, secondTimestampMs);
    }

    /**
     * Both instants are read in the default time zone, e.g. 23:59 and 00:01 the next day are two
     * minutes apart yet give false.
     */
    public boolean isSameDay(long firstTimestampMs, long secondTimestampMs) {
        Calendar firstCal = Calendar.getInstance();
        firstCal.setTimeInMillis(firstTimestampMs);

        Calendar secondCal = Calendar.getInstance();
        secondCal.setTimeInMillis(secondTimestampMs);

        return firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR) &&
                firstCal.get(Calendar.DAY_OF_YEAR) == secondCal.get(Calendar.DAY_OF_YEAR);
    }
}

/*
 * Formats dates as ISO 8601 UTC text with milliseconds, using one formatter that is built on first
 * use and guarded by the class lock.
 */
package it.dralefen.sdk.internal.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private static final String ISO8601_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat iso8601UtcFormat;

    /**
     * SimpleDateFormat is not thread-safe, so the lock covers formatting as well as creation; 1500
     * ms after the epoch gives 1970-01-01T00:00:01.500Z.
     */
    public static synchronized String getIso8601UtcStringForDate(Date date) {
        if (iso8601UtcFormat == null) {
            iso8601UtcFormat = new SimpleDateFormat(ISO8601_UTC_FORMAT);
            iso8601UtcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return iso8601UtcFormat.format(date);
    }

    public static String getIso8601UtcStringForNow() {
        return getIso8601UtcStringForDate(Calendar.getInstance().getTime());
    }

}

/*
 * Turns a week of store hours, one "Day open - close" entry per semicolon, into today's status
 * text, a bold label or a day-to-hours map. Both parsers find today by the English three-letter
 * day name from the device clock. getStoreHoursTime compares the current minute of the day with
 * the opening and closing minutes that minuteOfDay reads. No state is kept, and every call reads
 * the clock anew.
 */
package com.garbetor.store.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Store opening hours as the app shows them.
 */
public final class StoreTimingUtils {

    private StoreTimingUtils() {
    }

    /** The store's hours in bold, empty when they aren't known. */
    public static SpannableString getSpannableStoreHoursTime(String storeTiming) {
        // A null timing becomes an empty string, so the span covers zero characters.
        SpannableString hours = new SpannableString(storeTiming == null ? "" : storeTiming);
        hours.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, hours.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hours;
    }

    /**
     * Where the store stands now by today's hours out of the week's ("Mon 6:00am - 10:00pm;Tue
     * ...;Sun 8:00am - 8:00pm"): "Opens At 6:00am", "Open Until 10:00pm", "Closed" after hours, or
     * "Open 24 Hours"; empty when today isn't listed or the hours aren't known.
     */
    public static String getStoreHoursTime(String openCloseTime) {
        if (openCloseTime == null) {
            return "";
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Locale.US fixes the names to Mon, Tue and so on, whatever the device language, so they
        // can match the entries' prefixes.
        String today = new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(now.getTime());
        for (String day : openCloseTime.split(";")) {
            String hours = day.trim();
            // The space after the name keeps a longer word such as "Monday" from matching; the
            // first matching entry wins, and later ones are never read.
            if (!hours.startsWith(today + " ")) {
                continue;
            }
            hours = hours.substring(today.length() + 1).trim();
            String[] openClose = hours.split(" - ");
            if (openClose.length != 2) {
                // Text without " - " counts only when it reads Open 24 Hours, case ignored;
                // anything else gives an empty result.
                return hours.equalsIgnoreCase("Open 24 Hours") ? "Open 24 Hours" : "";
            }
            int minute = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
            int opens = minuteOfDay(openClose[0]);
            int closes = minuteOfDay(openClose[1]);
            if (opens < 0 || closes < 0) {
                return "";
            }
            // At 14:30 minute is 870; with 6:00am - 10:00pm, opens is 360 and closes is 1320, so
            // the result is Open Until 10:00pm.
            if (minute < opens) {
                return "Opens At " + openClose[0].trim();
            }
            return minute < closes ? "Open Until " + openClose[1].trim() : "Closed";
        }
        return "";
    }

    /**
     * The week's hours ("Mon 6:00am - 10:00pm;...") by day name, and today's under "Today"; empty
     * when they aren't known. The flag is the callers' form; the hours keep their given text.
     */
    public static java.util.Map<String, String> parseStoreTimings(String openCloseTime, boolean formatted) {
        java.util.Map<String, String> hours = new java.util.LinkedHashMap<>();
        if (openCloseTime == null) {
            return hours;
        }
        String today = new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(new java.util.Date());
        for (String day : openCloseTime.split(";")) {
            String[] dayAndHours = day.trim().split(" ", 2);
            if (dayAndHours.length == 2) {
                // A later entry for the same day replaces the hours but keeps the first position
                // in the LinkedHashMap; an entry without a space is skipped.
                hours.put(dayAndHours[0], dayAndHours[1].trim());
                if (dayAndHours[0].equals(today)) {
                    hours.put("Today", dayAndHours[1].trim());
                }
            }
        }
        return hours;
    }

    /** "6:30pm" as minutes after midnight, -1 when it isn't such a time. */
    private static int minuteOfDay(String time) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})\\s*([ap]m)").matcher(time.trim().toLowerCase(java.util.Locale.US));
        if (!m.matches()) {
            return -1;
        }
        // % 12 maps 12am to hour 0 and 12pm to 12; 6:30pm gives hour 18, so 1110 minutes.
        int hour = Integer.parseInt(m.group(1)) % 12 + (m.group(3).equals("pm") ? 12 : 0);
        return hour * 60 + Integer.parseInt(m.group(2));
    }
}

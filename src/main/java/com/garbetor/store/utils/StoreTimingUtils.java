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
        SpannableString hours = new SpannableString(storeTiming == null ? "" : storeTiming);
        hours.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, hours.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hours;
    }

    /**
     * Today's hours out of the week's ("Mon 6:00am - 10:00pm;Tue ...;Sun 8:00am - 8:00pm"), as
     * "Today: 6:00am - 10:00pm"; empty when the day isn't listed or the hours aren't known.
     */
    public static String getStoreHoursTime(String openCloseTime) {
        if (openCloseTime == null) {
            return "";
        }
        String today = new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(new java.util.Date());
        for (String day : openCloseTime.split(";")) {
            if (day.trim().startsWith(today + " ")) {
                return "Today: " + day.trim().substring(today.length() + 1);
            }
        }
        return "";
    }
}

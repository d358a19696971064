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
}

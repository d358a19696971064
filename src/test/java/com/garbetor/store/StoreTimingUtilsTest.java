/*
 * Checks the state line that StoreTimingUtils.getStoreHoursTime derives from a week's hours string
 * made of "Day open - close" entries joined by ';'.
 */
package com.garbetor.store;

import com.garbetor.store.utils.StoreTimingUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The store's state that the store cards and details show, from its hours of the week. */
public class StoreTimingUtilsTest {

    /**
     * Puts an entry for another day before today's, so the parser must pick today's entry. On a
     * Wednesday, today("Open 24 Hours") gives "Mon 6:00am - 6:01am;Wed Open 24 Hours". Mon becomes
     * Tue on Mondays, so the two days never clash.
     */
    private static String today(String hours) {
        String today = new SimpleDateFormat("EEE", Locale.US).format(new Date());
        String other = today.equals("Mon") ? "Tue" : "Mon";
        return other + " 6:00am - 6:01am;" + today + " " + hours;
    }

    @Test
    public void todaysHoursTellOpenClosedOrOpeningTime() {
        assertEquals("Open Until 11:59pm", StoreTimingUtils.getStoreHoursTime(today("12:00am - 11:59pm")));
        assertEquals("Opens At 11:59pm", StoreTimingUtils.getStoreHoursTime(today("11:59pm - 11:59pm")));
        assertEquals("Closed", StoreTimingUtils.getStoreHoursTime(today("12:00am - 12:00am")));
        assertEquals("Open 24 Hours", StoreTimingUtils.getStoreHoursTime(today("Open 24 Hours")));
        // An unknown day name or a null string gives "" rather than an exception.
        assertEquals("", StoreTimingUtils.getStoreHoursTime("Xyz 6:00am - 9:00pm"));
        assertEquals("", StoreTimingUtils.getStoreHoursTime(null));
    }
}

/*
 * Holds a month, a year and their bounds.
 */
package com.torrator.android.dyscan;

/**
 * A recognised expiry date and where it stands.
 */
final class w {
    final int month;
    final int year;
    final e c;

    w(int month, int year, e bounds) {
        this.month = month;
        this.year = year;
        this.c = bounds;
    }

    /** As printed on the card, e.g. "07/29". */
    String b() {
        // year % 100 keeps the last two digits, so month 7 and year 2029 give "07/29". The fixed
        // US locale keeps the digits in ASCII whatever the device locale is.
        return String.format(java.util.Locale.US, "%02d/%02d", month, year % 100);
    }

    /** Bounds of a date in the quickread layout. */
    static final class a {
        e g;
    }
}

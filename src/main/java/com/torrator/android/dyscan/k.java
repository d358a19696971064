/*
 * Holds a digit string with its bounds and spaces it into groups of four for display; i starts as
 * an empty list of m.
 */
package com.torrator.android.dyscan;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognised card number: its digits, shown in groups of four, and where it stands.
 */
final class k {
    final String digits;
    final boolean g;
    final e h;
    final List<m> i = new ArrayList<>();

    k(String digits, e bounds) {
        this.digits = digits;
        this.g = false;
        this.h = bounds;
    }

    /** The digits in groups of four, e.g. "4111 1111 1111 1111". */
    String a() {
        StringBuilder text = new StringBuilder();
        // Steps through the string four characters at a time and puts a space before every group
        // but the first. Math.min cuts the last group short, so the 15 digits "378282246310005"
        // give "3782 8224 6310 005". An empty string gives an empty result.
        for (int index = 0; index < digits.length(); index += 4) {
            if (index > 0) text.append(' ');
            text.append(digits, index, Math.min(index + 4, digits.length()));
        }
        return text.toString();
    }

    /** Bounds of a number in the quickread layout. */
    static final class b {
        e k;
    }
}

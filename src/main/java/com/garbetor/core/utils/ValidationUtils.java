/*
 * Helpers for account form fields: a length cap on an EditText and a name check handed to
 * HelpUtils.
 */
package com.garbetor.core.utils;

import android.text.InputFilter;
import android.widget.EditText;

/** Checks and limits of the account forms' fields. */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /** Keeps what the field takes to at most maxLength characters. */
    public static void limitEditTextCharLength(EditText editText, int maxLength) {
        // setFilters replaces every filter the field had, so any input filter set on it earlier is
        // dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** A person's name: the same check as the other forms' ({@link HelpUtils#checkNameFormat}). */
    public static boolean isValidName(String name) {
        return HelpUtils.checkNameFormat(name);
    }
}

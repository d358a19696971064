package com.garbetor.core.utils;

import android.util.Patterns;

/** Checks of what a user types into the app's forms. */
public final class HelpUtils {

    private HelpUtils() {
    }

    /** Whether the text is an email address (name@domain.tld); false for null or empty. */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Whether the text is a US postal code: five digits, or five and four joined by a dash. */
    public static boolean checkZipFormat(String zipCode) {
        return zipCode != null && zipCode.matches("\\d{5}(-\\d{4})?");
    }
}

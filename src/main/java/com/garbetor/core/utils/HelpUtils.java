/*
 * Checks form input with regular expressions and Android's email pattern, each check giving false
 * for null, and turns a phone field's ten digits to and from the (xxx) xxx-xxxx shape.
 */
package com.garbetor.core.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks of what a user types into the app's forms; the help screens' feedback form checks names, US postal codes,
 * 10-digit phone numbers (shown as (404) 555-0100 once complete) and the message.
 */
public final class HelpUtils {

    private HelpUtils() {
    }

    /** Whether the text is an email address (name@domain.tld); false for null or empty. */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The domain of the company's associates' work email addresses. */
    private static final String ASSOCIATE_DOMAIN = "garbetor.com";

    /** Whether the email address is an associate's work address (the company's domain or one under it); false for null. */
    public static boolean isHomeDepotDomain(String email) {
        if (email == null || email.indexOf('@') < 0) {
            return false;
        }
        String domain = email.substring(email.lastIndexOf('@') + 1).trim().toLowerCase(java.util.Locale.US);
        return domain.equals(ASSOCIATE_DOMAIN) || domain.endsWith("." + ASSOCIATE_DOMAIN);
    }

	/** A name: letters, with spaces, hyphens, apostrophes or periods between them. */
	public static boolean checkNameFormat(String name) {
		return name != null && name.matches("[A-Za-z][A-Za-z .'-]*");
	}

	/** A US postal code: 5 digits, or 5+4. */
	public static boolean checkZipFormat(String zip) {
		// The hyphen is optional: 12345, 12345-6789 and 123456789 all pass.
		return zip != null && zip.matches("\\d{5}(-?\\d{4})?");
	}

	/** A 10-digit phone number, plain or formatted. */
	public static boolean checkPhoneFormat(String phone) {
		// Only ten plain digits or the exact (xxx) xxx-xxxx shape pass; 012-345-6789 has ten
		// digits yet fails the pattern.
		return phone != null && phone.replaceAll("[^0-9]", "").length() == 10
				&& phone.matches("\\d{10}|\\(\\d{3}\\) \\d{3}-\\d{4}");
	}

	/** A list's name: letters, digits, spaces and the marks _ ' . , & ( ) ! # - only. */
	public static boolean isListNameIsValid(String name) {
		return name != null && name.matches("[A-Za-z0-9 _'.,&()!#-]+");
	}

	/** Any text that isn't blank. */
	public static boolean checkMessageFormat(String message) {
		return message != null && message.trim().length() > 0;
	}

	/** Shows 10 digits as (404) 555-0100, the cursor at the end. */
	public static void formattedPhoneNumber(String digits, EditText field) {
		// Anything but exactly ten digits leaves the field unchanged; digits must not be null.
		if (digits.matches("\\d{10}")) {
			String formatted = "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
			field.setText(formatted);
			field.setSelection(formatted.length());
		}
	}

	/** Takes the formatting out of a number that is being edited again, the cursor at the end. */
	public static void removeFormat(String phone, EditText field) {
		String digits = phone.replaceAll("[^0-9]", "");
		// The field is rewritten only when formatting was there, since setText fires the field's
		// text watchers again and moves the cursor.
		if (!digits.equals(phone)) {
			field.setText(digits);
			field.setSelection(digits.length());
		}
	}}

/*
 * Static text helpers for emptiness checks, number parsing, price and phone formatting, word
 * capitalization, joining, HTML stripping and rounding. Several build on each other: isNotEmpty
 * and areNotEmpty rest on isEmpty, the safe parsers on isNumeric, removeHtml on fromHtml, and the
 * Float price overload on the float one.
 */
package com.garbetor.core.utils;

/**
 * Text utilities.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String value) {
        // Whitespace counts as content: " " is not empty.
        return value == null || value.isEmpty();
    }

    /** Whether none of the values is empty. */
    public static boolean areNotEmpty(String... values) {
        // With no values the loop doesn't run, so areNotEmpty() is true.
        for (String value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Whether the text is a number, with an optional sign and decimal point. */
    public static boolean isNumeric(String value) {
        // Trims first, so " 12.5 " passes. "1e3", ".5" and "5." fail, since digits are needed on
        // both sides of a point and no exponent is allowed.
        return value != null && value.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** Whether the text is a whole number that fits an int. */
    public static boolean isIntNumeric(String value) {
        try {
            // "+5" passes; values beyond the int range, such as "2147483648", throw and give
            // false.
            Integer.parseInt(value == null ? "" : value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The number the text holds, the default when it holds none. */
    public static double safeParseDouble(String value, int defaultValue) {
        // The int default widens to double: "abc" with default 0 gives 0.0.
        return isNumeric(value) ? Double.parseDouble(value.trim()) : defaultValue;
    }

    /** Whether a phone number already reads "(555)123-4567" or "(555) 123-4567", as the receipts show it. */
    public static boolean isPhoneNoAlreadyInDisplayableFormat(String phoneNo) {
        // The whole string must match with no trimming, so "555-123-4567" and " (555)123-4567"
        // fail.
        return phoneNo != null && phoneNo.matches("\\(\\d{3}\\) ?\\d{3}-\\d{4}");
    }

    /** The whole number the text holds, 0 when it holds none. */
    public static int safeParseInt(String value) {
        // Parses as double then casts, so decimals drop toward zero: "3.9" gives 3 and "-3.9"
        // gives -3. Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return isNumeric(value) ? (int) Double.parseDouble(value.trim()) : 0;
    }

    /** Each word with its first letter upper case and the others lower case: "GARDEN center" gives "Garden Center". */
    public static String capitalizeFully(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        boolean wordStart = true;
        for (char c : value.toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Only whitespace starts a new word, so "o'neil-smith" becomes "O'neil-smith": the
            // letter after punctuation stays lower case.
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** The values one after the other with the separator between them. */
    /** The values joined with commas, e.g. "1001,1002". */
    public static String join(java.util.List<String> values) {
        return join(",", values);
    }

    public static String join(String separator, java.util.List<String> values) {
        // TextUtils.join appends each element as text, so a null element appears as "null" and an
        // empty list gives "".
        return android.text.TextUtils.join(separator, values);
    }

    /** The text repeated the given number of times, "" for none. */
    public static String multiply(String value, int times) {
        StringBuilder out = new StringBuilder();
        // A count of 0 or below skips the loop and gives "".
        for (int i = 0; i < times; i++) {
            out.append(value);
        }
        return out.toString();
    }

    /** The text a stream holds, read as UTF-8 to its end. */
    public static String convertStreamToString(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream; the stream is left open for the
        // caller.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The collected bytes are decoded at once, so a multi-byte character split across two
        // reads still decodes correctly.
        return out.toString("UTF-8");
    }

    /** The constant of the enum whose name is the value (case ignored), or null when none is. */
    public static <T extends Enum<T>> T getEnumFromString(Class<T> type, String value) {
        if (type != null && value != null) {
            for (T constant : type.getEnumConstants()) {
                // The value is trimmed but the names are not: " red " matches RED.
                if (constant.name().equalsIgnoreCase(value.trim())) {
                    return constant;
                }
            }
        }
        return null;
    }

    /** The text cut to 20 characters, ending in "..." when it was longer; null stays null. */
    public static String addEllipsis(String value) {
        if (value == null || value.length() <= 20) {
            return value;
        }
        // 17 characters plus "..." keep the result at exactly 20: a 25-character text gives its
        // first 17 followed by "...".
        return value.substring(0, 17) + "...";
    }

    /** The HTML text as styled text; an empty one for none. */
    /** The text of an HTML fragment without its tags (null stays null). */
    public static String removeHtml(String html) {
        // trim drops the line breaks that block elements turn into at the ends.
        return html == null ? null : fromHtml(html).toString().trim();
    }

    public static android.text.Spanned fromHtml(String html) {
        return android.text.Html.fromHtml(html == null ? "" : html, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    /** A price as shown: dollars with two decimals, e.g. "$1,234.50". */
    public static String getDisplayPrice(float price) {
        // Locale.US fixes the comma grouping and dot decimal whatever the device locale: 1234.5f
        // gives "$1,234.50" and -5f gives "$-5.00".
        return String.format(java.util.Locale.US, "$%,.2f", price);
    }

    /** A price as shown; none (null) shows as $0.00. */
    public static String getDisplayPrice(Float price) {
        return getDisplayPrice(price == null ? 0f : price.floatValue());
    }

    /** A 10-digit phone number as shown, e.g. "(770) 555-0101"; any other value as given. */
    public static String getDisplayPhoneNumber(String phone) {
        // All non-digits are stripped first, so "770.555.0101" and "(770)555-0101" both give
        // "(770) 555-0101". An 11-digit "1-770-555-0101" comes back as given.
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (digits.length() != 10) {
            return phone;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    /** The value rounded half up to the given number of decimal places. */
    public static double round(double value, int places) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at 2 places
        // gives 2.68. Rounding the binary value would give 2.67.
        return java.math.BigDecimal.valueOf(value).setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether the address can't be shown: none, or not a web page's. */
    public static boolean isSuppressedURL(String url) {
        return isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }
}

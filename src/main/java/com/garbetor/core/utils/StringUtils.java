package com.garbetor.core.utils;

/**
 * Checks and conversions of texts.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for a text of only white space. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** Whether the text is a number, with an optional sign and decimal point. */
    public static boolean isNumeric(String text) {
        return text != null && text.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** Whether the text is a whole number that fits an int. */
    public static boolean isIntNumeric(String text) {
        try {
            Integer.parseInt(text == null ? "" : text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The whole number the text holds, 0 when it holds none. */
    public static int safeParseInt(String text) {
        try {
            return isNumeric(text) ? (int) Double.parseDouble(text.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

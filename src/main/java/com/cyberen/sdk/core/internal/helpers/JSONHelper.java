package com.cyberen.sdk.core.internal.helpers;

import java.util.regex.Pattern;

public class JSONHelper {
    /**
     * Tests to ensure a string contains JSON.
     *
     * @param source String to be tested for containing JSON.
     * @return True, if string contains JSON.
     */
    public static boolean looksLikeJSON(final String source) {
        String trimmedSource = source.trim();
        return (trimmedSource.startsWith("{") && trimmedSource.endsWith("}")) ||
                (trimmedSource.startsWith("[") && trimmedSource.endsWith("]"));
    }

    /**
     * Expects the form "/Date(millis+zzzz)/". Removes a sign and the four characters after it,
     * then keeps the number inside Date(...). For "/Date(1500+0100)/" it gives 1500.
     */
    public static final long parseJsonDate(String source) {
        // You can't just convert this into long using Long.parseLong, because the string will have a
        // + in it, so it isn't a long, so remove characters before and after the timezone
        final int signStart = source.indexOf('(') + 2;
        int pos1 = source.indexOf('-', signStart);
        // A '-' at position 0 is treated as not found, so the search falls back to '+'.
        if (pos1 <= 0) {
            pos1 = source.indexOf('+', signStart);
        }
        if (pos1 > 0) {
            source = source.substring(0, pos1) + source.substring(pos1 + 5);
        }
        final String millisText = Pattern.compile("\\/(Date\\((.*?)(\\+.*)?\\))\\/").matcher(source).replaceAll("$2");
        return Long.parseLong(millisText);
    }
}

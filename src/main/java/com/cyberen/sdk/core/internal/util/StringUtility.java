/*
 * Converts byte arrays to uppercase hex text and tests strings for being null or empty.
 */
package com.cyberen.sdk.core.internal.util;

public class StringUtility {

    /**
     * Returns null, not an empty string, when raw is null or has no bytes; otherwise each byte
     * becomes two hex digits, high nibble first.
     */
    public static String hexBytesToString(byte[] raw) {
        String result = null;
        if(raw != null && raw.length > 0) {
            String[] hexCharacters = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

            StringBuffer hex = new StringBuffer(2 * raw.length);
            for(int i = 0; i < raw.length; i++) {

                // The trailing & 0xf is needed because the byte is sign-extended before the shift:
                // for 0xFF the shift gives -1, and the mask turns it into 15, so "F" is chosen.
                byte b1 = (byte) ((byte) ((byte)(raw[i] & 0xf0) >>> 4) & 0xf);
                byte b2 = (byte) (raw[i] & 0xf);

                hex.append(hexCharacters[b1]);
                hex.append(hexCharacters[b2]);
            }
            result = new String(hex);
        }
        return result;
    }

    public static boolean isEmpty(final String s) {
        // Null-safe, short-circuit evaluation.
        return s == null || s.length() == 0;
    }

}

/*
 * Picks colours for the screens: a readable text colour for a background, weighed from its red,
 * green and blue, and colours read from a colour text or an "R,G,B" text, each giving a fallback
 * or null instead of throwing.
 */
package com.garbetor.core.utils;

import android.graphics.Color;

/** Colour utilities. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The text colour that reads on the background colour: black on light colours, white on dark ones. */
    public static int getForegroundColorForBackground(int backgroundColor) {
        // Weighted sum of the channels, 0 to 255: white gives 255, so black text; pure red gives
        // about 76 and pure green about 150, both at or below the cut, so white text.
        double luminance = 0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) + 0.114 * Color.blue(backgroundColor);
        return luminance > 150 ? Color.BLACK : Color.WHITE;
    }

    /** The colour that the text ("#F96302") gives, or the fallback when it names none. */
    public static int getFetchColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The colour of an "R,G,B" text (each 0 to 255), as the product information service gives a
     * paint's colour; null when the text is not one.
     */
    public static Integer toColor(String rgb) {
        if (rgb == null) {
            return null;
        }
        String[] parts = rgb.split(",");
        // split drops trailing empty parts, so "1,2,3," still gives three parts, while "1,2" gives
        // null.
        if (parts.length != 3) {
            return null;
        }
        try {
            return android.graphics.Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

package com.garbetor.core.utils;

import android.graphics.Color;

/** Colour helpers. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The text colour that reads on the background colour: black on light colours, white on dark ones. */
    public static int getForegroundColorForBackground(int backgroundColor) {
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
}

package com.garbetor.core.utils;

import android.content.Context;
import android.util.TypedValue;

/** Sizes of what the app draws. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The number of pixels that dp density-independent pixels take on this screen. */
    public static int convDpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}

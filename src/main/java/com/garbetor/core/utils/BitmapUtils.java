package com.garbetor.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

/** Sizes and turns of what the app draws. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The number of pixels that dp density-independent pixels take on this screen. */
    public static int convDpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Shows the drawable in the image view turned by the degrees, clockwise. */
    public static void rotateImage(Context context, ImageView imageView, int drawableId, float degrees) {
        imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, drawableId));
        imageView.setRotation(degrees);
    }
}

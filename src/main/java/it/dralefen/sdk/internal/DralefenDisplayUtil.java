/*
 * Reads the display density once and converts dp to whole pixels by rounding. For example, at
 * density 2.625, 10 dp gives 26.25, which rounds to 26.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

class DralefenDisplayUtil {

    private final float density;

    DralefenDisplayUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    int dpToPixels(int dp) {
        return Math.round(dp * density);
    }
}

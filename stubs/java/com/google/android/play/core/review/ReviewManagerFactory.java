/*
 * Stand-in for Google Play's in-app review library (a Play Store service, not served by a registry):
 * a review manager whose request for a review flow fails, as on a device without the Play Store, so
 * nothing is shown.
 */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}

/*
 * Stand-in for Google Play's in-app review manager (see ReviewManagerFactory): no review flow can be
 * had.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(null, false);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // This fails here, but Play's own launch task succeeds whether or not a review was shown.
        return new Task<>(null, false);
    }
}

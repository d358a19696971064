/*
 * One method per user action to report. Methods about a result item take its queryId, itemId and
 * itemUrl, while UI actions such as flash, zoom and focus take no arguments.
 */
package it.dralefen.sdk;

import androidx.annotation.NonNull;

/**
 * Reports what the user did with the results (taps, cart, checkout, camera use) to Dralefen analytics.
 */
public interface DralefenEventTracker {

    /**
     * Revenue is passed as a String, not a number, and quantity as an int. Every String is
     * NonNull, so callers must always supply a value.
     */
    void trackAddToCartTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemRevenue, @NonNull String itemUrl, int itemQuantity);

    void trackAddToListTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl);

    void trackCaptureImage();

    void trackCheckoutTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemRevenue, @NonNull String itemUrl, int itemQuantity);

    void trackItemQuantityTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl, int itemQuantity);

    /**
     * Instead of an itemId or itemUrl, this takes the transaction's id, currency, revenue,
     * shipping and tax, all as Strings.
     */
    void trackOrderSuccessfullyCompleted( @NonNull String queryId, @NonNull String itemRevenue, @NonNull String transactionCurrency, @NonNull String transactionId, @NonNull String transactionRevenue, @NonNull String transactionShipping, @NonNull String transactionTax, int itemQuantity);

    void trackResultTapped(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl, int itemPosition);

    void trackShareFeedbackTap();

    void trackDralefenCameraLaunch();

    void trackTapToFocus();

    void trackTurnOffFlash();

    void trackTurnOnFlash();

    void trackViewProductInformationTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl);

    void trackViewProductReviewsTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl);

    void trackZoomIn();

    void trackZoomOut();
}

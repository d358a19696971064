/*
 * Turns each public tracking call into a report to the analytics EventReporter. Each report pairs
 * a descriptor from a descriptor factory with, for item and order events, the query id and a map
 * of snake_case properties built from the arguments. A single closed flag gates every method: once
 * close has been called, each track call returns at once and nothing more is reported. Events
 * without item data, such as camera, flash, zoom, feedback and launch, use the reporter's
 * one-argument track with no query id or properties.
 */
package it.dralefen.sdk.internal;

import androidx.annotation.NonNull;

import it.dralefen.sdk.DralefenEventTracker;
import it.dralefen.sdk.internal.analytics.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class DralefenEventTrackerImpl implements DralefenEventTracker {

    private final EventReporter eventReporter;
    /**
     * Set once by close and never cleared in this class, so closing is permanent for the instance.
     */
    private boolean isClosed;

    public DralefenEventTrackerImpl(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public void close() {
        isClosed = true;
    }

    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void trackAddToCartTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemRevenue, @NonNull String itemUrl, int itemQuantity) {
        // Calls made after close are dropped silently rather than failing, and every other track
        // method repeats this check.
        if (isClosed) { return; }
        // A fresh map is built per call, so no properties carry over between events; the int
        // quantity is boxed to an Integer when put.
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        // Revenue is stored as the caller's string and is not parsed into a number.
        properties.put("item_revenue", itemRevenue);
        properties.put("item_url", itemUrl);
        properties.put("item_quantity", itemQuantity);
        eventReporter.track(ECommerceDescriptor.addToCartDescriptor(), queryId, properties);
    }

    @Override
    public void trackAddToListTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl) {
        if (isClosed) { return; }
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("item_url", itemUrl);
        eventReporter.track(ECommerceDescriptor.addToListDescriptor(), queryId, properties);
    }

    @Override
    public void trackCaptureImage() {
        if (isClosed) { return; }
        eventReporter.track(CameraInteractionDescriptor.captureImage());
    }

    @Override
    public void trackCheckoutTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemRevenue, @NonNull String itemUrl, int itemQuantity) {
        if (isClosed) { return; }
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("item_revenue", itemRevenue);
        properties.put("item_url", itemUrl);
        properties.put("item_quantity", itemQuantity);
        // Checkout sends the same four keys as add-to-cart and differs only in the descriptor.
        eventReporter.track(ECommerceDescriptor.checkoutDescriptor(), queryId, properties);
    }

    @Override
    public void trackItemQuantityTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl, int itemQuantity) {
        if (isClosed) { return; }
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("item_url", itemUrl);
        properties.put("item_quantity", itemQuantity);
        // The quantity event carries id, url and quantity but no revenue.
        eventReporter.track(ECommerceDescriptor.itemQuantityDescriptor(), queryId, properties);
    }

    @Override
    public void trackOrderSuccessfullyCompleted(
            @NonNull String queryId,
            @NonNull String itemRevenue,
            @NonNull String transactionCurrency,
            @NonNull String transactionId,
            @NonNull String transactionRevenue,
            @NonNull String transactionShipping,
            @NonNull String transactionTax,
            int itemQuantity) {
        if (isClosed) { return; }
        // The order event carries transaction fields plus item_revenue and quantity, but no
        // item_id or item_url, unlike the item tap events.
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_revenue", itemRevenue);
        properties.put("transaction_currency", transactionCurrency);
        properties.put("transaction_id", transactionId);
        properties.put("transaction_revenue", transactionRevenue);
        properties.put("transaction_shipping", transactionShipping);
        properties.put("transaction_tax", transactionTax);
        properties.put("item_quantity", itemQuantity);
        eventReporter.track(ECommerceDescriptor.orderSuccessDescriptor(), queryId, properties);
    }

    @Override
    public void trackResultTapped(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl, int itemPosition) {
        if (isClosed) { return; }
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("item_url", itemUrl);
        properties.put("item_position", itemPosition);
        // Every event that takes a queryId passes it to track as its own argument instead of
        // putting it in the properties map.
        eventReporter.track(LensInteractionDescriptor.itemResultTap(), queryId, properties);
    }

    @Override
    public void trackShareFeedbackTap() {
        if (isClosed) { return; }
        eventReporter.track(FeedbackDescriptor.shareFeedback());
    }

    @Override
	public void trackDralefenCameraLaunch() {
        if (isClosed) { return; }
        eventReporter.track(InitializationDescriptor.dralefenCameraLaunch());
	}

    @Override
	public void trackTapToFocus() {
        if (isClosed) { return; }
        eventReporter.track(CameraInteractionDescriptor.focus());
	}

    @Override
    public void trackTurnOffFlash() {
        if (isClosed) { return; }
        eventReporter.track(CameraInteractionDescriptor.flashOff());
    }

    @Override
    public void trackTurnOnFlash() {
        if (isClosed) { return; }
        eventReporter.track(CameraInteractionDescriptor.flashOn());
    }

    @Override
    public void trackViewProductInformationTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl) {
        if (isClosed) { return; }
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("item_url", itemUrl);
        eventReporter.track(ECommerceDescriptor.viewProductInformationDescriptor(), queryId, properties);
    }

    @Override
    public void trackViewProductReviewsTap(@NonNull String queryId, @NonNull String itemId, @NonNull String itemUrl) {
        if (isClosed) { return; }
        Map<String, Object> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("item_url", itemUrl);
        eventReporter.track(ECommerceDescriptor.viewProductReviewsDescriptor(), queryId, properties);
    }

    @Override
    public void trackZoomIn() {
        if (isClosed) { return; }
        eventReporter.track(CameraInteractionDescriptor.zoomIn());
    }

    @Override
    public void trackZoomOut() {
        if (isClosed) { return; }
        eventReporter.track(CameraInteractionDescriptor.zoomOut());
    }

    /**
     * A final field has to be assigned in every constructor, so this private one sets the reporter
     * to null.
     */
    private DralefenEventTrackerImpl() {
        eventReporter = null;
    }
}

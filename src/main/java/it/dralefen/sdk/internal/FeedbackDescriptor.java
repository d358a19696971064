/*
 * Analytics descriptor for the Feedback category with a single Share Feedback tap action that
 * records no keys.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

/**
 * Feedback event descriptor
 */
class FeedbackDescriptor extends BaseEventDescriptor {
    protected FeedbackDescriptor(String action) {
        super(action);
    }

    static FeedbackDescriptor shareFeedback() {
        return new FeedbackDescriptor("Share Feedback - tap");
    }

    @Override
    public String getCategory() {
        return "Feedback";
    }
}

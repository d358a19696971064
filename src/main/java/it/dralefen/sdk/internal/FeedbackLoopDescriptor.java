/*
 * Analytics descriptors for the Feedback Loop category: a screen-viewed event keyed by item_id,
 * and a submission event keyed by item_id and rating.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

/**
 * Feedback Loop event descriptor
 */
public class FeedbackLoopDescriptor extends BaseEventDescriptor {

    public static final String ACTION_FEEDBACK_SCREEN_VIEWED = "Feedback Screen Viewed";
    private static final String CATEGORY = "Feedback Loop";
    public static final String ACTION_FEEDBACK_SUBMITTED = "Feedback Submitted";

    /**
     * The constructor is private, so instances come only from the two factories, each returning a
     * new object.
     */
    private FeedbackLoopDescriptor(String action, String... keys) {
        super(action, keys);
    }

    public static FeedbackLoopDescriptor feedbackScreenViewed() {
        return new FeedbackLoopDescriptor(ACTION_FEEDBACK_SCREEN_VIEWED, "item_id");
    }

    public static FeedbackLoopDescriptor feedbackSubmitted() {
        return new FeedbackLoopDescriptor(ACTION_FEEDBACK_SUBMITTED, "item_id", "rating");
    }

    @Override
    public String getCategory() {
        return CATEGORY;
    }
}

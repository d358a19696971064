/*
 * Callback through which a card's parts make the card record analytics.
 */
package com.garbetor.core.views.cards.base;

/**
 * Told by a card's parts when the user engages with the card.
 */
public interface CardEngagementHandler {
    void trackAnalytics();
}

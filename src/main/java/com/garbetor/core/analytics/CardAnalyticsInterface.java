/*
 * Callers set the card's name and position, then call trackEvent for an event about that card.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the cards on a screen: which card the next event is about, and the event.
 */
public interface CardAnalyticsInterface {

    void setWidgetName(String widgetName);

    void setWidgetPosition(String widgetPosition);

    void trackEvent(String eventName);
}

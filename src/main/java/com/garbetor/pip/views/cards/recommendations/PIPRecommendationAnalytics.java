/*
 * Holds no state and no default answers; an implementer supplies both, the type as a
 * PIPAnalyticsLayer.RecommendationType value.
 */
package com.garbetor.pip.views.cards.recommendations;

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;

/**
 * What a list of recommended products reports for the product at a position (zero-based) when it
 * is opened: its analytics text and the kind of recommendation.
 */
public interface PIPRecommendationAnalytics {

    String getRecommendationAnalytics(int position);

    PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsType(int position);
}

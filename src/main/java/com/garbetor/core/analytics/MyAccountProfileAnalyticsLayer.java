/*
 * Adds nothing to the account layer, so profile events take the same path and carry only the
 * universal metrics.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the account profile screen: the account screens' events.
 */
public class MyAccountProfileAnalyticsLayer extends MyAccountAnalyticsLayer {

    public MyAccountProfileAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        super(baseLayer);
    }
}

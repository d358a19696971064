/*
 * Collects the added product's place, price and SKU, and the SKU of the product whose collection
 * it is, through setters. trackEvent then sends them with the page name irg collections on top of
 * the universal metrics.
 */
package com.garbetor.core.analytics;

import java.util.HashMap;

/**
 * The IRG collection screen's analytics: the product added to the cart from the collection, its
 * place and price, and the product whose collection it is.
 */
public class IRGAnalyticsLayer {

    private final AnalyticsBaseLayer analyticsBaseLayer;
    /**
     * These fields start as empty strings rather than null, so every key is sent in each event,
     * empty when it was never set. A setter given null makes that value null in the map.
     */
    private String displayPosition = "";
    private String price = "";
    private String sku = "";
    private String anchorProductSku = "";

    public IRGAnalyticsLayer(AnalyticsBaseLayer analyticsBaseLayer) {
        this.analyticsBaseLayer = analyticsBaseLayer;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setAnchorProductSku(String anchorProductSku) {
        this.anchorProductSku = anchorProductSku;
    }

    public void trackEvent(String eventType) {
        HashMap<String, String> data = new HashMap<>();
        data.put("pageName", "irg collections");
        data.put("displayPosition", displayPosition);
        data.put("price", price);
        data.put("sku", sku);
        data.put("anchorProductSku", anchorProductSku);
        // The universal metrics are added last. If they carry a key used above, such as pageName,
        // their value replaces the one put here.
        data.putAll(analyticsBaseLayer.setUniversalMetrics());
        analyticsBaseLayer.trackEvent(eventType, data, 1);
    }
}

/*
 * Collects the context of one home-screen card interaction in mutable fields, which callers fill
 * through the setters before calling trackEvent. trackEvent builds a fresh map from every field
 * that is neither null nor empty. It adds three values read from AnalyticsModel and the base
 * layer's universal metrics, then passes the map to AnalyticsBaseLayer.trackEvent. Fields are
 * never cleared after sending, so a value set for one event also goes out with every later event
 * from the same instance. That lasts until the value is overwritten, or set to null or "" to drop
 * its key.
 */
package com.garbetor.core.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the home screen's cards: the card and banner that the next event is about.
 */
public class HomePageAnalyticsLayer implements CardAnalyticsInterface {

    /** The cards viewed that the explicit customer input card's answers report. */
    public static String cardsViewedECI = "explicit_customer_input";

    /**
     * Each instance owns its own base layer, which supplies the universal metrics and also sends
     * the event.
     */
    private final AnalyticsBaseLayer analyticsBaseLayer = new AnalyticsBaseLayer();
    /**
     * The card, banner and product fields below only reach the event through trackEvent, under
     * keys equal to their field names.
     */
    private String widgetName;
    private String widgetPosition;
    private String viewImpressionCampaignId;
    private String viewImpressionPlacementId;
    private String viewImpressionsSlotId;
    private String viewImpressionRevCid;
    private String recommendedType;
    private String previousPage;
    private String productPosition;
    private String productID;
    /** Where a card's add to cart happened ("reorder>n/a>buybelt>n/a>atc>n/a"), for the cart add event. */
    private String cartAddLocation;

    public void setCartAddLocation(String cartAddLocation) {
        this.cartAddLocation = cartAddLocation;
    }

    @Override
    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public void setWidgetPosition(String widgetPosition) {
        this.widgetPosition = widgetPosition;
    }

    public String getWidgetPosition() {
        return widgetPosition;
    }

    public String getViewImpressionCampaignId() {
        return viewImpressionCampaignId;
    }

    public void setViewImpressionCampaignId(String viewImpressionCampaignId) {
        this.viewImpressionCampaignId = viewImpressionCampaignId;
    }

    public String getViewImpressionPlacementId() {
        return viewImpressionPlacementId;
    }

    public void setViewImpressionPlacementId(String viewImpressionPlacementId) {
        this.viewImpressionPlacementId = viewImpressionPlacementId;
    }

    public String getViewImpressionsSlotId() {
        return viewImpressionsSlotId;
    }

    public void setViewImpressionsSlotId(String viewImpressionsSlotId) {
        this.viewImpressionsSlotId = viewImpressionsSlotId;
    }

    public String getViewImpressionRevCid() {
        return viewImpressionRevCid;
    }

    public void setViewImpressionRevCid(String viewImpressionRevCid) {
        this.viewImpressionRevCid = viewImpressionRevCid;
    }

    /** The recommended product that the next event is about: its kind, the page it was shown on, its place (one-based) and id. */
    public void setRecommendedType(String recommendedType) {
        this.recommendedType = recommendedType;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    public void setProductPosition(String productPosition) {
        this.productPosition = productPosition;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    /** Sends the event with the card, banner and product set for it, and the app's metrics. */
    @Override
    public void trackEvent(String eventName) {
        HashMap<String, String> data = new HashMap<>();
        put(data, "widgetName", widgetName);
        put(data, "widgetPosition", widgetPosition);
        put(data, "viewImpressionCampaignId", viewImpressionCampaignId);
        put(data, "viewImpressionPlacementId", viewImpressionPlacementId);
        put(data, "viewImpressionsSlotId", viewImpressionsSlotId);
        put(data, "viewImpressionRevCid", viewImpressionRevCid);
        put(data, "recommendedType", recommendedType);
        put(data, "previousPage", previousPage);
        put(data, "productPosition", productPosition);
        put(data, "productID", productID);
        put(data, "cartAddLocation", cartAddLocation);
        // These three values come from AnalyticsModel at send time rather than from this instance,
        // so they carry whatever was last stored there.
        put(data, "desiredExperience", AnalyticsModel.desiredExperience);
        put(data, "pushAllow", AnalyticsModel.pushAllow);
        put(data, "liveChatMsg", AnalyticsModel.liveChatMsg);
        // Universal metrics are added last, so a metric whose key matches one of the keys above
        // replaces that value.
        data.putAll(analyticsBaseLayer.setUniversalMetrics());
        analyticsBaseLayer.trackEvent(eventName, data, 1);
    }

    /**
     * Skips null and empty values, so an unset field adds no key at all instead of a blank one.
     * For example, widgetPosition "" leaves the map without "widgetPosition".
     */
    private static void put(Map<String, String> data, String key, String value) {
        if (value != null && !value.isEmpty()) {
            data.put(key, value);
        }
    }
}

/*
 * Mutable static fields that screens set and analytics layers read when they build an event. A
 * value therefore lasts until something overwrites it and is shared by every screen. Unset fields
 * are null, and AnalyticsDataLayer and AnalyticsBaseLayer leave such keys out rather than send
 * them. Nothing here synchronizes access. The two constants are fixed values for
 * productFindingMethod.
 */
package com.garbetor.core.analytics;

/**
 * Values the next tracked analytics event carries.
 */
public class AnalyticsModel {
    /**
     * Read by AnalyticsDataLayer.trackEvent; while null, its key is left out.
     */
    public static String desiredExperience;
    /** Where an add to list was started ("Cart", ...). */
    public static String listLocation;
    /**
     * Read by AnalyticsDataLayer.trackEvent along with desiredExperience.
     */
    public static String pushAllow;
    /**
     * Read by both layers: setUniversalMetrics and AnalyticsDataLayer.trackEvent each put it as
     * deviceId.
     */
    public static String deviceId;
    /** The user's opt-ins, as "push:on|off,location:on|off". */
    public static String userOptInSettings;
    /** The store the screen shows. */
    public static String storeNum;
    /** How the user came to the products shown next ("hero", ...). */
    public static String searchType;
    /** What became of the last live chat start. */
    public static String liveChatMsg;
    /** The link the user followed last ("nav drawer-" and the item title for the drawer). */
    public static String linkName;
    /** The department and category of the content shown, and the line of business and category an event is filed under. */
    public static String contentCategory;
    public static String contentSubCategory;
    public static String lineOfBusiness;
    public static String category;
    /** The error message that the next error view event reports. */
    public static String errorMessage;
    /** The keyword that a search ran with in place of the one typed. */
    public static String correctedSearch;
    /** The kind of account the user has ("consumer app pro" for a contractor's). */
    public static String accountType;
    /**
     * A fixed value for productFindingMethod, unlike the mutable fields around it.
     */
    public static final String PRODUCT_FINDING_METHOD_BROWSE = "browse";
    /** How the user found the product whose page shows (browse, search, ...). */
    public static String productFindingMethod;
    /** The product put on a list, with the units and the revenue that the add to list counts. */
    public static String productID;
    public static String listAddUnits;
    public static String listAddRevenue;
    /** The page that the next screen's analytics name as the one before it ("homepage", ...). */
    public static String previousPage;

    /** The product's availability and the fulfillments it is eligible for, as the buy box tells the analytics. */
    public static String productAvalibiltyStatus;
    /**
     * Set alongside productAvalibiltyStatus and, like it, kept until the next product overwrites
     * it.
     */
    public static String prodFulfillEligibility;

    /** How a product was found through a paid link from outside the app (a link with "cm_mmc"). */
    public static final String PRODUCT_FINDING_METHOD_PAID_EXTERNAL = "paid external";
    /** The recommendation last opened: its kind, page, position, anchor product, product, strategy and versions. */
    public static String recommendationType;
    /**
     * Like recommendationType, each of these keeps the last recommendation's value until another
     * replaces it.
     */
    public static String recommendationPageType;
    public static String recommendationDisplayPosition;
    public static String recommendationAnchorProductSku;
    public static String recommendedProduct;
    public static String recommendationStrategy;
    public static String recommendationVersion;
    public static String recommendationFeatureVersion;
}

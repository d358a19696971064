/*
 * Holds the app configuration that the configuration request returns, its private fields filled
 * from the response body. Most nested settings getters never return null: when a section is absent
 * or null they return a new default object or an empty list, so callers can chain calls without
 * checks. Those defaults are made afresh on each call, so nothing written into them is kept. The
 * other sections return null when absent and need the caller's check, and primitive fields fall
 * back to false or zero.
 */
package com.garbetor.startup.network.appconfig.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Response model of the app configuration service: the menu options and the feature switches.
 */
public class AppConfigData {

    /**
     * Starts as a default object; the getter's null check still covers the field ending up null
     * after reading the response.
     */
    private MenuOptions menuOptions = new MenuOptions();
    /**
     * Maps a feature name to its switch; null when the response has no features section, which
     * isFeatureActive treats as every feature off.
     */
    private Map<String, Boolean> features;
    private EvdeDex evdeDex = new EvdeDex();

    public MenuOptions getMenuOptions() {
        return menuOptions != null ? menuOptions : new MenuOptions();
    }

    /** The live chat settings; chat is off when the configuration has none. */
    public EvdeDex getEvdeDex() {
        return evdeDex != null ? evdeDex : new EvdeDex();
    }

    /** False for a feature the configuration doesn't name. */
    public boolean isFeatureActive(String featureName) {
        // Boolean.TRUE.equals gives false for a missing key (null) as well as an explicit false;
        // with {"chat": true}, isFeatureActive("chat") is true and isFeatureActive("scan") is
        // false.
        return features != null && Boolean.TRUE.equals(features.get(featureName));
    }

    /**
     * No default here: getVoiceSearch returns null when the section is absent, so callers must
     * check before reading the port or hints.
     */
    private VoiceSearch voiceSearch;

    /** The voice search settings; null when the configuration has none. */
    public VoiceSearch getVoiceSearch() {
        return voiceSearch;
    }

    private VendorLibrariesConfig vendorLibrariesConfig;

    /** The outside services' settings; empty when the configuration has none. */
    public VendorLibrariesConfig getVendorLibrariesConfig() {
        // A new empty object each call when absent, whose own getters in turn hand out empty
        // settings rather than null.
        return vendorLibrariesConfig != null ? vendorLibrariesConfig : new VendorLibrariesConfig();
    }

    /**
     * Boxed so that an absent value stays null instead of reading as a count of zero.
     */
    private Integer orderSummaryPageCount;
    private Integer receiptSummaryPageCount;

    /** How many orders the order list fetches the details of at a time; none when the configuration doesn't say. */
    public Integer getOrderSummaryPageCount() {
        return orderSummaryPageCount;
    }

    /** How many in-store receipts the order list fetches the details of at a time; none when the configuration doesn't say. */
    public Integer getReceiptSummaryPageCount() {
        return receiptSummaryPageCount;
    }

    /**
     * Primitive, so a configuration without it reads as false and the proxy is not used.
     */
    private boolean useApiProxy;

    /** Whether the product services are called through the API proxy. */
    public boolean isUseApiProxy() {
        return useApiProxy;
    }

    private SonicBeacon sonicBeacon;

    /** The in-store beacon settings; beacons are off when the configuration has none. */
    public SonicBeacon getSonicBeacon() {
        return sonicBeacon != null ? sonicBeacon : new SonicBeacon();
    }

    // the customer service numbers that the menu's call item dials
    private String proCallCenterNumber;
    private String b2bEliteCallCenterNumber;
    private String b2bNonManagedCallCenterNumber;

    /**
     * Like the other two numbers, this returns null when the configuration has none.
     */
    public String getProCallCenterNumber() {
        return proCallCenterNumber;
    }

    public String getB2bEliteCallCenterNumber() {
        return b2bEliteCallCenterNumber;
    }

    public String getB2bNonManagedCallCenterNumber() {
        return b2bNonManagedCallCenterNumber;
    }

    private FullfilmentOptionsAvailable fullfilmentOptionsAvailable;

    /** How the product services' fulfillment answers are read; on-hand stock when the configuration has none. */
    public FullfilmentOptionsAvailable getFullfilmentOptionsAvailable() {
        // The new default's useEstimatedInventory is false, which is how an absent section comes
        // to mean on-hand stock.
        return fullfilmentOptionsAvailable != null ? fullfilmentOptionsAvailable : new FullfilmentOptionsAvailable();
    }

    /**
     * Primitive: an absent value reads as false, so the card's account pages stay closed.
     */
    private boolean hdCardEnabled;

    /** Whether the store credit card's account pages (pay, manage) can be opened. */
    public boolean isHDCardEnabled() {
        return hdCardEnabled;
    }

    private java.util.List<ApplianceInstallationCategory> applianceInstallationCategories;

    /** The appliance categories whose installation the configuration describes; null when it has none. */
    public java.util.List<ApplianceInstallationCategory> getApplianceInstallationCategories() {
        return applianceInstallationCategories;
    }

    /**
     * Starts as a default whose banner flag is true, which is how "all shown" comes about when the
     * section is absent.
     */
    private PageBuilderRules pageBuilderRules = new PageBuilderRules();

    /** What the configuration lets content pages show; all shown when it says nothing. */
    public PageBuilderRules getPageBuilderRules() {
        return pageBuilderRules;
    }

    private HdppProtectionPlanData hdppProtectionPlanData;

    /** The protection plan's description, when the configuration gives one. */
    public HdppProtectionPlanData getHdppProtectionPlanData() {
        return hdppProtectionPlanData;
    }

    private com.garbetor.core.models.AirshipWalletAuthData airshipWalletData;

    /** The wallet pass service's templates and credentials; null when the configuration has none. */
    public com.garbetor.core.models.AirshipWalletAuthData getAirshipWalletData() {
        return airshipWalletData;
    }

    /**
     * Raw JSON values by key, left unparsed so each reader converts its own setting; a null map
     * and a missing key both give null.
     */
    private Map<String, com.google.gson.JsonElement> remoteConfig;

    /** The remote configuration's value of the key (settings that the app reads there); null when it has none. */
    public com.google.gson.JsonElement getRemoteConfig(String key) {
        return remoteConfig == null ? null : remoteConfig.get(key);
    }

    /**
     * Primitive, so an absent value reads as 0 days.
     */
    private long homeRecommendationTimeWindowInDays;

    /** How many days of the product history the home's guide cards recommend from. */
    public long getHomeRecommendationTimeWindowInDays() {
        return homeRecommendationTimeWindowInDays;
    }

    /**
     * Boxed so that null, meaning no value, can be told apart from a window of zero minutes.
     */
    private Long pipRecommendationTimeWindowInMins;

    /** How many minutes of the product history the product page's complete your project card looks at (none: the card's own). */
    public Long getPipRecommendationTimeWindowInMins() {
        return pipRecommendationTimeWindowInMins;
    }

    private GooglePrivacyPolicy googlePrivacyPolicy;

    /** Google's privacy policy page, which the project video's YouTube disclaimer links. */
    public GooglePrivacyPolicy getGooglePrivacyPolicy() {
        return googlePrivacyPolicy != null ? googlePrivacyPolicy : new GooglePrivacyPolicy();
    }

    /**
     * When absent, the getter returns a new empty list on each call, so items added to it are not
     * kept.
     */
    private List<PlccPromotionResponse> plccPromotionResponse;

    /** The store credit card's financing offers; none when the configuration has none. */
    public List<PlccPromotionResponse> getPlccPromotionResponse() {
        return plccPromotionResponse != null ? plccPromotionResponse : new ArrayList<>();
    }

    private List<String> ltlOmsCodes;

    /** The order system's codes of the freight (truck delivery) ship modes; none when the configuration has none. */
    public List<String> getLtlOmsCodes() {
        return ltlOmsCodes != null ? ltlOmsCodes : new ArrayList<>();
    }

    private int bopisPaintBannerDays;

    /** How many days the product page's paint pickup banner waits before it shows again (0: the page's own). */
    public int getBopisPaintBannerDays() {
        return bopisPaintBannerDays;
    }
}

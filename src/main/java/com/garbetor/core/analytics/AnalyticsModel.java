package com.garbetor.core.analytics;

/**
 * Values the next tracked analytics event carries.
 */
public class AnalyticsModel {
    public static String desiredExperience;
    public static String pushAllow;
    public static String deviceId;
    /** The user's opt-ins, as "push:on|off,location:on|off". */
    public static String userOptInSettings;
    /** The store the screen shows. */
    public static String storeNum;
    /** How the user came to the products shown next ("hero", ...). */
    public static String searchType;
    public static final String PRODUCT_FINDING_METHOD_BROWSE = "browse";
}

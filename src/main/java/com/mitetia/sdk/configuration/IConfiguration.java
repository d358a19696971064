/*
 * The one type through which TrackingContext and its callers read and change the active
 * configuration. The boxed Boolean getters can return null.
 */
package com.mitetia.sdk.configuration;

/** What the SDK reads and sets on its active configuration, loaded or stub. */
public interface IConfiguration {
    void setSkipPooling(Boolean skipPooling);

    Boolean shouldSkipPoolingCheck();

    void setDebugLoggingEnabled(Boolean debugLoggingEnabled);

    Boolean isDebugLoggingEnabled();

    void setPerfLoggingEnabled(Boolean perfLoggingEnabled);

    Boolean isPerfLoggingEnabled();

    boolean isCxReplayEnabled();

    String getClientId();

    void addCpp(String key, String value);

    void removeCpp(String key);
}

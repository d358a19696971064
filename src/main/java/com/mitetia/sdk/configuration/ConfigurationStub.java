/*
 * Stands in as the SDK's configuration before a loaded one is installed. The three logging and
 * pooling flags are plain nullable fields that the setters overwrite and the getters return.
 * Replay is always off and the client id is always null.
 */
package com.mitetia.sdk.configuration;

import java.util.HashMap;
import java.util.Map;

/** The configuration in force until a loaded one replaces it: no measures, no replay. */
public class ConfigurationStub implements IConfiguration {
    /**
     * Stays null until the setter runs. TrackingContext.checkState skips the pooling check only
     * for Boolean.TRUE, so null counts as not skipping.
     */
    private Boolean skipPooling;
    private Boolean debugLoggingEnabled;
    private Boolean perfLoggingEnabled;
    private final Map<String, String> cpps = new HashMap<>();

    @Override
    public void setSkipPooling(Boolean skipPooling) {
        this.skipPooling = skipPooling;
    }

    @Override
    public Boolean shouldSkipPoolingCheck() {
        return skipPooling;
    }

    @Override
    public void setDebugLoggingEnabled(Boolean debugLoggingEnabled) {
        this.debugLoggingEnabled = debugLoggingEnabled;
    }

    @Override
    public Boolean isDebugLoggingEnabled() {
        return debugLoggingEnabled;
    }

    @Override
    public void setPerfLoggingEnabled(Boolean perfLoggingEnabled) {
        this.perfLoggingEnabled = perfLoggingEnabled;
    }

    @Override
    public Boolean isPerfLoggingEnabled() {
        return perfLoggingEnabled;
    }

    @Override
    public boolean isCxReplayEnabled() {
        return false;
    }

    @Override
    public String getClientId() {
        return null;
    }

    @Override
    public void addCpp(String key, String value) {
        // HashMap put replaces an earlier value under the same key. TrackingContext builds survey
        // links only from a loaded Configuration's parameters, never from these.
        cpps.put(key, value);
    }

    @Override
    public void removeCpp(String key) {
        cpps.remove(key);
    }
}

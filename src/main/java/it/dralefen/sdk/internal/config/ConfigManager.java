/*
 * Holds mutable SDK state: the account id, API key, space id, the analytics switch and the current
 * Config. ConfigHelper reads the config from here on every lookup.
 */
package it.dralefen.sdk.internal.config;

public class ConfigManager {

    /**
     * Analytics starts enabled, and reset sets it back to enabled.
     */
    private boolean analyticsEnabled = true;

    private Config config;

    private String accountId;
    private String apiKey;
    private String spaceId;

    public String getAccountId() {
        return accountId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public Config getConfig() {
        return config;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Restores the initial state. Afterwards every ConfigHelper lookup returns null or false until
     * a new config is set.
     */
    public void reset() {
        analyticsEnabled = true;
        config = null;

        accountId = null;
        apiKey = null;
        spaceId =  null;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

}

/*
 * Fetches the SDK configuration from the config endpoint. getConfig gathers request headers from
 * the GDPR compliance manager, the app package name and the fingerprint manager, then asks the
 * descriptor for the endpoint URL. It hands the URL and headers, with a ConfigDeserializer, to the
 * inherited get method. Failures while building the URL or performing the request are logged
 * rather than thrown, so callers get null back instead of an exception.
 */
package it.dralefen.sdk.internal.config.network;

import android.content.Context;

import it.dralefen.sdk.DralefenGDPRComplianceManager;
import it.dralefen.sdk.internal.BaseNetworkClient;
import it.dralefen.sdk.internal.FingerprintManager;
import it.dralefen.sdk.internal.NetworkResponse;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigDeserializer;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.Map;

public class ConfigNetworkClient extends BaseNetworkClient {

    private final static String TAG = "Dralefen.Net";

    private static final String HEADER_KEY_FINGERPRINT = "dralefen-fingerprint";
    private static final String HEADER_KEY_LANGUAGE_CODE = "language-code";
    private static final String HEADER_KEY_COUNTRY_CODE = "country-code";
    private static final String HEADER_KEY_APPLICATION_ID = "dralefen-application-id";

    /**
     * Picks the endpoint layout; any ConfigNetworkDescriptor subclass can be passed in.
     */
    private ConfigNetworkDescriptor descriptor;
    private DralefenGDPRComplianceManager gdprComplianceManager;
    private FingerprintManager fingerprintManager;
    private final Context context;

    public ConfigNetworkClient(ConfigNetworkDescriptor descriptor,
                               ConfigManager configManager,
                               DralefenGDPRComplianceManager gdprComplianceManager,
                               FingerprintManager fingerprintManager,
                               Context context) {
        super(configManager);
        this.descriptor = descriptor;
        this.gdprComplianceManager = gdprComplianceManager;
        this.fingerprintManager = fingerprintManager;
        this.context = context;
    }

    public NetworkResponse<Config> getConfig() {
        NetworkResponse<Config> response = null;
        Map<String, String> penpalHeader = new HashMap<>();
        // Language and country headers are sent only when known; a null value leaves the header
        // out entirely rather than sending an empty one.
        String languageCode = gdprComplianceManager.getLanguageCode();
        if(languageCode != null) {
            penpalHeader.put(HEADER_KEY_LANGUAGE_CODE, languageCode);
        }
        String countryCode = gdprComplianceManager.getCountryCode();
        if(countryCode != null) {
            penpalHeader.put(HEADER_KEY_COUNTRY_CODE, countryCode);
        }

        // Application id and fingerprint are added on every call, so each config request
        // identifies the app package and the device fingerprint.
        penpalHeader.put(HEADER_KEY_APPLICATION_ID, context.getPackageName());
        penpalHeader.put(HEADER_KEY_FINGERPRINT, fingerprintManager.getFingerprint());

        // Covers MalformedURLException from getConfigUrl as well as errors from the request; in
        // both cases response stays null and that null is returned.
        try {
            response = get(descriptor.getConfigUrl(), new ConfigDeserializer(), penpalHeader);
            Logging.getInstance().d(TAG, "getConfig: " + "responseCode = " + response.getResponseCode());
        } catch (Exception e) {
            Logging.getInstance().e(TAG, "getConfig: " + "exception", e);
        }
        return response;
    }
}

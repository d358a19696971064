/*
 * Keeps GDPR state for the SDK. Consent and requires-compliance flags live in user preferences,
 * the user's identity lives in the fingerprint manager, and country and language codes live only
 * in fields of this instance. Calls that need the SDK to be open check for a loaded config and
 * throw DralefenNotOpenedException when it is null. Opting out and removing server data both run
 * the same background delete of the current fingerprint, then differ in local clean-up. Forgetting
 * the user also broadcasts a close action and clears consent, while removing data only clears and
 * re-reads the fingerprint.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.dralefen.sdk.DralefenCompletionHandler;
import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;

import java.util.Objects;

public class DralefenGDPRComplianceManagerImpl implements DralefenGDPRComplianceManagerInternal {

    private final Context context;
    private final ConfigManager configManager;
    private final FingerprintManager fingerprintManager;
    private final DralefenUserPreferences userPreferences;
    private final FingerprintNetworkClient fingerprintNetworkClient;

    /**
     * Held only in memory; both are null until set, and the setters accept null.
     */
    private String countryCode;
    private String languageCode;

    public DralefenGDPRComplianceManagerImpl(
            @NonNull Context context,
            @NonNull ConfigManager configManager,
            @NonNull FingerprintManager fingerprintManager,
            @NonNull DralefenUserPreferences userPreferences,
            @NonNull FingerprintNetworkClient fingerprintNetworkClient
    ) {
        // These asserts run only when assertions are enabled; otherwise a null argument is stored
        // unchanged.
        assert context != null;
        assert configManager != null;
        assert fingerprintManager != null;
        assert userPreferences != null;
        assert fingerprintNetworkClient != null;

        this.context = context;
        this.configManager = configManager;
        this.fingerprintManager = fingerprintManager;
        this.userPreferences = userPreferences;
        this.fingerprintNetworkClient = fingerprintNetworkClient;
    }

    synchronized void clearGdprConsent() {
        userPreferences.setGDPRUserConsented(false);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public DralefenPrivacyPolicy getPrivacyPolicy() throws DralefenNotOpenedException {
        final Config config = configManager.getConfig();

        // A null config is how every method here tells that the SDK has not been opened.
        if (config != null) {
            return config.getPrivacyPolicy();

        } else {
            throw new DralefenNotOpenedException();
        }
    }

    @Override
    public synchronized boolean getUserConsented() {
        return userPreferences.getGDPRUserConsented();
    }

    @Override
    public synchronized boolean getUserRequiresGDPRCompliance() {
        return userPreferences.getUserRequiresGDPRCompliance();
    }

    @Override
    public boolean isGDPRCompliant() {
        final boolean requiresGdprCompliance = getUserRequiresGDPRCompliance();
        final boolean consentGiven = getUserConsented();

        // Compliant when compliance is not required, or when it is required and consent was given;
        // for example, requires=true and consented=false gives false.
        return (!requiresGdprCompliance ||  consentGiven);
    }

    /**
     * Failures are passed through unchanged, and no local state is touched.
     */
    public void onForgetUserFailure(@NonNull DralefenError error, @NonNull final DralefenCompletionHandler completionHandler) {
        completionHandler.onCompletion(error);
    }

    public void onForgetUserSuccess(DralefenCompletionHandler completionHandler) {
        // The broadcast is sent before local state is cleared; then the fingerprint and consent
        // are reset and the handler gets a null error, meaning success.
        final Intent forgetUserIntent = new Intent("it.dralefen.sdk.internal.DralefenInternalImpl.ACTION_CLOSE_DRALEFEN");
        context.sendBroadcast(forgetUserIntent);

        fingerprintManager.clearFingerprint();
        clearGdprConsent();

        completionHandler.onCompletion(null);
    }

    public void onRemoveServerDataFailure(@NonNull DralefenError error, @NonNull final DralefenCompletionHandler completionHandler) {
        completionHandler.onCompletion(error);
    }

    public void onRemoveServerDataSuccess(DralefenCompletionHandler completionHandler) {
        fingerprintManager.clearFingerprint();
        // Reads the fingerprint again right after clearing it and discards the result; unlike
        // onForgetUserSuccess, this leaves consent alone and sends no broadcast.
        fingerprintManager.getFingerprint();

        completionHandler.onCompletion(null);
    }

    @Override
    public void optOutAndForgetUser(@NonNull final DralefenCompletionHandler completionHandler) throws DralefenNotOpenedException {
        // Fails fast with a NullPointerException carrying this message.
        Objects.requireNonNull(completionHandler, "completionHandler cannot be null");

        final Config config = configManager.getConfig();
        if (config == null) {
            throw new DralefenNotOpenedException();
        }

        // The fingerprint is read on the calling thread before the task starts, so the delete
        // targets the identity current at call time.
        final String fingerprint = fingerprintManager.getFingerprint();

        // The task reports on the main thread through onPostExecute, and this wrapper routes
        // success and failure to the handlers above.
        new DralefenGDPRForgerUserTask(fingerprint, fingerprintNetworkClient, new DralefenCompletionHandler() {
            @Override
            public void onCompletion(@Nullable DralefenError error) {
                if (error == null) {
                    onForgetUserSuccess(completionHandler);
                } else {
                    onForgetUserFailure(error, completionHandler);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void removeServerData(@NonNull final DralefenCompletionHandler completionHandler) throws DralefenNotOpenedException {
        Objects.requireNonNull(completionHandler, "completionHandler cannot be null");

        final Config config = configManager.getConfig();
        if (config == null) {
            throw new DralefenNotOpenedException();
        }

        final String fingerprint = fingerprintManager.getFingerprint();

        // Runs the same delete task as optOutAndForgetUser; only the success handling differs.
        new DralefenGDPRForgerUserTask(fingerprint, fingerprintNetworkClient, new DralefenCompletionHandler() {
            @Override
            public void onCompletion(@Nullable DralefenError error) {
                if (error == null) {
                    onRemoveServerDataSuccess(completionHandler);
                } else {
                    onRemoveServerDataFailure(error, completionHandler);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setCountryCode(@Nullable String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void setLanguageCode(@Nullable String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public synchronized void setUserDidConsent(@NonNull DralefenPrivacyPolicy privacyPolicy) throws DralefenNotOpenedException {
        // The policy is checked for null and the SDK for being open before consent is stored as
        // true; if either check fails, nothing is written.
        if (privacyPolicy == null) {
            throw new NullPointerException("privacyPolicy cannot be null");
        }

        final Config config = configManager.getConfig();
        if (config == null) {
            throw new DralefenNotOpenedException();
        }

        userPreferences.setGDPRUserConsented(true);
    }

    @Override
    public synchronized void setUserId(@NonNull String userId) {
        if (userId == null) {
            throw new NullPointerException("userId cannot be null");
        }

        // The raw userId is passed to the fingerprint manager's storeHashedFingerprint.
        fingerprintManager.storeHashedFingerprint(userId);
    }

    @Override
    public synchronized void setUserRequiresGDPRCompliance(boolean requiresGdprCompliance) {
        userPreferences.setUserRequiresGDPRCompliance(requiresGdprCompliance);
    }

}

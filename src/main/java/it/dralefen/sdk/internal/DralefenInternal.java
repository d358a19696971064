/*
 * Contract for the SDK core: opening with account credentials, session creation, theme, event
 * tracking and analytics settings. The open state gates several of these calls through
 * DralefenNotOpenedException. Extending DralefenInitializationListener lets the implementation
 * receive the result of its own initialization task and forward it to open listeners.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenCredentials;
import it.dralefen.sdk.DralefenEventTracker;
import it.dralefen.sdk.DralefenGDPRComplianceManager;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenTheme;
import it.dralefen.sdk.exception.initialization.DralefenMissingGDPRComplianceException;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;

/**
 * Internal operations of the Dralefen SDK.
 */
public interface DralefenInternal extends DralefenInitializationListener {

    /**
     * Closing sets the SDK to not opened, so later calls that require an open SDK throw
     * DralefenNotOpenedException.
     */
    void close();

    DralefenSession createSession() throws DralefenMissingGDPRComplianceException, DralefenNotOpenedException;

    DralefenSearchParameters getDefaultSearchParameters();

    DralefenEventTracker getEventTracker() throws DralefenNotOpenedException;

    DralefenGDPRComplianceManager getGDPRComplianceManager();

    DralefenServerConfig getServerConfig();

    DralefenCredentials getDralefenCredentials();

    DralefenTheme getTheme() throws DralefenNotOpenedException;

    boolean isAnalyticsEnabled();

    boolean isOpen();

    /**
     * Reports its outcome through openListener rather than a return value, either at once or after
     * the configuration fetch.
     */
    void open(String accountId, String apiKey, String spaceId, DralefenOpenListener openListener);

    void setAnalyticsEnabled(final boolean enabled);

    void setDefaultSearchParameters(final DralefenSearchParameters dralefenSearchParameters);
}

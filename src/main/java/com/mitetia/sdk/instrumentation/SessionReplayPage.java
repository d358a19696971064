package com.mitetia.sdk.instrumentation;

/**
 * Provides a contract to allow deterministic page name resolution for activities.
 *
 */
public interface SessionReplayPage {

    /**
     * Returns the name to use for the current page, instead of a name derived automatically.
     */
    public String sessionReplayPageName();
}

package com.mitetia.mobileReplay.session;

/**
 * Factory for creating the appropriate session manager for the environment.
 */
public interface SessionManagerFactory {
    /**
     * Returns a manager already tagged with the given cid.
     */
    SessionManager createManager(final String cid);
}

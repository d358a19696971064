package com.mitetia.mobileReplay.http;

/**
 * Interface to handle asynchronous results of a blacklist check
 */
public interface BlacklistCallback {
    /**
     * Called when the check completes, telling whether the caller is blacklisted.
     */
    void blacklistServiceCallback(boolean blacklisted);
    void blacklistUnavailable();
}

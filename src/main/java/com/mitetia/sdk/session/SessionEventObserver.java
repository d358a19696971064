/*
 * The callback pair that StateManager calls on each observer when a session starts and when it
 * ends.
 */
package com.mitetia.sdk.session;

/** Told when an app session (a run of visible activities) starts and ends. */
public interface SessionEventObserver {
    void sessionStarted();

    void sessionEnded();
}

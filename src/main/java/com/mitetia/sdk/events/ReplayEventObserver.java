/*
 * Callbacks for replay session start, reactivation and completed submission.
 */
package com.mitetia.sdk.events;

public interface ReplayEventObserver {

    public void onSessionStarted(String sampleRate, String groupId);

    public void onReactivated();

    public void submissionCompleted();
}

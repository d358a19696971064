/*
 * Static wrappers around the running ForeSee instance. Each checks isForeSeeStarted before
 * touching instance, so before start the getters return false and the other methods do nothing.
 */
package com.mitetia.sdk.internal;

import com.mitetia.sdk.ForeSee;
import com.mitetia.sdk.events.ReplayEventObserver;

/**
 * Forwards recording calls to the running ForeSee instance, doing nothing
 * when ForeSee has not been started.
 *
 */
public class ForeSeeProxy extends ForeSee {
    static boolean isPendingReactivation() {
        // && short-circuits, so instance is not read when ForeSee has not started.
        return isForeSeeStarted() && instance.isRecordingPendingReactivation();
    }

    static void reactivate() {
        if(isForeSeeStarted()) {
            instance.reactivate();
        }
    }

    static void addReplayObserver(ReplayEventObserver observer) {
        if(isForeSeeStarted()) {
            instance.addReplayObserver(observer);
        }
    }

    static void disableRecording() {
        if(isForeSeeStarted()) {
            instance.disableRecording();
        }
    }

    static void enableRecording() {
        if(isForeSeeStarted()) {
            instance.enableRecording();
        }
    }

    static boolean isRecordingEnabled() {
        return isForeSeeStarted() && instance.isRecordingEnabled();
    }

}

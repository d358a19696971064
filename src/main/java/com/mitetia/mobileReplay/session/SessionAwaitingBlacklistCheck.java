/*
 * Waits for the version blacklist result before recording starts. Any activity resumed during the
 * wait is remembered. A blacklisted version moves to SessionBlacklisted and deactivates recording.
 * Otherwise beginSession is tried, and on success the state records into the remembered activity
 * or moves to SessionStarted if none was seen.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class SessionAwaitingBlacklistCheck extends AbstractReplaySessionState {

    /**
     * Holds the latest resumed activity; it stays null until onActivityResumed runs in this state.
     */
    protected Activity activity;

    @Override
    public void onBlacklistReturned(SessionStateContext context, boolean versionIsBlacklisted) {
        if (versionIsBlacklisted) {
            Logging.log(Logging.LogLevel.INFO, LogTags.BLACKLIST, "Current version is in version blacklist: session cancelled");
            context.setState(new SessionBlacklisted());
            context.onDeactivateRecording();
        } else {
            Logging.log(Logging.LogLevel.INFO, LogTags.BLACKLIST, "Current version is not in version blacklist: proceeding with storage check");
            // If beginSession returns false, the session moves to SessionDisabled instead of
            // recording.
            if (context.beginSession()) {
                onBeginSessionSuccess(context);
            } else {
                onBeginSessionFailure(context);
            }
        }
    }

    protected void onBeginSessionFailure(final SessionStateContext context) {
        context.setState(new SessionDisabled());
    }

    protected void onBeginSessionSuccess(final SessionStateContext context) {
        // With no activity resumed during the wait, there is nothing to attach yet, so the session
        // only enters SessionStarted.
        if (activity != null) {
            context.attach(activity);
            context.setState(new SessionRecording());
        } else {
            context.setState(new SessionStarted());
        }
    }

    @Override
    public void onActivityResumed(Activity activity, SessionStateContext context){
        this.activity = activity;
    }

    @Override
    public void onBlacklistUnreachable(SessionStateContext context) {
        // An unreachable blacklist check suspends the session rather than guessing at the result.
        context.setState(new SessionSuspended());
    }

}

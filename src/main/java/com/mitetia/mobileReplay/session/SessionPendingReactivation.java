/*
 * Deactivated state that waits for reactivation. Deactivate and session-end events are ignored
 * here, and the state asks to be persisted. Reactivation requests a new session and then waits on
 * a blacklist check.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

/** Recording deactivated; waiting for reactivation. */
public class SessionPendingReactivation extends AbstractReplaySessionState {
    
    @Override
    public void onReactivated(final SessionStateContext context, final Activity activity){
        context.requestBeginSession(); // request to begin a replay session for the current interface session (if one exists)
        // An activity is handed to the after-reactivation waiting state, while a null activity
        // gets the plain waiting state.
        if(activity != null){
            context.setState(new SessionAwaitingBlacklistCheckAfterReactivation(activity));    
        }else{
            context.setState(new SessionAwaitingBlacklistCheck());
        }
        // The begin request and the state switch both come before this callback.
        context.onReactivated();
    }
    
    @Override
    public boolean isPendingReactivation(){
        return true;
    }
    
    @Override
    public boolean shouldPersist(){
        return true;
    }

    @Override
    public void onDeactivate(final SessionStateContext context) {}

    @Override
    public void onSessionEnded(final Application app, final SessionStateContext context) {}
}

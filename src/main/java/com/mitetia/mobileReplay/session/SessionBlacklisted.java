/*
 * Recording is blocked for a blacklisted version. Submit moves to SessionPendingReactivation, and
 * timeout returns to SessionPending.
 */
package com.mitetia.mobileReplay.session;

import android.app.Application;

public class SessionBlacklisted extends AbstractReplaySessionState {

    @Override
    public void onSubmit(SessionStateContext context) {
        context.setState(new SessionPendingReactivation());
    }

    @Override
    public void onTimeout(Application application, SessionStateContext context){
        context.setState(new SessionPending());
    }

}

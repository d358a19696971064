/*
 * Blacklist wait used after reactivation, where the activity to record is fixed by the constructor
 * rather than taken from a later resume.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;

public class SessionAwaitingBlacklistCheckAfterReactivation extends SessionAwaitingBlacklistCheck {

    /**
     * This private field hides the parent's protected one, and onActivityResumed writes only the
     * parent's copy. So the override below always uses the constructor's activity.
     */
    private Activity activity;

    public SessionAwaitingBlacklistCheckAfterReactivation(Activity activity){
        this.activity = activity;
    }

    @Override
    protected void onBeginSessionSuccess(final SessionStateContext context) {
        // The state is set before attaching here, the reverse of the parent's order.
        context.setState(new SessionRecording());
        context.attach(activity);
    }
}

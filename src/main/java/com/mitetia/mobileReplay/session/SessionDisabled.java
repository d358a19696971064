/*
 * Terminal off state that persists itself and reports that recording is not possible. Only
 * onEnable leaves it, moving to SessionPending.
 */
package com.mitetia.mobileReplay.session;

public class SessionDisabled extends AbstractReplaySessionState {

    @Override
    public boolean shouldPersist() {
        // The only state among these that returns true, so the disabled state is the one kept.
        return true;
    }

    @Override
    public void onEnable(SessionStateContext context) {
        context.setState(new SessionPending());
    }

    @Override
    public void onSubmit(SessionStateContext context){
        // ignore
    }

    @Override
    public boolean isRecordingPossible() {
        return false;
    }


}

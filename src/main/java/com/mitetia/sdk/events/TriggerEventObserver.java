package com.mitetia.sdk.events;

/**
 * TriggerEventObserver
 * </p>
 * Allows the foresee sdk to react to survey events.
 *
 */
public interface TriggerEventObserver extends ActivityEventObserver {

    /**
     * Called when a survey has been presented
     *
     * @param sid The session id assigned to the survey that was presented.
     */
    public void onInvitePresented(String sid);

    /**
     * Called when a survey has been accepted.
     *
     * @param sid The session id assigned to the survey that was accepted.
     */
    public void onInviteAccepted(String sid);

    /**
     * Called when the user does not accept the survey.
     *
     * @param sid The session id assigned to the survey that was declined.
     */
    public void onInviteDeclined(String sid);

    /**
     * Called when a survey is completed.
     *
     * @param sid The session id assigned to the survey that was completed.
     */
    public void onSurveyCompleted(String sid);

    /**
     * Called when a survey is aborted such as if the user attempts to close it.
     *
     * @param sid The session id assigned to the survey that was aborted.
     */
    public void onSurveyAborted(String sid);

    /**
     * Called when a survey can be re-activated.
     */
    public void onReactivated();
}

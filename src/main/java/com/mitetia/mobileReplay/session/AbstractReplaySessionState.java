/*
 * Default behaviour for every replay session state: most events are ignored, so each concrete
 * state overrides only the events it reacts to. Three events share a fixed transition here. Ending
 * the session returns to SessionPending. Disabling wipes all session data and moves to
 * SessionDisabled. A storage error detaches the activity, switches to StorageErrorEncountered and
 * queues deletion of that session in a background task. The query methods default to a state that
 * is not recording, not paused, not awaiting reactivation, and where recording is still possible.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import com.mitetia.mobileReplay.jobQueue.DeleteSessionJob;
import com.mitetia.mobileReplay.jobQueue.JobQueueService;
import com.mitetia.mobileReplay.tasks.SequentialAsyncTask;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public abstract class AbstractReplaySessionState implements ReplaySessionState {

    /**
     * Holds the runtime class name of the concrete subclass, fixed when the instance is built.
     */
    String type = getClass().getName();

    protected AbstractReplaySessionState(){

    }

    @Override
    public void onEnteredState(SessionStateContext context) {

    }

    @Override
    public void onExitedState(SessionStateContext context) {

    }

    @Override
    public boolean shouldPersist() {
        // States are not persisted unless they override this, as SessionDisabled does.
        return false;
    }

    @Override
    public void onActivityStarted(Activity activity, SessionStateContext context) {
        // ignore
    }

    @Override
    public void onReactivated(SessionStateContext context, Activity activity) {
        // ignore
    }

    @Override
    public void onDeactivate(SessionStateContext context) {
        // ignore
    }

    @Override
    public void onTimeout(Application application, SessionStateContext context) {
        // ignore
    }

    @Override
    public void onActivityResumed(Activity activity, SessionStateContext context){
        // ignore
    }

    @Override
    public void onActivityPaused(Activity activity, SessionStateContext context){
        // ignore
    }

    @Override
    public void onSessionStarted(Application application, SessionStateContext context){
        // ignore
    }

    @Override
    public void onSessionEnded(Application application, SessionStateContext context){
        // The session is closed before the switch, so SessionPending starts with no open session.
        context.endSession();
        ReplaySessionState targetState = new SessionPending();
        context.setState(targetState);
    }

    @Override
    public void onEnable(SessionStateContext context) {
        // ignore
    }

    @Override
    public void onSubmit(SessionStateContext context){
        // ignore
    }

    @Override
    public void onSubmissionComplete(SessionStateContext context){
        // ignore
    }

    @Override
    public void onNetworkConnected(SessionStateContext context) {
        // ignore
    }

    @Override
    public void onApplicationCrash(SessionStateContext context){
        // ignore
    }

    @Override
    public void onDisabled(Application application, SessionStateContext context){
        // The order matters here: the live session is ended first, then all stored data is
        // deleted, so nothing from the closed session is left once the state is SessionDisabled.
        context.endSession();
        context.deleteAllSessionData();
        context.setState(new SessionDisabled());
    }

    @Override
    public void onBlacklistReturned(SessionStateContext context, boolean versionIsBlacklisted){
        // ignore
    }

    @Override
    public void onBlacklistUnreachable(SessionStateContext context){
        // ignore
    }

    @Override
    public void onStorageExceededDuringSession(SessionStateContext context, Activity activity) {
        // ignore
    }

    @Override
    public void onStorageErrorDuringSession(SessionStateContext context,
                                            Activity activity,
                                            JobQueueService jobQueueService,
                                            String groupId,
                                            String sessionId)
    {

        // The activity is detached before the state change, so StorageErrorEncountered never has
        // an attached activity.
        context.detach(activity);
        ReplaySessionState targetState = new StorageErrorEncountered();
        context.setState(targetState);
        StorageExhaustedAsyncTask storageExhaustedAsyncTask =
                new StorageExhaustedAsyncTask(jobQueueService, groupId, sessionId);
        // Deletion runs in doInBackground rather than on the calling thread, so the state has
        // already changed before the job is queued.
        storageExhaustedAsyncTask.execute();

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isRecordingPossible() {
        // SessionDisabled is the shown state that returns false.
        return true;
    }

    @Override
    public boolean isPendingReactivation() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    /**
     * As an inner class, each task keeps a reference to the state that created it.
     */
    private class StorageExhaustedAsyncTask extends
            SequentialAsyncTask<Void>{

        String groupId;
        String sessionId;
        JobQueueService jobQueueService;

        private StorageExhaustedAsyncTask(JobQueueService jobQueueService,
                                          String groupId,
                                          String sessionId){
            this.groupId = groupId;
            this.sessionId = sessionId;
            this.jobQueueService = jobQueueService;
        }

        @Override
        protected void doInBackground(Void... ignored) {
            Logging.log(Logging.LogLevel.INFO,
                        LogTags.DATA_CAPS,
                        "Queueing up storage exhausted job");
            DeleteSessionJob deleteSessionJob = new DeleteSessionJob(this.groupId, this.sessionId);
            // The job is built from the group and session ids passed into
            // onStorageErrorDuringSession.
            jobQueueService.enqueueJob(deleteSessionJob);
        }
    }

}

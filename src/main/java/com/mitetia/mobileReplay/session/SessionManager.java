/*
 * Holds the data and the operations that the ReplaySessionState objects act on. The manager
 * forwards app lifecycle and SDK events to the current state, and the state calls back into begin,
 * end, abort, pause and submit. The current state's class name and the group id are kept in shared
 * preferences, and the constructor restores both. Each ended session's id waits in groupSessions
 * until submitSessionGroup turns it into tasks in submissionQueue. That queue is written to a JSON
 * file after every change and is drained by a job on jobQueueService. Timeouts and timed resumes
 * run on a main-looper handler, so their state calls happen on the main thread.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.mitetia.mobileReplay.ActivityLifecycleHandler;
import com.mitetia.mobileReplay.Keys;
import com.mitetia.mobileReplay.data.BandwidthMonitor;
import com.mitetia.mobileReplay.data.CapacityMonitor;
import com.mitetia.mobileReplay.data.FileSystemConstants;
import com.mitetia.mobileReplay.data.FileSystemHelper;
import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.SessionStartEventData;
import com.mitetia.mobileReplay.http.BlacklistCallback;
import com.mitetia.mobileReplay.http.BlacklistCheck;
import com.mitetia.mobileReplay.http.Callback;
import com.mitetia.mobileReplay.http.FsServiceClient;
import com.mitetia.mobileReplay.jobQueue.DeactivateRecordingJob;
import com.mitetia.mobileReplay.jobQueue.DeleteSessionJob;
import com.mitetia.mobileReplay.jobQueue.EndSessionJob;
import com.mitetia.mobileReplay.jobQueue.JobQueueService;
import com.mitetia.mobileReplay.jobQueue.QueueableJob;
import com.mitetia.mobileReplay.recorder.ScreenRecorder;
import com.mitetia.mobileReplay.recorder.WebViewRegistryImpl;
import com.mitetia.mobileReplay.recorder.WhitelistMaskingPolicy;
import com.mitetia.mobileReplay.tasks.CaptureSubmissionTask;
import com.mitetia.mobileReplay.tasks.EventSubmissionTask;
import com.mitetia.mobileReplay.tasks.SessionTask;
import com.mitetia.mobileReplay.touchTracking.EventStorage;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.constants.Values;
import com.mitetia.sdk.events.ReplayEventObserver;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the replay session state machine for a client id: it begins sessions once the version
 * blacklist allows, records the resumed activity while a session is recording, ends sessions
 * after SESSION_END_TIMEOUT without a resumed activity, and submits a session group's sessions
 * through a persisted queue that keeps a task whose upload should be retried.
 */
public class SessionManager implements SessionStateContext, EventStorage, ActivityLifecycleHandler {
    /**
     * The name of the persisted queue file inside the submission directory.
     */
    private static final String QUEUE_FILE = "queue.json";

    private final Application app;
    private final SessionRepository sessionRepository;
    private final JobQueueService jobQueueService;
    private final BlacklistCheck blacklistCheck;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebViewRegistryImpl webViewRegistry = new WebViewRegistryImpl();
    private final WhitelistMaskingPolicy maskingPolicy = new WhitelistMaskingPolicy(webViewRegistry);
    private final ScreenRecorder recorder;
    private final List<ReplayEventObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Every change is made while holding this list's own lock and is followed by
     * saveSubmissionQueue, so the file matches the list in memory.
     */
    private final LinkedList<SessionTask> submissionQueue = new LinkedList<>();
    /**
     * Ids of sessions ended in the current group that are not yet queued. The list is kept only in
     * memory and is cleared when a new group starts, when all data is deleted, and once its ids
     * are queued.
     */
    private final List<String> groupSessions = new ArrayList<>();

    @Inject
    private FsServiceClient serviceClient;
    @Inject
    private CapacityMonitor capacityMonitor;
    @Inject
    private BandwidthMonitor bandwidthMonitor;
    /**
     * The injected fields are null until injection has run, and setCid depends on serviceClient
     * being set.
     */
    @Inject
    private ConnectivityManager connectivityManager;

    private String cid;
    private String groupId;
    private String sessionId;
    private ReplaySessionState state;
    /**
     * Weak references, so the manager never keeps an activity alive on its own. get() can return
     * null once the activity is collected.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<Activity> pausedActivity = new WeakReference<>(null);
    private BroadcastReceiver storageReceiver;

    /**
     * Posted on each pause and removed on each resume, so onTimeout reaches the state only when no
     * activity resumes within the timeout.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            state.onTimeout(app, SessionManager.this);
        }
    };
    /**
     * Posted by the timed pauseRecording. resumeRecording removes it, so a manual resume also
     * cancels any pending timed one.
     */
    private final Runnable resume = new Runnable() {
        @Override
        public void run() {
            resumeRecording();
        }
    };

    public SessionManager(final Application app, final SessionRepository sessionRepository,
                          final JobQueueService jobQueueService, final BlacklistCheck blacklistCheck,
                          final float imageDownSampleRatio, final WindowManager windowManager) {
        this.app = app;
        this.sessionRepository = sessionRepository;
        this.jobQueueService = jobQueueService;
        this.blacklistCheck = blacklistCheck;
        this.prefs = app.getSharedPreferences(Keys.PREFERENCES_KEY, Context.MODE_PRIVATE);
        this.recorder = new ScreenRecorder(this, sessionRepository, jobQueueService, maskingPolicy,
                imageDownSampleRatio, windowManager);
        // A group id restored from preferences lets a session group continue across process
        // restarts.
        this.groupId = prefs.getString("groupId", null);
        ReplaySessionState initial = new SessionPending();
        try {
            String persisted = prefs.getString(Keys.SESSION_STATE, null);
            if (persisted != null) {
                // The stored name is instantiated through its no-argument constructor, so only the
                // state's class comes back, not its fields. If reflection fails, the warning is
                // logged and SessionPending is kept.
                initial = (ReplaySessionState) Class.forName(persisted).newInstance();
            }
        } catch (ReflectiveOperationException e) {
            Logging.log(Logging.LogLevel.WARN, LogTags.CAPTURE, "Could not restore session state " + e);
        }
        // The queue is loaded before the first setState, so a restored state that resumes
        // submission finds the saved tasks.
        loadSubmissionQueue();
        // state is still null at this point, so no onExitedState runs. Whether the state is stored
        // is decided again by its shouldPersist.
        setState(initial);
    }

    public void setCid(String cid) {
        // cid is used later by the blacklist check, the session start event and each capture task,
        // so it must be set before a session begins.
        this.cid = cid;
        serviceClient.setBandwidthMonitor(bandwidthMonitor);
        serviceClient.setConnectivityManager(connectivityManager);
    }

    public WhitelistMaskingPolicy getMaskingPolicy() {
        return maskingPolicy;
    }

    public WebViewRegistryImpl getWebViewRegistry() {
        return webViewRegistry;
    }

    public ScreenRecorder getRecorder() {
        return recorder;
    }

    public String getSessionGroupId() {
        return groupId;
    }

    public ReplaySessionState getState() {
        return state;
    }

    public void addObserver(ReplayEventObserver observer) {
        observers.add(observer);
    }

    // Events from the app and the SDK, handed to the current state.

    @Override
    public void onActivityStarted(Activity activity) {
        state.onActivityStarted(activity, this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels the end-of-session timeout that the previous pause scheduled.
        handler.removeCallbacks(timeout);
        currentActivity = new WeakReference<>(activity);
        state.onActivityResumed(activity, this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        state.onActivityPaused(activity, this);
        // The delay is read after the state has handled the pause. If that handling left the state
        // paused, the paused timeout applies; otherwise SESSION_END_TIMEOUT does.
        handler.postDelayed(timeout, state.isPaused() ? Values.SESSION_PAUSED_END_TIMEOUT : Values.SESSION_END_TIMEOUT);
    }

    public void submit() {
        state.onSubmit(this);
    }

    public void deactivate() {
        state.onDeactivate(this);
    }

    public void reactivate() {
        // The activity can be null if it was collected or none has resumed yet.
        state.onReactivated(this, currentActivity.get());
    }

    public void disable() {
        state.onDisabled(app, this);
    }

    public void enable() {
        state.onEnable(this);
    }

    public void onNetworkConnected() {
        state.onNetworkConnected(this);
    }

    // SessionStateContext

    @Override
    public void setState(ReplaySessionState newState) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.CAPTURE, "Session state: " + newState.getClass().getSimpleName());
        // The order is: the old state exits, the new state is assigned, the new state enters, and
        // then the name is stored or removed. This means the stored name always reflects the state
        // that was entered last.
        if (state != null) {
            state.onExitedState(this);
        }
        state = newState;
        newState.onEnteredState(this);
        if (newState.shouldPersist()) {
            prefs.edit().putString(Keys.SESSION_STATE, newState.getClass().getName()).apply();
        } else {
            prefs.edit().remove(Keys.SESSION_STATE).apply();
        }
    }

    @Override
    public void requestBeginSession() {
        // The callback may arrive later. It reads state when it arrives, so whichever state is
        // current by then handles the result.
        blacklistCheck.check(cid, new BlacklistCallback() {
            @Override
            public void blacklistServiceCallback(boolean blacklisted) {
                state.onBlacklistReturned(SessionManager.this, blacklisted);
            }

            @Override
            public void blacklistUnavailable() {
                state.onBlacklistUnreachable(SessionManager.this);
            }
        });
    }

    @Override
    public boolean beginSession() {
        // When storage is over its limit, false is returned and sessionId is left unchanged.
        if (capacityMonitor.isCapacityExceededAccurate(app)) {
            Logging.log(Logging.LogLevel.WARN, LogTags.DATA_CAPS, "Storage limit reached: session not started");
            return false;
        }
        // A group is created on first use, or after deleteAllSessionData has cleared groupId
        // elsewhere.
        if (groupId == null) {
            initSessionGroup();
        }
        // Each session gets a fresh random id, and its start event is appended to the repository
        // under the group id and the session id.
        sessionId = UUID.randomUUID().toString();
        publishSessionEvent(groupId, sessionId,
                new SessionEvent<>(new SessionStartEventData(cid), new Date().getTime()));
        return true;
    }

    @Override
    public void initSessionGroup() {
        groupId = UUID.randomUUID().toString();
        // Ended sessions from the previous group that were never queued are dropped from the list,
        // so submitSessionGroup will not send them.
        groupSessions.clear();
        prefs.edit().putString("groupId", groupId).apply();
    }

    @Override
    public void attach(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // Without an active session, only the activity reference is updated and nothing is
        // recorded.
        if (sessionId != null) {
            recorder.attach(activity, groupId, sessionId);
        }
    }

    @Override
    public void detach(Activity activity) {
        recorder.detach();
    }

    @Override
    public void endSession() {
        if (sessionId != null) {
            recorder.detach();
            jobQueueService.enqueueJob(new EndSessionJob(groupId, sessionId));
            // Only sessions ended here join the group list; sessions removed by abortSession are
            // never submitted.
            groupSessions.add(sessionId);
            sessionId = null;
        }
    }

    @Override
    public void abortSession() {
        if (sessionId != null) {
            recorder.detach();
            jobQueueService.enqueueJob(new DeleteSessionJob(groupId, sessionId));
            sessionId = null;
        }
    }

    @Override
    public void deleteAllSessionData() {
        DeactivateRecordingJob job = new DeactivateRecordingJob();
        // The job carries the current group id, so the deactivation applies to that group's data.
        job.setGroupId(groupId);
        jobQueueService.enqueueJob(job);
        groupSessions.clear();
        synchronized (submissionQueue) {
            submissionQueue.clear();
            // The file is rewritten as an empty array, so a restart does not bring the cleared
            // tasks back.
            saveSubmissionQueue();
        }
    }

    @Override
    public void onDeactivateRecording() {
        // Recording stops and the session is forgotten before the data is deleted, so nothing
        // further is written under the deleted session.
        recorder.detach();
        sessionId = null;
        deleteAllSessionData();
    }

    @Override
    public void onReactivated() {
        for (ReplayEventObserver observer : observers) {
            observer.onReactivated();
        }
    }

    @Override
    public void onInterfaceActivity() {
        recorder.onInterfaceActivity();
    }

    @Override
    public void pauseRecording() {
        // Pausing only happens while recording. The showing activity is remembered so that
        // isPausedActivity can recognise it later.
        if (state.isRecording()) {
            Activity activity = currentActivity.get();
            pausedActivity = new WeakReference<>(activity);
            recorder.detach();
            setState(new SessionPaused());
        }
    }

    @Override
    public void pauseRecording(long duration) {
        pauseRecording();
        // resume is posted even if pauseRecording did nothing. In that case resumeRecording finds
        // no SessionPaused and does nothing.
        handler.postDelayed(resume, duration);
    }

    @Override
    public void resumeRecording() {
        handler.removeCallbacks(resume);
        // Both checks must hold, so a paused state other than SessionPaused is not resumed here.
        if (state.isPaused() && state instanceof SessionPaused) {
            pausedActivity.clear();
            setState(new SessionRecording());
            Activity activity = currentActivity.get();
            if (activity != null) {
                // Reattaching starts recording only if attach finds a current sessionId.
                attach(activity);
            }
        }
    }

    @Override
    public boolean isPausedActivity(Activity activity) {
        return activity == pausedActivity.get();
    }

    @Override
    public void registerStorageReceiver() {
        // The receiver is registered at most once. Unregistering sets the field back to null so it
        // can be registered again.
        if (storageReceiver == null) {
            storageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    state.onStorageExceededDuringSession(SessionManager.this, currentActivity.get());
                }
            };
            app.registerReceiver(storageReceiver, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));
        }
    }

    @Override
    public void unregisterStorageReceiver() {
        if (storageReceiver != null) {
            app.unregisterReceiver(storageReceiver);
            storageReceiver = null;
        }
    }

    /** Queues the events and captures of each ended session of the group, then sends them. */
    @Override
    public void submitSessionGroup() {
        synchronized (submissionQueue) {
            // Each session yields an event task followed by a capture task. For example, sessions
            // A and B give [events A, capture A, events B, capture B].
            for (String session : groupSessions) {
                submissionQueue.add(new EventSubmissionTask(groupId, session));
                submissionQueue.add(new CaptureSubmissionTask(groupId, session, cid));
            }
            groupSessions.clear();
            saveSubmissionQueue();
        }
        // Sending runs as a job outside this lock.
        resumeSubmissionQueue();
    }

    @Override
    public void onSubmissionCompleted() {
        for (ReplayEventObserver observer : observers) {
            observer.submissionCompleted();
        }
    }

    /**
     * Sends the queued tasks in order on the job queue, after the jobs that end the sessions. A
     * task that fails and should be retried stays at the head and the queue stops until resumed;
     * one that fails for good is dropped.
     */
    @Override
    public void resumeSubmissionQueue() {
        jobQueueService.enqueueJob(new QueueableJob() {
            // Captures the group id at the moment of enqueueing, so starting a new group later
            // does not change this job's id.
            private String queueGroupId = groupId;

            @Override
            public String getGroupId() {
                return queueGroupId;
            }

            @Override
            public void setGroupId(String groupId) {
                queueGroupId = groupId;
            }

            @Override
            public String getDescription() {
                return String.format("[%d tasks]", submissionQueue.size());
            }

            @Override
            public void execute(Application application, SessionRepository repository) {
                // The completion handler is posted to the main handler, so the state method runs
                // on the main thread. It runs only when the queue has emptied.
                if (sendQueuedTasks()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            state.onSubmissionComplete(SessionManager.this);
                        }
                    });
                }
            }

            @Override
            public String getIdentifier() {
                return queueGroupId;
            }

            @Override
            public String getShortDescription() {
                return "Submit session group";
            }
        });
    }

    /** True once the queue is empty. */
    private boolean sendQueuedTasks() {
        synchronized (submissionQueue) {
            while (!submissionQueue.isEmpty()) {
                // Index 0 records success and index 1 records a retry request. The values are read
                // as soon as execute returns, so only a callback made during execute counts.
                final boolean[] outcome = new boolean[2]; // sent, retry
                submissionQueue.peek().execute(new Callback() {
                    @Override
                    public void onSuccess() {
                        outcome[0] = true;
                    }

                    @Override
                    public void onFailure(boolean shouldRetry) {
                        outcome[1] = shouldRetry;
                    }
                }, serviceClient, sessionRepository);
                // Success removes the task. A failure that asks for a retry stops here and leaves
                // the task at the head. A failure without a retry, or no callback at all, also
                // removes the task.
                if (!outcome[0] && outcome[1]) {
                    Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Submission paused; will retry");
                    return false;
                }
                submissionQueue.poll();
                // The file is saved after each removal, so a restart resumes at the first unsent
                // task.
                saveSubmissionQueue();
            }
            return true;
        }
    }

    private File queueFile() {
        return new File(FileSystemHelper.ensureDirectory(app, FileSystemConstants.SUBMISSION_DIR), QUEUE_FILE);
    }

    private void saveSubmissionQueue() {
        try {
            FileWriter writer = new FileWriter(queueFile());
            // The whole queue is written as a JSON array. On an IOException the error is only
            // logged, and the file keeps its previous content.
            writer.write(SessionTask.gson.toJson(submissionQueue));
            writer.close();
        } catch (IOException e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.getMessage(), e);
        }
    }

    private void loadSubmissionQueue() {
        File file = queueFile();
        // With no file, the queue starts out empty.
        if (!file.exists()) {
            return;
        }
        for (JsonElement task : new JsonParser().parse(FileSystemHelper.readAllTextInFile(file)).getAsJsonArray()) {
            // The stored "type" field chooses the class. Any value other than
            // "EventSubmissionTask" is read as a CaptureSubmissionTask.
            boolean events = "EventSubmissionTask".equals(task.getAsJsonObject().get("type").getAsString());
            submissionQueue.add(SessionTask.gson.fromJson(task,
                    events ? EventSubmissionTask.class : CaptureSubmissionTask.class));
        }
    }

    @Override
    public void updateActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // The reference is updated before the recorder switches, so later pauses and reattaches
        // use the new activity.
        recorder.updateActivity(activity);
    }

    @Override
    public void publishSessionEvent(String sessionGroupId, String sessionId, SessionEvent sessionEvent) {
        sessionRepository.appendSessionEvent(sessionGroupId, sessionId, sessionEvent);
    }
}

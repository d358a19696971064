/*
 * Sits between the public API and the SDK internals, forwarding each call either to the
 * TrackingContext for sessions, configuration and logging, or to the RecordingModule for replay
 * recording and masking. The constructor subscribes the facade to a StateManager it creates and to
 * the tracking context, so session start and end and survey events come back here and become
 * recording and tracking actions. App lifecycle calls go to the tracking context through
 * activityStarted and its siblings, while the observer callbacks onActivityStarted and its
 * siblings feed the state manager and then the recorder.
 */
package com.mitetia.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.mobileReplay.RecordingModule;
import com.mitetia.sdk.ForeSee;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.events.ReplayEventObserver;
import com.mitetia.sdk.events.TriggerEventObserver;
import com.mitetia.sdk.session.SessionEventObserver;
import com.mitetia.sdk.stateTracking.StateManager;
import com.mitetia.sdk.tracker.TrackingContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;

/**
 * The Facade class keeps the public ForeSee API and the internal SDK code
 * separated.
 *
 */
public class ForeSeeFacade implements TriggerEventObserver, SessionEventObserver {
    /**
     * Leaves every field null; the stub subclass that uses it overrides each method here that
     * reads those fields.
     */
    protected ForeSeeFacade() {
        // noop, used by stub
    };

    private TrackingContext trackingContext;
    private RecordingModule recordingContext;
    private StateManager stateManager;
    private ExecutorService sequentialQueue;
    private Application application;

    public ForeSeeFacade(Application app, TrackingContext trackingContext, RecordingModule recordingContext, ExecutorService sequentialQueue) {
        this.application = app;
        this.trackingContext = trackingContext;
        this.recordingContext = recordingContext;
        // The state manager is built from the application rather than passed in. Registering this
        // facade with it and with the tracking context is what routes session and survey callbacks
        // to the methods below.
        this.stateManager = new StateManager(app);
        this.stateManager.addSessionEventObserver(this);
        this.trackingContext.addObserver(this);
        this.sequentialQueue = sequentialQueue;
    }

    public void activityStarted(Activity activity) {

        // App lifecycle calls reach only the tracking context here; the state manager and recorder
        // are reached through onActivityStarted and its siblings.
        this.trackingContext.onActivityStarted(activity);
    }

    public void activityResumed(Activity activity) {

        this.trackingContext.onActivityResumed(activity);
    }

    public void activityPaused(Activity activity) {

        this.trackingContext.onActivityPaused(activity);
    }

    public void fragmentViewCreated(View view){
        this.recordingContext.onFragmentViewCreated(view);
    }

    public TrackingContext getTracker() {

        return this.trackingContext;
    }

    public RecordingModule getRecordingModule() {

        return this.recordingContext;
    }

    public void setRecordingModule(RecordingModule module) {
        this.recordingContext = module;
    }

    @Override
    public void sessionStarted() {
        //submit job to queue and asynchronously
        //hand off "kicking off logging" so we make no assumptions about when this will come back
        Runnable startSession = new Runnable() {
            @Override
            public void run() {
                Logging.alwaysLog(Logging.LogLevel.INFO, LogTags.SDK_COMMON, "ForeSee session started");
                trackingContext.applicationLaunched();
            }
        };
        // Submitting runs applicationLaunched on the executor, not the caller's thread. The
        // returned Future is ignored, so an exception inside the job is not rethrown to any
        // caller.
        sequentialQueue.submit(startSession);
    }

    @Override
    public void sessionEnded() {
        Logging.alwaysLog(Logging.LogLevel.INFO, LogTags.SDK_COMMON, "ForeSee session ended");
        // Unlike sessionStarted, this runs on the caller's thread, so applicationExited has
        // finished by the time sessionEnded returns.
        this.trackingContext.applicationExited();
    }

    public void setRespondentId(String respondentId) {
        this.trackingContext.setRespondentId(respondentId);
    }

    /**
     * Cache for getVersion. It stays null when the resource or its key is missing, so in that case
     * the lookup is repeated on every call.
     */
    private String version;
    public String getVersion() {
        if(version==null) {
            Properties props = new Properties();
            InputStream inStream = null;
            try {
                inStream = this.getClass()
                        .getClassLoader().getResourceAsStream("version.properties");
                if (inStream != null) {
                    props.load(inStream);
                    // getProperty gives null when the "sdkVersion" key is absent, and that null is
                    // what this method returns.
                    version = props.getProperty("sdkVersion");
                }
            } catch (IOException e) {
                // Returning here still runs the finally block, which closes the stream; version
                // stays null, so a later call tries again.
                return "n/a";
            } finally {
                // When the resource is absent, inStream is null and close() throws
                // NullPointerException, which the catch turns into "n/a". A missing file therefore
                // yields "n/a", not null, and version stays null for the next call.
                try {
                    inStream.close();
                } catch (Exception e) {
                    return "n/a";
                }
            }
        }
        return version;
    }

    /*
   * (non-Javadoc)
   *
   * @see
   * com.mitetia.sdk.events.TriggerEventObserver#onInvitePresented(java.lang
   * .String)
   */
    @Override
    public void onInvitePresented(String sid) {
        // noop
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mitetia.sdk.events.TriggerEventObserver#onInviteAccepted(java.lang
     * .String)
     */
    @Override
    public void onInviteAccepted(String sid) {
        // The group is submitted before its id is read, and the id is then stored under the CPP
        // key "replay_id" in the tracking configuration.
        this.recordingContext.submitSessionGroup();
        String groupId = this.recordingContext.getSessionGroupId();
        this.trackingContext.getConfiguration().addCpp("replay_id", groupId);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitetia.sdk.events.TriggerEventObserver#onInviteDeclined(java.lang.String)
     */
    @Override
    public void onInviteDeclined(String sid) {
        // Declining an invite stops recording, as aborting a survey does; completing a survey
        // leaves recording as it is, since onSurveyCompleted is empty.
        this.recordingContext.deactivateRecording();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitetia.sdk.events.TriggerEventobserver#onSurveyCompleted(java.lang.String)
     */
    @Override
    public void onSurveyCompleted(String sid) {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitetia.sdk.events.TriggerEventObserver#onSurveyAborted(java.lang.String)
     */
    @Override
    public void onSurveyAborted(String sid) {
        this.recordingContext.deactivateRecording();
    }

    @Override
    public void onReactivated() {
        Logging.log(Logging.LogLevel.INFO, LogTags.SDK_LIB, "Reactivated");
        this.recordingContext.reactivate();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // In all three lifecycle callbacks the state manager is told before the recorder.
        this.stateManager.onActivityStarted(activity);
        this.recordingContext.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.stateManager.onActivityResumed(activity);
        this.recordingContext.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.stateManager.onActivityPaused(activity);
        this.recordingContext.onActivityPaused(activity);
    }

    public void pauseRecording() {
        recordingContext.pauseRecording();
    }

    public void pauseRecording(long pauseTime) {
        recordingContext.pauseRecording(pauseTime);
    }

    public void resumeRecording() {
        recordingContext.resumeRecording();
    }

    /**
     * Used to retrieve a list of currently masked views (used to unmask if desired)
     * @return the masked views
     */
    public List<WeakReference<View>> getMaskedViews() {
        return this.recordingContext.getMaskedViews();
    }

    /**
     * Unmasks a specific view, or set of views currently being masked
     * @param view the view to unmask
     */
    public void unmaskView(View view) {
        this.recordingContext.unmaskView(view);
    }

    /**
     * Masks a specific view, or set of views currently being unmasked
     * @param view the view to mask
     */
    public void maskView(View view) {
        this.recordingContext.maskView(view);
    }

    public void setDebugLogEnabled(boolean debugLoggingEnabled) {
        // Only turning logging on has an effect; passing false does nothing and does not switch
        // logging off.
        if(this.trackingContext != null && debugLoggingEnabled == true) {
            this.trackingContext.initLogging(this.application);
        }
    }

    public void setMaskingDebugEnabled(boolean maskingDebugEnabled) {
        if(this.recordingContext != null) {
            this.recordingContext.setMaskingDebugEnabled(maskingDebugEnabled);
        }
    }

    public void logPageChange(String pageName) {
        this.recordingContext.logPageChange(pageName);
    }

    public void addCPPValue(String key, String value) {
        this.trackingContext.getConfiguration().addCpp(key, value);
    }

    public void removeCPPValue(String key) {
        this.trackingContext.getConfiguration().removeCpp(key);
    }

    /**
     * Public API method for overriding the capture rate for the recording module.
     * @param captureRate the capture rate to use
     */
    public void setCaptureRate(int captureRate) {
        this.recordingContext.setCaptureRate(captureRate);
    }

    public void resetCaptureRate() {
        this.recordingContext.resetCaptureRate();
    }

    public boolean isRecordingEnabled() {
        return this.recordingContext.isEnabled();
    }

    public void reactivate() {
        this.recordingContext.reactivate();
    }

    public void disableRecording() {
        recordingContext.disableRecording();
    }

    public void enableRecording() {
        recordingContext.enableRecording();
    }

    public void addReplayObserver(ReplayEventObserver observer) {
        this.recordingContext.addObserver(observer);
    }

    public boolean isRecordingPendingReactivation() {
        return recordingContext.isPendingReactivation();
    }

    public boolean isRecording() {
        return this.recordingContext.isRecording();
    }

    public boolean isPaused() {
        return this.recordingContext.isPaused();
    }

    public void registerWebView(WebView webView) {
        this.recordingContext.registerWebView(webView);
    }

    public void deregisterWebView(WebView webView) {
        this.recordingContext.deregisterWebView(webView);
    }

    public void registerWebView(WebView webView, WebViewClient webViewClient) {
        this.recordingContext.registerWebView(webView, webViewClient);
    }

    public void registerInterfaceActivity() {
        // Interface activity is forwarded only while recording and is dropped otherwise.
        if (isRecording()) {
            recordingContext.onInterfaceActivity();
        }
    }

    /**
     * Shared across all instances and null at first, so the first checkLocale call only records
     * the locale and never reloads.
     */
    public static Locale prevLocale;
    //reloads the local config when the locale has changed since the last check
    public static void checkLocale(Activity activity) {
        Locale currLocale = activity.getResources().getConfiguration().locale;
        // Example: if prevLocale is en_US and the current locale is fr_FR, the local config is
        // reloaded. A call from en_US to en_US, or a first call with prevLocale null, only stores
        // the current locale.
        if(prevLocale != null && !prevLocale.equals(currLocale)) {
            Logging.alwaysLog(Logging.LogLevel.INFO, LogTags.SDK_LIB, "Updating config for locale change");
            ForeSee.useLocalConfig(activity.getApplication());
        }
        prevLocale = currLocale;
    }
}

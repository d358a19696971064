/*
 * instance(perf, masking) creates a single static context, and init then wires it. init builds the
 * RoboGuice base injector with MobileReplayModule, gets the client's SessionManager from its
 * factory, and registers a connectivity receiver that feeds a BandwidthMonitor. Every
 * RecordingModule call afterwards delegates to that SessionManager or to its masking policy, web
 * view registry or screen recorder, so init must run before any of them. Creating a new context
 * first unregisters the previous one's receivers.
 */
package com.mitetia.mobileReplay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.mobileReplay.data.BandwidthMonitor;
import com.mitetia.mobileReplay.receivers.ConnectivityChangeEventReceiver;
import com.mitetia.mobileReplay.recorder.ScreenRecorder;
import com.mitetia.mobileReplay.session.SessionManager;
import com.mitetia.mobileReplay.session.SessionManagerFactory;
import com.mitetia.sdk.events.ReplayEventObserver;
import com.google.inject.Injector;

import java.lang.ref.WeakReference;
import java.util.List;

import roboguice.RoboGuice;

/**
 * The session replay module: builds the replay injector for the client id and hands the app's
 * lifecycle and the public replay calls to the client's session manager.
 */
public class RecordingContext implements RecordingModule {
    /**
     * The latest context; instance() returns null until instance(boolean, boolean) has run.
     */
    private static RecordingContext instance;

    /**
     * Fixed at creation and passed to MobileReplayModule in init.
     */
    private final boolean perfLoggingEnabled;
    private boolean maskingDebugEnabled;
    /**
     * Set only at the end of init; non-null means the receivers were registered and must be
     * removed before this context is replaced.
     */
    private Application application;
    private SessionManager sessionManager;
    private ConnectivityChangeEventReceiver connectivityReceiver;
    /**
     * Held weakly so a closed activity can be collected; it starts as an empty reference.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private RecordingContext(boolean perfLoggingEnabled, boolean maskingDebugEnabled) {
        this.perfLoggingEnabled = perfLoggingEnabled;
        this.maskingDebugEnabled = maskingDebugEnabled;
    }

    /** A new context for these settings; the previous one is dropped. */
    public static RecordingContext instance(boolean perfLoggingEnabled, boolean maskingDebugEnabled) {
        // A context that was never initialized registered nothing, so it is simply dropped.
        if (instance != null && instance.application != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; catching it lets the replacement go on.
                instance.application.unregisterReceiver(instance.connectivityReceiver);
                instance.sessionManager.unregisterStorageReceiver();
            } catch (IllegalArgumentException alreadyGone) {
                // the application that registered them has gone with its receivers
            }
        }
        // The old context is replaced whether or not unregistering succeeded.
        instance = new RecordingContext(perfLoggingEnabled, maskingDebugEnabled);
        return instance;
    }

    public static RecordingContext instance() {
        return instance;
    }

    public void init(Application application, String clientId) {
        // setBaseApplicationInjector replaces the application's base injector, so the session
        // manager factory and the bandwidth monitor come from these modules.
        Injector injector = RoboGuice.setBaseApplicationInjector(application, RoboGuice.DEFAULT_STAGE,
                RoboGuice.newDefaultRoboModule(application), new MobileReplayModule(perfLoggingEnabled));
        // One manager per client id; all the public calls below go to it.
        sessionManager = injector.getInstance(SessionManagerFactory.class).createManager(clientId);
        connectivityReceiver = new ConnectivityChangeEventReceiver(injector.getInstance(BandwidthMonitor.class));
        // The dependencies are set before registering because the connectivity broadcast is sticky
        // and can arrive as soon as the receiver is registered.
        connectivityReceiver.setDependencies(sessionManager,
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Listens to both general connectivity changes and Wi-Fi network state changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        application.registerReceiver(connectivityReceiver, filter);
        // Stored last, so if any step above throws, application stays null and instance(...) will
        // not try to unregister.
        this.application = application;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Fetched from the manager on each use rather than cached, so it always follows the recorder
     * the manager currently holds.
     */
    private ScreenRecorder recorder() {
        return sessionManager.getRecorder();
    }

    @Override
    public void addObserver(ReplayEventObserver replayEventObserver) {
        sessionManager.addObserver(replayEventObserver);
    }

    @Override
    public void deactivateRecording() {
        sessionManager.deactivate();
    }

    @Override
    public void deregisterWebView(WebView webView) {
        sessionManager.getWebViewRegistry().deregisterWebView(webView);
    }

    @Override
    public void disableRecording() {
        sessionManager.disable();
    }

    @Override
    public void enableRecording() {
        sessionManager.enable();
    }

    @Override
    public List<WeakReference<View>> getMaskedViews() {
        return sessionManager.getMaskingPolicy().getMaskedViews();
    }

    @Override
    public String getSessionGroupId() {
        return sessionManager.getSessionGroupId();
    }

    /**
     * True when recording is possible in the current state, not that it is running; isRecording
     * reports that.
     */
    @Override
    public boolean isEnabled() {
        return sessionManager.getState().isRecordingPossible();
    }

    @Override
    public boolean isPaused() {
        return sessionManager.getState().isPaused();
    }

    @Override
    public boolean isPendingReactivation() {
        return sessionManager.getState().isPendingReactivation();
    }

    @Override
    public boolean isRecording() {
        return sessionManager.getState().isRecording();
    }

    @Override
    public void logPageChange(String pageName) {
        // Records the change at the current wall-clock time in milliseconds.
        recorder().recordPageChange(System.currentTimeMillis());
    }

    @Override
    public void maskView(View view) {
        sessionManager.getMaskingPolicy().maskView(view);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sessionManager.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Remembers the resumed activity before the manager is told of it.
        currentActivity = new WeakReference<>(activity);
        sessionManager.onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sessionManager.onActivityStarted(activity);
    }

    @Override
    public void onFragmentViewCreated(View view) {
        recorder().onFragmentViewCreated(view);
    }

    @Override
    public void onInterfaceActivity() {
        sessionManager.onInterfaceActivity();
    }

    @Override
    public void pauseRecording() {
        sessionManager.pauseRecording();
    }

    @Override
    public void pauseRecording(long durationInMillis) {
        // Pauses for the given milliseconds; the no-argument form takes no duration.
        sessionManager.pauseRecording(durationInMillis);
    }

    @Override
    public void reactivate() {
        sessionManager.reactivate();
    }

    @Override
    public void registerWebView(WebView webView) {
        sessionManager.getWebViewRegistry().registerWebView(webView);
    }

    @Override
    public void registerWebView(WebView webView, WebViewClient webViewClient) {
        sessionManager.getWebViewRegistry().registerWebView(webView, webViewClient);
    }

    @Override
    public void resetCaptureRate() {
        // Restores ScreenRecorder.DEFAULT_CAPTURE_RATE after a setCaptureRate call.
        recorder().setCaptureRate(ScreenRecorder.DEFAULT_CAPTURE_RATE);
    }

    @Override
    public void resumeRecording() {
        sessionManager.resumeRecording();
    }

    @Override
    public void setCaptureRate(int captureRate) {
        recorder().setCaptureRate(captureRate);
    }

    @Override
    public void setMaskingDebugEnabled(boolean maskingDebugEnabled) {
        this.maskingDebugEnabled = maskingDebugEnabled;
    }

    @Override
    public void submitSessionGroup() {
        sessionManager.submit();
    }

    @Override
    public void unmaskView(View view) {
        sessionManager.getMaskingPolicy().unmaskView(view);
    }
}

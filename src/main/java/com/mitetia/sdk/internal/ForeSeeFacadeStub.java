/*
 * Turns facade calls into no-ops. It is built through the parent's protected no-argument
 * constructor, so the parent's fields stay null, and each parent method that reads them is
 * overridden to do nothing or return a fixed value. Queries report false, getMaskedViews returns a
 * fresh empty list, and getTracker and getRecordingModule return stub objects held in this class's
 * own fields.
 */
package com.mitetia.sdk.internal;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.mobileReplay.RecordingModule;
import com.mitetia.mobileReplay.RecordingModuleStub;
import com.mitetia.sdk.events.ReplayEventObserver;
import com.mitetia.sdk.tracker.TrackingContext;
import com.mitetia.sdk.tracker.TrackingContextStub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForeSeeFacadeStub extends ForeSeeFacade {
    /**
     * These are separate from the parent's private fields of the same name, which stay null; only
     * getTracker and getRecordingModule return them.
     */
    TrackingContext trackingContext = new TrackingContextStub();
    RecordingModule recordingModule = new RecordingModuleStub();

    @Override
    public void activityStarted(Activity activity) {

    }

    @Override
    public void activityResumed(Activity activity) {

    }

    @Override
    public void activityPaused(Activity activity) {

    }

    @Override
    public void fragmentViewCreated(View view) {}

    @Override
    public TrackingContext getTracker() {
        return trackingContext;
    }

    /**
     * setRecordingModule is inherited, so it sets the parent's field, which no method in this stub
     * reads; getRecordingModule keeps returning this stub module.
     */
    @Override
    public RecordingModule getRecordingModule() {
        return recordingModule;
    }

    @Override
    public void sessionStarted() {

    }

    @Override
    public void sessionEnded() {

    }

    @Override
    public void setRespondentId(String respondentId) {

    }

    @Override
    public String getVersion() {
        // This is not a no-op: the parent's lookup uses no tracking or recording state, so it
        // reads version.properties and returns the version, "n/a" or null exactly as the parent
        // does.
        return super.getVersion();
    }

    @Override
    public void onInvitePresented(String sid) {

    }

    @Override
    public void onInviteAccepted(String sid) {

    }

    @Override
    public void onInviteDeclined(String sid) {

    }

    @Override
    public void onSurveyCompleted(String sid) {

    }

    @Override
    public void onSurveyAborted(String sid) {

    }

    @Override
    public void onReactivated() {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public List<WeakReference<View>> getMaskedViews() {
        // A new list is built on each call, so a caller that adds to it changes nothing shared.
        return new ArrayList<WeakReference<View>>();
    }

    @Override
    public void unmaskView(View view) {

    }

    @Override
    public void maskView(View view) {

    }

    @Override
    public void setDebugLogEnabled(boolean debugLoggingEnabled) {

    }

    @Override
    public void setMaskingDebugEnabled(boolean maskingDebugEnabled) {

    }

    @Override
    public void logPageChange(String pageName) {

    }

    @Override
    public void addCPPValue(String key, String value) {

    }

    @Override
    public void removeCPPValue(String key) {

    }

    @Override
    public void setCaptureRate(int captureRate) {

    }

    @Override
    public void resetCaptureRate() {

    }

    @Override
    public boolean isRecordingEnabled() {
        return false;
    }

    @Override
    public void reactivate() {

    }

    @Override
    public void disableRecording() {

    }

    @Override
    public void enableRecording() {

    }

    @Override
    public void pauseRecording() {}

    @Override
    public void pauseRecording(long pauseTime) {

    }

    @Override
    public void resumeRecording() {

    }

    @Override
    public void addReplayObserver(ReplayEventObserver observer) {

    }

    @Override
    public boolean isRecordingPendingReactivation() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void registerWebView(WebView webView) {

    }

    @Override
    public void deregisterWebView(WebView webView) {

    }

    @Override
    public void registerWebView(WebView webView, WebViewClient webViewClient) {

    }

    /**
     * Returns without the parent's isRecording check, which would be false here anyway.
     */
    @Override
    public void registerInterfaceActivity() {
    }
}

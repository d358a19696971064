/*
 * No-op implementation of the recording contract. Every command is ignored and every query reports
 * an inactive recorder. It keeps no state, so any method may be called in any order without
 * effect. Every status check returns false, the session group id is a fixed marker string, and the
 * masked-view list is empty.
 */
package com.mitetia.mobileReplay;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.sdk.events.ReplayEventObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecordingModuleStub implements RecordingModule {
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
    public void onFragmentViewCreated(View view) {
    }

    @Override
    public void submitSessionGroup() {
    }

    @Override
    public String getSessionGroupId() {
        // The same constant marker is returned on every call, so callers can tell that no real
        // session group exists.
        return "REPLAY_DISABLED";
    }

    @Override
    public void reactivate() {
    }

    @Override
    public void deactivateRecording() {
    }

    @Override
    public boolean isPendingReactivation() {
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
    public List<WeakReference<View>> getMaskedViews() {
        // A new empty list is built on each call, so a caller that adds to it does not change what
        // later calls return.
        return new ArrayList<>();
    }

    @Override
    public void unmaskView(View view) {
    }

    @Override
    public void maskView(View view) {
    }

    @Override
    public void logPageChange(String pageName) {
    }

    @Override
    public void setCaptureRate(int newCaptureRate) {
    }

    @Override
    public void resetCaptureRate() {
    }

    @Override
    public boolean isEnabled() {
        // Stays false even after enableRecording, because no state is kept.
        return false;
    }

    @Override
    public void pauseRecording() {
    }

    @Override
    public void pauseRecording(long durationInMillis) {
    }

    @Override
    public void resumeRecording() {
    }

    @Override
    public void enableRecording() {
    }

    @Override
    public void disableRecording() {
    }

    /**
     * The observer is discarded, so it is never notified of any event.
     */
    @Override
    public void addObserver(ReplayEventObserver replayEventObserver) {
    }

    @Override
    public void registerWebView(WebView webView) {
    }

    @Override
    public void deregisterWebView(WebView webView) {
    }

    /**
     * The given client is neither stored nor installed, so the web view's client stays as it was.
     */
    @Override
    public void registerWebView(WebView webView, WebViewClient originalWebViewClient) {
    }

    @Override
    public void onInterfaceActivity() {
    }

    @Override
    public void setMaskingDebugEnabled(boolean maskingDebugEnabled) {
    }
}

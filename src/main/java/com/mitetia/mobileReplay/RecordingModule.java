/*
 * Contract for the session recording component. It takes activity and fragment lifecycle callbacks
 * and controls whether recording runs, including enabling, pausing for an optional duration,
 * resuming and deactivation with later reactivation. It also tracks views to mask and web views to
 * register, adjusts the capture rate, and exposes the session group identity and observer
 * registration.
 */
package com.mitetia.mobileReplay;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.sdk.events.ReplayEventObserver;

import java.lang.ref.WeakReference;
import java.util.List;

public interface RecordingModule {
    void addObserver(ReplayEventObserver replayEventObserver);

    void deactivateRecording();

    void deregisterWebView(WebView webView);

    void disableRecording();

    void enableRecording();

    /**
     * Weak references let callers see masked views without keeping them from garbage collection,
     * so entries may have been cleared.
     */
    List<WeakReference<View>> getMaskedViews();

    String getSessionGroupId();

    boolean isEnabled();

    boolean isPaused();

    boolean isPendingReactivation();

    boolean isRecording();

    void logPageChange(String pageName);

    void maskView(View view);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityStarted(Activity activity);

    void onFragmentViewCreated(View view);

    void onInterfaceActivity();

    void pauseRecording();

    void pauseRecording(long durationInMillis);

    void reactivate();

    void registerWebView(WebView webView);

    void registerWebView(WebView webView, WebViewClient webViewClient);

    void resetCaptureRate();

    void resumeRecording();

    void setCaptureRate(int captureRate);

    void setMaskingDebugEnabled(boolean maskingDebugEnabled);

    void submitSessionGroup();

    void unmaskView(View view);
}

/*
 * While paused, capture and recording are refused, touches and interface activity are only logged,
 * and busy-walker layout changes, rate changes and detach do nothing. LayoutAwareCaptureStrategy's
 * resume and startCapture replace this state with the running one.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.MotionEvent;
import android.view.View;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;

public class ScheduledHandsOffCapturePaused extends ScheduledTouchSensitiveStrategyBaseState {

    WeakReference<ScheduledHandsOffCaptureStrategy> captureStrategyWeakReference;

    public ScheduledHandsOffCapturePaused(ScheduledHandsOffCaptureStrategy captureStrategy) {
        super(captureStrategy);
        this.captureStrategyWeakReference = new WeakReference<>(captureStrategy);
    }

    @Override
    public void onTouch(View root, MotionEvent event, ScheduledTouchSensitiveStateContext ctx) {
        Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.STRATEGY,
                "Paused - Ignoring touch");
    }

    @Override
    public void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx) {
        // no-op
    }

    @Override
    public boolean shouldAllowCapture() {
        return false;
    }

    @Override
    public boolean shouldRecord() {
        return false;
    }

    @Override
    public void onInterfaceActivity() {
        Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.STRATEGY,
                "Paused - Ignoring interface activity");
    }

    @Override
    public void onLayoutChangeWhileWalkerBusy() {
        // no-op
    }

    @Override
    public void onDetach() {
        // no-op
    }

}

/*
 * Normal state, in which capture and recording are allowed. A finger going down moves the strategy
 * to the stopped state. Interface activity moves it to the interface-active state, which comes
 * back here once its inactivity timer fires. The strategy is held weakly, so once it is collected,
 * touches and activity cause no transition.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.MotionEvent;
import android.view.View;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;

public class ScheduledHandsOffCaptureRunning extends ScheduledTouchSensitiveStrategyBaseState {

    WeakReference<ScheduledHandsOffCaptureStrategy> captureStrategyWeakReference;

    public ScheduledHandsOffCaptureRunning(ScheduledHandsOffCaptureStrategy captureStrategy) {
        super(captureStrategy);
        this.captureStrategyWeakReference = new WeakReference<>(captureStrategy);
    }

    @Override
    public void onTouch(View root, MotionEvent event, ScheduledTouchSensitiveStateContext ctx) {
        ScheduledHandsOffCaptureStrategy captureStrategy = captureStrategyWeakReference.get();
        // Only ACTION_DOWN counts, so the move and up events of the same gesture do not each
        // create a new stopped state.
        if (event.getAction() == MotionEvent.ACTION_DOWN && captureStrategy != null) {
            captureStrategy.setState(new ScheduledHandsOffCaptureStopped(captureStrategy));
        }
    }

    @Override
    public void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx) {
        // no-op
    }

    @Override
    public boolean shouldAllowCapture() {
        return true;
    }

    @Override
    public boolean shouldRecord() {
        return true;
    }

    @Override
    public void onInterfaceActivity() {
        ScheduledHandsOffCaptureStrategy captureStrategy = captureStrategyWeakReference.get();
        if (captureStrategy != null) {
            Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY,
                    String.format("Interface activity detected in %s. " +
                            "Requesting ScheduledHandsOffCaptureInterfaceActive", this.getClass().getSimpleName()));
            captureStrategy.setState(new ScheduledHandsOffCaptureInterfaceActive(captureStrategy));
        }
    }

    @Override
    public void onDetach() {
        // no-op
    }
}

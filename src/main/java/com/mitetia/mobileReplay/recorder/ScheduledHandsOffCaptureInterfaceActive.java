/*
 * While the interface is active, this state blocks capture and recording and keeps an inactivity
 * timer running. Entering the state, or reporting more activity, cancels any old timer and starts
 * a new one. When the timer fires after the strategy's scroll inactivity timeout, the strategy
 * goes back to running and is told the activity ended. Leaving the state or detaching cancels the
 * timer. The strategy is held weakly, so once it is collected, no task is scheduled and no
 * transition happens.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledHandsOffCaptureInterfaceActive extends ScheduledTouchSensitiveStrategyBaseState {

    WeakReference<ScheduledHandsOffCaptureStrategy> captureStrategyWeakReference;
    Timer inactivityTimer;

    public ScheduledHandsOffCaptureInterfaceActive(ScheduledHandsOffCaptureStrategy captureStrategy) {
        super(captureStrategy);
        this.captureStrategyWeakReference = new WeakReference<>(captureStrategy);
    }

    private void resetTimer() {
        // Each Timer runs its own thread; cancelling the old one before it is replaced stops a
        // stale callback from switching the strategy back to running.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
        }
    }

    void restartInactivityTimer() {
        // Locking on this makes cancel-and-replace a single step with respect to any other call to
        // restartInactivityTimer.
        synchronized (this) {
            resetTimer();
            inactivityTimer = new Timer();
            final ScheduledHandsOffCaptureStrategy captureStrategy = captureStrategyWeakReference.get();
            if (captureStrategy != null) {
                TimerTask inactivityTimerCallback = new TimerTask() {
                    @Override
                    public void run() {
                        final ScheduledHandsOffCaptureStrategy captureStrategy = captureStrategyWeakReference.get();
                        if (captureStrategy != null) {
                            captureStrategy.setState(new ScheduledHandsOffCaptureRunning(captureStrategy));
                            captureStrategy.onInterfaceActivityEnded();
                        }
                    }
                };
                inactivityTimer.schedule(inactivityTimerCallback, captureStrategy.getScrollInactivityTimeOut());
            }
        }
    }

    @Override
    public void onTouch(View root, MotionEvent event, ScheduledTouchSensitiveStateContext ctx) {
        // no-op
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
        restartInactivityTimer();
    }

    @Override
    public void onDetach() {
        resetTimer();
    }

    @Override
    public void onEnterState() {
        restartInactivityTimer();
    }

    @Override
    public void onExitState() {
        resetTimer();
    }

}

/*
 * Layout changes start a hierarchy walk through the walker, and when the walk cannot start, the
 * current state is told that a layout change arrived while the walker was busy. Pausing puts the
 * walker to rest and sets the paused state. Resuming readies the walker and sets the running
 * state. The state object decides whether frames are recorded. Detaching hands off to that state
 * before clearing it and shutting down the executor.
 */
package com.mitetia.mobileReplay.recorder;

import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;
import com.mitetia.mobileReplay.recorder.hierarchyWalker.WalkerReady;
import com.mitetia.mobileReplay.recorder.hierarchyWalker.WalkerResting;

public class LayoutAwareCaptureStrategy extends ScheduledHandsOffCaptureStrategy {

    LayoutAwareCaptureStrategy(CaptureStrategyContext strategyContext,
                               ScheduledTouchSensitiveCaptureStrategy.StrategyContext handsOffCaptureContext,
                               HierarchyWalker walker,
                               InteractionDelayTracker scrollDelayTracker) {
        super(strategyContext, handsOffCaptureContext, walker, scrollDelayTracker);
    }

    @Override
    void onLayoutChange() {
        // if we fail to walk the view tree, notify the state that there was a layout change while the walker was busy
        if (!requestWalk()) {
            state.onLayoutChangeWhileWalkerBusy();
        }
    }

    @Override
    public boolean requestWalk() {
        // A null walker counts as a refused walk request, so onLayoutChange reports it to the
        // state.
        return walker != null && walker.requestWalk();
    }

    void pause() {
        if (walker != null) {
            walker.setState(new WalkerResting());
        }
        setState(new ScheduledHandsOffCapturePaused(this));
    }

    void resume() {
        if (walker != null) {
            walker.setState(new WalkerReady());
        }
        setState(new ScheduledHandsOffCaptureRunning(this));
    }

    boolean isPaused() {
        // Because this is an instanceof check, the null state left by onDetach reads as not
        // paused.
        return state instanceof ScheduledHandsOffCapturePaused;
    }

    @Override
    void onDetach() {
        this.state.onDetach();
        this.state = null;
        executor.shutdown();
    }

    @Override
    boolean shouldRecord() {
        return this.state.shouldRecord();
    }

    @Override
    void startCapture() {
        // Starting capture always enters the running state before the superclass runs, even if the
        // strategy was paused.
        setState(new ScheduledHandsOffCaptureRunning(this));
        super.startCapture();
    }

}

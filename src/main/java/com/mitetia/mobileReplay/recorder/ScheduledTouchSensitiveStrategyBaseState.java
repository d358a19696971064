/*
 * Base for strategy states that keeps a weak reference to the owning strategy and supplies empty
 * enter and exit hooks. By default it answers a layout change during a busy walk by moving the
 * strategy into a layout-change burst that remembers this state.
 */
package com.mitetia.mobileReplay.recorder;

import java.lang.ref.WeakReference;

public abstract class ScheduledTouchSensitiveStrategyBaseState implements ScheduledTouchSensitiveCaptureStrategy.ScheduledTouchSensitiveStrategyState
{
    WeakReference<LayoutAwareCaptureStrategy> captureStrategyWeakReference;

    protected ScheduledTouchSensitiveStrategyBaseState(ScheduledTouchSensitiveCaptureStrategy captureStrategy)
    {
        super();
        // The cast throws ClassCastException unless the strategy is also a
        // LayoutAwareCaptureStrategy.
        captureStrategyWeakReference = new WeakReference<LayoutAwareCaptureStrategy>((LayoutAwareCaptureStrategy) captureStrategy);
    }

    @Override
    public void onEnterState()
    {
    }

    @Override
    public void onExitState()
    {
    }

    @Override
    public void onLayoutChangeWhileWalkerBusy()
    {
        LayoutAwareCaptureStrategy captureStrategy = captureStrategyWeakReference.get();
        if(captureStrategy != null)
        {
            captureStrategy.setState(new ScheduledHandsOffLayoutChangeBurst(captureStrategy, this));
        }
    }
}

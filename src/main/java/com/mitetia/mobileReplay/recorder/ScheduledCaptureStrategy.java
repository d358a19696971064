/*
 * Asks the strategy context for a capture at a fixed period on its own single-thread executor,
 * with the period in milliseconds taken from the StrategyContext. The constructor registers this
 * object as that context's rate listener. A rate change is then posted to the executor, which
 * cancels the current schedule and starts a new one. Stopping cancels the schedule with
 * interruption, and detaching shuts the executor down. Interface activity is ignored, and
 * recording is always allowed.
 */
package com.mitetia.mobileReplay.recorder;

import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ScheduledCaptureStrategy extends CaptureStrategy implements ScheduledCaptureRateChangeListener {

    ScheduledThreadPoolExecutor executor;
    private StrategyContext strategyContext;
    private ScheduledFuture<?> scheduledFuture;

    ScheduledCaptureStrategy(CaptureStrategyContext context,
                             StrategyContext strategyContext,
                             HierarchyWalker walker,
                             InteractionDelayTracker scrollDelayTracker) {
        super(context, walker, scrollDelayTracker);
        executor = new ScheduledSingleThreadExecutor();
        this.strategyContext = strategyContext;
        this.strategyContext.setCaptureRateChangeListener(this);
    }

    void startCapture() {
        Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Scheduling capture");
        scheduleCapture(strategyContext.getCaptureRate());
    }

    private void scheduleCapture(int rate) {
        final int captureRate = rate;

        Runnable scheduledRunnable = new Runnable() {
            @Override
            public void run() {
                context.requestCapture();
            }
        };

        if(scheduledFuture != null) {
            // Without this cancel, each rate change would add another repeating schedule; passing
            // false lets a request already running finish.
            scheduledFuture.cancel(false);
        }

        // The first request runs at once and then every captureRate ms, so a rate of 500 fires at
        // 0, 500 and 1000 ms; a period of zero or less makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        scheduledFuture = executor.scheduleAtFixedRate(scheduledRunnable,
                0, captureRate, TimeUnit.MILLISECONDS);

        Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE,
                String.format("Updating capture rate to %d", captureRate));
    }

    void stopCapture() {
        Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Stopping scheduled capture");
        if (scheduledFuture != null) {
            // Passing true interrupts a capture request that is in progress.
            scheduledFuture.cancel(true);
        }
    }

    void onInterfaceActivity() {
        // do nothing
    }

    void onInterfaceActivityEnded() {
        // do nothing
    }

    void onDetach() {
        executor.shutdown();
    }

    boolean shouldRecord() {
        return true;
    }

    @Override
    public void onCaptureRateChanged(final int captureRate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE,
                        String.format("Updating capture rate to %d", captureRate));
                scheduleCapture(captureRate);
            }
        });
    }

    interface StrategyContext {
        int getCaptureRate();

        void setCaptureRateChangeListener(ScheduledCaptureRateChangeListener listener);
    }
}

package com.mitetia.mobileReplay.recorder;

import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;

/**
 * Strategy which schedules a capture at a fixed, configurable rate. Capture
 * starts after a touch is released and is driven by the current state.
 */
class ScheduledHandsOffCaptureStrategy extends ScheduledTouchSensitiveCaptureStrategy
	implements ScheduledCaptureRateChangeListener, ScheduledTouchSensitiveStateContext
{
	/**
	 * Sets up the initial state and registers this strategy as touch, scroll
	 * and capture rate listener.
	 *
	 * @param context		The context used to insert capture data into the session and manage capture in general.
	 * @param scheduledHandsOffStrategyContext    The strategy context used for escrowing gory details of ScheduledHandsOffCaptureStrategy
	 */
	ScheduledHandsOffCaptureStrategy(CaptureStrategyContext context, StrategyContext scheduledHandsOffStrategyContext, HierarchyWalker walker, InteractionDelayTracker scrollDelayTracker)
	{
		super(context, walker, scrollDelayTracker);
		// Starts stopped, so the capture task scheduled by startCapture requests nothing until the
		// state changes.
		state = new ScheduledHandsOffCaptureStopped(this);

		// hook the touch, scroll and capture rate listeners
		scheduledTouchSensitiveStrategyContext = scheduledHandsOffStrategyContext;
		// Registering this from the constructor means events can arrive as soon as it returns, so
		// state must already be set above.
		scheduledTouchSensitiveStrategyContext.setTouchEventListener(this);
        scheduledTouchSensitiveStrategyContext.setOnScrollListener(this);
		scheduledTouchSensitiveStrategyContext.setCaptureRateChangeListener(this);
	}

	@Override
	void onDetach()
	{
		// After this, state is null and shouldRecord would throw a NullPointerException; onTouch
		// alone checks for null.
		state.onDetach();
		state = null;
		executor.shutdown();
	}

	@Override
	boolean shouldRecord()
	{
		return state.shouldRecord();
	}

	@Override
	void startCapture()
	{
		// The state is set before scheduling, so the first capture run, which fires with no delay,
		// already sees a state that allows capture.
		setState(new ScheduledHandsOffCaptureRunning(this));
		super.startCapture();
	}
}

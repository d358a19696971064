package com.mitetia.mobileReplay.recorder;

import android.view.MotionEvent;
import android.view.View;

import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

/**
 * Scheduled capture strategy for hand held devices; a separate capture
 * rate is applied while a touch is in progress.
 */
class ScheduledHandsOnCaptureStrategy extends ScheduledTouchSensitiveCaptureStrategy
	implements ScheduledCaptureRateChangeListener, View.OnTouchListener, ScheduledTouchSensitiveStateContext
{
    /**
     * Adds the rate used while a finger is down to the base context.
     */
    interface StrategyContext extends ScheduledTouchSensitiveCaptureStrategy.StrategyContext
	{
		int getInTouchCaptureRate();
	}

	private ScheduledHandsOnCaptureStrategy.StrategyContext scheduledTouchStrategyContext;

	/**
	 * Inactive until startCapture; every event and rate change is ignored here.
	 */
	private static class ScheduledHandsOnCaptureStopped extends ScheduledTouchSensitiveStrategyBaseState
	{
		public ScheduledHandsOnCaptureStopped(ScheduledTouchSensitiveCaptureStrategy captureStrategy)
		{
			super(captureStrategy);
		}
		
		@Override
        public void onTouch(View v, MotionEvent event, ScheduledTouchSensitiveStateContext ctx)
		{
			
		}

		@Override
		public void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx)
		{

		}

		@Override
		public boolean shouldAllowCapture()
		{
			return false;
		}
		
		@Override
		public boolean shouldRecord()
		{
			return false;
		}

		@Override
		public void onInterfaceActivity()
		{

		}

		@Override
		public void onDetach()
		{
			// nothing to do here...
		}
	}
	
	/**
	 * State in which no touch event is in progress
	 */
	private static class ScheduledHandsOnCaptureRunningOutOfTouch extends ScheduledTouchSensitiveStrategyBaseState
	{
		public ScheduledHandsOnCaptureRunningOutOfTouch(ScheduledTouchSensitiveCaptureStrategy captureStrategy)
		{
			super(captureStrategy);
		}
		
		@Override
        public void onTouch(View v, MotionEvent event, ScheduledTouchSensitiveStateContext ctx)
		{
			final int action = event.getAction();

			switch (action)
			{
				// Only ACTION_DOWN is handled. Here the view is captured first, the state changes
				// next, and then capture is rescheduled at the in-touch rate.
				case MotionEvent.ACTION_DOWN:
					Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "TouchDrivenCaptureStrategy: capturing view");
					ctx.captureView();
					// The strategy comes from a weak reference, so it may be null if the strategy
					// has been collected.
					ctx.setState(new ScheduledHandsOnCaptureRunningInTouch(captureStrategyWeakReference.get()));
					ctx.applyInTouchCaptureRate();
					break;
			}
		}

		/**
		 * Only out of touch does a changed rate take effect right away. While in touch it waits
		 * until the touch is released.
		 */
		@Override
		public void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx)
		{
			ctx.updateCaptureRate();
		}

		@Override
		public boolean shouldAllowCapture()
		{
			return true;
		}
		
		@Override
		public boolean shouldRecord()
		{
			return true;
		}

		@Override
		public void onInterfaceActivity()
		{

		}

		@Override
		public void onDetach()
		{
			// nothing to do here...
		}
	}
		
	/**
	 * State in which a touch event is in progress; if the capture
	 * rate changes in this state, we do not update our capture rate
	 */
	private static class ScheduledHandsOnCaptureRunningInTouch extends ScheduledTouchSensitiveStrategyBaseState
	{		
		public ScheduledHandsOnCaptureRunningInTouch(ScheduledTouchSensitiveCaptureStrategy captureStrategy)
		{
			super(captureStrategy);
		}
		
		@Override
        public void onTouch(View v, MotionEvent event, ScheduledTouchSensitiveStateContext ctx)
		{
			final int action = event.getAction();

			switch (action)
			{
				// ACTION_UP, not ACTION_CANCEL, returns to the normal rate, so a cancelled gesture
				// stays at the in-touch rate.
				case MotionEvent.ACTION_UP:
					Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "TouchDrivenCaptureStrategy: capturing view");
					ctx.captureView();
					ctx.setState(new ScheduledHandsOnCaptureRunningOutOfTouch(captureStrategyWeakReference.get()));
					ctx.updateCaptureRate();
					break;
			}
		}

		@Override
		public void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx)
		{
			
		}
		
		@Override
		public boolean shouldAllowCapture()
		{
			return true;
		}
		
		@Override
		public boolean shouldRecord()
		{
			return true;
		}

		@Override
		public void onInterfaceActivity()
		{

		}

		@Override
		public void onDetach()
		{
			// nothing to do here...
		}
	}
	
	/**
	 * The two context parameters may be one object implementing both interfaces. Unlike the
	 * hands-off strategy, no scroll listener is registered.
	 */
	ScheduledHandsOnCaptureStrategy(CaptureStrategyContext context, ScheduledTouchSensitiveCaptureStrategy.StrategyContext scheduledTouchBasedContext, ScheduledHandsOnCaptureStrategy.StrategyContext captureStrategyContext, HierarchyWalker walker, InteractionDelayTracker scrollDelayTracker)
	{
		super(context, walker, scrollDelayTracker);
		// new up our state
		state = new ScheduledHandsOnCaptureStopped(this);

		// Set up our strategy context
		scheduledTouchSensitiveStrategyContext = scheduledTouchBasedContext;
		scheduledTouchStrategyContext = captureStrategyContext;

		// hook the touch and capture rate listeners
		scheduledTouchSensitiveStrategyContext.setTouchEventListener(this);
		scheduledTouchSensitiveStrategyContext.setCaptureRateChangeListener(this);
	}

	@Override
	void startCapture()
	{
		// Starts directly in the out-of-touch state, so capture is allowed from the first run.
		setState(new ScheduledHandsOnCaptureRunningOutOfTouch(this));
		super.startCapture();
	}

	@Override
	void stopCapture()
	{
		// Back to the stopped state, so that no touch or rate change schedules capture again
		// before the next startCapture.
		setState(new ScheduledHandsOnCaptureStopped(this));
		super.stopCapture();
	}

	@Override
	boolean shouldRecord()
	{
		return state.shouldRecord();
	}
	
	/**
	 * Reschedule capture using the in-touch capture rate.
	 */
	@Override
	public void applyInTouchCaptureRate()
	{
		// Runs on the single executor thread so rescheduling is ordered with other rate updates.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Logging.log(Logging.LogLevel.INFO, LogTags.STRATEGY, String.format("Updating capture rate to %d", scheduledTouchStrategyContext.getInTouchCaptureRate()));
				scheduleCapture(scheduledTouchStrategyContext.getInTouchCaptureRate());
			}
		});
	}
}

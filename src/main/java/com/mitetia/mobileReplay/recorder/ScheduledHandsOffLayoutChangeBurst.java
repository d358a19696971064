/*
 * State entered when a layout change arrives while the hierarchy walker is busy. It blocks capture
 * and recording and asks the strategy to walk the hierarchy on a Handler timer every BURST_SPACING
 * ms until a walk is accepted. Then it switches the strategy to the interface-active state. Each
 * further busy layout change restarts the timer, so the walk waits for a quiet gap. Detaching only
 * clears timerRunning, so a callback that is already posted still reports that interface activity
 * ended but requests no walk.
 */
package com.mitetia.mobileReplay.recorder;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;

public class ScheduledHandsOffLayoutChangeBurst extends ScheduledTouchSensitiveStrategyBaseState
{
	public static final int BURST_SPACING = 250; // 250ms between walk requests
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this state, and walkerWaiter runs on that thread.
	 */
	Handler layoutActivityTimer;
	/**
	 * Cleared only by stopTimer; walkerWaiter reads it to decide whether to attempt a walk or end
	 * the loop.
	 */
	boolean timerRunning;
	WeakReference<LayoutAwareCaptureStrategy> captureStrategyWeakReference;

	// the state this burst was entered from; not set when entered from another burst
	ScheduledTouchSensitiveCaptureStrategy.ScheduledTouchSensitiveStrategyState previousState;
	
	public ScheduledHandsOffLayoutChangeBurst(LayoutAwareCaptureStrategy captureStrategy, ScheduledTouchSensitiveCaptureStrategy.ScheduledTouchSensitiveStrategyState previousState)
	{
		super(captureStrategy);
		layoutActivityTimer = new Handler();
		timerRunning = true;
		captureStrategyWeakReference = new WeakReference<>(captureStrategy);
		if((previousState instanceof ScheduledHandsOffLayoutChangeBurst) == false)
		{
			this.previousState = previousState;
		}

		// The first walk attempt is posted BURST_SPACING ms after construction.
		restartTimer(); // kick off the walk timer
	}

	@Override
	public void onEnterState()
	{
		super.onEnterState();
		// setState has already made this burst the current state, so the strategy's
		// onInterfaceActivity reaches the no-op override below and only the walker is notified.
		if(captureStrategyWeakReference.get() != null)
		{
			captureStrategyWeakReference.get().onInterfaceActivity();
		}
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
	public void onInterfaceActivity()
	{
		// do nothing -- intentional override to suppress bubble up at this level
	}

	@Override
	public void onDetach()
	{
		Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "ScheduledHandsOffLayoutChangeBurst is detaching from the activity");
		stopTimer();

		walkerWaiter = null;
		previousState = null;
	}

	@Override
	public void onLayoutChangeWhileWalkerBusy()
	{
		// Removing and reposting the callback pushes the walk back by a full spacing each time;
		// changes at 0, 100 and 200 ms move the first attempt to 450 ms.
		restartTimer();
		if(captureStrategyWeakReference.get() != null)
		{
			captureStrategyWeakReference.get().onInterfaceActivity();
		}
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
	
	Runnable walkerWaiter = new Runnable()
	{
		@Override
		public void run()
		{
			// Reported before timerRunning is checked, so the walker hears that activity ended
			// even after stopTimer.
			if(captureStrategyWeakReference.get() != null)
			{
				captureStrategyWeakReference.get().onInterfaceActivityEnded();
			}
			if(timerRunning)
			{
				LayoutAwareCaptureStrategy captureStrategy = captureStrategyWeakReference.get();
				if(captureStrategy != null && captureStrategy.getWalker() != null)
				{
					// True means the walk was accepted and the burst ends. False reposts the
					// callback, so the loop runs until a walk is accepted, the strategy or walker
					// is gone, or the timer is stopped.
					if(captureStrategy.requestWalk())
					{
						Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "The walker [" + captureStrategy.getWalker() + "] has walked the hierarchy");
						
						captureStrategy.setState(new ScheduledHandsOffCaptureInterfaceActive(captureStrategy));
					}
					else
					{
						Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "The walker [" + captureStrategy.getWalker() + "] is busy. Scheduling retry in " + BURST_SPACING + "ms");
						restartTimer();
					}
				}
				else
				{
					// The loop ends here without reposting, because the strategy has been
					// collected or has no walker.
					Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Cancelling walker retry loop...");
				}
			}
			else
			{
				Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "The retry schedule has been cancelled");				
			}
		}
	};
	
	/*
	 * Stop the walk retry loop.
	 */
	private void stopTimer()
	{
		Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Stopping the walker interrogation");

		// The posted callback is not removed; if it runs, it takes the cancelled branch instead of
		// walking.
		timerRunning = false;
	}
	
	/*
	 * Reschedule the walk request.
	 */
	private void restartTimer()
	{
		// cancel any previously scheduled walks
		Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Removing previously scheduled walk request");
		layoutActivityTimer.removeCallbacks(walkerWaiter);
		
		layoutActivityTimer.postDelayed(walkerWaiter, BURST_SPACING);
	}
}

/*
 * Schedules periodic capture requests on a single-thread executor and hands touch, scroll, key and
 * rate-change events to a replaceable state object, which decides whether capture and recording
 * are allowed. Each call to scheduleCapture replaces the previous fixed-rate task, and that task
 * consults the current state on every tick. setState runs the exit and enter hooks only when the
 * state class changes. Subclass constructors set the state and the strategy context before events
 * are delivered, and startCapture reads the rate from that context.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.instrumentation.GlobalActivityListener;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Strategy which schedules a capture at a fixed, configurable rate. Touch,
 * scroll and key events are passed on to the current state.
 */
public class ScheduledTouchSensitiveCaptureStrategy extends CaptureStrategy
	implements ScheduledCaptureRateChangeListener, GlobalActivityListener, View.OnTouchListener, ScheduledTouchSensitiveStateContext
{
	/**
	 * Each event hook receives this strategy as ctx, so a state can request a capture, switch
	 * state or reschedule through it.
	 */
	interface ScheduledTouchSensitiveStrategyState
	{
		void onTouch(View v, MotionEvent event, ScheduledTouchSensitiveStateContext ctx);

		void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx);

		void onEnterState();
		void onExitState();

		void onInterfaceActivity();

		boolean shouldAllowCapture();

		boolean shouldRecord();

		void onDetach();

		void onLayoutChangeWhileWalkerBusy();
	}

	protected StrategyContext scheduledTouchSensitiveStrategyContext;
	/**
	 * Read by the capture task on the executor thread and by event callbacks; onDetach sets it to
	 * null, after which onTouch ignores events.
	 */
	protected ScheduledTouchSensitiveStrategyState state;
	/**
	 * Handle of the current fixed-rate task, kept so that the next scheduleCapture or stopCapture
	 * can cancel it.
	 */
	protected ScheduledFuture<?> scheduledFuture;

	// single worker thread, so capture scheduling tasks run one after another
	ScheduledThreadPoolExecutor executor = new ScheduledSingleThreadExecutor();
	/**
	 * Scroll inactivity period in ms, used while no average touch interval has been measured.
	 */
	static final int DEFAULT_INTERFACE_INACTIVITY_PERIOD = 250;
	/**
	 * A measured average interval is stretched by this factor; an average of 200 ms gives a
	 * timeout of 300 ms.
	 */
	private static final double INTERFACE_INACTIVITY_PERIOD_MULTIPLIER = 1.5;

    interface StrategyContext extends ScheduledCaptureStrategy.StrategyContext
	{
		void setTouchEventListener(View.OnTouchListener listener);
        void setOnScrollListener(AbsListView.OnScrollListener listener);
	}

	/**
	 * @param context		The context used to insert capture data into the session and manage capture in general.
	 */
	ScheduledTouchSensitiveCaptureStrategy(CaptureStrategyContext context, HierarchyWalker walker, InteractionDelayTracker scrollDelayTracker)
	{
		super(context, walker, scrollDelayTracker);
	}
	
	@Override
	void startCapture()
	{
		Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Starting capture");

		scheduleCapture(scheduledTouchSensitiveStrategyContext.getCaptureRate());
	}

	/**
	 * Schedules the instrumented session to capture the user's screen at a fixed rate.
	 * <p/>
	 * This method effectively resets the capture timer; any previously scheduled capture is cancelled.
	 *
	 * @param rate      The rate at which the session should capture the screen.
	 */
	protected void scheduleCapture(int rate)
	{
		// The state is checked on each tick rather than once at scheduling, so a state change
		// stops or resumes capture without rescheduling.
		final Runnable captureTask = new Runnable()
		{
			@Override
			public void run()
			{
				if(state.shouldAllowCapture())
				{
					context.requestCapture();
				}
			}
		};

		// aggressively cancel any scheduled captures
		if(scheduledFuture != null)
		{
			// When reached through updateCaptureRate this runs on the single worker thread itself,
			// and cancel(true) would interrupt that thread; false lets any running tick finish.
			scheduledFuture.cancel(false);
		}

		// Initial delay 0 gives a capture request at once, then one every rate ms; a rate of zero
		// or less makes scheduleAtFixedRate throw IllegalArgumentException.
		scheduledFuture = executor.scheduleAtFixedRate(captureTask, 0, rate, TimeUnit.MILLISECONDS);
		Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, String.format("Scheduled capture at capture rate of %d", rate));

	}

	@Override
	void stopCapture()
	{
		Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Stopping capture");

		if(scheduledFuture != null)
		{
			// cancel(true) also interrupts a tick in progress. The future is kept, so a later
			// scheduleCapture cancels it again with no effect.
			scheduledFuture.cancel(true);
		}
	}

	@Override
	public void onCaptureRateChanged(int captureRate)
	{
		// The new rate is ignored here; the state decides whether to reread it through
		// ctx.updateCaptureRate.
		state.onCaptureRateChanged(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(state != null)
		{
			state.onTouch(v, event, this);
		}
		// Returning false leaves the event unconsumed, so the view still handles it normally.
		return false;
	}

	@Override
	public void captureView()
	{
		context.requestCapture();
	}

	@Override
	public void setState(ScheduledTouchSensitiveStrategyState state)
	{
		// A state of the same class is discarded without hooks; for example, a second running
		// state only logs the "Already in" message.
		if(this.state == null || state.getClass() != this.state.getClass())
		{
			if(this.state != null)
			{
				this.state.onExitState();
			}
			Logging.log
			(
				Logging.LogLevel.DEBUG,
				LogTags.STRATEGY,
				String.format("Entering %s from %s", state.getClass().getSimpleName(), (this.state==null ? "<NO STATE>" : this.state.getClass().getSimpleName()))
			);
			// Assigned before onEnterState so that callbacks made from the enter hook reach the
			// new state.
			this.state = state;
			this.state.onEnterState();
		}
		else
		{
			Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, String.format("Already in %s", this.state.getClass().getSimpleName()));
		}
	}

	@Override
	public void updateCaptureRate()
	{
		// The rate is read on the calling thread, while rescheduling is queued on the executor so
		// it runs in order with other scheduling tasks.
		final int captureRate = scheduledTouchSensitiveStrategyContext.getCaptureRate();
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, String.format("Updating capture rate to %d", captureRate));
				scheduleCapture(captureRate);
			}
		});

	}

	/**
	 * No-op here; ScheduledHandsOnCaptureStrategy overrides it to reschedule at the in-touch rate.
	 */
	@Override
	public void applyInTouchCaptureRate()
	{
		// for overriding if you want...
	}

	@Override
	public void onInterfaceActivity()
	{
		state.onInterfaceActivity();
		walker.onInterfaceActivity();
	}

	@Override
	public void onInterfaceActivityEnded()
	{
		if(walker != null)
		{
			walker.onInterfaceActivityEnded();
		}
	}

	@Override
	void onDetach()
	{
		state = null;
		executor.shutdown();
	}
	
	@Override
	boolean shouldRecord()
	{
		return state.shouldRecord();
	}

	@Override
	public void onScroll()
	{
        updateScrollTimeout();
        state.onInterfaceActivity();
        walker.onInterfaceActivity();
	}

	public long getScrollInactivityTimeOut()
    {
        // Zero means no interval has been measured yet.
        return scrollInterfaceInactivityPeriod == 0 ? DEFAULT_INTERFACE_INACTIVITY_PERIOD : scrollInterfaceInactivityPeriod;
    }

	@Override
    public void onKeyPress()
    {
    	state.onInterfaceActivity();
    }

	@Override
	public void onScrollChanged()
	{
		state.onInterfaceActivity();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		// scroll state changes are ignored
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
        state.onInterfaceActivity();
	}

    private void setScrollInactivityTimeout(long timeout)
    {
        scrollInterfaceInactivityPeriod = timeout;
    }

	private void updateScrollTimeout()
	{
		double averageTouchDiff = scrollDelayTracker.onActionOccurred();
		// NaN leaves the previous timeout unchanged.
		if(!Double.isNaN(averageTouchDiff))
		{
			// The cast truncates: an average of 133.3 ms gives 199.95, stored as 199.
			setScrollInactivityTimeout((long) (averageTouchDiff * INTERFACE_INACTIVITY_PERIOD_MULTIPLIER));
		}
	}
}

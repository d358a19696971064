/*
 * Stopped state for the hands-off strategy, in which no capture and no recording is allowed. A
 * released touch moves the strategy to the running state, and interface activity moves it to the
 * interface-active state. Both moves go through the strategy held by a weak reference, and do
 * nothing once it has been collected.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.MotionEvent;
import android.view.View;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;

public class ScheduledHandsOffCaptureStopped extends ScheduledTouchSensitiveStrategyBaseState
{
	WeakReference<ScheduledHandsOffCaptureStrategy> captureStrategyWeakReference;
	
	public ScheduledHandsOffCaptureStopped(ScheduledHandsOffCaptureStrategy captureStrategy)
	{
		super(captureStrategy);
		captureStrategyWeakReference = new WeakReference<>(captureStrategy);
	}

	@Override
	public void onTouch(View v, MotionEvent event, ScheduledTouchSensitiveStateContext ctx)
	{
		final int action = event.getAction();
		ScheduledHandsOffCaptureStrategy captureStrategy = captureStrategyWeakReference.get();

		// Only ACTION_UP starts capture, so down and move events are ignored and capture begins
		// once the finger lifts.
		if(action == MotionEvent.ACTION_UP && captureStrategy != null)
		{
			captureStrategy.setState(new ScheduledHandsOffCaptureRunning(captureStrategy));
		}
	}

	@Override
	public void onCaptureRateChanged(ScheduledTouchSensitiveStateContext ctx)
	{

	}

	@Override
	public boolean shouldAllowCapture()
	{
		// The fixed-rate capture task checks this on each tick, so a capture that is still
		// scheduled requests nothing while this state is current.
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
        ScheduledHandsOffCaptureStrategy captureStrategy = captureStrategyWeakReference.get();

        if(captureStrategy != null)
        {
            Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, String.format("Interface activity detected in %s. Requesting ScheduledHandsOffCaptureInterfaceActive", getClass().getSimpleName()));
            captureStrategy.setState(new ScheduledHandsOffCaptureInterfaceActive(captureStrategy));
        }
	}

	@Override
	public void onDetach()
	{
		// nothing to do here...
	}
}

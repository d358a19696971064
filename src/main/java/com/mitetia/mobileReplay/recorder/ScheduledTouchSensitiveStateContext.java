/*
 * Callbacks a state uses to capture, switch state or reschedule capture.
 */
package com.mitetia.mobileReplay.recorder;

public interface ScheduledTouchSensitiveStateContext
{

	void captureView();

	void setState(ScheduledTouchSensitiveCaptureStrategy.ScheduledTouchSensitiveStrategyState scheduledTouchSensitiveStrategyState);

	void updateCaptureRate();

	void applyInTouchCaptureRate();

}

/*
 * Flags taps that arrive within one second of the previous tap, and each call restarts the
 * one-second window.
 */
package it.dralefen.sdk.internal;

import android.os.CountDownTimer;

class DralefenTapDebounceTimer extends CountDownTimer {

	private boolean debouncing;

	public DralefenTapDebounceTimer() {
		super(1000, 1000);
	}

	/**
	 * Taps at 0, 600 and 1400 ms return false, true and true, because each call pushes the
	 * window's end further out.
	 */
	public boolean debounce() {
		boolean didDebounce;
		if (this.debouncing) {
			this.cancel();
			this.start();
			didDebounce = true;
		}
		else {
			this.debouncing = true;
			this.start();
			didDebounce = false;
		}

		return didDebounce;
	}

	@Override
	public void onFinish() {
		this.debouncing = false;
	}

	@Override
	public void onTick(long l) {

	}
}

/*
 * Remembers recently heard sonic codes for a time window so that repeats inside it can be
 * detected. A list ordered newest first tracks expiry while a set answers membership, and the two
 * are pruned together.
 */
package com.cyberen.sdk.core.internal.util;

import com.cyberen.sdk.core.internal.Constants;
import com.cyberen.sdk.core.objects.SonicCodeHeard;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class SonicCodeHistory {
	LinkedList<SonicCodeHeard> mList = new LinkedList<SonicCodeHeard>();
	Set<SonicCodeHeard> mCodes = new HashSet<SonicCodeHeard>();
	Long signalHeardCodeTimeout = Constants.SIGNAL_HEARD_REPORT_CODE_TIMEOUT;

	public SonicCodeHistory(Long signalHeardCodeTimeout)
	{
		this.signalHeardCodeTimeout = signalHeardCodeTimeout;
	}

	// Newest codes are at the head; drop expired ones from the tail.
	private void cleanCodes() {
		long now = System.currentTimeMillis();
		// With a 5000 ms timeout, a code heard at 1000 is dropped once now passes 6000.
		while (!mList.isEmpty() && mList.getLast().getTime() + signalHeardCodeTimeout < now) {
			mCodes.remove(mList.getLast());
			mList.removeLast();
		}
	}

	public synchronized void addCode(SonicCodeHeard code) {
		mList.addFirst(code);
		mCodes.add(code);
		if (mList.size() > 0) {
			cleanCodes();
		}
	}

	public synchronized void clear() {
		mCodes.clear();
		mList.clear();
	}

	public synchronized boolean hasHeardCodeAlready(SonicCodeHeard code) {
		// Expired entries are purged before a hit is trusted; a miss records the code.
		if (mCodes.contains(code)) {
			cleanCodes();
			if (mCodes.contains(code)) {
				return true;
			}
		}
		addCode(code);
		return false;
	}
}

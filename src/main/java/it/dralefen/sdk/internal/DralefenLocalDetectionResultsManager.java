/*
 * Buffers detector results between reads. updateResults appends non-null results that are not
 * already present (by equals). getCurrentResults returns only fresh entries and then empties the
 * cache, so each result is handed out at most once.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.lens.DetectorResult;

import java.util.ArrayList;
import java.util.List;

public class DralefenLocalDetectionResultsManager {
	private List<DetectorResult> resultsCache;
	private long expirationTime = EXPIRATION_TIME_MS;
	private static final String TAG = "Dralefen.Detection";

	private static final long EXPIRATION_TIME_MS = 3000;

	/**
	 * Compares against System.currentTimeMillis() with a 3000 window. At now 10000, a timestamp of
	 * 7001 is fresh and 7000 is not, because the comparison is strict.
	 */
	private boolean isFresh(DetectorResult result) {
		return result.getTimestamp() > System.currentTimeMillis() - expirationTime;
	}

	public List<DetectorResult> getCurrentResults() {
		List<DetectorResult> freshResults = new ArrayList<DetectorResult>();
		if (resultsCache != null) {
			for (DetectorResult result : resultsCache) {
				if (result != null && isFresh(result)) {
					freshResults.add(result);
				}
			}
			resultsCache.clear();
		}
		return freshResults;
	}

	public void updateResults(List<DetectorResult> moreResults) {
		if (moreResults != null && !moreResults.isEmpty()) {
			if (this.resultsCache == null) {
				this.resultsCache = new ArrayList<>();
			}

			for (DetectorResult result : moreResults) {
				if (result != null && !this.resultsCache.contains(result)) {
					this.resultsCache.add(result);
				}
			}
		}
	}
}

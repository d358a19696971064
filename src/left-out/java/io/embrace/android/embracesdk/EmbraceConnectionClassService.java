/*
 * Estimates network bandwidth from the size and duration of completed requests, sorts the running
 * average into a ConnectionQuality level, and records each level change with a timestamp.
 * logBandwidth feeds samples into a running mean guarded by lock. It reclassifies after two
 * samples while the quality is still unknown, and otherwise on every fifth sample, when it also
 * resets the mean. A changed level is stored in qualityIntervals and sent to the registered
 * listeners. getQualityIntervals reads the same map under the same lock and turns the recorded
 * changes into time ranges. Listeners live in a copy-on-write set, which is emptied when the
 * memory cleaner calls cleanCollections.
 */
package io.embrace.android.embracesdk;

import com.fernandocejas.arrow.checks.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

import java9.util.stream.StreamSupport;

final class EmbraceConnectionClassService implements ConnectionClassService, MemoryCleanerListener {
    /**
     * Thresholds in kilobits per second. Samples below MINIMUM_BANDWIDTH are dropped, and the
     * averaged value is checked against the other three in increasing order to pick a quality
     * bucket.
     */
    private static final int MINIMUM_BANDWIDTH = 10;
    private static final int POOR_BANDWIDTH = 150;
    private static final int MODERATE_BANDWIDTH = 550;
    private static final int GOOD_BANDWIDTH = 2000;

    /**
     * minimum content length to consider the request for bandwidth
     */
    private static final long MINIMUM_CONTENT_LENGTH = 5_000;

    /**
     * If the network connection has changed, we need to wait this many attempts before posting
     */
    private static final int MINIMUM_SAMPLES_CONNECTION_CHANGE = 5;

    /**
     * If there has not yet been a change, then wait this many requests before setting the
     * initial bandwidth.
     */
    private static final int MINIMUM_SAMPLES_THRESHOLD = 2;

    /**
     * Currently estimated bandwidth of the network
     */
    private volatile ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;

    /**
     * Current bandwidth of a sampling of requests.
     */
    private volatile int currentBandwidthSampling = 0;

    /**
     * Number of samples in the current average bandwidth
     */
    private volatile int numberOfSamples = 0;

    private final Object lock = new Object();
    private final Set<ConnectionQualityListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Maps the wall-clock time of each quality change to the new quality and the average that
     * produced it. It is a TreeMap so that time-window lookups can use floor, ceiling and higher
     * keys, and it is only touched while holding lock.
     */
    private final NavigableMap<Long, ConnectionStat> qualityIntervals;

    EmbraceConnectionClassService(final MemoryCleanerService memoryCleanerService) {
        qualityIntervals = new TreeMap<>();
        // Preconditions rejects a null cleaner before this service registers for cleanCollections
        // callbacks.
        Preconditions.checkNotNull(memoryCleanerService).addListener(this);
    }

    @Override
    public void logBandwidth(long contentLength, long fetchDurationMillis) {
        // Responses under 5,000 bytes add nothing to the average or the sample count.
        if (contentLength < MINIMUM_CONTENT_LENGTH) {
            return;
        }

        // Guard against divide by 0.
        if (fetchDurationMillis <= 0) {
            return;
        }

        // Bytes per millisecond times 8 gives bits per millisecond, which equals kilobits per
        // second. For example, 10,000 bytes in 100 ms is 100 bytes/ms, giving an estimate of 800,
        // which falls in the GOOD bucket.
        double bytesPerMS = contentLength * 1.0 / fetchDurationMillis;

        // Convert to kilobits per second
        double bandwidthEstimate = bytesPerMS  * 8.0;

        if (bandwidthEstimate < MINIMUM_BANDWIDTH) {
            return;
        }
        synchronized (lock) {
            // Incremental mean: the old average times its count, plus the new sample, divided by
            // the new count, and the int cast truncates each time. For example, an average of 300
            // over 1 sample plus a new sample of 500 gives (300 + 500) / 2 = 400.
            currentBandwidthSampling = (int) ((currentBandwidthSampling * numberOfSamples + bandwidthEstimate)
                    / (numberOfSamples + 1));
            numberOfSamples++;
            // The early classification happens on the second sample only while the quality is
            // still UNKNOWN. Every later classification waits for the fifth sample.
            boolean initialConnection = connectionQuality == ConnectionQuality.UNKNOWN
                    && numberOfSamples == MINIMUM_SAMPLES_THRESHOLD;
            if (numberOfSamples == MINIMUM_SAMPLES_CONNECTION_CHANGE || initialConnection) {
                ConnectionQuality oldConnectionQuality = connectionQuality;
                // Captured before the reset below, so the stored interval and the listeners get
                // the average that drove this classification rather than 0.
                int oldBandwidth = currentBandwidthSampling;
                // If we have a new network connection then change connection right away
                if (currentBandwidthSampling <= 0) {
                    connectionQuality = ConnectionQuality.UNKNOWN;
                } else if (currentBandwidthSampling < POOR_BANDWIDTH) {
                    connectionQuality = ConnectionQuality.POOR;
                } else if (currentBandwidthSampling < MODERATE_BANDWIDTH) {
                    connectionQuality = ConnectionQuality.MODERATE;
                } else if (currentBandwidthSampling < GOOD_BANDWIDTH) {
                    connectionQuality = ConnectionQuality.GOOD;
                } else if (currentBandwidthSampling > GOOD_BANDWIDTH) {
                    connectionQuality = ConnectionQuality.EXCELLENT;
                }

                // Restart the sampling of new bandwidth
                if (numberOfSamples == MINIMUM_SAMPLES_CONNECTION_CHANGE) {
                    // Only a five-sample round restarts the mean. After the early two-sample
                    // classification, samples keep adding to the same mean until the fifth.
                    currentBandwidthSampling = 0;
                    numberOfSamples = 0;
                }

                // If the quality is unchanged, nothing is recorded and no listener is called.
                if (connectionQuality != oldConnectionQuality) {
                    qualityIntervals.put(System.currentTimeMillis(), new ConnectionStat(connectionQuality, oldBandwidth));
                    EmbraceLogger.logDebug("Connection quality change to " + connectionQuality);
                    // Listeners run while lock is held, so a slow listener delays other
                    // logBandwidth and getQualityIntervals callers.
                    notifyListeners(oldConnectionQuality, connectionQuality, oldBandwidth);
                }
            }
        }
    }

    @Override
    public void addListener(final ConnectionQualityListener connectionQualityListener) {
        listeners.add(connectionQualityListener);
        try {
            // A newly added listener is called straight away with the current quality as both old
            // and new value, plus the current partial average. Any exception it throws is only
            // logged, and the listener stays registered.
            connectionQualityListener.onConnectionQualityChange(connectionQuality, connectionQuality,
                    currentBandwidthSampling);
        } catch (Exception ex) {
            EmbraceLogger.logDebug("Failed to notify ConnectionQualityListener", ex);
        }
    }

    @Override
    public void removeListener(final ConnectionQualityListener connectionQualityListener) {
        listeners.remove(connectionQualityListener);
    }

    /**
     * Builds intervals for the window from startMs to endMs. The first comes from the change at or
     * before startMs and ends at the first change at or after startMs. Then each change inside the
     * window gets an interval ending at the next recorded change, or at endMs if there is none.
     * For example, with changes at 100 and 300 and a window of 200 to 400, the result is 100–300
     * and 300–400.
     */
    @Override
    public List<ConnectionQualityInterval> getQualityIntervals(long startMs, long endMs) {
        synchronized (lock) {
            List<ConnectionQualityInterval> connectionQualityIntervals = new ArrayList<>();
            Map.Entry<Long, ConnectionStat> previousInterval = qualityIntervals.floorEntry(startMs);

            // if there was an interval before the window started, need to attach it
            if (previousInterval != null) {
                Long previousKey = qualityIntervals.ceilingKey(startMs);
                ConnectionStat previousConnectionStat = previousInterval.getValue();
                ConnectionQualityInterval qualityInterval = new ConnectionQualityInterval(previousInterval.getKey(),
                        previousKey != null ? previousKey : endMs, previousConnectionStat.connectionQuality,
                        previousConnectionStat.bandwidth);
                connectionQualityIntervals.add(qualityInterval);
            }

            for (Map.Entry<Long, ConnectionStat> range : qualityIntervals.subMap(startMs, endMs).entrySet()) {
                long key = range.getKey();
                Long nextKey = qualityIntervals.higherKey(key);
                ConnectionStat connectionStats = range.getValue();
                ConnectionQualityInterval qualityInterval = new ConnectionQualityInterval(key, nextKey != null ? nextKey : endMs,
                        connectionStats.connectionQuality, connectionStats.bandwidth);
                connectionQualityIntervals.add(qualityInterval);
            }
            return connectionQualityIntervals;
        }
    }

    private void notifyListeners(final ConnectionQuality oldQuality, final ConnectionQuality newQuality, final int bandwidth) {
        // The stream walks the copy-on-write set's snapshot, so listeners added or removed during
        // notification don't affect this pass. Each listener's exception is logged and the
        // remaining listeners still run.
        StreamSupport.stream(listeners).forEach(listener -> {
            try {
                listener.onConnectionQualityChange(oldQuality, newQuality, bandwidth);
            } catch (Exception ex) {
                EmbraceLogger.logDebug("Failed to notify ConnectionQualityListener", ex);
            }
        });
    }

    @Override
    public void cleanCollections() {
        // Only the listeners are dropped. The recorded intervals and the running average are kept.
        listeners.clear();
    }

    /**
     * Holds the quality and the bandwidth stored for one change time in qualityIntervals.
     */
    private class ConnectionStat {
        private final ConnectionQuality connectionQuality;
        private final int bandwidth;

        private ConnectionStat(final ConnectionQuality connectionQuality, final int bandwidth) {
            this.connectionQuality = connectionQuality;
            this.bandwidth = bandwidth;
        }
    }
}

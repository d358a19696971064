/*
 * Batches analytics uploads with a 10-second CountDownTimer. trackEvent stores the event on a new
 * thread through the storage manager, then starts the timer if GDPR compliance allows and it is
 * not already running. When the timer finishes, onFinish checks storage for valid events, starts
 * the upload service and restarts the timer, so uploads repeat every 10 seconds while valid events
 * remain and stop once none are left. The running flag is the state these paths share.
 */
package it.dralefen.sdk.internal.analytics;

import android.content.Context;
import android.os.CountDownTimer;

import it.dralefen.sdk.internal.DralefenGDPRComplianceManagerInternal;
import it.dralefen.sdk.internal.util.Logging;

import java.util.Map;

public class AnalyticsCoordinator extends CountDownTimer {

    private static final String TAG = "Dralefen.Analytics";

    private static final long DURATION_MS = 10000;
    /**
     * The timer ticks every 2 seconds, but onTick does nothing; only the finish after 10 seconds
     * has an effect.
     */
    private static final long INCREMENT_MS = 2000;

    private final AnalyticsStorageManager storageManager;
    private final DralefenGDPRComplianceManagerInternal gdprComplianceManager;
    private final Context context;
    /**
     * True from start until onFinish; it keeps scheduleUpload from restarting a timer that is
     * already counting.
     */
    boolean running;

    public AnalyticsCoordinator(final Context context, final AnalyticsStorageManager storageManager, final DralefenGDPRComplianceManagerInternal gdprComplianceManager) {
        super(DURATION_MS, INCREMENT_MS);
        this.context = context;
        this.storageManager = storageManager;
        this.gdprComplianceManager = gdprComplianceManager;
    }

    /**
     * onFinish
     * <p>
     * Timer complete event. Mark the timer as stopped and, if valid events are stored,
     * dispatch the analytics upload service and schedule the next run.
     */
    @Override
    public void onFinish() {
        Logging.getInstance().d(TAG, "onFinish");

        // Cleared before scheduleUpload below, so that call can start the timer again.
        running = false;

        if (context != null) {
            boolean hasEvents = storageManager.hasValidEvents();
            // With no valid events the timer stays stopped until the next trackEvent schedules it.
            if (hasEvents) {
                triggerUpload(context);
                scheduleUpload();
            }
        }
    }

    public void trackEvent(final AnalyticsEvent event) {
        Logging.getInstance().d(TAG, "trackEvent: " + ((event != null) ? event.toString() : "null"));

        storeEventAsync(event, null);

        scheduleUpload();
    }

    @Override
    public void onTick(long l) { }

    void triggerUpload(Context context) {
        try {
            // An IllegalStateException from starting the service is swallowed, so onFinish still
            // goes on to reschedule.
            AnalyticsUploadService.startUploadService(context);
        } catch (IllegalStateException e) {
        }
    }

    void scheduleUpload() {
        // Without compliance no timer is started, so events are still stored but no upload is
        // triggered from here.
        if (!gdprComplianceManager.isGDPRCompliant()) {
            return;
        }

        if (!running) {
            running = true;
            this.start();
        }
    }

    public void trackEvent(final AnalyticsEvent event, final Map<String, Object> params) {
        Logging.getInstance().d(TAG, "trackEvent (with params): " + ((event != null) ? event.toString() : "null"));

        storeEventAsync(event, params);

        scheduleUpload();
    }

    /**
     * A null event is dropped; otherwise dimensions with null values are skipped and the rest go
     * through addCustomDimension, which keeps only keys the event allows, before the event is
     * written on its own thread.
     */
    void storeEventAsync(final AnalyticsEvent event, final Map<String, Object> dimensions) {
        if (event != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dimensions != null) {
                        for (String key : dimensions.keySet()) {
                            Object value = dimensions.get(key);
                            if (value != null) {
                                event.addCustomDimension(key, value);
                            }
                        }
                    }

                    storageManager.storeEvent(event);
                }
            }).start();
        }
    }

}

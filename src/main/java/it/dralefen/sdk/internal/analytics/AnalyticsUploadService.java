/*
 * Uploads stored analytics events on the IntentService worker thread. startUploadService starts
 * it, onCreate fills the injected fields, and onHandleIntent sends the pending batches. Batches
 * are first collected and marked ready. Each is then wrapped in an AnalyticsMessage with session
 * data and posted. Sent batches are deleted. Failed ones get their fail count raised and are
 * marked not ready. Invalid events are purged after every run that passes the GDPR check.
 */
package it.dralefen.sdk.internal.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import it.dralefen.sdk.internal.FingerprintManager;
import it.dralefen.sdk.internal.LabsManager;
import it.dralefen.sdk.internal.DralefenContext;
import it.dralefen.sdk.internal.DralefenGDPRComplianceManagerInternal;
import it.dralefen.sdk.internal.DralefenUserPreferences;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.di.DralefenInject;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsUploadService extends IntentService {

	private static final String TAG = "Dralefen.Analytics";

	@DralefenInject
	public ConfigManager configManager;
	@DralefenInject
	public BaseEventPublisher publisher;
	@DralefenInject
	public AnalyticsStorageManager storageManager;
	@DralefenInject
	public DralefenGDPRComplianceManagerInternal gdprComplianceManager;
	@DralefenInject
	public DralefenUserPreferences userPreferences;

	@DralefenInject
	public FingerprintManager fingerprintManager;
	@DralefenInject
	public LabsManager labsManager;

	public AnalyticsUploadService() {
		super(TAG);
	}

	static void startUploadService(Context context) {
		Intent intent = new Intent(context, AnalyticsUploadService.class);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection must happen here, before any intent is handled, since onHandleIntent reads the
		// injected fields.
		DralefenContext.getShared().getInjector().inject(this);
		Logging.getInstance().d(TAG, "onCreate");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logging.getInstance().d(TAG, "onHandleIntent");
		// Without GDPR compliance nothing is sent or purged, and stored events stay queued.
		if (!gdprComplianceManager.isGDPRCompliant()) {
			return;
		}

		List<List<AnalyticsEvent>> pendingEventBatches = getPendingEventBatches();
		for (List<AnalyticsEvent> batch : pendingEventBatches) {
			// Session data is rebuilt for every batch, so each message carries current app and
			// device values.
			AnalyticsMessage message = new AnalyticsMessage(userPreferences, configManager, fingerprintManager, labsManager, batch).populateSessionData(this);
			boolean success = publisher.postEventMessage(message);
			if (success) {
				storageManager.deleteEvents(batch);
			}
			else {
				// Failed batches stay stored, with their fail count raised and their status set
				// back to not ready.
				storageManager.incrementFailCount(batch);
				storageManager.updateStatus(batch, false);
			}
		}
		storageManager.deleteInvalidEvents();
	}

	/**
	 * Fetches again only while a fetch returns at least MAX_SIZE_EVENT_QUEUE events. With fetches
	 * of 1000, 1000 and 500, it collects all three and stops after the third. Each non-empty batch
	 * is marked ready before the next fetch.
	 */
	List<List<AnalyticsEvent>> getPendingEventBatches() {
		List<List<AnalyticsEvent>> pendingEventBatches = new ArrayList<>();
		int queueSize = 0;
		do {
			List<AnalyticsEvent> batch = storageManager.getEvents();
			queueSize = batch != null ? batch.size() : 0;
			if (queueSize > 0) {
				storageManager.updateStatus(batch, true);
				pendingEventBatches.add(batch);
			}
		}
		while (queueSize >= AnalyticsMessage.MAX_SIZE_EVENT_QUEUE);
		return pendingEventBatches;
	}

}

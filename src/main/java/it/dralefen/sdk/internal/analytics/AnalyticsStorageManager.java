/*
 * Storage contract for queued analytics events. The upload service fetches batches and marks them
 * ready or not ready, then deletes sent batches or records their failures.
 */
package it.dralefen.sdk.internal.analytics;

import java.util.List;

public interface AnalyticsStorageManager {

	public void deleteInvalidEvents();
	public void deleteAllEvents();
	public void deleteEvents(List<AnalyticsEvent> eventBatch);

	public List<AnalyticsEvent> getEvents();
	public void incrementFailCount(List<AnalyticsEvent> batch);
	public boolean hasValidEvents();
	public void updateStatus(List<AnalyticsEvent> batch, boolean isReady);
	public void storeEvent(AnalyticsEvent event);

}

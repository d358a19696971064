/*
 * Turns event descriptors into AnalyticsEvent objects and passes them to the AnalyticsCoordinator.
 * The "App Launch - success" action is stored through storeEventAsync without checking whether
 * analytics is enabled. Every other event goes through dispatchEvent, which drops it when
 * analytics is disabled and otherwise tracks it, optionally showing a debug toast.
 */
package it.dralefen.sdk.internal.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import it.dralefen.sdk.internal.DralefenDebug;
import it.dralefen.sdk.internal.config.ConfigManager;

import java.util.Map;

import org.json.JSONException;

public class EventReporterImpl implements EventReporter {

	private final Context context;
	private final ConfigManager configManager;
	private final AnalyticsCoordinator coordinator;

	public EventReporterImpl(Context context, ConfigManager configManager, AnalyticsCoordinator coordinator) {
		assert context != null;
		assert configManager != null;
		assert coordinator != null;

		this.context = context;
		this.configManager = configManager;
		this.coordinator = coordinator;
	}

	@Override
	public void stop() {
		this.coordinator.cancel();
	}

	@Override
	public void track(final BaseEventDescriptor descriptor) {
		// Store app launch
		if (descriptor.getAction() == "App Launch - success") {
			AnalyticsEvent event = AnalyticsEvent.initWithDescriptor(descriptor);
			this.coordinator.storeEventAsync(event, null);
			return;
		}

		// track all other events

		AnalyticsEvent event = AnalyticsEvent.initWithDescriptor(descriptor);
		dispatchEvent(event, null);
	}

	private void dispatchEvent(AnalyticsEvent event, Map<String, Object> customDimensions) {
		// The flag is read for every event, so toggling analytics in the config applies to the
		// next tracked event.
		boolean enabled = configManager != null && configManager.isAnalyticsEnabled();
		if (!enabled) {
			return;
		}

		if (event != null) {
			this.coordinator.trackEvent(event, customDimensions);
			if (DralefenDebug.getInstance().areDebugToastsEnabled()) {
				showDebugToast(event);
			}
		}
	}

	private void showDebugToast(final AnalyticsEvent event) {
		if (context != null) {
			// Toasts must be shown on the main thread, so the display is posted to the main looper
			// from whatever thread called track.
			Handler mainThread = new Handler(Looper.getMainLooper());
			mainThread.post(new Runnable() {

				@Override
				public void run() {
					try {
						int length = Toast.LENGTH_SHORT;
						int indentSpaces = 4;
						// Shows the event as four-space indented JSON; a JSONException just skips
						// the toast.
						Toast.makeText(context, event.toString(indentSpaces), length).show();
					}
					catch (JSONException e) {
					}
				}

			});
		}
	}

	@Override
	public void track(final BaseEventDescriptor descriptor, String jobId, Map<String, Object> customDimensions) {
		AnalyticsEvent event = AnalyticsEvent.initWithDescriptor(descriptor);
		// Only this overload sets a job id on the event.
		event.setJobId(jobId);
		dispatchEvent(event, customDimensions);
	}

	@Override
	public void track(final BaseEventDescriptor descriptor, Map<String, Object> customDimensions) {
		AnalyticsEvent event = AnalyticsEvent.initWithDescriptor(descriptor);
		dispatchEvent(event, customDimensions);
	}

}

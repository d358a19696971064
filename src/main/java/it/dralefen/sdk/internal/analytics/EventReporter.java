/*
 * Entry point for recording analytics events from a descriptor, optionally with a job id or custom
 * dimensions, plus stop to end reporting.
 */
package it.dralefen.sdk.internal.analytics;

import java.util.Map;

public interface EventReporter {

    void stop();

	void track(BaseEventDescriptor descriptor);

	void track(BaseEventDescriptor descriptor, String jobId, Map<String, Object> customDimensions);

	void track(BaseEventDescriptor descriptor, Map<String, Object> customDimensions);

}

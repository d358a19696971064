package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.EventReporter;

/**
 * Class to keep track of the singletons across the SDK.
 */
public class SharedInstanceManager {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still share one
     * instance.
     */
    private static SharedInstanceManager sharedInstanceManager;

    public static synchronized SharedInstanceManager getInstance() {
        if (sharedInstanceManager == null) {
            sharedInstanceManager = new SharedInstanceManager();
        }
        return sharedInstanceManager;
    }

    // Singletons instances across the SDK
    private EventReporter eventReporter;

    public EventReporter getEventReporter() {
        return eventReporter;
    }

    /**
     * The reporter is null until it is set here, so callers of getEventReporter must handle null.
     */
    public void setEventReporter(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }
}

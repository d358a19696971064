package com.mitetia.sdk.events;

/**
 * The receiving side of EventPublisher; it is handed the event rebuilt from the broadcast.
 */
public interface EventSubscriber {

    /**
     * This method will be called when an event is observed.
     *
     * @param event The {@link LifecycleEvent}.
     */
    public void onEventReceived(LifecycleEvent event);
}

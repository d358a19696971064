package com.mitetia.sdk.events;

/**
 * Lets a LifecycleEvent be sent without the sender knowing which subscribers will receive it.
 */
public interface EventPublisher {

    /**
     * Fires a {@link LifecycleEvent} that will be received by the
     * {@link EventSubscriber}.
     *
     * @param event An Event to be published.
     */
    public void publishEvent(LifecycleEvent event);
}

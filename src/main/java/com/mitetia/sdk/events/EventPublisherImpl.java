package com.mitetia.sdk.events;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Publishes events as local broadcasts in the app of the context given at construction, where
 * the app's receivers register for them.
 */
public class EventPublisherImpl implements EventPublisher {

    private final Context context;

    public EventPublisherImpl(Context context) {
        this.context = context;
    }

    @Override
    public void publishEvent(LifecycleEvent event) {
        // Delivery is asynchronous, so subscribers see the event only after this call has
        // returned.
        LocalBroadcastManager.getInstance(context).sendBroadcast(event.toIntent());
    }
}

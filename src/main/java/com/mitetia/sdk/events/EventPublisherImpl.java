package com.mitetia.sdk.events;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Publishes events as system broadcasts through the context given at construction, and as local
 * broadcasts in its app, where the app's receivers register for them.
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
        context.sendBroadcast(event.toIntent());
        LocalBroadcastManager.getInstance(context).sendBroadcast(event.toIntent());
    }
}

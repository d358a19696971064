/*
 * Receives broadcasts with the action "com.mitetia.sdk.lifecycleEvent" and logs the event type
 * each one carries. onReceive rebuilds a LifecycleEvent from the intent's "EVENT_TYPE" extra and
 * passes it to onEventReceived, which does the logging.
 */
package com.mitetia.sdk.events;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class EventSubscriberImpl extends BroadcastReceiver implements EventSubscriber {

    public EventSubscriberImpl(Application application) {
        IntentFilter filter = new IntentFilter("com.mitetia.sdk.lifecycleEvent");
        // The receiver registers itself here, so it starts listening as soon as it is built and
        // needs no separate start call.
        application.registerReceiver(this, filter);
    }

    @Override
    public void onEventReceived(LifecycleEvent event) {
        Logging.log(Logging.LogLevel.INFO, LogTags.SDK_COMMON, String.format("Event received: %s", event.getEventType()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventType = intent.getStringExtra("EVENT_TYPE");
        LifecycleEvent event = new LifecycleEvent(LifecycleEvent.EventType.fromValue(eventType));
        onEventReceived(event);
    }
}

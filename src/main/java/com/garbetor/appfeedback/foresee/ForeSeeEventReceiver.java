/*
 * Receives SDK lifecycle broadcasts, rebuilds a LifecycleEvent from the intent's "EVENT_TYPE"
 * extra, and handles it as an EventSubscriber would. Invite acceptance and decline are reported to
 * AnalyticsDataLayer as "survey accept" and "survey decline", while other types produce no
 * tracking. Every event that reaches onEventReceived is logged at INFO level, whether or not a
 * branch matched.
 */
package com.garbetor.appfeedback.foresee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelio.Meldelio;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.events.EventSubscriber;
import com.mitetia.sdk.events.LifecycleEvent;
import com.garbetor.core.analytics.AnalyticsDataLayer;

public class ForeSeeEventReceiver extends BroadcastReceiver
		implements EventSubscriber {

	/**
	 * Static, so each new receiver replaces the activity seen by all instances.
	 */
	private static Activity startActivity;

	@Override
	public void onEventReceived(LifecycleEvent event) {
		Meldelio.evaluateEvent(this, "onEventReceived", new Object[]{event});

		if (event.getEventType() == LifecycleEvent.EventType.INVITE_ACCEPTED) {
			AnalyticsDataLayer.trackEvent("survey accept");

		} else if (event.getEventType() == LifecycleEvent.EventType.INVITE_DECLINED) {
				AnalyticsDataLayer.trackEvent("survey decline");
		} else if (event.getEventType() == LifecycleEvent.EventType.INVITE_PRESENTED) {
			// Invite Presented
			// The invite is shown to the user
		}
		// Logged for every event type, including those with no branch above.
		Logging.log(Logging.LogLevel.INFO, LogTags.SDK_COMMON, String.format(
				"Event received: %s", event.getEventType()));

	}

	public ForeSeeEventReceiver(Activity startActivity) {
		ForeSeeEventReceiver.startActivity = startActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Meldelio.evaluateEvent(this, "onReceive", new Object[]{context, intent});

		// The event type arrives as a string extra and is mapped back to an EventType before being
		// handled.
		String eventTypeString = intent.getStringExtra("EVENT_TYPE");

		LifecycleEvent event = new LifecycleEvent(
				LifecycleEvent.EventType.fromValue(eventTypeString));
		onEventReceived(event);

	}

}

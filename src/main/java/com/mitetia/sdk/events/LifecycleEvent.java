/*
 * Builds a broadcast Intent that names one invitation outcome, and reads that name back into an
 * EventType.
 */
package com.mitetia.sdk.events;

import android.content.Intent;

/** A survey lifecycle event, carried in a broadcast as the "EVENT_TYPE" extra. */
public class LifecycleEvent {
    public static final String ACTION = "com.mitetia.sdk.lifecycleEvent";

    public enum EventType {
        INVITE_PRESENTED, INVITE_ACCEPTED, INVITE_DECLINED;

        /** Null for a missing or unknown value. */
        public static EventType fromValue(String value) {
            // The match is exact and case-sensitive, so "INVITE_ACCEPTED" gives INVITE_ACCEPTED,
            // while "invite_accepted" and null both fall through to null.
            for (EventType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final EventType eventType;

    public LifecycleEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Intent toIntent() {
        // Stores the constant's name as a string extra, which EventType.fromValue turns back into
        // the constant.
        return new Intent(ACTION).putExtra("EVENT_TYPE", eventType.name());
    }
}

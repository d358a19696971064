/*
 * Base for every event payload. The subclass's event name names the event in the log and also
 * drives equality.
 */
package com.mitetia.mobileReplay.domain;

/** The payload of a session event; its name tells the kind apart in the event log. */
public abstract class SessionEventData {
    public abstract String getEventName();

    @Override
    public boolean equals(Object o) {
        // Equality uses only the event name, so two OrientationEventData with different angles
        // compare equal.
        return o instanceof SessionEventData && getEventName().equals(((SessionEventData) o).getEventName());
    }

    @Override
    public int hashCode() {
        return getEventName().hashCode();
    }
}

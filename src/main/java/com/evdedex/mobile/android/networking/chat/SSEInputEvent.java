/*
 * Immutable pair of an event's data text and its last event id, as passed to
 * EventSourceHandler.onMessage; equals and hashCode use both fields, and null fields are allowed.
 */
package com.evdedex.mobile.android.networking.chat;

public class SSEInputEvent {
    public final String data;
    public final String lastEventId;

    public SSEInputEvent(String data, String lastEventId) {
        this.data = data;
        this.lastEventId = lastEventId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SSEInputEvent that = (SSEInputEvent) o;

        // Each side of the && is true when that field is null in both events or equal in both.
        return !(data != null ? !data.equals(that.data) : that.data != null) && !(lastEventId != null ? !lastEventId.equals(that.lastEventId) : that.lastEventId != null);

    }

    @Override
    public int hashCode() {
        int result = data != null ? data.hashCode() : 0;
        // Combines the two field hashes with the factor 31, using 0 for a null field.
        result = 31 * result + (lastEventId != null ? lastEventId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SSEInputEvent{" +
                "data='" + data + '\'' +
                ", lastEventId='" + lastEventId + '\'' +
                '}';
    }
}

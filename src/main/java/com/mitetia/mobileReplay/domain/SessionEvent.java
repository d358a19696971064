/*
 * Pairs a payload with its timestamp and with a name copied from the payload, and that name is
 * what lets the log be read back. The nested deserializer reads the name, maps it to a payload
 * class and has Gson build the payload as that class. The name must match a case in the switch, or
 * reading fails.
 */
package com.mitetia.mobileReplay.domain;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** A timed event of a replay session: a touch, a capture, a rotation, a session start. */
public class SessionEvent<T extends SessionEventData> {
    private String name;
    private long timestamp;
    private T data;

    public SessionEvent(T data, long timestamp) {
        // The name is read from data, so a null payload throws NullPointerException here.
        this.name = data.getEventName();
        this.data = data;
        this.timestamp = timestamp;
    }

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Picks the data's class from the event's name. */
    public static class SessionEventDeserializer implements JsonDeserializer<SessionEvent> {
        @Override
        public SessionEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            Class<? extends SessionEventData> type;
            switch (object.get("name").getAsString()) {
                case "touch": type = TouchEventData.class; break;
                case "sessionStart": type = SessionStartEventData.class; break;
                case "deviceRotation": type = DeviceRotationEventData.class; break;
                case "orientation": type = OrientationEventData.class; break;
                case "image": type = ImageEventData.class; break;
                // An unknown name aborts parsing of the whole document, not just this event.
                default: throw new JsonParseException("Unknown event " + object.get("name"));
            }
            // Passing the class chosen above makes the payload come back as that subclass.
            SessionEventData data = context.deserialize(object.get("data"), type);
            return new SessionEvent<>(data, object.get("timestamp").getAsLong());
        }
    }
}

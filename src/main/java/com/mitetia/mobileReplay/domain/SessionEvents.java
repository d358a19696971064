/*
 * Maps a group-and-session key to that session's event list, so one object can hold several
 * sessions. Lists are handed out live for callers to fill. Gson then writes the map under its
 * events field, and the nested deserializer rebuilds each list through SessionEvent's
 * deserializer.
 */
package com.mitetia.mobileReplay.domain;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The event lists of sessions, by group and session id. */
public class SessionEvents {
    /**
     * LinkedHashMap keeps the sessions in insertion order when they are written out.
     */
    private Map<String, List<SessionEvent>> events = new LinkedHashMap<>();

    private static String key(String groupId, String sessionId) {
        // Group g1 and session s2 give g1/s2.
        return groupId + "/" + sessionId;
    }

    public void setEvents(String groupId, String sessionId, List<SessionEvent> sessionEvents) {
        // Replaces any list already stored for the session.
        events.put(key(groupId, sessionId), sessionEvents);
    }

    /** The session's list, made empty on first use so that callers can add to it. */
    public List<SessionEvent> getEvents(String groupId, String sessionId) {
        List<SessionEvent> list = events.get(key(groupId, sessionId));
        if (list == null) {
            list = new ArrayList<>();
            events.put(key(groupId, sessionId), list);
        }
        return list;
    }

    public static class SessionEventsDeserializer implements JsonDeserializer<SessionEvents> {
        @Override
        public SessionEvents deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            SessionEvents sessionEvents = new SessionEvents();
            // Expects the shape Gson writes for the events field: an object whose keys hold arrays
            // of events.
            JsonObject byKey = json.getAsJsonObject().getAsJsonObject("events");
            for (Map.Entry<String, JsonElement> entry : byKey.entrySet()) {
                List<SessionEvent> list = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    list.add((SessionEvent) context.deserialize(element, SessionEvent.class));
                }
                sessionEvents.events.put(entry.getKey(), list);
            }
            return sessionEvents;
        }
    }
}

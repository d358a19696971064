/*
 * Closes a session by merging its recorded event list with the events that image jobs appended to
 * jobQueueEvents.json, persisting the merged set and only then preparing the session's captures.
 * The static Gson instance registers deserializers for SessionEvents, SessionEvent and the
 * SessionEventData hierarchy so polymorphic event data can be read back. When no event JSON is
 * stored, execute does nothing; when any step throws, the error is logged and a
 * DeleteSessionDataTask is started to discard the session.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.SessionEventData;
import com.mitetia.mobileReplay.domain.SessionEvents;
import com.mitetia.mobileReplay.tasks.DeleteSessionDataTask;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.json.CustomJsonProcessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EndSessionJob extends AbstractQueueableSessionJob {

    /**
     * Replaced on each execute that finds event JSON; until then it holds only what
     * setSessionEvents put there, or null.
     */
    private SessionEvents sessionEvents;

    private static Gson gson = new GsonBuilder().registerTypeAdapter(SessionEvents.class,
            new SessionEvents.SessionEventsDeserializer())
            .registerTypeAdapter(SessionEvent.class,
                    new SessionEvent.SessionEventDeserializer())
            .registerTypeHierarchyAdapter(SessionEventData.class, new CustomJsonProcessor())
            .create();

    public EndSessionJob(String groupId, String sessionId) {
        super(groupId, sessionId);
    }

    public EndSessionJob(){
        super();
    }

    public SessionEvents getSessionEvents() {
        return sessionEvents;
    }

    public void setSessionEvents(SessionEvents sessionEvents) {
        this.sessionEvents = sessionEvents;
    }

    @Override
    public void execute(Application application, SessionRepository sessionRepository) {
        try {
            String json = sessionRepository.retrieveSessionEventJson(groupId, sessionId);
            if(json != null){
                // The anonymous TypeToken subclass keeps the generic List<SessionEvent> type, so
                // Gson builds each element through the registered SessionEvent deserializer.
                Type elementType = new TypeToken<List<SessionEvent>>() {}.getType();
                List<SessionEvent> events = gson.fromJson(json, elementType);

                sessionEvents = new SessionEvents();
                sessionEvents.setEvents(groupId, sessionId, events);

                SessionEvents jobQueueEvents = sessionRepository.retrieveSessionEvents(groupId, sessionId, "jobQueueEvents.json");

                // Queue events are appended after the recorded ones; the merge only reaches the
                // persisted object if getEvents returns the stored list rather than a copy.
                sessionEvents.getEvents(groupId, sessionId).addAll(jobQueueEvents.getEvents(groupId, sessionId));

                sessionRepository.persistSessionEvents(groupId, sessionId, sessionEvents);
                // Captures are prepared only after the merged events have been written.
                sessionRepository.prepareSessionCaptures(groupId, sessionId);
            } 
        } catch (Exception e) {
            Logging.alwaysLog(Logging.LogLevel.ERROR, LogTags.DATA_CAPS, "There was a problem saving the capture file. Session will be deleted", e);
            // Any exception in the block above, including one from persisting or preparing
            // captures, sends the whole session to deletion.
            DeleteSessionDataTask deleteTask = new DeleteSessionDataTask(application, groupId, sessionId);
            deleteTask.execute();
        }
    }

    @Override
    public String getShortDescription() {
        return "End session";
    }

    @Override
    public String getDescription() {
        return String.format("[groupId => %s, sessionId => %s]", groupId, sessionId);
    }
}

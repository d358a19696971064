package com.mitetia.mobileReplay.recorder;

import com.mitetia.mobileReplay.domain.SessionEvent;

/**
 * An interface for objects that publish page and session events
 */
public interface EventPublisher {
    /**
     * Publishing takes the same ids in the order group then session throughout.
     */
    void publishPageEvent(String clientUuid, String sessionUuid, long timestamp);

    void publishPageEvent(String clientUuid);

    void publishSessionEvent(String clientUuid, String sessionUuid, SessionEvent sessionEvent);
}

/*
 * Receives session events that the touch handler publishes for a group and session.
 */
package com.mitetia.mobileReplay.touchTracking;

import com.mitetia.mobileReplay.domain.SessionEvent;

public interface EventStorage {
  void publishSessionEvent(String sessionGroupId, String sessionId, SessionEvent sessionEvent);
}

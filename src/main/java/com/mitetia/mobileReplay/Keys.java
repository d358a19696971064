/*
 * Shared string keys naming a preferences store and a session state entry.
 */
package com.mitetia.mobileReplay;

public interface Keys {
    String PREFERENCES_KEY = "FS_REPLAY_LIB";
    String SESSION_STATE = "SESSION_STATE";
}

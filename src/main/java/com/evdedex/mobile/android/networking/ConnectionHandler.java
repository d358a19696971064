/*
 * Callback contract for receiving the last event id and the reconnection delay.
 */
package com.evdedex.mobile.android.networking;

public interface ConnectionHandler {
	void setLastEventId(String eventId);
	
	void setReconnectionTimeMillis(long reconnectionTime);
}

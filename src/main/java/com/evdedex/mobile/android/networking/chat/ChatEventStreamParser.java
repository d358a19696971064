/*
 * Keeps the data lines of the current event in a buffer and the last id across events. Each call
 * to line must get one line, without its terminator, in stream order. On dispatch the handler gets
 * the joined data and the id; an exception from the handler goes to its onError instead of
 * reaching the reader.
 */
package com.evdedex.mobile.android.networking.chat;

import com.evdedex.mobile.android.networking.ConnectionHandler;

/**
 * Reads a server-sent event stream line by line: "data:" lines build the event, "id:" names it,
 * "retry:" sets the reconnect delay, lines starting with ':' are comments, and an empty line hands
 * the event to the handler.
 */
public class ChatEventStreamParser {

	private final EventSourceHandler handler;
	private final ConnectionHandler connectionHandler;
	private final StringBuilder data = new StringBuilder();
	/**
	 * Not reset on dispatch, so an event without an id line carries the previous id.
	 */
	private String lastEventId;

	public ChatEventStreamParser(EventSourceHandler handler, ConnectionHandler connectionHandler) {
		this.handler = handler;
		this.connectionHandler = connectionHandler;
	}

	public void line(String line) {
		if (line.isEmpty()) {
			dispatch();
			return;
		}
		if (line.startsWith(":")) {
			return;
		}
		int colon = line.indexOf(':');
		// A line without a colon is a field name with an empty value; for example, a bare "data"
		// adds an empty line.
		String field = colon < 0 ? line : line.substring(0, colon);
		String value = colon < 0 ? "" : line.substring(colon + 1);
		// Only one leading space is removed, so "data:  x" keeps " x".
		if (value.startsWith(" ")) {
			value = value.substring(1);
		}
		if ("data".equals(field)) {
			data.append(value).append('\n');
		} else if ("id".equals(field)) {
			lastEventId = value;
		} else if ("retry".equals(field) && value.matches("\\d+")) {
			connectionHandler.setReconnectionTimeMillis(Long.parseLong(value));
		}
	}

	private void dispatch() {
		// A blank line with no data dispatches nothing and leaves the id as it is.
		if (data.length() == 0) {
			return;
		}
		// Drops the final newline, so lines "data: a" and "data: b" give "a\nb".
		String eventData = data.substring(0, data.length() - 1);
		// The buffer is reset before the handler runs, so a failing handler does not leave data
		// behind for the next event.
		data.setLength(0);
		try {
			handler.onMessage(new SSEInputEvent(eventData, lastEventId));
		} catch (Exception e) {
			handler.onError(e);
		}
	}
}

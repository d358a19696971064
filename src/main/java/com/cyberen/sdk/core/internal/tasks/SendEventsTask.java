/*
 * Posts a batch of events as a JSON array to /events and, on success, stamps every event in the
 * batch with the same send date. The list is kept in mEvents so the success handler can update
 * those same objects and return them in the result.
 */
package com.cyberen.sdk.core.internal.tasks;

import android.content.Context;

import com.cyberen.sdk.core.internal.Constants;
import com.cyberen.sdk.core.internal.http.HttpRequest;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicEvent;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendEventsTask extends HTTPTask implements Constants {
	
	// constants
	private static final String PATH = "/events";
	private static final String TAG = "SendEventsTask";
	
	/**
	 * Holds the caller's list itself, not a copy, and the success handler mutates its events.
	 */
	private List<SonicEvent> mEvents;
	
	public SendEventsTask(Context context, HTTPTaskListener listener, List<SonicEvent> events) {
		super(context, 7, listener);
		
		mEvents = events;
		
		JSONArray postData = new JSONArray();
		
		try {
			// Each event's stored JSON text is parsed back into an object; a single unparsable
			// event aborts the constructor with RuntimeException before any request is sent.
			for (SonicEvent sonicEvent : events) {
				postData.put(new JSONObject(sonicEvent.getJsonValue()));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		Log.v(TAG, "Send events: " + PATH + " " + postData.toString());
		
		// execute
		execute(createRequest(context, PATH, HttpRequest.HttpRequestMethod.POST, postData, true));
	}
	
	@Override
	public TaskResult handleFailedResponse(HttpRequest.HttpResponse response) throws Exception {
		Log.d(TAG, "Initialize device failed (" + response.getResponseCode() + "): " + response.getResponseText());
		
		return createTaskResultFailed(response.getResponseText(), null);
	}

	@Override
	public TaskResult handleSuccessfulResponse(HttpRequest.HttpResponse response) throws Exception {
		
		Log.v(TAG, "Successfully posted " + mEvents.size() + " events");
		
		try {
			// set send date on events
			Date sendDate = new Date();
			
			// All events share one Date created once, so their sent times are identical; on
			// failure no event is stamped.
			for (SonicEvent sonicEvent : mEvents) {
				sonicEvent.setSentAt(sendDate);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		// build task result
		TaskResult result = new TaskResult(this, 1, "", mEvents);
		
		return result;
	}
	
}

/*
 * Receives the result of the barcode resolver request and rebroadcasts it as an RLSearchEvent on
 * the default EventBus. A parsed ScanLifeResponse is posted with a true flag. A RetrofitError is
 * logged and becomes an event with a null response and a false flag. Each entry point first hands
 * its name and arguments to Meldelio.evaluateEvent, then defers to the THDWebResponseCallback base
 * before posting.
 */
package com.garbetor.core.utils.redlaser.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.Event;
import com.garbetor.core.events.RLSearchEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.core.utils.redlaser.network.response.ScanLifeResponse;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class handles RedLaser Network ScanLife Api call back.
 * 
 */
public class RLScanLifeWebCallback extends THDWebResponseCallback {

	private static final String TAG = "RLScanLifeWebCallback";
	/**
	 * Holds the most recently posted event and is replaced on every success or failure.
	 */
	private Event event;
	
	@Override
	public void success(Object object, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[] { object, response });
		// The cast assumes the converter produced a ScanLifeResponse; any other type throws
		// ClassCastException before an event is posted.
		success((ScanLifeResponse) object, response);
	}
	
	@Override
	public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[] { error });
		super.failure(error);
		l.e(TAG, error.toString());
		event = new RLSearchEvent(null, false);
		EventBus.getDefault().post(event);
	}

	/**
	 * Success of RedLaser scan life call.
	 *
	 * @param parsedObject the parsed object
	 * @param response the response
	 */
	public void success(ScanLifeResponse parsedObject, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[] { parsedObject, response });
		super.success(parsedObject, response);
		event = new RLSearchEvent(parsedObject, true);
		EventBus.getDefault().post(event);
	}

	
	
}

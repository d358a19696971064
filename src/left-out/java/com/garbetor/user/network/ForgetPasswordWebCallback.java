package com.garbetor.user.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.ForgetPasswordReceivedEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.user.network.response.account.ForgetPassword;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * 
 * Class ForgetPasswordWebCallback to trigger event
 * bus with forget password response
 */
public class ForgetPasswordWebCallback extends THDWebResponseCallback {

	/**
	 * Overrides success(Object, Response) method
	 * 
	 * success method response on success of forget password. It delegates to
	 * success(ForgetPassword, Response), which reads the raw response body
	 * and passes it in the event
	 * 
	 * @param object
	 * @param response
	 */
	@Override
	public void success(Object object, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		// The cast fails if Retrofit hands back anything other than ForgetPassword; the typed
		// overload then reads the raw body rather than using the parsed object.
		success((ForgetPassword)object, response);
	}
	
	/**
	 * Overrides failure method in super class
	 * 
	 * failure method is called when there is an exception
	 * @param error
	 */
	@Override
	public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{error});
		// The error is dereferenced without a null check, so a null error throws before any event
		// is posted.
		l.i(getClass().getSimpleName(), "== ForgetPassword Error ==" + error.getMessage());
		ForgetPasswordReceivedEvent _receivedEvent = new ForgetPasswordReceivedEvent(error.getMessage());
		EventBus.getDefault().post(_receivedEvent);
	}
	
	/**
	 * success method response on success and trigger event bus by passing the
	 * raw response
	 * @param object
	 * @param response
	 */
	public void success(ForgetPassword object, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		super.success(object, response);
		// The returned status is discarded.
		response.getStatus();
		l.i(getClass().getSimpleName(), "== ForgetPassword Success ==" + response.getReason());
		l.i(getClass().getSimpleName(), "== ForgetPassword Success ==" + response.getStatus());
		TypedInput in = response.getBody();
		
		/*
		 *  read the raw response
		 */
        BufferedReader reader = null;
        try {
			// If opening the stream fails, reader stays null and readLine below throws
			// NullPointerException.
			reader = new BufferedReader(new InputStreamReader(in.in()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}   
        StringBuilder buffer = new StringBuilder();        
        String line = null;
        try {
			while ((line = reader.readLine()) != null) {
			    // Every line, including the last, gets a trailing newline, so "a\nb" becomes
			    // "a\nb\n".
			    buffer.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closes whatever stream in.in() returns now; that this is the one the reader used
				// depends on the TypedInput implementation.
				in.in().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		l.i(getClass().getSimpleName(), "==" + buffer.toString());
		// Subscribers get the raw body text, not the parsed ForgetPassword object.
		ForgetPasswordReceivedEvent mForgetPasswordReceivedEvent = new ForgetPasswordReceivedEvent(buffer.toString());
		EventBus.getDefault().post(mForgetPasswordReceivedEvent);
		
	
	}
}

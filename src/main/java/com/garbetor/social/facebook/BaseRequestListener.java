package com.garbetor.social.facebook;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.garbetor.core.utils.logging.l;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Base class for facebook request listeners
 */

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener{

	/**
	 * Every failure callback only logs the message and stack trace; the state object is ignored
	 * and nothing reaches the user, so subclasses must override these to react.
	 */
	public void onFacebookError(FacebookError e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
	}

	public void onIOException(IOException e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
	}

}

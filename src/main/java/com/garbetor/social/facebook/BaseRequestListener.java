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
	 * Every failure callback logs the message and stack trace, then hands onComplete an empty
	 * answer, which the listeners take as a failed request: they end the progress and tell the user.
	 */
	public void onFacebookError(FacebookError e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
		onComplete("", state);
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
		onComplete("", state);
	}

	public void onIOException(IOException e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
		onComplete("", state);
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		l.e("Facebook", e.getMessage());
		e.printStackTrace();
		onComplete("", state);
	}

}

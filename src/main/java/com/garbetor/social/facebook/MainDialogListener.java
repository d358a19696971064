/*
 * Wraps a caller's dialog listener. On a completed login, it saves the session's token and expiry
 * under the keys FacebookClient.authorize reads back, then forwards the call. The other callbacks
 * are forwarded unchanged.
 */
package com.garbetor.social.facebook;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.garbetor.core.utils.persist.SharedPrefUtils;

public class MainDialogListener implements Facebook.DialogListener
{
	private Facebook.DialogListener childListener = null;
	private Facebook facebook = null; 
	
	public MainDialogListener(Facebook _facebook, final Facebook.DialogListener _listener)
	{
		facebook = _facebook;
		childListener = _listener;
	}
	
	@Override
	public void onComplete(Bundle values) 
	{
		// Saving before forwarding lets the child's follow-up and any later authorize call see the
		// new session.
		SharedPrefUtils.addPreference("access_token", facebook.getAccessToken());
		SharedPrefUtils.addPreference("access_expires", facebook.getAccessExpires());
		
		childListener.onComplete(values);
	}

	@Override
	public void onFacebookError(FacebookError error) 
	{
		childListener.onFacebookError(error);
	}

	@Override
	public void onError(DialogError e) 
	{
		childListener.onError(e);
	}

	@Override
	public void onCancel() 
	{
		childListener.onCancel();
	}
	

}

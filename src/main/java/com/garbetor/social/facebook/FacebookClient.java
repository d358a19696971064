package com.garbetor.social.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.facebook.android.Facebook;
import com.garbetor.Environment;
import com.garbetor.core.utils.persist.SharedPrefUtils;

@SuppressLint("UseValueOf")
/**
 * Facebook integration utility class
 */
public class FacebookClient {

	/**
	 * One Facebook object is shared across the app, built from the app key when the class loads,
	 * so tokens set on it apply to every caller.
	 */
	private static Facebook facebook = new Facebook(Environment.getInstance().getFacebookAppKey());
	private static Context context;
	private static FacebookClient instance = null;

	public FacebookClient(Context mContext) {
		context = mContext;
	}

	/**
	 * returns the shared Facebook client instance, creating it on first call
	 */
	public static FacebookClient getInstance(Context mContext) {
		// Unsynchronized lazy creation; later calls return the first instance and ignore the new
		// context, though the public constructor still replaces the static context.
		if (instance == null)
			instance = new FacebookClient(mContext);
		return instance;
	}

	/**
	 * returns Facebook instance
	 */
	public static Facebook getFacebook() {
		return facebook;
	}

	/**
	 * Removes facebook access tokens
	 */
	public static void clearFacebookAccessTokens() {
		facebook.setAccessToken(null);
		// new Float(0.0001).longValue() truncates to 0, so the expiry is reset to zero.
		facebook.setAccessExpires(new Float(0.0001).longValue());
		SharedPrefUtils.addPreference("access_token", null);
		// A stored expiry of -1 fails the expires > 0 check in authorize, so it is never restored.
		SharedPrefUtils.addPreference("access_expires", -1L);
	}

	/**
	 * Restores the saved access token; returns true when a new authorization is needed
	 */
	public static boolean authorize(Context ctx) {
		context = ctx;
		String access_token = SharedPrefUtils.getStringPreference("access_token", null);
		long expires = SharedPrefUtils.getLongPreference("access_expires", 0L);

		// A missing token or non-positive expiry leaves the shared object's current values
		// untouched rather than clearing them.
		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}
		if (expires > 0) {
			facebook.setAccessExpires(expires);
		}

		return !facebook.isSessionValid();
	
	}

	/**
	 * Authorize facebook with specific permissions
	 * @param type - the permission set to request
	 * @param listener - {@link Facebook.DialogListener}
	 */
	public static void authorizeForType(Activity activity, FACEBOOK_PERMISSIONS type, final Facebook.DialogListener listener) {
		// MainDialogListener saves the new token and expiry before passing completion on to the
		// given listener.
		MainDialogListener primary = new MainDialogListener(facebook, listener);
		// A type not matched below starts no authorization and no callback fires.
		if (type == FACEBOOK_PERMISSIONS.POST_PHOTOS) //POST_PHOTOS sequence
			facebook.authorize(activity, new String[] { "user_photos" ,"publish_stream"}, -1, primary);
		else if (type == FACEBOOK_PERMISSIONS.LIKE_BUTTON) //LIKE_BUTTON sequence
			facebook.authorize(activity, new String[] {"publish_stream","publish_actions" }, -1, primary);
		else if (type == FACEBOOK_PERMISSIONS.CHECK_IN) //CHECK_IN sequence
			facebook.authorize(activity, new String[] {"publish_actions" }, -1, primary);
	}

	/**
	 * Facebook permissions
	 * POST_PHOTOS - add Post permission to Facebook App
	 * 
	 */
	@SuppressLint("UseValueOf")
	public static enum FACEBOOK_PERMISSIONS {POST_PHOTOS,LIKE_BUTTON,CHECK_IN}
}

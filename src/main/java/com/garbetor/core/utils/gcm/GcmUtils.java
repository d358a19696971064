package com.garbetor.core.utils.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.VersioningUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;

import java.io.IOException;

/**
 * The Class Utility containing methods for GCM registration.
 * 
 */
public class GcmUtils {

	private static GoogleCloudMessaging gcm;

	private static String regid;
	private static final String TAG = "GcmUtils";
	/**
	 * Cleared by markDeviceRegistrationDone; nothing in this class sets it to true.
	 */
	public static boolean isInProgress = false;

	private static final int SECONDS = 60;
	private static final int HOURS = 24;
	private static final int MINUTES = 60;
	private static final int MILLIS = 1000;
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before widening to long.
	 */
	private static final long DAY_IN_MILLIS = HOURS * MINUTES * SECONDS * MILLIS;

	/**
	 * Registration is skipped when Play Services is missing or not usable; the reason is only
	 * logged.
	 */
	public static void registerGCM(final boolean isPushAgreed) {

		// Check device for Play Services APK.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(THDApplication.getInstance());
			registerInBackground(isPushAgreed);
		} else {
			l.i(TAG, "No valid Google Play Services APK found.");

		}

	}

	/**
	 * Check the device to make sure it has the Google Play Services APK and
	 * log the reason if it doesn't.
	 */
	public static boolean checkPlayServices() {
		Context context = THDApplication.getInstance();
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		boolean isGooglePlayExists = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				l.i(TAG, "GooglePlayServices APK is not found.");
			} else {
				l.i(TAG, "This device is not supported.");

			}
			isGooglePlayExists = false;
		}
		return isGooglePlayExists;
	}
	
	
	
	/**
	 *  storing the notification enabled version
	 *  
	 */
	public static void storeGcmRegisteredAppVersion(){
		// Storing the current version code lets deviceRegistrationOnAppUpgrade detect the next
		// upgrade.
		int versionCodeofGcmRegApp=VersioningUtils.getAppVersionCode();
		SharedPrefUtils.addPreference("MOST_RECENT_APP_VERSION", versionCodeofGcmRegApp);
	}
	 
/**
 * If the app version changed since the last registration, redo the
 * device registration.
 * 
 */
	public static void deviceRegistrationOnAppUpgrade() {
		// A default of 0 makes a first run, with nothing saved yet, count as a version change and
		// register.
		int versionCodeofGcmRegApp=SharedPrefUtils.getIntPreference("MOST_RECENT_APP_VERSION", 0);
		int newAppVersion=VersioningUtils.getAppVersionCode();
		if(versionCodeofGcmRegApp!=newAppVersion){
			l.i(TAG, "App version changed. Redoing the device registration");

			// Reuses the user's saved push choice, so an upgrade does not change the opt-in state.
			registerGCM(isPushMessageEnabled());
		}
		
	}

	/**
	 * check push message is enabled or not
	 * 
	 * @return true if the user chose to receive push messages
	 */
	public static boolean isPushMessageEnabled() {
		return SharedPrefUtils.getBooleanPreference("USER_CHOICE_PUSH");

	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */

	public static void registerInBackground(final boolean isPushAgreed) {
		// gcm.register blocks on the network, so it must run off the main thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(final Void... params) {
				String msg = "";
				try {
					if (isPushAgreed) {
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(THDApplication.getInstance());
						}
						regid = gcm.register("YOUR_GCM_SENDER_ID");

						persistGCMRegistrationId(regid);
						msg = "Device registered, registration ID=" + regid;
					} else {
						// When the user declined push, no ID is requested and the stored ID is
						// left unchanged.
						regid = "";
						msg = "User not allowed for PUSH so " + " registration ID=" + regid;
					}

					// The version is recorded only on success; an IOException skips it, so the
					// next upgrade check retries registration.
					storeGcmRegisteredAppVersion();
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();

				}
				return msg;
			}

		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param regId
	 *            registration ID
	 */
	private static void persistGCMRegistrationId(final String regId) {
		SharedPrefUtils.addPreference("GCM_DEVICE_REGISTRATION_ID", regId);
	}

	/**
	 * @return Gets push notification registration Id if available.
	 */
	public static String getPersistedGCMRegId() {
		// Returns "" until a registration has succeeded.
		return SharedPrefUtils.getStringPreference("GCM_DEVICE_REGISTRATION_ID", "");
	}

	public static void markDeviceRegistrationDone() {

		SharedPrefUtils.addPreference("IS_PUSH_REGISTRATION_DONE", true);
		// elapsedRealtime counts from boot, so the stored time is only comparable within the same
		// boot.
		GcmUtils.setLastRegisterTime(SystemClock.elapsedRealtime());
		GcmUtils.isInProgress = false;
	}

	public static void setLastRegisterTime(final long registerTimeInMills) {
		l.i(GcmUtils.class.getSimpleName(), "==registerTimeInMills=" + registerTimeInMills);
		SharedPrefUtils.addPreference("LAST_PUSH_REGISTRATION_TIME", registerTimeInMills);
	}

}

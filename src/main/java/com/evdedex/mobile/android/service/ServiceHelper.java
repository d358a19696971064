/*
 * Static helpers whose only shared state is one remembered Activity. Events go to the delegate
 * held by ChatServiceFactory, and updateEnv fills an LPMobileEnvironment from the package name and
 * stored values. The bitmap helpers read an image's bounds first, pick a power-of-two sample size,
 * then decode at that size, so large photos aren't loaded at full resolution. I/O failures are
 * logged and give null.
 */
package com.evdedex.mobile.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.accessibility.AccessibilityManager;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.chat.PlusMenuFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Functions shared by the SDK's services: events to the app's delegate, the environment sent to the
 * servers, device checks, hashes and bitmaps.
 */
public class ServiceHelper {

	private static Activity currentActivity;

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static void reportOnEvent(String eventName) {
		reportOnEvent(eventName, null);
	}

	/**
	 * Hands the event to the app's delegate, if one is set.
	 */
	public static void reportOnEvent(String eventName, Map<String, Object> args) {
		// The delegate is looked up on every call, so events sent before a delegate is set are
		// dropped, not queued.
		LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
		if (delegateAPI != null) {
			delegateAPI.onEvent(eventName, args);
		}
	}

	/**
	 * The chat needs the activity lifecycle callbacks of API 14.
	 */
	public static boolean compatibilityCheck(Resources resources) {
		return resources != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Fills the environment from the app and what is stored: the app id, the account and skill
	 * last used, and the hashes of the stored strings and branding.
	 */
	public static void updateEnv(Context context, LPMobileEnvironment env, LPMobileAppSettings appSettings) {
		env.setAppID(context.getPackageName());
		// Only blanks are filled here: an account or skill already on env wins over the stored
		// one.
		if (isEmpty(env.getCurrentAccount())) {
			env.setCurrentAccount(ServicesSharedPreferences.retrieveCurrentAccountName(context));
		}
		if (isEmpty(env.getCurrentSkill())) {
			env.setCurrentSkill(ServicesSharedPreferences.retrieveCurrentSkillName(context));
		}
		// The stored strings hash is looked up by env's SDK version as it stands at this call.
		env.setLocalizedHashStr(ServicesSharedPreferences.retrieveLocalizedHashStrings(context, env.getSdkVersion()));
		Branding branding = appSettings.getBranding();
		// Without branding the hash is set to null rather than left at an earlier value.
		env.setBrandingHashStr(branding != null ? branding.getBrandingHash() : null);
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * True for the SDK's own screens.
	 */
	public static boolean isLPActivity(Activity activity) {
		// This goes by the runtime class's package. An app subclass of an SDK screen, declared in
		// the app's own package, doesn't count.
		return activity.getClass().getName().startsWith("com.evdedex.");
	}

	/**
	 * TalkBack is on when accessibility and explore-by-touch both are.
	 */
	public static boolean isTackBackActive() {
		Context context = ApplicationLifecycleHandler.getApplicationContext();
		if (context == null) {
			return false;
		}
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
	}

	/**
	 * The orientation that the activity's manifest entry asks for.
	 */
	public static int getScreenOrientation(Activity activity) {
		try {
			// The value is an ActivityInfo constant such as SCREEN_ORIENTATION_PORTRAIT. An
			// activity the package manager doesn't know yields UNSPECIFIED.
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
		} catch (PackageManager.NameNotFoundException e) {
			return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}

	/**
	 * The file behind a content uri, or null when the provider gives none.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			// Only the DATA column is requested. A provider without it makes getColumnIndexOrThrow
			// throw IllegalArgumentException, which is caught and logged.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			LPMobileLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static Bitmap getBitmapFromFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels. The
		// second decode works at the chosen sample size and gives null for a file that can't be
		// decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getBitmapFromFile(Uri uri, int maxWidth, int maxHeight) {
		Context context = ApplicationLifecycleHandler.getApplicationContext();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A stream can't be rewound, so the uri is opened twice: once for bounds and once for
			// pixels.
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			LPMobileLog.e(e);
			return null;
		}
	}

	/**
	 * The largest power of two that keeps the image at or above the given size.
	 */
	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int sample = 1;
		// Doubling stops before either side would fall below its limit. Example: 4000x3000 with
		// limits 1000x700 goes from 1 to 2 (2000x1500) to 4 (1000x750). At 8 the width would be
		// 500, so the result is 4.
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap getBitmapFromURL(String url) {
		try {
			// An HTTP error status makes getInputStream throw IOException, so the result is null
			// in that case.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (IOException e) {
			LPMobileLog.e(e);
			return null;
		}
	}

	/**
	 * Removes the photos that the chat took for sharing.
	 */
	public static void deleteExternalStoragePublicFolder() {
		File folder = new File(PlusMenuFragment.publicStorageDir);
		// listFiles gives null for a missing folder, so nothing is deleted then. The results of
		// delete are ignored, and the folder itself goes only once it is empty.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		folder.delete();
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x prints a byte's unsigned value as two lowercase hex digits, e.g. -1 as ff
				// and 10 as 0a, so the result always has 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these catches don't occur in
			// practice.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

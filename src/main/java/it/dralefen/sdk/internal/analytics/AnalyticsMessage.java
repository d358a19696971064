/*
 * Builds the JSON body of one analytics upload. The object itself holds the batch of events under
 * eventQueue, and populateSessionData adds a nested sessionData object describing the app, device,
 * SDK and user. Each getter supplies one session field. populateSessionData calls them in a fixed
 * order, leaves out empty strings and abandons the rest at the first exception. It still returns
 * this, so it chains after the constructor. The constructor writes only the events, so
 * populateSessionData must run before sending.
 */
package it.dralefen.sdk.internal.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import it.dralefen.sdk.R;
import it.dralefen.sdk.internal.FingerprintManager;
import it.dralefen.sdk.internal.LabsManager;
import it.dralefen.sdk.internal.DralefenUserPreferences;
import it.dralefen.sdk.internal.config.ConfigManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JSONObject so the message can be posted and pretty-printed directly. The managers are
 * kept only to read session values when populateSessionData runs.
 */
public class AnalyticsMessage extends JSONObject {

	/**
	 * Null until populateSessionData runs. Afterwards it is the same object stored under the
	 * sessionData key, so later edits to it show up in the message.
	 */
	public JSONObject sessionData;
	DralefenUserPreferences userPreferences;

	private final ConfigManager configManager;
	private final FingerprintManager fingerprintManager;
	private final LabsManager labsManager;

	/**
	 * The asserts fire only when assertions are enabled at runtime. Otherwise null managers pass
	 * here and fail later in the getters, where populateSessionData catches the exception.
	 */
	public AnalyticsMessage(DralefenUserPreferences userPreferences, ConfigManager configManager, FingerprintManager fingerprintManager, LabsManager labsManager, List<AnalyticsEvent> events) {
		assert userPreferences != null;
		assert configManager != null;
		assert fingerprintManager != null;
		assert labsManager != null;
		this.userPreferences = userPreferences;
		this.configManager = configManager;
		this.fingerprintManager = fingerprintManager;
		this.labsManager = labsManager;
		try {
			// If this put throws, the message has no eventQueue key and the exception is dropped.
			put(KEY_EVENT_QUEUE, new JSONArray(events));
		}
		catch (JSONException e) {
		}
	}

	/**
	 * Package-private factory for the session object, so a subclass can supply its own JSONObject.
	 */
	JSONObject createSessionData() {
		return new JSONObject();
	}

	/**
	 * The context is not used; the count comes from the stored user preferences.
	 */
	public int getAppLaunchCount(Context context) throws JSONException {
		return userPreferences.getAppLaunchCount();
	}

	/**
	 * A DralefenLabsAnalyticsAppName value in the labs preferences overrides the app label.
	 * Otherwise the label comes from the package manager, and any failure there yields null, which
	 * populateSessionData leaves out.
	 */
	public String getClientAppName(Context context) {
		String dralefenLabsAppName = labsManager.getPrefs().getString("DralefenLabsAnalyticsAppName", null);
		if (dralefenLabsAppName != null) {
			return dralefenLabsAppName;
		}
		String value = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
				if (applicationInfo != null) {
					CharSequence label = packageManager.getApplicationLabel(applicationInfo);
					if (label != null) {
						value = (String) label;
					}
				}
			}
		}
		catch (Exception e) {
		}
		return value;
	}

	/**
	 * Unlike the app name, lookup failures are thrown here. A NameNotFoundException ends
	 * populateSessionData before the later fields, so sessionData is never attached.
	 */
	public String getClientAppVersion(Context context) throws JSONException, PackageManager.NameNotFoundException {
		String value = null;
		PackageManager packageManager = context.getPackageManager();
		if (packageManager != null) {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				value = packageInfo.versionName;
			}
		}
		return value;
	}

	public String getDeviceCategory(Context context) throws JSONException {
		// Reads a boolean resource, so the answer can vary with the device configuration: true
		// gives "tablet", false gives "mobile".
		boolean isTablet = context.getResources().getBoolean(R.bool.dralefen_is_tablet);
		return isTablet ? "tablet" : "mobile";
	}

	public String getMobileDeviceModel() throws JSONException {
		// Joins manufacturer and device code with one space, so manufacturer M and device D give
		// "M D".
		return Build.MANUFACTURER + " " + Build.DEVICE;
	}

	public String getOperatingSystem() throws JSONException {
		return "Android";
	}

	public String getOperatingSystemVersion() throws JSONException {
		// Reports the API level number, such as "33", not the release name.
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getScreenResolution(Context context) throws JSONException {
		String value = null;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			Point size = new Point();
			// getRealSize counts the whole display without subtracting system bars, and width
			// comes first in the current orientation. A 1080 by 2400 panel held upright gives
			// "1080x2400".
			windowManager.getDefaultDisplay().getRealSize(size);
			value = size.x + "x" + size.y;
		}
		return value;
	}

	public String getDralefenAccountId() throws JSONException {
		return configManager.getAccountId();
	}

	public String getDralefenSdkPlatform() throws JSONException {
		return "Dralefen Android SDK";
	}

	public String getDralefenSdkVersion() throws JSONException {
		return "5.13.3";
	}

	/**
	 * The user id sent is the fingerprint from FingerprintManager.
	 */
	public String getUserId() throws JSONException {
		return fingerprintManager.getFingerprint();
	}

	public AnalyticsMessage populateSessionData(Context context) {
		try {
			// A new session object is made on every call, so a second call replaces the earlier
			// session data instead of merging with it.
			sessionData = createSessionData();
			int appLaunchCount = getAppLaunchCount(context);
			sessionData.put(KEY_APP_LAUNCH_COUNT, appLaunchCount);
			String clientAppName = getClientAppName(context);
			// Each string field is added only when non-null and non-empty. The launch count is
			// always added because it is an int.
			if (!TextUtils.isEmpty(clientAppName)) {
				sessionData.put(KEY_CLIENT_APP_NAME, clientAppName);
			}
			String clientAppVersion = getClientAppVersion(context);
			if (!TextUtils.isEmpty(clientAppVersion)) {
				sessionData.put(KEY_CLIENT_APP_VERSION, clientAppVersion);
			}
			String deviceCategory = getDeviceCategory(context);
			if (!TextUtils.isEmpty(deviceCategory)) {
				sessionData.put(KEY_DEVICE_CATEGORY, deviceCategory);
			}
			String mobileDeviceModel = getMobileDeviceModel();
			if (!TextUtils.isEmpty(mobileDeviceModel)) {
				sessionData.put(KEY_MOBILE_DEVICE_MODEL, mobileDeviceModel);
			}
			String operatingSystem = getOperatingSystem();
			if (!TextUtils.isEmpty(operatingSystem)) {
				sessionData.put(KEY_OPERATING_SYSTEM, operatingSystem);
			}
			String operatingSystemVersion = getOperatingSystemVersion();
			if (!TextUtils.isEmpty(operatingSystemVersion)) {
				sessionData.put(KEY_OPERATING_SYSTEM_VERSION, operatingSystemVersion);
			}
			String screenResolution = getScreenResolution(context);
			if (!TextUtils.isEmpty(screenResolution)) {
				sessionData.put(KEY_SCREEN_RESOLUTION, screenResolution);
			}
			String dralefenAccountId = getDralefenAccountId();
			if (!TextUtils.isEmpty(dralefenAccountId)) {
				sessionData.put(KEY_DRALEFEN_ID, dralefenAccountId);
			}
			String dralefenSdkPlatform = getDralefenSdkPlatform();
			if (!TextUtils.isEmpty(dralefenSdkPlatform)) {
				sessionData.put(KEY_DRALEFEN_SDK_PLATFORM, dralefenSdkPlatform);
			}
			String dralefenSdkVersion = getDralefenSdkVersion();
			if (!TextUtils.isEmpty(dralefenSdkVersion)) {
				sessionData.put(KEY_DRALEFEN_SDK_VERSION, dralefenSdkVersion);
			}
			String userId = getUserId();
			if (!TextUtils.isEmpty(userId)) {
				sessionData.put(KEY_USER_ID, userId);
			}
			// Attached last, so if any getter throws, the partly filled sessionData never reaches
			// the message and the catch below drops the exception.
			put("sessionData", sessionData);
		}
		catch (Exception e) {
		}
		return this;
	}

	/**
	 * AnalyticsUploadService keeps fetching batches while a fetch returns at least this many
	 * events.
	 */
	public static final int MAX_SIZE_EVENT_QUEUE = 1000;

	/**
	 * Top-level key for the event array. The session keys below are written inside the nested
	 * sessionData object.
	 */
	public static final String KEY_EVENT_QUEUE = "eventQueue";
	public static final String KEY_APP_LAUNCH_COUNT = "app_launch_count";
	public static final String KEY_CLIENT_APP_NAME = "client_app_name";
	public static final String KEY_CLIENT_APP_VERSION = "client_app_version";
	public static final String KEY_DEVICE_CATEGORY = "device_category";
	public static final String KEY_INSTALLER_ID = "installer_id";
	public static final String KEY_MOBILE_DEVICE_MODEL = "mobile_device_model";
	public static final String KEY_OPERATING_SYSTEM = "operating_system";
	public static final String KEY_OPERATING_SYSTEM_VERSION = "operating_system_version";
	public static final String KEY_SCREEN_RESOLUTION = "screen_resolution";
	public static final String KEY_DRALEFEN_ID = "dralefen_id";
	public static final String KEY_DRALEFEN_SDK_PLATFORM = "dralefen_sdk_platform";
	public static final String KEY_DRALEFEN_SDK_VERSION = "dralefen_sdk_version";
	public static final String KEY_USER_ID = "user_id";

}

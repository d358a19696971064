/*
 * Runs the SDK as one shared instance. initialize registers when no access key is stored and
 * otherwise loads the config; taskComplete chains a finished registration into the config load,
 * then offers the stored content to the client and the cache. The setters take config values, and
 * updateSdkState turns them into starting or stopping the sampler service. The service feeds codes
 * back through heardCode, which asks the client and activates scheduled content from the database.
 * pushSignalHeardEvent stores events and sends the unsent ones, one batch at a time. Callbacks
 * routed through runOnMain reach the client on the main thread and are dropped while no client is
 * set.
 */
package com.cyberen.sdk.core.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.cyberen.sdk.core.Sonic;
import com.cyberen.sdk.core.SonicClient;
import com.cyberen.sdk.core.SonicSdkStatus;
import com.cyberen.sdk.core.SonicService;
import com.cyberen.sdk.core.internal.cache.SonicCacheInternal;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.internal.objects.SonicStatusMessage;
import com.cyberen.sdk.core.internal.tasks.HTTPTaskListener;
import com.cyberen.sdk.core.internal.tasks.InitializeTask;
import com.cyberen.sdk.core.internal.tasks.RegisterTask;
import com.cyberen.sdk.core.internal.tasks.SendEventsTask;
import com.cyberen.sdk.core.internal.tasks.TaskResult;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.internal.util.LocationUtil;
import com.cyberen.sdk.core.internal.util.SonicCodeHistory;
import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicContentSchedule;
import com.cyberen.sdk.core.objects.SonicEvent;
import com.cyberen.sdk.core.objects.SonicLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK itself: registration and config through the tasks, the sampler service, and turning
 * heard codes into activations of the content scheduled for them.
 */
public class SonicInternal extends Sonic implements HTTPTaskListener {

	private static final String TAG = "SonicInternal";
	/**
	 * Credentials live in the config preferences and the device id in a separate file, so
	 * reRegister clearing the credentials leaves the device id in place.
	 */
	private static final String PREF_ACCESS_KEY = "sonic.accessKey";
	private static final String PREF_SECRET_KEY = "sonic.secretKey";
	private static final String PREF_DEVICE_ID = "sonic.deviceId";

	/**
	 * Created lazily by getInternal. Sonic.get, the service and the tasks all reach this one
	 * object.
	 */
	private static SonicInternal gInstance;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Two separate histories: mHeardCodes gates activation in heardCode and mReportedCodes gates
	 * event storage in pushSignalHeardEvent. A code passing one check says nothing about the
	 * other.
	 */
	private final SonicCodeHistory mHeardCodes = new SonicCodeHistory(Constants.SIGNAL_HEARD_REPORT_CODE_TIMEOUT);
	private final SonicCodeHistory mReportedCodes = new SonicCodeHistory(Constants.SIGNAL_HEARD_REPORT_CODE_TIMEOUT);
	/**
	 * Ids of the fences the device is counted as inside. It is changed only inside the runnable
	 * that geoFencesUpdated sends to the main thread.
	 */
	private final Set<Long> mEnteredFences = new HashSet<Long>();

	private Context mContext;
	/**
	 * Starts with an empty reference, so getActivity returns null rather than failing when
	 * initialize got a non-activity context or the activity was collected.
	 */
	private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
	private String mApplicationGuid;
	private SonicClient mClient;
	/**
	 * Both statuses start null, so the first status of each pair always reaches the client.
	 */
	private SonicSdkStatus mSdkStatus;
	private SonicSdkStatus mNetworkStatus;
	/**
	 * Ensures at most one SendEventsTask at a time. It is cleared when the task completes and when
	 * it fails.
	 */
	private boolean mSendingEvents;

	private boolean mUseLocation;
	private boolean mUseBackground;
	private boolean mUseAudio;
	private boolean mUseBluetooth;
	/**
	 * Starts true, so heardCode drops every code and the sampler stays off until the config clears
	 * it.
	 */
	private boolean mDisabled = true;
	private boolean mDeveloperMode;
	private boolean mSecondBand;
	private boolean mCustomPayload;
	private boolean mNoticeAndChoice;
	private int mAudioLocationTimeoutSec;
	private int mAudioBackgroundTimeoutSec;
	private int mBluetoothLocationTimeoutSec;
	private int mBluetoothBackgroundTimeoutSec;
	private Location mConfigLocation;
	private Float mConfigDistance;

	/**
	 * Synchronized so two threads making the first call cannot create two instances.
	 */
	public static synchronized SonicInternal getInternal() {
		if (gInstance == null) {
			gInstance = new SonicInternal();
		}
		return gInstance;
	}

	@Override
	public void initialize(Context context, String applicationGuid, SonicClient client) {
		// Only the application context is kept strongly; an activity is held weakly so the SDK
		// does not keep it alive.
		mContext = context.getApplicationContext();
		if (context instanceof Activity) {
			mActivity = new WeakReference<Activity>((Activity) context);
		}
		mApplicationGuid = applicationGuid;
		mClient = client;
		// The database helper exists before either task is created.
		DatabaseHelper.createDatabaseHelper(mContext);
		if (getAccessKey() == null) {
			// The task is only constructed here. How it ends comes back through taskComplete or
			// taskFailed.
			new RegisterTask(mContext, this);
		} else {
			new InitializeTask(mContext, this);
		}
	}

	@Override
	public Activity getActivity() { return mActivity.get(); }

	@Override
	public Context getContext() { return mContext; }

	@Override
	public String getSdkVersion() { return Constants.SDK_VERSION; }

	/** A random id made on first use and kept in the preferences. */
	@Override
	public String getDeviceId(Context context) {
		// This file is separate from the config preferences that getPreferences reads.
		SharedPreferences prefs = context.getSharedPreferences("sonic.device", Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so later calls read the same id instead of making a new
			// one.
			prefs.edit().putString(PREF_DEVICE_ID, id).commit();
		}
		return id;
	}

	public String getApplicationGuid() { return mApplicationGuid; }

	/**
	 * Needs initialize to have set mContext first; every credential getter and setter goes through
	 * here.
	 */
	public SharedPreferences getPreferences() {
		return mContext.getSharedPreferences("sonic.config", Context.MODE_PRIVATE);
	}

	public void setCredentials(String accessKey, String secretKey) {
		getPreferences().edit().putString(PREF_ACCESS_KEY, accessKey).putString(PREF_SECRET_KEY, secretKey).commit();
	}

	public String getAccessKey() { return getPreferences().getString(PREF_ACCESS_KEY, null); }

	public String getSecretKey() { return getPreferences().getString(PREF_SECRET_KEY, null); }

	/** Drops the credentials the server no longer accepts and registers again. */
	public void reRegister() {
		// With the keys cleared, sendEvents holds events back until credentials are set again.
		setCredentials(null, null);
		new RegisterTask(mContext, this);
	}

	// config from the server

	public boolean useLocation() { return mUseLocation; }
	public void setUseLocation(boolean useLocation) { mUseLocation = useLocation; }
	public void setUseBackground(boolean useBackground) { mUseBackground = useBackground; }
	public void setUseAudio(boolean useAudio) { mUseAudio = useAudio; }
	public void setUseBluetooth(boolean useBluetooth) { mUseBluetooth = useBluetooth; }
	public void setDisabled(boolean disabled) { mDisabled = disabled; }
	public void setDeveloperMode(boolean developerMode) { mDeveloperMode = developerMode; }
	public void setSecondBand(boolean secondBand) { mSecondBand = secondBand; }
	public void setCustomPayload(boolean customPayload) { mCustomPayload = customPayload; }
	public void setNoticeAndChoice(boolean noticeAndChoice) { mNoticeAndChoice = noticeAndChoice; }
	public void setAudioLocationTimeoutSec(int seconds) { mAudioLocationTimeoutSec = seconds; }
	public void setAudioBackgroundTimeoutSec(int seconds) { mAudioBackgroundTimeoutSec = seconds; }
	public void setBluetoothLocationTimeoutSec(int seconds) { mBluetoothLocationTimeoutSec = seconds; }
	public void setBluetoothBackgroundTimeoutSec(int seconds) { mBluetoothBackgroundTimeoutSec = seconds; }

	/** Runs the sampler service while the SDK is enabled with bluetooth on, and stops it otherwise. */
	public void updateSdkState() {
		// Example: disabled false with bluetooth false stops the service, while the status below
		// still reports ENABLED.
		boolean sampling = !mDisabled && mUseBluetooth;
		Intent service = new Intent(mContext, SonicService.class);
		try {
			if (sampling) {
				mContext.startService(service);
			} else {
				mContext.stopService(service);
			}
		} catch (RuntimeException e) {
			Log.d(TAG, "Failed to change the sampler service", e);
		}
		SonicSdkStatus status = mDisabled ? SonicSdkStatus.DISABLED : SonicSdkStatus.ENABLED;
		if (status != mSdkStatus) {
			mSdkStatus = status;
			tellClient(status);
		}
	}

	public void deliverStatus(SonicStatusMessage.MessageTypeEnum type, boolean success, int code, String message) {
		Log.v(TAG, type + " " + code + " " + message);
		// Any successful server call reports ONLINE and any failed one OFFLINE; type only goes
		// into the log line.
		SonicSdkStatus status = success ? SonicSdkStatus.ONLINE : SonicSdkStatus.OFFLINE;
		if (status != mNetworkStatus) {
			mNetworkStatus = status;
			tellClient(status);
		}
	}

	private void tellClient(final SonicSdkStatus status) {
		runOnMain(new Runnable() {
			@Override public void run() { mClient.didStatusChange(status); }
		});
	}

	public void debugPost(String tag, String subject, String body) {
		if (mDeveloperMode) Log.d(tag, subject + ": " + body);
	}

	// location

	/** The best last known fix while the config allows location, else null. */
	public Location getCurrentLocation() {
		// Null before initialize has run or while the config keeps location off.
		if (!mUseLocation || mContext == null) return null;
		try {
			LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			// Only enabled providers are asked. The first non-null fix is compared against a null
			// best, and each later fix replaces it only when LocationUtil.isBetterLocation accepts
			// it.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && LocationUtil.isBetterLocation(location, best)) best = location;
			}
			return best;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Overwrites the stored fix and distance on every call; the fix is null when none can be read.
	 */
	public void updateConfigLocation(Float distance) {
		mConfigLocation = getCurrentLocation();
		mConfigDistance = distance;
	}

	/** Hands the client the new fences, then the ones the device is now inside or has left. */
	public void geoFencesUpdated(final List<SonicLocation> locations) {
		// The fix is read on the calling thread before posting, so fences are judged against the
		// location at the time of the call.
		final Location current = getCurrentLocation();
		runOnMain(new Runnable() {
			@Override public void run() {
				mClient.geoFencesUpdated(locations);
				// Without a fix the client still gets the list, but no enter or exit is reported
				// and the entered set stays as it was.
				if (current == null) return;
				for (SonicLocation location : locations) {
					boolean inside = location.isActiveNow() && location.containsLocation(current, true);
					// Set.add is true only for a new id, and remove only for an id that was
					// present. Example: fence 7 found inside on two updates in a row gives one
					// geoFenceEntered; the next update outside gives one geoFenceExited.
					if (inside && mEnteredFences.add(location.getId())) {
						mClient.geoFenceEntered(location);
					} else if (!inside && mEnteredFences.remove(location.getId())) {
						mClient.geoFenceExited(location);
					}
				}
			}
		});
	}

	// codes

	/** Stores a signal-heard event once per code and timeout, and sends what is unsent. */
	public void pushSignalHeardEvent(SonicBluetoothCodeHeard codeHeard) {
		// Skipped before initialize has set the context, and for a code this history has already
		// accepted within its window.
		if (mContext == null || mReportedCodes.hasHeardCodeAlready(codeHeard)) return;
		Location location = getCurrentLocation();
		// Without a fix the latitude and longitude are passed as null.
		SonicEvent event = SonicEvent.createSignalHeard(mApplicationGuid, getDeviceId(mContext), codeHeard.getBeaconCode(), 0,
				location != null ? location.getLatitude() : null, location != null ? location.getLongitude() : null,
				isForeground(), codeHeard.getSignalType(), codeHeard.getRssi());
		DatabaseHelper db = DatabaseHelper.get();
		try {
			// A return inside try still runs finally, so release follows every get, even when get
			// gave null.
			if (db == null) return;
			db.getEventDao().create(event);
		} catch (Exception e) {
			Log.d(TAG, "Failed to store event", e);
		} finally {
			DatabaseHelper.release();
		}
		// Sending runs even when storing failed, so events left unsent earlier still go out.
		sendEvents();
	}

	private void sendEvents() {
		// Events stay stored while a batch is in flight or no access key exists.
		if (mSendingEvents || getAccessKey() == null) return;
		DatabaseHelper db = DatabaseHelper.get();
		try {
			if (db == null) return;
			// Unsent events are those whose sentAt column is null.
			List<SonicEvent> events = db.getEventDao().queryBuilder().where().isNull("sentAt").query();
			if (!events.isEmpty()) {
				// The flag is set before the task is created, so a call that comes in while this
				// batch runs returns at once.
				mSendingEvents = true;
				new SendEventsTask(mContext, this, events);
			}
		} catch (Exception e) {
			Log.d(TAG, "Failed to send events", e);
		} finally {
			DatabaseHelper.release();
		}
	}

	private boolean isForeground() {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		// getMyMemoryState fills in the importance of this process; only IMPORTANCE_FOREGROUND
		// counts as foreground.
		ActivityManager.getMyMemoryState(info);
		return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	/**
	 * A code heard again within the timeout is dropped. The client may veto the detection; else
	 * each schedule of the code whose window holds the program's current time activates its content.
	 */
	public void heardCode(final SonicCodeHeard codeHeard) {
		// Disabled SDK, no client, or a code repeated within the window: nothing is posted and the
		// client is not asked.
		if (mDisabled || mClient == null || mHeardCodes.hasHeardCodeAlready(codeHeard)) return;
		runOnMain(new Runnable() {
			@Override public void run() {
				// Both overloads are called every time, even when the first already said no.
				Boolean accepted = mClient.didHearCode(SonicInternal.this, String.valueOf(codeHeard.getBeaconCode()), codeHeard.getTime());
				Boolean acceptedCode = mClient.didHearCode(SonicInternal.this, codeHeard);
				if (Boolean.FALSE.equals(accepted) || Boolean.FALSE.equals(acceptedCode)) return;
				List<SonicActivation> activations = activate(codeHeard);
				// The client hears about activations only when at least one schedule matched.
				if (!activations.isEmpty()) {
					mClient.didReceiveActivations(SonicInternal.this, activations);
				}
			}
		});
	}

	private List<SonicActivation> activate(SonicCodeHeard codeHeard) {
		List<SonicActivation> activations = new ArrayList<SonicActivation>();
		DatabaseHelper db = DatabaseHelper.get();
		try {
			if (db == null) return activations;
			// One timestamp serves every schedule, so activations from a single detection share
			// their time.
			long now = System.currentTimeMillis();
			for (SonicContentSchedule schedule : db.getContentScheduleDao().queryForEq("beaconCode", codeHeard.getBeaconCode())) {
				// Example: timelineStart 1000 and now 61000 give timeIndex 60000. That activates
				// for startOffset 30000 and endOffset 90000, because the start is inclusive and
				// the end exclusive.
				long timeIndex = now - schedule.getTimelineStart();
				SonicContent content = db.getContentDao().queryForId(schedule.getContentId());
				// A schedule outside its window, or whose content row is missing, is skipped
				// without an activation.
				if (timeIndex < schedule.getStartOffset() || timeIndex >= schedule.getEndOffset() || content == null) continue;
				SonicActivation activation = new SonicActivation();
				activation.setUuid(UUID.randomUUID().toString());
				activation.setBeaconCode(codeHeard.getBeaconCode());
				activation.setContentId(content.getId());
				activation.setTimeIndex(timeIndex);
				activation.setDeliveredAt(new Date(now));
				db.getActivationDao().create(activation);
				// The content row is stamped with this activation's uuid, time and program, so a
				// later activation of the same content overwrites the earlier stamp.
				content.setActivationUuid(activation.getUuid());
				content.setActivationTime(now);
				content.setProgramId(schedule.getProgramId());
				db.getContentDao().update(content);
				activations.add(activation);
			}
		} catch (Exception e) {
			Log.d(TAG, "Failed to activate content", e);
		} finally {
			DatabaseHelper.release();
		}
		return activations;
	}

	// tasks

	@Override
	public void taskComplete(TaskResult result) {
		if (result.getTask() instanceof RegisterTask) {
			// A successful registration is reported first, and only then does the config load
			// start.
			mClient.didCompleteRegistration(true);
			new InitializeTask(mContext, this);
		} else if (result.getTask() instanceof InitializeTask) {
			configLoaded();
		} else if (result.getTask() instanceof SendEventsTask) {
			// The flag is cleared before the write-back, so a failed update cannot block later
			// batches.
			mSendingEvents = false;
			DatabaseHelper db = DatabaseHelper.get();
			try {
				// Writes back every event the task returned as its data.
				for (Object event : (List<?>) result.getData()) db.getEventDao().update((SonicEvent) event);
			} catch (Exception e) {
				Log.d(TAG, "Failed to mark events sent", e);
			} finally {
				DatabaseHelper.release();
			}
		}
	}

	@Override
	public void taskFailed(TaskResult result) {
		// A null result is tolerated here: it is logged and nothing else happens.
		Log.d(TAG, "Task failed: " + (result != null ? result.getMessage() : null));
		if (result != null && result.getTask() instanceof RegisterTask) {
			mClient.didCompleteRegistration(false);
		} else if (result != null && result.getTask() instanceof SendEventsTask) {
			mSendingEvents = false;
		}
	}

	/** Offers the stored content to the client and the cache. */
	private void configLoaded() {
		DatabaseHelper db = DatabaseHelper.get();
		try {
			List<SonicContent> contents = db.getContentDao().queryForAll();
			// The client gets the list before the cache starts its downloads.
			mClient.cacheOfflineContent(this, contents);
			SonicCacheInternal.getInternal().downloadMultiple(contents);
		} catch (Exception e) {
			Log.d(TAG, "Failed to offer content", e);
		} finally {
			DatabaseHelper.release();
		}
	}

	private void runOnMain(Runnable runnable) {
		// With no client set, nothing runs, not even on the main thread.
		if (mClient == null) return;
		// Already on the main thread, the runnable runs at once, so the client is called before
		// the caller continues.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mMainHandler.post(runnable);
		}
	}
}

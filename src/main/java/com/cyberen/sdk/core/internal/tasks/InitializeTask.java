/*
 * Fetches SDK configuration from the server with a GET to /config/<last update time> and writes it
 * into the SDK state and the local database. The constructor calls run, which loads preferences
 * into mPrefs and sends the request, so mPrefs is set before any response is handled.
 * handleSuccessfulResponse stores the flags from the "sdk" object through SonicInternal setters.
 * It then syncs content, schedules and locations with the database, records a new last-update time
 * and, if location use has just been switched on, calls run again. A 401 failure asks
 * SonicInternal to re-register; other failures just return a failed result.
 */
package com.cyberen.sdk.core.internal.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.cyberen.sdk.core.internal.Constants;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.db.DatabaseHelper;
import com.cyberen.sdk.core.internal.http.HttpRequest;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicContentSchedule;
import com.cyberen.sdk.core.objects.SonicLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitializeTask extends HTTPTask implements Constants {
	
	// data fields
	private static final String FIELD_SDK = "sdk";
	/**
	 * Keys read from the "sdk" object of the response; useLocation and useBackground are required,
	 * while the rest fall back to defaults when absent.
	 */
	private static final String FIELD_USE_LOCATION = "useLocation";
	private static final String FIELD_USE_BACKGROUND = "useBackground";
	private static final String FIELD_AUDIO_LOCATION_TIMEOUT_SEC = "audioLocationListenTimeoutSec";
	private static final String FIELD_USE_AUDIO = "useAudio";
	private static final String FIELD_AUDIO_BACKGROUND_TIMEOUT_SEC = "audioBackgroundListenTimeoutSec";
    private static final String FIELD_BLUETOOTH_LOCATION_TIMEOUT_SEC = "bluetoothLocationListenTimeoutSec";
    private static final String FIELD_BLUETOOTH_BACKGROUND_TIMEOUT_SEC = "bluetoothBackgroundListenTimeoutSec";
	private static final String FIELD_USE_BLUETOOTH = "useBluetooth";
	private static final String FIELD_NOTICE_AND_CHOICE = "noticeAndChoice";
    private static final String FIELD_DISABLED = "disabled";
    private static final String FIELD_DEVELOPER_MODE = "developerMode";
    private static final String FIELD_SECOND_BAND = "secondBand";
    private static final String FIELD_USE_CUSTOM_PAYLOAD = "useCustomPayload";
	
	// constants
	private static final String PATH = "/config";
	private static final String TAG = "InitializeTask";
    
	/**
	 * Loaded in run and used after a successful response to store the new last-update time; run
	 * must have been called first, which the constructor guarantees.
	 */
	private SharedPreferences mPrefs;
	
	/**
	 * Set by run once the request is issued; only used to log how long the request took.
	 */
	private long mDebugInitializeStartTime;
	
	/**
	 * Creating the task issues the request at once through run, so no separate start call is
	 * needed.
	 */
	public InitializeTask(Context context, HTTPTaskListener listener) {
		super(context, 6, listener);
		
		run(context);
	}
	
	@Override
	public TaskResult handleFailedResponse(HttpRequest.HttpResponse response) throws Exception {
		
		Log.d(TAG, "Initialize device failed (" + response.getResponseCode() + "): " + response.getResponseText());
		
		// HTTP 401 (Unauthorized) makes SonicInternal re-register, but a failed result is still
		// returned for this request.
		if (response.getResponseCode() == 401) {
			
			SonicInternal sonicInternal = SonicInternal.getInternal();
			sonicInternal.reRegister();
		}
		
		return createTaskResultFailed(response.getResponseText(), null);
	}

	@Override
	public TaskResult handleSuccessfulResponse(HttpRequest.HttpResponse response) throws Exception {
		
		final String responseText = response.getResponseText();

		Log.v(TAG, "Initialize succeeded: " + PATH + " Took: " + (System.currentTimeMillis() - mDebugInitializeStartTime) + "ms" + "\n" + responseText);

		// Parsed before the database check, so a malformed body throws out of this method without
		// touching the database or reaching the release in the finally block.
		JSONObject jsonObject = new JSONObject(responseText);
		
		TaskResult result = null;
		
		DatabaseHelper databaseHelper = DatabaseHelper.get();
		
		// If the helper has already been closed, nothing is stored and the response is passed to
		// handleFailedResponse, so the caller sees a failed result; release is not called on this
		// path because the try block is never entered.
		if (databaseHelper == null) {
			Log.v(TAG, "Got initialize response after the database has been closed, ignoring it.");
			return handleFailedResponse(response);
		}
		
		// Any exception in this block is logged and rethrown as RuntimeException, including a
		// missing required key such as useLocation, contents, schedules or locations; the finally
		// block releases the helper either way.
		try {
			
			// attempt to initiate open database
			databaseHelper.getWritableDatabase();
			
			// get sdk section
			JSONObject jsonObjectSdk = jsonObject.getJSONObject(FIELD_SDK);
			
			// get current config
			SonicInternal internal = SonicInternal.getInternal();
			
			// Remembered before the new value is stored so that a switch from off to on can
			// trigger a second fetch at the end.
			boolean oldUseLocation = internal.useLocation();
			
			// save use location
			boolean useLocation = jsonObjectSdk.getBoolean(FIELD_USE_LOCATION);
			internal.setUseLocation(useLocation);
			Log.v(TAG, "Use Location: " + useLocation);
			
			// save use background
			boolean useBackground = jsonObjectSdk.getBoolean(FIELD_USE_BACKGROUND);
			internal.setUseBackground(useBackground);
			Log.v(TAG, "Use Background: " + useBackground);
			
			// save audio location timeout
			try {
				// A missing or non-numeric value throws JSONException, which is caught and
				// replaced by 0 (or false for flags), so an absent key resets the setting rather
				// than keeping the previous value.
				int useAudioGeoLocation = jsonObjectSdk.getInt(FIELD_AUDIO_LOCATION_TIMEOUT_SEC);
				Log.v(TAG, "Use Audio Geo Location: " + useAudioGeoLocation);
				internal.setAudioLocationTimeoutSec(useAudioGeoLocation);
			} catch (JSONException e) {
				internal.setAudioLocationTimeoutSec(0);
			}
			
			// save bluetooth location timeout
            try {
                int useBluetoothGeoLocation = jsonObjectSdk.getInt(FIELD_BLUETOOTH_LOCATION_TIMEOUT_SEC);
                Log.v(TAG, "Use Bluetooth Geo Location: " + useBluetoothGeoLocation);
                internal.setBluetoothLocationTimeoutSec(useBluetoothGeoLocation);
            } catch (JSONException e) {
                internal.setBluetoothLocationTimeoutSec(0);
            }
			
			// save use audio
			try {
				boolean useAudio = jsonObjectSdk.getBoolean(FIELD_USE_AUDIO);
				Log.v(TAG, "Use Audio: " + useAudio);
				internal.setUseAudio(useAudio);
			} catch (JSONException e) {
				internal.setUseAudio(false);
			}
			
			// save audio background timeout
			try {
				int useAudioBackground = jsonObjectSdk.getInt(FIELD_AUDIO_BACKGROUND_TIMEOUT_SEC);
				Log.v(TAG, "Use Audio Background: " + useAudioBackground);
				internal.setAudioBackgroundTimeoutSec(useAudioBackground);
			} catch (JSONException e) {
				internal.setAudioBackgroundTimeoutSec(0);
			}
            
            // save use bluetooth
            try {
            	// has() makes an absent key yield false without an exception; the catch only runs
            	// when the key is present but not a boolean.
            	boolean useBluetooth = jsonObjectSdk.has(FIELD_USE_BLUETOOTH) ? jsonObjectSdk.getBoolean(FIELD_USE_BLUETOOTH) : false;
            	Log.v(TAG, "Use Bluetooth: " + useBluetooth);
            	internal.setUseBluetooth(useBluetooth);
            } catch (JSONException e) {
            	internal.setUseBluetooth(false);
            }
            
            // save bluetooth background timeout
            try {
                int useBluetoothBackground = jsonObjectSdk.getInt(FIELD_BLUETOOTH_BACKGROUND_TIMEOUT_SEC);
                Log.v(TAG, "Use Bluetooth Background: " + useBluetoothBackground);
                internal.setBluetoothBackgroundTimeoutSec(useBluetoothBackground);
            } catch (JSONException e) {
                internal.setBluetoothBackgroundTimeoutSec(0);
            }

            // save disabled
            boolean disabled = jsonObjectSdk.has(FIELD_DISABLED) ? jsonObjectSdk.getBoolean(FIELD_DISABLED) : true;
            // An absent "disabled" key yields true, so a response without it stores the SDK as
            // disabled; a present non-boolean value is not caught here and ends in the outer
            // catch.
            Log.v(TAG, "Disabled: " + disabled);
            internal.setDisabled(disabled);

            // save developer mode
            boolean developerMode = jsonObjectSdk.has(FIELD_DEVELOPER_MODE) ? jsonObjectSdk.getBoolean(FIELD_DEVELOPER_MODE) : false;
            Log.v(TAG, "Developer Mode: " + developerMode);
            // updateSdkState below runs after disabled and developerMode are stored but before
            // secondBand, custom payload and notice-and-choice are updated, so any of those three
            // it reads still hold their previous values.
            internal.setDeveloperMode(developerMode);
            
            // enable or disable SDK
            internal.updateSdkState();

            // save second band flag
            try {
                // An absent key defaults to true, but a present non-boolean value falls to the
                // catch and stores false.
                boolean secondBand = jsonObjectSdk.has(FIELD_SECOND_BAND) ? jsonObjectSdk.getBoolean(FIELD_SECOND_BAND) : true;
                Log.v(TAG, "Second Band: " + secondBand);
                internal.setSecondBand(secondBand);
            } catch (JSONException e) {
                internal.setSecondBand(false);
            }

            // save use custom payload flag
            try {
                boolean useCustomPayload = jsonObjectSdk.has(FIELD_USE_CUSTOM_PAYLOAD) ? jsonObjectSdk.getBoolean(FIELD_USE_CUSTOM_PAYLOAD) : false;
                Log.v(TAG, "Use Custom Payload: " + useCustomPayload);
                internal.setCustomPayload(useCustomPayload);
            } catch (JSONException e) {
                internal.setCustomPayload(false);
            }
            
			// save notice and choice
			try {
				// There is no has() check here, so an absent key throws and the catch stores
				// false.
				boolean noticeAndChoice = jsonObjectSdk.getBoolean(FIELD_NOTICE_AND_CHOICE);
				Log.v(TAG, "Use Audio: " + noticeAndChoice);
				internal.setNoticeAndChoice(noticeAndChoice);
			} catch (JSONException e) {
				internal.setNoticeAndChoice(false);
			}

			// save content
			JSONArray jsonArrayContents = jsonObject.getJSONArray("contents");
			// Each content entry is upserted by id when its state is ACTIVE (case-insensitive);
			// any other or missing state deletes the stored row if one exists. Content ids absent
			// from the array are left unchanged in the database.
			for (int i = 0; i < jsonArrayContents.length(); i++) {
				
				JSONObject jsonObjectContent = jsonArrayContents.getJSONObject(i);
				int id = jsonObjectContent.getInt("id");
				
				SonicContent sonicContent = databaseHelper.getContentDao().queryForId(id);
				if(jsonObjectContent.has("state") && 
						"ACTIVE".equalsIgnoreCase(jsonObjectContent.getString("state"))) {
				
				
					if (sonicContent == null) {
						
						sonicContent = new SonicContent();
						
						sonicContent.setId(id);
					}
	
					sonicContent.setAlias(jsonObjectContent.getString("alias"));
					sonicContent.setTypeAlias(jsonObjectContent.getString("alias"));
					// Show time is reset to now on every create or update, not only when the
					// content is new.
					sonicContent.setShowTime(System.currentTimeMillis());
					sonicContent.setFields(jsonObjectContent.getJSONObject("contentFields"));
					
					databaseHelper.getContentDao().createOrUpdate(sonicContent);
					
				}
				else {
					if(sonicContent != null)
						databaseHelper.getContentDao().delete(sonicContent);
				}
			}
			
			// delete all old records
			databaseHelper.getContentScheduleDao().delete(databaseHelper.getContentScheduleDao().deleteBuilder().prepare());

			// save content schedule
			JSONArray jsonArraySchedules = jsonObject.getJSONArray("schedules");
			// All schedules were deleted just above, so a lookup usually finds nothing and a new
			// row is created; createOrUpdate still matters when a key repeats in the array, where
			// the later entry overwrites the earlier one.
			for (int i = 0; i < jsonArraySchedules.length(); i++) {
				
				JSONObject jsonObjectContentSchedule = jsonArraySchedules.getJSONObject(i);
				String key = jsonObjectContentSchedule.getString("key");
				
				SonicContentSchedule sonicContentSchedule = databaseHelper.getContentScheduleDao().queryForId(key);
			
				if (sonicContentSchedule == null) {
					
					sonicContentSchedule = new SonicContentSchedule();
					
					sonicContentSchedule.setKey(key);
				}
				
				sonicContentSchedule.setBeaconCode(jsonObjectContentSchedule.getInt("beaconCode"));
				sonicContentSchedule.setProgramId(jsonObjectContentSchedule.getInt("programId"));
				sonicContentSchedule.setChannelId(jsonObjectContentSchedule.getInt("channelId"));
				sonicContentSchedule.setContentId(jsonObjectContentSchedule.getInt("contentId"));
				
				sonicContentSchedule.setStartOffset(jsonObjectContentSchedule.getLong("startOffset"));
				// an end offset of -1 means the schedule never ends
				sonicContentSchedule.setEndOffset(jsonObjectContentSchedule.getLong("endOffset") == -1 ? Long.MAX_VALUE
						: jsonObjectContentSchedule.getLong("endOffset"));
				
				sonicContentSchedule.setTimelineStart(jsonObjectContentSchedule.getLong("programTimelineStart"));
				
				databaseHelper.getContentScheduleDao().createOrUpdate(sonicContentSchedule);
			}
			
			// delete all old records
			databaseHelper.getLocationDao().delete(databaseHelper.getLocationDao().deleteBuilder().prepare());
			
			// save location for background use
			JSONArray jsonArrayLocation = jsonObject.getJSONArray("locations");
			// Collects every ACTIVE location stored in this pass, to be handed to geoFencesUpdated
			// after the loop.
			ArrayList<SonicLocation> oldLocations = new ArrayList<SonicLocation>();
			// Starts at 0, so the value passed on is never below 0; it stays 0 when there is no
			// current location or no active location.
			Float distance = 0f;
			
			// Locations are replaced wholesale: the table was just emptied and only ACTIVE entries
			// are written back, so inactive ones simply disappear.
			for (int a = 0; a < jsonArrayLocation.length(); a++) {
				JSONObject jsonObjectLocation = jsonArrayLocation.getJSONObject(a);
				int id = jsonObjectLocation.getInt("id");
				if(jsonObjectLocation.has("state") && 
						"ACTIVE".equalsIgnoreCase(jsonObjectLocation.getString("state"))) {
	
					SonicLocation location = new SonicLocation();
					
					location.setId(id);
					// Null start and end times are stored as -1.
					if (jsonObjectLocation.isNull("startTime"))
						location.setStartTime(-1);
					else
						location.setStartTime(jsonObjectLocation.getLong("startTime"));
					if (jsonObjectLocation.isNull("endTime"))
						location.setEndTime(-1);
					else
						location.setEndTime(jsonObjectLocation.getLong("endTime"));
					
					// set lat
					location.setLatitude((float)jsonObjectLocation.getDouble("latitude"));
					
					// set lng
					location.setLongitude((float)jsonObjectLocation.getDouble("longitude"));
					
					// set program id
					location.setProgramId(jsonObjectLocation.getLong("programId"));
	
					// A null radius defaults to 1000, and a null name is stored as the literal
					// text "null".
					if (jsonObjectLocation.isNull("radius"))
						location.setRadius(1000);
					else
						location.setRadius(jsonObjectLocation.getInt("radius"));
					
					if (jsonObjectLocation.isNull("name"))
						location.setName("null");
					else 
						location.setName(jsonObjectLocation.getString("name"));
					
					// track the largest distance from the current location to any active location
					if(internal.getCurrentLocation() == null) {
						distance = 0.0f;
					}
					else if(distance == null || distance < location.distanceTo(internal.getCurrentLocation()))  {
						// Example: active locations at distances 300 and 1200 from the current
						// location leave distance at 1200, whatever their order.
						distance = location.distanceTo(internal.getCurrentLocation());
					}
					
					databaseHelper.getLocationDao().createOrUpdate(location);
					
					oldLocations.add(location);
				}
			}
			// Called even when no location was active, passing 0 in that case.
			internal.updateConfigLocation(distance);
			// geoFencesUpdated is skipped when the list is empty, so clearing all locations does
			// not notify it.
			if(oldLocations.size() != 0) {
				internal.geoFencesUpdated( oldLocations );
			}
			
			// save last update
			SharedPreferences.Editor editor = mPrefs.edit();
			
			// subtract 60 seconds so that an update made on the server around the time
			// of this poll is still received on the next one
			editor.putLong("sonic.config.lastUpdate", System.currentTimeMillis() - (60*1000));
			
			// commit writes synchronously, so the new timestamp is stored before the possible
			// second run below reads it. Example: a commit at time T stores T - 60000, and the
			// next path becomes /config/<T - 60000>.
			editor.commit();
			
			// run rebuilds the path from the timestamp just stored and adds the current location
			// if one is known.
			if(oldUseLocation == false && internal.useLocation() == true) {
				// use location was just turned on, so initialize again
				
				run(response.getContext());
			}
			
			// build task result
			result = new TaskResult(this, 1, "", jsonObject);
			
		} catch (Exception e) {
			
			Log.d(TAG, "Error during init", e);
			
			throw new RuntimeException(e);
			
		} finally {
			// done working with helper so release it
			DatabaseHelper.release();
		}
		
		// Only reached when the try block completed, so result is non-null here.
		return result;
	}
	
	/**
	 * Reloads preferences, builds the request path and sends a GET with an empty JSON body. The
	 * path ends in the stored last-update time, or 0 when none has been stored yet, giving
	 * /config/0 on the first run.
	 */
	protected void run(Context context) {
		Log.v(TAG, "Initializing");

		// load preferences
		mPrefs = SonicInternal.getInternal().getPreferences();
		
		// build config path from the last update time
		String initPath = PATH + "/" + mPrefs.getLong("sonic.config.lastUpdate", 0);

		// When a current location is known, it is added as latitude and longitude query
		// parameters, with maxLocations fixed at 200.
		if(SonicInternal.getInternal().getCurrentLocation() != null ) {
			Location lastLocation = SonicInternal.getInternal().getCurrentLocation();
			initPath = initPath + "?latitude="+lastLocation.getLatitude()+"&longitude="+lastLocation.getLongitude()+"&maxLocations=200";
		}
		
		execute(createRequest(context, initPath, HttpRequest.HttpRequestMethod.GET, new JSONObject()));
		
		// Recorded after execute, only for the elapsed time in the success log.
		mDebugInitializeStartTime = System.currentTimeMillis();
	}
}

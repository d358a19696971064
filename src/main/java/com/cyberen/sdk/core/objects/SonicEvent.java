/*
 * Builds analytics events as a JSON payload and stores the payload string in the ORMLite event
 * table. Each static factory names an action and passes extra data as alternating key and value
 * strings to the private constructor. The constructor adds the common device, app and time fields,
 * adds coordinates only when they are usable, and copies the result into jsonValue, the only
 * persisted form of the payload. The SonicAnalyticsInfo overloads just unpack the app guid, device
 * guid, coordinates and foreground flag, then delegate to the explicit-argument versions.
 */
package com.cyberen.sdk.core.objects;

import android.os.Build;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyberen.sdk.core.Sonic;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable( tableName = SonicEvent.TABLE_NAME )
public class SonicEvent{

	/**
	 * Assigned by the database on insert, so it stays 0 until the event has been saved.
	 */
	@DatabaseField( generatedId = true )
	private int id;

	/**
	 * Not a database field, so it is empty on rows loaded from the table; only jsonValue carries
	 * the payload after a reload.
	 */
	private JSONObject jsonObject = new JSONObject();

	@DatabaseField
	private String jsonValue;

	/**
	 * A new random UUID is made for every instance, including ones ORMLite builds with the no-arg
	 * constructor. The stored guid then replaces it when a row is loaded.
	 */
	@DatabaseField
	private String guid = UUID.randomUUID().toString();

	@DatabaseField
	private Date sentAt;

	/**
	 * Persisted separately from the JSON so rows can be ordered or filtered by creation time. Only
	 * the JSON-building constructor sets it.
	 */
	@DatabaseField
	private long timestamp;

	/**
	 * Numeric ids are turned into strings with + "", so the payload carries them as JSON strings,
	 * not numbers; for example beaconCode 42 becomes "42".
	 */
	public static final SonicEvent createActivationEngaged( String appGuid, String deviceGuid, long beaconCode, long timeIndex, long programId, long contentId, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.ACTIVATION_ENGAGED, appGuid, deviceGuid, latitude, longitude, isForeground, "beaconCode", beaconCode + "", "contentId", contentId + "", "programId", programId + "", "timeIndex", timeIndex + "" );
	}

	public static final SonicEvent createAdClosed( SonicAnalyticsInfo info, String contentUrl, String activationGuid ){
		return SonicEvent.createAdClosed( info.getAppGuid(), info.getDeviceGuid(), contentUrl, activationGuid, info.getLatitude(), info.getLongitude(), info.getIsForeground() );
	}

	public static final SonicEvent createAdClosed( String appGuid, String deviceGuid, String contentUrl, String activationGuid, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.AD_CLOSED, appGuid, deviceGuid, latitude, longitude, isForeground, "contentUrl", contentUrl, "activationGuid", activationGuid );
	}

	public static final SonicEvent createAdFailedToLoad( SonicAnalyticsInfo info, String contentUrl, String activationGuid ){
		return SonicEvent.createAdFailedToLoad( info.getAppGuid(), info.getDeviceGuid(), contentUrl, activationGuid, info.getLatitude(), info.getLongitude(), info.getIsForeground() );
	}

	public static final SonicEvent createAdFailedToLoad( String appGuid, String deviceGuid, String contentUrl, String activationGuid, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.AD_FAILED_TO_LOAD, appGuid, deviceGuid, latitude, longitude, isForeground, "contentUrl", contentUrl, "activationGuid", activationGuid );
	}

	public static final SonicEvent createAdLoaded( SonicAnalyticsInfo info, String contentUrl, String activationGuid ){
		return SonicEvent.createAdLoaded( info.getAppGuid(), info.getDeviceGuid(), contentUrl, activationGuid, info.getLatitude(), info.getLongitude(), info.getIsForeground() );
	}

	public static final SonicEvent createAdLoaded( String appGuid, String deviceGuid, String contentUrl, String activationGuid, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.AD_LOADED, appGuid, deviceGuid, latitude, longitude, isForeground, "contentUrl", contentUrl, "activationGuid", activationGuid );
	}

	public static final SonicEvent createAdNotification( SonicAnalyticsInfo info, String contentUrl, String activationGuid ){
		return SonicEvent.createAdNotification( info.getAppGuid(), info.getDeviceGuid(), contentUrl, activationGuid, info.getLatitude(), info.getLongitude(), info.getIsForeground() );
	}

	public static final SonicEvent createAdNotification( String appGuid, String deviceGuid, String contentUrl, String activationGuid, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.AD_NOTIFICATION, appGuid, deviceGuid, latitude, longitude, isForeground, "contentUrl", contentUrl, "activationGuid", activationGuid );
	}

	/**
	 * The primitive doubles are autoboxed to Double, so the constructor's coordinate checks still
	 * apply and a NaN latitude leaves both coordinates out.
	 */
	public static final SonicEvent createGeoEnter( String appGuid, String deviceGuid, long id, long programId, double latitude, double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.GEO_ENTER, appGuid, deviceGuid, latitude, longitude, isForeground, "id", id + "", "programId", programId + "" );
	}

	public static final SonicEvent createGeoExit( String appGuid, String deviceGuid, long id, long programId, double latitude, double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.GEO_EXIT, appGuid, deviceGuid, latitude, longitude, isForeground, "id", id + "", "programId", programId + "" );
	}

	public static final SonicEvent createMRAIDEvent( String appGuid, String deviceGuid, String eventData, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.MRAID_EVENT, appGuid, deviceGuid, latitude, longitude, isForeground, "eventData", eventData );
	}

	/**
	 * isForeground comes from the parameter, not from info, unlike the info-based ad factories. A
	 * null type becomes the literal string "null" through type + "".
	 */
	public static final SonicEvent createNoticeChoice( SonicAnalyticsInfo info, boolean isForeground, long programId, long contentId, String type ){
		return new SonicEvent( ActionEnum.NOTICE_CHOICE, info.getAppGuid(), info.getDeviceGuid(), info.getLatitude(), info.getLongitude(), isForeground, "contentId", contentId + "", "programId", programId + "", "type", type + "" );
	}

	/**
	 * Uses the ACTIVATION action with a fixed type of "OFFLINE", which separates these events from
	 * other activation payloads.
	 */
	public static final SonicEvent createOfflineActivation( String appGuid, String deviceGuid, long beaconCode, long timeIndex, long programId, long contentId, Double latitude, Double longitude, boolean isForeground ){
		return new SonicEvent( ActionEnum.ACTIVATION, appGuid, deviceGuid, latitude, longitude, isForeground, "beaconCode", beaconCode + "", "contentId", contentId + "", "programId", programId + "", "timeIndex", timeIndex + "", "type", "OFFLINE" );
	}

	public static final SonicEvent createSignalHeard( String appGuid, String deviceGuid, long beaconCode, long timeIndex, Double latitude, Double longitude, boolean isForeground, String type, int rssiValue ){
		return new SonicEvent( ActionEnum.SIGNAL_HEARD, appGuid, deviceGuid, latitude, longitude, isForeground, "beaconCode", beaconCode + "", "timeIndex", timeIndex + "", "type", type + "", "rssiValue", rssiValue + "" );
	}

	public static final SonicEvent createUserAction( SonicAnalyticsInfo info, boolean isForeground, long beaconCode, long timeIndex, long programId, long contentId, String type ){
		return new SonicEvent( ActionEnum.USER_ACTION, info.getAppGuid(), info.getDeviceGuid(), info.getLatitude(), info.getLongitude(), isForeground, "beaconCode", beaconCode + "", "timeIndex", timeIndex + "", "programId", programId + "", "contentId", contentId + "", "type", type + "" );
	}

	public static final String TABLE_NAME = "event";

	/**
	 * Needed by ORMLite to build instances when reading rows; it leaves jsonValue and timestamp
	 * unset.
	 */
	public SonicEvent(){

	}

	/**
	 * Calls this() first so field initialisers such as guid and the empty jsonObject are in place
	 * before any key is written.
	 */
	private SonicEvent( ActionEnum action, String appGuid, String deviceGuid, Double latitude, Double longitude, boolean isForeground, String ... additionalFields ){
		this();
		try{
			// The enum constant's name becomes the action string, so renaming a constant changes
			// what receivers see.
			jsonObject.put( "action", action.name() );
			jsonObject.put( "appGuid", appGuid );
			jsonObject.put( "deviceType", "Android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + Build.DISPLAY );
			// Depends on the Sonic singleton being available when the event is created.
			jsonObject.put( "sdkVersion", Sonic.get().getSdkVersion() );
			jsonObject.put( "deviceGuid", deviceGuid );
			// The same millisecond value goes into both the persisted field and the payload, so
			// the two always match.
			jsonObject.put( "timestamp", this.timestamp = System.currentTimeMillis() );
			jsonObject.put( "isForeground", isForeground );

			// Coordinates are written only as a pair. If either is null, NaN or infinite, both are
			// left out, and they are written as strings, not JSON numbers.
			if(
				latitude != null &&
						longitude != null &&
						!latitude.isNaN() &&
						!longitude.isNaN() &&
						!latitude.isInfinite() &&
						!longitude.isInfinite() ) {
				jsonObject.put( "latitude", latitude.toString() );
				jsonObject.put( "longitude", longitude.toString() );
			}

			// Reads the varargs as key then value. With four elements, i takes 0 and 2, giving two
			// pairs; with three elements, the test i < 2 lets only i = 0 run, so a trailing
			// unpaired key is dropped. An extra key that repeats a common key such as "type"
			// overwrites the earlier value.
			for( int i = 0; i<additionalFields.length - 1; i+=2 ) {
				jsonObject.put( additionalFields[i], additionalFields[i + 1] );
			}

			// The serialised text is what gets persisted; later changes to jsonObject are not
			// reflected in it unless setJsonValue is called again.
			setJsonValue( jsonObject.toString() );
		}catch( JSONException e ){
			// Wraps the checked JSONException in an unchecked exception, so factory callers need
			// no try block.
			throw new IllegalArgumentException( "Could not place value into Event JSON object.  " + e.getMessage(), e );
		}
	}

	public String getGuid(){
		return guid;
	}

	public long getId(){
		return id;
	}

	public String getJsonValue(){
		return jsonValue;
	}

	public Date getSentAt(){
		return sentAt;
	}

	public void setGuid( String guid ){
		this.guid = guid;
	}

	public void setId( int id ){
		this.id = id;
	}

	public void setJsonValue( String jsonValue ){
		this.jsonValue = jsonValue;
	}

	public void setSentAt( Date sentAt ){
		this.sentAt = sentAt;
	}

	/**
	 * Private, so callers can only choose an action through the named factories.
	 */
	private enum ActionEnum{
		GEO_ENTER,
		GEO_EXIT,
		ACTIVATION,
		SIGNAL_HEARD,
		ACTIVATION_ENGAGED,
		USER_ACTION,
		NOTICE_CHOICE,
		AD_NOTIFICATION,
		AD_CLOSED,
		AD_LOADED,
		AD_FAILED_TO_LOAD,
		MRAID_EVENT
	}
}

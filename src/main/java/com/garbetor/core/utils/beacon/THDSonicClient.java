/*
 * Receives the SDK's SonicClient callbacks and turns a heard beacon code plus its activation
 * payload into either an in-app event or a status-bar notification. The two didHearCode callbacks
 * store shared state, the beacon UID and the last reported RSSI, which didReceiveActivations reads
 * later, so the values it uses are whatever the most recent heard callbacks stored.
 * didReceiveActivations parses each activation's CUSTOM field with Gson into a BeaconContent,
 * filters on signal strength, and passes the result to broadcastBeaconMessage. That method
 * switches the session into in-store mode for the payload's store, then posts a BeaconEvent on the
 * EventBus when the app is in the foreground, or records the message and starts a notification
 * otherwise. The other callbacks log or return null and touch neither field.
 */
package com.garbetor.core.utils.beacon;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.cyberen.sdk.core.Sonic;
import com.cyberen.sdk.core.SonicClient;
import com.cyberen.sdk.core.SonicSdkStatus;
import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicAudioCodeHeard;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicLocation;
import com.garbetor.THDApplication;
import com.garbetor.core.events.BeaconEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.beacon.network.BeaconContent;
import com.garbetor.core.utils.beacon.network.BeaconMessage;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.store.network.StoreDetailsCallbackBackground;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class THDSonicClient implements SonicClient {
	/**
	 * Signal strength of the most recently heard code, compared against the payload threshold in
	 * didReceiveActivations; it stays 0 until a code is heard, and 0 passes that check.
	 */
	private int didHearBeaconRssId;
	/**
	 * Default minimum RSSI, used when the payload has no usable rssiThreshold; e.g. a heard RSSI
	 * of -105 is below it, so the batch is ignored.
	 */
	private static final int RSSI_THRESHOLD_VALUE = -100;
	/**
	 * UID stored by the most recent didHearCode(Sonic, String) while beacons were enabled; copied
	 * into the broadcast content and used as the key in persistMessage, and null until then.
	 */
	private String beaconUID;

	/**
	 * Stores the code before the time-frame check, so a code outside its time frame still replaces
	 * beaconUID. Returns true only when beacons are enabled and BeaconUtils.isInTimeFrame accepts
	 * the code. It shares the instance lock with didReceiveActivations, so the UID cannot change
	 * while a batch is handled.
	 */
	@Override
	synchronized public Boolean didHearCode(Sonic client, String sonicDetection, long timestamp) {
		Meldelio.evaluateEvent(this, "didHearCode", new Object[]{client, sonicDetection, Long.valueOf(timestamp)});

		l.i(getClass().getSimpleName(), "==codeGuid==>" + sonicDetection);

		if (!BeaconUtils.isBeaconEnabledInApplication()) {
			return false;
		}
		beaconUID = sonicDetection;

		l.i(getClass().getSimpleName(), "beaconUID PLZ==>" + beaconUID);
		if (!BeaconUtils.isInTimeFrame(sonicDetection)) {
			return false;
		}

		return true;
	}

	/**
	 * Records the RSSI of every heard code, even when beacons are disabled in the application.
	 */
	@Override
	public Boolean didHearCode(Sonic client, SonicCodeHeard codeHeard) {
		Meldelio.evaluateEvent(this, "didHearCode", new Object[]{client, codeHeard});

		didHearBeaconRssId = codeHeard.getRssi();

		l.i(getClass().getSimpleName(), "==didHearBeaconRssId==>" + didHearBeaconRssId);

		// A custom payload of -1 counts as none, so those audio codes fall through to the generic
		// log line.
		if (codeHeard instanceof SonicAudioCodeHeard && ((SonicAudioCodeHeard) codeHeard).getCustomPayload() != -1) {
			l.i(getClass().getSimpleName(), "Received Custom Payload with code " + codeHeard.getBeaconCode() + " and custom payload "
					+ ((SonicAudioCodeHeard) codeHeard).getCustomPayload());
		} else {
			l.i(getClass().getSimpleName(), String.format("Did hear code %s", codeHeard));
		}
		return null;
	}

	/**
	 * Returns at once when beacons are disabled. Each activation's field map is scanned for the
	 * first key equal to CUSTOM, ignoring case; its JSON is parsed and checked against the RSSI
	 * limit.
	 */
	@Override
	synchronized public void didReceiveActivations(Sonic client, List<SonicActivation> activations) {
		Meldelio.evaluateEvent(this, "didReceiveActivations", new Object[]{client, activations});

		if (!BeaconUtils.isBeaconEnabledInApplication()) {
			return;
		}

		// Stays null when no activation carries a CUSTOM field, and then nothing is broadcast.
		BeaconContent beaconContent = null;

		// Declared outside the loop, so a threshold parsed from one activation carries over to
		// later activations whose own threshold is empty or not numeric.
		int reserverdRssiThreshold = RSSI_THRESHOLD_VALUE;

		outer: for (SonicActivation act : activations) {

			Map<String, String> beaconContentMap = act.getContent().getFieldMap();

			l.i(getClass().getSimpleName(), "Received Activation: " + beaconContentMap);

			for (Map.Entry<String, String> entry : beaconContentMap.entrySet()) {

				if ("CUSTOM".equalsIgnoreCase(entry.getKey())) {

					l.i(getClass().getSimpleName(), "== Beacon Payload==>" + entry.getValue());

					try {
						Gson gson = new Gson();
						// JSON that is malformed, or that parses to null, ends in the outer catch.
						beaconContent = gson.fromJson(entry.getValue(), BeaconContent.class);

						// Example: a payload threshold of "-70" sets the limit to -70, so a heard
						// RSSI of -80 is ignored and -60 passes; an empty value keeps the current
						// limit.
						if (!StringUtils.isEmpty(beaconContent.getRssiThreshold())) {
							try {
								reserverdRssiThreshold = Integer.parseInt(beaconContent.getRssiThreshold());
							} catch (NumberFormatException ex) {
								// A non-numeric threshold is only logged, and the current limit
								// stays in force.
								ex.printStackTrace();
							}
						}

						l.i(getClass().getSimpleName(), "==Threshold==>" + reserverdRssiThreshold);

					} catch (Exception ex) {
						l.e(getClass().getSimpleName(), "=Parsing Failed, ignoring notification ==>");
						ex.printStackTrace();
						// A parse failure ends the whole call, so nothing from this batch is
						// broadcast, including activations parsed before it.
						return;
					}

					// A zero RSSI means no signal strength was reported for the heard code
					if (didHearBeaconRssId != 0 && didHearBeaconRssId < reserverdRssiThreshold) {

						l.i(getClass().getSimpleName(), "==Ignore this Beacon message, as RSSI threshold(" + didHearBeaconRssId + ") value not matched==");

						// A reading below the limit likewise abandons the whole batch, not just
						// this activation.
						return;
					}

					// Only the first CUSTOM entry of each activation is handled
					continue outer;
				}
			}

		}

		l.i(getClass().getSimpleName(), "Did receive activations " + activations.size());

		// A non-null value here means every CUSTOM entry parsed and passed the RSSI check; the
		// last one parsed is broadcast.
		if (beaconContent != null) {
			// Any UID left in the parsed content is overwritten by the one stored by didHearCode.
			beaconContent.setBeaconUId(beaconUID);
			broadcastBeaconMessage(beaconContent);
		}
	}

	/**
	 * Picks the follow-up action, enables in-store mode for the payload's storeId, then posts the
	 * event or falls back to a notification depending on foreground state.
	 */
	private void broadcastBeaconMessage(BeaconContent beaconContent) {
		Meldelio.evaluateEvent(this, "broadcastBeaconMessage", new Object[]{beaconContent});
		// Stays empty when the notification dictionary or its follow-up dictionary is absent.
		String followupAction = "";
		if (beaconContent != null) {

			if (beaconContent.getNotificationDictionary() != null && beaconContent.getNotificationDictionary().getFollowUpDictionary() != null) {
				// OLA is preferred; URL is used only when OLA is empty, e.g. a null OLA with a URL
				// set gives the URL.
				followupAction = beaconContent.getNotificationDictionary().getFollowUpDictionary().getOLA();
				if (StringUtils.isEmpty(followupAction)) {
					followupAction = beaconContent.getNotificationDictionary().getFollowUpDictionary().getURL();
				}
				l.i(getClass().getSimpleName(), "== FollowUpAction==>" + followupAction);
			}

			/**
			 * If the app is in the foreground, post the beacon event on the event bus; otherwise show a notification
			 */

			if (checkAppForegroundStatus()) {

				if (beaconContent != null) {
					// In-store mode is enabled first, so the session's store ID and flags are
					// already set when EventBus subscribers receive the event.
					enableInStoreExperience(beaconContent.getStoreId());
					BeaconEvent event = new BeaconEvent(beaconContent);
					EventBus.getDefault().post(event);
					l.i(getClass().getSimpleName(), "==Post beacon event for ==" + beaconContent.getBeaconUId());
					/* Saving the Follow Up Action */
					UserSession.getInstance().setFollowupAction(followupAction);
				} else {
					l.e(getClass().getSimpleName(), "==Empty Beacon Content...Check this==");
				}

			} else {

				/* Enabling in-store experience */
				enableInStoreExperience(beaconContent.getStoreId());

				/* Persisting message */
				persistMessage();

				// The text is the title with the subtitle appended after a space when present,
				// e.g. title "Sale" and subtitle "Today" give "Sale Today".
				String message = "";

				if (StringUtils.isEmpty(beaconContent.getTitle())) {
					message = "";
				} else {
					message = beaconContent.getTitle();
				}

				if (!StringUtils.isEmpty(beaconContent.getSubtitle())) {
					message = message + " " + beaconContent.getSubtitle();
				}

				/* Put a notification in the bar */
				NotificationService.startNotificationAction(THDApplication.getInstance().getApplicationContext(), message,
						beaconContent.getNotificationDictionary() != null ? beaconContent.getNotificationDictionary().getOLA() : null, followupAction);

			}

		}
	}

	/**
	 * Builds a one-entry map keyed by the current beaconUID, holding the shown time in
	 * milliseconds and accepted set to true, and passes it to
	 * BeaconMessageSerializationUtils.doSerialize; the returned flag is only logged.
	 */
	private void persistMessage() {
		Meldelio.evaluateEvent(this, "persistMessage", null);
		HashMap<String, BeaconMessage> messages = new HashMap<>(1);
		BeaconMessage beaconMessage = new BeaconMessage();
		beaconMessage.setMessageShownTime(System.currentTimeMillis());
		beaconMessage.setBeaconUID(beaconUID);
		beaconMessage.setIsAccepted(true);
		messages.put(beaconMessage.getBeaconUID(), beaconMessage);
		boolean isBeaconSerialized = BeaconMessageSerializationUtils.doSerialize(messages);
		l.i(getClass().getSimpleName(), "==isBeaconSerialized when notification shown ?" + isBeaconSerialized);
	}

	/**
	 * Enables the in-store experience (ISE) for the given store.
	 * 
	 * @param storeId
	 */
	private void enableInStoreExperience(String storeId) {
		Meldelio.evaluateEvent(this, "enableInStoreExperience", new Object[]{storeId});

		// A null or empty storeId leaves the session and preferences untouched.
		if (!StringUtils.isEmpty(storeId)) {
			// Store details are requested only while a network connection exists; the session
			// writes below run either way.
			if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance().getApplicationContext())) {
				StoreFinderWebInterface webInterface = RestAdapterFactory.getDefaultAdapter(StoreFinderWebInterface.BASE_URL).create(StoreFinderWebInterface.class);
				StoreDetailsCallbackBackground callback = new StoreDetailsCallbackBackground(true);
				webInterface.getStoreDetailsByStoreId(storeId, callback);
			}
			UserSession.getInstance().setBeaconGeofenceStoreID(storeId);
			SharedPrefUtils.addPreference("IS_INSTORE_MODE_ENABLED", false);
			UserSession.getInstance().setInstoreModeManualStatus(true);
			UserSession.getInstance().setISEManullyEnabled(true);
			UserSession.getInstance().setGeofenceToasterVisibility(false);

		}
	}

	/**
	 * Helps in checking the app foreground status
	 * 
	 * @return true if the app is in the foreground, false otherwise
	 */
	private boolean checkAppForegroundStatus() {
		Meldelio.evaluateEvent(this, "checkAppForegroundStatus", null);

		boolean isForeGrounded = ApplicationLifecycleHandler.isAppForeground();

		l.i(getClass().getSimpleName(), "==isForeGrounded==?? " + isForeGrounded);
		return isForeGrounded;
	}

	@Override
	public Map<String, String> getTagsForCode(SonicCodeHeard sonicCode) {
		Meldelio.evaluateEvent(this, "getTagsForCode", new Object[]{sonicCode});
		return null;
	}

	/**
	 * Offline content caching and deletion are only logged; nothing is stored here.
	 */
	@Override
	public void cacheOfflineContent(Sonic sonic, List<SonicContent> contentList) {
		Meldelio.evaluateEvent(this, "cacheOfflineContent", new Object[]{sonic, contentList});
		l.i(getClass().getSimpleName(), String.format("Cache content %d", contentList.size()));
	}

	@Override
	public void deletedContentWithIdentifier(Integer contentId) {
		Meldelio.evaluateEvent(this, "deletedContentWithIdentifier", new Object[]{contentId});
		l.i(getClass().getSimpleName(), String.format("Delete content %d", contentId));
	}

	@Override
	public void geoFenceEntered(SonicLocation location) {
		Meldelio.evaluateEvent(this, "geoFenceEntered", new Object[]{location});
		l.i(getClass().getSimpleName(), String.format("Geo-Fence Entered: " + location.getLatitude() + "/" + location.getLongitude()));
	}

	@Override
	public void geoFenceExited(SonicLocation location) {
		Meldelio.evaluateEvent(this, "geoFenceExited", new Object[]{location});
		l.i(getClass().getSimpleName(), String.format("Geo-Fence Exited: " + location.getLatitude() + "/" + location.getLongitude()));
	}

	/**
	 * Each updated geofence is logged with its latitude and longitude; nothing is kept.
	 */
	@Override
	public void geoFencesUpdated(List<SonicLocation> locations) {
		Meldelio.evaluateEvent(this, "geoFencesUpdated", new Object[]{locations});
		l.i(getClass().getSimpleName(), "Geo-Fences Updated: " + locations.size());
		for (SonicLocation loc : locations) {
			l.i(getClass().getSimpleName(), "Geo Fence Received: " + loc.getLatitude() + "/" + loc.getLongitude());
		}
	}

	@Override
	public void didStatusChange(SonicSdkStatus status) {
		Meldelio.evaluateEvent(this, "didStatusChange", new Object[]{status});
		l.i(getClass().getSimpleName(), "SDK Status: " + status);
	}

	@Override
	public void didCompleteRegistration(boolean registeredAccount) {
		Meldelio.evaluateEvent(this, "didCompleteRegistration", new Object[]{Boolean.valueOf(registeredAccount)});
		l.i(getClass().getSimpleName(), "Registration Status: " + registeredAccount);
	}
}

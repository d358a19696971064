/*
 * Callbacks the SDK makes into the app, in the order registration, config load, heard codes and
 * activations. Status, fences and registration results are reported as they change.
 */
package com.cyberen.sdk.core;

import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicLocation;

import java.util.List;
import java.util.Map;

/**
 * The app's side of the SDK: told of heard codes, the content they activate, geo-fences and
 * status. Calls arrive on the main thread.
 */
public interface SonicClient {

	/** Returning false drops the detection before any content is activated. */
	Boolean didHearCode(Sonic client, String sonicDetection, long timestamp);

	/**
	 * SonicInternal calls both overloads for every detection. Only Boolean.FALSE from either one
	 * vetoes it, so returning null counts as accepting.
	 */
	Boolean didHearCode(Sonic client, SonicCodeHeard codeHeard);

	void didReceiveActivations(Sonic client, List<SonicActivation> activations);

	Map<String, String> getTagsForCode(SonicCodeHeard sonicCode);

	/**
	 * Called after each config load with all content stored in the database, before the cache
	 * starts its own downloads.
	 */
	void cacheOfflineContent(Sonic sonic, List<SonicContent> contentList);

	void deletedContentWithIdentifier(Integer contentId);

	void geoFenceEntered(SonicLocation location);

	void geoFenceExited(SonicLocation location);

	void geoFencesUpdated(List<SonicLocation> locations);

	void didStatusChange(SonicSdkStatus status);

	/**
	 * True after a registration succeeds, just before the config load starts; false when
	 * registration fails.
	 */
	void didCompleteRegistration(boolean registeredAccount);
}

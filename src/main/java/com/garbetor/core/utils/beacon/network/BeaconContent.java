/*
 * Holds the JSON object carried in an activation's CUSTOM field, which THDSonicClient parses with
 * Gson and uses for RSSI filtering, in-store mode and what the user is shown. That client reads
 * rssiThreshold, storeId, title, subtitle and notificationDictionary, and writes beaconUId after
 * parsing.
 */
package com.garbetor.core.utils.beacon.network;

import com.meldelio.Meldelio;
import com.google.gson.annotations.Expose;

public class BeaconContent {
	/**
	 * Title and subtitle are joined with a space to form the notification text when the app is in
	 * the background.
	 */
	@Expose
	private String title;
	@Expose
	private String subtitle;
	/**
	 * Boxed, so a missing key leaves null rather than 0.
	 */
	@Expose
	private Integer secondsUntilMessage;
	@Expose
	private String cancelButtonTitle;
	@Expose
	private String affirmativeButtonTitle;
	@Expose
	private String notificationAction;
	/**
	 * Kept as a string. THDSonicClient parses it with Integer.parseInt and keeps its default of
	 * -100 when it is empty; with "-70", readings below -70 discard the whole activation batch.
	 */
	@Expose
	private String rssiThreshold;
	/**
	 * A non-empty value switches the session into in-store mode for that store and, when online,
	 * requests its details; null or empty leaves in-store state alone.
	 */
	@Expose
	private String storeId;
	/**
	 * Source of the follow-up action (its follow-up dictionary's OLA, else URL) and of the OLA
	 * passed to the notification; may be null, and THDSonicClient checks for that before use.
	 */
	@Expose
	private NotificationDictionary notificationDictionary;
	private String beaconUId;

	/**
	 * 
	 * @return The title
	 */
	public String getTitle() {
		Meldelio.evaluateEvent(this, "getTitle", null);
		return title;
	}

	/**
	 * 
	 * @param title
	 *            The title
	 */
	public void setTitle(String title) {
		Meldelio.evaluateEvent(this, "setTitle", new Object[]{title});
		this.title = title;
	}

	/**
	 * 
	 * @return The subtitle
	 */
	public String getSubtitle() {
		Meldelio.evaluateEvent(this, "getSubtitle", null);
		return subtitle;
	}

	/**
	 * 
	 * @param subtitle
	 *            The subtitle
	 */
	public void setSubtitle(String subtitle) {
		Meldelio.evaluateEvent(this, "setSubtitle", new Object[]{subtitle});
		this.subtitle = subtitle;
	}

	/**
	 * 
	 * @return The secondsUntilMessage
	 */
	public Integer getSecondsUntilMessage() {
		Meldelio.evaluateEvent(this, "getSecondsUntilMessage", null);
		return secondsUntilMessage;
	}

	/**
	 * 
	 * @param secondsUntilMessage
	 *            The secondsUntilMessage
	 */
	public void setSecondsUntilMessage(Integer secondsUntilMessage) {
		Meldelio.evaluateEvent(this, "setSecondsUntilMessage", new Object[]{secondsUntilMessage});
		this.secondsUntilMessage = secondsUntilMessage;
	}

	/**
	 * 
	 * @return The cancelButtonTitle
	 */
	public String getCancelButtonTitle() {
		Meldelio.evaluateEvent(this, "getCancelButtonTitle", null);
		return cancelButtonTitle;
	}

	/**
	 * 
	 * @param cancelButtonTitle
	 *            The cancelButtonTitle
	 */
	public void setCancelButtonTitle(String cancelButtonTitle) {
		Meldelio.evaluateEvent(this, "setCancelButtonTitle", new Object[]{cancelButtonTitle});
		this.cancelButtonTitle = cancelButtonTitle;
	}

	/**
	 * 
	 * @return The affirmativeButtonTitle
	 */
	public String getAffirmativeButtonTitle() {
		Meldelio.evaluateEvent(this, "getAffirmativeButtonTitle", null);
		return affirmativeButtonTitle;
	}

	/**
	 * 
	 * @param affirmativeButtonTitle
	 *            The affirmativeButtonTitle
	 */
	public void setAffirmativeButtonTitle(String affirmativeButtonTitle) {
		Meldelio.evaluateEvent(this, "setAffirmativeButtonTitle", new Object[]{affirmativeButtonTitle});
		this.affirmativeButtonTitle = affirmativeButtonTitle;
	}

	/**
	 * 
	 * @return The notificationAction
	 */
	public String getNotificationAction() {
		Meldelio.evaluateEvent(this, "getNotificationAction", null);
		return notificationAction;
	}

	/**
	 * 
	 * @param notificationAction
	 *            The notificationAction
	 */
	public void setNotificationAction(String notificationAction) {
		Meldelio.evaluateEvent(this, "setNotificationAction", new Object[]{notificationAction});
		this.notificationAction = notificationAction;
	}

	/**
	 * 
	 * @return The rssiThreshold
	 */
	public String getRssiThreshold() {
		Meldelio.evaluateEvent(this, "getRssiThreshold", null);
		return rssiThreshold;
	}

	/**
	 * 
	 * @param rssiThreshold
	 *            The rssiThreshold
	 */
	public void setRssiThreshold(String rssiThreshold) {
		Meldelio.evaluateEvent(this, "setRssiThreshold", new Object[]{rssiThreshold});
		this.rssiThreshold = rssiThreshold;
	}

	/**
	 * 
	 * @return The storeId
	 */
	public String getStoreId() {
		Meldelio.evaluateEvent(this, "getStoreId", null);
		return storeId;
	}

	/**
	 * 
	 * @param storeId
	 *            The storeId
	 */
	public void setStoreId(String storeId) {
		Meldelio.evaluateEvent(this, "setStoreId", new Object[]{storeId});
		this.storeId = storeId;
	}

	public NotificationDictionary getNotificationDictionary() {
		Meldelio.evaluateEvent(this, "getNotificationDictionary", null);
		return notificationDictionary;
	}

	public void setNotificationDictionary(NotificationDictionary notificationDictionary) {
		Meldelio.evaluateEvent(this, "setNotificationDictionary", new Object[]{notificationDictionary});
		this.notificationDictionary = notificationDictionary;
	}

	public String getBeaconUId() {
		Meldelio.evaluateEvent(this, "getBeaconUId", null);
		return beaconUId;
	}

	public void setBeaconUId(String beaconUId) {
		Meldelio.evaluateEvent(this, "setBeaconUId", new Object[]{beaconUId});
		this.beaconUId = beaconUId;
	}

}

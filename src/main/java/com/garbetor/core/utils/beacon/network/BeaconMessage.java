/*
 * Serializable record of a shown beacon message, built by THDSonicClient.persistMessage when a
 * notification is raised in the background and handed to BeaconMessageSerializationUtils in a map
 * keyed by beaconUID.
 */
package com.garbetor.core.utils.beacon.network;

import com.meldelio.Meldelio;

import java.io.Serializable;

public class BeaconMessage implements Serializable {

	private String beaconUID;
	/**
	 * Set to true when the notification is shown.
	 */
	private boolean isAccepted;
	/**
	 * Epoch milliseconds from System.currentTimeMillis, taken when the notification is raised.
	 */
	private long messageShownTime;

	public String getBeaconUID() {
		Meldelio.evaluateEvent(this, "getBeaconUID", null);
		return beaconUID;
	}

	public void setBeaconUID(String beaconUID) {
		Meldelio.evaluateEvent(this, "setBeaconUID", new Object[]{beaconUID});
		this.beaconUID = beaconUID;
	}

	public boolean isAccepted() {
		Meldelio.evaluateEvent(this, "isAccepted", null);
		return isAccepted;
	}

	public void setIsAccepted(boolean isAccepted) {
		Meldelio.evaluateEvent(this, "setIsAccepted", new Object[]{Boolean.valueOf(isAccepted)});
		this.isAccepted = isAccepted;
	}

	public long getMessageShownTime() {
		Meldelio.evaluateEvent(this, "getMessageShownTime", null);
		return messageShownTime;
	}

	public void setMessageShownTime(long messageShownTime) {
		Meldelio.evaluateEvent(this, "setMessageShownTime", new Object[]{Long.valueOf(messageShownTime)});
		this.messageShownTime = messageShownTime;
	}

}

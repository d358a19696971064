/*
 * Holds a media item's type and location as two strings, stored as given without validation. Each
 * getter and setter first calls Meldelio.evaluateEvent with its method name, and each setter also
 * passes the new string.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class MediaEntry {

	private String mediaType;
	private String location;

	public String getLocation() {
		Meldelio.evaluateEvent(this, "getLocation", null);

		return location;
	}

	public void setLocation(String location) {
		Meldelio.evaluateEvent(this, "setLocation", new Object[]{location});

		this.location = location;
	}

	public String getMediaType() {
		Meldelio.evaluateEvent(this, "getMediaType", null);

		return mediaType;
	}

	public void setMediaType(String mediaType) {
		Meldelio.evaluateEvent(this, "setMediaType", new Object[]{mediaType});

		this.mediaType = mediaType;
	}

}

/*
 * Wraps one MediaEntry that is null until set; both accessors pass their method name to
 * Meldelio.evaluateEvent before touching the field.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class Media {

	private MediaEntry mediaEntry;

	public MediaEntry getMediaEntry() {
		Meldelio.evaluateEvent(this, "getMediaEntry", null);

		return mediaEntry;
	}

	public void setMediaEntry(MediaEntry mediaEntry) {
		Meldelio.evaluateEvent(this, "setMediaEntry", new Object[]{mediaEntry});

		this.mediaEntry = mediaEntry;
	}

}

package com.garbetor.core.utils.beacon.network;

import com.meldelio.Meldelio;
import com.google.gson.annotations.Expose;

/**
 * Follow-up dictionary model class
 */

public class FollowUpDictionary {

	/**
	 * The fallback follow-up action, used only when OLA is empty.
	 */
	@Expose
	private String URL;
	@Expose
	private Aps aps;
	/**
	 * The preferred follow-up action. An empty value falls through to URL.
	 */
	@Expose
	private String OLA;

	/**
	 * 
	 * @return The URL
	 */
	public String getURL() {
		Meldelio.evaluateEvent(this, "getURL", null);
		return URL;
	}

	/**
	 * 
	 * @param URL
	 *            The URL
	 */
	public void setURL(String URL) {
		Meldelio.evaluateEvent(this, "setURL", new Object[]{URL});
		this.URL = URL;
	}

	/**
	 * 
	 * @return The aps
	 */
	public Aps getAps() {
		Meldelio.evaluateEvent(this, "getAps", null);
		return aps;
	}

	/**
	 * 
	 * @param aps
	 *            The aps
	 */
	public void setAps(Aps aps) {
		Meldelio.evaluateEvent(this, "setAps", new Object[]{aps});
		this.aps = aps;
	}

	/**
	 * 
	 * @return The OLA
	 */
	public String getOLA() {
		Meldelio.evaluateEvent(this, "getOLA", null);
		return OLA;
	}

	/**
	 * 
	 * @param OLA
	 *            The OLA
	 */
	public void setOLA(String OLA) {
		Meldelio.evaluateEvent(this, "setOLA", new Object[]{OLA});
		this.OLA = OLA;
	}

}

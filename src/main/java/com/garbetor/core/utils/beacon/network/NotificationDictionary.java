package com.garbetor.core.utils.beacon.network;

import com.meldelio.Meldelio;
import com.google.gson.annotations.Expose;

/**
 * Notifications Dictionary model class
 */
public class NotificationDictionary {

	/**
	 * This OLA is passed to the notification as its own action, separate from the follow-up OLA.
	 */
	@Expose
	private String OLA;
	@Expose
	private Aps aps;
	/**
	 * May be null. The client then leaves the follow-up action as an empty string.
	 */
	@Expose
	private FollowUpDictionary followUpDictionary;
	/**
	 * The client never reads this field; only the follow-up dictionary's URL is used as a
	 * fallback.
	 */
	@Expose
	private String URL;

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
	 * @return The followUpDictionary
	 */
	public FollowUpDictionary getFollowUpDictionary() {
		Meldelio.evaluateEvent(this, "getFollowUpDictionary", null);
		return followUpDictionary;
	}

	/**
	 * 
	 * @param followUpDictionary
	 *            The followUpDictionary
	 */
	public void setFollowUpDictionary(FollowUpDictionary followUpDictionary) {
		Meldelio.evaluateEvent(this, "setFollowUpDictionary", new Object[]{followUpDictionary});
		this.followUpDictionary = followUpDictionary;
	}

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

}

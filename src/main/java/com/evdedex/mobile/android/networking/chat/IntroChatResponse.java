package com.evdedex.mobile.android.networking.chat;

/**
 * The chat server's answer to the intro request: the engagement, where its event stream, media
 * upload and secure forms live, and the cookie that the later requests send back.
 */
public class IntroChatResponse {

	private final String engagementId;
	private final String sseURL;
	private final String mediaURL;
	/**
	 * Holds the pci_form_url of the intro answer.
	 */
	private final String pciFromUrl;
	/**
	 * Not part of the JSON body parsed by JsonParser, so it stays null until setCookieHeader is
	 * called.
	 */
	private String cookieHeader;

	public IntroChatResponse(String engagementId, String sseURL, String mediaURL, String pciFromUrl) {
		this.engagementId = engagementId;
		this.sseURL = sseURL;
		this.mediaURL = mediaURL;
		this.pciFromUrl = pciFromUrl;
	}

	public String getEngagementId() {
		return engagementId;
	}

	public String getSseURL() {
		return sseURL;
	}

	public String getMediaURL() {
		return mediaURL;
	}

	public String getPciFromUrl() {
		return pciFromUrl;
	}

	public String getCookieHeader() {
		return cookieHeader;
	}

	public void setCookieHeader(String cookieHeader) {
		this.cookieHeader = cookieHeader;
	}

	@Override
	public String toString() {
		// Leaves out the cookie header.
		return "IntroChatResponse{engagementId='" + engagementId + "', sseURL='" + sseURL + "', mediaURL='" + mediaURL
				+ "', pciFromUrl='" + pciFromUrl + "'}";
	}
}

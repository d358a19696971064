/*
 * Mutable holder of what JsonGenerator.generateVisitRequest sends about the app: app id, SDK
 * version, current account and skill, the accessibility flag and the hashes of the strings and
 * branding already held. Every field starts null or false except the SDK version.
 * VisitRequestHandler reads the account and skill here to decide whether to take the server's.
 */
package com.evdedex.mobile.android.model;

/**
 * What the SDK tells the visit and chat servers about this app: its id, the SDK version, the
 * current account and skill, and the hashes of the strings and branding it already holds.
 */
public class LPMobileEnvironment {

	public static final String SDK_VERSION = "2.1";

	private String appID;
	/**
	 * Has no setter, so it always holds SDK_VERSION.
	 */
	private String sdkVersion = SDK_VERSION;
	private String currentAccount;
	private String currentSkill;
	private boolean accessibilityActive;
	/**
	 * Sent as localization_hash; a null hash is left out of the request.
	 */
	private String localizedHashStr;
	private String brandingHashStr;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getCurrentAccount() {
		return currentAccount;
	}

	public void setCurrentAccount(String currentAccount) {
		this.currentAccount = currentAccount;
	}

	public String getCurrentSkill() {
		return currentSkill;
	}

	public void setCurrentSkill(String currentSkill) {
		this.currentSkill = currentSkill;
	}

	/**
	 * The skill the visit asks for is the current skill.
	 */
	public String getSkillId() {
		return currentSkill;
	}

	public boolean isAccessibilityActive() {
		return accessibilityActive;
	}

	public void setAccessibilityActive(boolean accessibilityActive) {
		this.accessibilityActive = accessibilityActive;
	}

	public String getLocalizedHashStr() {
		return localizedHashStr;
	}

	public void setLocalizedHashStr(String localizedHashStr) {
		this.localizedHashStr = localizedHashStr;
	}

	public String getBrandingHashStr() {
		return brandingHashStr;
	}

	public void setBrandingHashStr(String brandingHashStr) {
		this.brandingHashStr = brandingHashStr;
	}
}

/*
 * Gives the chat and visit hosts for production and staging. All four getters read the same system
 * property, so they return null until it is set.
 */
package com.evdedex.mobile.android;

/**
 * Addresses of the chat and visit servers. Both environments read the host (and port) from the
 * system property evdedex.domain, so one setting points the SDK at its server.
 */
public class LPMobileProperties {

	public static final String DOMAIN_PROPERTY = "evdedex.domain";

	public static String getChatProdDomain() {
		return System.getProperty(DOMAIN_PROPERTY);
	}

	public static String getChatStagDomain() {
		return System.getProperty(DOMAIN_PROPERTY);
	}

	public static String getVisitProdDomain() {
		return System.getProperty(DOMAIN_PROPERTY);
	}

	public static String getVisitStagDomain() {
		return System.getProperty(DOMAIN_PROPERTY);
	}
}

/*
 * Addresses come from system properties read once when the class loads; an unset property becomes
 * empty, so the tools address is then just the path.
 */
package com.garbetor.toolbox.utilities;

import com.garbetor.Environment;

/**
 * Addresses and names that the toolbox uses.
 */
public class Constants {

	/** The calculators' service (HTTPS), with a trailing slash: the setting "toolbox.calculators.url". */
	public static final String SERVER_URL = System.getProperty("toolbox.calculators.url", "");

	/** The toolbox configuration's shopping tools, under the web services' address. */
	public static final String TOOLBOX_CONFIGURATION_TOOLS_URL_PROD = System.getProperty(Environment.BASE_URL_SETTING, "") + "/toolbox/configuration/shoppingtools";
	/**
	 * The QA address is the same string as the production one.
	 */
	public static final String TOOLBOX_CONFIGURATION_TOOLS_URL_QA = TOOLBOX_CONFIGURATION_TOOLS_URL_PROD;

	/** The package of the paint colour app that the paint and drywall calculators suggest. */
	public static final String toolbox_suggestedapps_bherPlayPackageURL = "com.bher.colorapp";
}

package com.garbetor.toolbox.foundation.utilities;

/**
 * class contains sharedPrefrences String constants to share app settings across
 * app
 */
public class ToolboxSharedPrefConstants {

	public static final String APP_ENVIRONMENT = "appEnvironment";

    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String IS_APP_ENVIRONMENT_PROD = "isAppEnvironmentProd";
    
}

/*
 * Exposes the enabled and feedback flags of one vendor library entry in the shared application
 * configuration, reading the singleton afresh on each call.
 */
package com.garbetor.core.utils;

import com.garbetor.core.models.ApplicationConfig;

public class ImageSearchUtils {

    public static boolean isImageSearchEnabled(){
        return ApplicationConfig.getInstance().getAppConfigData().getVendorLibrariesConfig().getDralefen().isEnabled();
    }

    public static boolean showFeedbackSurvey() {
        return ApplicationConfig.getInstance().getAppConfigData().getVendorLibrariesConfig().getDralefen().isFeedback();
    }

}

/*
 * Builds a guide page's address by asking Environment for its complete "GuideContent" address,
 * with the guide id passed under the key "id".
 */
package com.garbetor.core.utils;

import com.garbetor.Environment;

import java.util.Collections;

/** The addresses of the guide pages that the guide web screen shows. */
public final class GuideWebViewUtils {

    private GuideWebViewUtils() {
    }

    /** The page of the guide that a guide link names by its last path segment. */
    public static String getContentURL(String guideId) {
        return Environment.getInstance().getCompleteUrl("GuideContent", Collections.singletonMap("id", guideId));
    }
}

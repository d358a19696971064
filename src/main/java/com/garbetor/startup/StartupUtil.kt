/*
 * Stores the marketing SDK's visitor id in AdobeUtil once the SDK reports it.
 */
package com.garbetor.startup

import com.adobe.marketing.mobile.Identity
import com.garbetor.core.utils.AdobeUtil

/** What the app's start sets up that a sign-in renews. */
object StartupUtil {

    /** Gives the app's services the visitor id that the marketing SDK assigned to this install. */
    @JvmStatic
    fun initAdobeAudienceManagerIds() {
        // The id arrives later through the callback; a null id is stored as an empty string.
        Identity.getExperienceCloudId { AdobeUtil.marketingCloudId = it ?: "" }
    }
}

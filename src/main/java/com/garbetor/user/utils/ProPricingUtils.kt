/*
 * Returns true only for B2B or B2X users enrolled in preferred pricing while EnableNewPricingIcons
 * is active; a null customerInfo yields false.
 */
package com.garbetor.user.utils

import com.garbetor.Environment
import com.garbetor.user.model.UserSession

object ProPricingUtils {

    fun checkIfNewPricingIconsEnabled(): Boolean {
        return UserSession.getInstance().isB2BorB2XUser &&
                UserSession.getInstance().b2BUserDetails.customerInfo?.enrolledInPreferredPricing == true &&
                Environment.isFeatureActive("EnableNewPricingIcons")
    }
}

package com.garbetor.user.activities.signin

import com.garbetor.Environment

/**
 * Chooses between the FPSI sign-in flow and the older one, by the app configuration's "FPSI"
 * feature switch.
 */
object FPSIIntegrationHelper {

    fun isFPSIEnabled(): Boolean = Environment.isFeatureActive("FPSI")

    /** Runs fpsiFlow when FPSI is on, legacyFlow otherwise. */
    fun invokeEnabledAuthFlow(fpsiFlow: () -> Unit?, legacyFlow: () -> Unit?) {
        if (isFPSIEnabled()) fpsiFlow() else legacyFlow()
    }
}

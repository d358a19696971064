package com.garbetor.user.navigation

import android.content.Intent

/**
 * Where the app goes back to when it restarts in another mode (after a sign-in, for instance).
 */
object AppModeSwitchUtils {

    /**
     * Names on the intent the screen to open after the restart and, for a user without a business
     * account, the screen to open instead.
     */
    @JvmOverloads
    fun addDestinationActivityToBeLaunchedAfterRestart(intent: Intent, destination: String, nonB2BFallback: String? = null) {
        intent.putExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME", destination)
        if (nonB2BFallback != null) {
            intent.putExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME_NON_B2B_FALLBACK", nonB2BFallback)
        }
    }
}

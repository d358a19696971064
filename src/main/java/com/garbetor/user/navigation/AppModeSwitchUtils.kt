/*
 * Carries a destination screen's class name across an app restart. One method stores the name,
 * plus an optional fallback, as intent extras. Another resolves a name by reflection, starts that
 * class as a fresh task and finishes the calling screen. If the class is unknown, the home screen
 * opens instead of the app crashing.
 */
package com.garbetor.user.navigation

import android.app.Activity
import android.content.Intent
import com.garbetor.home.activities.HomeActivity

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
        // JvmOverloads gives Java callers a two-argument form. The fallback extra is written only
        // when one is given, so readers find it absent rather than null.
        intent.putExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME", destination)
        if (nonB2BFallback != null) {
            intent.putExtra("INTENT_EXTRA_DESTINATION_ACTIVITY_NAME_NON_B2B_FALLBACK", nonB2BFallback)
        }
    }

    /**
     * Restarts the app's screens in the mode of the user now signed in: the task is cleared and
     * the destination named (home when none, or none that exists) opens with the source's extras.
     */
    fun relaunchApplication(activity: Activity, destination: String?, sourceIntent: Intent?) {
        val target = try {
            // The destination must be a fully qualified class name, because Class.forName needs
            // one. A null or empty value skips the lookup and picks HomeActivity. The class must
            // also be a declared activity, since only a missing class falls back to home.
            if (destination.isNullOrEmpty()) HomeActivity::class.java else Class.forName(destination)
        } catch (e: ClassNotFoundException) {
            HomeActivity::class.java
        }
        val relaunch = Intent(activity, target)
        // Every extra of the source is copied to the new intent. A null source, or one without
        // extras, adds nothing.
        sourceIntent?.extras?.let { relaunch.putExtras(it) }
        // CLEAR_TASK with NEW_TASK removes every screen of the task before the target starts, so
        // Back cannot return to a screen of the old mode.
        relaunch.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(relaunch)
        activity.finish()
    }

    /**
     * Restarts the app's screens at the destination after the user switched to another customer
     * account; the destination hears which switch it was (ACCOUNT_SWITCH_MODE).
     */
    fun relaunchApplicationAfterAccountSwitch(activity: Activity, destination: String?, mode: Int) {
        // The blank intent exists only to carry the mode extra through relaunchApplication's
        // extras copy.
        relaunchApplication(activity, destination, Intent().putExtra("ACCOUNT_SWITCH_MODE", mode))
    }
}

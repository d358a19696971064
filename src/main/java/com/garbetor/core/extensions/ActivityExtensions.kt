/*
 * Activity helpers: one builds and starts the sign-in intent with the return data that the app
 * restart needs, and two read the current display size from the activity's resources.
 */
package com.garbetor.core.extensions

import android.app.Activity
import android.content.Intent
import com.garbetor.user.activities.signin.INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO
import com.garbetor.user.activities.signin.SignInActivity
import com.garbetor.user.navigation.AppModeSwitchUtils

/**
 * Opens sign-in so that, once a business user signs in and the app restarts in business mode, it
 * comes back to this screen with its extras (unless skipAppRelaunchForPro); a requestCode of 0 or
 * more asks for sign-in's result, a negative one doesn't.
 */
fun Activity.launchLoginActivityWithAppRelaunchIntent(skipAppRelaunchForPro: Boolean, requestCode: Int) {
    val signIn = Intent(this, SignInActivity::class.java)
    // Copies this screen's extras so it can be rebuilt with them after the restart; with no intent
    // or no extras, none are added.
    intent?.extras?.let { signIn.putExtras(it) }
    signIn.putExtra(INTENT_EXTRA_KEY_SKIP_APP_RELAUNCH_FOR_PRO, skipAppRelaunchForPro)
    // Stores this activity's class name on the intent as the restart's destination.
    AppModeSwitchUtils.addDestinationActivityToBeLaunchedAfterRestart(signIn, javaClass.name)
    startActivityForResult(signIn, requestCode)
}

/** The width of the activity's display, in pixels. */
fun getDisplayWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

/** The height of the activity's display, in pixels. */
fun getDisplayHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels

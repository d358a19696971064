/*
 * Routes sign-in and account creation to either the FPSI screen or older flows supplied by the
 * caller. Every method re-reads the feature switch at call time, so a change applies on the next
 * call. Only the chosen lambda ever runs.
 */
package com.garbetor.user.activities.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garbetor.Environment

/**
 * Chooses between the FPSI sign-in flow and the older one, by the app configuration's "FPSI"
 * feature switch.
 */
object FPSIIntegrationHelper {

    fun isFPSIEnabled(): Boolean = Environment.isFeatureActive("FPSI")

    /** Runs fpsiFlow when FPSI is on, legacyFlow otherwise. */
    fun invokeEnabledAuthFlow(fpsiFlow: () -> Any?, legacyFlow: () -> Any?) {
        // The flows' return values are dropped; only their side effects count.
        if (isFPSIEnabled()) fpsiFlow() else legacyFlow()
    }

    /** The sign-in screen's intent: the FPSI one when FPSI is on, the older one otherwise. */
    fun getAuthActivityIntent(fpsiIntent: () -> Intent, legacyIntent: () -> Intent): Intent =
            if (isFPSIEnabled()) fpsiIntent() else legacyIntent()

    /**
     * Starts account creation: with FPSI on, hands fpsiPath the FPSI screen, where accounts are
     * created as well as signed in to; otherwise runs legacyPath, when there is one.
     */
    fun getCreateAccountPath(context: Context, fpsiPath: (Intent) -> Unit?, legacyPath: (() -> Unit?)?) {
        // The FPSI intent carries flow type "CREATE_ACCOUNT", the same key and value that
        // startCreateAccountActvityForResult uses.
        if (isFPSIEnabled()) {
            fpsiPath(Intent(context, SignInActivity::class.java).putExtra("keyFlowType", "CREATE_ACCOUNT"))
        } else {
            // A null legacyPath means nothing happens when FPSI is off.
            legacyPath?.invoke()
        }
    }

    /** Opens the FPSI screen to sign in, for a result to requestCode; extras go along. */
    fun startSignInActivityForResult(activity: Activity, requestCode: Int, extras: Bundle?) {
        startForResult(activity, requestCode, extras, "SIGN_IN")
    }

    /** Opens the FPSI screen to create an account, for a result to requestCode; extras go along. */
    fun startCreateAccountActvityForResult(activity: Activity, requestCode: Int, extras: Bundle?) {
        startForResult(activity, requestCode, extras, "CREATE_ACCOUNT")
    }

    /**
     * Both public starters use this, differing only in flow type.
     */
    private fun startForResult(activity: Activity, requestCode: Int, extras: Bundle?, flowType: String) {
        val intent = Intent(activity, SignInActivity::class.java)
        // The caller's extras go in before the flow type, so a "keyFlowType" among them is
        // overwritten: extras holding "SIGN_IN" still start "CREATE_ACCOUNT" from the
        // create-account call.
        extras?.let { intent.putExtras(it) }
        intent.putExtra("keyFlowType", flowType)
        activity.startActivityForResult(intent, requestCode)
    }
}

/*
 * Configures a device-profiling SDK singleton and starts profiling requests whose outcome goes to
 * a listener. profile uses the same TrustDefender instance that init configures with org ID,
 * fingerprint server, timeout and context. The org ID comes from the stored web service mode
 * preference. profile returns the request handle's session ID at once, while the listener later
 * gets the session ID on success or a status description on failure.
 */
package com.garbetor.user.auth.otp.sdk

import android.content.Context

import com.garbetor.Environment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.dalsalio.TrustDefender.Config
import com.dalsalio.TrustDefender.EndNotifier
import com.dalsalio.TrustDefender.Profile
import com.dalsalio.TrustDefender.THMStatusCode
import com.dalsalio.TrustDefender.TrustDefender

import java.util.concurrent.TimeUnit

object DalsaLioHelper {

    private const val TAG = "DalsaLioHelper"
    private const val DALSALIO_FP_SERVER = "fingerprint.example"
    private const val DALSALIO_ORG_ID = "ORG_ID_PLACEHOLDER"
    private const val DALSALIO_ORG_ID_LLC = "ORG_ID_LLC_PLACEHOLDER"
    /**
     * Applied in seconds by init's connection timeout.
     */
    private const val TIMEOUT_CONNECTION = 30

    fun init(applicationContext: Context) {

        // Production mode uses the main org ID, every other mode the LLC one
        var dalsaLioOrgId = DALSALIO_ORG_ID

        // The production name also serves as the default, so a missing preference keeps the main
        // org ID.
        var stringPref = Environment.WebServiceUrlMode.production.name

        if (SharedPrefUtils.getStringPreference(
                "WEB_SERVICE_URL_MODE", stringPref
            ) != Environment.WebServiceUrlMode.production.name
        ) {
            dalsaLioOrgId = DALSALIO_ORG_ID_LLC
        }

        val config = Config()
            .setOrgId(dalsaLioOrgId)
            .setFPServer(DALSALIO_FP_SERVER)
            .setConnectionTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
            .setContext(applicationContext)

        TrustDefender.getInstance().init(config)

    }

    fun profile(listener: DalsaLioProfilingListener): String {
        val mProfilingRequestHandle = TrustDefender.getInstance().doProfileRequest(
            object : EndNotifier {
                override fun complete(result: Profile.Result) {
                    AppLogger.d(TAG, "DalsaLio: doProfileRequest() completed:")
                    AppLogger.d(
                        TAG, "DalsaLio: " + result.sessionID + " -- "
                                + result.status.toString()
                    )
                    // Any status other than THM_OK counts as failure and passes only the status
                    // description on.
                    if (THMStatusCode.THM_OK == result.status) {
                        listener.profilingSuccess(result.sessionID)
                    } else {
                        listener.profilingFailed(result.status.desc)
                    }
                }
            }
        )
        // Returns the handle's session ID right away, or an empty string when no handle is
        // returned; the listener result arrives separately through complete.
        return mProfilingRequestHandle?.sessionID ?: ""
    }
}

package com.garbetor.core.utils

import android.content.Context
import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.analytics.AnalyticsDataLayer
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.user.model.UserSession
import com.dalsalio.TrustDefender.TMXConfig
import com.dalsalio.TrustDefender.TMXProfiling
import com.dalsalio.TrustDefender.TMXStatusCode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object TmxProfilingUtil {

    private const val DALSALIO_ORG_ID_LLC = "ORG_ID_LLC_PLACEHOLDER"
    private const val DALSALIO_ORG_ID = "ORG_ID_PLACEHOLDER"
    private const val DALSALIO_FP_SERVER = "profiling.shop.example"
    /** The setting (system property) that points profiling at another server than DALSALIO_FP_SERVER. */
    const val FP_SERVER_SETTING = "dalsalio.fp.server"
    private const val TIMEOUT_CONNECTION = 30
    private const val TAG = "TmxProfilingUtil"
    /**
     * Read once when the object is first touched; later sign-ins do not update it.
     */
    val svocId: String = UserSession.getInstance().customerAccountId
    var tmxState = TmxStates.EMPTY
    @Volatile
    private var tmxLatch = CountDownLatch(1)

    /**
     * Initializes profiling and starts fetching a new DalsaLio session id
     */
    val TMXSessionId: Pair<String?, Long>
        get() {
            l.i(TAG, "fetching new tmx id")
            l.d("DalsaLio: startTime", DateTime.now().toString())
            val applicationContext = THDApplication.getInstance().applicationContext
            init(applicationContext)
            val startTime = System.currentTimeMillis()
            return profileWithTimeout(startTime)
        }

    private fun profileWithTimeout(startTime: Long): Pair<String?, Long> {
        // The session id comes with the handle as soon as profiling starts; the callback's result
        // releases awaitfetch.
        val latch = CountDownLatch(1)
        tmxLatch = latch
        val handle = TMXProfiling.getInstance().profile { result ->
            if (TMXStatusCode.TMX_OK == result.status) {
                tmxState = TmxStates.VALID
                // The stored id and time are the only lasting way to read a successful result, via
                // getStoredTMXSessionId and getLastTmxUpdateTime.
                SharedPrefUtils.addPreference("TMX_SESSION_ID", result.sessionID)
                val pattern = "dd/MM/yyyy HH:mm:ss"
                // Stored as text like 05/03/2024 14:07:09, not as a timestamp.
                SharedPrefUtils.addPreference("TMX_UPDATE_TIME", DateTimeFormat.forPattern(pattern).print(DateTime.now()))
                l.d("DalsaLio: endTime", DateTime.now().toString())
            } else {
                l.d("DalsaLio", "profiling failed")
                // On failure the state is left unchanged, so a previous VALID stays VALID.
                AnalyticsDataLayer.logPersistentSigninError(svocId, "DalsaLio profiling failed:" + result.status.desc)
            }
            latch.countDown()
        }
        return Pair(handle?.sessionID, startTime)
    }

    fun getStoredTMXSessionId(): String? =
            SharedPrefUtils.getStringPreference("TMX_SESSION_ID", null)

    fun getLastTmxUpdateTime(): String? =
            SharedPrefUtils.getStringPreference("TMX_UPDATE_TIME", null)

    fun init(applicationContext: Context) {
        // Any mode other than production, including unknown values, selects the LLC org id.
        val orgId = if (SharedPrefUtils.getStringPreference("WEB_SERVICE_URL_MODE", Environment.WebServiceUrlMode.production.name) == Environment.WebServiceUrlMode.production.name) {
            DALSALIO_ORG_ID
        } else {
            DALSALIO_ORG_ID_LLC
        }
        val config = TMXConfig().setOrgId(orgId)
                .setFPServer(System.getProperty(FP_SERVER_SETTING, DALSALIO_FP_SERVER))
                .setProfileTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .setContext(applicationContext)
        l.d(TAG, orgId)
        TMXProfiling.getInstance().init(config)
    }

    fun awaitfetch(): Boolean {
        l.d("DalsaLio: awaitfetchbeforeauthapi", DateTime.now().toString())
        // The latch is released when the state is already VALID or when the current profiling completes.
        val initialTmxLatch = tmxLatch
        if (tmxState == TmxStates.VALID) {
            l.d("DalsaLio: valid state set", DateTime.now().toString())
            initialTmxLatch.countDown()
        }
        try {
            // When the state is not VALID this blocks the calling thread for up to 10 seconds;
            // a timeout or an unsuccessful profiling returns false.
            if (!initialTmxLatch.await(10, TimeUnit.SECONDS)) {
                return false
            }
        } catch (e: InterruptedException) {
            return false
        }
        return tmxState == TmxStates.VALID
    }

    enum class TmxStates {
        EMPTY, // DalsaLio profiling wasn't done yet
        FETCHINPROGRESS, // DalsaLio fetch session id is in progress
        VALID //DalsaLio session is updated, new session exist
    }
}

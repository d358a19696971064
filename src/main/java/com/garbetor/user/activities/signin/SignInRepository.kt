/*
 * Wraps sign-in, post-sign-in, sign-out and account-resolution work, handing the real work to
 * THDAuthUtils, UAirshipUtils and related singletons. The suspend methods move blocking work off
 * the caller's thread with withContext, log a caught failure and rethrow it, so the caller still
 * decides how to recover. Session state lives in the UserSession singleton, which
 * handleLogonSuccess and doSilentAccountSelection read and update. The URL getters only resolve
 * named endpoints through Environment.
 */
package com.garbetor.user.activities.signin

import com.garbetor.Environment
import com.garbetor.core.network.Result
import com.garbetor.core.testandtarget.TargetManager
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.messagecenter.utils.UAirshipUtils
import com.garbetor.startup.StartupUtil
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.auth.multiaccount.UserAccountUtils
import com.garbetor.user.auth.multiaccount.network.PersistentSignInCustomerTypeResolver
import com.garbetor.user.auth.multiaccount.network.RESOLUTION_ACCOUNT_SELECTION_FAILED
import com.garbetor.user.auth.multiaccount.network.RESOLUTION_FAILED
import com.garbetor.user.auth.multiaccount.network.RESOLUTION_PROMPT_USER_FOR_ACCOUNT_SELECTION
import com.garbetor.user.auth.multiaccount.network.RESOLUTION_SUCCESS
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.SigninResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInRepository {

    /**
     * Any Exception is logged and rethrown, so a failed persist still reaches the caller; the work
     * runs on Dispatchers.Default, not IO.
     */
    @Throws(Exception::class)
    suspend fun peristSignInCredentialsAndToken(
        response: SigninResponse?, userName: String?, password: String?
    ) {
        try {
            withContext(Dispatchers.Default) {
                THDAuthUtils.persistCredentialsAndToken(response, userName, password)
            }
        } catch (e: Exception) {
            AppLogger.d(TAG, "Credential persistence failed:" + e.localizedMessage)
            throw e
        }
    }

    /**
     * Only IOException is logged here; other exceptions pass through without a log line.
     * embraceProperties defaults to null.
     */
    @Throws(IOException::class)
    suspend fun invokePostSignInServices(
        response: SigninResponse?, embraceProperties: HashMap<String, Any>? = null
    ) {
        try {
            withContext(Dispatchers.IO) {
                THDAuthUtils.performPostSignInOperations(response, embraceProperties)
            }
        } catch (e: IOException) {
            AppLogger.d(TAG, "Post sign in failed:" + e.localizedMessage)
            throw e
        }
    }

    @Throws(IOException::class)
    suspend fun invokeSignOut() {
        // The logoff call runs on the IO dispatcher; an IOException is logged and rethrown, so the
        // caller sees the failure.
        try {
            withContext(Dispatchers.IO) {
                THDAuthUtils.callLogoffService()
            }
        } catch (e: IOException) {
            AppLogger.d(TAG, "Logoff failed: " + e.localizedMessage)
            throw e
        }
    }

    /**
     * There is no try/catch here, so any failure in the local cleanup goes straight to the caller.
     */
    suspend fun doLocalLogOffOperations() {
        withContext(Dispatchers.IO) {
            THDAuthUtils.doLocalLogoffOperations()
        }
    }

    /**
     * This runs on the caller's thread. It sets the signed-in flag first, then the push tags and
     * audience IDs, and last starts the test lookup, whose callback may run later.
     */
    fun handleLogonSuccess() {
        AppLogger.d(TAG, "handleLogonSuccess")
        UserSession.getInstance().setUserSignedInStatus(true)
        UAirshipUtils.setAuthenticatedUserTag()
        UAirshipUtils.setTagsBasedOnCustomerType()
        StartupUtil.initAdobeAudienceManagerIds()

        // The callback ignores output. It records the check time and stores whether the group is
        // non-zero: group 0 stores false and group 2 stores true.
        TargetManager.fetchIsTestActive(
            "homepage_pro_identify_test",
            "default",
            ""
        ) { output: String, groupNumber: Int ->
            SharedPrefUtils.addPreference(
                "IDENTIFY_PRO_LAST_CHECK_TIME",
                DateUtils.getCurrentTimeInMillis()
            )
            SharedPrefUtils.addPreference("IDENTIFY_PRO_USER", groupNumber != 0)
            AppLogger.d(TAG, "@@@IDENTIFY_PRO_USER: login callback test group: $groupNumber")
        }
    }

    /**
     * This is not a suspend function, so resolution runs on the calling thread. Only
     * RESOLUTION_SUCCESS yields Success. Every other path returns an Error with the same message,
     * so callers cannot tell the cases apart by message.
     */
    fun doSilentAccountSelection(response: SigninResponse): Result<SigninResponse> {
        try {
            AppLogger.d(TAG, "persistent login check for customer type resolution")
            val (newResponse, loginStatus) = PersistentSignInCustomerTypeResolver(
                UserSession.getInstance().customerType, response
            ).performCustomerTypeResolution()
            // Only status 2 completes the silent selection; every other status prompts the user
            when (loginStatus) {
                RESOLUTION_PROMPT_USER_FOR_ACCOUNT_SELECTION -> {
                    // Unlike the failure branches, this one keeps the stored account data so the
                    // user can choose from it.
                    return Result.Error(Exception("Prompt account selection"))
                }

                RESOLUTION_SUCCESS -> {
                    // The tags are taken from UserSession after resolution, so they carry the
                    // values the resolver left there.
                    UAirshipUtils.setTags(
                        "userid:",
                        UserSession.getInstance().thirdPartyUserId
                    )
                    UAirshipUtils.setSvocIdTags(
                        UserSession.getInstance().userId,
                        UserSession.getInstance().customerAccountId
                    )
                    UAirshipUtils.setNamedUser()
                    return Result.Success(newResponse)
                }

                // On failure the stored account data is cleared before the user is asked to
                // choose.
                RESOLUTION_ACCOUNT_SELECTION_FAILED, RESOLUTION_FAILED -> {
                    UserAccountUtils.clearAccountData()
                    return Result.Error(Exception("Prompt account selection"))
                }

                else -> {
                    UserAccountUtils.clearAccountData()
                    return Result.Error(Exception("Prompt account selection"))
                }
            }
        } catch (e: IOException) {
            AppLogger.d(TAG, "Post sign in failed: " + e.localizedMessage)
            UserAccountUtils.clearAccountData()
            return Result.Error(Exception("Prompt account selection"))
        }
    }

    /**
     * Each getter resolves a named key through Environment on every call; nothing is cached.
     */
    fun getSignInUrl(): String = Environment.getInstance().getCompleteURL("FPSISignIn")
    fun getCreateAccountUrl(): String =
        Environment.getInstance().getCompleteURL("FPSICreateAccount")

    fun getLogoutUrl(): String = Environment.getInstance().getCompleteURL("FPSILogout")
    fun getForgotPasswordUrl(): String =
        Environment.getInstance().getCompleteURL("FPSIForgotPassword")

    companion object {
        private const val TAG = "SignInRepository"
    }
}

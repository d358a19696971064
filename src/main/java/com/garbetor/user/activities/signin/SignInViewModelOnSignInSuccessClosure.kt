/*
 * Runs in a coroutine once a sign-in response arrives, posting results to the view model's state
 * fields at each step. It validates the payload first, then persists credentials, builds and posts
 * the tracking properties, and runs post sign-in services. It then routes to account selection or
 * completion, and finally stores any face id. Each step runs only if the ones before it did not
 * return early.
 */
package com.garbetor.user.activities.signin

import com.garbetor.cart.activities.FPSISigninResponse
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.extensions.convertFPSISigninResponseToSigninResponse
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.user.auth.multiaccount.UserAccountUtils
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

internal class SignInViewModelOnSignInSuccessClosure(
    private val fpsiSignInResponse: FPSISigninResponse,
    private val viewModel: SignInViewModel,
    private val activityName: String,
    private val isSilentSignIn: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Sign-in succeeds only when both email and key are non-null and non-empty; for example, a
        // valid email with an empty key counts as failure.
        val signInSuccess = fpsiSignInResponse.payload?.email.isNullOrEmpty().not().and(
            fpsiSignInResponse.payload?.key.isNullOrEmpty().not()
        )

        if (signInSuccess.not()) {
            AppLogger.d("SignInViewModel", "sign in failure")
            viewModel.logErrorInEmbrace(
                fpsiSignInResponse,
                activityName,
                isSilentSignIn
            )

            // On failure the error is logged and the silent sign-in error is posted, and the
            // method returns before anything is persisted.
            viewModel._viewStateSilentSignInError.postValue(true)
            return
        }

        viewModel._viewStateShowWebView.postValue(false)
        val signinResponse = fpsiSignInResponse.convertFPSISigninResponseToSigninResponse()
        viewModel._viewStateSignInResponse.postValue(signinResponse)

        // Persisting sign-in credentials and token
        try {
            // The check above guarantees that email and key are non-null here. An IOException
            // posts the aborted state and returns, so post sign-in services and routing never run.
            viewModel.repository.peristSignInCredentialsAndToken(signinResponse, fpsiSignInResponse.payload?.email!!, fpsiSignInResponse.payload?.key!!)
        } catch (ex : IOException) {
            AppLogger.d("SignInViewModel", "sign in aborted")
            viewModel._viewStateSignInAborted.postValue(true)
            return
        }

        // The same properties are posted to the view and also handed to the post sign-in services.
        val embraceProperties = viewModel.createFPSISuccessProperties(fpsiSignInResponse, activityName, isSilentSignIn)

        viewModel._viewStateEmbraceProperties.postValue(embraceProperties)

        try {
            // Invoking post sign-in services
            viewModel.repository.invokePostSignInServices(signinResponse,embraceProperties)
            AppLogger.d("SignInViewModel", "sign in success")
            viewModel.repository.handleLogonSuccess()

        } catch (ex : IOException) {
            // A failed post sign-in call does not stop the sign-in flow
        }

        // Multi-account users get the redirect URL stored and posted for account selection. A
        // missing URL is stored as an empty string but posted as null. Everyone else gets the
        // completed state and an FPSISSICompleted bus event.
        if (UserAccountUtils.isMultipleAccountUser()) {
            viewModel._viewStateShowProgress.postValue(false)
            viewModel.multiAccountRedirectUrl = fpsiSignInResponse.payload?.fullRedirectUrl ?: ""
            viewModel._viewStatePerformAccountSelection.postValue(fpsiSignInResponse.payload?.fullRedirectUrl)
        }
        else {
            AppLogger.logBreadCrumbs("fpsi completed")
            viewModel._viewStateSignInCompleted.postValue(true)
            EventBus.getDefault().post(FPSISSICompleted(true))
        }

        // A missing faceid leaves the face id preference and value untouched; the sign-in itself
        // already succeeded.
        if (fpsiSignInResponse.payload?.apiResponse?.faceid != null) {
            // The face id is checked after routing, so it is saved whichever branch ran.
            SharedPrefUtils.addPreference(
                "face_id",
                fpsiSignInResponse.payload?.apiResponse?.faceid!!
            )

            viewModel._viewUseFaceId.postValue(fpsiSignInResponse.payload?.apiResponse?.faceid!!)
        } else {
            AppLogger.d("SignInViewModel", "sign in success without face id")
        }
    }
}

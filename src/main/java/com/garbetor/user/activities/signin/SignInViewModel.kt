/*
 * Drives a sign-in web flow: it publishes start URLs, JavaScript to run, progress, errors and
 * completion as LiveData for a screen to observe, and hands network and session work to
 * SignInRepository. Sign-in success is handled by a closure launched in viewModelScope, while
 * silent account selection reads the stored sign-in response and ends in completion or forced
 * account selection. Failures and successes are logged as custom events with property maps built
 * here. Sign-out clears progress and web view state, runs remote then local logoff, and finally
 * emits the sign-in URL.
 */
package com.garbetor.user.activities.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.cart.activities.FPSISigninResponse
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.network.isSuccess
import com.garbetor.core.utils.EncryptionUtil
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.SigninResponse
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SignInViewModel(val repository: SignInRepository) : ViewModel() {

    /**
     * initialize WebView based on flow type
     */
    private val _viewStateInitializeSignInFlow = MutableLiveData<String>()
    val viewStateInitializeSignInFlow: LiveData<String> = _viewStateInitializeSignInFlow
    private val _viewStateInitializeCreateAccountFlow = MutableLiveData<String>()
    val viewStateInitializeCreateAccountFlow: LiveData<String> =
        _viewStateInitializeCreateAccountFlow

    /**
     * The mutable holders marked internal rather than private can be written from elsewhere in the
     * module, for example by the success closure, which receives this view model.
     */
    internal val _viewStateShowProgress = MutableLiveData<Boolean>()
    val viewStateShowProgress: LiveData<Boolean> = _viewStateShowProgress

    internal val _viewStateShowWebView = MutableLiveData<Boolean>()
    val viewStateShowWebView: LiveData<Boolean> = _viewStateShowWebView

    internal val _viewStateSilentSignInError = MutableLiveData<Boolean>()
    val viewStateSilentSignInError: LiveData<Boolean> = _viewStateSilentSignInError

    internal val _viewStatePerformAccountSelection = MutableLiveData<String>()
    val viewStatePerformAccountSelection: LiveData<String> = _viewStatePerformAccountSelection

    /**
     * Emits an empty string when silent account selection fails, telling the screen to show
     * account selection.
     */
    private val _viewStateForcePerformAccountSelection = MutableLiveData<String>()
    val viewStateForcePerformAccountSelection: LiveData<String> =
        _viewStateForcePerformAccountSelection

    internal val _viewStateSignInCompleted = MutableLiveData<Boolean>()
    val viewStateSignInCompleted: LiveData<Boolean> = _viewStateSignInCompleted

    private val _viewStateSignOutCompleted = MutableLiveData<String>()
    val viewStateSignOutCompleted: LiveData<String> = _viewStateSignOutCompleted

    internal val _viewStateSignInAborted = MutableLiveData<Boolean>()
    val viewStateSignInAborted: LiveData<Boolean> = _viewStateSignInAborted
    /**
     * The first value says whether the screen should run a script; the second is the javascript:
     * URL to load.
     */
    private val _viewStateDoSilentSignin = MutableLiveData<Pair<Boolean, String>>()

    var multiAccountRedirectUrl = ""

    /**
     * Holds the sign-in response that initSilentAccountSelection reuses; while it is null that
     * method does nothing.
     */
    internal val _viewStateSignInResponse: MutableLiveData<SigninResponse> = MutableLiveData()
    val viewStateDoSilentSignin: LiveData<Pair<Boolean, String>> = _viewStateDoSilentSignin
    /**
     * Its current value is the payload logged as FPSISuccess once silent account selection
     * succeeds.
     */
    internal val _viewStateEmbraceProperties = MutableLiveData<HashMap<String, Any>>()
    val viewStateEmbraceProperties: LiveData<HashMap<String, Any>> = _viewStateEmbraceProperties
    internal val _viewUseFaceId = MutableLiveData<Boolean>()
    val viewUseFaceId: LiveData<Boolean> = _viewUseFaceId

    /**
     * Only "SIGN_IN" and "CREATE_ACCOUNT" emit a URL; any other flowType, such as "FORGOT", leaves
     * every LiveData unchanged.
     */
    fun initView(flowType: String) {

        if (flowType == "SIGN_IN")
            _viewStateInitializeSignInFlow.value = repository.getSignInUrl()
        else if (flowType == "CREATE_ACCOUNT")
            _viewStateInitializeCreateAccountFlow.value = repository.getCreateAccountUrl()
    }

    fun onSignInSuccess(fpsiSignInResponse: FPSISigninResponse, activityName: String, isSilentSignIn: Boolean = false) {
        // Handle successful sign-in response
        viewModelScope.launch(
            block = SignInViewModelOnSignInSuccessClosure(fpsiSignInResponse, this, activityName, isSilentSignIn)
        )
    }

    fun onSignInFailure(fpsiSignInResponse: FPSISigninResponse?, activityName: String, isSilentSignIn: Boolean = false) {

        // Handle sign-in failure
        logErrorInEmbrace(fpsiSignInResponse, activityName, isSilentSignIn)
    }


    /**
     * Keys errorCode and flow are added only when present, and getProfileCalled is always false;
     * e.g. a null response from "Cart" silently gives {entryPoint=Cart, isSilentSignIn=false,
     * getProfileCalled=false}.
     */
    internal fun logErrorInEmbrace(fpsiSignInResponse: FPSISigninResponse?, activityName: String, isSilentSignIn: Boolean = false) {
        val eventProperties = hashMapOf<String, Any>()
        fpsiSignInResponse?.error?.errorCode?.let { eventProperties["errorCode"] = it }
        fpsiSignInResponse?.flow?.let { eventProperties["flow"] = it }
        eventProperties["entryPoint"] = activityName
        eventProperties["isSilentSignIn"] = isSilentSignIn
        eventProperties["getProfileCalled"] = false
        AppLogger.logCustomLog("FPSIError", eventProperties, false)
    }


    /**
     * Builds the same optional keys as logErrorInEmbrace plus isMultiAccount, but returns the map
     * instead of logging it.
     */
    internal fun createFPSISuccessProperties(
        fpsiSignInResponse: FPSISigninResponse?,
        activityName: String,
        isSilentSignIn: Boolean = false,
        isMultiAccount: Boolean = false
    ):
            HashMap<String, Any> {
        val eventProperties = hashMapOf<String, Any>()
        fpsiSignInResponse?.error?.errorCode?.let { eventProperties["errorCode"] = it }
        fpsiSignInResponse?.flow?.let { eventProperties["flow"] = it }
        eventProperties["entryPoint"] = activityName
        eventProperties["isSilentSignIn"] = isSilentSignIn
        eventProperties["isMultiAccount"] = isMultiAccount
        return eventProperties
    }

    fun clearFlow() {
        // An empty string marks the sign-in flow as consumed, so a later observer does not reload
        // the same URL.
        _viewStateInitializeSignInFlow.value = ""
    }

    /**
     * Runs the repository call on the IO dispatcher, then always hides progress before branching
     * on the result.
     */
    fun initSilentAccountSelection() {
        viewModelScope.launch {
            _viewStateSignInResponse.value?.let { response ->
                AppLogger.d("SignInViewModel", "doSilentAccountSelection")
                val result = withContext(Dispatchers.IO) {
                    repository.doSilentAccountSelection(response)
                }
                _viewStateShowProgress.postValue(false)
                if (result.isSuccess()) {
                    AppLogger.logCustomLog("FPSISuccess", _viewStateEmbraceProperties.value, false)
                    _viewStateSignInCompleted.postValue(true)
                    EventBus.getDefault().post(FPSISSICompleted(true))

                } else {
                    _viewStateForcePerformAccountSelection.postValue("")
                }
            }
        }
    }

    fun initiateSilentSignIn() {

        // Quoted and escaped as JavaScript string literals
        val userId = JSONObject.quote(UserSession.getInstance().userDetails.emailId)
        val password = JSONObject.quote(EncryptionUtil.getPassword())
        val scriptFunction = "javascript:window.FPSI.signin.concealedLogin($userId,$password);"
        if (userId.isNotEmpty() && password.isNotEmpty()) {
            val currentState = _viewStateDoSilentSignin.value
            // Posts only when no script is pending, so repeated calls while first is true do not
            // queue the login again.
            if (currentState == null || !currentState.first) {
                _viewStateDoSilentSignin.postValue(Pair(true, scriptFunction))
            }

        } else {
            _viewStateDoSilentSignin.postValue(Pair(false, ""))
        }
    }

    fun showSilentSignInError() {
        val currentState = _viewStateSilentSignInError.value

        // Posts true only once; calls made while the error is already shown change nothing.
        if (currentState != true) {
            _viewStateSilentSignInError.postValue(true)
        }
    }

    /**
     * These getters query the repository on every read instead of caching.
     */
    val signInUrl: String get() = repository.getSignInUrl()
    val logoutUrl: String get() = repository.getLogoutUrl()
    val forgotPasswordUrl: String get() = repository.getForgotPasswordUrl()
    fun signOut() {
        viewModelScope.launch {
            // Hides the web view and shows progress before any network work, so the old page is
            // not visible during logoff.
            _viewStateShowProgress.postValue(true)
            _viewStateShowWebView.postValue(false)
            try {
                // A failure of the remote sign-out is ignored, so local logoff and the final
                // emissions still run.
                repository.invokeSignOut()
            } catch (_: Exception) {
            }
            repository.doLocalLogOffOperations()
            _viewStateShowProgress.postValue(false)
            // Emitting the sign-in URL lets the observer restart the flow from a signed-out state.
            _viewStateSignOutCompleted.postValue(repository.getSignInUrl())
        }
    }

}

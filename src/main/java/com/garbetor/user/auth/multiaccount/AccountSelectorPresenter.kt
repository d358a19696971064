/*
 * Drives an account picker screen. It loads the user's customer profiles, lists every profile
 * except the currently selected one, and, once the user confirms a choice, switches the session to
 * that account. Each coroutine is launched on the main dispatcher under one shared job, and
 * network and storage steps move to the IO dispatcher by passing closure objects as the block of
 * withContext. A switch clears the previous user details, saves the new profile, and runs a
 * follow-up call whose failure is only logged. It then classifies the business-model transition
 * and updates push tags before reporting success to the view.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.Environment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetroUtils
import com.garbetor.messagecenter.utils.UAirshipUtils
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.auth.multiaccount.network.AccountSwitcherApi
import com.garbetor.user.auth.multiaccount.network.response.AccountSwitcherUserProfileResponse
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.response.ProfileResponse
import com.garbetor.user.network.response.MamlErrorResponse
import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/**
 * Presenter for the account selector view. Calls to the view are made only inside launch blocks
 * running on the main dispatcher, or directly from the click handlers.
 */
class AccountSelectorPresenter(
    val view: AccountSelectorContract.View,
    var accountSwitcherApi: AccountSwitcherApi,
    var environment: Environment,
    var userSession: UserSession
) : AccountSelectorContract.Presenter, CoroutineScope {

    private val TAG: String = "AccountSelectorPresenter"
    /**
     * Parent of every coroutine launched here, so cancelling it in onViewDestroyed stops any
     * profile load or account switch still in flight.
     */
    val job: CompletableJob = Job()

    /**
     * Launched blocks resume on the main dispatcher, so view calls between the IO steps run on the
     * main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onViewResumed() {}

    override fun onViewCreated() {
        // Progress is shown first, and every exit path below hides it again: success, empty list,
        // HTTP error and exception.
        launch {
            view.showProgress()
            try {
                val response: Response<AccountSwitcherUserProfileResponse> = withContext(
                    Dispatchers.IO,
                    AccountSelectorPresenterOnViewCreatedRetrieveProfilesResponseClosure1x1()
                )

                if (response.isSuccessful) {
                    // A null body or missing profile is treated the same as an empty list and
                    // reported as a failed retrieval.
                    val userCustomerProfiles = response.body()?.userProfile?.userCustomerProfiles
                    if (userCustomerProfiles.isNullOrEmpty()) {
                        view.retrieveProfileFailed()
                        view.hideProgress()
                        return@launch
                    }
                    // This IO step receives the full profile list and is awaited before the
                    // current selection is read on the next line.
                    withContext(Dispatchers.IO, AccountSelectorPresenterOnViewCreatedClosure1x1(userCustomerProfiles))
                    val currentSelectedCustomerProfile: UserCustomerProfile? = withContext(
                        Dispatchers.IO,
                        AccountSelectorPresenterOnViewCreatedCurrentUserCustomerProfileClosure1x1()
                    )
                    // The current account is left out of the dropdown, e.g. ids A, B, C with B
                    // selected leave A and C. If no current profile is found, the comparison is
                    // against null, so only profiles with a null id are dropped.
                    val dropdownUserCustomerProfiles = userCustomerProfiles.filter {
                        it.customerAccountId != currentSelectedCustomerProfile?.customerAccountId
                    }
                    view.initAccountList(dropdownUserCustomerProfiles.toMutableList())
                    view.hideProgress()
                } else {
                    // An unauthorised response is also passed to the shared server-error handler,
                    // but the view still gets the normal failure callbacks.
                    if (response.code() == 401) {
                        THDAuthUtils.handleServerErrors(response, null)
                    }
                    view.retrieveProfileFailed()
                    view.hideProgress()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a destroyed view is not sent failure callbacks.
                if (e is CancellationException) throw e
                view.retrieveProfileFailed()
                view.hideProgress()
            }
        }
    }

    override fun onViewStopped() {}

    override fun onViewDestroyed() {
        job.cancel()
    }

    /**
     * The logout service is only started; the view is closed at once without waiting for it.
     */
    override fun onSignOutClicked() {
        view.showProgress()
        THDAuthUtils.startLogoutService()
        view.closeView()
    }

    override fun onAccountSelected(userCustomerProfile: UserCustomerProfile) {
        view.showAccountSelectionConfirmation(userCustomerProfile)
    }

    override fun onConfirmSelection(userCustomerProfile: UserCustomerProfile) {
        // A null business model, or any value other than B2C, B2B or B2X, does nothing, and no
        // progress is shown.
        val businessModel = userCustomerProfile.businessModel
        businessModel?.let {
            when (it) {
                "B2C" -> {
                    view.showProgress()
                    selectB2CCustomerAccount(userCustomerProfile)
                }
                "B2B", "B2X" -> {
                    view.showProgress()
                    selectB2BCustomerAccount(userCustomerProfile)
                }
            }
        }
    }

    override fun onCancelSelection() {
        // Currently there is no action required on cancelling the confirmation dialog
        // Hence not adding any implementation to this lifecycle method.
    }

    /**
     * Fetches the B2B profile of the selected account and persists it. A failed localisation
     * call afterwards is only logged and the switch is still reported as successful.
     *
     * @param selectedUserCustomerProfile
     */
    private fun selectB2BCustomerAccount(selectedUserCustomerProfile: UserCustomerProfile) {
        launch {
            // Captured before the new profile is saved, so the success step can compare the old
            // and new business models.
            val previousBusinessModel = UserAccountUtils.currentSelectedBusinessModel
            var errorBody: ResponseBody? = null
            // Yields null in three cases: an unsuccessful response (its error body is kept), a
            // successful response with no body (error body stays null), or an exception. Each of
            // these leads to the failure branch below.
            val profileResponse: ProfileResponse? = try {
                val response: Response<ProfileResponse> =
                    withContext(
                        Dispatchers.IO,
                        AccountSelectorPresenterSelectB2BCustomerAccountResponseClosure1x1(this@AccountSelectorPresenter, selectedUserCustomerProfile)
                    )
                if (!response.isSuccessful) {
                    errorBody = response.errorBody()
                    null
                } else {
                    response.body()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                null
            }
            if (profileResponse == null) {
                view.hideProgress()
                // With no error body, the failure message is an empty string.
                val errorMessage: String = processAccountSelectionFailureResponse(errorBody)
                view.switchAccountFailed(errorMessage)
                return@launch
            }
            // Old details are cleared before the new ones are written, so fields missing from the
            // new profile do not carry over from the previous account.
            clearPreviousAccountUserData()
            persistUserDetails(profileResponse, selectedUserCustomerProfile)
            try {
                // A failure of this follow-up call is only logged, and the switch continues to the
                // success step.
                withContext(
                    Dispatchers.IO,
                    AccountSelectorPresenterSelectB2BCustomerAccountClosure1x1x1(profileResponse, selectedUserCustomerProfile)
                )
            } catch (e: Exception) {
                AppLogger.e(TAG, "Localisation after switch to B2B Failed: " + e.localizedMessage)
            }
            processAccountSelectionSuccessResponse(previousBusinessModel, selectedUserCustomerProfile.businessModel ?: "", selectedUserCustomerProfile)
        }
    }

    /**
     * Switches to the selected B2C account. The switch only succeeds when the call succeeds and
     * the selected profile has a customer account id; a failed follow-up call is only logged.
     *
     * @param selectedUserCustomerProfile
     */
    private fun selectB2CCustomerAccount(selectedUserCustomerProfile: UserCustomerProfile) {
        launch {
            val previousBusinessModel = UserAccountUtils.currentSelectedBusinessModel
            // The SAS token is preferred, and the IAM token is used only when it is null.
            val accessTokenForExternalVendors: String? =
                    userSession.getTHDSASToken() ?: userSession.getIAMToken()
            val profileResponse: Response<*>? = try {
                withContext(
                    Dispatchers.IO,
                    AccountSelectorPresenterSelectB2CCustomerAccountResponseClosure1x1(
                        selectedUserCustomerProfile,
                        this@AccountSelectorPresenter,
                        accessTokenForExternalVendors,
                    )
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                null
            }

            val currentAccountId = selectedUserCustomerProfile.customerAccountId

            // A successful call alone is not enough: a selected profile with a null or empty
            // account id is still reported as a failure, with an empty message.
            if (profileResponse?.isSuccessful == true && !currentAccountId.isNullOrEmpty()) {
                clearPreviousAccountUserData()
                persistUserDetails(selectedUserCustomerProfile = selectedUserCustomerProfile)
                try {
                    withContext(Dispatchers.IO, AccountSelectorPresenterSelectB2CCustomerAccountClosure1x1(selectedUserCustomerProfile))
                } catch (e: Exception) {
                    AppLogger.e(TAG, "User Details call and Localisation after switch to B2C Failed: " + e.localizedMessage)
                }
                processAccountSelectionSuccessResponse(previousBusinessModel, selectedUserCustomerProfile.businessModel ?: "", selectedUserCustomerProfile)
            } else {
                // An exception leaves the response null, so `?: true` makes the condition false
                // and no body is read. Only a response that is present and unsuccessful supplies
                // its error body.
                val errorBody: ResponseBody? = if(!(profileResponse?.isSuccessful ?: true)) {
                    profileResponse?.errorBody()
                } else {
                    null
                }
                view.hideProgress()
                val errorMessage: String = processAccountSelectionFailureResponse(errorBody)
                view.switchAccountFailed(errorMessage)
            }
        }
    }

    /**
     * Clears through the singleton session instead of the injected userSession.
     */
    private fun clearPreviousAccountUserData() {
        UserSession.getInstance().clearUserDetails()
        UserSession.getInstance().clearB2BUserDetails()
    }

    /**
     * B2C switches pass no profile response, so only the selected customer profile is saved. B2B
     * switches first copy names and account fields into the session's user details.
     */
    private fun persistUserDetails(profileResponse: ProfileResponse? = null, selectedUserCustomerProfile: UserCustomerProfile) {
        if (profileResponse != null) {
            val userDetails = userSession.getUserDetails().apply {
                // Missing names are stored as empty strings, while the account number, business
                // name and account id may be stored as null.
                userName = profileResponse.accountProfile?.userProfile?.name?.firstName ?: ""
                lastName = profileResponse.accountProfile?.userProfile?.name?.lastName ?: ""
                accountNumber = profileResponse.accountProfile?.customerProfile?.accountNumber
                businessName = profileResponse.accountProfile?.customerProfile?.businessName
                customerAccountId = profileResponse.accountProfile?.customerProfile?.customerAccountId
            }
            userSession.setUserDetailsVO(userDetails)
        }

        UserAccountUtils.saveSelectedCustomerProfile(selectedUserCustomerProfile)
    }

    private fun processAccountSelectionSuccessResponse(
        previousBusinessModel: String,
        currentBusinessModel: String,
        selectedUserCustomerProfile: UserCustomerProfile,
    ) {
        // The selected account id is persisted before the transition is classified and before the
        // view is told of success.
        THDAuthUtils.persistCustomerAccountId(selectedUserCustomerProfile.customerAccountId)
        view.hideProgress()
        // Maps the previous and new business models to an event. For example, "B2B" to "B2C" gives
        // B2B_TO_B2C, an empty previous model with "B2X" gives INIT_SELECTION_B2X, and any
        // unlisted pair gives NA. B2B details are cleared again whenever both sides are B2B or
        // B2X.
        val eventType = when {
            previousBusinessModel == "B2B" && currentBusinessModel == "B2B" -> {
                UserSession.getInstance().clearB2BUserDetails()
                B2B_TO_B2B
            }
            previousBusinessModel == "B2B" && currentBusinessModel == "B2C" -> B2B_TO_B2C
            previousBusinessModel == "B2B" && currentBusinessModel == "B2X" -> {
                UserSession.getInstance().clearB2BUserDetails()
                B2B_TO_B2X
            }
            previousBusinessModel == "B2X" && currentBusinessModel == "B2B" -> {
                UserSession.getInstance().clearB2BUserDetails()
                B2X_TO_B2B
            }
            previousBusinessModel == "B2X" && currentBusinessModel == "B2C" -> B2X_TO_B2C
            previousBusinessModel == "B2X" && currentBusinessModel == "B2X" -> {
                UserSession.getInstance().clearB2BUserDetails()
                B2X_TO_B2X
            }
            previousBusinessModel == "B2C" && currentBusinessModel == "B2B" -> B2C_TO_B2B
            previousBusinessModel == "B2C" && currentBusinessModel == "B2C" -> B2C_TO_B2C
            previousBusinessModel == "B2C" && currentBusinessModel == "B2X" -> B2C_TO_B2X
            previousBusinessModel.isEmpty() && currentBusinessModel == "B2B" -> INIT_SELECTION_B2B
            previousBusinessModel.isEmpty() && currentBusinessModel == "B2C" -> INIT_SELECTION_B2C
            previousBusinessModel.isEmpty() && currentBusinessModel == "B2X" -> INIT_SELECTION_B2X
            else -> NA
        }
        // Push tags are set after the new account is saved, so they reflect the new account.
        UAirshipUtils.setTagsBasedOnCustomerType()
        UAirshipUtils.setTags("userid:", UserSession.getInstance().getThirdPartyUserId())
        UAirshipUtils.setNamedUser()
        view.switchAccountSuccess(selectedUserCustomerProfile, eventType)
    }

    /**
     * Returns the first error message from the parsed body. It returns an empty string when the
     * body is null, cannot be parsed, or holds no errors.
     */
    private fun processAccountSelectionFailureResponse(responseBody: ResponseBody?): String {
        if (responseBody == null) return ""
        val errorResponse: MamlErrorResponse = RetroUtils.parseError(MamlErrorResponse::class.java, responseBody)
            ?: return ""

        return errorResponse.errors?.firstOrNull()?.errorMessage ?: ""
    }
}

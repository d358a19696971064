/*
 * Drives an OTP confirmation screen: it picks whether the entry view shows the phone number or the
 * login id, enables Verify only for a well-formed code, and sends verify and resend requests
 * through otpNetworkUtils. Results come back later as VerifyOTPEvent and GenerateOTPEvent on the
 * EventBus, and the presenter receives them only while registered, between onViewResumed and
 * onViewStopped. A successful verification saves the customer type, may run follow-up calls on the
 * IO dispatcher, then reports success and dismisses the dialog. Coroutines run on the main
 * dispatcher under one Job that onViewDestroyed cancels.
 */
package com.garbetor.user.auth.otp

import com.garbetor.core.analytics.ExternalAnalyticsLayer
import com.garbetor.core.utils.StringUtils
import com.garbetor.user.auth.PostSignInOperations
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.auth.otp.network.GenerateOTPEvent
import com.garbetor.user.auth.otp.network.OTPNetworkUtils
import com.garbetor.user.auth.otp.network.OTPWebServices
import com.garbetor.user.auth.otp.network.VerifyOTPEvent
import com.garbetor.user.network.response.account.SigninResponse
import de.greenrobot.event.EventBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter that handles the OTP confirmation view
 */
class OTPPresenter(view: OTPContract.View,
                   signInResponse: SigninResponse,
                   signInSource: Int,
                   otpWebServices: OTPWebServices,
                   otpNetworkUtils: OTPNetworkUtils.Companion,
                   externalAnalyticsLayer: ExternalAnalyticsLayer): OTPContract.Presenter, CoroutineScope {
    val view = view

    private val job = Job()
    /**
     * Every coroutine started with launch here is a child of job on the main thread, so cancelling
     * job also cancels verify handling that is still waiting on an IO call.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    val signInResponse = signInResponse

    val signInSource = signInSource

    val otpWebServices = otpWebServices

    val externalAnalyticsLayer = externalAnalyticsLayer

    val otpNetworkUtils = otpNetworkUtils

    override fun onViewCreated() {
        view.initViewListeners()
        // This needs to be called so that the Verify button isn't clickable until the user has met all of the criteria
        // to successfully click Verify.
        view.disableVerifyButton()
        // An unverified phone always gives the email view, and a verified phone gives the phone
        // view only when the number is non-null and non-empty; otherwise it falls back to email.
        if (!signInResponse.isPhoneVerified) {
            view.showViewForOTPEntryFromEmail(signInResponse.logonId)
        } else {
            val phoneNo = signInResponse.phoneNumber
            if (signInResponse.isPhoneVerified && null != phoneNo && phoneNo.isNotEmpty()) {
                view.showViewForOTPEntryFromPhone(signInResponse.phoneNumber)
            } else {
                view.showViewForOTPEntryFromEmail(signInResponse.logonId)
            }
        }
        externalAnalyticsLayer.trackExternalAnalytics("otp", externalAnalyticsLayer)
    }

    override fun onViewResumed() {
        // The isRegistered check stops a second resume from registering twice, and stops a stop
        // without a matching resume from unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewStopped() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewDestroyed() {
        job.cancel()
    }

    /**
     * Called on the main thread for each VerifyOTPEvent. It counts as success only when the flag
     * is set and a response is present.
     */
    fun onEventMainThread(verifyOTPEvent: VerifyOTPEvent) {
        launch {
            if (verifyOTPEvent.success && verifyOTPEvent.verifyOTPResponse != null) {
                // Persist the customer type if the verifyOTP call was successful
                THDAuthUtils.persistCustomerType(verifyOTPEvent.verifyOTPResponse.customerType)
                // Follow-up calls run only for the default sign-in source. A customer type that
                // matches none of the branches runs nothing and still goes on to success.
                if (signInSource == OTPFragment.SIGN_IN_DEFAULT) {
                    // Run the follow-up calls for the customer type off the main thread; failures are ignored
                    try {
                        when (verifyOTPEvent.verifyOTPResponse.customerType) {
                            "B2B", "B2X" -> {
                                withContext(Dispatchers.IO) {
                                    PostSignInOperations.makeB2BSubsequentApiCallsAfterSignIn(verifyOTPEvent.verifyOTPResponse.userId, verifyOTPEvent.verifyOTPResponse.userCustomerProfiles)
                                }
                            }
                            "MULTIPLE" -> {
                                withContext(Dispatchers.IO) {
                                    PostSignInOperations.makeMultipleUserSubsequentOperationsAfterSignIn(verifyOTPEvent.verifyOTPResponse.userId)
                                }
                            }
                            "B2C" -> {
                                withContext(Dispatchers.IO) {
                                    PostSignInOperations.makeB2CSubsequentApiCallsAfterSignIn(verifyOTPEvent.verifyOTPResponse.svocCustomerAccountId, "")
                                }
                            }
                        }
                    } catch (ex: CancellationException) {
                        throw ex
                    } catch (ex: Exception) {
                    }
                }
                view.hideProgress()
                view.onOTPVerificationSuccess()
                view.dismissDialog()
            } else {
                view.hideProgress()
                // An empty error message is passed on as null, the same as a missing one.
                view.showError(if (!verifyOTPEvent.verifyOTPErrorMessage.isNullOrEmpty()) verifyOTPEvent.verifyOTPErrorMessage else null)
            }
        }
    }

    /**
     * On success the new authId and backendHostName are written into signInResponse. verifyOTP
     * later receives that same object, so the next verify uses the values from the latest resend.
     * A null otpResponse sets both values to null.
     */
    fun onEventMainThread(generateOTPEvent: GenerateOTPEvent) {
        view.hideProgress()
        if (generateOTPEvent.success) {
            signInResponse.authId = generateOTPEvent.otpResponse?.authId
            signInResponse.backendHostName = generateOTPEvent.otpResponse?.backendHostName
            view.showOTPSendAgainMessageSuccess()
        } else {
            view.showOTPSendAgainMessageFail()
        }
    }

    /**
     * The checks run in order: empty, then numeric, then exact length OTP_MAX_LENGTH. The first
     * check that fails disables Verify. For example, "12a" passes the empty check, fails the
     * numeric check and returns before the length is looked at.
     */
    override fun validateOTP(enteredOTP: String?) {
        view.hideError()

        if (enteredOTP.isNullOrEmpty()) {
            // Buttons should be disabled here
            view.disableVerifyButton()
            return
        }

        if (!StringUtils.isNumeric(enteredOTP)) {
            view.disableVerifyButton()
            return
        }

        if (enteredOTP.length != OTPNetworkUtils.OTP_MAX_LENGTH) {
            view.disableVerifyButton()
            return
        } else {
            // Activate Verify button
            view.enableVerifyButton()
        }
    }

    override fun onVerifyClicked(enteredOTP: String) {
        view.showProgress()
        // Progress stays visible until the matching VerifyOTPEvent arrives and onEventMainThread
        // hides it.
        otpNetworkUtils.verifyOTP(signInResponse, enteredOTP, otpWebServices)
    }

    override fun onClearClicked() {
        view.clearEnteredOTP()
        view.hideError()
    }

    /**
     * Cancel, close and back all report cancellation and dismiss the dialog in the same way.
     */
    override fun onCancelClicked() {
        view.onOTPVerificationCancelled()
        view.dismissDialog()
    }

    override fun onCloseClicked() {
        view.onOTPVerificationCancelled()
        view.dismissDialog()
    }

    override fun onBackClicked() {
        view.onOTPVerificationCancelled()
        view.dismissDialog()
    }

    /**
     * Only the view changes here. No new code is requested until the user taps resend.
     */
    override fun onOTPTriggeredToPhone() {
        view.hideError()
        view.showViewForOTPEntryFromPhone(signInResponse.phoneNumber)
    }

    override fun onOTPTriggeredToEmail() {
        view.hideError()
        view.showViewForOTPEntryFromEmail(signInResponse.logonId)
    }

    override fun onResendCodeClicked() {
        view.showProgress()
        // The channel is chosen by the same rule as in onViewCreated: text only when the phone is
        // verified and the number is non-empty. The text request is sent with logonId, not
        // phoneNumber.
        if (!signInResponse.isPhoneVerified) {
            otpNetworkUtils.resendOTPEmail(signInResponse.logonId, otpWebServices)
        } else {
            val phoneNo = if (signInResponse.isPhoneVerified) signInResponse.phoneNumber else null
            if (null == phoneNo || phoneNo.isEmpty()) {
                otpNetworkUtils.resendOTPEmail(signInResponse.logonId, otpWebServices)
            } else {
                otpNetworkUtils.resendOTPPhoneText(signInResponse.logonId, otpWebServices)
            }
        }
    }

}

package com.garbetor.user.auth.otp

/**
 * Pairs a passive View with a Presenter that decides which View method to call for each user
 * action.
 */
interface OTPContract {

    /**
     * View interface for displaying OTP verification details.
     */
    interface View {
        /**
         * Used when only a phone number is available, so the choice is between text and voice
         * delivery.
         */
        fun showViewForOTPGenerationSourceSelectionPhoneTextOrVoice(phoneNumber: String)

        /**
         * Used when both contacts exist, letting the user pick email or phone as the code
         * destination.
         */
        fun showViewForOTPGenerationSourceSelectionEmailOrPhone(email: String, phoneNumber: String)

        fun showViewForOTPEntryFromPhone(phoneNumber: String)

        fun showViewForOTPEntryFromEmail(email: String)

        fun showProgress()

        fun hideProgress()

        fun showError(message: String?)

        /**
         * Reports the outcome of a resend request, separate from showError, which covers
         * verification failures.
         */
        fun showOTPSendAgainMessageFail()

        fun showOTPSendAgainMessageSuccess()

        fun hideError()

        fun enableVerifyButton()

        fun disableVerifyButton()

        fun clearEnteredOTP()

        fun dismissDialog()

        /**
         * Sets up listeners once the view exists, before any Presenter callbacks arrive.
         */
        fun initViewListeners()

        fun onOTPVerificationSuccess()

        fun onOTPVerificationCancelled()
    }

    /**
     * Presenter interface for handling OTP verification events.
     */
    interface Presenter {

        /**
         * On view created call back.
         */
        fun onViewCreated()

        /**
         * On view destroyed call back.
         */
        fun onViewDestroyed()

        /**
         * On view stopped call back.
         */
        fun onViewStopped()

        /**
         * On view resumed call back.
         */
        fun onViewResumed()

        /**
         * Call back when Cancel is clicked.
         */
        fun onCancelClicked()

        /**
         * Call back when Resend code is clicked.
         */
        fun onResendCodeClicked()

        /**
         * Call back when OTP is triggered to phone.
         */
        fun onOTPTriggeredToPhone()

        /**
         * Call back when OTP is triggered to email.
         */
        fun onOTPTriggeredToEmail()

        /**
         * Call back when Verify is clicked.
         */
        fun onVerifyClicked(enteredOTP: String)

        /**
         * Call back when clear is clicked.
         */
        fun onClearClicked()

        /**
         * Validate entered OTP.
         */
        fun validateOTP(enteredOTP: String?)

        /**
         * Call on X click.
         */
        fun onCloseClicked()

        /**
         * Call back when back is clicked.
         */
        fun onBackClicked()
    }
}

/*
 * Declares the View callbacks for the mobile wallet screens. Members with empty bodies are
 * optional defaults that do nothing, so an implementer must supply only the three password
 * callbacks that have no body.
 */
package com.garbetor.user.activities.mobilewallet

/**
 * A collection of contracts among the classes related with the [MobileWalletActivity].
 */
interface MobileWalletContract {

    interface View {
        fun getStartedClicked() {}

        fun mobileWalletSetupNotNowClicked() {
        }

        fun onBackFromBarcodeScanFragment() {
        }

        fun onCancelfromPinEntryFragment() {
        }

        fun onClickChangeDefaultCard() {
        }

        fun onClickLearnMoreAboutSpecialOffers() {
        }

        fun onBackFromAccountTemporarilyLockedFragment() {
        }

        fun accountPassedEnteredWrongMultipleTimes(email: String)
        fun forgotAccountPassword(email: String)
        fun accountPasswordEnteredCorrectly(addAsTop: Boolean)
        /**
         * Each switch or launch call takes addAsTop for the implementer to act on; the defaults
         * here ignore it.
         */
        fun switchToMobileWalletSetupFragment(addAsTop: Boolean) {}
        fun switchToMobileWalletScanBarcodeFragment(addAsTop: Boolean) {}
        fun switchToPinEntryFragment(addAsTop: Boolean) {}
        fun switchToBiometricAuthenticationFragment(addAsTop: Boolean) {}
        fun accountLockedAfterMultipleRetries(addAsTop: Boolean) {}
        fun launchResetPinUsingAccountPasswordFragment(addAsTop: Boolean) {}
    }
}

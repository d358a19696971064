package com.garbetor.user.activities.mobilewallet

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.garbetor.R
import com.garbetor.THDApplication

object BiometricManager {
    /**
     * Only onAuthenticationError must be implemented; every other method defaults to doing
     * nothing.
     */
    interface BiometricAuthenticationCallback {
        /**
         * Called when a biometric (e.g. fingerprint, iris, etc.) is recognized, indicating that the
         * user has presented a valid credential.
         */
        fun onAuthenticationSucceeded() {

        }

        /**
         * Called when a biometric (e.g. fingerprint, iris, etc.) is valid but not recognized.
         */
        fun onAuthenticationFailed() {

        }

        /**
         * Called when an unrecoverable error has been encountered and the operation is complete.
         * No further callbacks will be made on this object.
         */
        fun onAuthenticationError(errorCode: Int, errString: String?)

        /**
         * Called when the biometric operation is canceled by the system.
         */
        fun onAuthenticationCancel(errorCode: Int, errString: String?) {

        }

        /**
         * Called when a biometric (e.g. fingerprint, iris, etc.) is manually canceled by the user,
         * either with the system "Back" button or the negative button.
         */
        fun onAuthenticationUserCancel(@BiometricManagerError errorCode: Int, errString: String?) {

        }

    }

    @Retention(AnnotationRetention.RUNTIME)
    private annotation class BiometricManagerError

    object BiometricConstants {
        const val ERROR_HW_UNAVAILABLE = BiometricPrompt.ERROR_HW_UNAVAILABLE
        const val ERROR_UNABLE_TO_PROCESS = BiometricPrompt.ERROR_UNABLE_TO_PROCESS
        const val ERROR_TIMEOUT = BiometricPrompt.ERROR_TIMEOUT
        const val ERROR_NO_SPACE = BiometricPrompt.ERROR_NO_SPACE
        const val ERROR_CANCELED = BiometricPrompt.ERROR_CANCELED
        /**
         * Unlike its neighbours this value is a plain literal and not const, so it cannot be used
         * where a compile-time constant is needed.
         */
        val ERROR_UNABLE_TO_REMOVE = 6
        const val ERROR_LOCKOUT = BiometricPrompt.ERROR_LOCKOUT
        const val ERROR_VENDOR = BiometricPrompt.ERROR_VENDOR
        const val ERROR_LOCKOUT_PERMANENT = BiometricPrompt.ERROR_LOCKOUT_PERMANENT
        const val ERROR_USER_CANCELED = BiometricPrompt.ERROR_USER_CANCELED
        const val ERROR_NO_BIOMETRICS = BiometricPrompt.ERROR_NO_BIOMETRICS
        const val ERROR_HW_NOT_PRESENT = BiometricPrompt.ERROR_HW_NOT_PRESENT
        const val ERROR_NEGATIVE_BUTTON = BiometricPrompt.ERROR_NEGATIVE_BUTTON
        const val ERROR_NO_DEVICE_CREDENTIAL = BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL
        const val ERROR_VENDOR_BASE = 1000
    }

    /**
     * Show the BiometricPrompt.
     *
     * @param context The [FragmentActivity] that hosts the [BiometricPrompt].
     * @param title   The String to show in the dialog title.
     */
    fun showBiometricPrompt(context: Context, callback: BiometricAuthenticationCallback? = null, title: String = THDApplication.getInstance().getString(R.string.biometric_prompt_title), subTitle: String = THDApplication.getInstance().getString(R.string.biometric_prompt_subtitle),
                            negativeButtonText: String = THDApplication.getInstance().getString(R.string.cancel), confirmationRequired: Boolean = false) {

        // Callbacks run on the main thread, so callers may touch UI from them directly.
        val executor = ContextCompat.getMainExecutor(context)
        // The context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException before a prompt is built.
        val biometricPrompt = BiometricPrompt(
                context as FragmentActivity, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(
                            errorCode: Int,
                            errString: CharSequence
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        // Errors are split three ways so callers can tell a user dismissal from a
                        // system cancel from a real failure; only the last reaches the one
                        // callback method that has no default body.
                        when (errorCode) {
                            // Pressing the negative button and dismissing with Back both count as
                            // a user cancel, so callers handle them the same way.
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                            BiometricPrompt.ERROR_USER_CANCELED ->{
                                callback?.onAuthenticationUserCancel(errorCode, errString.toString())
                            }
                            // ERROR_CANCELED is raised by the system, for example when the sensor
                            // is taken away, and not by the user.
                            BiometricPrompt.ERROR_CANCELED -> {
                                callback?.onAuthenticationCancel(errorCode, errString.toString())
                            }
                            else -> {
                                callback?.onAuthenticationError(errorCode, errString.toString())
                            }
                        }
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        callback?.onAuthenticationSucceeded()

                    }

                    // Called for a biometric that was read but not recognized; the prompt stays
                    // open, so this may fire several times before success or an error.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        callback?.onAuthenticationFailed()
                    }
                })

        // setNegativeButtonText is needed because the prompt does not allow device credentials
        // here, and the builder rejects an empty negative text.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subTitle)
                .setNegativeButtonText(negativeButtonText)
                .setConfirmationRequired(confirmationRequired)
                .build()

        // Results come back only through the callback; a null callback shows the prompt but drops
        // every outcome.
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Checks that androidx BiometricManager.canAuthenticate() returns
     * [androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS], which indicates that the user can
     * authenticate with a biometric.
     *
     * @param context The [Context] used to obtain the androidx BiometricManager.
     * @return bool Whether the user can authenticate with a biometric on the device.
     */
    fun canAuthenticate(context: Context): Boolean {
        // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, gives
        // false.
        return androidx.biometric.BiometricManager.from(context).canAuthenticate() ==
                androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
    }
}

/*
 * Lets the user turn on biometric unlock for the mobile wallet and stores the choice as the
 * boolean preference "IS_MOBILE_WALLET_BIOMETRIC_ENABLED". Each way of leaving the screen writes
 * that flag first and then calls switchToMobileWalletScanBarcodeFragment(true) on the host
 * activity: prompt success, prompt error, "no thanks", cancel or back. This way the next screen
 * can read the setting. Only prompt success stores true. The host activity must implement
 * MobileWalletContract.View, or the casts throw.
 */
package com.garbetor.user.activities.mobilewallet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.utils.persist.SharedPrefUtils

class BiometricAuthenticationFragment: AbstractFragment() {

    companion object {
        fun newInstance(args: Bundle?): BiometricAuthenticationFragment {
            val fragment = BiometricAuthenticationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps this fragment instance when the activity is recreated for a configuration change.
        this.retainInstance = true
        val rootView = inflater.inflate(R.layout.fragment_enable_biometric, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
    }

    private fun initListeners() {
        // The !! throws if the inflated layout has no such button. The same holds for the other
        // two buttons below.
        view?.findViewById<Button>(R.id.turnOnBiometricButton)!!.setOnClickListener {
            val context = lifecycleActivity as Context
            BiometricManager.showBiometricPrompt(context, object : BiometricManager.BiometricAuthenticationCallback {
                // Failure and both cancel callbacks do nothing. The flag stays as it was and the
                // user stays here, free to try again or choose another button.
                override fun onAuthenticationFailed() {}

                override fun onAuthenticationCancel(errorCode: Int, errString: String?) {}

                override fun onAuthenticationUserCancel(errorCode: Int, errString: String?) {}

                // An error is handled like declining: biometrics are recorded as off and the flow
                // moves on.
                override fun onAuthenticationError(errorCode: Int, errString: String?) {
                    SharedPrefUtils.addPreference("IS_MOBILE_WALLET_BIOMETRIC_ENABLED", false)
                    (lifecycleActivity as MobileWalletContract.View).switchToMobileWalletScanBarcodeFragment(true)
                }

                override fun onAuthenticationSucceeded() {
                    SharedPrefUtils.addPreference("IS_MOBILE_WALLET_BIOMETRIC_ENABLED", true)
                    (lifecycleActivity as MobileWalletContract.View).switchToMobileWalletScanBarcodeFragment(true)
                }
            })
        }

        view?.findViewById<Button>(R.id.noThanksButton)!!.setOnClickListener {
            SharedPrefUtils.addPreference("IS_MOBILE_WALLET_BIOMETRIC_ENABLED", false)
            (lifecycleActivity as MobileWalletContract.View).switchToMobileWalletScanBarcodeFragment(true)
        }

        view?.findViewById<Button>(R.id.cancelButton)!!.setOnClickListener {
            SharedPrefUtils.addPreference("IS_MOBILE_WALLET_BIOMETRIC_ENABLED", false)
            (lifecycleActivity as MobileWalletContract.View).switchToMobileWalletScanBarcodeFragment(true)
        }
    }

    /**
     * Returning true reports the back press as handled. The default back navigation does not run,
     * and the flow moves forward as if the user had declined.
     */
    override fun handleBackButtonClick(): Boolean {
        SharedPrefUtils.addPreference("IS_MOBILE_WALLET_BIOMETRIC_ENABLED", false)
        (lifecycleActivity as MobileWalletContract.View).switchToMobileWalletScanBarcodeFragment(true)

        return true
    }
}

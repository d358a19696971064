/*
 * Shows the mobile wallet setup prompt and passes the user's choice to the host activity, which
 * must implement MobileWalletContract.View. Tapping get started records consent in shared
 * preferences before notifying the activity, while tapping not now only notifies it.
 */
package com.garbetor.user.activities.mobilewallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.utils.persist.SharedPrefUtils

class MobileWalletSetupFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        retainInstance = true
        return inflater.inflate(R.layout.fragment_mobile_wallet_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<Button>(R.id.getStartedButtonQr).setOnClickListener {
            // user agreed for touchless payment from Mobile Wallet
            SharedPrefUtils.addPreference("TOUCHLESS_PAY_USER_PIN", "true")

            // The preference is written before the callback, so the activity can rely on it when
            // handling getStartedClicked; with no activity attached the write still happens but no
            // callback follows.
            getLifecycleActivity()?.let { act ->
                (act as MobileWalletContract.View).getStartedClicked()
            }
        }

        requireView().findViewById<TextView>(R.id.notNowButtonQr).setOnClickListener {
            // No preference is written here, so declining leaves any earlier stored value as it
            // was.
            getLifecycleActivity()?.let { act ->
                (act as MobileWalletContract.View).mobileWalletSetupNotNowClicked()
            }
        }
    }


    companion object {
        fun newInstance(args: Bundle?): MobileWalletSetupFragment {
            val fragment = MobileWalletSetupFragment()
            fragment.arguments = args

            return fragment
        }
    }
}

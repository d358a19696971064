/*
 * Runs the mobile-wallet PIN screen in two flows, chosen by whether a PIN is already stored in
 * shared preferences. With no stored PIN, the user types a four-character PIN, types it again to
 * match, then confirms it; confirming stores it and moves on to biometric setup or the barcode
 * scanner. With a stored PIN, each four-character entry is checked against it, and repeated misses
 * lead to the locked-account screen. One TextWatcher on pinEntryEditText drives everything: it
 * lights the indicator buttons and, at length four, branches on savedUserPin and isRetryMode into
 * the mode methods, which rewrite titles and button visibility. Navigation goes through the host
 * activity cast to MobileWalletContract.View, and an ON_STOP observer may finish that activity
 * depending on dontFinish.
 */
package com.garbetor.user.activities.mobilewallet

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.core.utils.persist.SharedPrefUtils

class PinEntryFragment : AbstractFragment(), LifecycleObserver {

    /**
     * The first entry in the create flow. The second entry is compared against it, and it is
     * written to preferences only when createAPinButton is pressed.
     */
    private var createdUserPin: String? = null
    /**
     * Read once in onViewCreated. Null or empty selects the create flow; anything else selects the
     * enter flow. Storing a new PIN through createAPinButton does not update this field.
     */
    private var savedUserPin: String? = null
    /**
     * Set true on a wrong saved-PIN entry and never set back to false in this class.
     */
    private var isFromEnterPin = false
    /**
     * When true, onBackground leaves the activity running. It is set true on confirm or restart,
     * and false when the confirm screen appears.
     */
    private var dontFinish = false

    companion object {
        /**
         * Because the count is checked before it is incremented, wrong entries one to three raise
         * it from 0 to 3 and show the error. The fourth wrong entry sees 3 >= 3 and locks.
         */
        const val MAX_WRONG_PIN_ENTRIES = 3

        /**
         * The bundle, which may be null, becomes the fragment arguments unchanged.
         */
        fun newInstance(b: Bundle?): PinEntryFragment {
            val fragment = PinEntryFragment()
            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps this instance, and so its fields and wrong-entry count, across configuration
        // changes. The view is still rebuilt, so onViewCreated runs again.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_pin_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the same key createAPinButton writes to. The empty default selects the create
        // flow.
        savedUserPin = SharedPrefUtils.getStringPreference("TOUCHLESS_PAY_USER_PIN", "")
        // Observes the activity lifecycle rather than the fragment's, so onBackground fires when
        // the activity stops.
        lifecycleActivity?.lifecycle?.addObserver(this)
        showCreatePinMode()
        initListeners()
    }

    override fun onDestroyView() {
        // The keyboard is hidden before super tears the view down, while the EditText can still be
        // found.
        KeyboardUtils.hideKeyboard(context, view?.findViewById<EditText>(R.id.pinEntryEditText))
        super.onDestroyView()
    }

    private fun initListeners() {
        // Hides the keyboard first so it does not linger over whatever screen the host shows next.
        view?.findViewById<Button>(R.id.cancelButton)?.setOnClickListener {
            KeyboardUtils.hideKeyboard(context, view?.findViewById<EditText>(R.id.pinEntryEditText))
            (lifecycleActivity as MobileWalletContract.View?)?.onCancelfromPinEntryFragment()
        }
        // This button is visible only in the enter flow, as set by switchTitleViews.
        view?.findViewById<Button>(R.id.forgotMyPinButton)?.setOnClickListener {
            KeyboardUtils.hideKeyboard(context, view?.findViewById<EditText>(R.id.pinEntryEditText))
            (lifecycleActivity as MobileWalletContract.View?)?.launchResetPinUsingAccountPasswordFragment(false)
        }
        // Visible only on the confirm screen. Setting dontFinish first stops onBackground from
        // finishing the activity while the next screen takes over.
        view?.findViewById<Button>(R.id.createAPinButton)?.setOnClickListener {
            dontFinish = true
            SharedPrefUtils.addPreference("TOUCHLESS_PAY_USER_PIN", createdUserPin)
            launchEnableBiometricAuthenticationFragment()
        }
        // Drops the pending PIN and returns to the first entry.
        view?.findViewById<Button>(R.id.reEnterPinButton)?.setOnClickListener {
            restartPinCreateMode()
        }
        view?.findViewById<EditText>(R.id.pinEntryEditText)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each indicator is selected once the length reaches its position; for example, length
            // 2 selects pinNumber1 and pinNumber2 only.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editLength = s?.length ?: 0
                view?.findViewById<Button>(R.id.pinNumber1)?.isSelected = editLength >= 1
                view?.findViewById<Button>(R.id.pinNumber2)?.isSelected = editLength >= 2
                view?.findViewById<Button>(R.id.pinNumber3)?.isSelected = editLength >= 3
                view?.findViewById<Button>(R.id.pinNumber4)?.isSelected = editLength >=4
            }

            override fun afterTextChanged(s: Editable?) {
                val length =
                    view?.findViewById<EditText>(R.id.pinEntryEditText)?.text?.length
                        ?: 0
                // Nothing happens below length four. At four or more, the whole text is compared,
                // so the branch depends on savedUserPin first and isRetryMode second.
                if (savedUserPin.isNullOrEmpty()) {
                    if (length >= 4) {
                        // isRetryMode false means this is the first entry; true means it is the
                        // repeat that must match createdUserPin.
                        if (!isRetryMode) {
                            createdUserPin =
                                view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.toString()
                            showVerifyPinMode()
                        } else {
                            if (view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.toString() == createdUserPin) {
                                showConfirmPinMode()
                            } else {
                                showErrorInvalidPin(false)
                            }
                        }
                    }
                } else {
                    if (length >= 4) {
                        // A match goes straight to the scanner without resetting
                        // wrongPinEntryCount.
                        if (view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.toString() == savedUserPin) {
                            launchMobileWalletScanBarcodeFragment()
                        } else {
                            // Routes showErrorInvalidPin into its counting branch.
                            isFromEnterPin = true
                            showErrorInvalidPin(isFromEnterPin)
                        }
                    }
                }
            }
        })
    }

    /*Create Pin flow*/
    private fun showCreatePinMode() {
        // Titles and buttons follow savedUserPin, so this one method serves both flows.
        switchTitleViews()
        view?.findViewById<EditText>(R.id.pinEntryEditText)?.requestFocus()
        view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.let {
            // The keyboard is shown 100 ms later on the main looper, after focus is requested. Any
            // exception thrown then is caught and printed.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    KeyboardUtils.showKeyboard(context, view?.findViewById(R.id.pinEntryEditText))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 100)
        }
    }

    private fun switchTitleViews() {
        // Both branches hide the error text and the confirm and re-enter buttons. Only the enter
        // flow shows forgotMyPinButton.
        if(!savedUserPin.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.createPinTitleTextView)?.text = getString(R.string.enter_your_pin)
            view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.text = getString(R.string.securely_access_mobile_wallet)
            view?.findViewById<Button>(R.id.forgotMyPinButton)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.errorTextView)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.createAPinButton)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.reEnterPinButton)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.createPinTitleTextView)?.text = getString(R.string.create_a_pin_title)
            view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.text = getString(R.string.create_a_pin_description)
            view?.findViewById<Button>(R.id.forgotMyPinButton)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.errorTextView)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.createAPinButton)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.reEnterPinButton)?.visibility = View.GONE
        }
    }

    /*Verify Pin flow*/

    private var isRetryMode = false

    private fun showVerifyPinMode() {
        // Marks the next four characters as the repeat entry.
        isRetryMode = true
        view?.findViewById<TextView>(R.id.errorTextView)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.createPinTitleTextView)?.text =
            resources.getString(R.string.re_enter_your_pin)
        view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.text =
            resources.getString(R.string.type_in_pin_one_more_time)
        view?.findViewById<Button>(R.id.reEnterPinButton)?.visibility = View.GONE
        view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.let {
            // Clearing is posted rather than done inside the afterTextChanged call that led here.
            // The watcher then sees the cleared text as a fresh change of length 0, which only
            // deselects the indicators.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    view?.findViewById<EditText>(R.id.pinEntryEditText)?.text?.clear()
                    KeyboardUtils.showKeyboard(context, view?.findViewById(R.id.pinEntryEditText))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 50)
        }
    }

    /**
     * Only the enter flow increments this, and nothing in this class resets it. Because of
     * retainInstance it outlives view rebuilds.
     */
    private var wrongPinEntryCount = 0

    /**
     * isFromEnterPin: true when a saved PIN was entered wrongly,
     * false when the re-entered PIN doesn't match the newly created one.
     */
    private fun showErrorInvalidPin(isFromEnterPin: Boolean) {
        view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.let {
            // The field is cleared after 100 ms, outside the watcher callback that reported the
            // wrong entry.
            Handler(Looper.getMainLooper()).postDelayed({
                view?.findViewById<EditText>(R.id.pinEntryEditText)?.text?.clear()
            }, 100)
        }
        // Shown in both branches. In the mismatch branch its text is not set here, so it keeps
        // whatever the layout or an earlier call left.
        view?.findViewById<TextView>(R.id.errorTextView)?.visibility = View.VISIBLE

        if (isFromEnterPin) {

            // Once the limit is reached, the lock screen replaces the error text and the counter
            // stops rising.
            if (wrongPinEntryCount >= MAX_WRONG_PIN_ENTRIES) {
                launchAccountTemporarilyLockedFragment()
            } else {
                KeyboardUtils.showKeyboard(context, view?.findViewById(R.id.pinEntryEditText))
                view?.findViewById<TextView>(R.id.createPinTitleTextView)?.text =
                    getString(R.string.enter_your_pin)
                view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.text =
                    getString(R.string.securely_access_mobile_wallet)
                view?.findViewById<TextView>(R.id.errorTextView)?.text =
                    getString(R.string.saved_pin_does_not_match_error)
                wrongPinEntryCount++
            }

        } else {
            // Shown only when the repeat entry differs from createdUserPin.
            showTryAgainDialog()
        }
    }

    private fun showTryAgainDialog() {
        // The dialog cannot be cancelled, so "try again" is the only way out, and it always
        // restarts creation.
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.pins_do_not_match))
            .setPositiveButton(getString(R.string.try_again)) { dialog, _ ->
                dialog.dismiss()
                restartPinCreateMode()
            }
            .setCancelable(false)
            .show()
    }

    private fun showConfirmPinMode() {
        // With this false and the title set to pin_created, stopping the activity now finishes it,
        // as onBackground requires.
        dontFinish = false
        view?.findViewById<Button>(R.id.createAPinButton)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.reEnterPinButton)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.createPinTitleTextView)?.text =
            resources.getString(R.string.pin_created)
        view?.findViewById<TextView>(R.id.createPinDescriptionTextView)?.text =
            resources.getString(R.string.create_a_pin_description)
        view?.findViewById<Button>(R.id.createAPinButton)?.text =
            getString(R.string.confirm_pin)
        view?.findViewById<TextView>(R.id.errorTextView)?.visibility = View.GONE
        // The entry is complete at this point, so the keyboard is hidden to leave room for the two
        // buttons.
        KeyboardUtils.hideKeyboard(context, view?.findViewById(R.id.pinEntryEditText))
    }

    private fun restartPinCreateMode() {
        // The next four characters count as a first entry again and overwrite createdUserPin.
        isRetryMode = false
        // Keeps onBackground from finishing the activity while creation restarts.
        dontFinish = true
        view?.findViewById<EditText>(R.id.pinEntryEditText)?.text.let {
            Handler(Looper.getMainLooper()).postDelayed({
                view?.findViewById<EditText>(R.id.pinEntryEditText)?.text?.clear()
            }, 100)
        }
        showCreatePinMode()
    }

    private fun launchEnableBiometricAuthenticationFragment() {
        KeyboardUtils.hideKeyboard(context, view?.findViewById<EditText>(R.id.pinEntryEditText))
        // Biometric setup is offered only when BiometricManager reports the device can
        // authenticate; otherwise the user goes straight to the scanner.
        if (BiometricManager.canAuthenticate(context as Context)) {
            (lifecycleActivity as MobileWalletContract.View).switchToBiometricAuthenticationFragment(true)
        } else {
            launchMobileWalletScanBarcodeFragment()
        }
    }

    /**
     * Reached both after a correct saved PIN and after confirming a new one on a device that
     * cannot authenticate.
     */
    private fun launchMobileWalletScanBarcodeFragment() {
        (lifecycleActivity as MobileWalletContract.View).switchToMobileWalletScanBarcodeFragment(true)
    }

    /**
     * Reached when a wrong saved-PIN entry arrives after the count has hit MAX_WRONG_PIN_ENTRIES.
     */
    private fun launchAccountTemporarilyLockedFragment() {
        (lifecycleActivity as MobileWalletContract.View).accountLockedAfterMultipleRetries(true)
    }

    /**
     * Runs on the host activity's ON_STOP because of the observer added in onViewCreated.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // The activity finishes only when dontFinish is false and the title reads pin_created,
        // meaning a new PIN was created but neither confirmed nor restarted.
        if (!dontFinish) {
            if (view?.findViewById<TextView>(R.id.createPinTitleTextView) != null) {
                if (view?.findViewById<TextView>(R.id.createPinTitleTextView)?.text == resources.getString(
                        R.string.pin_created
                    )
                ) {
                    requireActivity().finish()
                }
            }
        }
    }


}

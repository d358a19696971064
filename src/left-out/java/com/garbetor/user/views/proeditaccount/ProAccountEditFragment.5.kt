/*
 * A screen for editing a pro account's profile, where every view is looked up through
 * requireView(), so each helper may only run while the fragment's view exists. setOnClickListeners
 * wires the info labels, store links, the password section, the fingerprint switch and the Save
 * button. Save detaches the change listeners, locks the form and validates it. It then either
 * starts the API save with a progress dialog or shows an error and calls finishSaveActions. The
 * change-password section is opened by the tvChangePword click handler and closed by
 * disableChangePasswordFields, which also runs after a successful validation.
 */
package com.garbetor.user.views.proeditaccount

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.garbetor.R
import com.garbetor.core.extensions.toEditable
import com.garbetor.user.activities.ProAccountEditActivity
import com.garbetor.user.auth.AlternateAuthenticationActivity
import com.garbetor.user.auth.fingerprint.FingerprintId
import com.garbetor.user.auth.fingerprint.FingerprintUtils

/**
 * The fragment itself is the editor-action listener that setOnEditorActionListeners attaches to
 * each of the seventeen form fields.
 */
class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {

    // Shared listener for the info labels; assigned at construction time.
    private val infoButtonOnClickListener: View.OnClickListener

    /**
     * Clears focus from the same seventeen fields that get editor-action listeners, then requests
     * focus on formContainer. A bare clearFocus() can let Android move focus back to the first
     * focusable field, which the container request is meant to absorb.
     */
    private fun clearFormFocus() {
        requireView().findViewById<EditText>(R.id.pro_edit_etEmail).clearFocus()
        requireView().findViewById<EditText>(R.id.proEditEtCurrentPword).clearFocus()
        requireView().findViewById<EditText>(R.id.proEditEtNewPword).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etFirstName).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etLastName).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etPhType).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoName).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoAddr).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoAddr2).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoZip).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoCityState).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoBusType).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etTaxExId).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode).clearFocus()
        requireView().findViewById<EditText>(R.id.etTaxPayerID).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etPh).clearFocus()
        requireView().findViewById<EditText>(R.id.pro_edit_etCoPhone).clearFocus()
        requireView().findViewById<ConstraintLayout>(R.id.formContainer).requestFocus()
    }

    /**
     * Must run after the view is created and after infoButtonOnClickListener is assigned, because
     * the six info labels below all share that one listener.
     */
    private fun setOnClickListeners() {
        // textview on click listeners

        requireView().findViewById<TextView>(R.id.tvPhoneLabel)
            .setOnClickListener(infoButtonOnClickListener)

        requireView().findViewById<TextView>(R.id.tvBusTypeLabel)
            .setOnClickListener(infoButtonOnClickListener)

        requireView().findViewById<TextView>(R.id.tvTaxExIdLabel)
            .setOnClickListener(infoButtonOnClickListener)

        requireView().findViewById<TextView>(R.id.tvCoPhInfo)
            .setOnClickListener(infoButtonOnClickListener)

        requireView().findViewById<TextView>(R.id.tvAgreeCodeLabel)
            .setOnClickListener(infoButtonOnClickListener)

        requireView().findViewById<TextView>(R.id.tvLabelTaxPayerID)
            .setOnClickListener(infoButtonOnClickListener)

        // add a phone or ext button
        requireView().findViewById<TextView>(R.id.tvAddAltPh)
            .setOnClickListener {
                addCompAltPhoneField()
            }

        // save button
        requireView().findViewById<Button>(R.id.btnSave)
            .setOnClickListener {
                (lifecycleActivity as ProAccountEditActivity).hideVirtualKeypad()

                // Nulling the checkbox listeners here means later state changes during the save
                // cannot call enableSaveButton(true) and re-enable Save mid-request.
                removeTextChangedListeners()
                removeOnCheckedChangedListeners()
                // Save is turned off before validation on both paths; on the failure path
                // finishSaveActions is left to handle what follows.
                enableSaveButton(false)
                clearFormFocus()
                enableForm(false)

                // Only a form that passes validateFields reaches the API; otherwise the user sees
                // the generic form_error message.
                if (validateFields()) {
                    // Save changes on edit account through APIs.
                    saveChangesApiCalls()
                    // Order: the API calls are started first, then the progress dialog is shown,
                    // then the password section is collapsed and its fields emptied.
                    showProgressDialog()
                    disableChangePasswordFields()
                } else {
                    showErrorMessage(getString(R.string.form_error))
                    finishSaveActions()
                }

                // Runs at the end of the click whichever branch was taken, so the form is unlocked
                // again before this handler returns.
                enableForm(true)

                Handler(Looper.getMainLooper()).removeCallbacksAndMessages(null)
            }

        // change password
        requireView().findViewById<TextView>(R.id.tvChangePword)
            .setOnClickListener {
                // Opening the section alone enables Save, before anything is typed into the
                // password fields.
                enableSaveButton(true)
                requireView().findViewById<TextView>(R.id.tvChangePword).visibility = View.GONE
                requireView().findViewById<View>(R.id.containerChangePassword).visibility =
                    View.VISIBLE
                // Rewires the forward-focus chain so it runs email → current password → new
                // password → first name while the section is visible.
                requireView().findViewById<EditText>(R.id.pro_edit_etEmail).nextFocusForwardId =
                    R.id.proEditEtCurrentPword
                requireView().findViewById<EditText>(R.id.proEditEtNewPword).nextFocusForwardId =
                    R.id.pro_edit_etFirstName

                // A watcher is added on every tap of "change password"; closing the section
                // removes it again.
                requireView().findViewById<EditText>(R.id.proEditEtCurrentPword)
                    .addTextChangedListener(
                        GenericEmptyTextWatcher(requireView().findViewById(R.id.proEditEtCurrentPword))
                    )

                // Same empty-text watcher as the current-password field, built around the
                // new-password EditText.
                requireView().findViewById<EditText>(R.id.proEditEtNewPword)
                    .addTextChangedListener(
                        GenericEmptyTextWatcher(requireView().findViewById(R.id.proEditEtNewPword))
                    )

                // Puts the cursor straight into the first revealed field.
                requireView().findViewById<EditText>(R.id.proEditEtCurrentPword).requestFocus()

                // render the field disabled on cancel click
                requireView().findViewById<TextView>(R.id.tvChangePwordCancel)
                    .setOnClickListener {
                        // setOnClickListener replaces any earlier listener, so reopening the
                        // section several times still leaves exactly one cancel handler.
                        disableChangePasswordFields()
                    }
            }

        // changeStore
        requireView().findViewById<TextView>(R.id.tv_change_my_store)
            .setOnClickListener {
                navigateToChangeStore()
            }

        // remove default Agreement Code
        requireView().findViewById<TextView>(R.id.tvRemoveAgreement)
            .setOnClickListener {
                removeDefaultAgreementCode(
                    requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode).text.toString()
                )
                requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode).text = "".toEditable()
                requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode).clearFocus()
            }

        // store name click to open Store details
        requireView().findViewById<TextView>(R.id.store_name)
            .setOnClickListener {
                navigateToStoreDetails()
            }

        // store phone click to dial
        requireView().findViewById<TextView>(R.id.store_phone)
            .setOnClickListener {
                navigateToPhoneDialer(
                    requireView().findViewById<TextView>(R.id.store_phone).text.toString()
                )
            }

        // store pro desk phone click to dial
        requireView().findViewById<TextView>(R.id.storeProDeskPhone)
            .setOnClickListener {
                // An empty pro desk number is ignored instead of opening the dialer with nothing
                // to call.
                if (requireView().findViewById<TextView>(R.id.storeProDeskPhone).text.toString().isNotEmpty()) {
                    navigateToPhoneDialer(
                        requireView().findViewById<TextView>(R.id.storeProDeskPhone).text.toString()
                    )
                }
            }

        // Also updates the bold/normal On/Off labels, so the visible state follows the switch.
        requireView().findViewById<Switch>(R.id.switchTouchId)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.tvOn).setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.tvOff).setTypeface(null, Typeface.NORMAL)
                    // The host activity must be castable to AlternateAuthenticationActivity here
                    // and to ProAccountEditActivity in the Save handler. A false return means the
                    // fingerprint dialog could not be launched.
                    if (!(lifecycleActivity as AlternateAuthenticationActivity).launchFingerprintDialog(
                            FingerprintId.FingerprintDialogLaunchModes.FROM_PROFILE))
                    {
                        // The init error appears only when the device supports fingerprint
                        // authentication; on other devices the switch just flips back silently.
                        if (FingerprintUtils.canUseFingerPrintAuthentication(context)) {
                            showErrorMessage(getString(R.string.failed_to_init_fingerprint))
                        }

                        // Unchecking fires this same listener again with isChecked = false. That
                        // run swaps the label typefaces back and calls
                        // setFingerprintAuthenticationEnabledForApp(false), so a failed launch
                        // leaves the feature off.
                        requireView().findViewById<Switch>(R.id.switchTouchId).isChecked = false
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvOff).setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.tvOn).setTypeface(null, Typeface.NORMAL)
                    // Turning the switch off disables fingerprint authentication app-wide at once,
                    // with no confirmation step.
                    FingerprintUtils.setFingerprintAuthenticationEnabledForApp(false)
                }
            }
    }

    /**
     * Called from the Cancel link and after a successful validation. Hides the section, shows the
     * change-password link again and empties both fields.
     */
    private fun disableChangePasswordFields() {
        requireView().findViewById<View>(R.id.containerChangePassword).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.tvChangePword).visibility =
            View.VISIBLE
        // Errors are cleared so a reopened section shows no messages from an earlier attempt.
        requireView().findViewById<TextInputLayout>(R.id.proEditTilCurrentPword).error = null
        requireView().findViewById<TextInputLayout>(R.id.proEditTilNewPword).error = null
        requireView().findViewById<EditText>(R.id.proEditEtCurrentPword).text =
            "".toEditable()
        requireView().findViewById<EditText>(R.id.proEditEtNewPword).text =
            "".toEditable()

        requireView().findViewById<EditText>(R.id.proEditEtCurrentPword)
            .removeTextChangedListener(GenericEmptyTextWatcher(requireView().findViewById(R.id.proEditEtCurrentPword)))

        requireView().findViewById<EditText>(R.id.proEditEtNewPword)
            .removeTextChangedListener(GenericEmptyTextWatcher(requireView().findViewById(R.id.proEditEtNewPword)))
    }

    /**
     * The field list must be kept in step with clearFormFocus when fields are added or removed.
     */
    private fun setOnEditorActionListeners() {
        // Edittext Editor actions
        requireView().findViewById<EditText>(R.id.pro_edit_etEmail).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.proEditEtCurrentPword).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.proEditEtNewPword).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etFirstName).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etLastName).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etPhType).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoName).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoAddr).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoAddr2).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoZip).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoCityState).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoBusType).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etTaxExId).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.etTaxPayerID).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etPh).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.pro_edit_etCoPhone).setOnEditorActionListener(this)
    }

    /**
     * OnCheckedChangedListeners added for checkboxes specifically to enable or disable Save button accordingly.
     */
    private fun setOnCheckedChangedListeners() {
        // Any toggle enables Save, even one back to the original value, so Save does not mean the
        // data actually differs.
        requireView().findViewById<CheckBox>(R.id.cbElectronicReceipts)
            .setOnCheckedChangeListener { _, _ ->
                enableSaveButton(true)
            }
        requireView().findViewById<CheckBox>(R.id.cbMarketingUpdates)
            .setOnCheckedChangeListener { _, _ ->
                enableSaveButton(true)
            }
    }

    /**
     * OnCheckedChangedListeners removed from checkboxes.
     */
    private fun removeOnCheckedChangedListeners() {
        // Passing null drops the lambdas completely; Save stays unaffected by checkbox changes
        // until setOnCheckedChangedListeners is called again.
        requireView().findViewById<CheckBox>(R.id.cbElectronicReceipts).setOnCheckedChangeListener(null)
        requireView().findViewById<CheckBox>(R.id.cbMarketingUpdates).setOnCheckedChangeListener(null)
    }
}

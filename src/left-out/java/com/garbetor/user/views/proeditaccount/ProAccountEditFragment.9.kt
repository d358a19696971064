/*
 * Part of a fragment for editing a professional account: it checks each input field as its text
 * changes or it loses focus, shows the result on the field's TextInputLayout and marks the save
 * button enabled. Two custom TextWatchers do this per field, and one of them also starts
 * agreement-code verification and ZIP-code address lookups. `updateAgreementCodeData` copies an
 * agreement-code change into the view model's update data. The fields `ignoreChange`,
 * `lastUsedZipCode` and `lastVerifiedAgreementCode` persist between text events, so repeated
 * events for the same text trigger nothing new.
 */
package com.garbetor.user.views.proeditaccount

import android.app.Activity
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.garbetor.Environment
import com.garbetor.R

/**
 * The fragment is itself the editor-action listener, so fields can register `this` to close the
 * keyboard on Done.
 */
class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {
    /**
     * Paired with `lastUsedZipCode` to stop a repeat lookup. Typing "12345" triggers a fetch and
     * sets this to true, and a further event with "12345" does nothing. Going to "1234" resets it
     * to false, so a return to "12345" fetches again.
     */
    private var ignoreChange: Boolean = false
    private var lastUsedZipCode: String = ""
    private lateinit var viewModel: ProAccountEditViewModel
    /**
     * The last agreement code sent for verification, kept so identical text is not verified twice.
     */
    private var lastVerifiedAgreementCode = ""
    /**
     * Must be assigned before `updateAgreementCodeData` runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentAgreementCode: String
    /**
     * Leaves `updateDataModel` untouched if the agreement-code field is empty or the visible tax
     * payer ID has an error. The model's four fields are set only when the entered code differs
     * from `currentAgreementCode`.
     */
    private fun updateAgreementCodeData(updateDataModel: ProAccountEditViewModel.UpdateProfileData) {
        val agreementCode = view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).text
        if (agreementCode.isNullOrEmpty()) return
        val isAgreementCodeLayoutVisible = view!!.findViewById<View>(R.id.layout_agree_code_details).visibility == View.VISIBLE
        // When the details layout is hidden, the tax payer ID is skipped and not validated.
        val taxPayerId = if (isAgreementCodeLayoutVisible) {
            val taxPayerIdEditText = view!!.findViewById<EditText>(R.id.etTaxPayerID)
            val errorMessage = getEditTextErrorMessage(taxPayerIdEditText!!, view!!.findViewById<EditText>(R.id.etTaxPayerID).text.toString())
            // An invalid tax payer ID cancels the whole agreement-code update, not just that
            // field.
            if (errorMessage.isNotEmpty()) return
            taxPayerIdEditText.text.toString()
        }
        else "" //here we need to pass empty string for taxPayerID
        // A null result means the checkbox was hidden, which is kept distinct from an unchecked
        // box (false).
        val paymentCheckBoxSelected = if (isAgreementCodeLayoutVisible) view!!.findViewById<CheckBox>(R.id.cbApplyToAll).isChecked else null
        if (currentAgreementCode != view?.findViewById<EditText>(R.id.pro_edit_etAgreeCode)!!.text.toString()) {
            updateDataModel.updateAgreementCodeRequested = true
            updateDataModel.newAgreementCode = view?.findViewById<EditText>(R.id.pro_edit_etAgreeCode)!!.text.toString()
            updateDataModel.taxPayerID = taxPayerId
            updateDataModel.paymentCheckboxSelected = paymentCheckBoxSelected
        }
    }

    /**
     * On Done, hides the soft keyboard and clears focus, then returns true to consume the action.
     * Any other action returns false so it is handled as usual.
     */
    override fun onEditorAction(textView: TextView?, id: Int, keyEvent: KeyEvent?): Boolean {
        if (id == EditorInfo.IME_ACTION_DONE) {
            val imm = textView!!.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(textView.windowToken, 0)
            textView.clearFocus()
            return true
        }
        return false
    }

    /**
     * Called when saving ends: the save button is turned off and the progress dialog hidden, and
     * then the text and checked listeners are set again.
     */
    private fun finishSaveActions() {
        enableSaveButton(false)
        hideProgressDialog()
        setTextChangedListeners()
        setOnCheckedChangedListeners()
    }

    /**
     * A callback for being told whether the save button should be enabled.
     */
    interface SaveButtonEnabledListener {
        fun isSaveButtonEnabled(isEnabled: Boolean)
    }

    /**
     * Hides every agreement-code view when the named feature switch is active. When it is
     * inactive, visibility is left as it is.
     */
    private fun hideAgreemenCodeViewsIfFeatureSwitchOn(){
        if(Environment.isFeatureActive("EnableRetireNationalAgreementCodes")) {
            view!!.findViewById<TextView>(R.id.tvAgreeCodeHeading).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvAgreeCodeInfo).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvAgreeCodeLabel).visibility = View.GONE
            view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilAgreeCode).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvRemoveAgreement).visibility = View.GONE
            view!!.findViewById<View>(R.id.layout_agree_code_details).visibility = View.GONE
        }
    }

    /**
     * Handles phone fields: marks save enabled and shows or clears the field's error, then lets
     * the base class format the number.
     */
    inner class CustomPhoneNumberFormattingTextWatcher(val view: View) :
        PhoneNumberFormattingTextWatcher() {

        // Equal for the same field, so that a new watcher removes the one attached to it.
        override fun equals(other: Any?) = other is CustomPhoneNumberFormattingTextWatcher && other.view == view

        /**
         * Matches `equals`, so two watchers for the same view hash alike.
         */
        override fun hashCode() = view.hashCode()

        override fun afterTextChanged(s: Editable?) {
            enableSaveButton(true)
            val editTextString = s.toString()
            // An empty message means the text is valid.
            val invalidString = getEditTextErrorMessage(view, editTextString)
            (view.parent.parent as? TextInputLayout)?.let {
                if (invalidString.isNotEmpty()) {
                    it.error = invalidString
                    it.isErrorEnabled = true
                    view.requestFocus()
                } else {
                    it.error = null
                }
            }
            // Called after validation, so the check sees the text as typed, before the base class
            // formats it.
            super.afterTextChanged(s)
        }
    }

    /**
     * Any text change enables save and then runs the checks chosen by the watched view's id.
     */
    inner class GenericEmptyTextWatcher(val view: View) : TextWatcher {
        // Equal for the same field, so that a new watcher removes the one attached to it.
        override fun equals(other: Any?) = other is GenericEmptyTextWatcher && other.view == view

        override fun hashCode() = view.hashCode()

        override fun afterTextChanged(editable: Editable) {
            enableSaveButton(true)
            getErrors(editable)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Views whose ids are not listed below match no branch, so nothing is checked for them.
         */
        fun getErrors(editable: Editable) {
            val editTextString = editable.toString()
            when (view.id) {
                // fields whose error is shown on their enclosing TextInputLayout
                R.id.pro_edit_etLastName, R.id.pro_edit_etFistName, R.id.pro_edit_etCompanyName,
                2131428531, 2131431120, 2131431121, 2131431122, 2131431138, 2131431139,
                2131431141, 2131431142, 2131431143, 2131431145, 2131431146, 2131431147,
                2131431148, 2131431149, 2131431150 -> {
                    val errorString = getEditTextErrorMessage(view, editTextString)
                    (view.parent.parent as? TextInputLayout)?.let {
                        if (errorString.isNotEmpty()) {
                            it.error = errorString
                            it.isErrorEnabled = true
                            view.requestFocus()
                        } else {
                            it.error = null
                        }
                    }
                }
                // If the co-agreement code is valid and the agreement code is filled in, this
                // clears the agreement error and verifies. Verification is skipped for fewer than
                // 3 characters (for example "AB") and for a code equal to the last one verified.
                R.id.pro_edit_etCoAgreeCode -> {
                    val errorString = getEditTextErrorMessage(view, editTextString)
                    if (errorString.isEmpty()) {
                        val etCoAgreeCode =
                            this@ProAccountEditFragment.view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).text
                        if (etCoAgreeCode.isNullOrEmpty().not()) {
                            this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilAgreeCode).error =
                                null
                            if (this@ProAccountEditFragment.view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).text.length
                                    < 3
                            ) return
                            val newAgreementCode =
                                this@ProAccountEditFragment.view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).text.toString()
                            if (newAgreementCode == lastVerifiedAgreementCode) return

                            verifyAgreementCode(editTextString)
                            // Remembered so the next event with the same text returns early.
                            lastVerifiedAgreementCode = editTextString
                            return
                        }
                    }
                    // an empty agreement code hides the details instead of showing an error
                    val taxPayerID = this@ProAccountEditFragment.view!!.findViewById<EditText>(R.id.pro_edit_etAgreeCode).text
                    if (taxPayerID.isNullOrEmpty()) {
                        this@ProAccountEditFragment.view!!.findViewById<View>(R.id.layout_agree_code_details).visibility =
                            View.GONE
                    } else {
                        this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilAgreeCode).error =
                            errorString
                        this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilAgreeCode).isErrorEnabled =
                            true
                        view.requestFocus()
                    }
                }
                R.id.etTaxPayerID -> {
                    val errorString = getEditTextErrorMessage(view, editTextString)
                    // Errors are shown only while the details layout is visible. When it is
                    // hidden, the text is not acted on.
                    if (this@ProAccountEditFragment.view!!.findViewById<View>(R.id.layout_agree_code_details).visibility == View.VISIBLE) {
                        if (errorString.isNotEmpty()) {
                            this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.tilTaxPayerID).isErrorEnabled =
                                true
                            this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.tilTaxPayerID).error =
                                errorString
                            (view.requestFocus())
                        } else {
                            this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.tilTaxPayerID).error = null
                        }
                    }
                }
                R.id.pro_edit_etCoZip -> {
                    val errorString = getEditTextErrorMessage(view, editTextString)
                    // An invalid ZIP returns here, so no address lookup starts.
                    if (errorString.isNotEmpty()) {
                        this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilCoZip).isErrorEnabled =
                            true
                        this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilCoZip).error =
                            errorString
                        view.requestFocus()
                        return
                    } else {
                        this@ProAccountEditFragment.view!!.findViewById<TextInputLayout>(R.id.pro_edit_tilCoZip).error = null
                    }
                    //ZIP CODE CASE START
                    if (editTextString != lastUsedZipCode) {
                        ignoreChange = false
                    }
                    // A lookup starts only for exactly 5 characters that were not already fetched,
                    // and flipping the flag to true blocks an immediate repeat.
                    if (editTextString.length == 5 && !ignoreChange) {
                        ignoreChange = !ignoreChange
                        fetchZipCodeAddresses(editTextString)
                        lastUsedZipCode = editTextString
                    }
                }
                // Listed under a layout id and not a field id, so it matches only if the watched
                // view has that id.
                R.id.pro_edit_tilCoAddressLine1 -> {
                    val invalidString = getEditTextErrorMessage(view, editTextString)
                    (view.parent.parent as? TextInputLayout)?.let {
                        if (invalidString.isNotEmpty()) {
                            it.error = invalidString
                            it.isErrorEnabled = true
                            view.requestFocus()
                        } else {
                            it.error = null
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a new listener on each call. Gaining focus does nothing. Losing focus validates the
     * field and, on error, posts an inline-error model with "NA" to the view model's LiveData.
     * `postValue` can be called from any thread. The view must be an EditText, or the cast throws.
     */
    fun onFocusChange(): View.OnFocusChangeListener {
        return object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, isFocused: Boolean) {
                if (isFocused) {
                } else {
                    val invalidString = getEditTextErrorMessage(view as EditText, view.text.toString())
                    if (invalidString.isNotEmpty() )  {
                        viewModel.accountUpdateLiveData.postValue(ProAccountEditViewModel.AccountProfileUIModel.AccountInLineError(invalidString, "NA"))
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Takes no arguments and returns a fragment with nothing set up.
         */
        fun newInstance(): ProAccountEditFragment {
            return ProAccountEditFragment()
        }
    }
}

/*
 * Binds a profile-edit fragment to its view model and builds part of its form. initObservers
 * subscribes to the view model's LiveData streams and turns each result into snackbars, inline
 * field errors, visibility changes, analytics events or a reload of the account. initViews locks
 * fields by role and ownership, wires listeners and leaves Save disabled. addCompAltPhoneField
 * inflates up to three alternate company phone rows into a container and tags each one by the
 * shared companyPhoneFieldsCount, which the rows' remove handlers lower again. isUserAccountOwner
 * starts as true and is set in initViews, so rows added before initViews runs see the default
 * value.
 */
package com.garbetor.user.views.proeditaccount

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AccountAnalyticsLayer
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.network.isSuccess
import com.garbetor.user.auth.multiaccount.UserAccountUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.views.proeditaccount.ProAccountEditViewModel.AccountProfileUIModel.AccountInLineError
import com.garbetor.user.views.proeditaccount.ProAccountEditViewModel.AccountProfileUIModel.AccountUpdateError
import com.garbetor.user.views.proeditaccount.ProAccountEditViewModel.AccountProfileUIModel.AccountUpdateSuccessfull
import com.garbetor.user.views.proeditaccount.ProAccountEditViewModel.AccountProfileUIModel.PassWordUpdateSucess
import kotlinx.android.synthetic.main.fragment_pro_account_edit.*
import java.util.Locale

/**
 * Implements TextView.OnEditorActionListener so its fields can report keyboard actions to it;
 * initViews attaches those listeners through setOnEditorActionListeners.
 */
class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {

    /**
     * Every observer in initObservers reads this field, so it must be assigned before
     * initObservers runs or the first access throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ProAccountEditViewModel
    /**
     * Counts the alternate company phone rows in container_company_alt_phones and is kept between
     * 0 and 3 by addCompAltPhoneField and its remove handlers. Its value when a row is added
     * becomes that row's tag suffix.
     */
    private var companyPhoneFieldsCount = 0

    /**
     * Popup for the primary phone type field. initViews creates it only when the fragment has an
     * activity, and otherwise it stays uninitialized.
     */
    private lateinit var phoneTypelistPopupWindow: ListPopupWindow
    /**
     * Reassigned for every alternate phone row that is added, so it always refers to the newest
     * row's popup. Earlier rows still open their own popup through the listeners that
     * setSpinnerView attached to them.
     */
    private lateinit var phoneTypeAdditionalListPopUpWindow: ListPopupWindow
    /**
     * Overwritten in initViews from the selected customer profile and read again whenever an
     * alternate phone row is added, to decide whether the add link and remove buttons are hidden.
     */
    private var isUserAccountOwner: Boolean = true

    /**
     * Built once per fragment instance, and every analytics event in initObservers is sent through
     * it.
     */
    private val accountAnalytics = AccountAnalyticsLayer(AnalyticsBaseLayer())

    /**
     * Most observers use the fragment itself as lifecycle owner, so they stay registered until the
     * fragment is destroyed rather than until its view is. Only the nested government-code
     * observer is tied to viewLifecycleOwner.
     */
    private fun initObservers() {
        // The emitted value is not read. Any emission redraws the store card from the session's
        // current store.
        viewModel.isStoreUpdatedLiveData.observe(this,
            Observer { isUpdate ->
                updateStoreDetails()
            })

        // isSuccess picks the branch. On success the confirmation is shown and the
        // remove-agreement link is hidden together.
        viewModel.accountSaveResult.observe(this,
            Observer { result ->
                if (isSuccess(result)) {
                    showSuccessMessage()
                    tvRemoveAgreement.visibility = View.GONE
                } else {
                    showErrorMessage()
                }
                // Save is disabled again after every save attempt, whether it succeeded or failed.
                enableSaveButton(false)
            })

        // Only a false result is acted on. A true result leaves the switch as the user set it.
        viewModel.authResultLiveData.observe(this,
            Observer { result ->
                if(!result) {
                    showErrorMessage(getString(R.string.pro_authentication_failed))
                    // A failed authentication turns the touch ID switch back off so it matches the
                    // real state.
                    switchTouchId.isChecked = false
                }
            })

        // Only a value of exactly true starts the nested observer. Null and false both take the
        // invalid-code branch, because the check is result == true.
        viewModel.isGovAgreementCodeDisplayableLiveData.observe(this,
            Observer { result ->
                if(result == true){
                    // the agreement code views follow whether the code is a government one
                    viewModel.isGovAgreementCodeLiveData.removeObservers(viewLifecycleOwner)
                    // Removing the earlier observers first means repeated true emissions leave
                    // exactly one observer on the government-code stream instead of adding one
                    // more each time.
                    viewModel.isGovAgreementCodeLiveData.observe(viewLifecycleOwner,
                        Observer { isGovCode ->
                            if(isGovCode == true){
                                // For a government code more fields follow, so the keyboard action
                                // becomes Next. The input is restarted so the change takes effect
                                // on the keyboard already shown.
                                pro_edit_etAgreeCode.imeOptions = EditorInfo.IME_ACTION_NEXT
                                val imm = (context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
                                imm.restartInput(pro_edit_etAgreeCode)
                                layout_agree_code_details.visibility = View.VISIBLE
                                cbApplyToAll.visibility = View.VISIBLE
                            }else{
                                pro_edit_etAgreeCode.imeOptions = EditorInfo.IME_ACTION_DONE
                                layout_agree_code_details.visibility = View.GONE
                            }
                        })
                }else{
                    // A code that is not displayable is treated as invalid. The inline error is
                    // shown and focus returns to the field.
                    pro_edit_tilAgreeCode.isErrorEnabled = true
                    pro_edit_tilAgreeCode.error = getString(R.string.pro_edit_agreement_invalid)
                    pro_edit_etAgreeCode.requestFocus()
                }
                // This runs after either branch so the feature switch can still hide the agreement
                // views that were just shown.
                hideAgreemenCodeViewsIfFeatureSwitchOn()
            })

        /*
                handle agree code save result
         */
        viewModel.accountAgrSaveResult.observe(this,
            Observer { result ->
                if(result){
                    showSuccessMessage()
                    // After a successful save, an empty code means the agreement was removed, so
                    // the remove link is hidden.
                    if (pro_edit_etAgreeCode.text.isEmpty()) {
                        tvRemoveAgreement.visibility = View.GONE
                    } else {
                        pro_edit_etAgreeCode.clearFocus()
                        val agrCode = pro_edit_etAgreeCode.text.toString()
                        // The uppercase result is not assigned, so the field keeps its text
                        // unchanged.
                        agrCode.toUpperCase(Locale.getDefault())
                        tvRemoveAgreement.visibility = View.VISIBLE
                    }
                    // finishSaveActions runs in both outcomes: after the message and link updates
                    // on success, and before the account reload on failure.
                    finishSaveActions()

                }else{
                    showErrorMessage()
                    finishSaveActions()
                    // On failure the account is reloaded from the server so the form shows the
                    // stored values again.
                    viewModel.getAccountDetails()
                }
                hideAgreemenCodeViewsIfFeatureSwitchOn()
            })

        /*
        handle different account error codes
         */
        viewModel.isAccountErrorDisplayLiveData.observe(this,
            Observer { errorCode ->
                when {
                    // The codes are matched by substring and checked in this order, so the first
                    // match wins when the text holds several codes.
                    errorCode.contains("UREG_ERR_146") -> {
                        // This code gives both a snackbar and an inline error on the contact phone
                        // field. Each of the other codes uses only one of the two.
                        showErrorMessage(getString(R.string.pro_edit_UREG_ERR_146))
                        pro_edit_tilContactPhone.isErrorEnabled = true
                        pro_edit_tilContactPhone.error = getString(R.string.pro_edit_UREG_ERR_146)
                    }
                    errorCode.contains("UREG_ERR_149") -> {
                        pro_edit_tilEmail.isErrorEnabled = true
                        pro_edit_tilEmail.error = getString(R.string.pro_edit_UREG_ERR_149)
                    }
                    errorCode.contains("AUTH_ERR_116") -> {
                        showErrorMessage(getString(R.string.pro_edit_AUTH_ERR_116))
                    }
                    errorCode.contains("ErrorLoadingProfile") -> {
                        // The snackbar stays until dismissed and offers a retry of the profile
                        // load. It is skipped if the fragment has no view.
                        view?.let { view ->
                            Snackbar.make(view, getString(R.string.unable_to_load_user_data), Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry) { viewModel.getAccountDetails() }
                                .show()
                        }
                    }
                }
            })

        /*
        Handle Different Analytics tracking event
         */
        viewModel.accountProfileModelLiveData.observe(this,
            Observer { profileUIModel ->
                when {
                    // Each branch checks for a concrete AccountProfileUIModel subtype, which
                    // smart-casts it so its error fields can be read. Any other subtype sends no
                    // event.
                    profileUIModel is AccountUpdateError -> {
                        // The analytics label joins message and code as "message:code".
                        accountAnalytics.trackEvent(
                            "account page errors",
                            profileUIModel.errorMessage + ":" + profileUIModel.errorCode
                        )
                    }
                    profileUIModel is PassWordUpdateSucess -> {
                        accountAnalytics.trackEvent("profile: password edit")
                    }
                    profileUIModel is AccountUpdateSuccessfull -> {
                        accountAnalytics.trackEvent("profile: personal info edit")
                    }
                    profileUIModel is AccountInLineError -> {
                        accountAnalytics.trackEvent("account inline error",
                            profileUIModel.errorMessage + ":" + profileUIModel.errorCode)
                    }
                }
            })
    }


    /**
     * Uses view-bound widgets, and through updateStoreDetails and setupTouchIdCheckbox it calls
     * requireView, so it may run only after the fragment's view exists.
     */
    private fun initViews() {

        // Without an activity no popup is created, and the phone type field gets no pick-list.
        getLifecycleActivity()?.let {
            phoneTypelistPopupWindow = ListPopupWindow(it)
            val phoneType = pro_edit_etPhType
            val phoneTypeArr = resources.getStringArray(R.array.phone_type).asList()
            setSpinnerView(phoneType, phoneTypeArr, phoneTypelistPopupWindow)
        }
        // The email field is always disabled here, whatever the role.
        enableField(view?.findViewById(R.id.pro_edit_tilEmail), false)
        val userDetails = UserSession.getInstance().userDetails
        // The selected profile may be null. Ownership is then false, and the restricted branch
        // below runs.
        val customerProfile = UserAccountUtils.getCurrentSelectedCustomerProfile()
        // The owner flag is read with a case-sensitive comparison to "Y". A missing profile gives
        // false.
        isUserAccountOwner = customerProfile?.accountOwner.equals("Y", false)

        // Company fields, email preferences and alternate phones can be edited only by an ADMIN
        // who also owns the account.
        if ((userDetails.role != "ADMIN" || !isUserAccountOwner)) {
            // Both conditions must hold for editing. For example, an ADMIN who is not the owner,
            // or an owner with another role, still gets these fields disabled and the email and
            // alternate-phone controls hidden.
            enableField(view?.findViewById(R.id.pro_edit_tilCoName), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoAddr), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoAddr2), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoZip), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoCityState), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoBusType), false)
            enableField(view?.findViewById(R.id.pro_edit_tilTaxExId), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoPhone), false)

            tvEmailPreferences.visibility = View.GONE
            email_details_layout.visibility = View.GONE
            email_type_layout.visibility = View.GONE
            cbElectronicReceipts.visibility = View.GONE
            cbMarketingUpdates.visibility = View.GONE
            tvAddAltPh.visibility = View.GONE
        }
        setupTouchIdCheckbox()

        // Fills the store card from the session now. Later changes are redrawn by the
        // isStoreUpdatedLiveData observer.
        updateStoreDetails()
        setOnClickListeners()
        setOnEditorActionListeners()
        // Save starts disabled until something on the form changes.
        enableSaveButton(false)
        // Runs last so the feature switch can still hide agreement views after every step above
        // has set visibility.
        hideAgreemenCodeViewsIfFeatureSwitchOn()
    }

    /**
     * Both parameters default to null. With no arguments the row starts empty and takes focus, and
     * with both arguments it restores a saved number and type.
     */
    private fun addCompAltPhoneField(prefillField: Editable? = null, prefillType: Editable? = null) {
        // At most three alternate company phone rows are added. Each later call does nothing once
        // companyPhoneFieldsCount reaches 3.
        if(companyPhoneFieldsCount < 3) {
            val inflater: LayoutInflater = layoutInflater
            // Inflated with attachToRoot false so the row can be tagged and prefilled before
            // addView places it in the container.
            val view = inflater.inflate(R.layout.layout_company_alt_phone, container_company_alt_phones, false)
            val removeBtn: ImageButton = view.findViewById(R.id.coAltPhLayout_ibRmPhone)
            // The suffix is the count before this row is added, so the rows get tags 0, 1 and 2 in
            // order of creation. The remove handler below matches on these tags.
            removeBtn.tag = "RmCompany${companyPhoneFieldsCount}"
            val phoneField = view.findViewById<EditText>(R.id.coAltPhLayout_etAltPhone)
            phoneField.tag = "AdditionalCompanyPhone${companyPhoneFieldsCount}"
            val phoneType = view.findViewById<EditText>(R.id.coAltPhLayout_etAltPhoneType)
            phoneType.tag = "AdditionalCompanyPhoneType${companyPhoneFieldsCount}"

            // A row is prefilled only when both the number and its type are given. If either is
            // null, both fields start empty.
            if(prefillField != null && prefillType != null) {
                phoneField?.setText(prefillField)
                phoneType?.setText(prefillType)
            }

            container_company_alt_phones.addView(view)

            // phoneType comes from findViewById and is checked before a popup is built. Without an
            // activity the type field gets no list.
            if (phoneType != null) {
                getLifecycleActivity()?.let{
                    // Each added row replaces this shared popup, so the field keeps only the popup
                    // of the most recently added row.
                    phoneTypeAdditionalListPopUpWindow = ListPopupWindow(it)
                    val phoneTypeArr = resources.getStringArray(R.array.phone_type).asList()
                    setSpinnerView(phoneType, phoneTypeArr, phoneTypeAdditionalListPopUpWindow)
                }
            }

            // The handler reads the clicked button's tag, which was fixed when its row was added.
            // Removing a row does not retag the rows that remain.
            removeBtn.setOnClickListener {
                // Only the view tagged "RmCompany1" takes this branch. Tags carry the count at the
                // time the row was added, so the first row is "RmCompany0" and the second is
                // "RmCompany1".
                if(it.tag == "RmCompany${1}") {
                    companyPhoneFieldsCount--
                    container_company_alt_phones.removeView(it.parent as View)
                    tvAddAltPh.visibility = View.VISIBLE
                } else {
                    // The add link shows again whenever fewer than three rows remain after this
                    // removal. Otherwise it is hidden.
                    if(companyPhoneFieldsCount <= 3) {
                        tvAddAltPh.visibility = View.VISIBLE
                    } else {
                        tvAddAltPh.visibility = View.GONE
                    }
                    container_company_alt_phones.removeView(it.parent as View)
                    // The count is lowered for every removed row and never goes below 0.
                    if(companyPhoneFieldsCount > 0) {
                        companyPhoneFieldsCount--
                    }
                }
                enableSaveButton(true)
            }

            // Focus moves to the new field only for a row the user added. Rows rebuilt from saved
            // data leave focus where it is.
            if(prefillField == null) {
                phoneField.requestFocus()
            }
            // The count is raised after the tags are set and the remove listener is attached, so
            // the tags use the old value.
            companyPhoneFieldsCount++
            phoneField?.addTextChangedListener(CustomPhoneNumberFormattingTextWatcher(phoneField))
            phoneType?.addTextChangedListener(GenericEmptyTextWatcher(phoneType))

            // After the third row the count is 3 and the add link is hidden, which matches the
            // limit checked on entry.
            if(companyPhoneFieldsCount < 3) {
                tvAddAltPh.visibility = View.VISIBLE
            } else {
                tvAddAltPh.visibility = View.GONE
            }
            // Non-admins and users who do not own the account cannot add or remove rows, so both
            // the add link and this row's remove button are hidden.
            if((UserSession.getInstance().userDetails.role != "ADMIN" || !isUserAccountOwner)) {
                // For a restricted user these calls disable the primary alternate contact phone
                // fields, not the row just added. They repeat each time a row is added.
                enableField(proEditTilAlternateContactPhoneType, false)
                enableField(proEditTilAlternateContactPhone, false)
                tvAddAltPh.visibility = View.GONE
                removeBtn.visibility = View.GONE
            }
        }
    }
}

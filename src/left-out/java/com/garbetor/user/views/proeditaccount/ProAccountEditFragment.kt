/*
 * Loads, shows and edits a professional account's profile, company details and agreement code, and
 * lets the user save them. onActivityCreated gets a ViewModel scoped to the host activity,
 * registers observers on its LiveData, asks it for the account details and then sets up the views.
 * Data that arrives fills the form and is cached in fields, and later edits run
 * viewModel.canSaveData(). Text watchers are attached only when addEditTextListeners emits true,
 * so text written into the form before then does not enable the save button. Success observers
 * close the host activity, and activity-level observers adjust the top margin and the password
 * field.
 */
package com.garbetor.user.views.proeditaccount

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AccountAnalyticsLayer
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.extensions.toEditable
import com.garbetor.core.network.Result
import com.garbetor.core.utils.ConfigurationManager
import com.garbetor.core.utils.DialogUtils
import com.garbetor.user.activities.ProAccountEditActivity
import com.garbetor.user.model.ZipCodeAddresses
import com.garbetor.user.network.b2b.response.CustomerProfile
import com.garbetor.user.network.b2b.response.PhonesItem
import com.garbetor.user.network.b2b.response.TradeType
import com.garbetor.user.network.b2b.response.UserProfile
import com.garbetor.user.network.b2b.response.edit.AgreementCode
import kotlinx.android.synthetic.main.fragment_pro_account_edit.view.*

class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {
    // Set in onAttach only when the host implements SaveButtonEnabledListener; otherwise it stays
    // null and afterTextChanged skips the notification.
    private var callback: SaveButtonEnabledListener? = null
    private var phoneTypelistPopupWindow: ListPopupWindow? = null
    private var phoneTypeAdditionalListPopUpWindow: ListPopupWindow? = null
    // Assigned only when a non-null trade type list arrives, so it must not be read before then or
    // it throws UninitializedPropertyAccessException.
    private lateinit var businessTypeListPopupWindow: ListPopupWindow
    private var cityStateListPopupWindow: ListPopupWindow? = null
    // Cached copies of the loaded data; the delete-agreement handler rewrites both and sends the
    // profile to updateAccount.
    private var currentProfileData: UserProfile? = null
    private var currentCompanyData: CustomerProfile? = null
    private var currentEmailPreferenceMU: Boolean = false
    private var currentEmailPreferenceER: Boolean = false
    private var currentTradeType: TradeType? = null
    private var ignoreChange: Boolean = false
    private var companyPhoneFieldsCount: Int = 0
    // Null until agreement data arrives; set to "" when there is no default code or after a
    // successful delete.
    private var currentAgreementCode : String? = null

    private lateinit var viewModel: ProAccountEditViewModel
    // Trade types are appended on every emission and never cleared here, so a second emission adds
    // the whole list again.
    private val tradeTypesList: MutableList<TradeType> = mutableListOf()
    private var isUserAccountOwner: Boolean = true

    private var currentCompanyPhoneList = mutableListOf<PhonesItem>()
    private var lastUsedZipCode = ""

    // Shown in front of the verified suffix once the code is confirmed valid.
    private var lastVerifiedAgreementCode = ""

    private val accountAnalytics: AccountAnalyticsLayer = AccountAnalyticsLayer(AnalyticsBaseLayer())

    // Shows the help text that belongs to the tapped info label
    private val infoButtonOnClickListener = View.OnClickListener { view ->
        val infoText = when (view.id) {
            // Any other id falls through to "", which opens the dialog with an empty message.
            R.id.tvTaxExIdLabel -> getString(R.string.info_text_thd_tax_exempt_id)
            R.id.tvCoPhInfo -> getString(R.string.info_text_co_phone)
            R.id.tvAgreeCodeLabel -> getString(R.string.info_text_agreement_code)
            R.id.tvLabelTaxPayerID -> getString(R.string.info_text_tax_payer_id)
            else -> ""
        }
        DialogUtils.showSingleActionAlertDialog(context, null, infoText, null)
    }

    companion object {
        /**
         * Takes no arguments; all data comes through the ViewModel.
         */
        fun newInstance(): ProAccountEditFragment = ProAccountEditFragment()
    }

    public interface SaveButtonEnabledListener {
        fun isSaveButtonEnabled(isEnabled: Boolean)
    }
    // Inflated without attaching to the container; requireView() only works after this returns.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pro_account_edit, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Casting context requires an AbstractActivity host, or a ClassCastException is thrown.
        // Scoping the ViewModel to the activity shares it with the activity and keeps it across
        // fragment recreation.
        viewModel = ViewModelProviders.of(context as AbstractActivity, ProAccountEditViewModelFactory(ProAccountRepository(context as AbstractActivity))).get(ProAccountEditViewModel::class.java)

        // Observers are registered first, then the fetch is started, then the views are set up.
        initObservers()
        callAccountDetailsAPIs()
        initViews()

        // Tracked every time onActivityCreated runs, including after recreation.
        accountAnalytics.trackEvent("my account>profile")
    }
    private fun callAccountDetailsAPIs() {
        viewModel.getAccountDetails()
    }

    private fun initObservers() {
        // Observers use the activity as lifecycle owner, so they outlive the fragment's view;
        // those that call requireView() throw IllegalStateException if they fire while the
        // fragment has no view.
        viewModel.showProgressLive.observe(context as AbstractActivity, Observer(
            fun(showProgress: Boolean?) {
                // Non-null is assumed: true shows the progress dialog and false hides it.
                if (showProgress!!) showProgressDialog() else hideProgressDialog()
            }
        ))
        viewModel.userProfileLiveData.observe(context as AbstractActivity, Observer(fun(userProfile: UserProfile?) {
            if (userProfile != null) {
                // The form stays at its layout visibility until a non-null profile arrives.
                requireView().findViewById<ScrollView>(R.id.edit_scrollview).visibility = View.VISIBLE
                currentProfileData = userProfile
                populateLoginDetails(userProfile)
                populatePersonalInformation(userProfile)
                populateEmailPreferences(userProfile)
            }
        }))
        viewModel.customerProfileLiveData.observe(context as AbstractActivity, Observer(fun(customerProfile: CustomerProfile?) {
            if (customerProfile != null) {
                currentCompanyData = customerProfile
                // Alternative phone rows from an earlier emission are removed before the company
                // details are written again.
                requireView().findViewById<LinearLayout>(R.id.container_company_alt_phones).removeAllViews()
                populateCompanyDetails(customerProfile)
            }
        }))
        viewModel.agreementCodeLiveData.observe(context as AbstractActivity, Observer(fun(agreementCode: AgreementCode?) {
            if(agreementCode != null) {
                // A missing default code is stored as "", so currentAgreementCode is non-null from
                // here on.
                currentAgreementCode = agreementCode.defaultAgreementCode ?: ""
                requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode).text = agreementCode.defaultAgreementCode.toEditable()
                // An empty or null EIN hides the details block and clears the tax payer field.
                // Otherwise the EIN is shown and the apply-to-all checkbox is hidden.
                if (agreementCode.ein.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.layout_agree_code_details).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.etTaxPayerID).text = "".toEditable()
                } else {
                    requireView().findViewById<View>(R.id.layout_agree_code_details).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.etTaxPayerID).text = agreementCode.ein.toEditable()
                    requireView().findViewById<CheckBox>(R.id.cbApplyToAll).visibility = View.GONE
                }

                // The remove link is shown only when a default code exists.
                if (agreementCode.defaultAgreementCode.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvRemoveAgreement).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvRemoveAgreement).visibility = View.VISIBLE
                }
            }
            // Runs on every emission, including null, so enabled switches hide the groups even
            // when no agreement data comes back.
            hideAgreemenCodeViewsIfFeatureSwitchOn()
        }))

        viewModel.zipCodeAddressesLiveData.observe(context as AbstractActivity, Observer(fun(zipCodeAddresses: ZipCodeAddresses?) {
            // The addresses are passed on unchanged, even when null.
            initZipCodeSpinnerList(requireView().findViewById(R.id.pro_edit_etCoCityState), zipCodeAddresses)
        }))
        // Fills the business type spinner with the descriptions of the received trade types
        viewModel.tradeTypesLiveData.observe(context as AbstractActivity, androidx.lifecycle.Observer(fun(tradeTypes: List<TradeType?>?) {
            if (tradeTypes != null && lifecycleActivity != null) {
                // A new popup replaces the previous one on each emission. Null entries are skipped
                // entirely. A type with an empty description is kept in tradeTypesList but gets no
                // label, so the two lists line up by position only when every description is
                // present.
                businessTypeListPopupWindow = ListPopupWindow(lifecycleActivity!!)
                val stringsList = mutableListOf<String>()
                for (tradeType in tradeTypes) {
                    if (tradeType != null) {
                        tradeTypesList.add(tradeType)
                        val description = tradeType.description
                        if (!description.isNullOrEmpty()) stringsList.add(description)
                    }
                }
                setSpinnerView(requireView().findViewById(R.id.pro_edit_etCoBusType), stringsList, businessTypeListPopupWindow)
            }
        }))
        viewModel.addEditTextListeners.observe(context as AbstractActivity, Observer(fun(addListeners: Boolean?){
            // Null or false leaves the listeners unattached.
            if (addListeners != null && addListeners) {
                setTextChangedListeners()
                setOnCheckedChangedListeners()
            }
        }))

        // The host must be a ProAccountEditActivity, or this cast throws.
        val activity = lifecycleActivity as ProAccountEditActivity
        activity.localizationPillShowingLiveData.observe(context as ProAccountEditActivity, Observer( fun(localizationPillShowing: Boolean?){
            localizationPillShowing?.let {
                if(localizationPillShowing)
                {
                    // The dimension is truncated to whole pixels, e.g. 40.6 becomes 40, and used
                    // as the fragment's top margin.
                    val localizationPillHeight = resources.getDimension(R.dimen.localization_pill_height).toInt()
                    val layoutParams: ViewGroup.MarginLayoutParams = requireView().layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, localizationPillHeight, 0, 0)
                } else {
                    // Replacing the params with match-parent LinearLayout params also removes any
                    // margin set earlier.
                    val layoutParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    requireView().layoutParams = layoutParams
                }
            }
        }))

        viewModel.isDeleteAgreementCodeSuccessfulLiveData.observe(context as AbstractActivity, Observer(fun(result: Result<*>?){
            // Only Success is handled; any other result leaves the form unchanged.
            if (result is Result.Success<*>) {
                requireView().findViewById<EditText>(R.id.pro_edit_etAgreeCode)?.text?.clear()
                requireView().findViewById<EditText>(R.id.etTaxPayerID)?.text?.clear()
                requireView().findViewById<TextView>(R.id.tvRemoveAgreement)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvVerifyAgreementCode)?.visibility = View.VISIBLE
                currentAgreementCode = ""
                // If currentCompanyData is null, the copy yields null and the profile is rebuilt
                // with customer = null before being sent to updateAccount.
                currentCompanyData = currentCompanyData?.copy(default_agreement_code = null)
                currentProfileData = currentProfileData?.copy(customer = currentCompanyData)
                viewModel.updateAccount(currentProfileData)
                requireView().findViewById<View>(R.id.layout_agree_code_details)?.visibility = View.GONE
            }
        }))

        activity.fingerptintAuthenticatedLiveData.observe(context as ProAccountEditActivity, Observer(fun (isAuthenticated : Boolean?)
        {
            isAuthenticated?.let {

                // The label text decides the direction. If it equals the reveal text, the field
                // switches to a visible password; otherwise it switches back to masked.
                val isRevealPassword: Boolean = requireView().findViewById<TextView>(R.id.tvChangePassword).text === getString(R.string.text_reveal)

                var visibility = if (isRevealPassword)
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                // A false result changes nothing.
                if (isAuthenticated) {
                    // Revealing changes the label to change-password and opens the fingerprint
                    // sheet. Masking restores the reveal label and the password transformation.
                    if (isRevealPassword) {
                        requireView().findViewById<TextView>(R.id.tvChangePassword).text = getString(R.string.change_password)
                        (context as ProAccountEditActivity)
                            .showFingerprintBottomSheet(getString(R.string.show_user_login_password), getString(R.string.show_user_login_password_detail))
                    } else {
                        requireView().findViewById<TextView>(R.id.tvChangePassword).text = getString(R.string.text_reveal)
                        requireView().findViewById<EditText>(R.id.pro_edit_etPwd).transformationMethod = PasswordTransformationMethod.getInstance()
                    }

                    requireView().findViewById<EditText>(R.id.pro_edit_etPwd).inputType = visibility
                    // Changing inputType can move the cursor, so it is placed back at the end of
                    // the text.
                    requireView().findViewById<EditText>(R.id.pro_edit_etPwd).setSelection(requireView().findViewById<EditText>(R.id.pro_edit_etPwd).text.length)

                }
            }
            }
        ))

        // Views are looked up with view?., so an emission that arrives with no fragment view does
        // nothing instead of throwing.
        viewModel.isValidAgreementCodeLiveData.observe(getLifecycleActivity() as AbstractActivity, androidx.lifecycle.Observer{ isValid ->
            if (isValid != null) {
                if(isValid) {
                    view?.findViewById<TextView>(R.id.tvVerifyAgreementCode)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tvRemoveAgreement)?.visibility = View.VISIBLE
                    // The label is built as the last verified code, a space, then the verified
                    // text.
                    view?.findViewById<TextView>(R.id.tvAgreementVerified)?.text = (lastVerifiedAgreementCode).toString() + " " + getString(R.string.txt_verified)
                }
                else {
                    view?.findViewById<TextView>(R.id.tvVerifyAgreementCode)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tvRemoveAgreement)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tvAgreementVerified)?.text = ""
                }
            }
        })

        viewModel.isUpdateProcessSuccessfulLiveData.observe(context as AbstractActivity, androidx.lifecycle.Observer{ updateCompleted ->
            if (updateCompleted != null) {
                // Only true closes the activity; false and null are ignored.
                if(updateCompleted) {
                    (getLifecycleActivity() as ProAccountEditActivity).finish()
                }
            }

        })

        viewModel.customApiErrorLiveData.observe(getContext() as AbstractActivity, Observer(fun(customError: String? ) {
            // Null or empty messages produce no dialog.
            if (customError != null && customError.isNotEmpty()) DialogUtils.showSingleActionAlertDialog(getContext(), null, customError, null)
        }))

        viewModel.accountUpdateLiveData.observe(getContext() as AbstractActivity, Observer(fun(updateSuccess: ProAccountEditViewModel.AccountProfileUIModel?) {
            updateSuccess?.apply {
                // Both flags must be true. The activity finishes from the toast callback; in every
                // other case the form scrolls back to the top.
                if(success && profileUpdated){
                    DialogUtils.showSingleToastDialog(getContext(), getString(R.string.txt_profile_updated), {
                        (getLifecycleActivity() as ProAccountEditActivity).finish()
                    })
                } else {
                    view?.apply {
                        val scrollView = findViewById<ScrollView>(R.id.edit_scrollview)
                        scrollView?.scrollTo(0, 0)
                    }
                }
            }
        }))
    }

    private fun hideAgreemenCodeViewsIfFeatureSwitchOn() {
        // A switch that is off leaves the current visibility as it is; nothing here shows the
        // group again.
        if(ConfigurationManager.getFeatureSwitch(ConfigurationManager.FEATURE_ProAgreementCode)) {
            requireView().findViewById<View>(R.id.group_agreement_code)?.visibility = View.GONE
        }
        if(ConfigurationManager.getFeatureSwitch(ConfigurationManager.FEATURE_ProCompanyCode)) {
            requireView().findViewById<View>(R.id.group_company_code)?.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the callback null when the host does not implement the interface.
        setSaveButtonEnabledCallback(context as? SaveButtonEnabledListener)
    }

    // Re-checks whether the form can be saved whenever one of the fields changes

    private fun setTextChangedListeners() {
        with(requireView()) {
            findViewById<EditText>(R.id.pro_edit_etFirstName).afterTextChanged {
                viewModel.canSaveData()
            }
            pro_edit_etFirstName.apply {
                setOnEditorActionListener(this@ProAccountEditFragment)
            }
            pro_edit_etLastName.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener(this@ProAccountEditFragment)
            }
            pro_edit_etPhone.apply {
                afterTextChanged { viewModel.canSaveData()}
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            etAlternativePhoneNumber.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etPwd.afterTextChanged {
                viewModel.canSaveData()
            }
            pro_edit_etRetypedPwd.afterTextChanged {
                viewModel.canSaveData()
            }

            // Any edit to the agreement code, or pressing Done, resets verification: the details
            // block is hidden, the tax payer id is cleared, Verify is shown again and the
            // ViewModel is told the code is unverified.
            findViewById<EditText>(R.id.pro_edit_etAgreeCode).apply {
                setOnEditorActionListener {textView, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        requireView().findViewById<View>(R.id.layout_agree_code_details)?.visibility = View.GONE
                        requireView().findViewById<EditText>(R.id.etTaxPayerID)?.text = "".toEditable()
                        requireView().findViewById<TextView>(R.id.tvVerifyAgreementCode)?.visibility = View.VISIBLE
                        viewModel.agreementCodeVerified(false)

                        true
                    }
                    false
                }

                afterTextChanged {
                    viewModel.canSaveData()
                    requireView().findViewById<View>(R.id.layout_agree_code_details)?.visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.etTaxPayerID)?.text = "".toEditable()
                    requireView().findViewById<TextView>(R.id.tvVerifyAgreementCode)?.visibility = View.VISIBLE
                    viewModel.agreementCodeVerified(false)
                }
            }
            pro_edit_etTaxPayerID.apply {
                setOnEditorActionListener(this@ProAccountEditFragment)
                afterTextChanged { viewModel.canSaveData() }
            }
            pro_edit_etCoName.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etCoPhone.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etCoPhoneAdditional.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etCoBusType.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etCoNumberStreet.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etCoSuite.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener(this@ProAccountEditFragment)
            }
            pro_edit_etCoCityState.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }
            pro_edit_etCoPostal.apply {
                afterTextChanged { viewModel.canSaveData() }
                setOnEditorActionListener (this@ProAccountEditFragment)
            }

            etThdTaxId.apply {
                setOnEditorActionListener (this@ProAccountEditFragment)
                afterTextChanged { viewModel.canSaveData() }
            }
        }
    }

    // Each change runs the given listener first, then enables the save button and reports true to
    // the callback. Nothing here ever disables the button or reports false.
    private fun EditText.afterTextChanged(listener: () -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                listener()
                this@ProAccountEditFragment.requireView().btnSaveChanges.isEnabled = true
                this@ProAccountEditFragment.callback?.isSaveButtonEnabled(true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun setSaveButtonEnabledCallback(callback: SaveButtonEnabledListener?){
        this.callback = callback
    }


}

/*
 * A full-screen dialog that runs an enrollment flow. The user types an agreement code, which is
 * checked locally on every edit and sent to the server when Validate is tapped. After a successful
 * check the flow goes one of two ways: a non-government enroll step, or a government
 * acknowledgement followed by EIN entry. The fragment creates its view model lazily, wires click
 * and text listeners, then observes LiveData view states; each state shows its own set of
 * container views and turns a numeric errorCode into inline field errors, error banners and
 * analytics calls. Progress states toggle the host activity's progress dialog, and the completion
 * state fires the callback, then dismisses.
 */
package com.garbetor.user.nationalaccounts

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.extensions.getPartiallyStylizedString
import com.garbetor.core.extensions.setupClearButtonWithAction
import com.garbetor.core.fragments.dialogs.AbstractFullScreenDialogFragment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.views.autoformatedittext.AutoFormatEditText
import com.garbetor.user.model.UserSession
import com.garbetor.user.nationalaccounts.network.NationalAccountsApi
import com.garbetor.user.nationalaccounts.viewmodels.NationalEnrollFlowViewModel
import com.garbetor.user.nationalaccounts.viewmodels.data.AgreementCodeDataModel
import com.garbetor.user.nationalaccounts.viewmodels.data.AgreementCodePostValidationDataModel
import com.garbetor.user.nationalaccounts.viewmodels.provider.NationalAccountViewModelProviderFactory
import com.garbetor.user.utils.ProPerksUtils

/**
 * Holds no flow state of its own beyond the lazily cached view model and container views; every
 * screen change comes from a view model state.
 */
class NationalEnrollFullScreenDialogFragment: AbstractFullScreenDialogFragment() {

    /**
     * Read inside the viewModel lazy block, so it has to be assigned before onViewCreated first
     * touches viewModel, or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var myAccountB2BAnalyticsLayer: MyAccountB2BAnalyticsLayer

    /**
     * Receives the Boolean from viewStateEnrollmentComplete just before dismiss(); if left null
     * the result is dropped, but the dialog is still dismissed.
     */
    var onEnrollmentComplete: ((Boolean) -> Unit)? = null

    /**
     * Built on first access, which is normally in onViewCreated. ViewModelProviders.of(this,
     * factory) scopes the view model to this fragment, and the factory is consulted only when no
     * instance exists yet for that scope.
     */
    private val viewModel: NationalEnrollFlowViewModel by lazy {
        val userSession = UserSession.getInstance()
        val environment = Environment.getInstance()
        val apiPror = RetrofitFactory.defaultBuilder(NationalAccountsApi::class.java) as NationalAccountsApi
        val repository = NationalAccountsRepository(userSession, environment, apiPror)
        ViewModelProviders.of(this, NationalAccountViewModelProviderFactory(repository, myAccountB2BAnalyticsLayer))
            .get(NationalEnrollFlowViewModel::class.java)
    }

    /**
     * The five mutually exclusive step containers. Lazy, so requireView() runs only after the view
     * exists. makeGroupsVisible toggles only these instances, so a container left out of this
     * array is never hidden when the step changes.
     */
    private val groupsInView: Array<View> by lazy {
        arrayOf(
            requireView().findViewById(R.id.enrollPreValidationView),
            requireView().findViewById(R.id.enrollValidationSuccessView),
            requireView().findViewById(R.id.enrollDoEnrollNonGovtView),
            requireView().findViewById(R.id.enrollDoGovtAckView),
            requireView().findViewById(R.id.enrollEinView)
        )
    }

    /**
     * Looks the toolbar up on every call, so it is usable only while the view exists.
     */
    override fun getToolbar(): Toolbar = requireView().findViewById(R.id.toolBarNationalEnrollFlow)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_national_enroll_flow, container)

    /**
     * Cancel and close() both report trackClose, so either exit route is tracked.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.trackClose()
    }

    override fun close() {
        super.close()
        viewModel.trackClose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.title = context?.getString(R.string.pro_xtra_pricing_title)

        // Listeners are attached before the observers and init(), so input works as soon as the
        // first state is rendered.
        initializeViewListeners()

        //Setup observers
        viewModel.run {
            // Each state renders its own container combination through makeGroupsVisible, so
            // whichever state arrives last decides which step is on screen.
            viewStateAgreementCodePreValidation.observe(this@NationalEnrollFullScreenDialogFragment) { showPreValidationView(it) }

            viewStateAgreementCodeSuccessNonGovernment.observe(this@NationalEnrollFullScreenDialogFragment) { showValidationSuccessForNonGovernmentView(it) }

            viewStateAgreementCodeSuccessGovtAffiliationAck.observe(this@NationalEnrollFullScreenDialogFragment) { showValidationSuccessForGovernmentView(it) }

            viewStateAgreementCodeSuccessGovtEINEntry.observe(this@NationalEnrollFullScreenDialogFragment) { showEINEntryView(it) }

            // true shows the host activity's progress dialog, false hides it; both are no-ops
            // unless the host is an AbstractActivity.
            viewStateShowProgress.observe(this@NationalEnrollFullScreenDialogFragment) { if (it) showProgress() else hideProgress() }

            // Dismisses for both true and false results, after the callback has run.
            viewStateEnrollmentComplete.observe(this@NationalEnrollFullScreenDialogFragment) { onEnrollmentComplete?.invoke(it); dismiss() }

            // Called only after every observer above is registered, so the states it produces
            // reach them.
            init()
        }
    }

    private fun initializeViewListeners() {
        //Pre Validation Views
        requireView().findViewById<Button>(R.id.buttonValidate).setOnClickListener {
            // Sends the trimmed code, or null when the field has no text. isErrorEnabled is read
            // right after the call, so it reflects whatever inline error is showing at that
            // moment, such as one set by the 1001 branch of showPreValidationView after local
            // validation.
            viewModel.doValidateAgreementCodeServerRequest(requireView().findViewById<EditText>(R.id.editTextAgreementCode).text?.toString()?.trim())
            if (requireView().findViewById<TextInputLayout>(R.id.textInputLayoutAgreementCode).isErrorEnabled) {
                val errorText = getString(R.string.national_agreement_code_validation_error)
                trackInlineValidationFailedError(errorText)
            }
        }

        requireView().findViewById<EditText>(R.id.editTextAgreementCode).setupClearButtonWithAction()

        requireView().findViewById<TextView>(R.id.editTextAgreementCode).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including clearing the field, so the inline error and the
                // green stroke follow the text as it is typed.
                viewModel.doLocalValidationForAgreementCode(s.toString().trim())
            }
        })

        requireView().findViewById<ImageView>(R.id.imageViewToolTip).setOnClickListener {
            // The tooltip text is built as title, two newlines, then description.
            val titleSpannable: String = resources.getString(R.string.label_note)
            val descSpannable: String = resources.getString(R.string.national_enrollment_pre_validation_not_promo_code_info)

            val builder = SpannableStringBuilder()
            builder.append(titleSpannable)
                .append("\n")
                .append("\n")
                .append(descSpannable)

            // Title text size in dp.
            val absoluteSize = AbsoluteSizeSpan(20, true)
            // Both spans cover only the title range. For example, a 4-character title gets spans
            // on indices 0 to 4 (end exclusive), so the newlines and the description keep the
            // default size and weight.
            builder.setSpan(absoluteSize, 0, titleSpannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                0, titleSpannable.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            // The tooltip is shown only while a context is attached; otherwise the tap does
            // nothing.
            context?.let { ctx -> ProPerksUtils.showProToolTipDialog(ctx, builder) }
        }

        //Success View and Do Enroll Flow for Non Government
        requireView().findViewById<Button>(R.id.buttonEnrollNonGovt).setOnClickListener {
            // Reads no input; the non-government path enrolls with no EIN.
            viewModel.enrollWithoutEIN()
        }

        //Success View and Do Enroll Flow for Government

        requireView().findViewById<Button>(R.id.buttonContinue).setOnClickListener {
            // Passes the acknowledgement checkbox state. The 1001 branch of
            // showValidationSuccessForGovernmentView is what shows the acknowledgement message
            // when that state comes back.
            viewModel.continueGovtUnenrollFromPerks(requireView().findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked)
        }

        //EIN Enter View for Government
        requireView().findViewById<Button>(R.id.buttonEnroll).setOnClickListener {
            // Sends the trimmed unFormattedText rather than the displayed text. The isErrorEnabled
            // check that follows works like the agreement-code button's and logs an inline
            // analytics error.
            viewModel.enrollWithEIN(requireView().findViewById<AutoFormatEditText>(R.id.editTextEIN).unFormattedText?.trim())
            if (requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEIN).isErrorEnabled) {
                val errorText = getString(R.string.national_ein_validation_error)
                trackInlineValidationFailedError(errorText)
            }
        }

        requireView().findViewById<TextView>(R.id.editTextEIN).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Local EIN validation on every edit; its result comes back through
                // viewStateAgreementCodeSuccessGovtEINEntry.
                viewModel.doLocalValidationForEIN(s.toString().trim())
            }
        })

    }

    /**
     * Shows only the pre-validation container. The errorCode mapping is: 1001 gives an inline
     * field error; 1002, 1003 and 1004 give a banner message; 1006 gives a green border; any other
     * value, null included, clears both kinds of error.
     */
    private fun showPreValidationView(data: AgreementCodeDataModel) {
        makeGroupsVisible(requireView().findViewById(R.id.enrollPreValidationView))
        when (data.errorCode) {
            // The banner is hidden and only the inline error is shown; analytics for this case is
            // sent from the Validate click handler, not here.
            1001 -> {

                hideErrorGroupInView(requireView().findViewById(R.id.groupPreValidationError))

                showInlineErrorBelowEditTextView(
                    requireView().findViewById(R.id.textInputLayoutAgreementCode),
                    getString(R.string.national_agreement_code_validation_error)
                )
            }

            1002 -> {
                showErrorGroupInView(
                    requireView().findViewById(R.id.groupPreValidationError),
                    requireView().findViewById(R.id.textViewServerErrorTextPreValidationView),
                    getString(R.string.default_server_error)
                )

                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutAgreementCode))

                trackDefaultServerError()
            }

            1003 -> {
                showErrorGroupInView(
                    requireView().findViewById(R.id.groupPreValidationError),
                    requireView().findViewById(R.id.textViewServerErrorTextPreValidationView),
                    getString(R.string.network_error)
                )

                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutAgreementCode))

                trackNetworkError()
            }

            // The server's message is shown verbatim. A null message leaves the banner visible
            // with empty text, and analytics receives an empty string.
            1004 -> {
                showErrorGroupInView(
                    requireView().findViewById(R.id.groupPreValidationError),
                    requireView().findViewById(R.id.textViewServerErrorTextPreValidationView),
                    data.errorFromServer // InfoFromServer
                )
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutAgreementCode))
                trackInfoFromServerError(data.errorFromServer ?: "")
            }

            // Clears errors first, because hideInlineErrorBelowEditTextView resets the border to
            // c4; setting green afterwards makes green the final color.
            1006 -> {
                hideErrorGroupInView(requireView().findViewById(R.id.groupPreValidationError))
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutAgreementCode))
                context?.let {
                    requireView().findViewById<TextInputLayout>(R.id.textInputLayoutAgreementCode)
                        .setBoxStrokeColor(ContextCompat.getColor(it, R.color.green_color))
                }
            }

            else -> {
                hideErrorGroupInView(requireView().findViewById(R.id.groupPreValidationError))

                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutAgreementCode))
            }
        }
    }

    /**
     * Shows the success summary together with the non-government enroll container. Only 1002
     * produces a banner; any other code hides it.
     */
    private fun showValidationSuccessForNonGovernmentView(data: AgreementCodePostValidationDataModel) {
        makeGroupsVisible(
            requireView().findViewById(R.id.enrollValidationSuccessView),
            requireView().findViewById(R.id.enrollDoEnrollNonGovtView)
        )

        showValidationSuccessView(data.agreementCodeName, data.agreementCode)

        when (data.errorCode) {
            1002 -> {
                showErrorGroupInView(
                    requireView().findViewById(R.id.groupErrorViewNonGovt),
                    requireView().findViewById(R.id.textViewServerErrorTextNonGovtView),
                    getString(R.string.default_server_error)
                )

                trackDefaultServerError()
            }

            else -> {
                hideErrorGroupInView(requireView().findViewById(R.id.groupErrorViewNonGovt))
            }
        }
    }

    /**
     * Shows the success summary with the government acknowledgement container. 1001 shows the
     * acknowledgement message and logs it as an inline error; any other code hides it.
     */
    private fun showValidationSuccessForGovernmentView(data: AgreementCodePostValidationDataModel) {
        makeGroupsVisible(
            requireView().findViewById(R.id.enrollValidationSuccessView),
            requireView().findViewById(R.id.enrollDoGovtAckView)
        )

        showValidationSuccessView(data.agreementCodeName, data.agreementCode)

        when (data.errorCode) {
            1001 -> {
                showErrorGroupInView(
                    requireView().findViewById(R.id.groupGovernmentAffiliationErrorView),
                    requireView().findViewById(R.id.textViewServerErrorTextAffiliationAckView),
                    getString(R.string.national_confirm_govt_affiliation_acknowledgement)
                )

                trackInlineValidationFailedError(getString(R.string.national_confirm_govt_affiliation_acknowledgement))
            }

            else -> {
                hideErrorGroupInView(requireView().findViewById(R.id.groupGovernmentAffiliationErrorView))
            }
        }
    }

    /**
     * Shows the success summary with the EIN container.
     */
    private fun showEINEntryView(data: AgreementCodePostValidationDataModel) {
        makeGroupsVisible(
            requireView().findViewById(R.id.enrollValidationSuccessView),
            requireView().findViewById(R.id.enrollEinView)
        )

        showValidationSuccessView(data.agreementCodeName, data.agreementCode)

        // The perk-unenrollment note is rebuilt with partial styling on every render of this
        // state.
        requireView().findViewById<TextView>(R.id.textViewUnenrollmentFromPerkNote)
            .setText(getString(R.string.government_unenrollment_from_perk_note).getPartiallyStylizedString(),
                TextView.BufferType.SPANNABLE
            )

        // The when has an explicit null branch and no else, so any code not listed (for example
        // 1000 or 1007) leaves the EIN error widgets exactly as they were.
        when (data.errorCode) {
            1001 -> {
                hideErrorGroupInView(requireView().findViewById(R.id.groupEinEnrollmentErrorView))

                showInlineErrorBelowEditTextView(
                    requireView().findViewById(R.id.textInputLayoutEIN),
                    getString(R.string.national_ein_validation_error)
                )
            }

            1002 -> {
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutEIN))

                showErrorGroupInView(
                    requireView().findViewById(R.id.groupEinEnrollmentErrorView),
                    requireView().findViewById(R.id.textViewServerErrorTextEinView),
                    getString(R.string.default_server_error)
                )

                trackDefaultServerError()
            }

            1003 -> {
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutEIN))

                showErrorGroupInView(
                    requireView().findViewById(R.id.groupEinEnrollmentErrorView),
                    requireView().findViewById(R.id.textViewServerErrorTextEinView),
                    getString(R.string.network_error)
                )

                trackNetworkError()
            }

            1004 -> {
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutEIN))

                showErrorGroupInView(
                    requireView().findViewById(R.id.groupEinEnrollmentErrorView),
                    requireView().findViewById(R.id.textViewServerErrorTextEinView),
                    data.errorFromServer  // InfoFromServer
                )
                trackInfoFromServerError(data.errorFromServer ?: "")
            }

            // Enables helper text and hides the banner, but leaves any existing inline error in
            // place.
            1005 -> {
                hideErrorGroupInView(requireView().findViewById(R.id.groupEinEnrollmentErrorView))
                requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEIN).isHelperTextEnabled = true
            }

            // Same order as the agreement-code 1006 case: errors are cleared and helper text
            // turned off first, then the border is set to green so it is not reset to c4.
            1006 -> {
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutEIN))
                hideErrorGroupInView(requireView().findViewById(R.id.groupEinEnrollmentErrorView))
                requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEIN).isHelperTextEnabled = false
                context?.let {
                    requireView().findViewById<TextInputLayout>(R.id.textInputLayoutEIN)
                        .setBoxStrokeColor(ContextCompat.getColor(it, R.color.green_color))
                }
            }

            null -> {
                hideInlineErrorBelowEditTextView(requireView().findViewById(R.id.textInputLayoutEIN))

                hideErrorGroupInView(requireView().findViewById(R.id.groupEinEnrollmentErrorView))
            }
        }
    }

    /**
     * isErrorEnabled is set before error, and the click handlers later read isErrorEnabled to
     * decide whether to log an inline error.
     */
    private fun showInlineErrorBelowEditTextView(textInputLayout: TextInputLayout, errorText: String) {
        textInputLayout.isErrorEnabled = true
        textInputLayout.error = errorText
    }

    private fun hideInlineErrorBelowEditTextView(textInputLayout: TextInputLayout) {
        // Resets the border color to c4 only when a context is attached; callers that want green
        // set it after this call.
        context?.let { textInputLayout.setBoxStrokeColor(ContextCompat.getColor(it, R.color.c4)) }
        textInputLayout.isErrorEnabled = false
        textInputLayout.error = null
    }

    /**
     * A null errorText clears the text, but the group still becomes visible.
     */
    private fun showErrorGroupInView(groupToMakeVisible: Group, textView: TextView, errorText: String?) {
        groupToMakeVisible.visibility = View.VISIBLE
        textView.text = errorText
    }

    private fun hideErrorGroupInView(groupToHide: Group) {
        groupToHide.visibility = View.GONE
    }

    private fun showValidationSuccessView(agreementCodeName: String?, agreementCode: String?) {
        requireView().findViewById<TextView>(R.id.textViewAgreementName).text = agreementCodeName
        requireView().findViewById<TextView>(R.id.textViewValidatedCode).text = agreementCode
    }

    /**
     * Shows every cached container passed in and hides all the others. For example,
     * makeGroupsVisible(successView, einView) makes those two VISIBLE and the other three GONE.
     * Views outside groupsInView are ignored, and passing no views hides all five.
     */
    private fun makeGroupsVisible(vararg groupsToMakeVisible: View) {
        groupsInView.forEach { it.visibility = if (groupsToMakeVisible.contains(it)) View.VISIBLE else View.GONE }
    }

    private fun showProgress() {
        // A local copy is taken so the smart cast in the is-check holds for the call below.
        val lifecycleActivity = lifecycleActivity
        if (lifecycleActivity is AbstractActivity) {
            lifecycleActivity.showProgressDialog()
        }
    }

    private fun hideProgress() {
        val lifecycleActivity = lifecycleActivity
        if (lifecycleActivity is AbstractActivity) {
            lifecycleActivity.hideProgressDialog()
        }
    }

    /**
     * Each tracking suffix (":1002", ":1003", ":1004", ":1001") matches the errorCode branch that
     * calls it, paired with the same text shown to the user.
     */
    private fun trackDefaultServerError() {
        val errorText = getString(R.string.default_server_error)
        viewModel.trackPageloadError(":1002", errorText)
    }

    private fun trackInfoFromServerError(errorText: String) {
        viewModel.trackPageloadError(":1004", errorText)
    }

    private fun trackNetworkError() {
        val errorText = getString(R.string.network_error)
        viewModel.trackPageloadError(":1003", errorText)
    }

    private fun trackPageloadValidationFailedError(errorText: String) {
        viewModel.trackPageloadError(":1001", errorText)
    }

    /**
     * Uses trackInlineError rather than trackPageloadError; this is the variant used for the
     * field-level and acknowledgement 1001 errors.
     */
    private fun trackInlineValidationFailedError(errorText: String) {
        viewModel.trackInlineError(":1001", errorText)
    }

    companion object {
        /**
         * Takes no arguments; callers assign myAccountB2BAnalyticsLayer, and optionally
         * onEnrollmentComplete, on the returned instance before it is shown.
         */
        fun createInstance() = NationalEnrollFullScreenDialogFragment()
    }
}

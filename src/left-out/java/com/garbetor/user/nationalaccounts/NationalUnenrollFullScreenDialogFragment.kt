/*
 * A full-screen dialog that takes the user through leaving one agreement. It reads the agreement's
 * full name, abbreviation and type from its arguments and hands the abbreviation and type to the
 * view model. The view model then drives the screen through four observed streams: confirmation
 * data, progress, completion and error. Each observer switches which of three layout groups is
 * visible. Success is passed to `onUnenrollmentComplete`, and clicks and errors are reported to
 * analytics through the view model.
 */
package com.garbetor.user.nationalaccounts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.fragments.dialogs.AbstractFullScreenDialogFragment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.nationalaccounts.network.NationalAccountsApi
import com.garbetor.user.nationalaccounts.viewmodels.NationalUnenrollFlowViewModel
import com.garbetor.user.nationalaccounts.viewmodels.data.AgreementCodeDataModel
import com.garbetor.user.nationalaccounts.viewmodels.provider.NationalAccountViewModelProviderFactory
import com.garbetor.user.network.b2b.response.homepage.AgreementCodeItem

class NationalUnenrollFullScreenDialogFragment : AbstractFullScreenDialogFragment() {

    /**
     * Must be assigned before `viewModel` is first read, which happens in `onViewCreated`. The
     * lazy factory reads it, so an unset value throws `UninitializedPropertyAccessException`.
     */
    lateinit var myAccountB2BAnalyticsLayer: MyAccountB2BAnalyticsLayer

    // One-way communication from this fragment to the main National Account Screen when the user
    // has completed unenrollment.
    var onUnenrollmentComplete: ((Boolean) -> Unit)? = null

    /**
     * Resolved once, on first use after the view exists. `makeGroupsVisible` compares these exact
     * instances against the groups it is given, so it needs the same objects that `findViewById`
     * returns.
     */
    private val groupsInView: Array<Group> by lazy {
        arrayOf(
                view?.findViewById<Group>(R.id.groupUnenrollmentConfirmation)!!,
                view?.findViewById<Group>(R.id.groupUnenrollmentSuccess)!!,
                view?.findViewById<Group>(R.id.groupUnenrollError)!!
        )
    }

    /**
     * The factory is used only when the fragment's ViewModel store has no instance yet. In that
     * case the repository is built from the session, environment and a Retrofit API.
     */
    private val viewModel: NationalUnenrollFlowViewModel by lazy {
        val repository = NationalAccountsRepository(
                UserSession.getInstance(),
                Environment.getInstance(),
                RetrofitFactory.defaultBuilder(NationalAccountsApi::class.java))

        ViewModelProviders.of(
                this,
                NationalAccountViewModelProviderFactory(
                        nationalAccountRepository = repository,
                        myAccountB2BAnalyticsLayer = myAccountB2BAnalyticsLayer
                )
        )
        .get(NationalUnenrollFlowViewModel::class.java)
    }

    /**
     * Throws if called while the fragment has no view.
     */
    override fun getToolbar(): Toolbar = view?.findViewById(R.id.toolBarNationalUnEnrollFlow)!!

    // Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_national_unenroll_flow, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.title = context?.getString(R.string.pro_xtra_pricing_title)

        with (view) {
            // If the arguments or the key are missing, `null` is set and the label shows empty.
            findViewById<TextView>(R.id.textViewAgreementCode).text = arguments?.getString(AGREEMENT_CODE_FULL_NAME)
            findViewById<TextView>(R.id.textViewAgreementCodeShort).text = arguments?.getString(AGREEMENT_CODE_ABBREVIATED)
        }

        viewModel.viewStatePreUnenrollment.observe(this) {
            showConfirmationView(agreementCode = it)
        }

        viewModel.viewStateShowProgress.observe(this) {
            if (it) showProgress() else hideProgress()
        }

        viewModel.viewStateUnenrollmentCompletion.observe(this) {
            showSuccessView(it)
        }

        viewModel.viewStateUnenrollmentError.observe(this) {
            // Codes 1003 and 1002 show fixed messages, and 1004 shows the server's text. Any other
            // code only hides the error group, leaving the other groups as they are.
            when (it.errorCode) {
                1003 -> {
                    showError(getString(R.string.network_error))
                    trackNetworkError()
                }
                1002 -> {
                    showError(getString(R.string.default_server_error))
                    trackDefaultServerError()
                }
                1004 ->  {
                    // With no server text, nothing is shown, but the error is still tracked, with
                    // an empty message.
                    it.errorFromServer?.let { error ->
                        showError(error)
                    }
                    trackInfoFromServerError(error = it.errorFromServer ?: "")
                }
                else -> {
                    hideError()
                }
            }
        }

        // init ViewModel
        arguments?.let { bundle ->
            bundle.getString(AGREEMENT_CODE_ABBREVIATED)?.let { agreementCode ->
                viewModel.init(agreementCodeAbbrev = agreementCode, agreementCodeType = bundle.getString(AGREEMENT_TYPE))
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel and `close` report the same event, so both exits are tracked.
        viewModel.trackXBackButtonClose()
    }

    override fun close() {
        super.close()
        viewModel.trackXBackButtonClose()
    }

    // Private

    private fun makeGroupsVisible(vararg groupsToMakeVisible: Group) {
        // Every group not listed is set to GONE. For example, passing confirmation and error hides
        // success.
        groupsInView.forEach {
            it.visibility = if (groupsToMakeVisible.contains(it)) View.VISIBLE else View.GONE
        }
    }

    private fun hideGroupInView(groupToHide: Group) {
        groupToHide.visibility = View.GONE
    }

    private fun showProgress() {
        lifecycleActivity?.let {
            (it as? AbstractActivity)?.showProgressDialog()
        }
    }

    private fun hideProgress() {
        lifecycleActivity?.let {
            (it as? AbstractActivity)?.hideProgressDialog()
        }
    }

    private fun showError(errorText: String) {
        view?.findViewById<TextView>(R.id.textViewServerUnenrollErrorText)!!.text = errorText

        // The confirmation group stays visible next to the error, so the user can press Unenroll
        // again.
        val groupsVisible = arrayOf(
                view?.findViewById<Group>(R.id.groupUnenrollmentConfirmation)!!,
                view?.findViewById<Group>(R.id.groupUnenrollError)!!
        )

        makeGroupsVisible(*groupsVisible)
    }

    private fun hideError() {
        // "unenroll error" group is the only error group in view
        val error = view?.findViewById<Group>(R.id.groupUnenrollError)!!
        hideGroupInView(error)
    }

    private fun showConfirmationView(agreementCode: AgreementCodeDataModel) {
        makeGroupsVisible(view?.findViewById<Group>(R.id.groupUnenrollmentConfirmation)!!)

        // `setOnClickListener` replaces any earlier listener, so calling this again adds no
        // duplicate handlers.
        view?.findViewById<Button>(R.id.buttonCancel)!!.setOnClickListener {
            dismiss()
            viewModel.trackWaitKeepItClicked()
        }

        view?.findViewById<Button>(R.id.buttonUnenroll)!!.setOnClickListener {
            // Clears any earlier error before retrying. If the model has no code, no request is
            // sent.
            hideError()
            agreementCode.agreementCode?.let {
                viewModel.unenroll(it)
            }
        }
    }

    private fun showSuccessView(agreementCodeWasGovt: Boolean) {
        hideGroupInView(view?.findViewById<Group>(R.id.groupUnenrollmentConfirmation)!!)
        hideGroupInView(view!!.findViewById<Group>(R.id.groupUnenrollError)!!)
        makeGroupsVisible(view?.findViewById<Group>(R.id.groupUnenrollmentSuccess)!!)

        // One-way communication to main National Account Screen, telling whether the
        // unenrolled agreement was a government one
        onUnenrollmentComplete?.invoke(agreementCodeWasGovt)

        // Close dismisses the dialog and reports the close as a separate event from cancel.
        view!!.findViewById<Button>(R.id.buttonClose)!!.setOnClickListener {
            dismiss()
            viewModel.trackUnenrollClose()
        }
    }

    // Tracking

    private fun trackDefaultServerError() {
        // The tracked code carries a leading colon, and the message is the same text shown to the
        // user.
        viewModel.trackPageloadError(
                ":1002",
                getString(R.string.default_server_error))
    }

    private fun trackInfoFromServerError(error: String) {
        viewModel.trackPageloadError(":1004", error)
    }

    private fun trackNetworkError() {
        viewModel.trackPageloadError(
                ":1003",
                getString(R.string.network_error))
    }

    companion object {
        private const val AGREEMENT_CODE_FULL_NAME: String = "AGREEMENT_CODE_FULL_NAME"
        private const val AGREEMENT_CODE_ABBREVIATED: String = "AGREEMENT_CODE_ABBREVIATED"
        private const val AGREEMENT_TYPE: String = "AGREEMENT_TYPE"

        /**
         * Writes the keys that `onViewCreated` reads back. A `null` field in the item is stored as
         * `null`, and for the abbreviation this skips view-model initialisation.
         */
        fun createInstance(agreementCode: AgreementCodeItem) =
                NationalUnenrollFullScreenDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(AGREEMENT_CODE_FULL_NAME, agreementCode.agreementName)
                        putString(AGREEMENT_CODE_ABBREVIATED, agreementCode.abbreviatedName)
                        putString(AGREEMENT_TYPE, agreementCode.agreementType)
                    }
                }
    }
}

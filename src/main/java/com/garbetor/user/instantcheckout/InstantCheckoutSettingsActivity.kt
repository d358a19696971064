/*
 * Hosts the Instant Checkout settings screen, where the user reviews and changes the payment card
 * and delivery address used for instant checkout, then enrolls or saves. The activity is the
 * passive View of an InstantCheckoutSettingsPresenter: user taps, activity results and sign-in
 * events are forwarded to the presenter, which calls back through the contract methods to redraw
 * the list, toggle the CTA, show dialogs or navigate away. The card list is drawn by a
 * CardBaseAdapter that takes item count, view types and card data from the repository, which the
 * presenter fills. Two local flags, one for saved settings and one for unsaved card or address
 * picks, are set here or by the presenter and read when the screen exits.
 */
package com.garbetor.user.instantcheckout

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.InstantCheckoutAnalytics
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.help.activities.CommonHelpDetailsActivity
import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.activities.AddEditAddressActivity
import com.garbetor.user.activities.AddPaymentCardActivity
import com.garbetor.user.activities.MyAccountActivity
import com.garbetor.user.activities.MyAccountLandingPageActivityNew
import com.garbetor.user.activities.signin.FPSIIntegrationHelper
import com.garbetor.user.activities.signin.SignInActivity
import com.garbetor.user.auth.AuthenticationAwareInterface
import com.garbetor.user.dialog.CVVRequesterDialog
import com.garbetor.user.instantcheckout.contracts.InstantCheckoutSettingsContract
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository
import com.garbetor.user.instantcheckout.presenters.InstantCheckoutSettingsPresenter
import com.garbetor.user.instantcheckout.views.viewholders.DeliveryAddressCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.FooterCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.HeaderCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.PaymentMethodCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.SectionButtonCardViewHolder
import com.garbetor.user.instantcheckout.views.viewholders.SectionHeaderCardViewHolder
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.address.response.AddressesResponse
import java.util.HashMap

/**
 * Main activity for Instant Checkout Settings: Where a customer can manage their payment card and delivery address
 * settings for Instant Checkout Service, can enroll/activate Instant Checkout and has helper CTAs to know more
 * such as Terms and Conditions and Privacy and Security.
 * */
class InstantCheckoutSettingsActivity : AbstractActivity(), AuthenticationAwareInterface, CardBaseAdapterOwner, InstantCheckoutSettingsContract.View {

    /**
     * Request codes must be distinct within this activity because onActivityResult dispatches on
     * them alone. They are grouped as choose (10xx), payment edit/add (11xx), address edit/add
     * (12xx) and sign-in (13xx).
     */
    companion object {
        private const val TAG = "InstantCheckoutSettingsActivity"
        private const val REQUEST_CODE_CHOOSE_ADDRESS = 1001
        private const val REQUEST_CODE_CHOOSE_PAYMENT = 1002

        private const val REQUEST_CODE_EDIT_PAYMENT= 1101
        private const val REQUEST_CODE_ADD_PAYMENT = 1102

        private const val REQUEST_CODE_EDIT_ADDRESS = 1201
        private const val REQUEST_CODE_ADD_ADDRESS = 1202

        private const val REQUEST_CODE_SIGN_IN = 1301
    }

    /**
     * Holds the list content and the pending picks: newInstantCheckoutDefaultAddress and
     * newInstantCheckoutDefaultPayment. Both are read when opening the chooser screens and nulled
     * when the user leaves without saving.
     */
    private lateinit var repository: InstantCheckoutSettingsDataRepository
    /**
     * Created with this activity as context and passed to the presenter, so string and resource
     * lookups go through the activity.
     */
    private lateinit var resourceGetter: ResourceGetter
    private lateinit var presenter: InstantCheckoutSettingsPresenter

    /**
     * Read from the launching intent. It is returned to the presenter through isFromEditSettings()
     * and passed along with Continue Shopping and CVV callbacks.
     */
    private var isFromEditSettings: Boolean = false
    private var isFromOrderReviewPage = false
    /**
     * Set only by the presenter through isSettingsUpdated(Boolean). It is published to
     * InstantCheckoutNetworkUtils when the screen finishes through launchDestActivity or the
     * disabled branch of launchOrderReviewPage.
     */
    private var isSettingsUpdated: Boolean = false
    /**
     * Marks unsaved card or address changes. Every successful chooser, edit or add result sets it
     * to true, and only showSuccessToast sets it back to false; the presenter reads it through
     * isPaymentCardOrAddressUpdated().
     */
    private var isPaymentCardOrAddressUpdated: Boolean = false
    /**
     * The page to reopen after enrolling from the order review flow. It stays empty when the
     * launching intent has no "URL" extra, because orEmpty() turns a missing extra into "".
     */
    private var urlToLoad: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Checking and exiting if feature disabled.
        try {
            // Only a VIEW intent whose URI path is exactly "/instantcheckout" is checked against
            // the feature flag. Launches from inside the app skip the check.
            val action = intent.action
            val data = intent.data
            if (action == Intent.ACTION_VIEW && data != null) {
                val path = data.path
                if (path != null && path == "/instantcheckout") {
                    if (!Environment.isFeatureActive("InstantCheckout")) {
                        finish()
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception while reading the intent is only printed, and setup continues as if
            // the check had passed.
            ex.printStackTrace()
        }

        setContentView(R.layout.activity_instant_checkout_settings)

        //Extracting extras from intent
        isFromEditSettings = intent.getBooleanExtra("IS_FROM_EDIT_INSTANT_CHECKOUT_SETTINGS", false)
        isFromOrderReviewPage = intent.getBooleanExtra ("IS_FROM_ORDER_REVIEW_PAGE", false)
        // Both boolean extras default to false when absent, which treats the launch as a plain
        // settings visit.
        urlToLoad = intent.getStringExtra("URL").orEmpty()

        // The toolbar title is replaced only when the extra is non-blank, so a missing, empty or
        // whitespace-only title keeps the default.
        intent.getStringExtra("screen_title").let {
            if (!it.isNullOrBlank()) {
                setToolBarTitle(intent.getStringExtra("screen_title"))
            }
        }

        repository = InstantCheckoutSettingsDataRepository.getInstantCheckoutRepo()
        resourceGetter = ResourceGetter(this)
        // The presenter receives this activity as its View, so it must be built before any
        // contract callback can arrive. It is built after setContentView, so the views it later
        // touches already exist.
        presenter = InstantCheckoutSettingsPresenter(
            this,
            UserSession.getInstance(),
            repository,
            resourceGetter,
            InstantCheckoutAnalytics(AnalyticsBaseLayer())
        )

        // Hands control to the presenter once the content view and its collaborators are ready;
        // any view setup such as initView is expected from there.
        presenter.onViewCreated()

        // The single button both enrolls and saves. Its label and enabled state come from the
        // setButtonLabelFor* and setEnrollSaveCTA* callbacks.
        findViewById<Button>(R.id.buttonEnrollOrSave).setOnClickListener {
            presenter.onEnrollOrSaveClicked()
        }

        findViewById<TextView>(R.id.textViewContinueShopping).setOnClickListener {
            presenter.onContinueShoppingClicked(isFromEditSettings, isFromOrderReviewPage)
        }
    }

    override fun onDestroy() {
        // The presenter is detached before the activity is torn down, so callbacks after this
        // point are its responsibility.
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch updates state and forwards the result to the presenter. Request codes not
        // listed here do nothing beyond the super call.
        when (requestCode) {

            REQUEST_CODE_CHOOSE_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK) {
                    val address = data?.getSerializableExtra("key.address.object") as? Address
                    // A missing count extra becomes 0. A missing intent also becomes 0 through the
                    // elvis fallback.
                    val addressTotalCount = data?.getIntExtra("key.address.totalcount", 0) ?: 0

                    // The flag is set on any OK result, even when the address extra is missing and
                    // the presenter is not called.
                    isPaymentCardOrAddressUpdated = true
                    if (address != null) {
                        presenter.onAddressReceivedFromResultAfterChooseAddress(
                            address = address,
                            totalAddressesCount = addressTotalCount
                        )
                    }
                }
            }

            REQUEST_CODE_CHOOSE_PAYMENT -> {
                if (resultCode== Activity.RESULT_OK) {
                    l.d(TAG,"Payment Choosed - onActivityResult")
                    val paymentCard = data?.getSerializableExtra("key.payment.object") as? PaymentCard
                    val paymentCardTotalCount = data?.getIntExtra("key.payment.totalcount",0) ?:0

                    isPaymentCardOrAddressUpdated = true
                    if (paymentCard != null) {
                        presenter.onPaymentReceivedFromResult(
                            paymentCard =  paymentCard,
                            totalPaymentCardCount = paymentCardTotalCount
                        )
                    }
                }
            }

            REQUEST_CODE_EDIT_PAYMENT -> {
                if (resultCode== Activity.RESULT_OK) {
                    // The edited card comes back under "PaymentResponse". It is marked as the
                    // instant checkout default before the presenter sees it, so the edited card
                    // becomes the pending default.
                    val paymentCardToSetAsDefault = data?.getSerializableExtra("PaymentResponse") as? PaymentCard
                    if (paymentCardToSetAsDefault != null) {
                        paymentCardToSetAsDefault.isInstantCheckoutDefault = true
                        isPaymentCardOrAddressUpdated = true
                        presenter.onPaymentReceivedFromResultAfterEditPayment(paymentCardToSetAsDefault)
                    }
                }
            }

            // Runs for every result code, cancel included, because the card is added on a web
            // page. The screen is always marked as changed before the presenter is notified.
            REQUEST_CODE_ADD_PAYMENT -> {
                isPaymentCardOrAddressUpdated = true
                presenter.onAddFirstPaymentAttempted(true)
            }

            REQUEST_CODE_EDIT_ADDRESS -> {
                if (resultCode== Activity.RESULT_OK) {
                    val addressBookResponse = data?.getSerializableExtra("AddressBookResponse") as? AddressesResponse
                    // Only the first address in the returned address book is used. If the
                    // response, its list or the first entry is missing, nothing changes and the
                    // flag stays as it was.
                    val addressToSetAsDefault = addressBookResponse?.addresses?.address?.firstOrNull()

                    if (addressToSetAsDefault != null ) {
                        addressToSetAsDefault.isInstantCheckoutDefault = true
                        isPaymentCardOrAddressUpdated = true
                        presenter.onAddressReceivedFromResultAfterEditAddress(
                            address = addressToSetAsDefault
                        )
                    }
                }
            }
            REQUEST_CODE_ADD_ADDRESS -> {
                if (resultCode== Activity.RESULT_OK) {
                    val addressBookResponse = data?.getSerializableExtra("AddressBookResponse") as? AddressesResponse
                    val addressToSetAsDefault = addressBookResponse?.addresses?.address?.firstOrNull()

                    if (addressToSetAsDefault != null ) {
                        addressToSetAsDefault.isInstantCheckoutDefault = true
                        // The repository address count is raised before the presenter handles the
                        // new address, so the presenter's logic sees the added address already
                        // counted.
                        presenter.incrementTotalAddressCountInRepositoryByOne()
                        isPaymentCardOrAddressUpdated = true
                        presenter.onAddressReceivedFromResultAfterAddAddress(
                            address =  addressToSetAsDefault
                        )
                    }
                }
            }
            // Cancelling sign-in closes the settings screen, since it cannot run for a guest. Any
            // other sign-in result is left to the authentication callbacks and the
            // FPSISSICompleted event.
            REQUEST_CODE_SIGN_IN ->  if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }
    }

    /**
     * The base back behaviour is wrapped in exitAction and runs only if and when the presenter
     * invokes it, for example from the Leave button in showExitConfirmationDialog. startCart and
     * startPLP follow the same pattern.
     */
    override fun onBackPressed() {
        presenter.exitInstantCheckoutSettings(
            exitAction = { super.onBackPressed() }
        )
    }

    override fun startCart() {
        presenter.exitInstantCheckoutSettings(
            exitAction = { super.startCart() }
        )
    }

    override fun startPLP() {
        presenter.exitInstantCheckoutSettings(
            exitAction = { super.startPLP() }
        )
    }


    override fun onEventMainThread(event: FPSISSICompleted) {
        super.onEventMainThread(event)
        // Completing this sign-in flow reloads addresses and payments, the same load
        // ifAuthenticatedUser triggers.
        presenter.fetchData()
     }

    /**
     * Sign in Case - Launch Type Depending on Enabled Flow.
     * */
    override fun ifGuestUser(savedInstanceState: Bundle?) {
        // The first lambda starts SignInActivity and the second starts MyAccountActivity in
        // for-result mode. Both use REQUEST_CODE_SIGN_IN, so cancelling either closes this screen.
        FPSIIntegrationHelper.invokeEnabledAuthFlow(
            {
                val intent = Intent(this, SignInActivity::class.java)
                startActivityForResult(intent,REQUEST_CODE_SIGN_IN)
            },
            {
                val intent = Intent(this, MyAccountActivity::class.java)
                intent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true)
                startActivityForResult(intent, REQUEST_CODE_SIGN_IN)
            }
        )
    }

    /**
     * For Authenticated Users, Fetching data - Address, Payment and Populating Settings page.
     * */
    override fun ifAuthenticatedUser(savedInstanceState: Bundle?) {
        // Loads the address and payment data that the presenter turns into the card list.
        presenter.fetchData()
    }



    override fun isFromEditSettings(): Boolean {
        return isFromEditSettings
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerViewInstantCheckoutSettings).apply {
            layoutManager = LinearLayoutManager(this@InstantCheckoutSettingsActivity)
            // This activity is the adapter owner, so the adapter takes item count, view types,
            // view holders and card data from the overrides at the end of this class.
            this.adapter = CardBaseAdapter(this@InstantCheckoutSettingsActivity)
        }
    }


    override fun updateView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewInstantCheckoutSettings)
        // Rebinds the whole list after the repository changes. Before initView has installed an
        // adapter, the ?. call does nothing.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun isSettingsUpdated(isUpdated: Boolean) {
        this.isSettingsUpdated = isUpdated
    }

    override fun isPaymentCardOrAddressUpdated(): Boolean {
        return isPaymentCardOrAddressUpdated
    }

    override fun setEnrollSaveCTAEnabled() {
        findViewById<Button>(R.id.buttonEnrollOrSave).let {
            it.isEnabled = true
            // Enabled and disabled states change the background in different ways: a colour here,
            // a drawable resource in setEnrollSaveCTADisabled.
            it.setBackgroundColor(ContextCompat.getColor(this,R.color.Orange))
        }
    }

    override fun setEnrollSaveCTADisabled() {
        findViewById<Button>(R.id.buttonEnrollOrSave).let {
            it.isEnabled = false
            it.setBackgroundResource(R.drawable.grey_button_background)
        }
    }

    override fun setButtonLabelForEnroll() {
        findViewById<Button>(R.id.buttonEnrollOrSave).let {
            it.text = getString(R.string.label_enroll_activate)
        }
    }

    override fun setButtonLabelForSave() {
        findViewById<Button>(R.id.buttonEnrollOrSave).let {
            it.text = getString(R.string.label_save)
        }
    }

    /**
     * Hiding also clears the error line, but showCTASection does not bring it back; the error
     * shows again only through showError.
     */
    override fun hideCTASection() {
        findViewById<Button>(R.id.buttonEnrollOrSave).visibility = View.GONE
        findViewById<TextView>(R.id.textViewError). visibility = View.GONE
        findViewById<TextView>(R.id.textViewContinueShopping).visibility = View.GONE
        findViewById<View>(R.id.divider).visibility = View.GONE
    }

    override fun showCTASection() {
        findViewById<Button>(R.id.buttonEnrollOrSave).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewContinueShopping).visibility = View.VISIBLE
        findViewById<View>(R.id.divider).visibility = View.VISIBLE
    }


    /**
     * The error text lives in the CTA area, so it is visible only while that section is shown.
     */
    override fun showError(errorMsg: String) {
        findViewById<TextView>(R.id.textViewError). let {
            it.visibility = View.VISIBLE
            it.text = errorMsg
        }
    }

    override fun hideError() {
        findViewById<TextView>(R.id.textViewError). let {
            it.visibility = View.GONE
            it.text = ""
        }
    }

    override fun showExitConfirmationDialog(exitAction:() -> Unit) {
        // The dialog cannot be dismissed by tapping outside it, so the user must pick Save or
        // Leave.
        AlertDialog.Builder(this)
            .setTitle(R.string.instant_checkout_exit_title)
            .setMessage(R.string.instant_checkout_exit_message)
            .setCancelable(false)
            .setPositiveButton(R.string.save_changes
            ) { dialogInterface, _ -> dialogInterface.cancel();

                // Save starts the enroll/save flow and does not run exitAction, so the screen
                // stays open.
                presenter.onEnrollOrSaveClicked()
            }
            .setNegativeButton(
                R.string.leave
            ) { dialogInterface, _ ->
                dialogInterface.cancel()
                // Leave runs the navigation first and then drops the pending picks. This keeps the
                // next chooser launch from preselecting a value that was never saved.
                exitAction()

                repository.newInstantCheckoutDefaultAddress = null
                repository.newInstantCheckoutDefaultPayment = null
            }
            .create().show()
    }

    override fun showCancelOrderView() {
        val linkMap = HashMap<String, String>()
        linkMap.put("faqPage", "profaqa45.html");
        // Builds the help URL from the "faq" key and a page parameter through Environment, then
        // shows it in the common help screen.
        val url = Environment.getInstance().getCompleteUrl("faq", linkMap, 2);

        val intent = Intent(this, CommonHelpDetailsActivity::class.java);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    override fun showAddressChooserView() {
        val intent = Intent(this, ChooseDeliveryAddressActivity::class.java)
        intent.putExtra("key.address.object", repository.newInstantCheckoutDefaultAddress)
        // If ChooseDeliveryAddressActivity is already in the task, the activities above it are
        // cleared and that instance is reused rather than stacked again.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS)
    }

    override fun showPaymentChooserView() {
        val intent = Intent(this, ChoosePaymentMethodActivity::class.java)

        // The pending payment pick, which may be null, is sent so the chooser can mark it as
        // selected. The result comes back under REQUEST_CODE_CHOOSE_PAYMENT.
        intent.putExtra("key.payment.object", repository.newInstantCheckoutDefaultPayment)
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_PAYMENT)
    }


    override fun showAddAddressView() {
        val intent = Intent(this, AddEditAddressActivity::class.java).apply {
            // The shipping default address is passed to the editor alongside the new entry. The
            // result's first address becomes the pending instant checkout default.
            putExtra("AddressBookDefault", repository.shippingDefaultAddress)
        }

        startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS)
        startActivityAnimation("")
    }

    override fun showAddPaymentView() {
        // Adding a card happens in a web page loaded from the "B2CAddCreditCardUrl" environment
        // entry. Its result is handled without checking resultCode.
        val url = Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null)
        val intent = Intent(this, THDWebActivity::class.java).apply {
            putExtra("URL", url)
        }

        startActivityForResult(intent, REQUEST_CODE_ADD_PAYMENT)
        startActivityAnimation("")
    }

    override fun showEditAddressView(addressToEdit: Address) {
        val intent = Intent(this, AddEditAddressActivity::class.java).apply {
            putExtra("AddressBookDefault", repository.shippingDefaultAddress)
            putExtra("AddressBookEdit", addressToEdit)
        }

        startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS)
        startActivityAnimation("")
    }

    /**
     * The edited card is returned under "PaymentResponse" and handled in the
     * REQUEST_CODE_EDIT_PAYMENT branch.
     */
    override fun showEditPayment(paymentCardToEdit: PaymentCard) {
        val intent = Intent(this, AddPaymentCardActivity::class.java).apply {
            putExtra("PaymentCard", paymentCardToEdit)
        }
        startActivityForResult(intent, REQUEST_CODE_EDIT_PAYMENT)
    }

    override fun showDeleteAddress(addressToDelete: Address) {
        val builder = AlertDialog.Builder(this)

        // Only Yes reaches the presenter. No, back or an outside tap just cancels, because the
        // dialog is cancelable.
        builder.setMessage(R.string.address_book_deletion_confirmation)
            .setCancelable(true)
            .setPositiveButton(R.string.yes
            ) { _, _ -> presenter.onDeleteAddressConfirm(addressToDelete) }
            .setNegativeButton(R.string.no
            ) { dialog, _ -> dialog.cancel() }

        builder.create().show()
    }

    override fun showDeletePayment(paymentCardToDelete: PaymentCard) {
        val builder = AlertDialog.Builder(this)

        builder.setMessage(R.string.cards_item_delete_message)
            .setCancelable(true)
            .setPositiveButton(R.string.yes
            ) { _, _ ->  presenter.onDeletePaymentConfirm(paymentCardToDelete) }
            .setNegativeButton(R.string.no
            ) { dialog, _ -> dialog.cancel() }
        builder.create().show()
    }


    override fun showShoppingView() {
        val intent = Intent(this, HomeActivity::class.java);
        // Clears any activities above an existing HomeActivity and reuses it, then closes this
        // screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    override fun launchDestActivity(totalPaymentCardCount: Int?, totalAddressesCount: Int?, isInstantCheckoutEnabled: Boolean) {
        // An empty intent is still returned with RESULT_OK. The validity extra is added only when
        // both counts are known and positive and instant checkout is enabled. For example, counts
        // 2 and 1 with enabled true add the extra, while counts 0 and 3 or a null count leave it
        // out.
        val resultIntent = Intent()
        if (totalPaymentCardCount != null && totalAddressesCount != null) {
            if (totalPaymentCardCount > 0 && totalAddressesCount > 0 && isInstantCheckoutEnabled) {
                resultIntent.putExtra("INSTANT_CHECKOUT_USER_DETAILS_VALID", true)
            }
        }
        // The settings-updated state is published before finishing, so the caller can read it from
        // InstantCheckoutNetworkUtils.
        InstantCheckoutNetworkUtils.setSettingsUpdated(isSettingsUpdated)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Launch OrderReviewPage
     * */
    override fun launchOrderReviewPage() {
        // When instant checkout is on, the order review page is reopened in a web screen;
        // otherwise the screen only publishes the updated flag and closes.
        if (repository.isInstantCheckoutEnabled) {
            val intent = Intent(this, THDWebActivity::class.java)
            val bundle = Bundle()
            // Everything from the first "&adobe_mc" onward is dropped. For example,
            // "page?a=1&adobe_mc=xyz" becomes "page?a=1". The trimmed value is stored back in
            // urlToLoad.
            if (urlToLoad.contains("&adobe_mc")) {
                urlToLoad = urlToLoad.split("&adobe_mc").first()
            }

            bundle.apply {
                putString("URL", urlToLoad)
                putBoolean("prevent_web_view_go_back", true)
                putBoolean("TOOLBAR_REQUIRED", true)
            }
            intent.putExtras(bundle)
            startActivity(intent)
            startActivityAnimation("")
            finish()
        } else {
            // Unlike launchDestActivity, this path sets no result.
            InstantCheckoutNetworkUtils.setSettingsUpdated(isSettingsUpdated)
            finish()
        }
    }


    override fun showTermsAndConditions() {
        val intent = Intent(this, CommonHelpDetailsActivity::class.java)
        val url = Environment.getInstance().getCompleteUrl("TC", null, 2);
        intent.putExtra("URL", url);
        startActivity(intent)
    }

    override fun showPrivacyAndSecurity() {
        val intent = Intent(this, CommonHelpDetailsActivity::class.java)
        val url = Environment.getInstance().getCompleteUrl("privacypolicy", null, 2);
        intent.putExtra("URL", url);
        startActivity(intent)
    }


    override fun showMyAccountLandingPage() {
        startActivity(Intent(this, MyAccountLandingPageActivityNew::class.java))
        finish()
    }

    override fun showCVVDialog(
        selectedCardType: String,
        isFromEditSettings: Boolean,
        isFromOrdeReviewPage: Boolean
    ) {

        // Uses the flags passed in by the presenter, whereas showCVVDialogWithError uses this
        // activity's own fields.
        val cvvDialog = CVVRequesterDialog.newInstance(selectedCardType)
        // The CVV is handed to the presenter only through onValidCVVEntered, which the dialog
        // calls on entry.
        val onValidCVV = { cvvEntered: String ->
            presenter.onCVVEntered(
                cvvEntered,isFromEditSettings, isFromOrdeReviewPage
            )
        }
        cvvDialog.apply {
            onValidCVVEntered = onValidCVV
            show(supportFragmentManager,"CVV" )
        }
    }

    override fun showCVVDialogWithError(selectedCardType: String) {
        // The same dialog, opened with the incorrect-CVV message, for a retry after a rejected
        // CVV.
        val cvvDialogWithError = CVVRequesterDialog.newInstance(selectedCardType, resources.getString(R.string.error_incorrect_cvv))
        val onValidCVV = { cvvEntered: String -> presenter.onCVVEntered(
            cvvEntered, isFromEditSettings, isFromOrderReviewPage
        ) }
        cvvDialogWithError.apply {
            onValidCVVEntered = onValidCVV
            show(supportFragmentManager, "CVV")
        }
    }

    override fun showSuccessToast() {
        // Reset only on a successful save, so the unsaved-changes check passes until the user
        // picks another card or address.
        isPaymentCardOrAddressUpdated = false
        showToast(
            resources.getString(R.string.instant_checkout_settings_success), Toast.LENGTH_SHORT
        )
    }

    override fun showDeletePaymentSuccess() {
        showToast(
            resources.getString(R.string.payment_card_delete_success), Toast.LENGTH_SHORT
        )

        //Clearing the cached payment pair after the payment card is deleted.
        InstantCheckoutNetworkUtils.setPaymentPair(null)
        // After the cached pair is cleared, the data is fetched again so the list no longer shows
        // the deleted card.
        presenter.fetchData()
    }

    override fun showDeletePaymentFailed() {
        showToast(
            resources.getString(R.string.payment_card_delete_failed), Toast.LENGTH_SHORT
        )
    }

    override fun showDeleteAddressSuccess() {
        showToast(
            resources.getString(R.string.address_book_delete_success), Toast.LENGTH_SHORT
        )

        //Clearing the cached address details after the address is deleted.
        InstantCheckoutNetworkUtils.setAddressDetailTriplet(null)
        // The address cache is cleared before refetching so the new data replaces the deleted
        // address.
        presenter.fetchData()
    }

    override fun showDeleteAddressFailed() {
        showToast(
            resources.getString(R.string.unable_to_delete_default_address_message), Toast.LENGTH_SHORT
        )
    }


    //NETWORK RELATED ERROR MESSAGES
    /**
     * Snackbar for Network Errors where user can only OK/dismiss the error.
     * */
    override fun showNetworkError() {
        // The action button has an empty handler and only acts as an OK button; tapping a Snackbar
        // action dismisses it. The short duration also lets it disappear on its own.
        Snackbar.make(
            findViewById(R.id.recyclerViewInstantCheckoutSettings),
            getString(R.string.network_error),
            Snackbar.LENGTH_SHORT,
        ).setAction(getString(R.string.ok)) {

        }.show()
    }

    /**
     * Snackbar for Network Errors where user can retry.
     * */
    override fun showNetworkErrorRetry(retryAction:() -> Unit)  {
        // Uses LENGTH_INDEFINITE, so the message stays until the user retries or it is replaced.
        // The presenter supplies the call to repeat.
        Snackbar.make(
            findViewById(R.id.recyclerViewInstantCheckoutSettings),
            getString(R.string.network_error),
            Snackbar.LENGTH_INDEFINITE,
        ).setAction(getString(R.string.retry)) {
            retryAction()
        }.show()
    }

    /**
     * Snackbar for other Errors where user can acknowledge the error.
     * */
    override fun showGenericError() {
        Snackbar.make(
            findViewById(R.id.recyclerViewInstantCheckoutSettings),
            getString(R.string.default_server_error),
            Snackbar.LENGTH_SHORT,
        ).setAction(getString(R.string.ok)) {

        }.show()
    }

    /**
     * Snackbar for other Errors where user can retry.
     * */
    override fun showGenericErrorRetry(retryAction:() -> Unit) {
        Snackbar.make(
            findViewById(R.id.recyclerViewInstantCheckoutSettings),
            getString(R.string.default_server_error),
            Snackbar.LENGTH_INDEFINITE,
        ).setAction(getString(R.string.retry)) {
            retryAction()
        }.show()
    }



    /**
     * Called by the CardBaseAdapter installed in initView, so the list always reflects the
     * repository's current contents.
     */
    override fun getItemCount(): Int {
        return repository.getSize()
    }

    override fun getItemViewType(position: Int): Int {
        return repository.getItemViewType(position)
    }

    /**
     * The view type numbers must match those returned by repository.getItemViewType. For example,
     * type 4 builds a delivery address card and 5 a payment method card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        val context: Context = parent.context

        return when (viewType) {
            1 -> {
                HeaderCardViewHolder(context)
            }
            2 -> {
                SectionHeaderCardViewHolder(context)
            }
            3 -> {
                SectionButtonCardViewHolder(context)
            }
            4 -> {
                DeliveryAddressCardViewHolder(context)
            }
            5 -> {
                PaymentMethodCardViewHolder(context)
            }
            6 -> {
                FooterCardViewHolder(context)
            }
            else -> {
                // Any unknown view type gets an empty card instead of failing.
                EmptyCardViewHolder(context)
            }
        }
    }

    /**
     * Each view holder is bound with the repository's data for its position, so data and view type
     * come from the same source.
     */
    override fun getCardData(position: Int): CardExtraData {
        return repository.getCardData(position)
    }
}

/*
 * Shows the signed-in user's saved payment cards in a list and routes card actions (add, edit,
 * delete, mobile wallet prompts) between the screen and PaymentCardsPresenter. The activity is the
 * presenter's view: the presenter decides what to show and calls back into the View methods here,
 * while user taps are forwarded to it. The inner adapter holds no data of its own and asks the
 * presenter for the row count, row types and binding. Sign-in and edit screens are started for a
 * result, and any RESULT_OK coming back clears the presenter's card page. The intent extras read
 * in onCreate switch between in-store layout, mobile wallet mode and a deeplink that goes straight
 * to adding a card.
 */
package com.garbetor.user.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.PaymentCardAnalyticsLayer
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.user.activities.signin.FPSIIntegrationHelper
import com.garbetor.user.activities.signin.SignInActivity
import com.garbetor.user.adapters.AddAPaymentCardViewHolder
import com.garbetor.user.adapters.LoadMoreViewHolder
import com.garbetor.user.adapters.PaymentCardViewHolder
import com.garbetor.user.auth.AuthenticationAwareInterface
import com.garbetor.user.contracts.payment.PaymentCardsContract
import com.garbetor.user.fragments.PaymentMoreActionSheet
import com.garbetor.user.instantcheckout.InstantCheckoutSettingsActivity
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.navigation.AppModeSwitchUtils
import com.garbetor.user.presenters.payment.PaymentCardsPresenter
import com.garbetor.user.utils.PaymentsNetworkUtils

class PaymentCardsActivity : FetchActivity(), PaymentCardsContract.View, AuthenticationAwareInterface {
    companion object {
        /**
         * Request code for the edit card screen; its RESULT_OK reaches the generic branch of
         * onActivityResult, which clears the card page.
         */
        const val LOAD_ADD_UPDATE_CARD = 100
        const val CARD_POSITION = "CARD_POSITION" // Key name for PaymentMoreActionSheet fragment
        const val PAYMENT_TYPE = "PAYMENT_TYPE"  // Key name for PaymentMoreActionSheet fragment
        /**
         * Shared by every sign-in launch, from onCreate and from both ifGuestUser flows, so
         * onActivityResult handles them in one branch.
         */
        const val SIGNIN_FOR_RESULT = 10001
        /**
         * Row types must equal the values presenter.getPaymentCardsItemViewType returns, since
         * onCreateViewHolder picks a layout by them.
         */
        const val TYPE_PAYMENT_CARD = 0
        const val TYPE_ADD_A_CARD = 1
        const val TYPE_LOAD_MORE = 2
    }

    /**
     * Built at field initialisation with this activity as its view, so the presenter exists before
     * onCreate runs and can call the View methods below.
     */
    val presenter = PaymentCardsPresenter(this, PaymentsNetworkUtils,
            PaymentCardAnalyticsLayer(AnalyticsBaseLayer()))

    private var paymentCardsAdapter: PaymentCardsAdapter? = null
    private var isFromInStore: Boolean = false
    /*
     * In in-store mode the bottom tab navigation bar view is hidden.
     * */

    private var shouldShowBottomNavigation: Boolean = false
    /**
     * Guards showContinueToMobileWalletDialog so repeated calls stack no second copy; either
     * button sets it back to true.
     */
    private var isAlertDialogNotDisplayed = true

    override fun giftCardBalancePressed() {
        // The gift card balance page is loaded into an in-app web view rather than started as a
        // separate activity.
        val inAppWebView = ThdInAppWebView(this@PaymentCardsActivity)
        val url = Environment.getInstance().getCompleteUrl("GiftCardCheckBalance", null, 2)
        inAppWebView.loadUrl(url)
    }

    override fun payHDCardPressed() {
        val url = Environment.getInstance().getCompleteUrl("HomeDepotCreditCard", null)
        val webIntent = Intent(this, THDWebActivity::class.java).apply {
            putExtra("URL", url)
        }
        startActivity(webIntent)
        startActivityAnimation("")
    }

    override fun instantCheckoutSettingsPressed() {
        val intent = Intent(this, InstantCheckoutSettingsActivity::class.java)
        startActivity(intent)
        startActivityAnimation("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_cards)

        // Read once here and copied into the add and edit intents so those screens know they were
        // opened from in-store mode.
        isFromInStore = intent.getBooleanExtra("IS_FROM_INSTORE", false)

        // In-store mode uses its own header and title, so the screen_title extra is only read
        // outside it.
        if (isFromInStore) {
            populateInStoreModeViews()
        } else {
            // showing the title from the intent
            if (!intent.getStringExtra("screen_title").isNullOrBlank()) {
                setToolBarTitle(intent.getStringExtra("screen_title"))
            } else {
                setToolBarTitle(resources.getString(R.string.payment_methods_title))
            }
        }

        // Mobile wallet mode is set only when the feature flag is on; a missing extra passes -1 to
        // the presenter.
        if (Environment.isFeatureActive("EnableMobileWallet")) {
            presenter.setMobileWalletMode(intent.getIntExtra("FROM_MOBILE_WALLET_WITH_MODE", -1))
        }

        val fromDeeplinkForSaveCard = intent.getBooleanExtra("IS_SAVE_CARD_TO_PROFILE_FROM_DEEPLINK", false)
        if (fromDeeplinkForSaveCard) {
            // Deeplink to save a card to the profile: sign in first if needed, then open the add card page
            if (!UserSession.getInstance().hasUserSignedIn()) {
                val signinIntent = Intent(this, SignInActivity::class.java)
                startActivityForResult(signinIntent, SIGNIN_FOR_RESULT)
            } else {
                navigateToAddPaymentCardActivity()
            }
        }
        // presenter.onActivityCreated runs last so the views and listeners exist before the
        // presenter starts calling back.
        findViewById<View>(R.id.instant_checkout_settings_button).setOnClickListener { presenter.changeInstantCheckoutSettings() }
        presenter.onActivityCreated()
    }

    override fun onEventMainThread(event: FPSISSICompleted) {
        super.onEventMainThread(event)
        presenter.onUserAuthenticated()
    }

    override fun ifGuestUser(bundle: Bundle?) {
        // The helper runs one of the two launchers; both start for SIGNIN_FOR_RESULT. Inside
        // apply, this is the Intent, so the activity is named as this@PaymentCardsActivity. The
        // first records two activities to open after a restart, the second only this one.
        FPSIIntegrationHelper.invokeEnabledAuthFlow({
            Intent(this, SignInActivity::class.java).apply {
                AppModeSwitchUtils.addDestinationActivityToBeLaunchedAfterRestart(this,
                        MyAccountLandingPageActivityNew::class.java.name,
                        this@PaymentCardsActivity.javaClass.name)
                startActivityForResult(this, SIGNIN_FOR_RESULT)
            }
        }, {
            Intent(this, MyAccountActivity::class.java).apply {
                putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true)
                AppModeSwitchUtils.addDestinationActivityToBeLaunchedAfterRestart(this,
                        this@PaymentCardsActivity.javaClass.name)
                startActivityForResult(this, SIGNIN_FOR_RESULT)
            }
        })
    }

    override fun ifAuthenticatedUser(bundle: Bundle?) {
        // The page is cleared before onUserAuthenticated so the signed-in user's cards are not
        // mixed with earlier content.
        presenter.clearPaymentCardsPage()
        presenter.onUserAuthenticated()
    }

    override fun showNetworkError() {
        showNetworkErrorDialog()
    }

    /**
     * Index 4 of card_type_value is the same entry that getPaymentCardsResourceID maps to
     * ic_hd_creditcard; index 5 below maps to ic_hd_comm. Both depend on the array order in
     * resources.
     */
    override fun getHomeDepotCommercialCardType() = resources.getStringArray(R.array.card_type_value)[4]

    override fun getHomeDepotConsumerCardType() = resources.getStringArray(R.array.card_type_value)[5]

    override fun isNetworkAvailable() = DeviceUtils.isNetworkConnectedOrConnecting(this)

    override fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // Also closes any progress dialog, such as the one from
        // showSetDefaultPaymentCardProgressDialog.
        hideProgressDialog()
    }

    override fun showSetDefaultPaymentCardProgressDialog() {
        showNonCancellableProgressDialog("Loading...")
    }

    override fun hideSetDefaultProgressDialog() {
        hideProgressDialog()
    }

    override fun getSavedCardDescriptionEmptyList() = getString(R.string.save_credit_card_desc_empty_list)

    /**
     * Started without a request code, so returning from the web page does not pass through
     * onActivityResult and does not clear the card page.
     */
    override fun navigateToAddPaymentCardActivity() {
        val url = Environment.getInstance().getCompleteUrl("B2CAddCreditCardUrl", null)
        val urlBundle = Bundle().apply {
            putString("URL", url)
        }

        val webIntent = Intent(this, THDWebActivity::class.java).apply {
            putExtra("IS_FROM_INSTORE", isFromInStore)
            putExtra("URL", url)
        }

        startActivity(webIntent)
        startActivityAnimation("")
    }

    override fun navigateToEditPaymentCardActivity(paymentCard: PaymentCard) {
        val intent = Intent(this, AddPaymentCardActivity::class.java)
        intent.putExtra("IS_FROM_INSTORE", isFromInStore)
        intent.putExtra("PaymentCard", paymentCard)
        startActivityForResult(intent, LOAD_ADD_UPDATE_CARD)
    }

    /**
     * Both branches build the same dialog except for the message; OK passes cardIndex to the
     * presenter and Cancel only closes it.
     */
    override fun showDeleteCardDialog(cardIndex: Int, isPayPalAccount: Boolean) {
        val builder = AlertDialog.Builder(this)
        if (isPayPalAccount) {
            builder.setMessage(R.string.paypal_account_delete_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        presenter.onDeleteCardDialogConfirm(cardIndex)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }
        } else {
            builder.setMessage(R.string.cards_item_delete_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        presenter.onDeleteCardDialogConfirm(cardIndex)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }
        }
        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled sign-in closes this screen, since the card list needs a signed-in user.
        if (requestCode == SIGNIN_FOR_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // Read from the activity's own launch intent, not from data, so the deeplink flag
                // from onCreate still applies after sign-in.
                val fromDeeplinkForSaveCard = intent.getBooleanExtra("IS_SAVE_CARD_TO_PROFILE_FROM_DEEPLINK", false)
                // The add card page opens here when the deeplink flag is set and the session
                // reports a signed-in user after a successful sign-in result.
                if (fromDeeplinkForSaveCard && UserSession.getInstance().hasUserSignedIn()) {
                    navigateToAddPaymentCardActivity()
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }
        // Applies to any request code, so a successful sign-in or card edit both clear the
        // presenter's page.
        if (resultCode == Activity.RESULT_OK) {
            presenter.clearPaymentCardsPage()
        }

        hideVirtualKeypad()
    }

    override fun hidePaymentCardsList() {
        findViewById<RecyclerView>(R.id.cards_recyclerview).visibility = View.GONE
    }

    /**
     * The action sheet receives the presenter and this activity directly, and the card position
     * and PayPal flag through its arguments under CARD_POSITION and PAYMENT_TYPE.
     */
    override fun showBottomSheetDialog(pos: Int, isPayPalAccount: Boolean) {
        val actionSheet = PaymentMoreActionSheet()
        actionSheet.setPresenter(presenter)
        actionSheet.setActivityInstance(this)
        val itemPosition = Bundle()
        itemPosition.apply {
            putInt(CARD_POSITION, pos)
            putBoolean(PAYMENT_TYPE, isPayPalAccount)
        }
        actionSheet.arguments = itemPosition
        actionSheet.show(supportFragmentManager, "Dialog")
    }

    /**
     * Compares cardType with each card_type_value entry in order; for example a type equal to
     * entry 2 gives ic_mastercard, and a type matching none gives 0.
     */
    override fun getPaymentCardsResourceID(cardType: String): Int {
        return when {
            cardType == resources.getStringArray(R.array.card_type_value)[0] -> R.drawable.ic_amex
            cardType == resources.getStringArray(R.array.card_type_value)[1] -> R.drawable.ic_discover
            cardType == resources.getStringArray(R.array.card_type_value)[2] -> R.drawable.ic_mastercard
            cardType == resources.getStringArray(R.array.card_type_value)[3] -> R.drawable.ic_visa
            cardType == resources.getStringArray(R.array.card_type_value)[4] -> R.drawable.ic_hd_creditcard
            cardType == resources.getStringArray(R.array.card_type_value)[5] -> R.drawable.ic_hd_comm
            else -> 0
        }
    }

    override fun populatePaymentCardsList() {
        // A new adapter is created on each call; updatePaymentCardsList only notifies it, so this
        // must run first or updates are dropped.
        paymentCardsAdapter = PaymentCardsAdapter()
        findViewById<RecyclerView>(R.id.cards_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cards_recyclerview).adapter = paymentCardsAdapter
        findViewById<RecyclerView>(R.id.cards_recyclerview).visibility = View.VISIBLE
    }

    override fun updatePaymentCardsList() {
        paymentCardsAdapter?.notifyDataSetChanged()
    }

    /**
     * The dialog is not cancelable, so only its buttons close it and reset
     * isAlertDialogNotDisplayed. Continue returns RESULT_OK with an empty intent and finishes; Not
     * now sets the back result code without finishing.
     */
    override fun showContinueToMobileWalletDialog() {
        if (isAlertDialogNotDisplayed) {
            AlertDialog.Builder(this@PaymentCardsActivity)
                    .setMessage(getString(R.string.continue_to_mobile_wallet))
                    .setPositiveButton(getString(R.string.txt_continue)) { dialog, _ ->
                        dialog.dismiss()
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                        isAlertDialogNotDisplayed = true
                    }
                    .setNegativeButton(getString(R.string.not_now)) { dialog, _ ->
                        dialog.dismiss()
                        onBackButtonPressed()
                        isAlertDialogNotDisplayed = true

                    }.setCancelable(false).show()
            isAlertDialogNotDisplayed = false
        }
    }

    /**
     * Select default card passes mode 1 to the presenter; Not now just dismisses.
     */
    override fun showSelectDefaultCardDialog() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.select_card_for_mobile_wallet_alert_title))
                .setPositiveButton(getString(R.string.select_default_card)) { dialog, _ ->
                    dialog.dismiss()
                    presenter.setMobileWalletMode(1)
                }
                .setNegativeButton(getString(R.string.not_now)) { dialog, _ ->
                    dialog.dismiss()
                }.setCancelable(false).show()
    }


    /**
     * Add card passes mode 2 before addNewPaymentCard, so the presenter already has the new mode
     * when it handles the add.
     */
    override fun showAddCardDialog() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.add_card_to_mobile_wallet_alert_title))
                .setPositiveButton(getString(R.string.add_card)) { dialog, _ ->
                    dialog.dismiss()
                    presenter.setMobileWalletMode(2)
                    presenter.addNewPaymentCard()
                }
                .setNegativeButton(getString(R.string.not_now)) { dialog, _ ->
                    dialog.dismiss()
                }.setCancelable(false).show()
    }

    /**
     * The toolbar is hidden and padding removed because the in-store header replaces it; its back
     * button goes through onBackPressed so the presenter still sees the tap.
     */
    private fun populateInStoreModeViews() {
        if (toolbar != null) {
            toolbar.visibility = View.GONE
        }
        shouldShowBottomNavigation = false
        findViewById<ConstraintLayout>(R.id.payment_card_layout).setPadding(0, 0, 0, 0)
        findViewById<View>(R.id.inStore_header).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_instore).text = resources.getString(R.string.payment_methods_title)
        findViewById<AppCompatImageButton>(R.id.back_button_inStore_header).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Sets result code 702 on the parent when this activity is embedded, otherwise on itself,
     * passing the launch intent back; it does not finish the activity.
     */
    override fun onBackButtonPressed() {
        if (parent == null) {
            setResult(702, intent)
        } else {
            parent.setResult(702, intent)
        }
    }

    override fun onBackPressed() {
        // The presenter is told before super.onBackPressed finishes the activity.
        presenter.handleBackButtonTap()
        super.onBackPressed()
    }

    override fun shouldShowBottomNavigationView(): Boolean {
        return shouldShowBottomNavigation
    }

    /**
     * Inner class so it can reach the activity's presenter; every count, type and bind call is
     * delegated to it.
     */
    inner class PaymentCardsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return presenter.getPaymentCardsItemViewType(position)
        }

        override fun getItemCount(): Int = presenter.getPaymentCardsAdapterCount()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when {
                holder is PaymentCardViewHolder -> {
                    // Card rows use an index one below the adapter position, so adapter position 3
                    // binds card 2 and the same index is kept on the holder for its own actions.
                    presenter.onBindPaymentCardAtPosition(holder, position - 1)
                    holder.cardIndex = position - 1
                }
                holder is AddAPaymentCardViewHolder -> {
                    presenter.onBindAddAPaymentCardAtPosition(holder, position)
                }
                holder is LoadMoreViewHolder -> {
                    presenter.onBindLoadMoreAtPosition(holder, position)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_PAYMENT_CARD -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                            R.layout.item_paymentcard, parent, false)

                    PaymentCardViewHolder(view, presenter)
                }
                TYPE_LOAD_MORE -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                            R.layout.item_loadmore_paymentcard, parent, false)

                    LoadMoreViewHolder(view, presenter)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                            R.layout.item_addpaymentcard, parent, false)

                    AddAPaymentCardViewHolder(view, presenter)
                }
            }
        }
    }
}

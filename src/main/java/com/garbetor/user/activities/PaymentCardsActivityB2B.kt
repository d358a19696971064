/*
 * Shows a B2B user's payment cards and accounts in a RecyclerView and acts as the view for a
 * presenter that owns the list data. onCreate builds the layout, then creates the presenter from
 * the intent's payment category. If a deep-link extra asks for it, it opens the card web page,
 * then signals the presenter. The list is rebuilt on every resume and after the FPSISSICompleted
 * event. As the adapter owner, the activity answers item count, view type, data and holder
 * creation by asking the presenter. The presenter in turn calls back the contract methods to
 * refresh rows, show dialogs and open other screens.
 */
package com.garbetor.user.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetor.R
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.events.FPSISSICompleted
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.user.Order.OrderUtils
import com.garbetor.user.activities.signin.FPSIIntegrationHelper
import com.garbetor.user.activities.signin.SignInActivity
import com.garbetor.user.auth.AuthenticationAwareInterface
import com.garbetor.user.contracts.payment.PaymentCardsContractB2B
import com.garbetor.user.data.payments.NoPaymentsItemData
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCardB2B
import com.garbetor.user.presenters.payment.PaymentCardsPresenterB2B
import com.garbetor.user.utils.PaymentsListType
import com.garbetor.user.utils.PaymentsNetworkUtilsB2B
import com.garbetor.user.views.payments.CheckingAccountSummaryCardViewHolder
import com.garbetor.user.views.payments.CreditCardSummaryCardViewHolder
import com.garbetor.user.views.payments.FetchPaymentsCardViewHolder
import com.garbetor.user.views.payments.GiftCardSummaryCardViewHolder
import com.garbetor.user.views.payments.NoPaymentsCardViewHolder
import com.garbetor.user.views.payments.PayPalAccountCardViewHolder
import com.garbetor.user.views.payments.PaymentMethodHeaderCardHolder
import com.garbetor.user.views.payments.ProXtraDollarSummaryCardViewHolder
import com.garbetor.user.views.payments.THDKeytagsSummaryCardViewHolder
import kotlinx.android.synthetic.main.activity_payment_cards_b2b.*
import java.io.Serializable

class PaymentCardsActivityB2B : FetchActivity(), CardBaseAdapterOwner,
    PaymentCardsContractB2B.View, AuthenticationAwareInterface {

    /**
     * Set once the options menu is created and compared by identity in onOptionsItemSelected;
     * until then it is null and no item matches it.
     */
    private var backMenuItem: MenuItem? = null
    /**
     * Main-looper handler used only for the delayed success dialog; onDestroy clears it so a
     * pending dialog cannot run after the activity is gone.
     */
    private val successHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in initializePresenter during onCreate; every view and adapter callback reads it,
     * and the adapter is only built later in initializeAdapter, so it is set by then.
     */
    private lateinit var presenter: PaymentCardsContractB2B.Presenter

    override fun canBindViewHolder(holder: CardBaseViewHolder<out CardBaseView<out CardExtraData>>?, position: Int): Boolean {
        return super.canBindViewHolder(holder, position)
    }

    /**
     * The layout must be set before initializePresenter so views exist when the presenter starts
     * calling back. The deep-link web page is opened before presenter.viewCreated().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeView()
        initializePresenter()
        if (intent.getBooleanExtra("IS_SAVE_CARD_TO_PROFILE_FROM_DEEPLINK", false)) {
            OrderUtils.startPaymentCardWebPage(this, true)
        }
        presenter.viewCreated()
        updateToolbarTitle(resources.getString(R.string.cards_and_acounts_title))
    }

    /**
     * Runs on every resume, including return from the add, edit and manage screens, so changes
     * made there show up in the list.
     */
    override fun onResume() {
        super.onResume()
        presenter.resetAndUpdatePaymentsList()
    }

    override fun onEventMainThread(event: FPSISSICompleted) {
        super.onEventMainThread(event)
        presenter.resetAndUpdatePaymentsList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        initializeOptionsMenu(menu)
        return result
    }

    /**
     * Clearing the handler before viewDestroyed drops a still-pending success dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        successHandler.removeCallbacksAndMessages(null)
        presenter.viewDestroyed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The stored back item is handed to the presenter and consumed; any other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item == backMenuItem) {
            presenter.backPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only a cancelled result for request code 10001 closes this screen; this override acts on no
     * other request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001 && resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun setPaymentsListVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(paymentsRecyclerView, isVisible)
    }

    override fun setPaymentsProgressBarVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(paymentsProgressBar, isVisible)
    }

    /**
     * The adapter is created lazily on the first update; later updates redraw every row. After
     * that, the item at position 1 is checked. If it is NoPaymentsItemData for a B2B user in the
     * credit card list, and the PAYMENT_CARD_ADD permission is off, a permissions error dialog is
     * shown.
     */
    override fun updatePaymentsList() {
        val adapter = paymentsRecyclerView.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            initializeAdapter()
        }
        if ((presenter.getPaymentsListData(1) != null) && (presenter.getPaymentsListData(1) is NoPaymentsItemData) &&
            UserSession.getInstance().isB2BUser
        ) {
            if (presenter.getPaymentListType() == PaymentsListType.PAYMENT_CC) {
                if (!B2BPermissionsManager.isPermissionEnabled(B2BPermissionsManager
                        .HDACPoliciesB2B.PAYMENT_CARD_ADD)
                ) {
                    showInfoDialog(getString(R.string.permissions_error),
                        getString(R.string.no_permission_msg),
                        getString(R.string.pro_xtra_check_email_dialog_close), true)
                }
            }
        }
    }

    /**
     * With no adapter yet, a new one is built instead, so the removal shows through a full bind of
     * the current data rather than an animation.
     */
    override fun removePaymentsListItem(position: Int) {
        val adapter = paymentsRecyclerView.adapter
        if (adapter != null) {
            adapter.notifyItemRemoved(position)
        } else {
            initializeAdapter()
        }
    }

    /**
     * Same fallback as removal: with no adapter, the inserted range appears through a fresh full
     * bind.
     */
    override fun insertPaymentsListRange(startPosition: Int, count: Int) {
        val adapter = paymentsRecyclerView.adapter
        if (adapter != null) {
            adapter.notifyItemRangeInserted(startPosition, count)
        } else {
            initializeAdapter()
        }
    }

    /**
     * The safe cast means nothing happens if the layout manager is not linear; initializeView
     * always sets a linear one.
     */
    override fun setPaymentsListViewToTop() {
        val paymentsLayoutManager = paymentsRecyclerView.layoutManager as? LinearLayoutManager
        paymentsLayoutManager?.scrollToPositionWithOffset(0, 0)
    }

    override fun displayAddEditPaymentActivity(paymentToEdit: PaymentCardB2B?) {
        // New cards other than checking accounts and gift cards are added through the web page
        if (paymentToEdit == null &&
            !(presenter.getPaymentMethod() == "ck" ||
                 (presenter.getPaymentMethod() == "gc") || (presenter.getPaymentMethod() ==
                        "pgc"))
        ) {
            OrderUtils.startPaymentCardWebPage(this, true)
        } else {
            // Example: a null card with method "cc" took the web page branch above. A null card
            // with "gc" reaches here with request code 3034, and any existing card uses 3038.
            val intent = Intent().setClassName(this, "com.garbetor.user.activities.AddEditPaymentActivityB2B")
            // A null card is still put as an extra, so the receiving screen sees a missing
            // PaymentEdit when adding.
            intent.putExtra("PaymentEdit", paymentToEdit as Serializable?)
            intent.putExtra("PaymentMethodCategory", presenter.getPaymentMethod())
            startActivityForResult(intent, if (paymentToEdit == null) 3034 else 3038)
        }
    }

    /**
     * Opens ManageCardActivity with request code 3036, passing the card, the current T2C number
     * and the category chosen by the caller.
     */
    override fun displayManageCardsActivity(paymentToEdit: PaymentCardB2B?, t2cNumber:
    String?, paymentType: String) {
        val intent = Intent(this, ManageCardActivity::class.java)
        intent.putExtra("PaymentEdit", paymentToEdit as Serializable?)
        intent.putExtra("ExistingT2CNumber", t2cNumber)
        intent.putExtra("PaymentMethodCategory", paymentType)
        startActivityForResult(intent, 3036)
    }

    /**
     * Cancel only closes the dialog; the positive button reports confirmation to the presenter and
     * then closes it.
     */
    override fun displayStopAllAuthorizationsDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.stop_all_authorizations_confirmation_title))
            .setMessage(getString(R.string.stop_all_authorizations_confirmation_desc))
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancel),
                fun(dialog: DialogInterface, id: Int) { dialog.cancel() })
            .setPositiveButton(R.string.stop_all,
                fun(dialog: DialogInterface, id: Int) {
                    presenter.stopAllAuthorizationsConfirmationPressed()
                    dialog.cancel()
                }).create().show()
    }

    /**
     * paymentId is null when no card is given, and it is passed on to the authorize web page as
     * is.
     */
    override fun displaySetupAuthorizationActivity(paymentToEdit: PaymentCardB2B?) {
        val paymentId = paymentToEdit?.getPaymentId()
        OrderUtils.startAuthorizeCardWebPage(this, paymentId)
    }

    override fun displayResendText2ConfirmSuccessMessage() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.resent_text2confirm_success))
            .setCancelable(true)
            .setNegativeButton(getString(R.string.ok), fun(dialog: DialogInterface, id: Int) {dialog.cancel()})
            .create().show()
    }

    /**
     * Uses request code 3038, the same code as editing an existing card.
     */
    override fun displayEditText2ConfirmActivity(paymentToEdit: PaymentCardB2B?, t2cNumber: String?) {
        val intent = Intent().setClassName(this, "com.garbetor.user.activities.EnrollText2ConfirmActivity")
        intent.putExtra("PaymentEdit", paymentToEdit as Serializable?)
        intent.putExtra("ExistingT2CNumber", t2cNumber)
        startActivityForResult(intent, 3038)
    }

    /**
     * Started without a result code, so returning from it only triggers the onResume refresh.
     */
    override fun displayViewPurchasesActivity(searchByType: String, searchByTypeForApi: String, searchCriteria: String) {
        val intent = Intent(this, OrderSummaryActivityB2B::class.java)
        intent.putExtra("MANAGE_CARD_VIEW_PURCHASES_MODE", true)
        intent.putExtra("ORDER_SEARCH_BY_TYPE", searchByType)
        intent.putExtra("ORDER_SEARCH_BY_TYPE_FOR_API", searchByTypeForApi)
        intent.putExtra("ORDER_SEARCH_CRITERIA", searchCriteria)
        startActivity(intent)
    }

    /**
     * The success dialog appears 3000 ms after the call and is skipped if the activity is
     * finishing. It cannot be dismissed by back or outside touch; pressing OK reloads the list.
     */
    override fun stopAllAuthorizationsSuccess() {
        successHandler.postDelayed(({
            if (!isFinishing) {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.stopped_all_authorizations_success_message))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, fun(dialog: DialogInterface, id: Int) {
                        presenter.resetAndUpdatePaymentsList()
                        dialog.cancel()
                    })
                    .create().show()
            }
        }), 3000)
    }

    /**
     * The view type is mapped back to a list type by the presenter, and an unknown type (null)
     * gets an empty card. Because the when is a returned expression, it must cover every
     * PaymentsListType constant, so adding a constant needs a new branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        val paymentListType = presenter.getPaymentsListTypeFromViewType(viewType)
        return when (paymentListType) {
            null -> EmptyCardViewHolder(parent.context)
            PaymentsListType.HEADER -> PaymentMethodHeaderCardHolder(parent.context)
            PaymentsListType.NO_PAYMENTS -> NoPaymentsCardViewHolder(parent.context)
            PaymentsListType.PAYMENT_CC -> CreditCardSummaryCardViewHolder(parent.context)
            PaymentsListType.PAYMENT_GC -> GiftCardSummaryCardViewHolder(parent.context)
            PaymentsListType.PAYMENT_PGC -> ProXtraDollarSummaryCardViewHolder(parent.context)

            PaymentsListType.PAYMENT_CA -> CheckingAccountSummaryCardViewHolder(parent.context)
            PaymentsListType.PAYMENT_KT -> THDKeytagsSummaryCardViewHolder(parent.context)
            PaymentsListType.PAYMENT_PBA -> PayPalAccountCardViewHolder(parent.context)
            PaymentsListType.FETCH_PAYMENTS -> FetchPaymentsCardViewHolder(parent.context)
        }
    }

    /**
     * Adapter callback; the data for each position comes from the presenter.
     */
    override fun getCardData(position: Int): CardExtraData? {
        return presenter.getPaymentsListData(position)
    }

    /**
     * The adapter sizes the list from the presenter's total count.
     */
    override fun getItemCount(): Int {
        return presenter.getPaymentsTotalListCount()
    }

    /**
     * The view type returned here is what onCreateViewHolder maps back through
     * getPaymentsListTypeFromViewType.
     */
    override fun getItemViewType(position: Int): Int {
        return presenter.getPaymentsViewType(position)
    }

    /**
     * A guest is sent to one of two screens, with the helper choosing which lambda runs: sign-in
     * in one case, My Account in the other. Both close this activity.
     */
    override fun ifGuestUser(bundle: Bundle?) {
        FPSIIntegrationHelper.invokeEnabledAuthFlow(
                {
                    startActivity(Intent(this, SignInActivity::class.java))
                    finish()
                },
                {
                    startActivity(Intent(this, MyAccountActivity::class.java))
                    finish()
                })
    }
     /**
      * Authenticated users need no action here; the list loads through onCreate and onResume.
      */
     override fun ifAuthenticatedUser(bundle: Bundle?) {
    }

    /**
     * setContentView must run first because the synthetic view properties below read from this
     * layout. Nested scrolling and focus are turned off on the list.
     */
    private fun initializeView() {
        setContentView(R.layout.activity_payment_cards_b2b)
        paymentsRecyclerView.isNestedScrollingEnabled = false
        paymentsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager
            .VERTICAL, false)
        paymentsRecyclerView.isFocusable = false
    }

    private fun initializeOptionsMenu(menu: Menu) {
        backMenuItem = menu.findItem(R.id.home)
    }

    /**
     * The category defaults to "cc" when the extra is absent, so a plain launch opens the credit
     * card list; a launch with "gc" opens the gift card list instead.
     */
    private fun initializePresenter() {
        var paymentCategory = intent.getSerializableExtra("PaymentMethodCategory") as String?
        if(paymentCategory == null) paymentCategory =  "cc"
        presenter = PaymentCardsPresenterB2B(this, paymentCategory,
            PaymentsNetworkUtilsB2B)
    }

    /**
     * The adapter takes this activity as its owner, so all of its data and holder requests come
     * back to the overrides above.
     */
    private fun initializeAdapter() {
        val paymentsAdapter = CardBaseAdapter(this)
        paymentsRecyclerView.adapter = paymentsAdapter
    }

}

/*
 * Presents a user's saved payment cards as a paged list: a row for adding a card, one row per
 * card, and a load-more row while more pages remain. Requests go through the network utility with
 * this presenter as the coroutine scope, and their callbacks feed the process...Response methods.
 * Those methods update the cached card list and pagination info, and the view redraws from the
 * adapter queries. Clearing the page resets the page number, the cache and the dialog flag, so the
 * next response is treated as a fresh first page. The mobile wallet mode decides whether to open
 * the add screen and which dialog follows the first page.
 */
package com.garbetor.user.presenters.payment

import com.garbetor.core.analytics.PaymentCardAnalyticsLayer
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.user.activities.PaymentCardsActivity
import com.garbetor.user.contracts.payment.IAddAPaymentCardViewHolder
import com.garbetor.user.contracts.payment.ILoadMoreViewHolder
import com.garbetor.user.contracts.payment.IPaymentCardViewHolder
import com.garbetor.user.contracts.payment.PaymentCardsContract
import com.garbetor.user.model.payments.PaginationInfo
import com.garbetor.user.model.payments.PaymentCards
import com.garbetor.user.model.payments.Payments
import com.garbetor.user.utils.PaymentsNetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class PaymentCardsPresenter(
        var view: PaymentCardsContract.View,
        private val paymentsNetworkUtils: PaymentsNetworkUtils.Companion,
        private val paymentCardsAnalyticsLayer: PaymentCardAnalyticsLayer) : PaymentCardsContract.Presenter,
        CoroutineScope {

    companion object {
        const val PAGE_SIZE = 25
    }

    /**
     * Zero-based page index sent with each list request; onLoadMoreRequested advances it, and
     * failures step it back.
     */
    private var pageNumber = 0
    /**
     * Pagination info from the latest response; getPaymentCardsAdapterCount reads it to decide
     * whether a load-more row is shown.
     */
    private var paginationInfo: PaginationInfo? = null
    /**
     * Null means no first page has been taken in yet, so the next response replaces the list
     * instead of being appended.
     */
    var paymentCards: PaymentCards? = null
    /**
     * -1 means no wallet mode has been set. Mode 2 opens the add-card screen on start and may ask
     * for a default card. Modes 1 and 2 both offer the continue dialog.
     */
    private var walletMode = -1
    // Set once a default change has offered the continue dialog, so that the first page it reloads
    // does not offer it again; a cleared page resets it.
    private var continueDialogShown = false
    /**
     * Callbacks started with this presenter as scope run on the main thread under this job.
     */
    val job = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun checkGiftCardBalance() {
        view.giftCardBalancePressed()
    }

    override fun payHDCreditCard() {
        view.payHDCardPressed()
    }

    override fun changeInstantCheckoutSettings() {
        view.instantCheckoutSettingsPressed()
    }

    override fun setMobileWalletMode(mode: Int) {
        walletMode = mode
    }

    override fun onActivityCreated() {
        paymentCardsAnalyticsLayer.trackEvent("my account>my payment methods")
        // In mode 2 the add-card screen opens at once, before any card list is shown.
        if (walletMode == 2) {
            addNewPaymentCard()
        }
    }

    override fun onUserAuthenticated() {
        // Requests only when nothing is cached, so authenticating again does not reload a list
        // already on screen.
        if (paymentCards == null) {
            requestPaymentCards(false)
        }
    }

    /**
     * Deletes the card at the position provided from PaymentCards Object
     * @param cardIndex The index of card to be deleted
     */
    override fun onDeleteCardDialogConfirm(cardIndex: Int) {
        val card = paymentCards?.paymentCard?.get(cardIndex)
        // Only the analytics event depends on whether the card is the default; the delete call is
        // the same either way.
        if (card?.isDefault == true) {
            paymentCardsAnalyticsLayer.trackEvent("delete default credit card overlay")
        } else {
            paymentCardsAnalyticsLayer.trackEvent("delete credit card overlay")
        }

        // A card without a payment id cannot be deleted, so nothing is requested for it.
        card?.paymentId?.let {
            requestDeletePaymentCard(it)
        }
    }

    override fun clearPaymentCardsPage() {
        view.hidePaymentCardsList()
        paymentCards = null
        paginationInfo = null
        pageNumber = 0
        continueDialogShown = false
    }

    /**
     * Called when the more option is clicked for card at the given position in adapter
     */
    override fun onMoreOptionClick(position: Int, isPayPalAccount: Boolean) {
        view.showBottomSheetDialog(position, isPayPalAccount)
    }

    /**
     * Called when the response of deletePaymentCardAPI is received
     * @param status The deletion status received, read as a boolean
     */
    fun processDeleteCardResponse(status: String?) {
        view.hideProgressBar()
        // toBoolean accepts "true" in any letter case. Any other status, or null, only hides the
        // progress bar and leaves the list unchanged.
        if (status != null && status.toBoolean()) {
            // The list is cleared and reloaded from page 0, so positions match the server after
            // the removal.
            clearPaymentCardsPage()
            requestPaymentCards(false)
        }
    }

    /**
     * Called when the next set of payment cards is requested
     */
    override fun onLoadMoreRequested() {
        // The page is advanced before the request so the call fetches the next page; it is stepped
        // back if that request fails and reset by clearing the page.
        pageNumber++
        requestPaymentCards(true)
    }

    /**
     * Called when the response of viewpaymentcardsAPI is received
     * @param payments Object containing a list of payments card
     */
    fun processViewPaymentCardsResponse(payments: Payments?) {
        view.hideProgressBar()

        val newCards = payments?.paymentCards?.paymentCard
        if (payments == null || newCards == null) {
            // The page advanced by load-more is stepped back so the next attempt asks for it
            // again. When nothing is cached yet, the page is already 0.
            if (paymentCards != null && pageNumber > 0) pageNumber--
            view.hideProgressBar()
            view.populatePaymentCardsList()
            return
        }

        paginationInfo = payments.paginationInfo

        // First page after a clear: the list is replaced and the wallet dialogs are considered.
        if (paymentCards == null) {
            paymentCards = payments.paymentCards
            view.populatePaymentCardsList()

            // After a default change has already offered the continue dialog, it is not offered
            // again on this reload.
            if ((walletMode == 2 || walletMode == 1) && !continueDialogShown) {
                val cards = paymentCards?.paymentCard
                if (cards != null) {
                    // PBA entries are left out, so a list made only of them shows no dialog.
                    val nonPbaCards = cards.filter {
                        it.cardType != "PBA"
                    }

                    if (nonPbaCards.isNotEmpty()) {
                        val defaultNonExpiredCard = nonPbaCards.any {
                            it.isDefault == true && it.isCardExpired == false
                        }

                        // Example: any non-PBA card that is the default and not expired offers the
                        // continue dialog. If none is, only mode 2 asks the user to pick a
                        // default.
                        if (defaultNonExpiredCard) {
                            view.showContinueToMobileWalletDialog()
                        } else if (walletMode == 2) {
                            view.showSelectDefaultCardDialog()
                        }
                    }
                }
            }
        } else {
            // Later pages are appended to the cached list, and the view is told to update rather
            // than repopulate.
            paymentCards?.paymentCard?.addAll(newCards)
            view.updatePaymentCardsList()
        }
    }

    fun handleBackButtonTap() {
        val cards = paymentCards?.paymentCard

        // When no cards are cached, the elvis gives false, so the check counts as finding a
        // default.
        val hasNoDefaultCard = cards?.none {
            it.cardType != "PBA" && it.isDefault == true
        } ?: false

        // Back is passed on in mode 1, or when no non-PBA card is the default. Otherwise the tap
        // is kept by this presenter.
        if (walletMode == 1 || hasNoDefaultCard) {
            view.onBackButtonPressed()
        }
    }

    /**
     * Requests server to delete the payment card identified by the provided payment id
     * @param paymentId The PaymentId of the card to be deleted
     */
    private fun requestDeletePaymentCard(paymentId: String) {
        view.showProgressBar()
        paymentsNetworkUtils.callDeletePaymentCard(paymentId, this) { processDeleteCardResponse(it) }
    }

    /**
     * Requests server to send a list of payment cards
     */
    private fun requestPaymentCards(isLoadMore: Boolean) {
        if (view.isNetworkAvailable()) {
            // The full progress bar is shown only for a first-page load, not for load-more.
            if (!isLoadMore) {
                view.showProgressBar()
            }
            paymentsNetworkUtils.callViewPaymentCards(pageNumber, PAGE_SIZE, this)
            { processViewPaymentCardsResponse(it) }
        } else {
            // Without a network, the page advanced by load-more is stepped back. The list is
            // repopulated so any load-more row is redrawn.
            if (isLoadMore) pageNumber--
            view.showNetworkError()
            view.hideProgressBar()
            view.populatePaymentCardsList()
        }
    }

    override fun addNewPaymentCard() {
        if (!view.isNetworkAvailable()) {
            view.showNetworkError()
        } else {
            view.navigateToAddPaymentCardActivity()
            paymentCardsAnalyticsLayer.trackEvent("add credit card overlay")
        }
    }

    override fun editPaymentCard(cardIndex: Int) {
        if (!view.isNetworkAvailable()) {
            view.showNetworkError()
            return
        }

        val card = paymentCards?.paymentCard?.get(cardIndex)
        view.navigateToEditPaymentCardActivity(card)
    }

    override fun deletePaymentCard(cardIndex: Int, isPayPalAccount: Boolean) {
        if (!view.isNetworkAvailable()) {
            view.showNetworkError()
            return
        }

        view.showDeleteCardDialog(cardIndex, isPayPalAccount)
    }

    override fun alterDefaultSelection(cardIndex: Int) {
        if (!view.isNetworkAvailable()) {
            view.showNetworkError()
            return
        }

        val card = paymentCards?.paymentCard?.get(cardIndex)

        // The card is marked default before the server answers. It is reverted and the list
        // refreshed only when the update comes back null.
        if (card != null && card.isDefault == false) {
            card.isDefault = true
            view.showSetDefaultPaymentCardProgressDialog()

            paymentsNetworkUtils
                    .callUpdatePaymentCard(card, this) {
                        if (it == null) {
                            card.isDefault = false
                            view.updatePaymentCardsList()
                        }
                        processUpdatePaymentsResponse(it)
                    }
        }
    }

    /**
     * Called when the response to updatepaymentcardsAPI is received
     * @param payments Object containing an updated Payments object
     */
    fun processUpdatePaymentsResponse(payments: Payments?) {
        view.hideSetDefaultProgressDialog()
        if (payments != null) {
            clearPaymentCardsPage()

            // The continue dialog is shown here in any wallet mode, and the flag stops the
            // reload's first page from showing it a second time.
            if (walletMode != -1) {
                view.showContinueToMobileWalletDialog()
                continueDialogShown = true
            }
            requestPaymentCards(false)
        }
    }

    override fun getPaymentCardsAdapterCount(): Int {
        val currentPage = paginationInfo?.pageNumber?.toInt() ?: 0
        val totalPages = paginationInfo?.totalPages?.toInt() ?: 0

        // Example: page 0 of 3 gives 2 rows (add and load more), while the last page gives 1. With
        // 25 cached cards that is 27 or 26. Cards are counted only when totalPages is not 0.
        var count = if (currentPage < totalPages - 1) 2 else 1

        if (totalPages != 0)
            count += paymentCards?.paymentCard?.size ?: 0

        return count
    }

    // View types: 1 = add a card, 0 = payment card, 2 = load more
    override fun getPaymentCardsItemViewType(position: Int): Int {
        when {
            position == 0 -> {
                AppLogger.d(PaymentCardsPresenter::class.java.simpleName, "CardType at $position is TYPE_ADD_A_CARD")
                return PaymentCardsActivity.TYPE_ADD_A_CARD
            }
            // Row 0 is the add row, so positions 1 through the list size are cards, and any later
            // row is load-more.
            position <= paymentCards?.paymentCard?.size ?: 0 -> {
                AppLogger.d(PaymentCardsPresenter::class.java.simpleName, "CardType at $position is TYPE_PAYMENCARD")
                return PaymentCardsActivity.TYPE_PAYMENT_CARD
            }
            else -> {
                AppLogger.d(PaymentCardsPresenter::class.java.simpleName, "CardType at $position is TYPE_LOAD_MORE")
                return PaymentCardsActivity.TYPE_LOAD_MORE
            }
        }
    }

    override fun isPayPalAccount(position: Int): Boolean {
        val card = paymentCards?.paymentCard?.get(position)

        // The "PBA" card type is what the list treats as a PayPal account.
        return card?.cardType == "PBA"
    }

    fun hasExpiryMonthAndYear(cardType: String): Boolean {
        // The two card types supplied by the view have no expiry date shown; every other type
        // does.
        return !(cardType == view.homeDepotCommercialCardType
                || cardType == view.homeDepotConsumerCardType)
    }

    override fun onBindPaymentCardAtPosition(holder: IPaymentCardViewHolder, position: Int) {
        val card = paymentCards?.paymentCard?.get(position)
        card?.let {
            it.cardType.let { cardType ->
                if (cardType == "PBA") {
                    // A PBA row is bound only when both its nickname and its PayPal account id are
                    // present.
                    it.cardNickName?.let { cardNickName ->
                        it.paypalAccountId?.let { paypalAccountId ->
                            holder.isPayPalAccount(cardNickName, paypalAccountId)
                        }
                    }
                } else {
                    if (!it.cardNickName.isNullOrEmpty()) {
                        it.cardNickName?.let { cardNickName -> holder.setCardTitle(cardNickName) }
                    } else {
                        // Without a nickname, the title is hidden and the number and expiry are
                        // realigned to fill its space.
                        holder.hideCardTitle()
                        holder.alterAlignmentOfCardNumberAndExpiry()
                    }
                    it.cardNumberLast4?.let { holder.setCardNumberLast4(it) }

                    it.billingAddress?.postalDetails?.addressLine1?.let { holder.setAddressLine1(it) }

                    it.billingAddress?.postalDetails?.addressLine2?.let { holder.setAddressLine2(it) }

                    it.billingAddress?.postalDetails?.let { addressLine3 ->
                        var addressLine3String: String
                        // The third address line joins city, state and zip code, for example
                        // "City, ST 12345".
                        addressLine3String = "" + addressLine3.city + ", " + addressLine3.state + " " + addressLine3.zipCode
                        addressLine3String.let { holder.setAddressLine3(addressLine3String) }
                    }

                    AppLogger.d(PaymentCardsPresenter::class.java.simpleName, "Cardtype is " + it.cardType)
                    // A null card type is passed on as an empty string.
                    if (hasExpiryMonthAndYear(cardType ?: "")) {
                        // Only the last two digits of the year are kept, so month "05" with year
                        // "2027" shows "05/27".
                        holder.setExpiryMonthYear("${it.cardExpiryMonth}/${it.cardExpiryYear?.substring(2)}")
                    } else {
                        holder.hideExpiryFields()
                    }


                    if (it.isDefault == true) {
                        holder.setAsDefault()
                    }

                    it.cardType?.let {

                        holder.setCardImage(view.getPaymentCardsResourceID(it))
                    }
                }

            }

        }
    }

    override fun onBindAddAPaymentCardAtPosition(holder: IAddAPaymentCardViewHolder, position: Int) {
        // The empty-list description is set when no cards are cached or the list is empty.
        if (paymentCards?.paymentCard?.isEmpty() ?: true) {
            holder.setSavedCreditCardDescription(view.getSavedCardDescriptionEmptyList())
        }
    }

    override fun onBindLoadMoreAtPosition(holder: ILoadMoreViewHolder, position: Int) {
        // Binding the load-more row is what starts its request.
        holder.makeRequest()
    }
}

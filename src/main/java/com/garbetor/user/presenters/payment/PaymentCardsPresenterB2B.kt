/*
 * Loads the business payment methods of one category a page at a time through the network utility,
 * within a main-thread scope. Each answer updates the shared list and the server's total count,
 * and the adapter queries derive their rows from those two values. A reset starts again at page 0
 * and bumps a generation counter, so an answer from before the reset is dropped. Destroying the
 * view cancels the scope and drops the view, so later callbacks change nothing on screen.
 */
package com.garbetor.user.presenters.payment

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.contracts.payment.PaymentCardsContractB2B
import com.garbetor.user.data.payments.NoPaymentsItemData
import com.garbetor.user.data.payments.PaymentsItemData
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.model.payments.PaymentCardB2B
import com.garbetor.user.utils.PaymentsListType
import com.garbetor.user.utils.PaymentsNetworkUtilsB2B
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

private const val PAYMENTS_PAGE_SIZE = 25

/**
 * The business payments screen: the header, then the payment methods of the category a page at a time (or the row
 * saying there are none), then a row that fetches the next page while there is one.
 */
class PaymentCardsPresenterB2B(private var view: PaymentCardsContractB2B.View?, private val paymentMethod: String,
                               private val networkUtils: PaymentsNetworkUtilsB2B) : PaymentCardsContractB2B.Presenter {

    /**
     * Cancelled in viewDestroyed; network calls and their callbacks are started in this scope.
     */
    private val scope = MainScope()
    private val payments = mutableListOf<PaymentCardB2B>()
    /**
     * Total reported by the server; while the list holds fewer than this, a fetch row is shown and
     * more can be requested.
     */
    private var totalCount = 0
    /**
     * Stays false until the first reset page arrives; until then the list reports no rows.
     */
    private var loaded = false
    /**
     * Blocks a second load-more while one is pending; a reset clears it.
     */
    private var fetching = false
    /** Counts the resets, so that the answer of a page asked for before one is dropped. */
    private var generation = 0

    /**
     * The method code picks the row type for payment rows; an unknown code falls back to the
     * credit card type.
     */
    private val listType: PaymentsListType = when (paymentMethod) {
        "gc" -> PaymentsListType.PAYMENT_GC
        "pgc" -> PaymentsListType.PAYMENT_PGC
        "ck" -> PaymentsListType.PAYMENT_CA
        "kt" -> PaymentsListType.PAYMENT_KT
        "pba" -> PaymentsListType.PAYMENT_PBA
        else -> PaymentsListType.PAYMENT_CC
    }

    override fun viewCreated() {
        view?.setPaymentsListVisibility(false)
        view?.setPaymentsProgressBarVisibility(true)
    }

    override fun viewDestroyed() {
        scope.cancel()
        view = null
    }

    override fun backPressed() {
        view?.onBackPressed()
    }

    override fun resetAndUpdatePaymentsList() {
        // Bumping the generation makes any pending answer be ignored. The current rows stay until
        // the new page 0 arrives.
        generation++
        fetching = false
        fetchPage(0, true)
    }

    override fun fetchMorePayments() {
        if (!fetching && payments.size < totalCount) {
            // The page index comes from the count already held. Example: 50 loaded gives page 2,
            // which assumes every earlier page was full.
            fetchPage(payments.size / PAYMENTS_PAGE_SIZE, false)
        }
    }

    private fun fetchPage(pageNumber: Int, reset: Boolean) {
        val asked = generation
        fetching = true
        networkUtils.callViewPayments(paymentMethod, pageNumber, PAYMENTS_PAGE_SIZE, scope) { answer ->
            if (asked != generation) return@callViewPayments
            fetching = false
            view?.setPaymentsProgressBarVisibility(false)
            if (answer == null) {
                // On failure the list is kept, and fetching is already false, so the same page can
                // be asked for again.
                view?.showInfoDialog("We couldn't load your payment methods. Please try again.")
                return@callViewPayments
            }
            // Each answer also sets the enabled business permissions.
            B2BPermissionsManager.setEnabledPermissions(answer.permissions)
            val page = answer.payments.orEmpty()
            // Taken before totalCount changes, so it tells whether a fetch row was on screen
            // before this page.
            val hadMore = payments.size < totalCount
            totalCount = answer.totalCount
            if (reset) {
                payments.clear()
                payments.addAll(page)
                loaded = true
                view?.setPaymentsListVisibility(true)
                view?.updatePaymentsList()
                view?.setPaymentsListViewToTop()
            } else {
                // Row 0 is the header. Example: with 25 loaded, the new rows start at position 26,
                // where the fetch row stood. If this page reaches the total, that row is removed
                // before the range is inserted.
                val start = 1 + payments.size
                payments.addAll(page)
                if (hadMore && payments.size >= totalCount) view?.removePaymentsListItem(start)
                view?.insertPaymentsListRange(start, page.size)
            }
        }
    }

    override fun getPaymentMethod(): String = paymentMethod

    override fun getPaymentListType(): PaymentsListType = listType

    override fun getPaymentsTotalListCount(): Int = if (!loaded) 0 else
        1 + (if (payments.isEmpty()) 1 else payments.size) + (if (payments.size < totalCount) 1 else 0)

    private fun rowType(position: Int): PaymentsListType? = when {
        // Positions outside the current row count map to null, which becomes view type -1.
        position < 0 || position >= getPaymentsTotalListCount() -> null
        position == 0 -> PaymentsListType.HEADER
        payments.isEmpty() -> PaymentsListType.NO_PAYMENTS
        position <= payments.size -> listType
        else -> PaymentsListType.FETCH_PAYMENTS
    }

    /**
     * The view type is the enum ordinal, which getPaymentsListTypeFromViewType reverses.
     */
    override fun getPaymentsViewType(position: Int): Int = rowType(position)?.ordinal ?: -1

    override fun getPaymentsListTypeFromViewType(viewType: Int): PaymentsListType? = PaymentsListType.values().getOrNull(viewType)

    override fun getPaymentsListData(position: Int): CardExtraData? = when (rowType(position)) {
        null -> null
        PaymentsListType.NO_PAYMENTS -> NoPaymentsItemData(paymentMethod)
        // The header and fetch rows carry this presenter with no payment.
        PaymentsListType.HEADER, PaymentsListType.FETCH_PAYMENTS -> PaymentsItemData(this, null)
        else -> PaymentsItemData(this, payments[position - 1])
    }

    override fun hasAuthorizedPayments(): Boolean = payments.any { it.isAuthorized }

    override fun addPaymentPressed() {
        view?.displayAddEditPaymentActivity(null)
    }

    override fun managePaymentPressed(payment: PaymentCardB2B) {
        view?.displayManageCardsActivity(payment, payment.text2ConfirmNumber, paymentMethod)
    }

    override fun setupAuthorizationPressed(payment: PaymentCardB2B) {
        view?.displaySetupAuthorizationActivity(payment)
    }

    override fun stopAllAuthorizationsPressed() {
        view?.displayStopAllAuthorizationsDialog()
    }

    override fun stopAllAuthorizationsConfirmationPressed() {
        networkUtils.callStopAllAuthorizations(scope) { answer ->
            if (answer == null) {
                view?.showInfoDialog("We couldn't stop the authorizations. Please try again.")
            } else {
                view?.stopAllAuthorizationsSuccess()
            }
        }
    }
}

/*
 * Drives a paged payment-card picker for choosing a new instant-checkout default card. Pages are
 * fetched on this main-dispatcher scope through PaymentsNetworkUtils, turned into
 * PaymentCardItemData rows off the main thread, and appended to the repository. The repository
 * holds the list, the pagination info, and both the current and the newly chosen default. Row
 * callbacks route back into onEditPaymentClicked and onPaymentItemSelected. onSelectClicked hands
 * the chosen card to the view to save.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.contracts.ChoosePaymentMethodContract
import com.garbetor.user.instantcheckout.data.repository.ChoosePaymentMethodDataRepository
import com.garbetor.user.model.payments.PaginationInfo
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.utils.PaymentsNetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ChoosePaymentMethodPresenter(
    val view: ChoosePaymentMethodContract.View,
    val repository: ChoosePaymentMethodDataRepository
) : ChoosePaymentMethodContract.Presenter, CoroutineScope {

    /**
     * Holds only the most recent fetch, so onViewDestroyed cancels just that one.
     */
    private var job: Job? = null
    /**
     * Launched coroutines start on the main dispatcher, so the view calls in fetchData run on the
     * UI thread.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    override fun onViewCreated() {
        view.initView()
        fetchData()
    }

    override fun onViewDestroyed() {
        job?.cancel()
    }

    override fun resumeAfterAddOrEdit() {
        // prepareData appends from the current list size, so without clearing, a refetched page 0
        // would be added after the old rows.
        repository.clearPayments()
        fetchData()
    }

    override fun onLoadMoreTriggered() {
        // A null next page means nothing more to load, so no fetch starts.
        repository.nextPageToFetch()?.let { fetchData(it) }
    }

    override fun onAddNewPaymentClicked() {
        view.showAddPayment()
    }

    override fun onSelectClicked() {
        if (repository.newInstantCheckoutDefaultPayment != null ||
            repository.currentInstantCheckoutDefaultPayment != null
        ) {
            view.hideErrorView()
            view.save(
                repository.newInstantCheckoutDefaultPayment ?: return view.finishActivity(),
                repository.paginationInfo?.totalNumberOfRecords?.toInt() ?: 0
            )
        } else {
            view.showErrorView()
        }
    }

    override fun onEditPaymentClicked(position: Int) {
        view.showEditPayment(repository.getPaymentCard(position))
    }

    override fun onPaymentItemSelected(position: Int) {
        // The default flag set below lands on this copy, which then becomes the pending selection.
        repository.getPaymentCard(position).copy().apply {
            // Tapping the current default undoes a pending choice by moving the selection mark
            // back; with no pending choice the tap does nothing.
            if (this.paymentId == repository.currentInstantCheckoutDefaultPayment?.paymentId) {
                if (repository.newInstantCheckoutDefaultPayment != null) {
                    repository.swapPaymentSelection(
                        repository.newInstantCheckoutDefaultPayment?.paymentId, paymentId
                    )
                    repository.newInstantCheckoutDefaultPayment = null // select current default
                    view.updateView()
                }
            } else if (paymentId != repository.newInstantCheckoutDefaultPayment?.paymentId) {
                repository.swapPaymentSelection(
                    repository.newInstantCheckoutDefaultPayment?.paymentId
                        ?: repository.currentInstantCheckoutDefaultPayment?.paymentId, paymentId
                )
                this.instantCheckoutDefault = true
                repository.newInstantCheckoutDefaultPayment = this
                view.updateView()
            }
        }
    }

    /**
     * Only page 0 shows and hides the progress dialog, so later pages load silently; any exception
     * just hides the dialog and leaves the list unchanged.
     */
    private fun fetchData(pageNumber: Int = 0) {
        job = launch {
            try {
                view.run {
                    if (pageNumber == 0) {
                        showProgressDialog()
                    }
                    val paymentsResponse = PaymentsNetworkUtils.getPaymentCards(pageNumber, PAGE_SIZE)
                    // Row building runs on Dispatchers.Default, and updateView waits until it
                    // returns.
                    withContext(Dispatchers.Default) {
                        prepareData(
                            paymentsResponse?.paymentCards?.paymentCard,
                            paymentsResponse?.paginationInfo
                        )
                    }
                    if (pageNumber == 0) {
                        hideProgressDialog()
                    }
                    updateView()
                }
            } catch (e: Exception) {
                view.hideProgressDialog()
            }
        }
    }

    /**
     * Positions continue from the stored list size: with 25 cards held, the next page's first card
     * gets position 25. Null payments add no rows, but paginationInfo is still replaced.
     */
    internal fun prepareData(payments: ArrayList<PaymentCard>?, paginationInfo: PaginationInfo?) {
        repository.apply {
            this.paginationInfo = paginationInfo
            sizeOfCurrentPaymentCardList().run {
                payments?.forEachIndexed { index, paymentCard ->
                    addPaymentCardItem(
                        PaymentCardItemData(
                            editAction = this@ChoosePaymentMethodPresenter::onEditPaymentClicked,
                            makeSelection = this@ChoosePaymentMethodPresenter::onPaymentItemSelected,
                            paymentCard = paymentCard,
                            position = this + index
                        )
                    )
                }
            }
        }
    }
}

// region Logging
private const val TAG = "ChoosePaymentMethodPresenter"
// endregion

private const val PAGE_SIZE: Int = 25

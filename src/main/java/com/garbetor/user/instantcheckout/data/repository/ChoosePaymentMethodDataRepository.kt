/*
 * Holds the loaded payment cards for a paged choose-payment-method list and maps list positions to
 * rows. Position 0 is a header, positions 1..n are cards, and any later position is the load-more
 * row. addPaymentCardItem rewrites each card's instantCheckoutDefault flag according to the
 * remembered current and new instant-checkout choices. swapPaymentSelection moves that flag
 * between loaded cards. headerData and loadMoreData are lateinit and must be set before
 * getCardData returns them.
 */
package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.data.LoadMoreItemData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.model.payments.PaginationInfo
import com.garbetor.user.model.payments.PaymentCard

class ChoosePaymentMethodDataRepository {

    private val paymentCardList = mutableListOf<PaymentCardItemData>()
    var paginationInfo: PaginationInfo? = null
    var currentInstantCheckoutDefaultPayment: PaymentCard? = null
    var newInstantCheckoutDefaultPayment: PaymentCard? = null

    lateinit var headerData: SectionHeaderItemData
    lateinit var loadMoreData: LoadMoreItemData

    fun addPaymentCardItem(paymentCardItemData: PaymentCardItemData) {
        when{
            // With nothing remembered, the first server-flagged card becomes the current choice.
            // Every later card then takes the next branch, which clears other server flags.
            currentInstantCheckoutDefaultPayment == null && newInstantCheckoutDefaultPayment == null -> {
                if (paymentCardItemData.paymentCard.instantCheckoutDefault == true) {
                    currentInstantCheckoutDefaultPayment = paymentCardItemData.paymentCard.copy()
                }
            }
            // The flag is cleared, then set again only where paymentId matches the remembered
            // current card.
            currentInstantCheckoutDefaultPayment != null && newInstantCheckoutDefaultPayment == null -> {
                if(paymentCardItemData.paymentCard.instantCheckoutDefault == true ) {
                    paymentCardItemData.paymentCard.instantCheckoutDefault = false
                }
                if(currentInstantCheckoutDefaultPayment?.paymentId == paymentCardItemData.paymentCard.paymentId) {
                    paymentCardItemData.paymentCard.instantCheckoutDefault = true
                }
            }
            // Unlike the other branches, a server-set flag on a non-matching card is kept here.
            // Only the card matching the new choice is additionally flagged.
            currentInstantCheckoutDefaultPayment == null && newInstantCheckoutDefaultPayment != null -> {
                if(newInstantCheckoutDefaultPayment?.paymentId == paymentCardItemData.paymentCard.paymentId) {
                    paymentCardItemData.paymentCard.instantCheckoutDefault = true
                }
            }
            // The new choice wins. On a match, the stored copy is replaced with the freshly loaded
            // card, flag set.
            currentInstantCheckoutDefaultPayment != null && newInstantCheckoutDefaultPayment != null -> {
                if(paymentCardItemData.paymentCard.instantCheckoutDefault == true) {
                    paymentCardItemData.paymentCard.instantCheckoutDefault = false
                }
                if(newInstantCheckoutDefaultPayment?.paymentId == paymentCardItemData.paymentCard.paymentId) {
                    paymentCardItemData.paymentCard.instantCheckoutDefault = true
                    newInstantCheckoutDefaultPayment = paymentCardItemData.paymentCard.copy()
                }
            }
        }
        paymentCardList.add(paymentCardItemData)
    }

    /**
     * The index is into the card list itself, without the header offset used by getCardData.
     */
    fun getPaymentCard(position: Int) = paymentCardList[position].paymentCard

    /**
     * Only the list is cleared. Pagination and both remembered choices persist across a reload.
     */
    fun clearPayments() {
        paymentCardList.clear()
    }

    fun sizeOfCurrentPaymentCardList() = paymentCardList.size

    /**
     * For each non-null id, only the first card with that paymentId is changed. A null id leaves
     * that side alone.
     */
    fun swapPaymentSelection(currentSelectedPaymentId: String?, newSelectedPaymentId: String?) {
        if(currentSelectedPaymentId != null)
            paymentCardList
                .firstOrNull{ it.paymentCard.paymentId == currentSelectedPaymentId }
                ?.paymentCard?.instantCheckoutDefault = false

        if(newSelectedPaymentId != null) paymentCardList.firstOrNull{ it.paymentCard.paymentId == newSelectedPaymentId }
                ?.paymentCard?.instantCheckoutDefault = true
    }
    /**
     * Example: pageNumber 1 with totalPages 4 gives 2, and pageNumber 4 gives null. Missing
     * pagination makes both values -1, so the result is null.
     */
    fun nextPageToFetch(): Int? {
        val current = paginationInfo?.pageNumber?.toInt() ?: -1
        val total = paginationInfo?.totalPages?.toInt() ?: -1
        return if (current < total) {
            current + 1
        } else {
            null
        }
    }

    fun getItemCount(): Int {
        // The +1 is the header. Example: 20 cards loaded with 21 records gives 22 rows, since one
        // more row is added for load-more.
        var count = paymentCardList.size + 1
        val totalRecords = paginationInfo?.totalNumberOfRecords?.toInt() ?: 0
        // one extra row for "load more" while records remain unfetched
        if(totalRecords > paymentCardList.size) {
            count++
        }
        return count
    }

    // 1 = header, 2 = payment card, 3 = load more
    fun getItemType(position: Int) : Int {
        val paymentCardListSize = paymentCardList.size
        // Positions above the card count, and negatives, map to 3.
        val type =  when(position) {
            0 -> 1
            in (1..paymentCardListSize) -> {
                2
            }
            else -> 3
        }
        return type
    }

    fun getCardData(position: Int): CardExtraData {
        val paymentCardListSize = paymentCardList.size
        return when(position) {
            0 -> {
                headerData
            }
            in (1..paymentCardListSize) -> {
                // The minus one skips the header row.
                paymentCardList[position-1]
            }
            else -> {
                loadMoreData
            }
        }
    }
}

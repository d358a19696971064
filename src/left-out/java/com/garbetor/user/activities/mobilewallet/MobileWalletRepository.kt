/*
 * Pages through the user's saved payment cards and returns the first one marked default and not
 * expired as Result.Success. Each page is fetched with the customer account id and auth token from
 * UserSession, a URL built by Environment and an awaited Retrofit call. Cards from all pages are
 * gathered so that, after the last page with no match, the failure can be classified by a
 * companion code. A missing URL or a failed call returns API_ERROR at once.
 */
package com.garbetor.user.activities.mobilewallet

import com.garbetor.Environment
import com.garbetor.core.network.Result
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.model.payments.PaymentCards
import com.garbetor.user.model.payments.Payments
import com.garbetor.user.network.PaymentsWebInterface
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * Loads the user's saved payment cards page by page and looks for the default, unexpired one.
 */
class MobileWalletRepository {

    /**
     * Codes passed as the second argument of Result.Error, plus the pageSize value sent with every
     * request.
     */
    companion object {
        const val PAGE_SIZE = 25
        const val NO_SAVED_CARDS = "2"
        const val NO_DEFAULT_CARD = "3"
        const val EXPIRED_CARD = "5"
        const val API_ERROR = "4"
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun getDefaultCard(coroutineScope: CoroutineScope): Result<PaymentCard> {
        // A totalPaginationPages of -1 marks that no page has been read yet, which lets the first
        // pass run; the pre-increment in the loop makes the first request for page 0.
        var totalPaginationPages = -1
        var pageNumber = -1
        val finalPaymentsResponse = Payments()
        finalPaymentsResponse.paymentCards = PaymentCards(paymentCard = arrayListOf())
        while (++pageNumber < totalPaginationPages || totalPaginationPages == -1) {
            val params = HashMap<String, String>().apply {
                put(
                    "userId",
                    UserSession.getInstance().customerAccountId
                )
                put("pageNumber", pageNumber.toString())
                put("pageSize", PAGE_SIZE.toString())
            }

            val completeUrl = Environment.getInstance().getCompleteUrl(
                "PaymentCards",
                params,
                1
            )

            if (completeUrl != null) {
                var response: Response<Payments>? = null
                try {
                    val paymentsWebInterface = RetrofitFactory.defaultBuilderWithoutServerErrorHandling(
                        PaymentsWebInterface::class.java
                    )
                    response = paymentsWebInterface.getPaymentCards(
                        completeUrl,
                        UserSession.getInstance().authToken
                    ).await()
                } catch (e: Throwable) {
                    // The error is logged under the coroutine scope's class name; response stays
                    // null, so this page ends in API_ERROR below.
                    AppLogger.e(coroutineScope.javaClass.simpleName, e.message.toString())
                }
                if (response != null) {
                    var responseBody: Payments? = null
                    // A non-successful response leaves responseBody null and totalPaginationPages
                    // unchanged; on the first page it is still -1, so the last-page check below
                    // ends the search.
                    if (response.isSuccessful) {
                        responseBody = response.body()
                    }
                    if (responseBody != null) {
                        // A missing totalPages counts as 0, so the page just read is treated as
                        // the last one.
                        totalPaginationPages = if (responseBody.paginationInfo?.totalPages != null) {
                            responseBody.paginationInfo?.totalPages.orEmpty()
                        } else {
                            "0"
                        }.toInt()
                        responseBody.paymentCards?.paymentCard?.let {
                            finalPaymentsResponse.paymentCards?.paymentCard?.addAll(
                                it
                            )
                        }
                        // Only the current page is searched; a null isDefault or isCardExpired
                        // never matches, and a match returns at once without fetching further
                        // pages.
                        val defaultCard =
                            responseBody.paymentCards?.paymentCard?.firstOrNull { paymentCard ->
                                paymentCard.isDefault == true && paymentCard.isCardExpired == false
                            }

                        defaultCard?.let {
                            return Result.Success(it)
                        }
                    }
                    // True once the page just read is the last; for totalPages 3 that happens
                    // after page 2 (2 + 1 >= 3).
                    if (pageNumber + 1 >= totalPaginationPages) {
                        val filteredCards =
                            finalPaymentsResponse.paymentCards?.paymentCard?.filter { card ->
                                card.cardType != "PBA"
                            }
                        // Cards of type "PBA" are left out. Any default card with isCardExpired
                        // false has already returned, so a remaining default card, even one with a
                        // null isCardExpired, gives EXPIRED_CARD; other cards give
                        // NO_DEFAULT_CARD, and none gives NO_SAVED_CARDS.
                        return if (filteredCards != null && filteredCards.isNotEmpty() && filteredCards.any { it.isDefault == true }) {
                            Result.Error(Exception(""), EXPIRED_CARD)
                        } else if (filteredCards != null && filteredCards.isNotEmpty()) {
                            Result.Error(Exception(""), NO_DEFAULT_CARD)
                        } else {
                            Result.Error(Exception(""), NO_SAVED_CARDS)
                        }
                    }
                } else {
                    return Result.Error(Exception(""), API_ERROR)
                }
            } else {
                return Result.Error(Exception(""), API_ERROR)
            }
        }
        return Result.Error(Exception(""), API_ERROR)
    }
}

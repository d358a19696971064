/*
 * Loads and runs the buy-it-again card. bindData asks the repository for recently purchased item
 * ids, then fetches product info for at most ten of them, and either gives the list to the view or
 * hides the card. Tap handlers mostly forward to the view. Non-appliance add-to-cart goes through
 * the repository in a coroutine tagged with this presenter's hash, and its result returns later as
 * an event that is acted on only if the hash matches. Coroutines run on the main dispatcher under
 * one shared job.
 */
package com.garbetor.core.views.cards.buyitagain

import com.akamai.botman.CYFMonitor
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.network.Result
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphplp.cards.sku.PLPProductGraph
import com.garbetor.user.model.UserSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BuyItAgainCardPresenter(
    val view: BuyItAgainCardContract.View,
    val repository: BuyItAgainCardRepository
) : CoroutineScope, BuyItAgainCardContract.Presenter {

    private var data: BuyItAgainCardExtraData? = null
    /**
     * Fixed at construction from this presenter's hashCode and sent with non-appliance add-to-cart
     * requests. onAddToCartResponseReceived drops any event with a different hash, so a response
     * updates only the card that asked.
     */
    internal val requestHash = hashCode()
    private val job: CompletableJob = Job()
    /**
     * Every launch here is a child of job and resumes on the main thread, so view calls after a
     * suspension stay on the UI thread, and cancelling job cancels them all.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    override fun bindData(cardData: BuyItAgainCardExtraData?) {
        data = cardData
        launch {
            // Sensor data is read fresh on each bind and sent with the id lookup.
            val sensorData = CYFMonitor.getSensorData()
            // The pair's second element is the months constant negated, which gives -6 with its
            // current value.
            val ItemIdListResult = repository.getItemIdList(
                Pair(2, -NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES),sensorData)
            // A failed lookup, or a null or empty id list, hides the card without fetching any
            // product info.
            when {
                ItemIdListResult is Result.Success && !ItemIdListResult.data.isNullOrEmpty() -> {
                    val ItemIds = ItemIdListResult.data
                    // Caps the fetch at MAX_NUMBER_OF_ITEMS_TO_BE_SHOWN: 14 ids fetch 10 and 3 ids
                    // fetch 3. The full id list is still passed along.
                    val numberOfItemsToFetch = if (ItemIds.size > MAX_NUMBER_OF_ITEMS_TO_BE_SHOWN)
                        MAX_NUMBER_OF_ITEMS_TO_BE_SHOWN
                    else ItemIds.size
                    val result = repository.getProductInfo(ItemIds, numberOfItemsToFetch)
                    if (result is Result.Success && !result.data.isNullOrEmpty()) {
                        view.loadData(result.data)
                    } else {
                        view.hideCard()
                    }
                }
                else -> view.hideCard()
            }
        }
    }

    override fun onAddToCartResponseReceived(event: AddToCartReceivedEvent) {
        if (requestHash != event.hashcode) {
            AppLogger.d("HASH", "Different hash")
            return
        }
        val addToCartData = event.addToCartData
        val skuId = event.itemId
        // The status is compared case-insensitively. A null addToCartData or status goes to the
        // failure branch, which then shows a null message.
        if ("SUCCESS".equals(addToCartData?.status, ignoreCase = true)) {
            view.provideHapticFeedback()
            view.updateAddToCartButton(skuId, true)
            view.trackBIAAddToCartAnalytics(event)
            // The extra notice appears only on success, and only when the event's
            // preferredFulfilmentType flag is false.
            if (!event.preferredFulfilmentType) view.showCheckCartForOptionsMessage()
        } else {
            view.updateAddToCartButton(skuId, false)
            view.showFeedbackMessageToUser(addToCartData?.message)
        }
    }

    override fun onItemClicked(plpProduct: PLPProductGraph, displayPosition: Int) {
        view.launchPIP(plpProduct, displayPosition)
    }

    override fun onViewAllCTAClicked() {
        // View-all opens only when the repository holds a non-empty id string and a positive
        // total, but the click is tracked either way.
        if (repository.itemIdString.isNotEmpty() && repository.totalNumberOfItems > 0) {
            view.launchViewAll(repository.itemIdString, repository.totalNumberOfItems)
        }
        view.trackViewAllClickedAnalytics()
    }

    override fun onViewCartCTAClicked() {
        view.launchCart()
    }

    override fun onAddToListCTAClicked(plpProduct: PLPProductGraph) {
        view.launchAddToListView(plpProduct)
    }

    override fun onAddToCartClicked(plpProduct: PLPProductGraph, position: Int) {
        // A product with no itemId is ignored. Inside run, this is the item id.
        plpProduct.itemId?.run {
            when {
                // Major appliances use a separate repository call that is made directly rather
                // than in a coroutine, and without requestHash.
                plpProduct.productType == "MAJOR_APPLIANCE" -> {
                    repository.addApplianceToCart(this)
                }
                else -> {
                    // The product's inventory store, when set, replaces the store record id from
                    // the session; the postal code always comes from the session.
                    launch {
                        repository.addOtherProductTypesToCart(
                            this@run,
                            plpProduct.inventorystore ?: UserSession.getInstance().currentStoreVO.recordId,
                            UserSession.getInstance().currentStoreVO.postalCode,
                            requestHash
                        )
                    }
                }
            }
        }
    }
}
/**
 * Upper bound on how many products bindData asks the repository for.
 */
const val MAX_NUMBER_OF_ITEMS_TO_BE_SHOWN = 10
/**
 * bindData negates this and sends it as the second element of the lookup pair.
 */
const val NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES = 6

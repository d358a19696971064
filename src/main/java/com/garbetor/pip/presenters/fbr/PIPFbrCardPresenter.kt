package com.garbetor.pip.presenters.fbr

import com.garbetor.core.utils.logging.l
import com.garbetor.pip.contracts.fbr.PIPFbrCardContract
import com.garbetor.pip.data.fbr.FbrItem
import com.garbetor.pip.data.fbr.FbrItemContainer
import com.garbetor.pip.events.FbrReceivedEvent
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import de.greenrobot.event.EventBus

const val MINIMUM_ITEM_COUNT = 2
const val FEATURE_MODEL: String = "model1"
const val PRODUCT_MODEL: String = "model1"
const val REQUIRES_ANCHOR_ITEM: Boolean = true
const val ANCHOR_SKU_IS_FIRST: Boolean = true

/**
 *
 * [PIPFbrCardPresenter] is a [PIPFbrCardContract.Presenter] for [PIPFbrCardContract]
 *
 *
 */
class PIPFbrCardPresenter(private val view: PIPFbrCardContract.View): PIPFbrCardContract.Presenter {

    /**
     * The list of FbrItems available. Initially empty until FbrItems are fetched
     */
    private val fbrList = ArrayList<FbrItemContainer>()

    override fun bindData(cardData: PIPRecommendationsItemData?) {
        cardData?.itemId?.apply {
            // Registration for events only happens when the request was issued; otherwise the card
            // is hidden at once.
            if (fetchRecommendations(this)) {
                registerForEvents()
                setProgressVisibility(true)
            }
            else {
                l.e(this@PIPFbrCardPresenter.javaClass.simpleName, " unable to make product feature recommendations request, unable to display anything.")
                view.hideCard()
            }
        } ?:run {
            l.e(this@PIPFbrCardPresenter.javaClass.simpleName, " No product id provided, unable to display anything.")
            view.hideCard()
        }
    }

    override fun unbindData() {
        unregisterForEvents()
    }

    override fun getFbrItem(position: Int): FbrItemContainer? {
        return if (position in 0 until fbrList.size) {
            fbrList[position]
        } else {
            null
        }
    }

    override fun getFbrListCount() : Int {
        return fbrList.size
    }

    /**
     * Receives [FbrReceivedEvent] to populate the card with its results.
     */
    fun onEventMainThread(event: FbrReceivedEvent) {
        // The request is tagged with hashCode(), so events for other presenters' requests are
        // ignored.
        if (event.hashCode != hashCode()) {
            return //Only handle events for requests made by this presenter.
        }
        populateFbrItems(event.itemId, event.fbrItems)
    }

    /**
     * Toggle the visibility of the progress bar and the card visibility depending on if a request
     * is pending.
     */
    private fun setProgressVisibility(isVisible: Boolean){
        // The list and progress bar are shown exclusively: one is visible exactly when the other
        // is hidden.
        view.setFbrListVisibility(!isVisible)
        view.setProgressVisibility(isVisible)
    }

    /**
     * checks [FbrItem] for valid data.
     *
     * @return true if valid, else false.
     */
    private fun isFbrItemValid(fbrItem: FbrItem): Boolean {
        // An item needs an id, a non-empty label and a non-empty image URL; anything else is
        // dropped.
        return fbrItem.itemId != null && !fbrItem.productLabel.isNullOrEmpty() && !fbrItem.imageURL.isNullOrEmpty()
    }

    /**
     * determines if these [FbrItem] will display sale, map and price, or just price.
     *
     * @return [FbrItemContainer.FbrPriceType].
     */
    private fun getPriceType(fbrItems: List<FbrItem?>): FbrItemContainer.FbrPriceType {
        var type = FbrItemContainer.FbrPriceType.PRICE_TYPE_SINGLE
        fbrItems.forEach {
            it?.itemPrice?.let { itemPrice ->
                if (itemPrice.hasSalePrice()) {
                    // A sale price on any item wins immediately; map-and-price only applies when
                    // no item has a sale price, and single price is the default.
                    return FbrItemContainer.FbrPriceType.PRICE_TYPE_SALE
                }
                if (itemPrice.hasMapAndOriginalPrice()) {
                    type = FbrItemContainer.FbrPriceType.PRICE_TYPE_MAP_AND_PRICE
                }
            }
        }
        return type
    }

    /**
     * Validates [FbrItem] in [fbrItems] and wraps them as [FbrItemContainer], with the anchor item first.
     *
     * @param destinationList FbrItemContainer list to hold valid items when available
     * @param fbrItems FbrItem List that holds unknown validity item when passed from server
     * @param anchorItem The related anchor SKU.
     **/
    private fun setValidItemsToList(destinationList: MutableList<FbrItemContainer>, fbrItems: List<FbrItem?>?, anchorItem: Int?) {
        //Validate fbrItems.
        fbrItems?.let { items ->
            anchorItem?.let { anchorValue ->
                val priceType = getPriceType(items)
                val newList = ArrayList<FbrItemContainer>()
                //Add the anchor item first if available.
                var hasRelatedItem = false
                items.forEach {
                    if (it != null && isFbrItemValid(it)) {
                        // An item is the anchor when its id equals the anchor SKU from the event.
                        val isItemAnchor = it.itemId == anchorValue
                        val item = FbrItemContainer(it, isItemAnchor, priceType, anchorValue)
                        if (isItemAnchor) {
                            // The anchor goes to index 0 so it is always shown first; the other
                            // items keep their response order.
                            newList.add(0, item)
                            hasRelatedItem = true
                        } else {
                            newList.add(item)
                        }
                    }
                }
                //Add to FBR card list if minimum item is met and relatedItem is available.
                if (newList.size >= MINIMUM_ITEM_COUNT && hasRelatedItem) {
                    destinationList.addAll(newList)
                }
            }
        }
    }

    /**
     * make product feature recommendation call request object to find [FbrItem] related to the product id.
     */
    private fun fetchRecommendations(itemId: String): Boolean {
        return PIPNetworkUtils.makeFeatureBasedRecommendationsCall(hashCode(), itemId, FEATURE_MODEL, PRODUCT_MODEL)
    }

    /**
     * Set [FbrItemContainer]s from [FbrItem]s and updates the FbrCard views
     *
     * @param itemId the anchor product id the received items belong to.
     * @param fbrItems The FbrItem List received
     */
    private fun populateFbrItems(itemId: Int?, fbrItems: List<FbrItem?>?) {
        // Each event replaces the previous results rather than appending to them.
        fbrList.clear()
        setValidItemsToList(fbrList, fbrItems, itemId)
        // An empty result, such as one where no item matches the anchor, hides the card.
        if (fbrList.size > 0) {
            view.updateFbrList()
            setProgressVisibility(false)
        } else {
            view.hideCard()
        }
    }

    /**
     * Register [EventBus] for [FbrReceivedEvent]
     */
    private fun registerForEvents() {
        EventBus.getDefault().apply {
            // Guards against double registration when bindData runs more than once, which would
            // throw.
            if (!isRegistered(this@PIPFbrCardPresenter)) {
                register(this@PIPFbrCardPresenter)
            }
        }
    }

    /**
     * Unregister [EventBus] to disconnect from [FbrReceivedEvent]
     */
    private fun unregisterForEvents() {
        EventBus.getDefault().apply {
            // Unregistering is skipped when not registered, so unbindData can run safely without a
            // prior successful bind.
            if (isRegistered(this@PIPFbrCardPresenter)) {
                unregister(this@PIPFbrCardPresenter)
            }
        }
    }

}

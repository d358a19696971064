/*
 * Presents one store row in the pickup store list, with BOPIS and BOSS subclasses adding stock or
 * availability details. bind first clears the previous row's state, then stores the
 * PIPPickupStoreData payload and the isFromInStore flag, and sets the title, distance and cart
 * controls. Each subclass calls super.bind first and then applies its own visibility changes, so
 * its settings override the base ones. Button handlers read the stored data and post EventBus
 * events carrying its store; with no data bound they post nothing.
 */
package com.garbetor.product.presenters.pickup

import com.garbetor.core.events.PIPPickupStoreListAddToCartEvent
import com.garbetor.core.events.PIPPickupStoreListGotoStoreEvent
import com.garbetor.core.events.PIPPickupStoreListViewCartEvent
import com.garbetor.core.events.PIPPickupStoreListViewStoreEvent
import com.garbetor.core.utils.logging.l
import com.garbetor.product.contracts.pickup.PIPPickupStoreListItemContract
import com.garbetor.product.model.PIPPickupStoreData
import com.garbetor.product.model.PIPPickupStoreListData

import de.greenrobot.event.EventBus

abstract class PIPPickupStoreListItemPresenter (private val view: PIPPickupStoreListItemContract.View) : PIPPickupStoreListItemContract.Presenter {
    /**
     * Payload from the last valid bind. It is null before any bind and after a bind with an
     * invalid payload, and then the store and cart handlers post nothing.
     */
    private var storeData: PIPPickupStoreData? = null
    /**
     * When true, setupCartButtons treats the row as the BOPIS view and shows a view-in-store
     * button in place of the add-to-cart controls.
     */
    private var isFromInStore = false

    /**
     * Open so each subclass can return its narrower View type; the base class's calls still reach
     * the same view object.
     */
    protected open fun getView() = view
    protected fun getStoreData() = storeData

    class BOPISPresenter(private val view: PIPPickupStoreListItemContract.BOPIS.View) : PIPPickupStoreListItemPresenter(view), PIPPickupStoreListItemContract.BOPIS.Presenter {
        override fun getView() = view
        /**
         * Expects a BOPIS payload. With no data bound it returns null, but any other
         * PIPPickupStoreData subtype throws ClassCastException.
         */
        private fun getBopisStoreData() = getStoreData() as PIPPickupStoreData.BOPIS?

        override fun bind(data: PIPPickupStoreListData) {
            // super.bind must run first: it fills storeData and sets the cart buttons, and
            // setupStockQuantity then overrides some of those visibilities.
            super.bind(data)
            setupStockQuantity()
        }

        private fun setupStockQuantity() {
            getBopisStoreData()?.let {
                when {
                    // Limited inventory hides the quantity and add-to-cart and offers a store
                    // visit instead, overriding what setupCartButtons chose for add-to-cart.
                    it.isLimitedInventory -> {
                        getView().setLimitedStockVisible(true)
                        getView().setVisitStoreVisible(true)
                        getView().setQuantityVisible(false)
                        getView().setAddToCartButtonVisible(false)
                    }
                    // Reached only when inventory is not limited; unlike the branch above, this
                    // one also hides the view-in-store button.
                    it.isAlphaPrompted -> {
                        getView().setVisitStoreVisible(true)
                        getView().setLimitedStockVisible(false)
                        getView().setQuantityVisible(false)
                        getView().setAddToCartButtonVisible(false)
                        getView().setViewInStoreButtonVisible(false)
                    }
                    else -> {
                        getView().setQuantity(it.quantityString, it.stockStatusString)
                        getView().setQuantityVisible(true)
                        getView().setLimitedStockVisible(false)
                        getView().setVisitStoreVisible(false)
                        // Zero stock hides add-to-cart. Any other count keeps the visibility
                        // setupCartButtons set, which is hidden whenever isFromInStore is true.
                        if (it.inventoryCount == 0) {
                            getView().setAddToCartButtonVisible(false)
                        }
                    }
                }
            }
        }
    }

    class BOSSPresenter(private val view: PIPPickupStoreListItemContract.BOSS.View) : PIPPickupStoreListItemPresenter(view), PIPPickupStoreListItemContract.BOSS.Presenter {
        override fun getView() = view
        private fun getBossStoreData() = getStoreData() as PIPPickupStoreData.BOSS?

        override fun bind(data: PIPPickupStoreListData) {
            super.bind(data)
            setupPickupAvailability()
        }

        private fun setupPickupAvailability() {
            getBossStoreData()?.let {
                // An empty string hides the availability field and also skips setting its text.
                val hasAvailability: Boolean = it.availabilityString.isNotEmpty()
                getView().setAvailabilityVisible(hasAvailability)
                if (hasAvailability) {
                    getView().setAvailability(it.availabilityString)
                }
            }
        }
    }

    private fun getCartStatus(): PIPPickupStoreData.CartStatus {
        // With no data bound the status reads as NOT_IN_CART. An add-to-cart press then reaches
        // sendAddToCartEvent, which posts nothing.
        return storeData?.cartStatus ?: PIPPickupStoreData.CartStatus.NOT_IN_CART
    }

    override fun bind(data: PIPPickupStoreListData) {
        // Cleared first so that an invalid payload leaves none of the previous row's data behind.
        clearBoundData()
        if (data.storeListPayload != null && data.storeListPayload is PIPPickupStoreData) {
            getView().setViewVisible(true)
            storeData = data.storeListPayload as PIPPickupStoreData
            isFromInStore = data.isFromInStore
            setupStoreButtons()
            setupCartButtons()
        } else {
            l.e(this.javaClass.simpleName, " No store data provided, unable to display anything.")
            getView().setViewVisible(false)
        }
    }

    override fun addToCartPressed() {
        // Posts only from NOT_IN_CART, so presses during ATTEMPTING_ADD_TO_CART or ADDED_TO_CART
        // are ignored.
        if (getCartStatus() == PIPPickupStoreData.CartStatus.NOT_IN_CART) {
            sendAddToCartEvent()
        }
    }

    override fun viewInCartPressed() {
        // Only an item already in the cart can open the cart from this row.
        if (getCartStatus() == PIPPickupStoreData.CartStatus.ADDED_TO_CART) {
            sendViewCartEvent()
        }
    }

    override fun viewInStorePressed() {
        storeData?.let {
            val event = PIPPickupStoreListViewStoreEvent(it.store)
            EventBus.getDefault().post(event)
        }
    }

    override fun gotoStorePressed() {
        storeData?.let {
            val event = PIPPickupStoreListGotoStoreEvent(it.store)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Open for subclasses. It resets both fields that bind sets and runs at the start of every
     * bind.
     */
    protected open fun clearBoundData() {
        storeData = null
        isFromInStore = false
    }

    private fun setupStoreButtons() {
        storeData?.let {
            getView().setStoreTitleText(it.titleString)
            getView().setStoreDistanceText(it.distanceString)
        }
    }

    private fun setupCartButtons() {
        // Example: NOT_IN_CART with isFromInStore true shows only view-in-store, and with false
        // shows only add-to-cart. ATTEMPTING_ADD_TO_CART shows the progress bar only outside the
        // BOPIS view.
        val showingBopisView: Boolean = isFromInStore
        when(getCartStatus()) {
            PIPPickupStoreData.CartStatus.NOT_IN_CART -> {
                getView().setAddToCartButtonVisible(!showingBopisView)
                getView().setViewInCartButtonVisible(false)
                getView().setViewInStoreButtonVisible(showingBopisView)
                getView().setAddToCartProgressbarVisible(false)
            }
            PIPPickupStoreData.CartStatus.ATTEMPTING_ADD_TO_CART -> {
                getView().setAddToCartButtonVisible(false)
                getView().setViewInCartButtonVisible(false)
                getView().setViewInStoreButtonVisible(showingBopisView)
                getView().setAddToCartProgressbarVisible(!showingBopisView)
            }
            PIPPickupStoreData.CartStatus.ADDED_TO_CART -> {
                getView().setAddToCartButtonVisible(false)
                getView().setViewInCartButtonVisible(!showingBopisView)
                getView().setViewInStoreButtonVisible(showingBopisView)
                getView().setAddToCartProgressbarVisible(false)
            }
            else -> {}
        }
    }

    private fun sendAddToCartEvent() {
        storeData?.let {
            val event = PIPPickupStoreListAddToCartEvent(it.store)
            EventBus.getDefault().post(event)
        }
    }

    private fun sendViewCartEvent() {
        storeData?.let {
            val event = PIPPickupStoreListViewCartEvent(it.store)
            EventBus.getDefault().post(event)
        }
    }
}

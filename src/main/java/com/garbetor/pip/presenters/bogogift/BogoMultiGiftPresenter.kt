/*
 * Keeps a BOGO promotion's anchor and gift flags in step with the cart map, which is keyed by item
 * id, then refreshes the view and posts an update event on the default EventBus.
 * setCartItemsMapData expects bogoPromo to be set first, and a null map changes nothing. To find
 * the gift, it checks the promo's own giftId first, then falls back to the first itemList entry
 * found in the cart and copies that entry's first line item id and image. addToCard passes a
 * non-null promo to the cart helper, and onCardClicked opens the collections screen only when the
 * view does not report isFromBOGOCollection.
 */
package com.garbetor.pip.presenters.bogogift

import com.garbetor.core.events.UpdateBogoCollectionListEvent
import com.garbetor.pip.contracts.bogogift.BogoMultiGiftContract
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.utils.PIPNewUtils

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.HashMap

/**
 * Class BogoMultiGiftPresenter implements the BogoMultiGiftContract.Presenter.
 */
class BogoMultiGiftPresenter(val view: BogoMultiGiftContract.View) : BogoMultiGiftContract.Presenter {

    var bogoPromo: BOGOPromo? = null
    var cartItemsMap: HashMap<String, ArrayList<MSBItemModel>>? = null

    override fun setCartItemsMapData(cartItemsMap: HashMap<String, ArrayList<MSBItemModel>>?) {
        this.cartItemsMap = cartItemsMap
        cartItemsMap?.let { map ->
            if (bogoPromo?.anchorSkuId != null) {
                // The anchor counts as added only when its id is a key in the cart map; a null
                // anchorSkuId leaves the flag as it was.
                bogoPromo?.isAnchorSkuAdded = map.containsKey(bogoPromo?.anchorSkuId)
            }

            if (bogoPromo?.isAnchorSkuAdded == true) {
                // check if bogo gift is added
                if (bogoPromo?.giftId != null) {
                    bogoPromo?.isBOGOGiftAdded = map.containsKey(bogoPromo?.giftId)
                }

                // if gift is not added then check in bogo promo list
                if (bogoPromo?.isBOGOGiftAdded != true) {
                    // Scans itemList in order, and the first id that is a cart key becomes the
                    // gift. For example, itemList [A, B] with only B in the cart selects B.
                    for (i in 0..(bogoPromo?.itemList?.size ?: 0) - 1) {
                        if (map.containsKey(bogoPromo?.itemList?.get(i))) {
                            val itemId = bogoPromo?.itemList?.get(i) ?: break
                            bogoPromo?.isBOGOGiftAdded = true
                            bogoPromo?.isBOGOGiftSelected = true
                            bogoPromo?.giftId = itemId
                            bogoPromo?.giftLineItemId = map[itemId]?.get(0)?.lineItemId
                            bogoPromo?.giftImage = map[itemId]?.get(0)?.image
                            break
                        }
                    }
                }
                // Neither giftId nor any listed item is in the cart, so any earlier selection is
                // cleared.
                if (bogoPromo?.isBOGOGiftAdded != true) {
                    bogoPromo?.clearSelectedItem()
                }
            } else //if anchorSku is not added
            {
                // The anchor is not in the cart, so a gift previously marked as added is unmarked
                // and its selection is cleared.
                if ((bogoPromo as BOGOPromo).isBOGOGiftAdded == true) {
                    bogoPromo?.isBOGOGiftAdded = false
                    bogoPromo?.clearSelectedItem()
                }
            }

            // Runs for every non-null map, whether or not any flag changed.
            view.setData(bogoPromo)
            EventBus.getDefault().post(UpdateBogoCollectionListEvent())
        }
    }

    override fun addToCard(bogoPromo: BOGOPromo?) {
        bogoPromo?.let { promotion ->
            PIPNewUtils.addBothToCartForBOGO(promotion)
        }
    }

    override fun onCardClicked(bogoPromo: BOGOPromo?) {
        if (!view.isFromBOGOCollection() && bogoPromo != null) {
            view.startBOGOCollectionsActivity(bogoPromo)
        }
    }
}

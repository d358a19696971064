/*
 * Loads a BOGO promotion's candidate gift items in pages and removes its chosen gift from the
 * cart. getBOGOMultiGiftDetail slices the promotion's item list into one page and passes it to a
 * network call with the store id, membership, hashCode, ZIP code and selected stores, returning
 * nothing itself. removeBOGOGift builds a single cart item from the promo's gift id and line item
 * id and suspends until the cart update response arrives.
 */
package com.garbetor.multiskubogocollections.repository

import com.apollographql.apollo.api.Input
import com.fennorix.type.LoyaltyMembershipInput
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.data.msb.CartRequest
import com.garbetor.pip.data.msb.CartRequestData
import com.garbetor.pip.data.msb.ItemDetail
import com.garbetor.pip.utils.PIPMultiSkuBulkNetworkutils
import com.garbetor.product.cart.network.response.AddToCartResponse
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession

class BOGOCollectionsRepository(val bogoPromo: BOGOPromo?, val hashCode: Int) {

    fun getBOGOMultiGiftDetail(offset: Int = 0, membershipInput: LoyaltyMembershipInput? = null) {
        // Nothing is requested when the promo or its item list is null.
        bogoPromo?.itemList?.let { itemList ->
            // Items are requested in pages of 16
            val startIndex = offset * 16
            // The end is clamped to the list size, e.g. 20 items at offset 1 give start 16 and end
            // 32 clamped to 20.
            val endIndex =
                (startIndex + 16).let { endIndex ->
                    if (endIndex >= itemList.size) itemList.size else endIndex
                }
            PIPNewGraphNetworkUtils.makeBOGOMultiGiftCall(
                itemList.subList(startIndex, endIndex).filterNotNull(),
                UserSession.getInstance().recentUpdatedStoreId ?: "",
                Input.optional(membershipInput),
                hashCode,
                PIPUtils.getDynamicETAZipCode(),
                Input.optional(PIPBuyBoxUtilsNew.getSelectedStoreIds())
            )
        }
    }

    suspend fun removeBOGOGift(): AddToCartResponse? {

        // The location id comes from the fulfillment picked from the gift's options.
        val fulfillment = PIPFulfillmentUtilsNew.getFulfillment(bogoPromo?.giftFulfillmentOptions)
        val locationId = PIPFulfillmentUtilsNew.getLocationId(fulfillment)
        val cartItemDetailObject =
            ItemDetail(locationId, fulfillment, bogoPromo?.giftId, bogoPromo?.giftLineItemId, 0)
        val cartRequest =
            CartRequest(arrayListOf(cartItemDetailObject), UserSession.getInstance().recentUpdatedStoreId)
        return PIPMultiSkuBulkNetworkutils.updateCart(CartRequestData(cartRequest))
    }
}

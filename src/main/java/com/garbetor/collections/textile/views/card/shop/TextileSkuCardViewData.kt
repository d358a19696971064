/*
 * Holds the display values for one textile SKU card, with prices, ratings and messages already
 * given as strings.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.data.Swatche

/**
 * Only productId and swatches can be reassigned after construction; wasPrice, savePrice, swatches
 * and storeAvailabilityMesage may be null, and addToCartStates starts at ADDTOCART.
 */
data class TextileSkuCardViewData(var productId: String, val brandName: String, val productLabel: String,
             val imageUrl: String, val savingsImageUrl: String, val finalPrice: String,
             val finalPriceUnit: String, val wasPrice: String? = null, val savePrice: String? = null,
             val percentageOff: String, val shippingMessage: String, val mapAboveOriginalPrice: Boolean,
             val averageRating: String = "", val totalReviews: String = "", val isGenericProduct: Boolean = true,  var swatches : List<Swatche>? = null,
                                                                             val swatchLoadingFailed : Boolean = false, val isSpecialBuy :Boolean = false, val isOutofStockOnline: Boolean = false,
                                                                             val isFulfillable:Boolean = false,val storeAvailabilityMesage:String?=null,val addToCartStates:AddToCartStates = AddToCartStates.ADDTOCART, val savingsCenterMessage:String)

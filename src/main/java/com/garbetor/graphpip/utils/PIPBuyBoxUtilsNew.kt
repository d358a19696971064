package com.garbetor.graphpip.utils

import com.fennorix.fragment.PricingDetails
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceInfo
import com.garbetor.core.pricelogic.model.PriceType

/** Price helpers of the graph product page's buy box. */
object PIPBuyBoxUtilsNew {

    /**
     * The price texts of a pricing fragment by key (KEY_PER_UNIT_PRICING, KEY_WAS_PRICING, ...),
     * per unit of the coverage when the product has one; empty without a price.
     */
    @JvmStatic
    fun createPriceMap(pricing: PricingDetails, unitOfMeasureCoverage: String?): HashMap<String, String> {
        val priceInfo = PriceInfo()
        priceInfo.originalPrice = pricing.original ?: pricing.value ?: 0.0
        priceInfo.specialPrice = pricing.value ?: 0.0
        priceInfo.uom = unitOfMeasureCoverage ?: pricing.unitOfMeasure
        priceInfo.mapAboveOriginalPrice = pricing.mapAboveOriginalPrice?.toString()
        val map = HashMap<String, String>()
        PriceCalculator.calculatePrice(PriceType.PIP, priceInfo, null)?.let { map.putAll(it) }
        pricing.promotion?.dollarOff?.let { map["KEY_DOLLAR_OFF"] = it.toString() }
        return map
    }
}

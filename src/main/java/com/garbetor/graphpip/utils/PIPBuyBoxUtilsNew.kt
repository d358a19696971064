/*
 * Turns a graph pricing fragment into the buy box's keyed price texts through PriceCalculator,
 * then puts the promotion's saving back in as plain numbers. It also reads the shopper's store
 * from the user session, and the last checked delivery postal code, its state and its exclusion
 * from PIPUtils, for the page's requests and cards. Nothing here keeps state of its own.
 */
package com.garbetor.graphpip.utils

import com.fennorix.fragment.PricingDetails
import com.garbetor.THDApplication
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceInfo
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession
import java.util.Locale
import kotlin.math.roundToInt

/** Price utilities of the graph product page's buy box. */
object PIPBuyBoxUtilsNew {

    /**
     * The price texts of a pricing fragment by key (KEY_PER_UNIT_PRICING, KEY_WAS_PRICING, ...),
     * per unit of the coverage when the product has one; empty without a price.
     */
    @JvmStatic
    fun createPriceMap(pricing: PricingDetails, unitOfMeasureCoverage: String?): HashMap<String, String> {
        val priceInfo = PriceInfo()
        // Without an original price the current value stands in, so no saving shows: value 19.99
        // with original null gives 19.99 for both prices.
        priceInfo.originalPrice = pricing.original ?: pricing.value ?: 0.0
        priceInfo.specialPrice = pricing.value ?: 0.0
        // A coverage unit, such as an area a box covers, wins over the fragment's own unit, so the
        // price reads per coverage unit.
        priceInfo.uom = unitOfMeasureCoverage ?: pricing.unitOfMeasure
        priceInfo.mapAboveOriginalPrice = pricing.mapAboveOriginalPrice?.toString()
        val map = HashMap<String, String>()
        // A null result from the calculator leaves the map empty, which the callers take as "no
        // price".
        PriceCalculator.calculatePrice(PriceType.PIP, priceInfo, null)?.let { map.putAll(it) }
        // the buy box and the comparison read the promotion's saving as numbers: dollars with cents and a whole percent
        map.remove("KEY_SAVE_PERCENTAGE")
        // Locale.US keeps a decimal point on any device: a dollarOff of 5.0 becomes "5.00".
        pricing.promotion?.dollarOff?.let { map["KEY_DOLLAR_OFF"] = String.format(Locale.US, "%.2f", it) }
        // roundToInt rounds ties upward: 12.5 gives "13". Without a promotion percent, the key
        // stays removed.
        pricing.promotion?.percentageOff?.let { map["KEY_SAVE_PERCENTAGE"] = it.roundToInt().toString() }
        // The map is a new HashMap on every call, so callers may change it freely.
        return map
    }

    /** The stores whose fulfillment the page asks about: the shopper's store; null before one is chosen. */
    @JvmStatic
    fun getSelectedStoreIds(): List<String?>? = UserSession.getInstance().recentUpdatedStoreId?.let { listOf(it) }

    /** The page's item and a promotion's other items, comma-separated, each once. */
    @JvmStatic
    fun getItemIdStringFromList(msbItemIds: List<String>, itemId: String): String =
        (listOf(itemId) + msbItemIds).distinct().joinToString(",")

    /** The state of the postal code of delivery last checked (the product page's, as PIPUtils keeps it); null before one. */
    @JvmStatic
    fun getSTHState(): String? = PIPUtils.getSTHState(THDApplication.getInstance())

    /** The postal code of delivery last checked; null before one. */
    @JvmStatic
    fun getSTHZipCode(): String? = PIPUtils.getSTHZipCode(THDApplication.getInstance())

    /** Whether the state of that postal code is one the product can't be shipped to. */
    @JvmStatic
    fun getSTHExcludeState(): Boolean = PIPUtils.getSTHExcludeState(THDApplication.getInstance())
}

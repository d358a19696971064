/*
 * Holds the buy box card's item data as a mutable set of properties that the builder assigns one
 * by one, and that BuyBoxViewHolder hands to BuyBoxCard when binding. It implements PIPItemData
 * but keeps no cached response: the getter always returns null and the setter ignores its
 * argument. Most flags default to false, and every other field starts as null until assigned.
 */
package com.garbetor.graphpip.cards.buybox

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.pip.base.PIPItemData
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData

class BuyBoxItemData : PIPItemData {
    // Buy box data keeps no cached response
    override fun getCacheResponseData(): Event? = null

    /**
     * The value passed in is dropped, so a later getCacheResponseData call still returns null.
     */
    override fun setCacheResponseData(cacheResponseData: Event?) {}
    var promotionPricingType: String? = null
    var promotionPricingShortDesc: String? = null
    var promotionPricingStartDate: String? = null
    var promotionPricingEndDate: String? = null
    var storeId: String? = null
    var storeName: String? = null
    var category: String? = null
    var onlineStoreStatusType: String? = null
    var onlineStoreStatus: Boolean = false
    var isMSBAvailable: Boolean = false
    var msbPromo: MSBPromo? = null
    var rebateDescription: String? = null
    var rebatePrice: String? = null
    var anchorStoreStatusType: String? = null
    var isLiveGood: Boolean = false
    var isDiscontinued: Boolean = false
    var isScheduleAMeasurement: Boolean = false
    var protectionPlanSku: String? = null
    /**
     * Null until assigned; both keys and values are plain strings.
     */
    var priceMap: HashMap<String, String>? = null
    var bossExcludedShipStates: String? = null
    var canonicalUrl: String? = null
    var webUrl: String? = null
    var isAppliance: Boolean = false
    var excludedShipStates: String? = null
    var itemId: String? = null
    var unitOfMeasureCoverage: String? = null
    var allFulfillmentOptions: AllFulfillment? = null
    var savingsCenter: String? = null
    var subCategory: String? = null
    var isInSeason: Boolean = false
    /**
     * Nullable, unlike most flags here, so null means never set, which differs from false.
     */
    var mapAboveOriginalPrice: Boolean? = null
    var hasMapPricing: Boolean = false
    /**
     * Also nullable, so null, true and false are three separate states.
     */
    var preferredPriceFlag: Boolean? = null
    var isRebateAvailable: Boolean = false
    var bogoPromo: BOGOPromo? = null
    var isBrio: Boolean = false
    /**
     * Null when no instructions were assigned, which differs from an empty list.
     */
    var brioInstructions: List<String>? = null
    var brioDescription: String? = null
    var calculatorData: PIPCalculatorCardItemData? = null
}

/*
 * Builds analytics context data for three bottom-sheet screens and sends it through the shared
 * AnalyticsBaseLayer. Callers set the public fields first, then call trackEvent, which starts from
 * the base layer's universal metrics, lets one screen-specific method add or overwrite keys
 * according to the event type, tracks the map and returns it. Only the pickup confirmation screen
 * reads orderId, storeId and the JSON in lineItems.
 */
package com.garbetor.core.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetor.rn.curbside.CurbsideLineItem

/**
 * The fields below are read when trackEvent runs, so they must hold the current values beforehand;
 * lineItems holds a JSON array of CurbsideLineItem.
 */
class BottomSheetAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {
    var pageName: String = ""
    var sourcePage: String = ""
    var orderId: String = ""
    var storeId: String = ""
    var lineItems: String = ""

    fun trackEvent(eventType: String): HashMap<String, String> {

        var contextData = HashMap<String, String>()
        // Universal metrics go in first so that the screen-specific values written next replace
        // any key of the same name.
        contextData.putAll(analyticsBaseLayer.setUniversalMetrics())

        // An event type outside these three constants adds nothing, and the map is tracked with
        // the universal metrics alone.
        when (eventType) {
            PICK_UP_ORDER_CONFIRMATION -> processPickUpOrderConfirmation(contextData)
            HEAD_TO_STORE -> processHeadToStore(contextData)
            VEHICLE_DETAILS -> processVehicleDetail(contextData)
        }

        analyticsBaseLayer.trackEvent(eventType, contextData, 1)
        return contextData
    }

    companion object {
        const val PICK_UP_ORDER_CONFIRMATION = "pickup order confirmation"
        const val HEAD_TO_STORE = "head to store"
        const val VEHICLE_DETAILS = "vehicle details"
        const val PICK_UP_ORDER = "pickup order"
        const val PAGE = "page"
    }

    private  fun processVehicleDetail(contextData: HashMap<String, String>) {
            contextData["pageName"] = VEHICLE_DETAILS + " " + PAGE
            contextData["prop30"] = VEHICLE_DETAILS
            contextData["prop5"] = sourcePage
            contextData["prop71"] = VEHICLE_DETAILS
            contextData["eVar8"] = VEHICLE_DETAILS
    }

    private fun processPickUpOrderConfirmation(contextData: HashMap<String, String>) {
            contextData["pageName"] = PICK_UP_ORDER_CONFIRMATION
            contextData["prop30"] = PICK_UP_ORDER
            contextData["eVar8"] = PICK_UP_ORDER
            contextData["prop5"] = sourcePage
            contextData["prop71"] = PICK_UP_ORDER
            // With orderId "123" and storeId "456" this becomes "123|456".
            contextData["eVar179"] = orderId + "|" + "$storeId"
            contextData["&&events"] = "event273"
            contextData["&&products"] = getProducts(lineItems)
    }

    private fun processHeadToStore(contextData: HashMap<String, String>){
        contextData["pageName"] = HEAD_TO_STORE + " " + PAGE
        contextData["prop30"] = HEAD_TO_STORE
        contextData["prop5"] = sourcePage
        contextData["eVar8"] = HEAD_TO_STORE
        contextData["prop71"] = HEAD_TO_STORE
        contextData["&&events"] = "event10"
    }

    /**
     * Parses the JSON list with Gson and joins one entry per item. For two items with SKUs A and B
     * priced 9.99 and 5 the result is ";A;;;event273=9.99;,;B;;;event273=5;,".
     */
    private fun getProducts(string: String): String{
        val gson = Gson()
        val listType = object : TypeToken<List<CurbsideLineItem>>() {}.type
        val itemList = gson.fromJson<List<CurbsideLineItem>>(string, listType)
        var products = ""
        itemList.forEach { item ->
            products += ";" + item.SKU + ";;;event273=" + item.price + ";,"
        }
        return products
    }
}

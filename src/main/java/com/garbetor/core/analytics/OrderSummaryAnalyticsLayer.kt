/*
 * Builds analytics context maps for the my account order-summary screens and sends them through
 * the shared AnalyticsBaseLayer. Each public trackEvent overload starts from a new map holding the
 * base layer's universal metrics. A private helper chosen by the event type then adds or
 * overwrites keys, and the overload passes the map, the event type and the count 1 to the base
 * layer before returning the map. Event types that no branch matches are still sent, carrying only
 * the universal metrics. The companion constants serve both as event-type keys and as the values
 * written into the map.
 */
package com.garbetor.core.analytics

import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository

class OrderSummaryAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    // Tracking methods
    fun trackEvent(eventType: String): HashMap<String, String> {
        val data = getCommonContextData()

        when (eventType) {
            ORDER_SUMMARY_VIEW_EVENT -> processOrderSummaryEvent(data)
            MY_ACCOUNT_IN_STORE_ORDERS -> processInStoreOrderSummaryEvent(data)
            MY_ACCOUNT_ONLINE_ORDERS -> processOnlineOrderSummaryEvent(data)
            ADD_BY_KEYBOARD -> processAddReceptKeyboardEvent(data)
            ADD_BY_SCAN -> processAddReceptScanEvent(data)
        }

        analyticsBaseLayer.trackEvent(eventType, data, 1)
        return data
    }

    /**
     * Only ORDER_SUMMARY_SEARCH_EVENT adds the search keys; for any other type searchCriteria is
     * never read, but the event is still sent.
     */
    fun trackEvent(eventType: String, searchCriteria: PurchaseHistoryFilterRepository.SearchCriteria): HashMap<String, String> {
        val data = getCommonContextData()

        if (eventType == ORDER_SUMMARY_SEARCH_EVENT) {
            processSearchEvent(data, searchCriteria)
        }

        analyticsBaseLayer.trackEvent(eventType, data, 1)
        return data
    }

    /**
     * filterCriteria is read only when eventType equals ORDER_SUMMARY_FILTER_EVENT; other types
     * are sent with the universal metrics alone.
     */
    fun trackEvent(eventType: String, filterCriteria: String): HashMap<String, String> {
        val data = getCommonContextData()

        if (eventType == ORDER_SUMMARY_FILTER_EVENT) {
            processFilterEvent(data, filterCriteria)
        }

        analyticsBaseLayer.trackEvent(eventType, data, 1)
        return data
    }

    // Generic
    private fun getCommonContextData(): HashMap<String, String> {
        // A new map per call keeps one event's keys out of the next. The helpers write after this
        // copy, so they overwrite any universal metric that has the same key.
        val contextData = HashMap<String, String>()
        contextData.putAll(analyticsBaseLayer.setUniversalMetrics())
        return contextData
    }

    private fun processFilterEvent(contextData: HashMap<String, String>, filterCriteria: String) {
        // The criteria follows a space, so "last 30 days" gives "purchase history: filter by last
        // 30 days". An empty criteria leaves a trailing space.
        contextData["prop63"] = "$FILTER_EVENT_PURCHASE_HISTORY $filterCriteria"
    }

    private fun processSearchEvent(
            contextData: HashMap<String, String>,
            searchCriteria: PurchaseHistoryFilterRepository.SearchCriteria) {
        contextData["prop63"] = SEARCH_BUTTON_PURCHASE_HISTORY
        // Joins type and text with ">", so type "order number" and text "123" give "order
        // number>123".
        contextData["eVar91"] = "${searchCriteria.searchByType}>${searchCriteria.searchString}"
    }

    private fun processOrderSummaryEvent(contextData: HashMap<String, String>) {
        contextData["pageName"] = MY_ACCOUNT_ORDER_SUMMARY
        contextData["channel"] = MY_ACCOUNT
        contextData["prop1"] = ORDER_SUMMARY
        contextData["prop2"] = MY_ACCOUNT_ORDER_SUMMARY
        contextData["prop5"] = MY_ACCOUNT
        contextData["prop30"] = MAML_ORDERS
        contextData["prop71"] = ORDER_SUMMARY_VIEW_EVENT
        contextData["eVar2"] = NON_INTERNAL_CAMPAIGN
        contextData["eVar4"] = MY_ACCOUNT
        contextData["eVar5"] = NON_SEARCH
        contextData["eVar6"] = NON_CROSS_SELL
        contextData["eVar8"] = MAML_ORDERS
        contextData["eVar12"] = NON_SEARCH
        contextData["eVar17"] = MY_ACCOUNT_ORDER_SUMMARY
        contextData["eVar31"] = NON_BROWSE
        contextData["eVar130"] = MY_ACCOUNT
        contextData["eVar132"] = NON_SEARCH
    }

    private fun processInStoreOrderSummaryEvent(contextData: HashMap<String, String>) {
        // Sets both "ch" and "channel" to the same value, while the order-summary view sets only
        // "channel".
        contextData["ch"] = MY_ACCOUNT
        contextData["channel"] = MY_ACCOUNT
        contextData["eVar12"] = NON_SEARCH
        contextData["eVar2"] = NON_INTERNAL_CAMPAIGN
        contextData["eVar31"] = NON_BROWSE
        contextData["eVar5"] = NON_SEARCH
        contextData["eVar6"] = NON_CROSS_SELL
        contextData["eVar8"] = MAML_ORDERS
        contextData["prop1"] = MY_ACCOUNT
        contextData["eVar17"] = MY_ACCOUNT_IN_STORE_ORDERS
        contextData["prop2"] = MY_ACCOUNT_IN_STORE_ORDERS
        contextData["prop30"] = MAML_ORDERS
        contextData["prop5"] = MY_ACCOUNT
        contextData["prop71"] = MY_ACCOUNT_IN_STORE_ORDERS
        contextData["pageName"] = MY_ACCOUNT_IN_STORE_ORDERS
        contextData["eVar4"] = MY_ACCOUNT
        // The replace turns "my account" into "my-account", so this event reports a different
        // eVar130 than the order-summary view, which writes MY_ACCOUNT unchanged.
        contextData["eVar130"] = MY_ACCOUNT.replace(' ', '-')
    }

    private fun processOnlineOrderSummaryEvent(contextData: HashMap<String, String>) {
        contextData["ch"] = MY_ACCOUNT
        contextData["channel"] = MY_ACCOUNT
        contextData["eVar12"] = NON_SEARCH
        contextData["eVar2"] = NON_INTERNAL_CAMPAIGN
        contextData["eVar31"] = NON_BROWSE
        contextData["eVar5"] = NON_SEARCH
        contextData["eVar6"] = NON_CROSS_SELL
        contextData["eVar8"] = MAML_ORDERS
        contextData["prop1"] = MY_ACCOUNT
        contextData["eVar17"] = MY_ACCOUNT_ONLINE_ORDERS
        contextData["prop2"] = MY_ACCOUNT_ONLINE_ORDERS
        contextData["prop30"] = MAML_ORDERS
        contextData["prop5"] = MY_ACCOUNT
        contextData["prop71"] = MY_ACCOUNT_ONLINE_ORDERS
        contextData["pageName"] = MY_ACCOUNT_ONLINE_ORDERS
        contextData["eVar4"] = MY_ACCOUNT
        // Same hyphenated "my-account" value as the in-store event.
        contextData["eVar130"] = MY_ACCOUNT.replace(' ', '-')
    }

    private fun processAddReceptScanEvent(contextData: HashMap<String, String>) {
        // The two add-receipt handlers set only prop63 and add no page keys.
        contextData.put("prop63", "purchase history: add receipt: scan")
    }

    private fun processAddReceptKeyboardEvent(contextData: HashMap<String, String>) {
        contextData.put("prop63", "purchase history: add receipt: keyboard")
    }


    companion object {

        const val ADD_BY_KEYBOARD = "add by keyboard"
        const val ADD_BY_SCAN = "add by scan"
        const val BROWSE = "browse"
        const val FILTER_EVENT_PURCHASE_HISTORY = "purchase history: filter by"
        const val LIST_VIEW = "list view"
        const val MAML_ORDERS = "maml: orders"
        const val MY_ACCOUNT = "my account"
        const val MY_ACCOUNT_ORDER_SUMMARY = "my account>order summary"
        const val MY_ACCOUNT_IN_STORE_ORDERS = "my account>in-store orders"
        const val MY_ACCOUNT_ONLINE_ORDERS = "my account>online orders"
        const val NON_BROWSE = "non-browse"
        const val NON_CROSS_SELL = "non-cross sell"
        const val NON_INTERNAL_CAMPAIGN = "non-internal campaign"
        const val NON_SEARCH = "non-search"
        const val ORDER_SUMMARY = "order summary"
        const val ORDER_SUMMARY_VIEW_EVENT = "my account order summary"
        const val ORDER_SUMMARY_SEARCH_EVENT = "my account order summary search event"
        const val ORDER_SUMMARY_FILTER_EVENT = "my account order summary filter event"
        const val SEARCH_BUTTON_PURCHASE_HISTORY = "purchase history: search button"
    }
}

/*
 * Sends analytics for the ProXtra ID screen: its page load opened from home, account or menu, and
 * the add-to-wallet action. trackEvent fills a new map with the universal metrics and overlays the
 * keys from the matching builder. It then sends the map with an action name and count chosen by
 * the branch and returns the same map. Page loads carry the shared my-account keys from
 * addProXtraIdCommons, while add to wallet adds only prop63.
 */
package com.garbetor.core.analytics

class ProXtraIdAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    // PUBLIC API
    /**
     * Tracking event for:
     *
     * ProXtra ID page load and add to wallet.
     *
     * For a page load, the event names the page the ProXtra ID was opened from.
     */
    fun trackEvent(event : String) : HashMap<String, String> {

        val contextData = HashMap<String, String>()
        contextData.putAll(analyticsBaseLayer.setUniversalMetrics())

        var actionName = ""
        // Unmatched events keep this count of 1 and the initial action name, and are sent with
        // only the universal metrics.
        var trackAction = 1

        when (event) {
            EVENT_ADD_TO_WALLET -> {
                contextData.putAll(processAddToWallet(event))
                actionName = event
                // Add to wallet uses the event itself as the action name and count 2.
                trackAction = 2
            }
            EVENT_PAGE_LOAD_FROM_MENU,
            EVENT_PAGE_LOAD_FROM_ACCOUNT,
            EVENT_PAGE_LOAD_FROM_HOME -> {

                contextData.putAll(processPageLoad(event))
                // All three page-load sources report one action name and count 1; only prop5 tells
                // them apart.
                actionName = VALUE_MY_ACCOUNT_PRO_XTRA_ID
                trackAction = 1
            }
            else -> {
                // NO CUSTOM INFO, JUST PASSES THE ANALYTICS BASE OBJECT WITH
                // THE UNIVERSAL METRICS
            }
        }

        // SEND ANALYTICS INFORMATION
        analyticsBaseLayer.trackEvent(actionName, contextData, trackAction)

        return contextData
    }


    // INTERNAL ANALYTICS
    private fun addProXtraIdCommons(contextData: HashMap<String, String>) {
        contextData["channel"] = VALUE_MY_ACCOUNT
        contextData["&&events"] = VALUE_EVENTS
        contextData["&&products"] = VALUE_PRODUCTS

        contextData["eVar2"] = VALUE_NON_INTERNAL_CAMPAIGN
        contextData["eVar4"] = VALUE_MY_ACCOUNT
        contextData["eVar5"] = VALUE_NON_SEARCH
        contextData["eVar6"] = VALUE_NON_CROSS_SELL
        contextData["eVar12"] = VALUE_NON_SEARCH
        contextData["eVar25"] = VALUE_CONSUMER_APPS
        contextData["eVar31"] = VALUE_NON_BROWSE
        contextData["eVar82"] = VALUE_NO_TEMPLATE
        contextData["eVar130"] = VALUE_MY_ACCOUNT
        contextData["eVar132"] = VALUE_NON_SEARCH
        contextData["prop62"] = VALUE_NO_TEMPLATE
    }

    private fun processPageLoad(previousPage: String): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        addProXtraIdCommons(contextData)
        contextData["pageName"] = VALUE_MY_ACCOUNT_PRO_XTRA_ID
        contextData["prop1"] = VALUE_MY_ACCOUNT_PRO_XTRA_ID
        contextData["prop2"] = VALUE_MY_ACCOUNT_PRO_XTRA_ID
        // The event string becomes prop5, so EVENT_PAGE_LOAD_FROM_MENU gives "menu".
        contextData["prop5"] = previousPage
        contextData["prop30"] = VALUE_MAML_PRO_XTRA_ID
        contextData["eVar8"] = VALUE_MAML_PRO_XTRA_ID
        contextData["eVar17"] = VALUE_MY_ACCOUNT_PRO_XTRA_ID

        return contextData
    }

    private fun processAddToWallet(event: String): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        // For EVENT_ADD_TO_WALLET this gives "perks: proxtra virtual id: add to wallet".
        contextData["prop63"] = "perks: proxtra virtual id: $event"

        return contextData
    }


    companion object {
        const val EVENT_ADD_TO_WALLET = "add to wallet"
        const val EVENT_PAGE_LOAD_FROM_HOME = "home"
        const val EVENT_PAGE_LOAD_FROM_ACCOUNT = "account"
        const val EVENT_PAGE_LOAD_FROM_MENU = "menu"

        private const val VALUE_CONSUMER_APPS = "consumer apps"
        private const val VALUE_EVENTS = "event131,event10"
        private const val VALUE_MAML_PRO_XTRA_ID = "maml:pro extra id"
        private const val VALUE_MY_ACCOUNT = "my account"
        private const val VALUE_MY_ACCOUNT_PRO_XTRA_ID = "my account>pro extra id"
        private const val VALUE_NON_BROWSE = "non-browse"
        private const val VALUE_NON_CROSS_SELL = "non-cross sell"
        private const val VALUE_NON_INTERNAL_CAMPAIGN = "non-internal campaign"
        private const val VALUE_NON_SEARCH = "non-search"
        private const val VALUE_NO_TEMPLATE = "no template"
        private const val VALUE_PRODUCTS = ";prodmerch"
    }
}

/*
 * Builds analytics context data for two instant-checkout screens in the address book. trackEvent
 * records the event type on the instance, starts from the base layer's universal metrics, and
 * merges in a map from one of the two builders. It then hands the map, together with the instance
 * itself, to AnalyticsBaseLayer and returns the map.
 */
package com.garbetor.core.analytics

class InstantCheckoutAnalytics(var analyticsBaseLayer: AnalyticsBaseLayer) {

    /**
     * Set at the start of each trackEvent call; reading it before the first call throws.
     */
    lateinit var event: String

    fun trackEvent(eventType: String): HashMap<String, String> {
        // Assigned before the base layer call, because that call receives this instance.
        this.event = eventType
        var contextData = HashMap<String, String>()
        contextData.putAll(analyticsBaseLayer.setUniversalMetrics())

        // Each builder's map is merged after the universal metrics, so its keys win; any other
        // event type adds nothing.
        when (eventType) {
            ADDRESSBOOK_IC_SETTINGS -> contextData.putAll(processAddrBookInstantCheckoutSettings())
            ADDRESSBOOK_IC_SUCCESS -> contextData.putAll(processAddrBookActivationSuccess())
        }
        analyticsBaseLayer.trackEvent(eventType, contextData, 1, this)
        return contextData
    }

    companion object {
        const val MAML_IC_SETTINGS = "maml:instant checkout settings"

        const val ADDRESSBOOK = "my account>address book"

        const val ADDRESSBOOK_IC_SETTINGS = "address Book instant checkout settings"

        const val ADDRESSBOOK_IC_SUCCESS = "activation success"

        const val MY_ACCOUNT_IC_SETTINGS = "my account>instant checkout settings"

        const val MY_ACCOUNT = "my account"

        const val MY_ACCOUNT_IC_SUCCESS ="my account>address book>instant checkout activation success"

    }

    private fun processAddrBookInstantCheckoutSettings(): HashMap<String, String> {
        var contextData= HashMap<String,String>()
        contextData["pageName"] = MY_ACCOUNT_IC_SETTINGS
        contextData["prop1"] = MY_ACCOUNT
        contextData["prop2"] = MY_ACCOUNT_IC_SETTINGS
        contextData["prop5"] = MY_ACCOUNT
        contextData["eVar8"] = "maml"
        contextData["eVar17"] = MY_ACCOUNT_IC_SETTINGS
        contextData["prop30"] = "maml"
        contextData["prop71"] = "instant checkout settings"
        return contextData
    }
    /**
     * Unlike the settings screen, this one also sets "&&events" to "event64" and uses the longer
     * settings label for eVar8 and prop30.
     */
    private fun processAddrBookActivationSuccess(): HashMap<String, String> {
        var contextData= HashMap<String,String>()
        contextData["pageName"] = MY_ACCOUNT_IC_SUCCESS
        contextData["prop1"] = ADDRESSBOOK
        contextData["prop2"] = ADDRESSBOOK
        contextData["prop5"] = MY_ACCOUNT
        contextData["eVar8"] = MAML_IC_SETTINGS
        contextData["eVar17"] = MY_ACCOUNT_IC_SUCCESS
        contextData["prop30"] = MAML_IC_SETTINGS
        contextData["&&events"] = "event64"
        return contextData
    }

}

/*
 * Sends analytics for the tutorial pages. trackEvent puts the universal metrics into a new map,
 * overlays home-page keys only for TUTORIAL_WELCOME, then sends the map to the base layer and
 * returns it.
 */
package com.garbetor.core.analytics

class TutorialPagesAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    fun trackEvent(eventType: String): HashMap<String, String> {
        val trackingData = HashMap<String, String>()
        var eventcount = 1

        trackingData.putAll(analyticsBaseLayer.setUniversalMetrics())
        when (eventType) {
            // Only the welcome page gets custom keys and count 2. Every other type goes out with
            // the universal metrics and count 1.
            TUTORIAL_WELCOME -> { eventcount = 2; processTutorialWelcome(trackingData) }
        }
        analyticsBaseLayer.trackEvent(eventType, trackingData, eventcount)

        return trackingData
    }

    private fun processTutorialWelcome(contextData: HashMap<String, String>) {
        // These keys are written after the universal metrics, so they replace any metric with the
        // same key.
        contextData["pageName"] = TUTORIAL_WELCOME
        contextData["prop1"] = HOME_PAGE
        contextData["prop2"] = HOME_PAGE
        contextData["prop30"] = HOME_PAGE
        contextData["prop71"] = TUTORIAL_WELCOME
        contextData["eVar8"] = HOME_PAGE
        contextData["eVar17"] = TUTORIAL_WELCOME
        contextData["eVar22"] = HOME_PAGE
    }

    companion object {
        // Tutorial pages
        const val TUTORIAL_WELCOME = "tutorial welcome"
        const val TUTORIAL_CREATEACCT = "tutorial create account"
        const val TUTORIAL_LIVECHAT = "tutorial livechat"
        const val TUTORIAL_SHOPLIST = "tutorial shoppinglist"
        const val TUTORIAL_PROD_LOCATOR = "tutorial prod locator"

        // Accessory vars
        const val HOME_PAGE = "homepage"
    }
}

/*
 * Builds and sends analytics for the project shopping screens: page load, the two tabs, video play
 * and article video interaction. Callers set the mutable fields previousPage, videoName, videoId
 * and guid before calling trackEvent. trackEvent reads those fields at call time through the
 * matching private builder, and each builder returns its own new map. Page loads are sent with
 * count 1 and every other type, including unmatched ones, with count 2.
 */
package com.garbetor.core.analytics

class PSLAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    /**
     * Read only by the page-load builder as eVar22, and null is sent as an empty string.
     */
    var previousPage: String? = "homepage"

    // PSL
    // Video
    var videoName : String? = ""
    var videoId : String? = ""
    // Article
    var guid : String? = null

    fun trackEvent(eventType: String): HashMap<String, String> {
        val trackingData = HashMap<String, String>()
        var eventcount = 2
        when (eventType)  {
            PAGE_LOAD -> { trackingData.putAll(processPageLoad()); eventcount = 1 }
            TOOLS_AND_MATERIALS_TAB -> trackingData.putAll(processToolsAndMaterialTab())
            PROJECT_GUIDE_TAB -> trackingData.putAll(processProjectGuideTab())
            VIDEO_PLAY -> trackingData.putAll(processVideoPlay())
            VIDEO_INTERACTION -> trackingData.putAll(processVideoInteraction())
        }
        // Merged after the event keys, so on a shared key the universal metric replaces the
        // event's value. An unmatched type sends only these metrics.
        trackingData.putAll(analyticsBaseLayer.setUniversalMetrics())
        analyticsBaseLayer.trackEvent(eventType, trackingData, eventcount)

        return trackingData
    }

    private fun processPageLoad(): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        contextData["pageName"] = PAGE_LOAD
        contextData["eVar4"] = "project guides"
        contextData["eVar8"] = "content"
        contextData["eVar12"] = "non-search"
        contextData["eVar17"] = PAGE_LOAD
        contextData["eVar22"] = previousPage ?: ""
        contextData["eVar31"] = "non-browse"
        contextData["eVar130"] = "product guides"
        contextData["prop1"] = PAGE_LOAD
        contextData["prop2"] = PAGE_LOAD
        contextData["prop30"] = "content"
        contextData["prop71"] = PAGE_LOAD

        return contextData
    }

    private fun processVideoPlay(): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        contextData["pageName"] = VIDEO_PLAY
        contextData["eVar8"] = "content"
        // videoName is read only here and videoId only by the interaction builder; null becomes an
        // empty string in both.
        contextData["eVar9"] = videoName ?: ""
        contextData["eVar17"] = VIDEO_PLAY
        contextData["prop30"] = "content"
        contextData["prop71"] = VIDEO_PLAY

        return contextData
    }

    private fun processProjectGuideTab(): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        contextData["pageName"] = PROJECT_GUIDE_TAB
        contextData["eVar8"] = "content"
        contextData["eVar17"] = PROJECT_GUIDE_TAB
        contextData["prop30"] = "content"
        contextData["prop71"] = PROJECT_GUIDE_TAB

        return contextData
    }

    private fun processToolsAndMaterialTab(): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        contextData["pageName"] = TOOLS_AND_MATERIALS_TAB
        contextData["eVar8"] = "content"
        contextData["eVar17"] = TOOLS_AND_MATERIALS_TAB
        contextData["prop30"] = "content"
        contextData["prop71"] = TOOLS_AND_MATERIALS_TAB

        return contextData
    }

    private fun processVideoInteraction(): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        // guid "abc" gives "article>abc", while a null guid gives "article>" with nothing after
        // it. pageName below repeats the same value.
        contextData["eVar17"] = "$ARTICLE>${guid ?: ""}"
        // Produces "article alp".
        contextData["prop71"] = "$ARTICLE $ALP"
        contextData["&&events"] = "event13"
        contextData["eVar168"] = videoId ?: ""
        contextData["pageName"] = "$ARTICLE>${guid ?: ""}"
        // Fixed values: "not enrolled, none, none" here and "not enrolled, none" for eVar172.
        contextData["eVar171"] = "$NOT_ENROLLED, $NONE, $NONE"
        contextData["eVar172"] = "$NOT_ENROLLED, $NONE"

        return contextData
    }

    companion object {
        const val PAGE_LOAD = "project shopping"
        const val PROJECT_GUIDE_TAB = "project guide"
        const val TOOLS_AND_MATERIALS_TAB = "tools and material"
        const val VIDEO_PLAY = "video view"
        const val VIDEO_INTERACTION = "article video tracking"

        const val EVENT_13 = "event13"
        const val ARTICLE = "article"
        const val ALP = "alp"
        const val NOT_ENROLLED = "not enrolled"
        const val NONE = "none"
    }
}

package com.garbetor.core.views.cards.mobilebanner

/**
 * A sponsored banner: its image, where a click leads, the beacons to call when it is seen or
 * clicked, and the campaign it belongs to.
 */
data class Banner(
        var bannerURL: String? = null,
        var clickthruURL: String? = null,
        var onViewBeacon: String? = null,
        var onClickBeacon: String? = null,
        var campaignId: String? = null,
        var placementId: String? = null,
        var slotId: String? = null,
        var revCid: String? = null
)

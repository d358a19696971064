/*
 * A suspend function object run inside a coroutine. Each call creates a new
 * PLPSponsoredBannerRepository and reports a sponsored banner click with the stored beacon.
 */
package com.garbetor.search.plp.views.banners

import kotlinx.coroutines.CoroutineScope

internal class PLPBannerCardOnClickClosure1x1x1x2(
    private val onClickBeacon: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PLPSponsoredBannerRepository().onPLPSponsoredBannerClickedAnalytics(onClickBeacon)
    }
}

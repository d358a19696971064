/*
 * A suspend function object run inside a coroutine. Each call creates a new
 * PLPSponsoredBannerRepository and reports a sponsored banner view with the stored beacon.
 */
package com.garbetor.search.plp.views.banners

import kotlinx.coroutines.CoroutineScope

internal class PLPBannerCardOnEventMainThreadClosure1x1(
    private val onViewBeacon: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PLPSponsoredBannerRepository().onViewPLPSponsoredBannerAnalytics(onViewBeacon)
    }
}

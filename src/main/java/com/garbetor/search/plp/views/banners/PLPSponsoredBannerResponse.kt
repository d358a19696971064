/*
 * Wraps the banner of a sponsored-banner response; the banner defaults to null, so a response can
 * be built without one.
 */
package com.garbetor.search.plp.views.banners

data class PLPSponsoredBannerResponse(var banner: Banner? = null)

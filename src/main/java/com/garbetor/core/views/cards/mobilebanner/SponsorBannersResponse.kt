package com.garbetor.core.views.cards.mobilebanner

/**
 * The sponsored banner service's answer: the banner to show, if any.
 */
data class SponsorBannersResponse(var banner: Banner? = null)

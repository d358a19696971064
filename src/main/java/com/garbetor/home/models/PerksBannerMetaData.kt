/*
 * Holds the perks banner's image, link and name. Every field defaults to null, so any part may be
 * absent.
 */
package com.garbetor.home.models

/**
 * The remote configuration's "PerksBannerMetaData": the image, link and name of home's perks
 * banner card.
 */
data class PerksBannerMetaData(val perksBannerCard: Banner? = null) {

    data class Banner(val imageUrl: String? = null, val deepLinkUrl: String? = null, val name: String? = null)
}

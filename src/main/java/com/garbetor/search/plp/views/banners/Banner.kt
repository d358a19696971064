/*
 * Holds the URLs of one banner: its image, its click-through target and its view and click
 * beacons.
 */
package com.garbetor.search.plp.views.banners

/**
 * Each field defaults to null, so a Banner can be built empty and filled in later.
 */
data class Banner(var bannerURL: String? = null,
                  var clickthruURL: String? = null,
                  var onViewBeacon: String? = null,
                  var onClickBeacon: String? = null)

/*
 * Turns a MediaInfo fragment's image addresses, which hold a "<SIZE>" placeholder, into sized
 * addresses: one for the main picture, or gallery entries. It also splits a variant's attribute
 * combination on "~~".
 */
package com.garbetor.graphpip.utils

import com.fennorix.fragment.MediaInfo
import com.garbetor.home.network.certona.response.MediaEntry

/**
 * The graph product page's image utilities.
 */
object PIPGalleryUtilsNew {

    /**
     * The address of the product's primary image (else its first) at the given size: the graph
     * services give image addresses with a "<SIZE>" place for it. Empty without an image.
     */
    @JvmStatic
    fun getProductImagePath(mediaInfo: MediaInfo, size: String): String {
        // A missing image list gives "", and null entries are dropped first.
        val images = mediaInfo.images?.filterNotNull() ?: return ""
        // A non-primary first image is used only when no image is typed PRIMARY.
        val image = images.firstOrNull { it.subType == "PRIMARY" } ?: images.firstOrNull()
        return image?.url?.replace("<SIZE>", size) ?: ""
    }

    /** The values of a super SKU variant's attributes, in attribute order, from its combination ("Drill~~2.0 Ah"). */
    @JvmStatic
    fun splitAttributeCombination(attributeCombination: String): MutableList<String?> =
        attributeCombination.split("~~").toMutableList()

    /** The product's images as the gallery shows them (at the given size) and as its thumbnails. */
    @JvmStatic
    fun getMediaEntries(mediaInfo: MediaInfo, size: String): List<MediaEntry> =
        mediaInfo.images?.filterNotNull()?.filter { it.url != null }?.map { image ->
            MediaEntry().apply {
                // The filter above drops images without an address, so the !! on the next line
                // always has a value.
                mediaType = "IMAGE"
                location = image.url!!.replace("<SIZE>", size)
            }
        } ?: listOf()
}

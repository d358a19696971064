package com.garbetor.graphpip.utils

import com.fennorix.fragment.MediaInfo

/**
 * The graph product page's image helpers.
 */
object PIPGalleryUtilsNew {

    /**
     * The address of the product's primary image (else its first) at the given size: the graph
     * services give image addresses with a "<SIZE>" place for it. Empty without an image.
     */
    @JvmStatic
    fun getProductImagePath(mediaInfo: MediaInfo, size: String): String {
        val images = mediaInfo.images?.filterNotNull() ?: return ""
        val image = images.firstOrNull { it.subType == "PRIMARY" } ?: images.firstOrNull()
        return image?.url?.replace("<SIZE>", size) ?: ""
    }
}

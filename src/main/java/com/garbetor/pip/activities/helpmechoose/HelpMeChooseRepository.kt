/*
 * Builds a single image entry for a colour value on the environment's base URL, 1000 pixels square
 * for full size and 100 for the thumbnail.
 */
package com.garbetor.pip.activities.helpmechoose

import com.garbetor.Environment
import com.garbetor.home.network.certona.response.MediaEntry

/**
 * The pictures of a paint colour (its colour code, RGB) that the product page's gallery shows
 * after the product's own: the colour at full size, and as a thumbnail.
 */
class HelpMeChooseRepository {

    fun fetchPaintPIPFullSizeImages(paintValue: Int): List<MediaEntry> = listOf(paintImage(paintValue, 1000))

    fun fetchPaintPIPThumbnailImages(paintValue: Int): List<MediaEntry> = listOf(paintImage(paintValue, 100))

    private fun paintImage(paintValue: Int, size: Int): MediaEntry {
        // Keeps the low 24 bits as six upper-case hex digits, so 0x1FF8800 gives FF8800.
        val colour = String.format("%06X", paintValue and 0xFFFFFF)
        return MediaEntry("${Environment.getInstance().baseURL}/home/images/paint-$colour.png?color=$colour&w=$size&h=$size", "IMAGE").apply {
            // The entry keeps the value before masking.
            this.paintValue = paintValue
        }
    }
}

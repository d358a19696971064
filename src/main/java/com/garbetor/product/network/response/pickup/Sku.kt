/*
 * Nests the picture's address as media.mediaEntry.location, and any level may be null.
 */
package com.garbetor.product.network.response.pickup

/** The product: its title and picture. */
data class Sku(val title: String?, val media: Media?) {
    data class Media(val mediaEntry: MediaEntry?)
    data class MediaEntry(val location: String?)
}

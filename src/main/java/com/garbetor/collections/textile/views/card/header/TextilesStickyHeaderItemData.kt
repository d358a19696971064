/*
 * Holds the fields of a sticky textile header: preformatted text plus product identity and image,
 * without the ratings, share data or position of TextilesHeaderItemData, and unlike it not
 * Serializable.
 */
package com.garbetor.collections.textile.views.card.header

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.collections.textile.network.TextileCollectionsWebCallback
import com.garbetor.core.events.Event

/**
 * formattedTextContent is a CharSequence, so it can carry styled text as well as a plain String,
 * and it defaults to empty.
 */
data class TextilesStickyHeaderItemData
    (var formattedTextContent: CharSequence? = "",
     var brandName: String? = "",
     var productLabel: String? = "",
     var itemId: String? = "",
     var productId: String? = "",
     var storeSkuNumber: String? = "",
     var isDiscontinued: Boolean = false,
     var imageUrl: String? = "",
     var collectionType: Int = TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE
) : CollectionItemData {

    // Falls back to the interface's default; assigned values are ignored.
    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}

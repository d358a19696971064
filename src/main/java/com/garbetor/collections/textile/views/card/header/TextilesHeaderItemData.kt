/*
 * Holds the display fields of a textile collection header card in a mutable data class that is
 * both a CollectionItemData and Serializable; every parameter has a default, so an instance can be
 * built empty and filled in later.
 */
package com.garbetor.collections.textile.views.card.header

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.collections.textile.network.TextileCollectionsWebCallback
import com.garbetor.core.events.Event
import java.io.Serializable
import com.garbetor.product.utils.share.ProductShareData

/**
 * Nullable strings default to empty rather than null, productShareData defaults to null, and
 * collectionType defaults to the textile collection constant.
 */
data class TextilesHeaderItemData
    (var brandName: String? = "",
     var productLabel: String? = "",
     var totalReviews: String? = "",
     var averageRating: String? = "",
     var itemId: String? = "",
     var productId: String? = "",
     var storeSkuNumber: String? = "",
     var isDiscontinued: Boolean = false,
     var productShareData: ProductShareData? = null,
     var position: Int = 0,
     var imageUrl: String? = "",
     var imageUrl1000: String? = "",
     var collectionType: Int = TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE
        ) : CollectionItemData, Serializable
{
    // Falls back to the interface's default; assigned values are ignored.
    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}

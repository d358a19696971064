/*
 * Only the descriptor is required; highlights, marketing copy and bullets default to null.
 */
package com.garbetor.collections.textile.data

import java.io.Serializable

data class CollectionAttributes(
    var descriptor: Descriptors,
    var highlightsList: List<Highlights>?=null,
    var marketingCopy: MarketingCopy?=null,
    var bulletList: List<Bullets>?=null
):Serializable

/*
 * Bundles a nullable list of card metadata with sticky header data; only the list may be null.
 */
package com.garbetor.collections.textile.data

import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData
import com.garbetor.core.views.cards.base.CardMetaData

data class TextileCollectionData (
    val collectionItemList:List<CardMetaData>?,
    val stickyHeaderData: TextilesStickyHeaderItemData
)

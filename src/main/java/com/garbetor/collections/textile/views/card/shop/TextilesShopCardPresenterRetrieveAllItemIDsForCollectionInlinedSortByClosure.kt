/*
 * Supplies a Comparator for lists whose elements are Item, despite the generic type parameter.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.data.Item

/**
 * Orders items by their item id.
 */
class TextilesShopCardPresenterRetrieveAllItemIDsForCollectionInlinedSortByClosure<T> : Comparator<T> {
    /**
     * Both arguments are cast to Item, so a non-Item element throws ClassCastException.
     */
    override fun compare(item1: T, item2: T): Int {
        return compareValues((item1 as Item).itemId, (item2 as Item).itemId)
    }
}

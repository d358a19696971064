/*
 * Supplies a Comparator for lists whose elements are Option, despite the generic type parameter.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.data.Option

/**
 * Orders options by their option name.
 */
class TextilesShopCardPresenterClosure<T> : Comparator<T> {
    /**
     * Both arguments are cast to Option, so a non-Option element throws ClassCastException.
     */
    override fun compare(item1: T, item2: T): Int {
        return compareValues((item1 as Option).optionName, (item2 as Option).optionName)
    }
}

/*
 * Orders dimensions by their visual nav sequence read as an integer.
 */
package com.garbetor.search.plp.activities

import com.garbetor.product.network.response.plp.Dimension

import java.util.Comparator

import kotlin.comparisons.compareValues

class PLPActivityNewRetrieveSortedVisualNavDimensionInlinedSortByClosure<T> : Comparator<T> {
    /**
     * Null sequences sort first, and text that is not a number makes toInt throw.
     */
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as Dimension).visualNavSequence?.toInt(), (o2 as Dimension).visualNavSequence?.toInt())
}

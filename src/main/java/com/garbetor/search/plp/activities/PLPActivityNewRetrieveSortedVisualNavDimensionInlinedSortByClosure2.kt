/*
 * Orders dimensions so that those labelled "Get It Fast" come after all others.
 */
package com.garbetor.search.plp.activities

import com.garbetor.product.network.response.plp.Dimension

import java.util.Comparator

import kotlin.comparisons.compareValues

class PLPActivityNewRetrieveSortedVisualNavDimensionInlinedSortByClosure2<T> : Comparator<T> {
    /**
     * Booleans compare false before true, so a matching label sorts last; a null label counts as
     * no match.
     */
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as Dimension).label == "Get It Fast", (o2 as Dimension).label == "Get It Fast")
}

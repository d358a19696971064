/*
 * A comparator that orders LineItemB2B values by pretaxTotal from highest to lowest.
 */
package com.garbetor.user.presenters.orderB2B

import com.garbetor.user.model.b2b.order.LineItemB2B

class BaseOrdersCardPresenterB2BSortLineItemsByPriceInlinedCompareByDescendingClosure2<T> : Comparator<T> {
    override fun compare(o: T, o2: T): Int {
        // Swapping the arguments reverses compareValues, so 10 comes before 5 and nulls sort last.
        return compareValues((o2 as LineItemB2B).pretaxTotal, (o as LineItemB2B).pretaxTotal)
    }
}

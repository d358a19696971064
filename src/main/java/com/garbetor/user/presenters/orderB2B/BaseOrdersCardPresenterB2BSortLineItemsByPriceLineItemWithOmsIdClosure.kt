/*
 * A predicate that keeps line items whose omsId is not zero; 0L counts as unset.
 */
package com.garbetor.user.presenters.orderB2B

import com.garbetor.user.model.b2b.order.LineItemB2B

internal object BaseOrdersCardPresenterB2BSortLineItemsByPriceLineItemWithOmsIdClosure: (LineItemB2B) -> Boolean {
    override fun invoke(it: LineItemB2B) = it.omsId != 0L
}

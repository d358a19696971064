/*
 * Sorts ShipMode items by totalCharge in ascending order, casting both arguments to ShipMode.
 */
package com.garbetor.pip.views.bottomsheet

import com.garbetor.product.pip.shippingoptions.model.ShipMode

class PIPChangeZipSheetPopulateShippingMethodsInlinedCompareByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ShipMode).totalCharge, (o2 as ShipMode).totalCharge)
    }
}

/*
 * Orders shipping services by totalCharge ascending; each item is cast to
 * ShippingModelQuery.Service, and compareValues puts null services or null charges first.
 */
package com.garbetor.graphpip.bottomsheet

import com.fennorix.ShippingModelQuery
import java.util.Comparator

class PIPChangeZipSheetGraphQLPopulateShippingMethodsInlinedCompareByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            (o1 as ShippingModelQuery.Service?)?.totalCharge,
            (o2 as ShippingModelQuery.Service?)?.totalCharge
        )
}

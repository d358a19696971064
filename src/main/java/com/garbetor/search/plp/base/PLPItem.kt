/*
 * Row kinds and the abstract base row; subclasses fix the kind and data, and two getters re-expose
 * them under other names.
 */
package com.garbetor.search.plp.base

import java.io.Serializable

/** The kinds of rows that a product list shows, with the view type id that card lists give each. */
enum class PLPItemType(val plpItemTypeId: Int) {
    /**
     * The ids 4, 5 and 6 differ from the ordinals 0, 1 and 2, and the product list screen's
     * adapter uses the ordinal as its view type.
     */
    SKU(4), FOOTER(5), NRF(6)
}

/** A row of a product list: its kind and the data its view binds. */
abstract class PLPItem(val itemType: PLPItemType, open val data: Any?) : Serializable {
    /** The row's data, under the name the lists' builders and readers use. */
    val plpItemData: Any?
        get() = data

    /** The row's kind, under the name the card lists read. */
    val plpItemType: PLPItemType
        get() = itemType
}

package com.garbetor.search.plp.base

import java.io.Serializable

/** The kinds of rows that a product list shows. */
enum class PLPItemType {
    SKU, FOOTER, NRF
}

/** A row of a product list: its kind and the data its view binds. */
abstract class PLPItem(val itemType: PLPItemType, open val data: Any?) : Serializable {
    /** The row's data, under the name the lists' builders and readers use. */
    val plpItemData: Any?
        get() = data
}

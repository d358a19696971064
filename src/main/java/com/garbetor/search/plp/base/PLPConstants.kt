/*
 * Paging constants shared by product list code: the page size and footer places with fixed numeric
 * ids.
 */
package com.garbetor.search.plp.base

object PLPConstants {

    /** Products asked for a page of a product list. */
    const val PAGE_SIZE = 24

    /** Where a footer stands: after the first page, or at the end of the list. */
    enum class PAGE_TYPE(val id: Int) {
        START(0),
        END(1)
    }
}

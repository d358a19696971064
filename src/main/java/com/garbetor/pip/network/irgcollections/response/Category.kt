/*
 * A Serializable value whose name and item ids are fixed at construction, while its selection flag
 * stays mutable.
 */
package com.garbetor.pip.network.irgcollections.response

import java.io.Serializable

/**
 * A category of a product's IRG collection as the IRG service gives it: its name and the item ids
 * of its products; the collection screen's tabs mark the one that is selected.
 */
class Category(val category: String?, val itemIds: List<Int>?, var selected: Boolean) : Serializable {

    /**
     * Reads selected, which changes only through the selected property.
     */
    val isSelected: Boolean
        get() = selected
}
